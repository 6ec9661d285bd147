/*
 * Binds saved homework drafts into list rows. getView fills a recycled ViewHolder with class,
 * subject, time, subject icon, text, an image grid and an audio strip, then calls setListener to
 * wire the delete, edit and play clicks for that row. A save-date header appears only where an
 * item's formatted date differs from the item before it, so rows are meant to arrive grouped by
 * date. One ChatAudioStatusListener and AudioUtility pair is created lazily for all rows and
 * drives playback in playAudio. Every click starts another screen through mContext cast to
 * Activity, so the adapter must be built with an Activity.
 */
package cn.teltaren.xxt.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.audio.AudioUtility;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.xxt.adapter.XXTWrapBaseAdapter;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.adapter.HomeworkGridViewAdapter;
import cn.teltaren.xxt.common.widget.MyGridView;
import cn.teltaren.xxt.listener.ChatAudioStatusListener;
import cn.teltaren.xxt.teacher.ui.create.GZCreateHomeworkActivity;
import cn.teltaren.xxt.teacher.ui.create.HomeWorkDraftDialogActivity;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.util.Date;

/**
 * 作业草稿箱adapter
 *
 */
public class HomeworkDraftAdapter extends  XXTWrapBaseAdapter<HomeworkBean>{
	
	/**
	 * Row width in pixels that sizes the image grid; with width 720, one image gets (720-30)/3 =
	 * 230 px and two images get 460 px.
	 */
	private int  width;
	/**
	 * Cast to Activity in every click handler, so it must be an Activity and not an application
	 * context.
	 */
	Context mContext;
	/**
	 * These three audio objects are shared by all rows and built the first time a row with audio
	 * is bound, so every row plays through the same set.
	 */
	AnimationDrawable animationdrawable;
	/**
	 * Null until a row with audio is bound, then kept for the adapter's life. playAudio uses it
	 * without a check, which holds because the audio strip is only visible on such rows.
	 */
	private ChatAudioStatusListener chatAudioStatusListener;
	private AudioUtility audioutility;
	/**
	 * Replaced with a new grid adapter on each bind of a row with images, so it only ever refers
	 * to the most recently bound grid.
	 */
	private HomeworkGridViewAdapter contentsAdapter;
	private LayoutInflater inflater;
	
