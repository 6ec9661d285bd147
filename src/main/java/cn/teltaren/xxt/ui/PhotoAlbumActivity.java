package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 班级相册: the tools tell the class album which screen opened it with FROM_HOMESCHOOLRING; the
 * album's job is not part of this program, so the screen shows its title.
 */
public class PhotoAlbumActivity extends TitleActivity {
	/** Opened from the class circle (班圈). */
	public static final int FROM_HOMESCHOOLRING = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("班级相册");
	}
}
