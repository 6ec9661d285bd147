/*
 * Shows a pull-to-refresh page with a gallery of advertisements above a list of CP items, and
 * opens an item according to its type. On creation and on each pull, refreshFoundList empties
 * cplist and adslist and requests the list. onGetResult (cmd 100810) then refills both lists,
 * caches them through FoundDBHelper and posts handler messages 1 and 2, which bind the list and
 * gallery adapters. Tapping an item requires a session, then openCp picks a browser page, a detail
 * page or an app launch. An app launch first calls cpLogin, which stores the package, activity and
 * type in fields that the later cmd 10084 response reads back.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.FoundCpListAdapter;
import cn.teltaren.xxt.adapter.FoundImageAdapter;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.db.FoundDBHelper;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.view.FoundGuideGalleryView;

import found.cn.qtone.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoundActivity extends XXTBaseActivity implements View.OnClickListener,
		IApiCallBack, FoundImageAdapter.ChangePointViewCallbackInterface {

	Context mContext;

	ListView pullListView;
	FoundCpListAdapter mfoundcplistadapter;
	FoundGuideGalleryView mGuideGalleryView;
	FoundImageAdapter mfoundimageadapter;
	private PullToRefreshScrollView mrefreshlistview;
	
	private SharedPreferences sp;
	private String session;
	// 应用简介、图片、图片下指示
	private LinearLayout mParentLinearLayout;
	private LinearLayout mlinearlayout;
	private LinearLayout linear_no_found_list;

	private TextView cpListTitle;

	private LayoutInflater inflater;

	private Handler mHandler;

	private ScrollView lv;

	/**
	 * Shared by refreshFoundList (clears), onGetResult (appends), the handler (binds) and the item
	 * click (indexes), so list positions match cplist indices only after handler message 1 has
	 * rebuilt the adapter.
	 */
	ArrayList<FoundCpBean> cplist = new ArrayList<FoundCpBean>();
	ArrayList<FoundAdsBean> adslist = new ArrayList<FoundAdsBean>();

	@Override
	public void onCreate(Bundle savedInstanceStatem) {
		super.onCreate(savedInstanceStatem);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.found_activity);
		mContext = this;
		sp = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		session = BaseApplication.getSession();
		// 初始化界面
		initview();
		initdata0();
	}

	
	private void initview() {
		
		// Only the "teltaren.xxt.gz" package renames the section header. isShowEmptyView applies its
		// empty-state handling only for this same package.
		if(pkName.equals("teltaren.xxt.gz")){
			TextView tv = (TextView) findViewById(R.id.found_learn_id);
			tv.setText("精品应用");
		}
		mrefreshlistview = (PullToRefreshScrollView) findViewById(R.id.fujian_zhejiang_found_refresh_id);
		mrefreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
		mrefreshlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				refreshFoundList();
			}

		});
		// Handler created on the main thread; message 1 binds cplist and message 2 binds adslist.
		// Each builds a new adapter because queryFoundCpList and queryFoundAdsList may have
		// replaced the list objects.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					linear_no_found_list.setVisibility(View.GONE);
					pullListView.setSelector(new ColorDrawable(
							Color.TRANSPARENT)); // 点击后背景透明
					mfoundcplistadapter = new FoundCpListAdapter(FoundActivity.this,cplist);
					pullListView.setAdapter(mfoundcplistadapter);
					break;
				case 2:
					mfoundimageadapter = new FoundImageAdapter(cn.teltaren.xxt.ui.FoundActivity.this, adslist,
							FoundActivity.this);
					mGuideGalleryView.setAdapter(mfoundimageadapter, new ImageView(mContext));
					break;
				default:
					break;
				}
			}
		};

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated content is added as the single child of the pull-to-refresh ScrollView
		// further down, so every view looked up from mParentLinearLayout exists before any
		// response arrives.
		mParentLinearLayout = (LinearLayout) inflater.inflate(
				R.layout.found_activity2, null);
		cpListTitle = (TextView) mParentLinearLayout.findViewById(R.id.found_cp_title_text_id);
		// 初始化图片
		mGuideGalleryView = (FoundGuideGalleryView) mParentLinearLayout
				.findViewById(R.id.found_ads_list_id);
		mGuideGalleryView.setImageActivity(FoundActivity.this);
		mGuideGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

			}
		});

		// 当前状态指示点
		mlinearlayout = (LinearLayout) mParentLinearLayout
				.findViewById(R.id.found_ads_list_point_linear);
		linear_no_found_list = (LinearLayout) mParentLinearLayout
				.findViewById(R.id.linear_no_found_list);
		// 初始化pulllistview
		pullListView = (ListView) mParentLinearLayout
				.findViewById(R.id.found_cp_list_id);
		
		pullListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// session is read again on each check, so logging in from the login screen is
				// seen here when the user comes back.
				if(islogin()){
					// arg2 indexes cplist directly, which holds because the adapter is built from
					// the same list.
					FoundCpBean item = cplist.get(arg2);
					openCp(item);
				}else{
					IntentProjectUtil.startActivityByActionName(FoundActivity.this, IntentStaticString.LoginActivityStr);
				}
			}
			
		});
		lv = mrefreshlistview.getRefreshableView();
		lv.addView(mParentLinearLayout);
		

		View tv = this.findViewById(R.id.iv_back);
		tv.setVisibility(View.GONE);
		
	}
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Dispatch by type. For 1 and 8, and for 4, 5 and 7 when the app is installed, the checks come
	 * first: user type 2 with experience type 3 and isPay 0 opens the order reminder, and isPay 2
	 * opens the "in progress" dialog. For example, type 8 with isPay 1 goes straight to
	 * FoundBrowserActivity with id, name and type. Types 4, 5 and 7 with the package missing open
	 * FoundDetailActivity with only the id. Any other type shows a toast.
	 */
	final void openCp(FoundCpBean ob){

		int type = ob.getType();
		int isPay = ob.getIsPay();
		int experienceType = ob.getExperienceType();
		Role role = BaseApplication.getRole();
		// 类型1、8：在浏览器页面中打开
		if(type==1 || type==8){
				if(role.getUserType()==2 && 3 == experienceType && ob.getIsPay()==0){
					orderRemindDialog(ob);
				}else if(isPay==2){
					orderingDialog();
				}else {
					Bundle bl = new Bundle();
					bl.putString("id", String.valueOf(ob.getId()));
					bl.putString("name", ob.getName());
					bl.putInt("type", ob.getType());
					IntentUtil.startActivity(FoundActivity.this, FoundBrowserActivity.class, bl);
				}
			return ;
		}else if(type==5 || type==4 || type==7){
			// 已安装则登录授权后启动，未安装则打开详情页
			if(IntentUtil.haveInstallApp(mContext, ob.getPackagename())){
				// 收费项目未开通，显示提醒购买弹窗
				if(role.getUserType()==2 && 3 == experienceType && ob.getIsPay()==0){
					orderRemindDialog(ob);
					return ;
				}
				if(isPay==2){
					orderingDialog();
					return;
				}
				// pkgname defaults to an empty string so the equals check below cannot throw when
				// the bean has no package name.
				String pkgname = "";	
				if (ob.getPackagename() != null) {
					pkgname = ob.getPackagename();
				} else if (ob.getPackagename() != null) {
					pkgname = ob.getPackagename();
				}
				String atvname = ob.getStart();
				// This one package is launched through a fixed activity name in place of the
				// bean's start value.
				if(pkgname.equals("com.istudy.school.add")){
					atvname = "com.istudy.activity.XXTLuanch";
				}
				cpLogin(ob,pkgname,atvname,ob.getType());
				
			}else{
				Bundle bl = new Bundle();
				bl.putString("id", String.valueOf(ob.getId()));
				IntentUtil.startActivity(FoundActivity.this, FoundDetailActivity.class, bl);
				return ;
			}
			
		}else{
			ToastUtil.showToast(this, "unknown CP type!");
			return ;
		}
	}
	
	private void orderingDialog(){
		new AlertDialog.Builder(this)
				.setTitle("订购提醒")
				.setMessage("亲爱的用户,您好!该业务您已订购,我们正在处理中,请耐心等待。")
				.setNegativeButton("好的", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				}).show();
	}
	
	
	/**
	 * Reloads session from BaseApplication on every call. A null or empty session counts as logged
	 * out.
	 */
	final boolean islogin(){
		session = BaseApplication.getSession();
		if(TextUtils.isEmpty(session)){
			return false;
		}else{
			return true;
		}
	}
	final void initdata0(){
		refreshFoundList();
	}
	
	private void initdata() {
		try {
			List<FoundCpBean> lst = FoundDBHelper.getInstance(mContext).queryFoundCpBean();
			if (lst != null && lst.size() != 0) {
				queryFoundCpList(lst);
			} else {
				refreshFoundList();
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		try {
			List<FoundAdsBean> lst1 = FoundDBHelper.getInstance(mContext)
					.queryFoundAdsBean();
			if (lst1 != null && lst1.size() != 0) {
				queryFoundAdsList(lst1);
			} else {
				refreshFoundList();
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Replaces the cplist reference, so the adapter built for message 1 sees this list.
	 */
	private void queryFoundCpList(List<FoundCpBean> findCpLst) {
		cplist = (ArrayList<FoundCpBean>) findCpLst;
		mHandler.sendEmptyMessage(1);
	}

	private void queryFoundAdsList(List<FoundAdsBean> findAdsLst) {
		adslist = (ArrayList<FoundAdsBean>) findAdsLst;
		mHandler.sendEmptyMessage(2);
	}

	/**
	 * The list adapter is notified after clearing so the old rows vanish while the request is in
	 * flight. adslist is cleared without touching the gallery. Both lists must be empty here
	 * because onGetResult only appends to them.
	 */
	private void refreshFoundList() {
		cplist.clear();
		if (mfoundcplistadapter != null) {
			mfoundcplistadapter.notifyDataSetChanged();
		}
		adslist.clear();
		FoundRequestApi.getInstance().CpList(this, "", 0, 0, 0, role.getPhone(), this);
	}
	/**
	 * Builds one dot per advertisement and highlights the first. positon is reset to 0 so
	 * changePointView un-highlights the right dot; e.g. 3 ads give dots 0 to 2 with dot 0 current.
	 */
	private void addChildView(int size){
		mlinearlayout.removeAllViews();
		positon = 0;
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(10, 0, 10, 0);
			if (i == 0) {
				imageView
						.setImageResource(R.drawable.found_feature_point_cur);
			} else {
				imageView.setImageResource(R.drawable.found_feature_point);
			}
			mlinearlayout.addView(imageView);
		}
	}

	/**
	 * Index of the currently highlighted dot, read and updated by changePointView.
	 */
	private int positon = 0;

	@Override
	public void changePointView(int position) {
		ImageView curpointView = (ImageView) mlinearlayout
				.getChildAt(positon);
		ImageView pointView = (ImageView) mlinearlayout.getChildAt(position);
		if(null==curpointView || null == pointView){
			return;
		}
		curpointView.setImageResource(R.drawable.found_feature_point);
		pointView.setImageResource(R.drawable.found_feature_point_cur);
		positon = position;
	}
	/**
	 * Pending app-login target, set by cpLogin and read when the cmd 10084 response arrives.
	 */
	private int type;
	private String pakagename,startActivity;
	@Override
	public void onGetResult(String url, String tag, JSONObject response,
			int status) {
		// The refresh animation and any progress dialog are closed first, on every status, so
		// neither stays on screen after a failure.
		mrefreshlistview.onRefreshComplete();
		DialogUtil.closeProgressDialog();

		try {
			// Status 1 is a failed request. Only status 0 with a cmd other than -1 is dispatched.
			if (status == 1) {
				ToastUtil.showToast(this, R.string.toast_msg_get_fail);
			} else if (response.getInt("cmd") != -1 && status == 0) {
				switch (response.getInt("cmd")) {
				case 100810:
					FoundCpAndAdsList foundcpads = JsonUtil.parseObject(response.toString(), FoundCpAndAdsList.class);
					if(null==foundcpads||null==foundcpads.getItems()){
						isShowEmptyView();
						return;
					}
					for(FoundCpBean cp:foundcpads.getItems()){
						// Only items with status 2 or 4 are kept; the rest of the response is
						// dropped.
						if(cp.getStatus()==2||cp.getStatus()==4){
							cplist.add(cp);
						}
					}
					// The advertisements array is optional. The filtered items are cached and
					// displayed whether or not the response carries one.
					if(foundcpads.getAdvertisements()!=null){
						for(FoundAdsBean ads:foundcpads.getAdvertisements()){
							adslist.add(ads);
						}
					}
						// Caching runs before display, so if an insert throws SQLException the
						// display steps after it are skipped for this response.
						try {
							FoundDBHelper.getInstance(mContext)
									.insertFoundCpBean(cplist);
							FoundDBHelper.getInstance(mContext)
									.insertFoundAdsBean(adslist);
							if (cplist.size() > 0) {
								queryFoundCpList(cplist);
							}
							if (adslist.size() > 0) {
								// Dots are built before the gallery adapter is bound so
								// changePointView finds a child at each index.
								addChildView(adslist.size());
								queryFoundAdsList(adslist);
							}

						} catch (SQLException e) {
							e.printStackTrace();
						}
					break;
				case 100830:
					FoundCpDetailsBean  foundcpbean;
					try {
						foundcpbean = JsonUtil.parseObject(response.toString(), FoundCpDetailsBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10084:
					// For this package with type 4, the parsed token is passed straight to the
					// launched app. Every other target gets the raw response through
					// publicFoundCpAppLogin.
					if(pakagename.equals("com.istudy.school.add")&&type==4){
						FoundCpAppLoginResponse foundcppsb = JsonUtil.parseObject(response.toString(),FoundCpAppLoginResponse.class);
						if(foundcppsb!=null){
							IntentUtil.startAPP(mContext, pakagename, startActivity, 1, foundcppsb.getToken());
						}else{
							ToastUtil.showToast(this, R.string.toast_request_fail);
						}
					}else{
						IntentUtil.publicFoundCpAppLogin(mContext, type, pakagename, startActivity,response);
					}
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(this, R.string.toast_request_fail);
		}
	
		// Reached on every path except the early return above, which calls it itself.
		isShowEmptyView();
	}
	/**
	 * For the "teltaren.xxt.gz" package, a null or empty cplist makes linear_no_found_list the
	 * list's empty view and hides the title. A non-empty list shows the title again after a later
	 * refresh.
	 */
	private void isShowEmptyView(){
		if(pkName.equals("teltaren.xxt.gz")){
			if((cplist!=null&&cplist.size()<=0)||cplist==null){
				if(pullListView != null){
					pullListView.setEmptyView(linear_no_found_list);
				}
				if(cpListTitle!=null){
					cpListTitle.setVisibility(View.GONE);
				}
			}else{
				cpListTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens BrowserActivity in a new task with the start page as "url", a fixed type of 1 and the
	 * given id.
	 */
	protected void gotoWebView(String startpage, String id) {
		Intent wbIntent = new Intent(FoundActivity.this,
				BrowserActivity.class);
		wbIntent.putExtra("url", startpage);
		wbIntent.putExtra("type", 1);
		wbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		wbIntent.putExtra("id", id);
		startActivity(wbIntent);
	}

	/**
	 * The progress dialog is cancelable and is closed by onGetResult. The three fields must be set
	 * before the request is sent because the cmd 10084 branch reads them when the reply arrives.
	 */
	private void cpLogin(FoundCpBean cpbean,String pakagename,String atname,int type){
		this.pakagename=pakagename;
		this.startActivity=atname;
		this.type=type;
		DialogUtil.showProgressDialog(this, "正在登录授权...");
		DialogUtil.setDialogCancelable(true);
		FoundRequestApi.getInstance().AppOnceEnter(this, String.valueOf(cpbean.getId()), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes only from the order page opened in orderRemindDialog, so a
		// successful order closes this screen.
		if(requestCode==0&&resultCode==Activity.RESULT_OK){//关闭本页面
			finish();
		}
	}
	
	private void orderRemindDialog(final FoundCpBean cpBean){
		new AlertDialog.Builder(this)
				.setTitle("订购提醒")
				.setMessage("亲爱的用户,您好!该产品为收费项目,需订购后才能使用。")
				.setPositiveButton("订购",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								// 打开订购页面
								Intent orderIntent = new Intent("BusinessOpenDetailGZActivity");
								orderIntent.putExtra("FoundCpBean", cpBean);
								startActivityForResult(orderIntent, 0);
								dialog.dismiss();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						dialog.dismiss();
					}
				}).show();
	}
}
