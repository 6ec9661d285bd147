/*
 * Renders one row per interaction channel (homework, message notify, notice, group chat) from
 * string maps keyed "context", "name", "image", "unRead" and "type". getView binds the text and
 * icon, and shows the divider and create button only when the current Role has user type 1. It
 * also picks the create-button image by type and stores that type as the tag of both clickable
 * areas. The two click listeners read the tag back to choose which screen to start, either by
 * action name through IntentProjectUtil or directly as GroupAndOneListActivity.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.GroupAndOneListActivity;
import cn.teltaren.xxt.utils.MsgUtils;
import cn.teltaren.xxt.view.CircleImageView;

import java.util.List;
import java.util.Map;

import msg.cn.qtone.xxt.R;

public class JXHudongMsgAdapter extends BaseAdapter {
	private List<Map<String, String>> list;
	private LayoutInflater inflater;
	Context mContext;
	private int userLevel ;
	private String pkName ;

	public JXHudongMsgAdapter(Context mContext,
			List<Map<String, String>> list) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		// Role level and package name are read once, at construction; a null role from
		// BaseApplication would throw here.
		userLevel = BaseApplication.getRole().getLevel() ;
		pkName = BaseApplication.getShareData().getConfigRead().getPkName();
	}

	public int getCount() {
		// A null list counts as empty, so the adapter can exist before any data arrives.
		return list != null ? list.size() : 0;
	}

	/**
	 * Only the reference is swapped; rows change after the next notifyDataSetChanged.
	 */
	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

	public Map<String, String> getItem(int location) {
		// Returns null for a null list; an out-of-range location throws from List.get.
		return list != null ? list.get(location) : null;
	}

	public long getItemId(int location) {
		return location;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jx_hudong_new_msg_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.hudongNewcontent = (TextView) convertView
					.findViewById(R.id.jx_hudongNewcontent);
			viewHolder.hudongNewMsgName = (TextView) convertView
					.findViewById(R.id.jx_hudongNewMsgName);
			viewHolder.hudong_icon = (CircleImageView) convertView
					.findViewById(R.id.jx_hudong_newMsg_icon1);
			viewHolder.unread_count = (TextView) convertView
					.findViewById(R.id.unread_count);
			viewHolder.creatBtn = (ImageView)convertView.findViewById(R.id.jx_creat_btn) ;
			viewHolder.view_line = (View)convertView.findViewById(R.id.view_line) ;
			viewHolder.msgToolLinear = (LinearLayout)convertView.findViewById(R.id.jx_msg_list_layout) ;
			viewHolder.creatBtnLinear = (LinearLayout)convertView.findViewById(R.id.jx_creat_btn_layout) ;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> mp = getItem(position);
		viewHolder.hudongNewcontent.setText(mp.get("context"));
		viewHolder.hudongNewMsgName.setText(mp.get("name"));
		// "image" must hold a decimal drawable resource id; if it is missing or not numeric,
		// parseInt throws and the row cannot be built.
		viewHolder.hudong_icon
				.setImageResource(Integer.parseInt(mp.get("image")));
		String unReadCount = mp.get("unRead");
		int count;
		if (null != unReadCount && !"".equals(unReadCount)
				&& !"0".equals(unReadCount)) {
			try {
				count = Integer.valueOf(unReadCount);
			} catch (Exception e) {
				e.printStackTrace();
				count = -1;
			}
		}
		// User type 1 shows the divider and create button, and any other type hides them; with a
		// null role the recycled row keeps its earlier visibility.
		if(null != BaseApplication.getRole()){
			if(BaseApplication.getRole().getUserType() != 1){
				viewHolder.view_line.setVisibility(View.GONE) ;
				viewHolder.creatBtn.setVisibility(View.GONE) ;
			}else{
				viewHolder.view_line.setVisibility(View.VISIBLE) ;
				viewHolder.creatBtn.setVisibility(View.VISIBLE) ;
			}
		}
		// "type" must be present, because a null value throws on equals. A type outside the four
		// known ones keeps the recycled row's earlier create image and unread visibility.
		viewHolder.type = mp.get("type");
		if(viewHolder.type.equals(MsgUtils.HOME_WORK)){
			viewHolder.creatBtn.setImageResource(R.drawable.jx_hudong_creat_homework) ;
			viewHolder.unread_count.setVisibility(View.INVISIBLE) ;
		}else if(viewHolder.type.equals(MsgUtils.MSG_NOTIFY)){
			viewHolder.unread_count.setVisibility(View.INVISIBLE) ;
			viewHolder.creatBtn.setImageResource(R.drawable.jx_hudong_creat_inform) ;
		}else if(viewHolder.type.equals(MsgUtils.NOTIFY)){
			viewHolder.unread_count.setVisibility(View.INVISIBLE) ;
			viewHolder.creatBtn.setImageResource(R.drawable.jx_hudong_creat_notic) ;
		}else if(viewHolder.type.equals(MsgUtils.GROUP_CHAT)){
			viewHolder.unread_count.setVisibility(View.INVISIBLE) ;
			viewHolder.creatBtn.setImageResource(R.drawable.jx_hudong_creat_msg) ;
		}
		// Tagging both areas with the type lets each listener decide by the tag on the clicked
		// view rather than by position.
		viewHolder.msgToolLinear.setTag(viewHolder.type) ;
		viewHolder.creatBtnLinear.setTag(viewHolder.type) ;
		viewHolder.msgToolLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(arg0.getTag().toString().equals(MsgUtils.HOME_WORK)){
					// The Activity cast requires this adapter to be built with an Activity
					// context.
					IntentProjectUtil.startActivityByActionName((Activity)mContext,IntentStaticString.HomeworkListActivityStr) ;
				}else if(arg0.getTag().toString().equals(MsgUtils.MSG_NOTIFY)){
					// For message notify, user type 1 opens the teacher list; anyone else, or a
					// null role, gets GroupAndOneListActivity with sendType "4".
					Role role = BaseApplication.getRole() ;
					if(null != role && role.getUserType() == 1){
						IntentProjectUtil.startActivityByActionName((Activity)mContext,IntentStaticString.TeacherMsgNotifyListActivityStr) ;
					}else {
						Intent intent = new Intent();
						intent.putExtra("sendType", "4");
						intent.setClass(mContext,
								GroupAndOneListActivity.class);
						mContext.startActivity(intent) ;
					}
				}else if(arg0.getTag().toString().equals(MsgUtils.NOTIFY)){
					try {
						// Announcements are marked read before the broadcast, so receivers of
						// MESSAGEDBCHANGET see the updated database; any failure is printed and
						// the notice screen is not opened.
						MsgDBHelper.getInstance().updateUnReadGonggao();
						Intent databroadIntent = new Intent() ;
						databroadIntent.setAction(ModuleBroadcastAction.MESSAGEDBCHANGET) ;
						UIUtil.getLocalBroadcastManager(mContext.getApplicationContext()).sendBroadcast(databroadIntent);
						IntentProjectUtil.startActivityByActionName((Activity)mContext, IntentStaticString.SchoolNoticeActivity) ;
					} catch (Exception e) {
						e.printStackTrace() ;
					}
				}else if(arg0.getTag().toString().equals(MsgUtils.GROUP_CHAT)){
					Intent intent = new Intent();
					intent.setClass(mContext, GroupAndOneListActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		// The create area opens the matching create screen for each type, while group chat opens
		// the same list as the row click.
		viewHolder.creatBtnLinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(arg0.getTag().toString().equals(MsgUtils.HOME_WORK)){
					IntentProjectUtil.startActivityByActionName((Activity)mContext,IntentStaticString.HomeworkCreateActivity) ;
				}else if(arg0.getTag().toString().equals(MsgUtils.MSG_NOTIFY)){
					IntentProjectUtil.startActivityByActionName((Activity)mContext,IntentStaticString.TeacherCreateMsgNotifyActivity) ;
				}else if(arg0.getTag().toString().equals(MsgUtils.NOTIFY)){
					IntentProjectUtil.startActivityByActionName((Activity)mContext,IntentStaticString.CreatSchoolNoticeActivity) ;
				}else if(arg0.getTag().toString().equals(MsgUtils.GROUP_CHAT)){
					Intent intent = new Intent();
					intent.setClass(mContext, GroupAndOneListActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		String content = mp.get("context");
		viewHolder.hudongNewcontent.setText(content);
		return convertView;
	}

	/**
	 * Static so it holds no reference to the adapter; it caches the row's views plus its current
	 * type, which getType exposes.
	 */
	public static class ViewHolder {
		TextView hudongNewMsgName, hudongNewcontent, unread_count;
		CircleImageView hudong_icon;
		ImageView creatBtn ;
		LinearLayout msgToolLinear ;
		LinearLayout creatBtnLinear ;
		View view_line ;
		String type ;
		public String getType() {
			return type;
		}
	}
}
