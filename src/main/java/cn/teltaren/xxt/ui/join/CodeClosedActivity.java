package cn.teltaren.xxt.ui.join;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;

/**
 * 班级码已关闭: a scanned class code whose class no longer takes members (lookup state 13, extra
 * type); the screen shows its title.
 */
public class CodeClosedActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("班级码已关闭");
	}
}
