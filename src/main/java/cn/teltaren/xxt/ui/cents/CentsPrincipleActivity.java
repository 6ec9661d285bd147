package cn.teltaren.xxt.ui.cents;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * The cents rules page the home's rules button opens (its title; no first-commit file holds its
 * content).
 */
public class CentsPrincipleActivity extends XXTBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cents_page);
		((TextView) findViewById(R.id.cents_page_title)).setText("和金豆规则");
	}
}
