/*
 * Loads the list of discovery items from the server, keeps those with status 2 or 4, saves the
 * items and ads through FoundDBHelper and shows them in a RecyclerView or an empty view. Network
 * callbacks post Handler messages so list binding, opening and dialogs happen on the UI thread. A
 * click is routed by the clicked view's id to the detail screen, an open step, an order screen, an
 * experience check or a group list. Opening an app first calls AppOnceEnter; its reply comes back
 * to onGetResult, which reads the package, start activity and type that cpLogin stored in fields.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.adapter.RecycleAdapter;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.db.FoundDBHelper;
import cn.teltaren.xxt.http.found.FoundRequestApi;

import found.cn.qtone.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现列表汇总
 * @ClassName: FoundNewActivity 
 */
public class FoundNewActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {
	private Context mContext;
	private String session;
	String experienceStartTime, experienceEndTime;// 体验期开始结束时间
	private SharedPreferences sp;
	private LayoutInflater inflater;
	RecycleAdapter mRecycleAdapter;
	private RecyclerView mRecycleview;
	/**
	 * The item whose experience button was last pressed; the check's reply arrives later, and
	 * message 2 opens this item.
	 */
	FoundCpBean fcpClick;
	/**
	 * Created in initview, on the main thread, so handleMessage runs there. Message 1 rebinds the
	 * list, 2 opens fcpClick and 3 shows the experience-ended dialog.
	 */
	Handler mHandler;


