package cn.teltaren.xxt.ui.setting;

import android.os.Bundle;

import cn.teltaren.xxt.ui.TitleActivity;


/**
 * The picture quality of sent images, opened from the settings: its title.
 */
public class SettingPictureQualityActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("图片质量");
	}
}
