/*
 * Sorts maps in descending order of a numeric "time" string and builds the default message-center,
 * class-group and tool lists for a role. When a role is null, these builders fall back to
 * BaseApplication.getRole(), and the role's user type picks which fixed entries are added. The
 * message and class-group builders store their result in public static fields, by reference, so
 * the last call wins and callers share one list. InitUnRead sets each tool's unread flag by
 * matching tool type against the sendType of unread records from MsgDBHelper.
 */
package cn.teltaren.ssp.xxtUitl.comparator;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

/**
 * app最近动态列表，按照【时间动态】降序排列
 * 
 */
public class MapComparator implements Comparator<Map<String, String>> {
	/**
	 * Shared message-center list, replaced by GetInitMsgList, GetNewMsgListForTeacher and
	 * GetNewMsgListForParent. It holds the caller's list object itself, so later changes to that
	 * list show here too.
	 */
	public static ArrayList<SendGroupsMsgBean> currentsendmsgandsmsbean = new ArrayList<SendGroupsMsgBean>();
	/**
	 * Shared class-group list, replaced on each GetInitClassGroupList call.
	 */
	public static ArrayList<SendGroupsMsgBean> classgroupsendmsgandsmsbean = new ArrayList<SendGroupsMsgBean>();
	public static ArrayList<ToolsBean> mtoolbeanlist = new ArrayList<ToolsBean>();

