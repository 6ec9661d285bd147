package cn.teltaren.xxt.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.statical.CountUtil;
import cn.teltaren.xxt.bean.ClassGroup;

import java.util.Collections;
import java.util.List;

/**
 * 应用的班级选择: when a teacher has exactly one class, the tools open for that class directly;
 * with several, the teacher first picks one. Each method starts the tool's screen with the class
 * (extras classId, className).
 */
public class AppInfoSelectDialog {

	private final List<ClassGroup> classes;

	public AppInfoSelectDialog(List<ClassGroup> classes) {
		this.classes = classes;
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

	private void start(final Context context, final String action, final Bundle bundle) {
		if (classes.size() > 1) {
			String[] names = new String[classes.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = classes.get(i).getName();
			}
			new AlertDialog.Builder(context).setTitle("选择班级").setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					new AppInfoSelectDialog(Collections.singletonList(classes.get(which))).start(context, action, bundle);
				}
			}).show();
			return;
		}
		bundle.putLong("classId", classes.get(0).getId());
		bundle.putString("className", classes.get(0).getName());
		IntentProjectUtil.startActivityByActionName((Activity) context, action, bundle);
	}
}
