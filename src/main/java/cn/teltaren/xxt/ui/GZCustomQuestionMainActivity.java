package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 客服咨询: questions to customer service (from the main screen's drawer). Its job is not part of this
 * program, so the screen shows its title.
 */
public class GZCustomQuestionMainActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("客服咨询");
	}
}
