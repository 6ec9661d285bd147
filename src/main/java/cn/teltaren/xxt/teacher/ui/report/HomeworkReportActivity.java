/*
 * Shows the homework report for the HomeworkBean passed as extra "bean". The header holds the time
 * the screen was opened, and a radio group switches three tab fragments (access, sign, result)
 * through FragmentTabAdapter. getRequire decides whether the sign and result tab buttons are
 * visible; the access tab is always available.
 */
package cn.teltaren.xxt.teacher.ui.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.FragmentTabAdapter;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.teacher.ui.report.fragment.HomeworkAccessFragment;
import cn.teltaren.xxt.teacher.ui.report.fragment.HomeworkResultFragment;
import cn.teltaren.xxt.teacher.ui.report.fragment.HomeworkSignFragment;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;

import hw.cn.teltaren.xxt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作业报告
 */
public class HomeworkReportActivity extends XXTBaseFragmentActivity implements View.OnClickListener {

	private ImageView back;

	private HomeworkBean bean;
	
	public List<Fragment> fragments = new ArrayList<Fragment>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_work_report_main_activity);
		bean =(HomeworkBean) this.getIntent().getSerializableExtra("bean");
		initView();
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.btn_back);

		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		TextView time = (TextView) findViewById(R.id.tv_time);
		// Uses the device's current time when the screen opens, formatted yyyy-MM-dd HH:mm on a
		// 24-hour clock.
		time.setText("报告统计截止:" + dateformat.format(new Date()));
		// All three fragments are added whatever require is; only their tab buttons are hidden.
		fragments.add(new HomeworkAccessFragment(bean));
		fragments.add(new HomeworkSignFragment(bean));
		fragments.add(new HomeworkResultFragment(bean));
		// require 1 or 3 shows the sign tab and 2 or 3 shows the result tab, so 3 shows both and
		// any other value shows neither.
		if(bean.getRequire() == 1 || bean.getRequire() == 3 ){
			findViewById(R.id.homework_sign_rb).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.homework_sign_rb).setVisibility(View.GONE);
		}

		if(bean.getRequire() == 2 || bean.getRequire() == 3 ){
			findViewById(R.id.homework_result_rb).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.homework_result_rb).setVisibility(View.GONE);
		}
		new FragmentTabAdapter(this, fragments, R.id.homeword_content_fl, (RadioGroup) findViewById(R.id.homework_report_radiogroup));
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
			// Applies the slide-right transition to the finishing activity.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}



}
