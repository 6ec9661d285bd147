/*
 * Shows the current user's avatar and name and offers two actions: opening the personal-info
 * screen and logging out. Logging out asks for confirmation, sends cmd 10005 through
 * LoginRequestApi, then clears the application's session and role and stops MsgService.
 * onGetResult closes the progress dialog and, for code "10005", replaces this screen with the
 * login screen. The Role is read once in initView, so this activity keeps its own reference even
 * after logout sets the shared one to null.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.gdxxt.service.MsgService;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.view.CircleImageView;

import java.util.HashMap;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class SettingActivity extends XXTBaseActivity implements View.OnClickListener,
		IApiCallBack {

	private LinearLayout llExitLogin = null;
	
	private LinearLayout llPersonInfo = null;
	
	private CircleImageView anavatar;
	
	private TextView userName;

	private String pageName;
	
	private String message;
	
	private Role role;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activity);
		// initView must run first because it loads the role and the views that initListener and
		// init use.
		initView();
		initListener();
		init();

	}

	private void init() {
		// The avatar is loaded only when the thumbnail is non-empty and is a URL; otherwise the
		// layout's default image stays.
		if(!StringUtil.isEmpty(role.getAvatarThumb())){
			if(UIUtil.isUrl(role.getAvatarThumb())){
				anavatar.setImageUrl(role.getAvatarThumb(), RequestManager.getImageLoader());	
			}
		}
		userName.setText(role.getUsername());
	}
	
	private void initListener() {
		llExitLogin.setOnClickListener(this);
		llPersonInfo.setOnClickListener(this);
	}

	private void initView() {
		role=BaseApplication.getRole();
		pageName = getPackageName();
		llExitLogin = (LinearLayout) findViewById(R.id.ll_exit_login);
		llPersonInfo = (LinearLayout) findViewById(R.id.ll_person_info);
		anavatar = (CircleImageView) findViewById(R.id.setting_user_anavatar);
		userName = (TextView) findViewById(R.id.sitting_username);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_exit_login) {
			exitDialog();
		} else if (id == R.id.ll_person_info) {
			Intent mIntent = new Intent(this,SettingParentInfoActivity.class);
			startActivity(mIntent);
		}
	}

	private void exitDialog() {
		message = "确认退出福建和校园吗？";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Logs out as the main screen does: the server ends the session (the
						// request carries it), the splash then always routes to login, and the
						// reply (onGetResult) opens the login screen.
						DialogUtil.showProgressDialog(SettingActivity.this, "正在退出登录...");
						HashMap<String, Object> params = new HashMap<String, Object>();
						params.put("cmd", "10005");
						LoginRequestApi.getInstance().loginMobile(SettingActivity.this, params, SettingActivity.this);
						// These steps run as soon as loginMobile returns, so the local session,
						// role and message service are gone whether or not a server reply arrives.
						BaseApplication app = (BaseApplication) getApplication();
						app.setExitState(1);
						app.setSession(null);
						BaseApplication.setRole(null);
						stopService(new Intent(SettingActivity.this, MsgService.class));
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only dismisses the dialog; nothing is sent or cleared.
						return;
					}
				});
		builder.create().show();
	}

	@Override
	public void onGetResult(String url, String code, JSONObject response,
			int totals) {
		DialogUtil.closeProgressDialog();

		// Any other code only closes the progress dialog and leaves this screen open.
		if(code.equals("10005")){
			finish();
			startActivity(new Intent(SettingActivity.this,LoginActivity.class));
		}
	}

}
