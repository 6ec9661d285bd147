package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 客服咨询: questions to customer service (from the main screen's drawer). Its job is not part of this
 * program, so the screen shows its title.
 */
public class GZCustomQuestionMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("客服咨询");
		setContentView(title);
	}
}
