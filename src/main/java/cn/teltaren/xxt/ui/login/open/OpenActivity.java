/*
 * Collects a child's name, area, school class, sex and a business choice, then submits them
 * through ImproveStudentInformation. Each picker is started from a click and reports back by a
 * local broadcast whose action ends with the configured package name. Three receivers of one class
 * are registered in onCreate and unregistered in onDestroy. onCreate also asks for student record
 * data. Both replies land in onGetResult, which branches on the code: 100016 parses an XjInfoBean,
 * and 100015 shows the success screen and marks the role's open-control record finished.
 */
package cn.teltaren.xxt.ui.login.open;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.RoleOpenControlBean;
import cn.teltaren.xxt.bean.XjInfoBean;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.RoleOpenControlDBHelper;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessSelectBusinessActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationSelectCityActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationSelectSchoolActivity;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 开通业务
 *
 */
public class OpenActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	private TextView title;
	TextView cityNameTv;
	private LinearLayout selectCity, selectSchool, selectBusiness;
	TextView schoolNameTv;
	private TextView businessNameTv;
	private TextView qdBut;
	EditText userNameEt;

	XjInfoBean xjInfoBean;

	private String student = "";// 学生
	/**
	 * Set by the city broadcast; also sent as "areaAbb" to the business picker and as "cityId" to
	 * the school picker, so both get "" until a city is picked.
	 */
	String cityId = "";// 城区id
	String downTownId = "";// 乡镇id
	private String cityName = "";// 城区名称
	private String downTownName = "";// 乡镇名称
	private String downTownMessage = "";// 城区乡镇信息
	String schoolId = "";// 学校ID
	private String schoolName = "";// 学校名字
	String classId = "";// 班级ID
	private String className = "";// 班级名称
	private String classMessage = "";// 学校班级信息
	/**
	 * The business picked (the "business" text extra of the business broadcast); "" until then.
	 */
	private String busId = "";// 业务id
	/**
	 * Null until the business broadcast arrives; submit refuses both null and "".
	 */
	private String busName;// 业务名称

	RadioButton man;
	RadioButton girl;

	private RadioGroup sexGp;
	/**
	 * 0 until a radio button is checked; the listener then sets 1 for male and 2 for anything
	 * else.
	 */
	int sex;

	/**
	 * Each receiver runs the same onReceive, but each is registered with a filter for only one of
	 * the three actions.
	 */
	private MyCenterReceiver centerReceiver;
	private MyCenterReceiver centerReceiver1;
	private MyCenterReceiver centerReceiver2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.open_activity);
		initView();
		initListener();
		initReceiver();
		// The progress dialog shown here is closed in onGetResult, whatever the reply.
		getXj();
	}

	/**
	 * 获取学籍信息
	 */
	private void getXj() {
		DialogUtil.showProgressDialog(OpenActivity.this, "获取学籍数据中...");
		LoginRequestApi.getInstance().getXJInfo(OpenActivity.this,
				role.getUserId(), role.getUserType(), role.getAccountId(),
				role.getJoinId(), this);
	}

	/**
	 * Fields not picked yet go out as their defaults: empty strings, sex 0. busId is passed twice. The reply arrives in onGetResult.
	 */
	private void openBus() {
		// The arguments are positional, so cityId, downTownName and downTownId must stay in this
		// order.
		LoginRequestApi.getInstance().ImproveStudentInformation(
				OpenActivity.this, "", "", role.getUserId(),
				role.getAccountId(), role.getJoinId(), role.getUserType(),
				role.getAccount(), userNameEt.getText().toString(), cityId,
				downTownName, downTownId, schoolId, classId, busId, sex, 3,
				busId, this);
	}

	private void initListener() {
		qdBut.setOnClickListener(this);
		selectCity.setOnClickListener(this);
		selectSchool.setOnClickListener(this);
		selectBusiness.setOnClickListener(this);

		sexGp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any id other than the male button maps to 2, including -1, which RadioGroup
				// passes when the check is cleared.
				if (checkedId == R.id.open_sex_male) {
					sex = 1;
				} else {
					sex = 2;
				}
			}
		});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.registration_title);
		userNameEt = (EditText) findViewById(R.id.registration_child_name);
		cityNameTv = (TextView) findViewById(R.id.registration_city_name);
		schoolNameTv = (TextView) findViewById(R.id.registration_school_name);
		businessNameTv = (TextView) findViewById(R.id.registration_business_name);
		qdBut = (TextView) findViewById(R.id.registration_submit);

		selectCity = (LinearLayout) findViewById(R.id.ll_select_city);
		selectSchool = (LinearLayout) findViewById(R.id.ll_select_school);
		selectBusiness = (LinearLayout) findViewById(R.id.ll_select_business);

		man = (RadioButton) findViewById(R.id.open_sex_male);
		girl = (RadioButton) findViewById(R.id.open_sex_female);

		sexGp = (RadioGroup) findViewById(R.id.open_sex_rg);

		title.setText("开通业务");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Checks run in order (name, class, business), and the first failure toasts and returns;
		// for example, an empty name stops before the class is looked at. Toast duration 0 is
		// Toast.LENGTH_SHORT.
		if (id == R.id.registration_submit) {
			if ("".equals(userNameEt.getText().toString().trim())) {
				Toast.makeText(OpenActivity.this, "孩子姓名不能为空", 0).show();
				return;
			}
			// Validates the displayed text, which only the class broadcast fills (with
			// classMessage), not schoolId or classId.
			if ("".equals(schoolNameTv.getText().toString().trim())) {
				Toast.makeText(OpenActivity.this, "学校班级不能为空", 0).show();
				return;
			}
			if (busName == null || "".equals(busName)) {
				Toast.makeText(OpenActivity.this, "开通业务不能为空", 0).show();
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("student", userNameEt.getText().toString().trim());
			bundle.putString("areaAbb", cityId);
			bundle.putString("classId", classId);
			bundle.putString("className", className);
			bundle.putString("business", busId);
			bundle.putString("businessStr", busName);
			bundle.putString("content", classMessage);
			intent.putExtras(bundle);
			openBus();
		} else if (id == R.id.ll_select_city) {
			// The chosen city comes back through the "select.city." broadcast, not through an
			// activity result.
			Intent intent1 = new Intent(OpenActivity.this,
					RegistrationSelectCityActivity.class);
			startActivity(intent1);
		} else if (id == R.id.ll_select_school) {
			Intent intent2 = new Intent(OpenActivity.this,
					RegistrationSelectSchoolActivity.class);
			Bundle bundle1 = new Bundle();
			// Passes the current city selection, which is empty strings if no city broadcast has
			// arrived yet.
			bundle1.putString("cityName", cityName);
			bundle1.putString("cityId", cityId);
			bundle1.putString("downTownId", downTownId);
			intent2.putExtras(bundle1);
			startActivity(intent2);
		} else if (id == R.id.ll_select_business) {
			Intent intent3 = new Intent(OpenActivity.this,
					OpenBusinessSelectBusinessActivity.class);
			intent3.putExtra("areaAbb", cityId);
			startActivity(intent3);
		}
	}

	/**
	 * Each action is a fixed prefix plus the package name from ShareData, and it must match the
	 * strings compared in MyCenterReceiver.onReceive exactly, or the broadcast is dropped. A local
	 * broadcast manager is used, so only senders in this process reach these receivers.
	 */
	private void initReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"cn.teltaren.xxt.select.city."
						+ ShareData.getInstance().getConfigRead().getPkName());
		centerReceiver = new MyCenterReceiver();
		UIUtil.getLocalBroadcastManager(OpenActivity.this).registerReceiver(
				centerReceiver, intentFilter);

		IntentFilter intentFilter1 = new IntentFilter(
				"cn.teltaren.xxt.select.class."
						+ ShareData.getInstance().getConfigRead().getPkName());
		centerReceiver1 = new MyCenterReceiver();
		UIUtil.getLocalBroadcastManager(OpenActivity.this).registerReceiver(
				centerReceiver1, intentFilter1);

		IntentFilter intentFilter2 = new IntentFilter(
				"cn.teltaren.xxt.class.business."
						+ ShareData.getInstance().getConfigRead().getPkName());
		centerReceiver2 = new MyCenterReceiver();
		UIUtil.getLocalBroadcastManager(OpenActivity.this).registerReceiver(
				centerReceiver2, intentFilter2);
	}

	/**
	 * Dispatches on the action string. getStringExtra returns null for a missing extra, so a
	 * broadcast without, say, "cityId" sets cityId to null and overwrites the "" default.
	 */
	public class MyCenterReceiver extends BroadcastReceiver {
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (("cn.teltaren.xxt.select.city." + ShareData.getInstance()
					.getConfigRead().getPkName()).equals(action)) {
				student = intent.getStringExtra("student");
				cityId = intent.getStringExtra("cityId");
				cityName = intent.getStringExtra("cityName");
				downTownId = intent.getStringExtra("downTownId");
				downTownName = intent.getStringExtra("downTownName");
				downTownMessage = intent.getStringExtra("downTownMessage");
				// Shows the combined town message rather than cityName alone.
				cityNameTv.setText(downTownMessage);
			} else if (("cn.teltaren.xxt.select.class." + ShareData
					.getInstance().getConfigRead().getPkName()).equals(action)) {
				schoolId = intent.getStringExtra("schoolId");
				schoolName = intent.getStringExtra("schoolName");
				classId = intent.getStringExtra("classId");
				className = intent.getStringExtra("className");
				classMessage = intent.getStringExtra("classMessage");
				schoolNameTv.setText(classMessage);
			} else if (("cn.teltaren.xxt.class.business." + ShareData
					.getInstance().getConfigRead().getPkName()).equals(action)) {
				busId = intent.getStringExtra("business");
				// The id comes from the "business" extra, while the label comes from
				// "businessName".
				busName = intent.getStringExtra("businessName");
				businessNameTv.setText(busName);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each receiver must be unregistered, or the broadcast manager keeps a reference to this
		// destroyed activity.
		UIUtil.getLocalBroadcastManager(OpenActivity.this)
				.unregisterReceiver(centerReceiver);
		UIUtil.getLocalBroadcastManager(OpenActivity.this)
				.unregisterReceiver(centerReceiver1);
		UIUtil.getLocalBroadcastManager(OpenActivity.this)
				.unregisterReceiver(centerReceiver2);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onGetResult(String tag, String code, JSONObject result,
			int status) {
		// Closed first for both requests, since both use this callback.
		DialogUtil.closeProgressDialog();
		// Status 1 is treated as a network error. Any other code not matched below is ignored, and
		// the tag is never read.
		if (status != 1) {
			if ("100016".equals(code)) {
				xjInfoBean = JsonUtil.parseObject(result.toString(),
						XjInfoBean.class);
				if (xjInfoBean != null)
					handler.sendEmptyMessage(1);

			} else if ("100015".equals(code)) {
				// The success screen is shown before the database write, so a failed write does
				// not stop it.
				UIUtil.openSuccessUi(OpenActivity.this);
				// Uses the joinId of BaseApplication's role, not the activity's role field.
				long joinId = BaseApplication.getRole().getJoinId();
				// Works as an upsert keyed by joinId: a new record is inserted with finish 1, or
				// an existing one is updated to 1. Exceptions are printed and swallowed.
				try {
					RoleOpenControlBean roleOpenControlBean = RoleOpenControlDBHelper
							.getInstance(mContext).findObj(joinId);
					if (roleOpenControlBean == null) {
						roleOpenControlBean = new RoleOpenControlBean();
						roleOpenControlBean.setJoinId(joinId);
						roleOpenControlBean.setFinish(1);
						RoleOpenControlDBHelper.getInstance(mContext)
								.insertRole(roleOpenControlBean);

					} else {
						roleOpenControlBean.setFinish(1);
						RoleOpenControlDBHelper.getInstance(mContext)
								.updateRole(roleOpenControlBean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			ToastUtil.showToast(mContext, "网络连接出错...");
		}
	}
}
