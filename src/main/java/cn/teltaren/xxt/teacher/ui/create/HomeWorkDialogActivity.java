/*
 * Dialog-style screen that previews the homework notice or asks a question, depending on the
 * "type" extra, and passes the user's choice back to its caller. The "content" and "type" extras
 * are read first, because both initView and setData depend on type. Type 3 asks whether to save
 * changes to the homework and offers save, don't save and cancel. Each button finishes the screen;
 * save always sets result code 100, while the other two set it only for type 3.
 */
package cn.teltaren.xxt.teacher.ui.create;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

/**
 * 发布作业弹框类
 * @ClassName: HomeWorkDialogActivity.java
 */
public class HomeWorkDialogActivity extends XXTBaseActivity implements View.OnClickListener{

	private TextView homework_title;
	private Button home_save_btn;
	private Button home_no_save_btn;
	private Button home_no_close_btn;
	String type="";
	private LinearLayout diadlog_layout;
	private TextView homeDialog_title;
	private TextView homework_content;
	private TextView homework_teacher;
	private String teacherNameMessage = "";

	private String content = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.homework_dialog_layout);
		getBundle();
		initView();
		setData();
	}

	private void getBundle() {
		content = getIntent().getStringExtra("content");

		// A null type would make the type.equals calls in initView and onClick throw, so callers
		// must supply this extra.
		type=getIntent().getStringExtra("type");
	}

	/**
	 * 数据初始化
	 */
	private void setData() {
		homework_content.setText(content);
		// The user name from role is appended after a slash only when it is non-empty; the text
		// before it is the same in both branches.
		if(TextUtils.isEmpty(role.getUsername())){
		    teacherNameMessage = "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 (点击 http://t.cn/8sWdZrK 下载客户端)";
		}else{
		    teacherNameMessage = "请督促完成，并登陆客户端反馈完成情况和查看作业报告。 /"+role.getUsername()+" (点击 http://t.cn/8sWdZrK 下载客户端)";
		}
		homework_teacher.setText(teacherNameMessage);
		// Only types 2, 3 and 4 hide diadlog_layout and set a question; for any other type the
		// preview of the title, content and teacher line stays visible.
		if("2".equals(type)){
			diadlog_layout.setVisibility(View.GONE);
			homeDialog_title.setText("老师确定清空内容吗？");
		}else if("3".equals(type)){
			diadlog_layout.setVisibility(View.GONE);
			homeDialog_title.setText(" 是否保存对作业的更改？");
		}else if("4".equals(type)){
			diadlog_layout.setVisibility(View.GONE);
			homeDialog_title.setText("你确定要删除此草稿吗？");
		}
	}

	/**
	 * 布局初始化
	 */
	private void initView() {
		homework_title=(TextView) findViewById(R.id.homework_title);
		homework_title.setText("【"+role.getSchoolName()+"】XX家长：您好，孩子有新的作业");

		diadlog_layout=(LinearLayout) findViewById(R.id.diadlog_layout);
		homeDialog_title=(TextView) findViewById(R.id.homeDialog_title);

		homework_content=(TextView) findViewById(R.id.homework_content);
		homework_teacher=(TextView) findViewById(R.id.homework_content_teacher_name);

		home_save_btn=(Button) findViewById(R.id.home_save_btn);
		home_save_btn.setText("确定");
		home_save_btn.setOnClickListener(this);

		home_no_save_btn=(Button) findViewById(R.id.home_no_save_btn);
		home_no_save_btn.setOnClickListener(this);
		home_no_save_btn.setVisibility(View.GONE);

		home_no_close_btn=(Button) findViewById(R.id.home_no_close_btn);
		home_no_close_btn.setOnClickListener(this);
		// Type 3 turns the dialog into a three-way choice, type 4 into confirm or not now, and
		// other types keep a single confirm button plus the close button with its layout text.
		if(type.equals("3")){
			home_save_btn.setText("保存");
			home_no_save_btn.setVisibility(View.VISIBLE);
			home_no_save_btn.setText("不保存");
			home_no_close_btn.setText("取消");
		}else if(type.equals("4")){
			home_save_btn.setText("确定");
			home_no_save_btn.setVisibility(View.GONE);
			home_no_close_btn.setText("暂不");
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home_save_btn) {
			Intent save = new Intent();
			save.putExtra("backType", type);
			// Type 4 returns the launching intent's "id" extra as it was received, type 3 returns
			// iscancel "0", and other types return only backType.
			if(type.equals("4")){
				String delType = getIntent().getStringExtra("id");
				save.putExtra("id", delType);
			}else if(type.equals("3")){
				save.putExtra("iscancel", "0");
			}
			setResult(100, save);
			finish();
		} else if (id == R.id.home_no_save_btn) {
			// For types other than 3 no result is set before finishing. With type 3, the caller
			// gets code 100, backType "3" and iscancel "2".
			if(type.equals("3")){
				Intent no_save = new Intent();
				no_save.putExtra("backType", type);
				no_save.putExtra("iscancel", "2");
				setResult(100, no_save);
			}
			finish();
		} else if (id == R.id.home_no_close_btn) {
			// Type 3 cancel reports iscancel "1", distinct from save ("0") and don't save ("2").
			if(type.equals("3")){
				Intent no_close = new Intent();
				no_close.putExtra("backType", type);
				no_close.putExtra("iscancel", "1");
				setResult(100, no_close);
			}
			finish();
		}
	}
}
