/*
 * Shows which students have checked and signed a homework, as tabs switched by a radio group.
 * onCreate reads the HomeworkBean and a remembered tab position from the intent extras, then calls
 * accessHomework. That method fetches the read and unread id lists, resolves each id to a
 * ContactsInformation from the local contacts database, and builds the first two tab fragments. In
 * the "teltaren.xxt.gz" package the flow ends there. Otherwise the handler triggers signHomework,
 * which adds two signature tabs when getRequire() is 1 or 3. A network, state or JSON failure
 * shows a toast and finishes the activity.
 */
package cn.teltaren.xxt.teacher.ui.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.adapter.FragmentTabAdapter;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.teacher.ui.check.fragment.HomeWorkCheckDetailsNotCheckFragment;
import cn.teltaren.xxt.teacher.ui.check.fragment.HomeWorkCheckDetailsNotSignatureFragment;
import cn.teltaren.xxt.teacher.ui.check.fragment.HomeWorkCheckDetailsOverCheckFragment;
import cn.teltaren.xxt.teacher.ui.check.fragment.HomeWorkCheckDetailsOverSignatureFragment;
import cn.teltaren.xxt.teacher.bean.checkStateBean;
import cn.teltaren.xxt.teacher.bean.signatureStateBean;
import cn.teltaren.xxt.teacher.ui.report.HomeworkReportActivity;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;

import hw.cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情的检查的页面
 */
public class HomeWorkCheckDetailsActivity extends XXTBaseFragmentActivity implements View.OnClickListener{

	/**
	 * Set to this in initView and used for toasts and package-name checks; context is the same
	 * object.
	 */
	Context mContext;
	
	Activity context;
	
	// 返回
	private ImageView back;
	
	/**
	 * Built in onClick to open the report page.
	 */
	private Intent intent;
	
	/**
	 * First holds the incoming extras, then onClick replaces it with a new bundle for the report
	 * page.
	 */
	private Bundle bundle;
	
	/**
	 * Required: both requests send bean.getId(), and getBundle calls toString on it whenever
	 * extras are present.
	 */
	HomeworkBean bean;

	private TextView report;
	
	FragmentTabAdapter tabAdapter ;
	
	// 已检查 已签收 未检查 未签收 的页面
	HomeWorkCheckDetailsNotCheckFragment homeWorkCheckDetailsNotCheckFragment;
	/**
	 * Despite its name, this holds the checked-students fragment, which is always the first tab.
	 */
	HomeWorkCheckDetailsOverCheckFragment homeWorkCheckDetailsOverSignatureFragment;
	/**
	 * Despite its name, this holds the signed-students fragment, added as the third tab.
	 */
	HomeWorkCheckDetailsOverSignatureFragment homeWorkCheckDetailsOverCheckFragment;
	HomeWorkCheckDetailsNotSignatureFragment homeWorkCheckDetailsNotSignatureFragment;
	
	//groupButton
	RadioGroup radiogroup;
	
	/**
	 * Tab order follows insertion order: checked, not checked, then optionally signed and not
	 * signed. This matches rb1 to rb4.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	
	// 数据库中取出所有学生信息,共用的
	ArrayList<ContactsInformation> readContactsInformation = new ArrayList<ContactsInformation>();
	
	ArrayList<ContactsInformation> noReadContactsInformation = new ArrayList<ContactsInformation>();
	
	/**
	 * The lists ending in 1 hold signed and unsigned students, filled by signHomework.
	 */
	ArrayList<ContactsInformation> readContactsInformation1 = new ArrayList<ContactsInformation>();
	
	ArrayList<ContactsInformation> noReadContactsInformation1 = new ArrayList<ContactsInformation>();
	
	/**
	 * Tab to preselect, taken from the extras. -1 selects none, and 0 to 3 select rb1 to rb4.
	 */
	int position = -1;
	
