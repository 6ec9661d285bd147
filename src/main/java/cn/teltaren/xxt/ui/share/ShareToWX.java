package cn.teltaren.xxt.ui.share;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 分享给好友: telling friends about the app (from the main screen's drawer). Its job is not part of this
 * program, so the screen shows its title.
 */
public class ShareToWX extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("分享给好友");
		setContentView(title);
	}
}
