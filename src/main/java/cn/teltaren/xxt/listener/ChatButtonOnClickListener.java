/*
 * Click handler that opens the chat screen for one contact. Taps that pass the double-click guard
 * hand the stored context and contact to the static helper. The helper puts the contact in a
 * bundle under "personContacts" and starts the activity named by the chat action string.
 */
package cn.teltaren.xxt.listener;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.ssp.xxtUitl.customView.BtnClickUtils;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.ui.BaseApplication;

public class ChatButtonOnClickListener implements View.OnClickListener{
	private Context mContext;
	private ContactsInformation contactsInfor;
	public ChatButtonOnClickListener(Context mContext,ContactsInformation contactsInfor){
		this.mContext=mContext;
		this.contactsInfor=contactsInfor;
	}
	@Override
	public void onClick(View v) {
		if(!BtnClickUtils.isFastDoubleClick()){
			chatBtOnClickCallBack(mContext, contactsInfor);
		}
	}
	
	
	public static void chatBtOnClickCallBack(Context mContext,ContactsInformation contactsInfor){
		BaseApplication.getRole();
		mContext.getPackageName();
		Bundle bundle = new Bundle();
        bundle.putSerializable("personContacts", contactsInfor);
        // The context must be an Activity, or this cast throws ClassCastException.
        IntentProjectUtil.startActivityByActionName((Activity) mContext, IntentStaticString.ChatActivityStr,bundle);
		
	}

}
