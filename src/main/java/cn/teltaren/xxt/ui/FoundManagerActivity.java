/*
 * Loads the user's service list, groups it into opened, in-progress and not-opened sections each
 * led by a header bean, and shows it in a RecyclerView. onCreate builds the views and the
 * main-thread Handler before requesting the list. onGetResult handles cmd 100810 by filling cplist
 * and posting message 1 to attach the adapter. Item taps go through cpClick to the detail screen,
 * the order screen, a trial check or openOrExperience, which opens a web page or an installed app.
 * Opening an app calls cpLogin, which stores package, start activity and type in fields that
 * onGetResult reads when the login reply (cmd 10084) arrives.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.adapter.FoundManagerAdapter;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.http.found.FoundRequestApi;

import found.cn.qtone.xxt.R;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundManagerActivity extends XXTBaseActivity implements
		android.view.View.OnClickListener, IApiCallBack{


	FoundManagerAdapter mRecycleAdapter;
	RecyclerView mRecycleview;
	private Context mContext;

	/**
	 * This is the adapter's data; it also holds header beans whose ids are "open", "opening" or
	 * "notopen".
	 */
	ArrayList<FoundCpBean> cplist = new ArrayList<FoundCpBean>();//全部service
	private ArrayList<FoundCpBean> cplistOpen = new ArrayList<FoundCpBean>();//已开通
	private ArrayList<FoundCpBean> cplistOpening = new ArrayList<FoundCpBean>();
	private ArrayList<FoundCpBean> cplistNotOpen = new ArrayList<FoundCpBean>();//未开通
	
	private String packageName;
	private String startActivity;
	private int type;
	private int positon = 0;
	String experienceStartTime;
	String experienceEndTime;
	/**
	 * Network callbacks post what 1, 2 or 3 here, so the adapter and dialogs are created in
	 * handleMessage rather than inside the callback.
	 */
	Handler mHandler;
	private LayoutInflater inflater;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.found_manager_activity);
		mContext = this;
		// initview must come first because the list reply posts to mHandler, which initview
		// creates.
		initview();
		initdata0();
	}



	private void initview() {
		mRecycleview = (RecyclerView) findViewById(R.id.manager_recycleview);
		findViewById(R.id.back_id).setOnClickListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecycleview.setLayoutManager(layoutManager);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {		
					// Each message 1 builds a new adapter over the same cplist.
					mRecycleAdapter = new FoundManagerAdapter(FoundManagerActivity.this, cplist);
					mRecycleview.setAdapter(mRecycleAdapter);
					mRecycleAdapter.setOnItemClickListener(new FoundManagerAdapter.OnRecycleViewItemClickListener() {
						@Override
						public void onItemClick(View view, int p) {
							// p indexes cplist, header beans included.
							FoundCpBean fcp = cplist.get(p);
							cpClick(view, fcp);
						}
					});

				} else if (msg.what == 2) {
					// Relies on fcpClick having been set in cpClick before checkExperience ran.
					experienceDialog(fcpClick);
				} else if(msg.what == 3){
					experienceEndDialog();
				}
			}
		};
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
	}

	final void experienceDialog(final FoundCpBean fcp) {
		// experienceStartTime and experienceEndTime are filled in by checkExperience before it
		// posts message 2.
		String msg = "亲爱的家长用户，该产品体验期为[" + experienceStartTime + "]至[" + experienceEndTime + "]，体验结束后需开通才能使用哦～";
		new AlertDialog.Builder(this)
				.setTitle("提醒").setMessage(msg)
				.setNegativeButton("好的", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The product opens only after the notice is acknowledged, using the type
						// stored by the last cpClick.
						openOrExperience(fcp);
					}
				}).show();
	}
	
	final void experienceEndDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提醒").setMessage("该产品体验期已结束，需开通后使用")
				.setNegativeButton("好的", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	FoundCpBean fcpClick;
	/**
	 * 获取当前点击的service之后的动作
	 * */
	final void cpClick(View view, FoundCpBean fcp) {
		// openOrExperience branches on this stored type, not on the bean passed to it.
		this.type = fcp.getType();
		if (view.getId() == R.id.id_image || view.getId() == R.id.id_ll) {
			Bundle b = new Bundle();
			// The detail reads "from" first: "1" is a list bean under "fcp".
			b.putString("from", "1");
			b.putSerializable("fcp", fcp);
			IntentUtil.startActivity(this, FoundDetailNewActivity.class, b);

		} else if (view.getId() == R.id.id_open) {
			openOrExperience(fcp);

		}else if(view.getId() == R.id.id_order) {
			Intent intent= new Intent("BusinessOpenDetailGZActivity");
			intent.putExtra("FoundCpBean",fcp);
			// Request code 0 is matched in onActivityResult, where RESULT_OK closes this screen.
			startActivityForResult(intent, 0);
		}else if(view.getId() == R.id.id_experience) {
			// Stored so the message 2 handler can pass it to experienceDialog.
			fcpClick=fcp;
			checkExperience(fcp);
		}

	}

	private void checkExperience(FoundCpBean fcp){
		FoundRequestApi.getInstance().CPDetails(this, fcp.getId(), new  IApiCallBack(){
			@Override
			public void onGetResult(String requestString, String responseString, JSONObject json, int mFlag)throws JSONException {
				// mFlag 1 means the request failed; the toast is the only result.
				if(mFlag == 1){
					ToastUtil.showToast(FoundManagerActivity.this, R.string.toast_msg_get_fail);
				} else {
					try {
						if (json.getInt("cmd") != -1 && mFlag == 0) {
							switch (json.getInt("cmd")) {
			
							case 100830:
								try {
									FoundCpDetailsBean fcpd = JsonUtil.parseObject(json.toString(), FoundCpDetailsBean.class);
									// The period dialog appears only when experienceType is 2 and
									// isExperience is 1. Any other pair posts 3; for example,
									// experienceType 1 shows the trial-ended dialog.
									if(fcpd.getExperienceType() == 2 && fcpd.getIsExperience() == 1){
										//时间内 体验
										experienceStartTime = fcpd.getExperienceStartTime();
										experienceEndTime = fcpd.getExperienceEndTime();
										mHandler.sendEmptyMessage(2);
									}else{
										//不在时间内
										mHandler.sendEmptyMessage(3);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						ToastUtil.showToast(FoundManagerActivity.this, R.string.toast_request_fail);
					}
				}
			}
		});
	}

	final void openOrExperience(FoundCpBean fcp) {
			// Type 1 opens a web page, and types 4 and 5 open an app if it is installed. Any other
			// type does nothing.
			if(this.type == 1) {
				openHtml(fcp);
			}else if (this.type == 5 || this.type==4) {
				if (IntentUtil.haveInstallApp(mContext, fcp.getPackagename())) {
					openApp(fcp);
				}else {
					ToastUtil.showToast(mContext, "检测到您未安装"+fcp.getName()+"，请先下载！");
				}
			}
		 
	}
	
	public void openHtml(FoundCpBean fcpb) {		
		Bundle b = new Bundle();
		b.putString("id", String.valueOf(fcpb.getId()));
		b.putString("name", fcpb.getName());
		b.putInt("type", fcpb.getType());
		b.putString("from", "1");
		IntentUtil.startActivity(this, FoundBrowserActivity.class, b);
		
	}
	
	public void openApp(FoundCpBean fcpb) {
		packageName = "";
		if (fcpb.getPackagename() != null) {
			packageName = fcpb.getPackagename();
		} else if (fcpb.getPackagename() != null) {
			packageName = fcpb.getPackagename();
		}
		String start = fcpb.getStart();
		// This package is always started through a fixed launch activity instead of the bean's
		// start value.
		if (packageName.equals("com.istudy.school.add")) {
			start = "com.istudy.activity.XXTLuanch";
		}
		cpLogin(fcpb, packageName, start, fcpb.getType());
	}


	public void jumpDetailActivity(FoundCpBean fcpb) {
		Bundle b = new Bundle();
		b.putString("id", String.valueOf(fcpb.getId()));
		// Opens FoundDetailActivity with only the id.
		IntentUtil.startActivity(this, FoundDetailActivity.class, b);
	}

	
	// 数据
	private void initdata0() {
		refreshFoundList();

	}
	
	private void refreshFoundList() {
		// cplist is emptied here and rebuilt from the reply in onGetResult.
		cplist.clear();
		DialogUtil.showProgressDialog(mContext, "正在加载...");
		// Passing this as the callback routes the reply to onGetResult.
		FoundRequestApi.getInstance().CpList(this, "", 0, 0, 0, role.getPhone(), this);
	}

	@Override
	public void onGetResult(String requestString, String responseString,
							JSONObject json, int mFlag) {
		
		// Closes the progress dialog for both the list request and the login request.
		DialogUtil.closeProgressDialog();
		try {
			// A failed request, a null body or cmd -1 returns without a message.
			if(mFlag != 0 || json == null || json.getInt("cmd") == -1){
				
				return ;
			}
			// Any state other than "1" shows the server's msg text.
			if(json.getString("state").equals("1")) {
				switch (json.getInt("cmd")) {
				case 100810:
					FoundCpAndAdsList fcnl = JsonUtil.parseObject(
							json.toString(), FoundCpAndAdsList.class);
					Collection<FoundCpBean> list = (Collection<FoundCpBean>) fcnl.getItems();
					if(list != null){
						for (FoundCpBean foundCpBean : list) {
							// Types 7 and 8 never appear in the list.
							if(foundCpBean.getType() == 8 || foundCpBean.getType() == 7 ) {
								continue;
							}
							// Only status 2 or 4 is kept. For example, status 2 with isPay 0,
							// experienceType 2 and isExperience 0 goes to not-opened. Status 2
							// with isPay 2, experienceType 2 and isExperience 1 goes to opened,
							// because the trial check comes first.
							if(foundCpBean.getStatus() == 2 || foundCpBean.getStatus() == 4) {
								if(foundCpBean.getIsPay() == 1 || foundCpBean.getExperienceType() ==1) {//已购买 或 体验期无限制显示在已开通
									cplistOpen.add(foundCpBean);
								}else if(foundCpBean.getExperienceType() ==2 && foundCpBean.getIsExperience() == 1) {//体验期限制项目，但在体验期内显示在已开通
									cplistOpen.add(foundCpBean);
								}else if(foundCpBean.getIsPay() == 2) {
									cplistOpening.add(foundCpBean);
								}else if(foundCpBean.getIsPay() == 0) {//未开通
									cplistNotOpen.add(foundCpBean);
								}
							}
						}
					
						// Each non-empty section adds a header bean and then its members; an empty
						// section adds no header.
						if(cplistOpen.size() > 0) {
							FoundCpBean foundCpBean = new FoundCpBean();
							foundCpBean.setId("open");//设置类型标题字段已开通
							cplist.add(foundCpBean);
							cplist.addAll(cplistOpen);
						}
						if(cplistOpening.size() > 0) {
							FoundCpBean foundCpBean = new FoundCpBean();
							foundCpBean.setId("opening");//设置类型标题字段
							cplist.add(foundCpBean);
							cplist.addAll(cplistOpening);
						}
						if(cplistNotOpen.size()>0) {
							FoundCpBean foundCpBean = new FoundCpBean();
							foundCpBean.setId("notopen");//设置类型标题字段未开通
							cplist.add(foundCpBean);
							cplist.addAll(cplistNotOpen);
						}
					}

					// Posted even when items is null, so the adapter is attached to whatever
					// cplist holds.
					mHandler.sendEmptyMessage(1);
					break;
				case 10084:// AppOnceEnter登录结果
					// For this package with type 4, the app is started directly with the returned
					// token. Every other case is handed to publicFoundCpAppLogin along with the
					// raw JSON.
					if (packageName.equals("com.istudy.school.add") && type == 4) {
						FoundCpAppLoginResponse appresp = JsonUtil.parseObject(
								json.toString(), FoundCpAppLoginResponse.class);
						if (appresp != null) {
								IntentUtil.startAPP(mContext, packageName, startActivity, 1, appresp.getToken());
						}else{
							ToastUtil.showToast(this, R.string.toast_request_fail);
						}
					} else {
						IntentUtil.publicFoundCpAppLogin(mContext, type,packageName, startActivity, json);
					}

					break;
				default:
					break;
				}
			}else {
				ToastUtil.showToast(mContext, json.getString("msg"));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			ToastUtil.showToast(this, R.string.toast_request_fail);
		}
	}




	private void cpLogin(FoundCpBean cp, String packageName, String startActivity, int type) {
		// These fields are read by the cmd 10084 branch of onGetResult when the login reply
		// arrives.
		this.packageName = packageName;
		this.startActivity = startActivity;
		this.type = type;
		DialogUtil.showProgressDialog(this, "正在登录授权...");
		// The authorization dialog can be dismissed by the user.
		DialogUtil.setDialogCancelable(true);
		FoundRequestApi.getInstance().AppOnceEnter(this, String.valueOf(cp.getId()), "1", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0 && resultCode == RESULT_OK) {
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_id) {
			finish();
		}
	}
	
}