	private LinearLayout linear_no_found_list;//没有发现的时候显示



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guizhou_found_activity_new);
		mContext = this;
		sp = getSharedPreferences("login.xml", 0);
		session = BaseApplication.getSession();
		initview();
		initdata0();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the list is fetched again after the user comes
		// back from a detail page, the browser or another app.
		initdata0();
	}

	private ImageView cpManager;

	private void initview(){
		//跳转到发现管理界面
		cpManager = (ImageView) findViewById(R.id.cpManager);
		// User type 1 gets no manager icon; any other type sees it and can click it.
		if(BaseApplication.getRole().getUserType() == 1){
			cpManager.setVisibility(View.GONE);
		}else{
			cpManager.setVisibility(View.VISIBLE);
			cpManager.setOnClickListener(this);
		}
		mRecycleview = (RecyclerView) findViewById(R.id.id_recycleview);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		// The adapter starts with the empty cplist; message 1 later hands it the list built from
		// the server reply.
		mRecycleAdapter = new RecycleAdapter(this, cplist,1);
		mRecycleview.setAdapter(mRecycleAdapter);
		mRecycleview.setLayoutManager(mLayoutManager);

		linear_no_found_list = (LinearLayout)findViewById(R.id.linear_no_found_list);

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					mRecycleAdapter.setList(cplist);
					// The listener is set again on each message 1 and reads cplist at click time,
					// so a position maps to the current list.
					mRecycleAdapter.setOnItemClickListener(new RecycleAdapter.OnRecycleViewItemClickListener() {
						@Override
						public void onItemClick(View view, int postion) {
							FoundCpBean fcp = cplist.get(postion);
							cpClick(view, fcp);
						}
					});
				} else if (msg.what == 2) {
					openOrExperience(fcpClick);
				}else if (msg.what == 3) {
					experienceEndDialog();
				}
			};
		};
		inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
	}
	final void cpClick(View view, FoundCpBean fcp) {
		// Stored before dispatch because openOrExperience tests the field, not the item. For
		// example, pressing id_open on a type 8 item sets type to 8, and openHtml runs.
		type = fcp.getType();
		if(view.getId() == R.id.id_image || view.getId() == R.id.id_ll){
			Bundle mBundle = new Bundle();
			mBundle.putString("from", "1");
			mBundle.putSerializable("fcp", fcp);
			IntentUtil.startActivity(this, FoundDetailNewActivity.class, mBundle);
		}else if(view.getId() == R.id.id_open){
			openOrExperience(fcp);
		}else if(view.getId() == R.id.id_order){
			// Implicit action intent; its result goes to onActivityResult, which is empty.
			Intent intent = new Intent("BusinessOpenDetailGZActivity");
			intent.putExtra("FoundCpBean", fcp);
			startActivityForResult(intent, 0);
		}else if(view.getId() == R.id.id_experience_bt){
			fcpClick = fcp;
			checkExperience(fcp);
		}else if(view.getId() == R.id.id_open_group){
			IntentProjectUtil.startActivityByActionName(FoundNewActivity.this, IntentStaticString.BusinessExpandListActivityGz);
		}

	}
	private void checkExperience(FoundCpBean fcp) {
		// The reply is handled by this inner callback, not by the activity's onGetResult; the
		// expected cmd is 100830.
		FoundRequestApi.getInstance().CPDetails(this, fcp.getId(), new IApiCallBack() {
			@Override
			public void onGetResult(String tag, String msg, JSONObject obj, int status) throws JSONException {
				if (status != 1) {
					try {
						// Only status 0 with a cmd other than -1 is handled; status 1 shows the
						// fetch-failed toast, and any other status does nothing.
						if (obj.getInt("cmd") != -1 && status == 0) {
							switch (obj.getInt("cmd")) {
								case 100830:
									try {
										FoundCpDetailsBean fcpDetail = JsonUtil.parseObject(obj.toString(),
												FoundCpDetailsBean.class);
										// Experience type 2 with isExperience 1 opens the item
										// (message 2); any other pair, such as type 2 with
										// isExperience 0, shows the ended dialog (message 3).
										if (fcpDetail.getExperienceType() == 2
												&& fcpDetail.getIsExperience() == 1) {
											experienceStartTime = fcpDetail.getExperienceStartTime();
											experienceEndTime = fcpDetail.getExperienceEndTime();
											mHandler.sendEmptyMessage(2);
										} else {
											mHandler.sendEmptyMessage(3);
										}
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtil.showToast(FoundNewActivity.this, R.string.toast_request_fail);
									}
									break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(FoundNewActivity.this, R.string.toast_request_fail);
					}
				} else {
					ToastUtil.showToast(FoundNewActivity.this, R.string.toast_msg_get_fail);
				}
			}
		});
	}

	final void openOrExperience(FoundCpBean fcp) {
		// Types 1 and 8 open in the in-app browser; types 4, 5 and 7 launch an installed app. Any
		// other type does nothing here.
		if (type == 1 || type == 8) {
			// html
			openHtml(fcp);

		} else if (type == 5 || type == 4
				|| type == 7) {
			// open
			if (IntentUtil.haveInstallApp(mContext, fcp.getPackagename())) {
				openApp(fcp);
			} else {
				ToastUtil.showToast(mContext, "检测到您未安装" + fcp.getName()+ "，请先下载！");
			}
		}
	}
	public void openHtml(FoundCpBean fcp) {
		Bundle mBundle = new Bundle();
		mBundle.putString("id", String.valueOf(fcp.getId()));
		mBundle.putString("name", fcp.getName());
		mBundle.putInt("type", fcp.getType());
		mBundle.putString("from", "1");

		IntentUtil.startActivity(this, FoundBrowserActivity.class,
				mBundle);
	}
	public void openApp(FoundCpBean fcp) {
		// Starts as "" so the equals check below still works when the item has no package name.
		String pakagename = "";
		if (fcp.getPackagename() != null) {
			pakagename = fcp.getPackagename();
		} else if (fcp.getPackagename() != null) {
			pakagename = fcp.getPackagename();
		}
		String start = fcp.getStart();
		// This one package always starts at a fixed launch activity, whatever the item's start
		// value is.
		if (pakagename.equals("com.istudy.school.add")) {
			start = "com.istudy.activity.XXTLuanch";
		}

		cpLogin(fcp, pakagename, start, fcp.getType());
	}
	/**
	 * Opens the detail screen with only the item, without the "from" extra that cpClick adds.
	 */
	public void jumpDetailActivity(FoundCpBean fcp) {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("fcp", fcp);
		IntentUtil.startActivity(this, FoundDetailNewActivity.class, mBundle);
	}

	final void experienceEndDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提醒")
				.setMessage("该产品体验期已结束，需开通后使用")
				.setNegativeButton("好的",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 初始化请求，首次登陆请求
	 */
	private void initdata0(){
		refreshFoundList();
	}
	/**
	 * The cast needs an ArrayList; refreshFoundList's reply passes cplist itself, so the field
	 * keeps the same object before message 1 rebinds the adapter.
	 */
	private void queryFoundCpList(List<FoundCpBean> cplist){
		this.cplist = (ArrayList<FoundCpBean>) cplist;
		mHandler.sendEmptyMessage(1);
	}

	ArrayList<FoundCpBean> cplist = new ArrayList<FoundCpBean>();
	private ArrayList<FoundAdsBean> adslist = new ArrayList<FoundAdsBean>();


	/**
	 * Empties both lists and shows a progress dialog; the reply arrives in onGetResult with cmd
	 * 100810.
	 */
	private void refreshFoundList() {
		cplist.clear();
		adslist.clear();
		DialogUtil.showProgressDialog(mContext, "正在加载...");
		FoundRequestApi.getInstance().CpList(this, "", 0, 0, 0, role.getPhone(),this);
	}
	@Override
	public void onGetResult(String arg0, String arg1, JSONObject obj, int status) {
		// Closed on every reply, which also ends the login dialog shown by cpLogin.
		DialogUtil.closeProgressDialog();
		if (status != 1) {
			try {
				if (obj.getInt("cmd") != -1 && status == 0) {
					switch (obj.getInt("cmd")) {
						case 100810:
							FoundCpAndAdsList cpAndAds = JsonUtil.parseObject(obj.toString(), FoundCpAndAdsList.class);
							// With no response or no items, the lists stay empty from
							// refreshFoundList, and the empty view shows.
							if (cpAndAds == null|| cpAndAds.getItems() == null) {
								//请求网络数据失败，显示无发现
								ShowEmptyView();
								return;
							}else{
								ShowRecycleView();
							}
							// onCreate and onResume both ask, so each answer replaces the lists.
							cplist.clear();
							adslist.clear();
							Collection<FoundCpBean> _cplist = cpAndAds.getItems();
							if (_cplist != null) {
								for (FoundCpBean item : _cplist) {
									// Only status 2 or 4 is kept; a reply with statuses 1, 2 and 4
									// keeps two items.
									if ( item.getStatus() == 2 || item.getStatus() == 4) {
										cplist.add(item);
									}
								}
							}
							// If every item was filtered out, this switches back to the empty view
							// shown instead of the list.
							ShowEmptyView();
							Collection<FoundAdsBean> _adslist = cpAndAds.getAdvertisements();
							if (_adslist != null) {
								for (FoundAdsBean ads : _adslist) {
									adslist.add(ads);
								}
							}
								// A database failure is only printed; the list is still shown.
								try {
									FoundDBHelper.getInstance(mContext).insertFoundCpBean(cplist);
									FoundDBHelper.getInstance(mContext).insertFoundAdsBean(adslist);//广告
								} catch (SQLException e) {
									e.printStackTrace();
								}
							// The adapter is refreshed with whatever passed the filter.
							queryFoundCpList(cplist);
							break;
						case 100830:
							try {
								FoundCpDetailsBean fcpDetail = JsonUtil.parseObject(obj.toString(),
										FoundCpDetailsBean.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Reply to AppOnceEnter; it uses the package, start activity and type that
						// cpLogin saved.
						case 10084:
							// Only this package with type 4 is launched here with the token from
							// the reply; every other case is handed to publicFoundCpAppLogin with
							// the raw JSON.
							if(pakagename.equals("com.istudy.school.add") && this.type == 4){
								FoundCpAppLoginResponse response = JsonUtil.parseObject(obj.toString(),
										FoundCpAppLoginResponse.class);
								if (response != null) {
									IntentUtil.startAPP(mContext, pakagename, startActivity, 1, response.getToken());
								} else {
									ToastUtil.showToast(FoundNewActivity.this, R.string.toast_request_fail);
								}
							}else{
								IntentUtil.publicFoundCpAppLogin(mContext, type,pakagename,startActivity, obj);
							}

							break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(this, R.string.toast_request_fail);
			}
		} else {
			ToastUtil.showToast(this, R.string.toast_msg_get_fail);
		}
	}
	/**
	 * 显示空View
	 */
	private void ShowEmptyView(){
		// Shows the empty view when the list is null or empty; otherwise the views stay as they
		// are.
		if((cplist != null && cplist.size() <= 0) || cplist == null){
			mRecycleview.setVisibility(View.GONE);
			linear_no_found_list.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 显示发现列表
	 */
	private void ShowRecycleView(){
		mRecycleview.setVisibility(View.VISIBLE);
		linear_no_found_list.setVisibility(View.GONE);
	}

	/**
	 * Left empty, so the result from the order screen opened with request code 0 is dropped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	protected void gotoWebView(String url, String id) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		// The new-task flag starts the browser in a new task instead of stacking it on this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		startActivity(intent);
	}


	/**
	 * Written by cpLogin and read by onGetResult's 10084 case; type is also written by cpClick.
	 */
	private String pakagename;
	private String startActivity;
	private int type;
	private void cpLogin(FoundCpBean fcp, String packageName, String start,int type) {
		this.pakagename = packageName;
		this.startActivity = start;
		this.type = type;
		DialogUtil.showProgressDialog(FoundNewActivity.this, "正在登录授权...");
		// The user may cancel the dialog; the request still goes on, and its reply still reaches
		// onGetResult.
		DialogUtil.setDialogCancelable(true);
		FoundRequestApi.getInstance().AppOnceEnter(this, String.valueOf(fcp.getId()), "1", this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.cpManager){
			startActivity(new Intent("FoundManagerActivity"));
		}
	}
}
