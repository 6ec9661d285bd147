/*
 * Routes taps on the function tool grid to screens by the tool's integer type. onItemClick stops
 * user id 112 and user type 4 with a toast. Otherwise it reads the ToolsBean from the tapped
 * view's holder tag and passes its type to the static mStartActivity. That method clears the
 * unread count for the type and then walks an if-else chain that starts an activity or a browser
 * page. For user type 1, several types first fetch the class list through getClassesByType and
 * carry on in its callback. The static pkName, set by the constructor, limits types 4, 5 and 8 to
 * one package.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import cn.teltaren.ssp.http.HttpException;
import cn.teltaren.ssp.http.HttpResponse;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.gdMsgHelper.GdMsgToolsListHelper;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.statical.CountUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.GuangdongToolsAdapterViewHolder;
import cn.teltaren.xxt.bean.ClassGroup;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.H5Item;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.setting.SettingApi;
import cn.teltaren.xxt.http.statistics.StatisticsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.PhotoAlbumActivity;
import cn.teltaren.xxt.view.AppInfoSelectDialog;

import java.util.List;

/**
 * 功能工具栏点击事件处理
 * 
 */
public class GdHuDongMsgToolsListener implements AdapterView.OnItemClickListener {
	private Context mContext;
	private Role role = null;
	private int userType;
	private MsgDBHelper msgDBHelper = null;
    /**
     * Static and set only in the constructor, so types 4, 5 and 8 read it only after some listener
     * has been built.
     */
    public static String pkName;
	public GdHuDongMsgToolsListener(Context context, Role role) {
		mContext = context;
		this.role = role;
		// role must be non-null, since its user type is read here.
		userType = role.getUserType();
		pkName = mContext.getPackageName();
		// If the helper cannot be obtained, the error is printed and msgDBHelper stays null.
		try {
    		msgDBHelper = MsgDBHelper.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, final View viewSub, int position,
			long arg3) {
		if (role.getUserId() == 112 || role.getUserType() == 4) {
			ToastUtil.showToast(mContext, "注册为和校园用户即可使用");
			return;
		}
		// The tapped view's tag must be a GuangdongToolsAdapterViewHolder, or this cast fails.
		GuangdongToolsAdapterViewHolder holder = (GuangdongToolsAdapterViewHolder) viewSub.getTag();
		ToolsBean item = holder.getToolsBean();
		mStartActivity(mContext, role, item.getType());
	}

	/**
	 * Branch order matters: types of 10000 and up are caught before 16, and the type >= 30 branch
	 * takes every remaining type from 30 to 9999. Branches 8, 14, 17, 27 and 29 are still reached
	 * only because they sit below 30.
	 */
	public static void mStartActivity(Context context,Role role,int type) {
		MsgDBHelper msgDBHelper = null;
        try {
    		msgDBHelper = MsgDBHelper.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Type 5 never touches the unread count. If the helper is null, no type updates it.
        if(msgDBHelper!=null&&type!=5){
        	msgDBHelper.updateUnRead(type);
        }
        if (type == 15) { // 学校班圈

			// This check reads the application's current role, while branches such as 9 and 16
			// read the role argument.
			if(BaseApplication.getRole().getUserType() == 1){
				getClassesByType(context,role,15);
			}else{
			  // The context must be an Activity for the action name lookup.
			  Intent i = new Intent(IntentProjectUtil.getActionName((Activity)context, IntentStaticString.HomeSchooleRingActivityStr).toString());
			  i.putExtra("themeIndex", 0);
			  i.putExtra("isTeacher", false);
			  i.putExtra("themeName", "班圈");
			  context.startActivity(i);
			}
		}  else if(type == 41){// 成长树
      	   Intent i = new Intent(context, BrowserActivity.class);
      	   // The growth tree page takes city, user id, role type, session, class, school and phone
      	   // as query parameters, and fromType 1 goes in the extras.
      	   i.putExtra("url", URLHelper.ROOT_URL +"/site/growtree/index?CityId="+role.getAreaAbb()+"&UserId="
				+role.getUserId()+"&RoleType="+role.getUserType()+"&Session="+BaseApplication.getSession()+"&classId="+role.getClassId()+"&schoolId="+role.getSchoolId()+"&phone="+role.getPhone());
      	   Bundle bundle = new Bundle();
      	   bundle.putInt("fromType", 1);
      	   bundle.putString("title", "成长树");
      	   i.putExtras(bundle);
		   context.startActivity(i);
        } else if(type == 10){  // 班级相册
			if(BaseApplication.getRole().getUserType() == 1){
				getClassesByType(context,role,10);
			}else{
				IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.GDAlbumTeacherCenterActivtiy);
			}
		} else if(type == 46){  //  我的联系人
			IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.GroupContactsActivityStr);
		} else if (type == 42) {   // 班级公告
			// The class notice opens only when the role has a class id above 0. Otherwise the tap
			// does nothing.
			if(role.getClassId() > 0) {
				Bundle bundle = new Bundle();
				bundle.putLong("classId", role.getClassId());
                bundle.putString("className", role.getClassName());
                IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.ClassInformationActivityStr,bundle);
			}
		} else if(type == 5){  //  布置作业
			// Only the "teltaren.xxt.gz" package handles this tool. In other packages the tap does
			// nothing.
			if(pkName.equals("teltaren.xxt.gz")){
				IntentProjectUtil.startActivityByActionName((Activity)context,IntentStaticString.GZCreateHomeworkActivity);
			}
		} else if(type == 47){   // 教育巴士
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url","http://" + ShareData.getInstance().getConfigRead().getAddress()
            +"/mobile/educationBus.do?action=educationBus&abb="
            +role.getAreaAbb()+"&userId="+role.getUserId()+"&userType="+role.getUserType()+"&type=6");
			context.startActivity(intent);
		} else if(type == 4){  //  家校通知
			if(pkName.equals("teltaren.xxt.gz")){
				Bundle bundle = new Bundle();
				// Opens the notice creation screen with currentTab set to 1.
				bundle.putInt("currentTab", 1);
				IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.GZTeacherCreateMsgNotifyActivity,bundle);
			}
		} else if(type == 7) {   // 活动
			IntentProjectUtil.startActivityByActionName(
			        (Activity) context,
			        IntentStaticString.HuoDongListActivity);
		} else if (type == 9) {  // 家长成绩单
			// 成绩查询
			if (role.getUserType() == 1) {
				getClassesByType(context,role,9);
			} else {
				Intent i = new Intent(context, BrowserActivity.class);
				if (role == null) {
					IntentProjectUtil.startActivityByActionName((Activity) context, IntentStaticString.LoginActivityStr);
				} else {
					// If no H5 item has id "3", the browser still opens with an empty url.
					i.putExtra("url", h5Url(role, "3"));
					i.putExtra("title", "成绩查询");
					context.startActivity(i);
				}
			}
		} else if (type == 43) {  // 课程表
			Intent i = new Intent(context, BrowserActivity.class);
			if (role == null) {
				IntentProjectUtil.startActivityByActionName((Activity) context, IntentStaticString.LoginActivityStr);
			} else {
				// The timetable uses H5 item id "2". With no match, the browser opens with an
				// empty url.
				i.putExtra("url", h5Url(role, "2"));
				i.putExtra("title", "课程表");
				context.startActivity(i);
			}
		} else if (type >= 10000) {
			//所有h5页面，详情页面
			FoundCpBean cp =GdMsgToolsListHelper.getInstance().getCpBean(type);
			StudyCpListViewOnItemClickListener foundCpListener=new StudyCpListViewOnItemClickListener(context);				
			foundCpListener.cpLoginProcess(cp,null);
		}  else if (type == 16) {  //投票
		    if(role.getUserType() == 1){
				getClassesByType(context,role,16);
			}else{
				IntentProjectUtil.startActivityByActionName((Activity)context,IntentStaticString.VoteListActivityStr);
			}
		}else if (type >= 30) {  //教育局专区
			if (role == null) {
				IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.LoginActivityStr);
			} else {
				Intent i = new Intent(context, BrowserActivity.class);
				String url = "";
				List<H5Item> html5Items = role.getHtml5Items();
				if (html5Items!=null) {
					for (H5Item item : html5Items ) {
						if (item.getId().equals("5")) {
							url = item.getUrl();
						}
					}
				}
				i.putExtra("url", url);
				i.putExtra("title", "教育局专区");
				context.startActivity(i);
			}
		}else if(type == 8){  //考勤
			if (pkName.equals("teltaren.xxt.gz")) {
				try {
					// Clears the attendance unread count and broadcasts MESSAGEDBCHANGET locally
					// before opening the teacher screen (user type 1) or the parent screen. Any
					// exception is printed and stops the rest of the steps.
					MsgDBHelper.getInstance().updateUnReadPinganE();
					Intent i = new Intent();
					i.setAction(ModuleBroadcastAction.MESSAGEDBCHANGET);
					UIUtil.getLocalBroadcastManager(context.getApplicationContext()).sendBroadcast(i);
					if (role.getUserType() == 1) {
						IntentProjectUtil.startActivityByActionName((Activity)context,IntentStaticString.TeacherAttendanceActivityStr);
					} else{
						IntentProjectUtil.startActivityByActionName((Activity)context,IntentStaticString.ParentAttendanceDetailActivityStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(type == 14){  //共享资料
			IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.ShareDocumentListActivityStr);
		} else if (type == 17) {  // 食谱
		    if(role.getUserType() == 1){
			    getClassesByType(context,role,17);
		    }else{
		    	// 统计
		    	sendMessage(context, role, "user_view_cookbook","2",1,"2","1");
		    	CountUtil.onEvent(context, "user_view_cookbook");
		        Intent intent = new Intent(context, BrowserActivity.class);
		        intent.putExtra("url", URLHelper.ROOT_URL +"/site/meal/index?CityId="+role.getAreaAbb()+"&UserId="
						+role.getUserId()+"&RoleType="+role.getUserType()+"&Session="+BaseApplication.getSession());
		        intent.putExtra("title", "食谱");
		        Bundle bundle = new Bundle();
		        bundle.putInt("fromType", 1);
		        intent.putExtras(bundle);
		        context.startActivity(intent);
		    }
		} else if(type == 27) { // 安全护卫
			Bundle bundle = new Bundle();
			// The safety screen is started with an empty bundle.
			IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.SafetyGuardActivityStr,bundle);
		} else if(type == 29) {  // 在线专家
			Bundle bundle = new Bundle();
			// id and appId are both "81", and type carries 29 into the found browser.
			bundle.putString("id", "81");
			bundle.putString("appId", "81");
			bundle.putString("name", "在线专家");
			bundle.putInt("type", type);
			IntentProjectUtil.startActivityByActionName((Activity)context, IntentStaticString.FoundBrowserActivityStr,bundle);
		}
	}
	/**
	 * 打开另一个webview
	 * 
	 * @param url
	 * @param title
	 */
	private void gotoBrowser(String url, String title) {
		// FLAG_ACTIVITY_NEW_TASK lets the start work even when mContext is not an Activity.
		Intent i = new Intent(mContext, BrowserActivity.class);
		i.putExtra("url", url);
		i.putExtra("type", 1);
		i.putExtra("title", title);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/**
	 * 
	 * 跳转到另一个webview
	 */
	private void startFoundBrowserActivity(String id, String name) {
		// type is fixed at 1, and mContext must be an Activity for the action name start.
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("name", name);
		bundle.putInt("type", 1);

        IntentProjectUtil.startActivityByActionName((Activity)mContext, IntentStaticString.FoundBrowserActivityStr,bundle);
	}
	/** The URL of the role's first H5 item with this id, or "" when none has it. */
	private static String h5Url(Role role, String id) {
		if (role.getHtml5Items() != null) {
			for (H5Item item : role.getHtml5Items()) {
				if (item.getId().equals(id)) {
					return item.getUrl();
				}
			}
		}
		return "";
	}

	  /**
	   * Shows a progress dialog and fetches the class list. The dialog is closed on success and on
	   * failure. A failure shows the error message.
	   */
	  private static void  getClassesByType(final Context context,final Role role,final int Type){
	    	DialogUtil.showProgressDialog(context, "加载中,请稍候...");
			// The arguments are final so the anonymous callback can read them, since Type is used
			// only when the response arrives.
			SettingApi.getInstance().getClassList(context, new IApiCallBack() {
				
				@Override
				public void onSuccess(HttpResponse response) {
					DialogUtil.closeProgressDialog();
					// fastjson parses the result string as a JSON list of ClassGroup.
					final List<ClassGroup> classes = JSON.parseObject(response.getResult(), new TypeReference<List<ClassGroup>>() {}.getType());
					// A teacher with classes goes on (with several, the tool asks which class). A
					// null or empty list shows the "no class info" toast.
					if(classes!=null&& classes.size() >= 1){
						   // The select dialog is built from the fetched classes. Cases 17, 15, 10
						   // and 16 call its methods, but case 9 does not.
						   AppInfoSelectDialog appInfoSelectDialog = new AppInfoSelectDialog(classes);
		  					Bundle bundle = new Bundle();
							// Only types 17, 15, 10, 16 and 9 have a case. Any other type does
							// nothing after the dialog closes.
							switch(Type){
							// Case 9 does not use the fetched classes and opens the same score
							// page as the non-teacher path.
							case 9:   // 成绩查询
								Intent scoreIntent = new Intent(context, BrowserActivity.class);
								scoreIntent.putExtra("url", h5Url(role, "3"));
								scoreIntent.putExtra("title", "成绩查询");
								context.startActivity(scoreIntent);
								break;
							case 17:   // 食谱
								 // Counts the visit through the dialog, then opens the same meal
								 // URL that the non-teacher path builds.
								 appInfoSelectDialog.countCookbookVisit(context);
						        Intent intent = new Intent(context, BrowserActivity.class);
		  				        intent.putExtra("url", URLHelper.ROOT_URL +"/site/meal/index?CityId="+role.getAreaAbb()+"&UserId="
		  								+role.getUserId()+"&RoleType="+role.getUserType()+"&Session="+BaseApplication.getSession());
		  				        intent.putExtra("title", "食谱");
		  				        Bundle mbBundle = new Bundle();
		  				        mbBundle.putInt("fromType", 1);
		  				        intent.putExtras(mbBundle);
		  				        context.startActivity(intent);					
								break;
							case 15:    // 班圈
								 appInfoSelectDialog.goToHomeSchoolRing(context, bundle);
								break;
							case 10 :  //班级相册
								  appInfoSelectDialog.goToPhotoizePublishActivity(context,PhotoAlbumActivity.FROM_HOMESCHOOLRING,bundle);
								break;
							case 16:  //投票
								 appInfoSelectDialog.goToVoteList(context);
								break;
							}
			
					}
					else{
							ToastUtil.showToast(context, "暂无班级信息,不能跳转页面");
					}
						
			
				}
				
				@Override
				public void onFault(HttpException e, String msg) {
					DialogUtil.closeProgressDialog();
					// A null or empty message falls back to the generic request-failed string.
					ToastUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.toast_request_fail) : msg);
				}
			});
	    }
	  
	     /**
	      * Sends one statistics event with fixed 103 and "1" arguments and callbacks that ignore
	      * the outcome. The branches differ only in the boolean passed: true when role is null,
	      * false otherwise.
	      */
	     static void sendMessage(final Context context, Role role, String id,
	    			String chatType, int serviceType, String UserType, String appType) {
			if (role == null) {
				StatisticsRequestApi.getInstance().getStatisticsApi(context,
	    			true,103, chatType, "1", id, serviceType,
	    			UserType, appType, "", new IApiCallBack() {

	    				@Override
					public void onSuccess(HttpResponse response) {

	    				}

	    				@Override
					public void onFault(HttpException e, String err) {

	    				}
	    			});

	    	} else {
	    		StatisticsRequestApi.getInstance().getStatisticsApi(context,
	    			false, 103, chatType, "1", id, serviceType,
	    			UserType, appType, "", new IApiCallBack() {
	    				@Override
					public void onSuccess(HttpResponse response) {

	    				}

	    				@Override
					public void onFault(HttpException e, String err) {

	    				}
	    			});
		   }
    }

}
