package cn.teltaren.xxt.ui;

import android.os.Bundle;

/**
 * 专家话题: an expert's topic (extra bean, the ExpertTopic of a page's subjectId link). Its job is not
 * part of this program, so the screen shows its title.
 */
public class ExportDetailActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("专家话题");
	}
}
