/*
 * Click handler for a contact's phone button. Taps that pass the double-click guard call the
 * static phoneBtOnClickCallBack, which opens the dialer with the contact's number in one package
 * only. The class also offers static helpers to show a call pop-up at the bottom of the activity
 * window and to open a URL in the browser activity with an id extra.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import cn.teltaren.ssp.xxtUitl.customView.BtnClickUtils;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.view.CallCtdPopuWindow;

public class PhoneButtonOnClickListener implements View.OnClickListener{
	
	private Context mContext;
	private ContactsInformation contactsInfor;
	public PhoneButtonOnClickListener(Context mContext,ContactsInformation contactsInfor){
		this.mContext=mContext;
		this.contactsInfor=contactsInfor;
	}
	
	@Override
	public void onClick(View v) {
		if(!BtnClickUtils.isFastDoubleClick()){//防止快速点击
			phoneBtOnClickCallBack(mContext, contactsInfor);
		}
	}
	
	
	public static void phoneBtOnClickCallBack(Context mContext,ContactsInformation contactsInfor){
		BaseApplication.getRole();
		// Only the "teltaren.xxt.gz" package dials. ACTION_DIAL only opens the dialer with the number
		// filled in and does not place the call.
		if (mContext.getPackageName().equals("teltaren.xxt.gz")) {
			// The number is appended after "tel:" as it stands, so contactsInfor must be non-null.
			mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactsInfor.getPhone())));
		}

		
	
	}
	
	/**
	 * 初始化pop菜单
	 */
	public static void initMorePopuMenu(final Context mContext,ContactsInformation contactsInfor) {
		CallCtdPopuWindow mMorePop = new CallCtdPopuWindow(mContext,contactsInfor);
		// The context must be an Activity, because its window's decor view anchors the pop-up,
		// centered horizontally at the bottom with no offset.
		mMorePop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * 打开另一个webview
	 * 
	 * @param url
	 * @param id
	 */
	private static void gotoWebView(Context mContext,String url,String id) {
		
		Intent i = new Intent(mContext, BrowserActivity.class);
		i.putExtra("url", url);
		i.putExtra("type", 1);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("id", id);
		mContext.startActivity(i);

	}


}
