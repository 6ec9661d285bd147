package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 班级相册: the class album. Its job is not part of this program, so the screen shows its title.
 */
public class ClassAlbumActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("班级相册");
		setContentView(title);
	}
}
