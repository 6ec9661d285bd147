/*
 * Collects a new role's district, school, class and, for non-teachers, the child's name, submits
 * them to the platform, and on success logs the account in again. The district and class come from
 * picker screens that answer by local broadcasts, which the receiver registered in onCreate copies
 * into the id fields. onClick checks the inputs and sends request 100015, and onGetResult handles
 * that reply and then the login reply (10001), ending on the role selection screen. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * Registration of the account's role: a new user after setting the password (type 1), or a user
 * completing the information (type 3). The user picks the district and the school and class (a
 * parent also names the child; "UserType" 1 is a teacher), the platform makes the role (cmd
 * 100015), and the account ("account", "password") logs in again to choose it.
 */
public class RegistrationActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	private int type;
	private int userType;
	private int accountId;
	private String account;
	private String password;
	EditText childName;
	TextView cityName;
	TextView schoolName;
	/**
	 * Ids chosen through the pickers; they stay empty until a pick arrives, and an empty classId
	 * blocks submission.
	 */
	String cityId = "", downTownId = "", downTownName = "", schoolId = "", classId = "";
	private final BroadcastReceiver picked = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only the city and class actions, so any action without the city
			// prefix is the class pick.
			if (intent.getAction().startsWith("cn.teltaren.xxt.select.city.")) {
				cityId = intent.getStringExtra("cityId");
				downTownId = intent.getStringExtra("downTownId");
				downTownName = intent.getStringExtra("downTownName");
				cityName.setText(intent.getStringExtra("downTownMessage"));
				// A new district invalidates the school and class chosen under the old one, so
				// they are cleared and must be picked again.
				schoolId = classId = "";
				schoolName.setText("");
			} else {
				schoolId = intent.getStringExtra("schoolId");
				classId = intent.getStringExtra("classId");
				schoolName.setText(intent.getStringExtra("classMessage"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_activity);
		Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		// Defaults are type 1 (new registration) and UserType 2 (a non-teacher, which shows the
		// child field); a missing accountId reads as 0.
		type = extras.getInt("type", 1);
		userType = extras.getInt("UserType", 2);
		accountId = extras.getInt("accountId");
		account = extras.getString("account");
		password = extras.getString("password");
		((TextView) findViewById(R.id.registration_title)).setText(type == 3 ? "完善资料" : "注册");
		childName = (EditText) findViewById(R.id.registration_child_name);
		cityName = (TextView) findViewById(R.id.registration_city_name);
		schoolName = (TextView) findViewById(R.id.registration_school_name);
		findViewById(R.id.registration_child_layout).setVisibility(userType == 1 ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.ll_select_city).setOnClickListener(this);
		findViewById(R.id.ll_select_school).setOnClickListener(this);
		findViewById(R.id.registration_submit).setOnClickListener(this);
		String pk = ShareData.getInstance().getConfigRead().getPkName();
		IntentFilter filter = new IntentFilter("cn.teltaren.xxt.select.city." + pk);
		filter.addAction("cn.teltaren.xxt.select.class." + pk);
		UIUtil.getLocalBroadcastManager(this).registerReceiver(picked, filter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.ll_select_city) {
			startActivity(new Intent(this, RegistrationSelectCityActivity.class));
		} else if (id == R.id.ll_select_school) {
			// The school picker lists the schools of downTownId, so it cannot open before a
			// district is chosen.
			if (TextUtils.isEmpty(downTownId)) {
				UIUtil.showToast(this, "请先选择城市区县");
				return;
			}
			Intent intent = new Intent(this, RegistrationSelectSchoolActivity.class);
			intent.putExtra("cityName", cityName.getText().toString());
			intent.putExtra("cityId", cityId);
			intent.putExtra("downTownId", downTownId);
			startActivity(intent);
		} else if (id == R.id.registration_submit) {
			String child = childName.getText().toString().trim();
			// Checks run in order, child name first (skipped for teachers) and then class; the
			// first failure shows its toast and nothing is sent.
			if (userType != 1 && TextUtils.isEmpty(child)) {
				UIUtil.showToast(this, "孩子姓名不能为空");
			} else if (TextUtils.isEmpty(classId)) {
				UIUtil.showToast(this, "学校班级不能为空");
			} else {
				DialogUtil.showProgressDialog(this, "资料提交中……");
				LoginRequestApi.getInstance().ImproveStudentInformation(this, account, "", 0, accountId, 0,
						userType, account, child, cityId, downTownName, downTownId, schoolId, classId, "", 0, type, "", this);
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int code) {
		// Closed for every reply; the login branch opens a new dialog after this.
		DialogUtil.closeProgressDialog();
		if (code != 0 || json == null) {
			UIUtil.showToast(this, "网络连接出错，请检查网络...");
		} else if ("100015".equals(cmd)) {
			BaseResponse response = JsonUtil.parseObject(json.toString(), BaseResponse.class);
			UIUtil.showToast(this, response.getMsg());
			// On success with a password the account logs in again; without one the screen just
			// closes; any other state keeps the screen open with the server message shown.
			if (response.getState() == 1 && !TextUtils.isEmpty(password)) {
				DialogUtil.showProgressDialog(this, "正在登录....");
				LoginRequestApi.getInstance().login(this, this, account, password, "", this);
			} else if (response.getState() == 1) {
				finish();
			}
		} else if ("10001".equals(cmd)) {
			LoginBean loginBean = JsonUtil.parseObject(json.toString(), LoginBean.class);
			if (loginBean == null || loginBean.getState() != 1) {
				UIUtil.showToast(this, loginBean == null ? "登录失败" : loginBean.getMsg());
				return;
			}
			// A failure to store the login result is only printed; the session is still set and
			// role selection still opens.
			try {
				RoleSerializableUtil.serializePerson(this, loginBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The login's roles and session are kept in the application before role selection
			// starts.
			BaseApplication.setItems(loginBean.getItems());
			((BaseApplication) getApplication()).setSession(loginBean.getSession());
			startActivity(new Intent(this, SettingSelectRoleActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; without it the local broadcast manager would
		// keep a reference to this finished activity.
		UIUtil.getLocalBroadcastManager(this).unregisterReceiver(picked);
		super.onDestroy();
	}
}
