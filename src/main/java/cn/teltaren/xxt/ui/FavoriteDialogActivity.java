package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 收藏: BrowserActivity opens it with the page (extras id, type, title, content, url); saving a
 * favourite is not part of this program, so the screen shows its title.
 */
public class FavoriteDialogActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("收藏");
	}
}
