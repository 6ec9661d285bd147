package cn.teltaren.xxt.ui.share;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 分享给好友: telling friends about the app (from the main screen's drawer). Its job is not part of this
 * program, so the screen shows its title.
 */
public class ShareToWX extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("分享给好友");
	}
}
