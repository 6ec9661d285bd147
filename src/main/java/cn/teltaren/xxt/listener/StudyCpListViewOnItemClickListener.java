/*
 * Handles taps on third-party app entries, either as rows of a list or as a single button, and
 * decides whether to open a detail screen, open a browser screen, request a login or download an
 * APK. Both onItemClick and onClick pass the chosen FoundCpBean to mFoundCpItemOnclick. That
 * method sends users at level 0, or whose isPay is neither 1 nor 3, to the detail activity, and
 * otherwise hands the bean to cpLoginProcess, which routes by type. For installed desktop apps,
 * cpLogin shows a progress dialog and calls AppOnceEnter; the inner callback closes the dialog and
 * either launches the app with the JSON reply or runs cpLoginProcess again. Each constructor fills
 * different fields: the list path needs cpList, and the button path with no view tag needs the
 * details bean.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.customView.BtnClickUtils;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方应用调用圈子的listView的item点击触发事件
 *
 */
public class StudyCpListViewOnItemClickListener implements View.OnClickListener,AdapterView.OnItemClickListener{

	private FoundCpBean mFoundCpBean = null;
	private FoundCpDetailsBean mFoundCpDetailsBean = null;
	private Context mContext = null;
	/**
	 * Read once from the application role when the listener is built; 0 is the not-logged-in level
	 * checked below, so a later login is not seen by this instance.
	 */
	private int userLevel = 0;
	private String pkName = "";
	private List<FoundCpBean>cpList = null;
	/**
	 * When true, list positions are one ahead of cpList indices, so position 1 maps to
	 * cpList.get(0).
	 */
	private boolean isFromRefreshListView = false;


	public StudyCpListViewOnItemClickListener(Context mContext){
		this.mContext = mContext;
		this.userLevel = BaseApplication.getRole().getLevel();
	}

	public StudyCpListViewOnItemClickListener(Context mContext,FoundCpBean mFoundCpBean,FoundCpDetailsBean mFoundCpDetailsBean){
		this.mContext = mContext;
		this.userLevel = BaseApplication.getRole().getLevel();
		this.mFoundCpBean = mFoundCpBean;
		this.mFoundCpDetailsBean = mFoundCpDetailsBean;
	}

	public StudyCpListViewOnItemClickListener(Context mContext,List<FoundCpBean>cpList, boolean isFromRefreshListView){
		this.mContext = mContext;
		this.cpList = cpList;
		this.isFromRefreshListView = isFromRefreshListView;
		this.userLevel = BaseApplication.getRole().getLevel();
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		// Rapid repeat taps are dropped entirely, so no navigation or request runs twice.
		if(!BtnClickUtils.isFastDoubleClick()){
			int index = position;
			if(isFromRefreshListView){
				index = position-1;
			}
			// Only the third constructor sets cpList, so list clicks need that constructor.
			FoundCpBean mFoundCpBeans = cpList.get(index);
			mFoundCpItemOnclick(mFoundCpBeans);
		}

	}

	@Override
	public void onClick(View v) {
		if (!BtnClickUtils.isFastDoubleClick()) {
			mContext.getPackageName();
			// A non-null tag on the clicked view must be a FoundCpBean; with no tag, the beans
			// given to the second constructor are used instead.
			FoundCpBean foundCpBean = (FoundCpBean)v.getTag();
			if (foundCpBean != null){
				mFoundCpItemOnclick(foundCpBean);
			}else {
				// tiyanBtOnClick dereferences the details bean, and only a user at level 0 gets a
				// result: the login screen.
				tiyanBtOnClick(mFoundCpBean,mFoundCpDetailsBean);
			}
		}
	}

