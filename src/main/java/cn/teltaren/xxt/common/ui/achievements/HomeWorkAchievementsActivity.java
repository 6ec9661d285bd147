/*
 * onCreate reads the "bean" and "type" extras, titles the screen, wires the back and show buttons
 * and adds the gallery fragment. The show button opens HomeWorkShowActivity for a result; only an
 * OK result posts the same bean on the default EventBus for subscribers to reload.
 */
package cn.teltaren.xxt.common.ui.achievements;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.ui.achievements.show.HomeWorkShowActivity;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;

import de.greenrobot.event.EventBus;

import hw.cn.teltaren.xxt.R;

/**
 * The result gallery of one homework ("bean"): the teacher's results ("type" 1) or the parents'
 * (2), in the fragment of that kind. The fragments show the bar at the bottom (showLayout, with
 * showBtn) to whoever may post results there; a post made from it reloads the gallery through
 * EventBus.
 */
public class HomeWorkAchievementsActivity extends XXTBaseFragmentActivity {
	private static final int SHOW_PICTURE = 101;

	/**
	 * Static so the fragments can reach them; cleared in onDestroy so they do not keep a destroyed
	 * screen's views alive.
	 */
	public static View showLayout;
	public static TextView showBtn;
	private HomeworkBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_work_achievements_activity);
		bean = (HomeworkBean) getIntent().getSerializableExtra("bean");
		// A missing extra defaults to 1, giving the teacher title and fragment.
		int type = getIntent().getIntExtra("type", 1);
		((TextView) findViewById(R.id.home_work_achievements_title)).setText(type == 1 ? "老师晒作业" : "家长晒作业");
		findViewById(R.id.home_work_achievements_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showLayout = findViewById(R.id.home_work_achievements_show_layout);
		showBtn = (TextView) findViewById(R.id.home_work_achievements_show_btn);
		// Hidden at first; the fragment decides whether to reveal it.
		showLayout.setVisibility(View.GONE);
		showBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeWorkAchievementsActivity.this, HomeWorkShowActivity.class);
				intent.putExtra("bean", bean);
				startActivityForResult(intent, SHOW_PICTURE);
			}
		});
		// After recreation the fragment manager restores the fragment itself; adding again would
		// stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.home_work_achievements_content,
					type == 1 ? new HomeWorkTeacherAchievementsFragment(bean) : new HomeWorkParentAchievementsFragment(bean))
					.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SHOW_PICTURE && resultCode == RESULT_OK) {
			EventBus.getDefault().post(bean);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		showLayout = null;
		showBtn = null;
	}
}
