/*
 * Shows contact search results in one list that holds either groups or people. While the group
 * list is non-empty it wins, and each group is wrapped in a temporary ContactsInformation so that
 * one row layout and getItem serve both. refreshData fills the people and refreshGroupData the
 * groups; each call replaces its data and redraws. A person's buttons depend on formeIdentify and
 * on whether the row is the signed-in user. What the SMS button does depends on the contact's
 * xxtEnable and the current role's user type.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.XXTFinalString;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.listener.ChatButtonOnClickListener;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import contacts.cn.qtone.xxt.R;

/**
 * The search results of the contact screens: the groups found, or else the people found. A person
 * has a dial, a chat and an SMS button (formeIdentify 0), or a check box when people are being
 * picked (formeIdentify 1). The SMS button of a person who does not use the app (xxtEnable 0)
 * invites them by SMS (100211); the screen that shows the list gets the answer.
 */
public class ContactSearchAdapter extends XXTWrapBaseAdapter<ContactsInformation> {
	private final Context context;
	private final LayoutInflater inflater;
	private final int formeIdentify;
	private final int userType;
	/**
	 * Both lists start empty and are never set to null, which getCount, getItem and getView rely
	 * on when choosing between them.
	 */
	private List<ContactsInformation> people = new ArrayList<ContactsInformation>();
	private List<ContactsGroups> groups = new ArrayList<ContactsGroups>();

