package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 班级相册: the class album. Its job is not part of this program, so the screen shows its title.
 */
public class ClassAlbumActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("班级相册");
	}
}