	// 浙江发现广场的点击事件
	public void mFoundCpItemOnclick(FoundCpBean fb) {
		if (fb != null) {
			pkName = mContext.getPackageName();
			int cpType = fb.getType();
			int isPay = fb.getIsPay();

			// Example: a logged-in user with isPay 2 gets the detail screen; with isPay 1 or 3 and
			// type 1 the bean goes on to cpLoginProcess.
			if(this.userLevel == 0 || (isPay != 3 && isPay != 1)){ //未登录或未付款状态跳转至详情界面
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(fb.getId()));
				bundle.putSerializable("object", fb);
				IntentProjectUtil.startActivityByActionName((Activity)mContext, IntentStaticString.ZheJiangFoundDetailActivityStr,
						bundle);
			}else if(cpType == 1){ //跳转cp在执行登录处理
				// A null details bean makes any download URL come from the list bean itself.
				cpLoginProcess(fb,null);
			} else if (cpType == 4
					|| cpType == 5) {
				// 桌面应用
				String packageName = fb.getPackagename();
				// Either install check is enough here; cpLoginProcess works out which one matched.
				if (IntentUtil.haveInstallApp(mContext, packageName) || IntentUtil.haveInstallApp2(mContext, packageName)) { // 安装了该应用
					cpLoginProcess(fb,null);
				}else {// 没安装该应用,跳转到详情页面
					Bundle bundle = new Bundle();
					bundle.putString("id", String.valueOf(fb.getId()));
					bundle.putSerializable("object", fb);
					IntentProjectUtil.startActivityByActionName((Activity)mContext, IntentStaticString.ZheJiangFoundDetailActivityStr,
							bundle);
				}
			} else {// 其他类型跳转到详情页面
				Bundle bundle = new Bundle();
				bundle.putString("id", String.valueOf(fb.getId()));
				bundle.putSerializable("object", fb);
				IntentProjectUtil.startActivityByActionName((Activity)mContext, IntentStaticString.ZheJiangFoundDetailActivityStr,
						bundle);
			}

		}
	}

	private void tiyanBtOnClick(FoundCpBean foundCpBean, FoundCpDetailsBean foundCpDetailsBean) {
		mContext.getPackageName();
		foundCpDetailsBean.getIsPay();
		if (this.userLevel == 0) {
			//未登录
			IntentProjectUtil.startActivityByActionName((Activity)mContext, IntentStaticString.LoginActivityStr);
		}
	}

	public void cpLoginProcess(FoundCpBean bean,FoundCpDetailsBean cpDetailBean){
		if (bean != null) {
			int cpType = bean.getType();
			// Types 1 and 8 open the browser activity, and the type is passed along in the bundle.
			if (cpType == 1 || cpType == 8) {//Web应用
				startFoundBrowserActivity(bean,cpType);
			} else if (cpType == 2 ||cpType == 3||cpType==6){
			} else if (cpType == 4|| cpType == 5 || cpType == 7){
				// 桌面应用
				String packageName = bean.getPackagename();
				if (packageName != null && !packageName.equals("")) {
					if (IntentUtil.haveInstallApp(mContext, packageName)) { // 安装了该应用
						bean.getStart();
						cpLogin(bean);
					} else {// 没安装该应用
						if (IntentUtil.haveInstallApp2(mContext, packageName)) { // 安装了该应用
							// The shared bean is changed to type 7 before login, so the callback
							// built in cpLogin records type 7 for launching.
							bean.setType(7);
							cpLogin(bean);
						} else {
							// The details bean's URL wins when one is given; list clicks pass
							// null, so they use the bean's URL.
							String url="";
							if(cpDetailBean==null){
								url = bean.getUrl();
							}else{
								url=cpDetailBean.getUrl();
							}
							Intent intet = new Intent(mContext,
									APKDownloadService.class);
							intet.putExtra("downloadUrl", url);
							intet.putExtra("apkName", bean.getName());
							// Stops any running download service instance, then starts it again
							// with this URL and name.
							mContext.stopService(intet);
							mContext.startService(intet);
						}
					}
				} else {
					ToastUtil.showToast(mContext, "packagename error!");
				}
			}

		}
	}

	/**
	 * 启动浏览器窗口
	 *
	 */
	private void startFoundBrowserActivity(FoundCpBean cpBean,int startType){
		Bundle bundle = new Bundle();
		bundle.putString("id", cpBean.getId());
		bundle.putString("appId", cpBean.getAppId());
		bundle.putString("name", cpBean.getName());
		bundle.putInt("type", startType);
		IntentProjectUtil.startActivityByActionName((Activity)mContext, IntentStaticString.FoundBrowserActivityStr,
				bundle);
	}

	private void cpLogin(FoundCpBean bean){
		// The dialog is closed by DialogUtil.closeProgressDialog in
		// FoundCpBeanItemOnClickIApiCallBack.onGetResult, the answer of the app login (10084).
		DialogUtil.showProgressDialog(mContext, "正在登录授权...");
		DialogUtil.setDialogCancelable(true);
		// The callback records the bean's package, start activity and type at this moment, and the
		// reply is handled there.
		FoundRequestApi.getInstance().AppOnceEnter(mContext, bean.getId(), new FoundCpBeanItemOnClickIApiCallBack(bean));
	}

	/**
	 * Turns the server reply into an app launch, a repeated login pass or an error toast.
	 */
	private class FoundCpBeanItemOnClickIApiCallBack  implements IApiCallBack {
		private int type;
		private String pakagename;
		private String startActivity;
		private FoundCpBean mFoundCpBean;
		private FoundCpDetailsBean mFoundCpDetailsBean;

		FoundCpBeanItemOnClickIApiCallBack(FoundCpBean fb) {
			if(fb.getPackagename()!=null){
				pakagename =fb.getPackagename();
			}else if(fb.getPackagename()!=null){
				pakagename = fb.getPackagename();
			}
			startActivity = fb.getStart();
			type = fb.getType();
			mFoundCpBean = fb;
		}

		FoundCpBeanItemOnClickIApiCallBack(FoundCpBean fb,FoundCpDetailsBean fbd) {
			if(fb.getPackagename()!=null){
				pakagename =fb.getPackagename();
			}else if(fb.getPackagename()!=null){
				pakagename = fb.getPackagename();
			}
			startActivity = fb.getStart();
			type = fb.getType();
			mFoundCpBean = fb;
			mFoundCpDetailsBean = fbd;
		}

		@Override
		public void onGetResult(String pam1, String pam2, JSONObject pam3,
								int pam4) {
			DialogUtil.closeProgressDialog();
			// Any nonzero pam4 gets the generic fetch-failure toast without reading the JSON.
			if(pam4 == 0){
				try {
					// A state other than the success constant shows the server's own msg text.
					if (pam3.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS){
						if("10084".equals(pam2)){
							IntentUtil.publicFoundCpAppLogin(mContext, type, pakagename, startActivity, pam3);
						}else if("100911".equals(pam2)){
							// This re-enters cpLoginProcess with the stored beans, which may call
							// cpLogin and send another request.
							cpLoginProcess(mFoundCpBean,mFoundCpDetailsBean);
						}
					}else {
						ToastUtil.showToast(mContext, pam3.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast(mContext, R.string.toast_request_fail);
				}

			}else{
				ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
			}
		}

	}


}
