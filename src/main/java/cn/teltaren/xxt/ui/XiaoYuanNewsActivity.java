package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 和校园新闻: the campus news. Its job is not part of this program, so the screen shows its title.
 */
public class XiaoYuanNewsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("和校园新闻");
		setContentView(title);
	}
}
