package cn.teltaren.xxt.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.statical.CountUtil;
import cn.teltaren.xxt.bean.ClassGroup;

/**
 * 应用的班级选择: when a teacher has exactly one class, the tools open for that class directly.
 * Each method starts the tool's screen with the class (extras classId, className).
 */
public class AppInfoSelectDialog {

	private final ClassGroup classGroup;

	public AppInfoSelectDialog(ClassGroup classGroup) {
		this.classGroup = classGroup;
	}

	/** 食谱: counts the visit; the caller opens the page. */
	public void countCookbookVisit(Context context) {
		CountUtil.onEvent(context, "user_view_cookbook");
	}

	/** 班圈 of the class. */
	public void goToHomeSchoolRing(Context context, Bundle bundle) {
		bundle.putInt("themeIndex", 0);
		bundle.putBoolean("isTeacher", true);
		bundle.putString("themeName", "班圈");
		start(context, IntentStaticString.HomeSchooleRingActivityStr, bundle);
	}

	/** 班级相册 of the class; from tells the album which screen opened it. */
	public void goToPhotoizePublishActivity(Context context, int from, Bundle bundle) {
		bundle.putInt("from", from);
		start(context, IntentStaticString.ClassAlbumActivityStr, bundle);
	}

	/** 投票 of the class. */
	public void goToVoteList(Context context) {
		start(context, IntentStaticString.VoteListActivityStr, new Bundle());
	}

	private void start(Context context, String action, Bundle bundle) {
		bundle.putLong("classId", classGroup.getId());
		bundle.putString("className", classGroup.getName());
		IntentProjectUtil.startActivityByActionName((Activity) context, action, bundle);
	}
}
