package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 和校园新闻: the campus news. Its job is not part of this program, so the screen shows its title.
 */
public class XiaoYuanNewsActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("和校园新闻");
	}
}
