/*
 * Keeps the home-page tool list for one user role and remembers which tools that user has checked.
 * initGdMsgToolsList must run first, because it sets the context, role, package name and
 * SharedPreferences editor that every other method reads. It rebuilds the list right away and
 * schedules a fetch after the given delay. The list holds the base tools from MapComparator for
 * the "teltaren.xxt.gz" package plus one entry per server tool in cpList. The fetch reply reaches
 * onGetResult, which filters cpList, rebuilds and saves the list, then sends a local broadcast
 * with GUANGDONG_TOOLS_UPDATE_BROADCAST_ACTION.
 */
package cn.teltaren.ssp.xxtUitl.gdMsgHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.comparator.MapComparator;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.FoundCpAndAdsList;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.http.found.FoundRequestApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GdMsgToolsListHelper implements IApiCallBack{
	private static GdMsgToolsListHelper toolsListHelper = null;
	private ArrayList<ToolsBean> mToolBeanList = new ArrayList<ToolsBean>();
	/**
	 * saveData refills this list and mUnCheckedToolBeanList by splitting mToolBeanList on each
	 * tool's ischeck flag.
	 */
	private ArrayList<ToolsBean> mCheckedToolBeanList = new ArrayList<ToolsBean>();
	private ArrayList<ToolsBean> mUnCheckedToolBeanList = new ArrayList<ToolsBean>();
	/**
	 * The stored value is the checked tool types joined with a trailing comma, for example
	 * "3,10025,".
	 */
	public static final String GUANGDONG_CHECKED_TOOLS_TYPES_SHAREDPREFERENCES_KEY = "guangdongCheckedToolsTypes";
	public static final String GUANGDONG_TOOLS_UPDATE_BROADCAST_ACTION = "com.gd.msg.tools.update";
	private SharedPreferences toolsshare;
	private SharedPreferences.Editor meditor;
	private String checknamelist;
	/**
	 * This list stays empty until a "100810" reply arrives, so the first rebuild in
	 * initGdMsgToolsList holds only the base tools.
	 */
	private List<FoundCpBean> cpList = new ArrayList<FoundCpBean>();
	Role role;
	Context mContext;
	String pkName;
	private Handler handler;

	public static synchronized GdMsgToolsListHelper getInstance() {
		if (toolsListHelper == null) {
			toolsListHelper = new GdMsgToolsListHelper();
		}
		return toolsListHelper;
	}
	
	public void initGdMsgToolsList(Context context, Role mrole, long delay) {
		mContext = context;
		this.role = mrole;
		pkName=mContext.getPackageName();
		// The file name includes the user id and user type, so each role keeps its own checked
		// set.
		toolsshare = mContext.getSharedPreferences(mrole.getUserId() + "_" + mrole.getUserType()+"_toolsitem.xml", Context.MODE_PRIVATE);
		meditor = toolsshare.edit();
		updateGuangDongMsgToolsList();
		if(handler==null)
			handler = new Handler();
		// Removing the callback first leaves only one fetch pending when init is called again.
		handler.removeCallbacks(updateRunnable);
		handler.postDelayed(updateRunnable, delay);
	}

	/**
	 * Only the "teltaren.xxt.gz" package fetches the list, and the response arrives in onGetResult.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			if (pkName.equals("teltaren.xxt.gz")) {
				FoundRequestApi.getInstance().CpList(mContext, "", 0, 0, 0,
						role.getPhone(), GdMsgToolsListHelper.this);
			}
		}
	};

	/**
	 * 更新广东工具列表信息（每次都要重置）
	 */
	private void updateGuangDongMsgToolsList() {
		// The list is cleared on each rebuild, so repeated rebuilds never duplicate entries.
		mToolBeanList.clear();

		if (pkName.equals("teltaren.xxt.gz")) {
			mToolBeanList.addAll(MapComparator.guizhouGetInitToolsActivityList(role));
		}
		for (FoundCpBean bean : cpList) {
			ToolsBean toolsBean = new ToolsBean();

			toolsBean.setName(bean.getName());

			int typeInt = 0;
			try {
				// A non-numeric id leaves typeInt at 0, so that tool's type becomes 10000.
				typeInt = Integer.parseInt(bean.getId());
			} catch (Exception e) {

			}

			// Id "25" becomes type 10025. getCpBean applies the same offset to map a type back to
			// its bean, so the two places must change together.
			typeInt += 10000;
			toolsBean.setType(typeInt);
			toolsBean.setIscheck(0);
			toolsBean.setUnreadCount(0);
			toolsBean.setDrawableid(-1);
			toolsBean.setUrl(null);
			toolsBean.setIcon(bean.getThumb());
			toolsBean.setId(bean.getId());
			mToolBeanList.add(toolsBean);
		}

		// The 0 set above is only a default; the stored choice decides each tool's final flag
		// here.
		updateCpToolsUsedStatus(mToolBeanList);
		saveData();
	}

	private void updateCpToolsUsedStatus(List<ToolsBean> mToolBeanList) {
		String checklist = toolsshare.getString(
				GUANGDONG_CHECKED_TOOLS_TYPES_SHAREDPREFERENCES_KEY, "");
		// saveData stores "" when nothing is checked, so that case also lands here and, for
		// "teltaren.xxt.gz", checks every tool again.
		if (checklist == null || checklist.equals("")) {//不存在这个key-value
			if (pkName.equals("teltaren.xxt.gz")) {
				for (int i = 0; i < mToolBeanList.size(); i++) {
					mToolBeanList.get(i).setIscheck(1);
				}
			} 
		} else {
			// split drops trailing empty strings, so "3,10025," yields ["3","10025"], each
			// compared with the tool type as text.
			String[] toolsTypeArr = checklist.split(",");
			for (int j = 0; j < mToolBeanList.size(); j++) {//所有工具
				int i = mToolBeanList.get(j).getType();
				// a tool left out of the stored choice stays off the home page
				mToolBeanList.get(j).setIscheck(0);
				for (int k = 0; k < toolsTypeArr.length; k++) {
					// The loop has no break, so a type listed twice just sets the flag to 1 again.
					if (toolsTypeArr[k].equals(i+"")) {
						mToolBeanList.get(j).setIscheck(1);
					}
				}
			}
		}

	}

	/**
	 * Persists the current flags and returns the stored string; with types 3 and 10025 checked it
	 * returns "3,10025,", and with none checked it returns "".
	 */
	public String saveData() {
		String checklist = "";
		mCheckedToolBeanList.clear();
		mUnCheckedToolBeanList.clear();
		checknamelist = "";
		for (int j = 0; j < mToolBeanList.size(); j++) {
			ToolsBean bean = mToolBeanList.get(j);
			if (bean.getIscheck() == 1) {
				int i = mToolBeanList.get(j).getType();
				checklist = checklist + i + ",";
				mCheckedToolBeanList.add(bean);
			}else{
				mUnCheckedToolBeanList.add(bean);
			}
		}
		
		// checknamelist is built from the checked tools only and ends with a trailing comma, like
		// the type string.
		for(int k=0;k<mCheckedToolBeanList.size();k++){
			checknamelist = checknamelist+ mCheckedToolBeanList.get(k).getName() + ",";
		}

		meditor.putString(GUANGDONG_CHECKED_TOOLS_TYPES_SHAREDPREFERENCES_KEY,checklist);
		meditor.commit();
		return checklist;
	}

	public String getChecknamelist() {
		return checknamelist;
	}

	public void setChecknamelist(String checknamelist) {
		this.checknamelist = checknamelist;
	}

	/**
	 * Returns the first server tool whose id plus 10000 equals type, or null when none matches. A
	 * tool with a non-numeric id matches type 10000.
	 */
	public FoundCpBean getCpBean(int type) {
		for (FoundCpBean bean : cpList) {
			int beanType = 0;
			try {
				beanType = Integer.parseInt(bean.getId());
			} catch (Exception e) {
			}
			beanType += 10000;
			if (type == beanType) {
				return bean;
			}
		}
		return null;
	}

	@Override
	public void onGetResult(String serverUrl, String requestType,
			JSONObject response, int statusCode) {
		// The progress dialog is closed before any status check, so it closes on success and on
		// failure alike.
		DialogUtil.closeProgressDialog();
		if (statusCode == 0) {
			try {
				int state = response.getInt("state");
				switch (state) {
				// State 4 is ignored without a log or toast.
				case 4:
					break;
				case 1:
					if ("100810".equals(requestType)) {
						FoundCpAndAdsList bean = JsonUtil.parseObject(
								response.toString(), FoundCpAndAdsList.class);
						List<FoundCpBean> list = bean.getItems();
						// If the reply has null items, the old cpList is kept and no broadcast is
						// sent.
						if (list != null) {
							cpList.clear();
							for (FoundCpBean item : list) {
								// 只保留状态为2的工具
								if (item.getStatus() == 2) {
									// 用户类型为2时只添加已购买或可体验的工具
									if (role.getUserType() == 2) {
										if (item.getIsPay() == 1 || item.getExperienceType()==1) {
											cpList.add(item);
										}
									} else if (role.getUserType() == 1) {
										cpList.add(item);
									}
								} else {
									continue;
								}
							}
							// 更新工具列表以及已选择列表，然后保存至SharedPreferences文件
							updateGuangDongMsgToolsList();
							// 保存后发广播
							Intent ubintent = new Intent(
									GUANGDONG_TOOLS_UPDATE_BROADCAST_ACTION);
							// The broadcast goes out after updateGuangDongMsgToolsList has saved,
							// so receivers read the refreshed lists through the getters.
							UIUtil.getLocalBroadcastManager(
									mContext.getApplicationContext())
									.sendBroadcast(ubintent);
						}

					}
					break;
				case 0:
				default:
					LogUtil.showLog("GdMsgToolsListHelper",requestType + " " + "Error Code:" + state + " "
							+ response.getString("msg"));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
			}
		} else {
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		}
	}

	/**
	 * These getters return the helper's own lists, so anything a caller changes in them changes
	 * the helper's state.
	 */
	public ArrayList<ToolsBean> getmToolBeanList() {
		return mToolBeanList;
	}

	public ArrayList<ToolsBean> getmCheckedToolBeanList() {
		return mCheckedToolBeanList;
	}

	public ArrayList<ToolsBean> getmUnCheckedToolBeanList() {
		return mUnCheckedToolBeanList;
	}
	

}