	@Override
	public int compare(Map<String, String> object1,
			Map<String, String> object2) {
		// A missing time counts as "0", so such maps sort after any positive time. An empty or
		// non-numeric value makes Long.parseLong throw NumberFormatException.
		String time1 = object1.get("time");
		if (time1 == null) {
			time1 = "0";
		}
		String time2 = object2.get("time");
		if (time2 == null) {
			time2 = "0";
		}
		long _dateTime1 = Long.parseLong(time1);
		long _dateTime2 = Long.parseLong(time2);
		// Returning 1 when the first time is smaller puts later times first. For times 100 and 200
		// it returns 1, so 200 sorts ahead. Comparing with < and == instead of subtracting avoids
		// long overflow.
		if (_dateTime1 < _dateTime2) {
			return 1;
		} else if (_dateTime1 == _dateTime2) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 以传入的缓存列表作为教师端当前消息列表
	 * 
	 * @param allsendmsglist
	 * @param msglistcache
	 * @return 当前消息列表
	 */
	public static ArrayList<SendGroupsMsgBean> GetNewMsgListForTeacher(
			ArrayList<SendGroupsMsgBean> allsendmsglist,
			ArrayList<SendGroupsMsgBean> msglistcache) {
		// allsendmsglist is not read. The static field is set to the cache list itself.
		currentsendmsgandsmsbean = msglistcache;
		return currentsendmsgandsmsbean;
	}

	/**
	 * 以传入的缓存列表作为家长端当前消息列表
	 * 
	 * @param allsendmsglist
	 * @param msglistcache
	 * @return 当前消息列表
	 */
	public static ArrayList<SendGroupsMsgBean> GetNewMsgListForParent(
			ArrayList<SendGroupsMsgBean> allsendmsglist,
			ArrayList<SendGroupsMsgBean> msglistcache) {
		// Same body as the teacher version: the cache list becomes the shared current list.
		currentsendmsgandsmsbean = msglistcache;
		return currentsendmsgandsmsbean;
	}

	/**
	 * 初始化 通讯内容
	 * 
	 * @param role
	 * @return
	 */
	public static ArrayList<SendGroupsMsgBean> GetInitMsgList(Role role) {
		ArrayList<SendGroupsMsgBean> msgCenterList = new ArrayList<SendGroupsMsgBean>();
		Role newrole = null;
		// If role is null and the application role is also null, the getUserType call below throws
		// NullPointerException.
		if (role == null) {
			newrole = BaseApplication.getRole();
		} else {
			newrole = role;
		}
		// User type 1 gets two entries: notices with sendType 4 and shared materials with sendType
		// 14. Any other type gets five entries: homework 5, notices 4, discussion group 40, shared
		// materials 14 and vote 16. Every entry starts with unread count "0".
		if (newrole.getUserType() == 1) {
			SendGroupsMsgBean persionNotic = new SendGroupsMsgBean();
			persionNotic.setContent("暂时未收到新通知~");
			persionNotic.setTitle("收到的通知");
			persionNotic.setDt(8);
			persionNotic.setUnreadcount("0");
			persionNotic.setSendType(4);
			msgCenterList.add(persionNotic);
			SendGroupsMsgBean persionHomework = new SendGroupsMsgBean();
			persionHomework.setTitle("共享资料");
			persionHomework.setContent("暂时没有新的共享资料~");
			persionHomework.setDt(7);
			persionHomework.setUnreadcount("0");
			persionHomework.setSendType(14);
			msgCenterList.add(persionHomework);
		} else {
			SendGroupsMsgBean persionHomework = new SendGroupsMsgBean();
			persionHomework.setTitle("作业");
			// This check reads BaseApplication.getRole(), not newrole, so a role passed in does
			// not change this text. Level 4 with isFreeArea 0 gets the activation-required
			// message.
			if (BaseApplication.getRole() != null
					&& BaseApplication.getRole().getLevel() == 4 && BaseApplication.getRole().getIsFreeArea() == 0) {
				persionHomework.setContent("该内容，需开通“和校园”才能使用");
			} else {
				persionHomework.setContent("老师还没有布置新的作业~");
			}
			persionHomework.setDt(10);
			persionHomework.setUnreadcount("0");
			persionHomework.setSendType(5);
			msgCenterList.add(persionHomework);
			SendGroupsMsgBean persionNotic = new SendGroupsMsgBean();
			persionNotic.setTitle("通知");
			if (BaseApplication.getRole() != null
					&& BaseApplication.getRole().getLevel() == 4 && BaseApplication.getRole().getIsFreeArea() == 0) {
				persionNotic.setContent("该内容，需开通“和校园”才能使用");
			} else {
				persionNotic.setContent("暂时没有新的通知~");
			}
			persionNotic.setDt(9);
			persionNotic.setUnreadcount("0");
			persionNotic.setSendType(4);
			msgCenterList.add(persionNotic);
			// 讨论组 消息
			SendGroupsMsgBean persiongrouppname = new SendGroupsMsgBean();
			persiongrouppname.setTitle("讨论组消息");
			persiongrouppname.setContent("暂时没有新的讨论组消息~");
			persiongrouppname.setDt(8);
			persiongrouppname.setUnreadcount("0");
			persiongrouppname.setSendType(40);
			msgCenterList.add(persiongrouppname);
			SendGroupsMsgBean persionShare = new SendGroupsMsgBean();
			persionShare.setTitle("共享资料");
			persionShare.setContent("暂时没有新的共享资料~");
			persionShare.setDt(7);
			persionShare.setUnreadcount("0");
			persionShare.setSendType(14);
			msgCenterList.add(persionShare);
			SendGroupsMsgBean persionVote = new SendGroupsMsgBean();
			persionVote.setTitle("投票");
			persionVote.setContent("暂时没有新的投票~");
			persionVote.setDt(6);
			persionVote.setUnreadcount("0");
			persionVote.setSendType(16);
			msgCenterList.add(persionVote);
		}
		// The new list replaces the shared field, dropping whatever GetNewMsgList* stored there.
		currentsendmsgandsmsbean = msgCenterList;
		return currentsendmsgandsmsbean;
	}

	/**
	 * 初始化 班群 内容
	 * 
	 * @param role
	 * @return
	 */
	public static ArrayList<SendGroupsMsgBean> GetInitClassGroupList(Role role) {
		ArrayList<SendGroupsMsgBean> msgCenterList = new ArrayList<SendGroupsMsgBean>();
		Role newrole = null;
		// A null role falls back to the application role, which must itself be non-null.
		newrole = role;
		if (newrole == null) {
			newrole = BaseApplication.getRole();
		}
		// User type 1 always gets the class group (sendType 44), plus the committee group (45)
		// only when subRoleType is 5 and classId is positive. Types 2 and 3 get the class group
		// plus the committee group when isCommittee is 1. Any other type yields an empty list.
		if (newrole.getUserType() == 1) {
			SendGroupsMsgBean persionNotic = new SendGroupsMsgBean();
			persionNotic.setTitle("班群");
			// A null class name gives empty content rather than the text "null" followed by the
			// greeting.
			persionNotic.setContent(newrole.getClassName() == null ? ""
					: newrole.getClassName() + "欢迎您~");
			persionNotic.setDt(10);
			persionNotic.setUnreadcount("0");
			persionNotic.setGropuId("0");
			persionNotic.setSendType(44);
			msgCenterList.add(persionNotic);
			if (newrole.getSubRoleType() == 5 && newrole.getClassId() > 0) {
				SendGroupsMsgBean classgroup = new SendGroupsMsgBean();
				classgroup.setTitle("家委群");
				classgroup.setContent(newrole.getClassName() == null ? ""
						: newrole.getClassName() + "家委群欢迎您~");
				classgroup.setDt(9);
				classgroup.setUnreadcount("0");
				classgroup.setGropuId("0");
				classgroup.setSendType(45);
				msgCenterList.add(classgroup);
			}
		} else {
			if (newrole.getUserType() == 2 || newrole.getUserType() == 3) {
				SendGroupsMsgBean persionNotic = new SendGroupsMsgBean();
				persionNotic.setTitle("班群");
				persionNotic.setContent(newrole.getClassName() == null ? ""
						: newrole.getClassName() + "欢迎您~");
				persionNotic.setDt(10);
				persionNotic.setUnreadcount("0");
				persionNotic.setGropuId("0");
				persionNotic.setSendType(44);
				msgCenterList.add(persionNotic);
				if (newrole.getIsCommittee() == 1) {
					SendGroupsMsgBean classgroup = new SendGroupsMsgBean();
					classgroup.setTitle("家委群");
					classgroup.setContent(newrole.getClassName() == null ? ""
							: newrole.getClassName() + "家委群欢迎您~");
					classgroup.setDt(9);
					classgroup.setUnreadcount("0");
					classgroup.setGropuId("0");
					classgroup.setSendType(45);
					msgCenterList.add(classgroup);
				}
			}
		}
		// Stored in the shared class-group field and returned as the same object.
		classgroupsendmsgandsmsbean = msgCenterList;
		return classgroupsendmsgandsmsbean;
	}

	/**
	 * 贵州需要的默认工具列表
	 *
	 * @param role
	 * @return
	 */

	public static ArrayList<ToolsBean> guizhouGetInitToolsActivityList(Role role){
		// A new list is built on every call. This local has the same name as the static field, so
		// the static field is not changed.
		ArrayList<ToolsBean> mtoolbeanlist = new ArrayList<>();
		Role newRole =null;
		if (role ==null){
			newRole = BaseApplication.getRole();
		}else {
			newRole = role;
		}

		// Both branches start with type 47 and end with type 30. Types 8 and 43 appear in both,
		// but the other branch gives them different names.
		if (newRole.getUserType() == 1){
			//直通车
			ToolsBean mBeanZTC = new ToolsBean();
			mBeanZTC.setName("直通车");
			mBeanZTC.setType(47);
			mBeanZTC.setIscheck(1);
			mBeanZTC.setIsunread(false);
			mBeanZTC.setDrawableid(R.drawable.education_bus);
			mtoolbeanlist.add(mBeanZTC);
			//作业
			ToolsBean mBeanZY = new ToolsBean();
			mBeanZY.setName("作业");
			mBeanZY.setType(5);
			mBeanZY.setIscheck(1);
			mBeanZY.setIsunread(false);
			mBeanZY.setDrawableid(R.drawable.h_send_homework);
			mtoolbeanlist.add(mBeanZY);
			//通知
			ToolsBean mBeanTZ = new ToolsBean();
			mBeanTZ.setName("通知");
			mBeanTZ.setType(4);
			mBeanTZ.setIscheck(1);
			mBeanTZ.setIsunread(false);
			mBeanTZ.setDrawableid(R.drawable.h_class_notic);
			mtoolbeanlist.add(mBeanTZ);
			//考勤
			ToolsBean mBeanKQ = new ToolsBean();
			mBeanKQ.setName("考勤");
			mBeanKQ.setType(8);
			mBeanKQ.setIscheck(1);
			mBeanKQ.setIsunread(false);
			mBeanKQ.setDrawableid(R.drawable.guizhou_found_pingane);
			mtoolbeanlist.add(mBeanKQ);
			//课程表
			ToolsBean mBeanKCB = new ToolsBean();
			mBeanKCB.setName("课程表");
			mBeanKCB.setType(43);
			mBeanKCB.setIscheck(1);
			mBeanKCB.setIsunread(false);
			mBeanKCB.setDrawableid(R.drawable.h_course_select);
			mtoolbeanlist.add(mBeanKCB);
			//教育局专区
			ToolsBean mBeanJaoy = new ToolsBean();
			mBeanJaoy.setName("教育局专区");
			mBeanJaoy.setType(30);
			mBeanJaoy.setIscheck(1);
			mBeanJaoy.setIsunread(false);
			mBeanJaoy.setDrawableid(R.drawable.guizhou_edu_application);
			mtoolbeanlist.add(mBeanJaoy);

		}else {
			//直通车
			ToolsBean mBeanZTC = new ToolsBean();
			mBeanZTC.setName("直通车");
			mBeanZTC.setType(47);
			mBeanZTC.setIscheck(1);
			mBeanZTC.setIsunread(false);
			mBeanZTC.setDrawableid(R.drawable.education_bus);
			mtoolbeanlist.add(mBeanZTC);
			//和卫士
			ToolsBean mBeanHWS = new ToolsBean();
			mBeanHWS.setName("和卫士");
			mBeanHWS.setType(27);
			mBeanHWS.setIscheck(1);
			mBeanHWS.setIsunread(false);
			mBeanHWS.setDrawableid(R.drawable.safetyguard);
			mtoolbeanlist.add(mBeanHWS);
			//查成绩
			ToolsBean mBeanCJ = new ToolsBean();
			mBeanCJ.setName("查成绩");
			mBeanCJ.setType(9);
			mBeanCJ.setIscheck(1);
			mBeanCJ.setIsunread(false);
			mBeanCJ.setDrawableid(R.drawable.xiaoyuan_tools_chengji);
			mtoolbeanlist.add(mBeanCJ);
			//查课程
			ToolsBean mBeanCKC = new ToolsBean();
			mBeanCKC.setName("查课程");
			mBeanCKC.setType(43);
			mBeanCKC.setIscheck(1);
			mBeanCKC.setIsunread(false);
			mBeanCKC.setDrawableid(R.drawable.h_course_select);
			mtoolbeanlist.add(mBeanCKC);
			//平安e校
			ToolsBean mBeanPAEX = new ToolsBean();
			mBeanPAEX.setName("平安E校");
			mBeanPAEX.setType(8);
			mBeanPAEX.setIscheck(1);
			mBeanPAEX.setIsunread(false);
			mBeanPAEX.setDrawableid(R.drawable.guizhou_found_pingane);
			mtoolbeanlist.add(mBeanPAEX);
			//教育局专区
			ToolsBean mBeanJaoy = new ToolsBean();
			mBeanJaoy.setName("教育局专区");
			mBeanJaoy.setType(30);
			mBeanJaoy.setIscheck(1);
			mBeanJaoy.setIsunread(false);
			mBeanJaoy.setDrawableid(R.drawable.guizhou_edu_application);
			mtoolbeanlist.add(mBeanJaoy);

		}
		return mtoolbeanlist;
	}


	/**
	 * 在这里为每个工具添加未读状态
	 * 
	 * @param result
	 * @param dbhelper
	 * @return
	 */
	public static ArrayList<ToolsBean> InitUnRead(
			ArrayList<ToolsBean> result, MsgDBHelper dbhelper) {
		// Unread records are fetched once, before the loop, and matched against every tool.
		ArrayList<SendGroupsMsgBean> result1 = dbhelper
				.QueryGuangdongUnreadForToolsList();
		// The given tools are changed in place and the same list is returned. Each flag is first
		// reset to false, so earlier true values do not linger. For example, tools of types 5 and
		// 4 with one unread record of sendType 4 leave only the type-4 tool flagged. A null or
		// empty query result leaves every flag false.
		for (int i = 0; i < result.size(); i++) {
			ToolsBean tb = result.get(i);
			tb.setIsunread(false);
			if (result1 != null && result1.size() > 0) {
				for (int j = 0; j < result1.size(); j++) {
					if (result.get(i).getType() == result1.get(j)
							.getSendType()) {
						tb.setIsunread(true);
						// One match is enough, so the inner scan stops at the first record with
						// the same type.
						break;
					}
				}
			}
		}
		return result;
	}

}