	public ContactSearchAdapter(Context context, Handler handler, String pkName, int formeIdentify, int userType) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.formeIdentify = formeIdentify;
		this.userType = userType;
	}

	/** The people found; null clears them. */
	public void refreshData(List<ContactsInformation> list) {
		// Passing people also clears the groups, since a non-empty group list would keep hiding
		// them; passing null clears the people but leaves any groups.
		people = list == null ? new ArrayList<ContactsInformation>() : list;
		if (list != null) {
			groups = new ArrayList<ContactsGroups>();
		}
		notifyDataSetChanged();
	}

	/** The groups found; they are listed instead of people. */
	public void refreshGroupData(List<ContactsGroups> list) {
		groups = list == null ? new ArrayList<ContactsGroups>() : list;
		notifyDataSetChanged();
	}

	/** The disabled groups found; null clears the groups shown. */
	public void refreshDisableGroupData(List<?> list) {
		// Only a null list has an effect: it empties the groups, so the people show again.
		if (list == null) {
			groups = new ArrayList<ContactsGroups>();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Groups take precedence: with 2 groups and 10 people found, the count is 2.
		return groups.isEmpty() ? people.size() : groups.size();
	}

	@Override
	public ContactsInformation getItem(int position) {
		if (groups.isEmpty()) {
			return people.get(position);
		}
		ContactsGroups group = groups.get(position);
		// A new row object is built on each call, carrying the group's name and type; the member
		// count goes into the student id field, which getView prints as "(n人)".
		ContactsInformation row = new ContactsInformation();
		row.setName(group.getName());
		row.setType(group.getType());
		row.setStudentId(group.getCount());
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_contact_expadapter, parent, false);
		}
		final ContactsInformation bean = getItem(position);
		final boolean group = !groups.isEmpty();
		// Marks the signed-in user's own row, matched by id and by the contact type the adapter
		// was built with; that row gets no dial, chat or SMS buttons.
		boolean self = bean.getId() == BaseApplication.getRole().getUserId() && bean.getType() == userType;
		TextView name = (TextView) convertView.findViewById(R.id.contactsName_tv);
		TextView stuName = (TextView) convertView.findViewById(R.id.contactsStuName_tv);
		TextView sort = (TextView) convertView.findViewById(R.id.contactSort_tv);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.contacts_radioButton);
		View msg = convertView.findViewById(R.id.contacts_msg);
		View chat = convertView.findViewById(R.id.contacts_chat);
		View phone = convertView.findViewById(R.id.contacts_phone);
		name.setText(bean.getName());
		((TextView) convertView.findViewById(R.id.contactMoodState_tv)).setText(group ? "" : bean.getSignature());
		// The second label is the member count for a group, the child's name in brackets for a
		// parent (type 2), and nothing otherwise.
		stuName.setText(group ? "(" + bean.getStudentId() + "人)" : bean.getType() == 2 ? "(" + bean.getStuName() + ")" : "");
		// Type 1 is labelled teacher, 2 parent and any other type student; groups get the group
		// label.
		sort.setText(group ? "群组" : bean.getType() == 1 ? "老师" : bean.getType() == 2 ? "家长" : "学生");
		// Groups and contacts without a usable avatar URL get the default face; the null
		// displayImage call first detaches any earlier avatar load from the recycled view.
		if (!group && bean.getAvatarThumb() != null && UIUtil.isUrl(bean.getAvatarThumb())) {
			ImageLoader.getInstance().displayImage(bean.getAvatarThumb(), (CircleImageView) convertView.findViewById(R.id.contacts_icon));
		} else {
			ImageLoader.getInstance().displayImage(null, (CircleImageView) convertView.findViewById(R.id.contacts_icon));
			((CircleImageView) convertView.findViewById(R.id.contacts_icon)).setImageResource(R.drawable.contact_face);
		}
		// The check box only mirrors bean.isCheck(); because it takes no taps or focus, taps reach
		// the list row instead.
		check.setClickable(false);
		check.setFocusable(false);
		check.setChecked(bean.isCheck());
		// Check boxes show only in pick mode (1) and buttons only in plain mode (0), never on
		// groups; any other mode shows neither.
		check.setVisibility(formeIdentify == 1 && !group ? View.VISIBLE : View.GONE);
		int buttons = formeIdentify == 0 && !group && !self ? View.VISIBLE : View.GONE;
		msg.setVisibility(buttons);
		chat.setVisibility(buttons);
		phone.setVisibility(buttons);
		// Contacts who do not use the app (xxtEnable 0) get the SMS icon recoloured with ENBLERGB.
		msg.setBackgroundDrawable(bean.getXxtEnable() == 0
				? ImageUtil.changeDrawableColor(context, R.drawable.contact_smsg_ico, XXTFinalString.ENBLERGB)
				: context.getResources().getDrawable(R.drawable.contact_smsg_ico));
		// Listeners are set again on every bind; otherwise a recycled row would keep acting on the
		// contact it showed before.
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone())));
			}
		});
		chat.setOnClickListener(new ChatButtonOnClickListener(context, bean));
		msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A non-user is invited through MsgRequest, with the hosting context as callback
				// when it implements IApiCallBack; otherwise a toast only says the person has not
				// signed up.
				if (bean.getXxtEnable() == 0) {
					if (context instanceof IApiCallBack) {
						ContactsRequestApi.getInstance().MsgRequest(context, bean.getId(), (IApiCallBack) context);
					} else {
						Toast.makeText(context, bean.getName() + "还未开通和校园", Toast.LENGTH_SHORT).show();
					}
				} else if (BaseApplication.getRole().getUserType() == 2 || BaseApplication.getRole().getUserType() == 3) {
					// Parents (2) and type-3 roles get the system SMS composer, filled with the
					// contact's number.
					Intent sms = new Intent(Intent.ACTION_VIEW);
					sms.putExtra("address", bean.getPhone());
					sms.setType("vnd.android-dir/mms-sms");
					context.startActivity(sms);
				} else {
					// Other roles open the app's send-message screen, given the whole contact
					// under personContacts; the context is cast to Activity here.
					Bundle bundle = new Bundle();
					bundle.putSerializable("personContacts", bean);
					IntentProjectUtil.startActivityByActionName((Activity) context, IntentStaticString.SendMsgAndSmsActivityStr, bundle);
				}
			}
		});
		return convertView;
	}
}