	/**
	 * Message code that makes the handler call signHomework.
	 */
	private static final int GET_SIGN_INT = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_check_details_activity);
		// getBundle must run before accessHomework, because the request reads bean.
		getBundle();
		initView();
		accessHomework();
	}
	
	private void getBundle() {
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// 包含对象则获取
			if (bundle.containsKey("bean")) {
				bean = (HomeworkBean)bundle.getSerializable("bean");
			}
			LogUtil.showLog("[app]", "bean=" + bean.toString());
			
			// 返回过来记住位置所需
			if (bundle.containsKey("position")) {
				position = bundle.getInt("position");
				LogUtil.showLog("[app]", "位置为:" + position);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.showLog("[app]", "在onResume中延迟请求，主要是为了获取数据是及时性");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	/**初始化控件*/
	private void initView() {
		context = this;
		mContext = this;
		back = (ImageView) findViewById(R.id.home_work_check_details_btn_back);
		report = (TextView) findViewById(R.id.home_work_check_details_report);// 点击跳转到统计页面
		radiogroup = (RadioGroup) findViewById(R.id.home_work_check_details_rg);
		back.setOnClickListener(this);
		report.setOnClickListener(this);
		
		// 广州做个特殊的处理
		if ("teltaren.xxt.gz".equals(this.getPackageName())) {
			this.findViewById(R.id.home_work_check_details_rb3).setVisibility(View.GONE);
			this.findViewById(R.id.home_work_check_details_rb4).setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {

		// 返回
		if (v.getId() == R.id.home_work_check_details_btn_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// 跳转到统计页面
		}else if (v.getId() == R.id.home_work_check_details_report) {
			if ("teltaren.xxt.gz".equals(mContext.getPackageName())) {
				intent = new Intent(context,HomeworkReportActivity.class);
			}else {
			  intent = new Intent(context,HomeworkReportActivity.class);
			}
			// Passes the same homework bean to the report page.
			bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			context.startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread creating the activity, so
	 * signHomework runs on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == GET_SIGN_INT) {
				signHomework();
			}
		};
	};
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			accessHomework();//访问作业是否被阅读
		}
	};
	
	/**访问作业是否被阅读*/
	final void accessHomework(){
		// The dialog is cancelable, and every branch of the callback except the SQLException catch
		// closes it.
		DialogUtil.showProgressDialog(this, "加载数据中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		
		HomeWorkRequestApi.getInstance().HomeworkCheckList(this, bean.getId(), new IApiCallBack() {
			
			@Override
			public void onGetResult(String cmd, String resultCode, JSONObject result, int errCode) {
				
				if (errCode == 0) {
					
					try {
						if (result.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
							checkStateBean accessBean = JsonUtil.parseObject(result.toString(),checkStateBean.class);
							
							String notReadedItems = accessBean.getNotReadedItems();
							String readedItems = accessBean.getReadedItems();
							String [] strs = notReadedItems.split(",");
							String [] otherStrs = readedItems.split(",");
							try {
								ContactsInformation information;
								ContactsDBHelper dbHelper = ContactsDBHelper.getInstance(context);
								if (strs != null && strs.length > 0) {
									for (String str : strs) {
										if (!StringUtil.isEmpty(str)) {
											// The gz package resolves ids with queryOneInfromation
											// and others by student id. Ids with no match return
											// null and are left out, so a list can be shorter than
											// its id string.
											if ("teltaren.xxt.gz".equals(HomeWorkCheckDetailsActivity.this.getPackageName())) {
												information = dbHelper.queryOneInfromation(str);
											}else {
												information = dbHelper.queryInfromationByStudentId(str);
											}
											if (information != null) {
												noReadContactsInformation.add(information);
											}
										}
									}
								}
								if (otherStrs != null && otherStrs.length > 0) {
									for (String strOther : otherStrs) {
										if (!StringUtil.isEmpty(strOther)) {
											if ("teltaren.xxt.gz".equals(HomeWorkCheckDetailsActivity.this.getPackageName())) {
												information = dbHelper.queryOneInfromation(strOther);
											}else {
												information = dbHelper.queryInfromationByStudentId(strOther);
											}
											if (information != null) {
												readContactsInformation.add(information);
											}
										}
									}
								}
								
								// In the gz package this is the final step. In others the dialog
								// closes here and the signature request follows through the
								// handler.
								if ("teltaren.xxt.gz".equals(HomeWorkCheckDetailsActivity.this.getPackageName())) {
									homeWorkCheckDetailsNotCheckFragment = new HomeWorkCheckDetailsNotCheckFragment(noReadContactsInformation,bean.getId());
									homeWorkCheckDetailsOverSignatureFragment = new HomeWorkCheckDetailsOverCheckFragment(readContactsInformation);
									// Fragment.equals is identity, so a freshly built fragment is
									// never in the list. This therefore always clears the list and
									// restarts it with the checked tab first.
									if (!fragments.contains(homeWorkCheckDetailsOverSignatureFragment)) {
										fragments.clear();
										fragments.add(homeWorkCheckDetailsOverSignatureFragment);
									}
									if (!fragments.contains(homeWorkCheckDetailsNotCheckFragment)) {
										fragments.add(homeWorkCheckDetailsNotCheckFragment);
									}
									tabAdapter = new FragmentTabAdapter(HomeWorkCheckDetailsActivity.this, fragments, R.id.home_work_check_details_content_framelayout, radiogroup);
									// Only two tabs exist on this path, so positions 2 and 3 are
									// not applied.
									if (position == 0) {
										((RadioButton)findViewById(R.id.home_work_check_details_rb1)).setChecked(true);
									}else if (position == 1) {
										((RadioButton)findViewById(R.id.home_work_check_details_rb2)).setChecked(true);
									}
								
									
									DialogUtil.closeProgressDialog();
								} else {
									DialogUtil.closeProgressDialog();
									if (handler != null) {
										handler.sendEmptyMessage(GET_SIGN_INT);
									}
								}
							} catch (SQLException e) {
								e.printStackTrace();
							}
							
						} else {
							// A non-success state is reported to the user like a network error.
							DialogUtil.closeProgressDialog();
							ToastUtil.showToast(mContext, "网络连接出错，请稍后重试...");
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						DialogUtil.closeProgressDialog();
						ToastUtil.showToast(mContext, "解析数据出错，请重试...");
						finish();
					}
				} else {
					DialogUtil.closeProgressDialog();
					ToastUtil.showToast(mContext, "网络连接出错，请稍后重试...");
					finish();
				}
			}
		});
	}
	
	/**作业是否签收*/
	final void signHomework(){
		DialogUtil.showProgressDialog(this, "加载数据中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		
		HomeWorkRequestApi.getInstance().signHomework(this, bean.getId(), new IApiCallBack() {

					@Override
					public void onGetResult(String cmd, String resultCode,
							JSONObject result, int errCode) {
						
						if (errCode == 0) {
							
							try {
								if (result.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
									signatureStateBean signBean = JsonUtil.parseObject(result.toString(),signatureStateBean.class);
									String notSignedItems = signBean.getNotSignedItems();
									String signedItems = signBean.getSignedItems();
									// Same splitting rule as in accessHomework, but ids are always
									// looked up by student id, with no package check.
									String [] strs = notSignedItems.split(",");
									String [] otherStrs = signedItems.split(",");
									try {
										ContactsDBHelper dbHelper = ContactsDBHelper.getInstance(context);
										for (String str : strs) {
											if (!StringUtil.isEmpty(str)) {
												ContactsInformation information = dbHelper.queryInfromationByStudentId(str);
												if (information != null) {
													noReadContactsInformation1.add(information);
												}
											}
										}
										
										for (String strOther : otherStrs) {
											if (!StringUtil.isEmpty(strOther)) {
												ContactsInformation information = dbHelper.queryInfromationByStudentId(strOther);
												if (information != null) {
													readContactsInformation1.add(information);
												}
											}
										}
										// The radio group is made visible only once the signature
										// data has arrived.
										findViewById(R.id.home_work_check_details_rg).setVisibility(View.VISIBLE);
									    homeWorkCheckDetailsOverSignatureFragment = new HomeWorkCheckDetailsOverCheckFragment(readContactsInformation);
										homeWorkCheckDetailsNotCheckFragment = new HomeWorkCheckDetailsNotCheckFragment(noReadContactsInformation,bean.getId());
										if (!fragments.contains(homeWorkCheckDetailsOverSignatureFragment)) {
											fragments.clear();
											fragments.add(homeWorkCheckDetailsOverSignatureFragment);
										}
										if (!fragments.contains(homeWorkCheckDetailsNotCheckFragment)) {
											fragments.add(homeWorkCheckDetailsNotCheckFragment);
										}
										// Only require values 1 and 3 add the signature tabs. For
										// example, require 2 keeps two tabs and hides rb3 and rb4.
										if (bean.getRequire() == 1 || bean.getRequire() == 3) {
											homeWorkCheckDetailsOverCheckFragment = new HomeWorkCheckDetailsOverSignatureFragment(readContactsInformation1);
											homeWorkCheckDetailsNotSignatureFragment = new HomeWorkCheckDetailsNotSignatureFragment(noReadContactsInformation1,bean.getId());
											if (!fragments.contains(homeWorkCheckDetailsOverCheckFragment)) {
												fragments.add(homeWorkCheckDetailsOverCheckFragment);
											}
											if (!fragments.contains(homeWorkCheckDetailsNotSignatureFragment)) {
												fragments.add(homeWorkCheckDetailsNotSignatureFragment);
											}
										}else {
											findViewById(R.id.home_work_check_details_rb3).setVisibility(View.GONE);
											findViewById(R.id.home_work_check_details_rb4).setVisibility(View.GONE);
										}
										tabAdapter = new FragmentTabAdapter(HomeWorkCheckDetailsActivity.this, fragments, R.id.home_work_check_details_content_framelayout, radiogroup);
									
										// With require not 1 or 3, a saved position of 2 or 3
										// checks a hidden button.
										if (position == 0) {
											((RadioButton)findViewById(R.id.home_work_check_details_rb1)).setChecked(true);
										}else if (position == 1) {
											((RadioButton)findViewById(R.id.home_work_check_details_rb2)).setChecked(true);
										}else if (position == 2) {
											((RadioButton)findViewById(R.id.home_work_check_details_rb3)).setChecked(true);
										}else if (position == 3) {
											((RadioButton)findViewById(R.id.home_work_check_details_rb4)).setChecked(true);
										}
									} catch (SQLException e) {
										e.printStackTrace();
									}
									// Runs even after an SQLException, so the dialog closes in
									// both cases.
									DialogUtil.closeProgressDialog();
								} else {
									DialogUtil.closeProgressDialog();
									ToastUtil.showToast(mContext, "网络连接出错，请稍后重试...");
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								DialogUtil.closeProgressDialog();
								ToastUtil.showToast(mContext, "解析数据出错，请稍后重试...");
								finish();
							}
						} else {
							DialogUtil.closeProgressDialog();
							ToastUtil.showToast(mContext, "网络连接出错，请稍后重试...");
							finish();
						}
					}
				});
	}
}
