/*
 * Shows a login prompt whose title and message depend on the "type" intent extra naming the
 * calling screen. onCreate sets the texts and wires the button, then onClick uses the same type
 * and the role level to choose between UIUtil.toOpenXXT and opening the login screen by action
 * name.
 */
package cn.teltaren.xxt.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import settings.cn.qtone.xxt.R;

/**
 * 非登录提示页面
 */
public class NoLoginActivity extends XXTBaseActivity implements View.OnClickListener{
	
	String type;
	/**
	 * Read once from BaseApplication.getRole() when the activity object is constructed, so later
	 * role changes are not seen here.
	 */
	int userLevel = BaseApplication.getRole().getLevel();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.no_login_activity);		
		type = getIntent().getStringExtra("type");
		TextView noLogin_title = (TextView) findViewById(R.id.noLogin_title);
		TextView noLogin = (TextView)findViewById(R.id.no_login_tv);
		// With a null or unmatched type, the title and message keep whatever the layout defines.
		if (type!= null &&type.equals("HuDongMsgActivity")) {
			noLogin_title.setText(R.string.study_circle);
			noLogin.setText("要看老师发送的作业信息、通知公告等消息吗？\r\n登录“咻”一下就可以了哦。");
		} else if(type!= null &&type.equals("GroupContactsActivity")){
			noLogin_title.setText("通讯录");
			noLogin.setText("要联系老师、群聊、了解公众号资讯吗？\r\n登录“咻”一下就可以了哦。");
		}else if(type!= null &&type.equals("HomeSchoolMainActivity")){
			noLogin_title.setText("圈子");
			// Constant-first equals avoids a NullPointerException if getPkName() returns null; on
			// a match the title set above is replaced.
			if ("teltaren.xxt.gz".equals(BaseApplication.getConfig().getPkName())) {
				noLogin_title.setText("家校圈");
            }
			noLogin.setText("家校圈登录后才可以浏览哦～");
		}else if(type!= null &&type.equals("FoundNewActivity")){
			noLogin_title.setText("学习");
			noLogin.setText("要使用各种教学辅助类应用吗？\r\n登录“咻”一下就可以了哦。");
		}else if(type!= null &&type.equals("GrowTreeACTIVITY")){
			noLogin_title.setText("成长帮手");
			noLogin.setText("成长帮手登录后才可以浏览哦~");
		}
		findViewById(R.id.go_login_btn).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.go_login_btn) {
		
			// Only the HomeSchoolMainActivity type with level 1 or 3 takes this branch.
			if (type!= null &&type.equals("HomeSchoolMainActivity") && (userLevel == 1 || userLevel == 3)) {
				UIUtil.toOpenXXT(this);
			} else {
				IntentProjectUtil.startActivityByActionName(this, IntentStaticString.LoginActivityStr);
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			XXTBaseActivity.exit();
		}
		// Returns false for every key, including back after exit(), so no key event is reported as
		// handled.
		return false;
	}
	
}