	public HomeworkDraftAdapter(Context context,int width){
		this.mContext = context;
		this.width = width;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Child views looked up once per inflated row and stored as the row's tag, so recycled rows
	 * skip findViewById.
	 */
	public static class ViewHolder {
		 TextView className;
		 TextView subject;
	     TextView time;
	     TextView delete;
	     LinearLayout bgLayout;
	     TextView content;
	     MyGridView gridView;
	     LinearLayout audioLayout;
	     ImageView audioPlay;
	     TextView duration;
	     ImageView subject_icon;
	     TextView save_time;
	     RelativeLayout top_layout;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated and tagged with its holder; recycled rows take the else branch
			// and reuse those lookups.
			convertView = inflater.inflate(R.layout.home_work_draft_item, null);
			holder = new ViewHolder();
			holder.bgLayout = (LinearLayout) convertView
					.findViewById(R.id.home_work_draft_layout);
			holder.className = (TextView) convertView
					.findViewById(R.id.home_work_draft_class_name);
			holder.subject = (TextView) convertView
					.findViewById(R.id.home_work_draft_subject);
			holder.time = (TextView) convertView
					.findViewById(R.id.home_work_draft_time);
			holder.delete = (TextView) convertView
					.findViewById(R.id.home_work_draft_detele);
			holder.content = (TextView) convertView
					.findViewById(R.id.home_work_draft_content);
			holder.gridView = (MyGridView) convertView
					.findViewById(R.id.home_work_draft_content_gridview);
			holder.audioLayout = (LinearLayout) convertView
					.findViewById(R.id.home_work_draft_audio_layout);
			holder.duration = (TextView) convertView
					.findViewById(R.id.home_work_draft_audio_length);
			holder.audioPlay = (ImageView) convertView
					.findViewById(R.id.home_work_draft_audio_play);
			holder.subject_icon = (ImageView) convertView.findViewById(R.id.subject_icon);
			holder.save_time = (TextView) convertView.findViewById(R.id.save_time);
			holder.top_layout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item returns the view unchanged, so a recycled row keeps whatever it showed
		// before.
		HomeworkBean bean = getItem(position);
		if (bean != null) {
			String cName = bean.getClassName();
			holder.className.setText(cName);
			holder.subject.setText(bean.getSubjectName());
			// The draft's timestamp is turned into a date string first, and getDynamicFormateDate
			// then produces the text for the time label.
			String dateStr = DateUtil.dateToString(DateUtil.getDate(bean
					.getDt()));
			String dynamicDate = DateUtil.getDynamicFormateDate(dateStr);
			holder.time.setText(dynamicDate);
			// A subject not in this list gets the "other" icon.
			if(bean.getSubjectName().equals("德育考核"))
				holder.subject_icon.setImageResource(R.drawable.home_work_deyukaohe);
			else if(bean.getSubjectName().equals("地理"))
				holder.subject_icon.setImageResource(R.drawable.home_work_dili);
			else if(bean.getSubjectName().equals(""))
				holder.subject_icon.setImageResource(R.drawable.home_work_empty);
			else if(bean.getSubjectName().equals("化学"))
				holder.subject_icon.setImageResource(R.drawable.home_work_huaxue);
			else if(bean.getSubjectName().equals("化学实验"))
				holder.subject_icon.setImageResource(R.drawable.home_work_huaxueshiyan);
			else if(bean.getSubjectName().equals("计算机"))
				holder.subject_icon.setImageResource(R.drawable.home_work_jisuanji);
			else if(bean.getSubjectName().equals("劳动技术"))
				holder.subject_icon.setImageResource(R.drawable.home_work_laodongjishu);
			else if(bean.getSubjectName().equals("历史"))
				holder.subject_icon.setImageResource(R.drawable.home_work_lishi);
			else if(bean.getSubjectName().equals("其他"))
				holder.subject_icon.setImageResource(R.drawable.home_work_other);
			else if(bean.getSubjectName().equals("生物"))
				holder.subject_icon.setImageResource(R.drawable.home_work_shengwu);
			else if(bean.getSubjectName().equals("生物实验"))
				holder.subject_icon.setImageResource(R.drawable.home_work_shengwushiyan);
			else if(bean.getSubjectName().equals("数学"))
				holder.subject_icon.setImageResource(R.drawable.home_work_shuxue);
			else if(bean.getSubjectName().equals("物理"))
				holder.subject_icon.setImageResource(R.drawable.home_work_wuli);
			else if(bean.getSubjectName().equals("物理实验"))
				holder.subject_icon.setImageResource(R.drawable.home_work_wulishiyan);
			else if(bean.getSubjectName().equals("英语"))
				holder.subject_icon.setImageResource(R.drawable.home_work_yingyu);
			else if(bean.getSubjectName().equals("语文"))
				holder.subject_icon.setImageResource(R.drawable.home_work_yuwen);
			else if(bean.getSubjectName().equals("政治"))
				holder.subject_icon.setImageResource(R.drawable.home_work_zhengzhi);
			else if(bean.getSubjectName().equals("综合"))
				holder.subject_icon.setImageResource(R.drawable.home_work_zonghe);
			else
				holder.subject_icon.setImageResource(R.drawable.home_work_other);
			
			String homework_content = bean.getContent();
			// Null or empty text hides the content view instead of leaving a blank gap.
			if (homework_content!=null && homework_content.length()!=0) {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(homework_content);
			}else {
				holder.content.setVisibility(View.GONE);
			}
			
			// getDt is unboxed here and below, so every draft needs a non-null timestamp.
			Long dt = bean.getDt();
			Date date = new Date(dt.longValue());
			String saveTime = DateUtil.getStandardFormatTime(date);
			
			// the date header is shown only when the save date differs from the previous item
			if (position ==0) {
				// The first row has no predecessor, so it always shows its header.
				holder.top_layout.setVisibility(View.VISIBLE);
				holder.save_time.setText(saveTime);
			}else {
				// Both timestamps go through the same formatter. The header is hidden only when
				// the two strings are identical, so two drafts on the same formatted day share one
				// header.
				HomeworkBean preHomeworkBean  = getItem(position-1);
				HomeworkBean curHomeworkBean = getItem(position);
				String preTime = DateUtil.getStandardFormatTime(new Date(preHomeworkBean.getDt()));
				String curTime = DateUtil.getStandardFormatTime(new Date(curHomeworkBean.getDt()));
				LogUtil.showLog("[app]","curTime="+curTime);
				LogUtil.showLog("[app]","preTime="+preTime);
				if (curTime.equals(preTime)) {
					// GONE is set explicitly because a recycled row may still be VISIBLE from an
					// earlier binding.
					holder.top_layout.setVisibility(View.GONE);
				}else {
					holder.top_layout.setVisibility(View.VISIBLE);
					holder.save_time.setText(saveTime);
				}
			}
			
			// The grid's width follows the image count: one column at a third of (width-30), two
			// columns at two thirds, and three columns across the full width for three or more
			// images.
			if (bean.getImages() != null && bean.getImages().size() > 0) {
				holder.gridView.setVisibility(View.VISIBLE);
				if (bean.getImages().size() == 1) {
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					((width- 30) / 3), RelativeLayout.LayoutParams.WRAP_CONTENT);
					holder.gridView.setLayoutParams(param);
					holder.gridView.setNumColumns(1);
				} else if(bean.getImages().size() == 2){
					holder.gridView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							((width - 30) / 3 * 2),
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					holder.gridView.setNumColumns(2);
				}else{
					holder.gridView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					holder.gridView.setNumColumns(3);
				}
				// A fresh grid adapter is built per bind and filled from this draft's images, so a
				// recycled grid never shows the previous draft's pictures.
				contentsAdapter = new HomeworkGridViewAdapter(mContext,width);
				holder.gridView.setAdapter(contentsAdapter);
				contentsAdapter.clear();
				contentsAdapter.appendToList(bean.getImages());

				// The paths are collected in list order, so the index of a tapped grid cell
				// selects the same image in the viewer.
				final String[] urls = new String[bean.getImages().size()];
				for (int i = 0; i < urls.length; i++) {
					urls[i] = bean.getImages().get(i).getFilePath();
				}

				holder.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View pview, int position, long pid) {
								// This position is the tapped image's index in the grid, which
								// shadows the row position.
								imageBrower(position, urls);
							}

						});

			}else{
				holder.gridView.setVisibility(View.GONE);
			}
			if (bean.getAudios() != null && bean.getAudios().size() > 0) {
				holder.audioLayout.setVisibility(View.VISIBLE);
				// Only the first audio's duration is shown, followed by a seconds mark.
				holder.duration.setText(bean.getAudios().get(0).getDuration()
						+ "＂");
				// The player, its status listener and the playing animation are built together on
				// the first audio row, then shared by all later rows.
				if (chatAudioStatusListener == null) {
				chatAudioStatusListener = new ChatAudioStatusListener(mContext);
				audioutility = new AudioUtility(mContext, chatAudioStatusListener);
				chatAudioStatusListener.setAudioUtility(audioutility);
				animationdrawable = (AnimationDrawable) mContext
						.getResources().getDrawable(
								R.anim.public_voice_playing_left_anim);
				}
			}else{
				holder.audioLayout.setVisibility(View.GONE);
			}
			// Listeners are rebound on every bind because the handlers capture this row's bean and
			// holder, and recycled views would otherwise act on an older draft.
			setListener(position, holder,bean);
		}
		return convertView;
	}
	
	private void setListener(final int position, final ViewHolder holder,final HomeworkBean bean){
		
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the draft dialog with type "4" and the draft id as a string; the result
				// returns to the host Activity under request code 100.
				Intent intent = new Intent(mContext, HomeWorkDraftDialogActivity.class);
				intent.putExtra("type", "4");
				intent.putExtra("id", String.valueOf(bean.getId()));
				((android.app.Activity) mContext).startActivityForResult(intent,100);
				
			}
		});
		
		holder.bgLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both package branches open GZCreateHomeworkActivity with the whole draft
				// serialized under "bean".
				if("teltaren.xxt.gz".equals(mContext.getPackageName())){
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					IntentUtil.startActivity((Activity) mContext,
							GZCreateHomeworkActivity.class, bundle);
				}else{
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", bean);
					IntentUtil.startActivity((Activity) mContext,
							GZCreateHomeworkActivity.class, bundle);
				}
			}
		});
		
		holder.audioLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first audio is played. Its file name is taken from the last path
				// segment and looked up in the local audio cache; for example, "x/y/a.amr" becomes
				// the cache path plus "/a.amr". If that file is missing, a toast is shown instead.
				if(bean!=null && bean.getAudios()!=null)
				{
					if (bean.getAudios().size() != 0&& bean.getAudios().get(0) != null) {
						String audioPath = bean.getAudios().get(0)
								.getFilePath();
						if (audioPath != null&& audioPath.length() != 0) {
							// When the path has no '/', lastIndexOf returns -1 and substring(0)
							// keeps the whole path as the name.
							int subIndex = audioPath.lastIndexOf("/");
							String audioNamePath = audioPath
									.substring(subIndex + 1);
							String audioUrlString = FileManager
									.getAudioCachePath(mContext)
									+ File.separator
									+ audioNamePath;
							File audioFile = new File(audioUrlString);
							if (audioFile.exists()) {
								// Only the bare file name is passed on, so AudioUtility must
								// resolve it against the same cache directory.
								playAudio(position, holder,animationdrawable, audioNamePath);
							} else {
								ToastUtil.showToast(mContext, "语音播放失败");
	
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Opens the image viewer by action name with the tapped index and every image path of the
	 * draft.
	 */
	final void imageBrower(int position, String[] urls) {
		IntentProjectUtil.startActivityByActionNameStringValue(
				(Activity) mContext,
				IntentStaticString.ImagePagerActivityStr,
				"image_index", position, "image_urls", urls);
	}
	
	/**
	 * Toggles playback. If nothing is playing, the listener is bound to this row's icon and
	 * playback starts. If this row's icon is already the playing view, playback stops. Otherwise
	 * the listener moves to this icon and the new file starts.
	 */
	final void playAudio(int position,ViewHolder holder, AnimationDrawable animationdrawable,
			String audioUrl) {
		holder.audioPlay.setTag("3"); 
		if (audioutility.getAudioOnPlay() == null) {
			chatAudioStatusListener.init(holder.audioPlay, animationdrawable);
			audioutility.playAudio(audioUrl);
		} else {
			// The check compares view identity, so it matches whichever row currently owns the
			// icon view registered with the listener.
			if (holder.audioPlay == chatAudioStatusListener.getPlayView()) {
				audioutility.stopPlayAudio();
			} else {
				chatAudioStatusListener.init(holder.audioPlay,
						animationdrawable);
				audioutility.playAudio(audioUrl);
			}
		}

	}

	
}
