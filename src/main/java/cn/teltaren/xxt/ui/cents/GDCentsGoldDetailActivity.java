package cn.teltaren.xxt.ui.cents;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * The cents details page of the home tile (its title; no first-commit file holds its content).
 */
public class GDCentsGoldDetailActivity extends XXTBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cents_page);
		((TextView) findViewById(R.id.cents_page_title)).setText("和金豆明细");
	}
}
