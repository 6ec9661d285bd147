/*
 * Fills each row of a parent-side homework list from a HomeworkBean. A row shows the date header,
 * subject icon, class, date, content and read counts, then an image grid, the first voice clip, a
 * grid of showcase images, and either a receive button or a status label. getView reuses one
 * HomeWorkHolder per row view through the view tag. Image taps open a pager through imageBrower.
 * Voice taps go through showAudios, which downloads the clip to the audio cache when it is missing
 * and then calls playAudio. Every row shares one AudioUtility and listener pair, so starting a
 * clip first stops the one that is playing. Tapping receive calls the server, and on success the
 * item's status is set to 2 and the list redraws.
 */
package cn.teltaren.xxt.parent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.audio.AudioUtility;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.adapter.HomeworkGridViewAdapter;
import cn.teltaren.xxt.common.ui.achievements.HomeWorkAchievementsActivity;
import cn.teltaren.xxt.common.widget.MyGridView;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.filedown.FileDownload;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.listener.ChatAudioStatusListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Array adapter backed by the same list that is passed to super, so changes made through hwList
 * are what getView reads.
 */
public class HomeworkParentSearchResultAdapter extends ArrayAdapter<HomeworkBean> {
	private LayoutInflater inflater;
	/**
	 * Layout inflated for every new row view.
	 */
	private int resourceId;
	List<HomeworkBean> hwList;
	/**
	 * Width in pixels on which the image grid column sizes are based.
	 */
	private int width = 0;
	/**
	 * Grid adapters replaced on every bind, so these fields hold only the adapter of the last row
	 * bound.
	 */
	private HomeworkGridViewAdapter contentsAdapter;
	private HomeworkGridViewAdapter achievementsAdapter;
	Intent intent;
	Activity activity;
	Bundle bundle;
	Context context;
	private DisplayImageOptions options;
	/**
	 * Shared loader used for subject icons when they come from a URL.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The context must be an Activity, because it is cast for screen transitions and for opening
	 * the image pager.
	 */
	public HomeworkParentSearchResultAdapter(Context context, int resourceId, List<HomeworkBean> data, int width) {
	    super(context, resourceId, data);
	    this.context = context;
	    this.activity = (Activity) context;
	    this.resourceId = resourceId;
	    this.width = width;
	    this.inflater = LayoutInflater.from(context);
	    this.hwList = data;
	    this.options = ImageUtil.getDisplayImageOptions();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeWorkHolder holder = new HomeWorkHolder();
		if (convertView == null) {
			holder = new HomeWorkHolder();
			// Views are looked up once per new row and kept in the holder, which is stored as the
			// view tag for reuse.
			convertView = inflater.inflate(resourceId, null);

			holder.top_time_textview = (TextView) convertView.findViewById(R.id.top_time_textview);
			holder.home_work_subject = (ImageView) convertView.findViewById(R.id.home_work_subject);
			holder.home_work_classes = (TextView) convertView.findViewById(R.id.home_work_classes);
			holder.home_work_time = (TextView) convertView.findViewById(R.id.home_work_time);
			holder.homework_teacher_content = (TextView) convertView.findViewById(R.id.homework_teacher_content);
			holder.contentGridView = (MyGridView) convertView.findViewById(R.id.homework_teacher_content_gridview);
			holder.achievementsGridView = (MyGridView) convertView.findViewById(R.id.homework_teacher_achievements_gridview);
			holder.audioLayout = (LinearLayout) convertView.findViewById(R.id.homework_teacher_audio_layout);
			holder.audioLength = (TextView) convertView.findViewById(R.id.homework_teacher_audio_length);
			holder.audioPlay = (ImageView) convertView.findViewById(R.id.homework_teacher_audio_play);
			holder.overCheckNumber = (TextView) convertView.findViewById(R.id.homework_teacher_over_check_number);
			holder.notCheckNumber = (TextView) convertView.findViewById(R.id.homework_teacher_not_check_number);
			holder.achievementsNumber = (TextView) convertView.findViewById(R.id.homework_teacher_achievements_number);
			holder.achievementsMore = (TextView) convertView.findViewById(R.id.homework_teacher_achievements_more);
			holder.line = convertView.findViewById(R.id.homework_teacher_line);
			holder.achievementsLayout = (LinearLayout) convertView.findViewById(R.id.homework_teacher_achievements_layout);

			// 家长布局
			holder.overReceived = (TextView) convertView.findViewById(R.id.homework_parent_over_received);// 已过期，已结束，已反馈，已收到标识
			holder.receivedLayout = (RelativeLayout) convertView.findViewById(R.id.homework_parent_received_layout);// 收到按钮
			holder.received = (TextView) convertView.findViewById(R.id.homework_parent_received);

			convertView.setTag(holder);

		} else {
			holder = (HomeWorkHolder) convertView.getTag();
		}

		// Every part of the row is reset from this bean, because a recycled view still shows the
		// previous item.
		final HomeworkBean bean = hwList.get(position);
		// The holder records which item it now shows, so a finished download can check that the
		// row has not been reused for another item.
		holder.position = position;
		// The date header is shown only when the bean has a non-empty time tab, and is hidden
		// otherwise.
		if (!StringUtil.isEmpty(bean.getTimeTab())) {
			holder.top_time_textview.setVisibility(View.VISIBLE);
			holder.top_time_textview.setText(bean.getTimeTab());
		} else {
			holder.top_time_textview.setVisibility(View.GONE);
		}

		// 科目班级显示
		String className = bean.getClassName();
		if (className != null) {
			holder.home_work_classes.setText(className);
		} else {
			holder.home_work_classes.setText("");
		}
		String subjectStr = "" + bean.getSubjectName();
		String subjectLongStr = "";
		if (subjectStr.length() > 4) {
			subjectLongStr = subjectStr.substring(0, 4) + "...";
		}
		// For one specific package name the icon is chosen locally from the trimmed subject name.
		// Other builds load the bean's icon URL and fall back to the general subject drawable when
		// it is null.
		if ("teltaren.xxt.gz".equals(context.getPackageName())) {
			setSubject(holder.home_work_subject, bean.getSubjectName() == null ? null : bean.getSubjectName().trim());
		} else {
			if (bean.getSubjectIcon() != null) {
				imageLoader.displayImage(bean.getSubjectIcon(), holder.home_work_subject, options);
			} else {
				holder.home_work_subject.setImageResource(R.drawable.home_work_zonghe);
			}
		}

		// 显示作业的发布时间
		holder.home_work_time.setText(DateUtil.getDateForHomework(
				bean.getDt()));

		holder.homework_teacher_content.setText(""
				+ bean.getContent());
		holder.overCheckNumber.setText(""
				+ bean.getReadCount());
		// Unread count is students minus readers, for example 40 students with 31 reads shows 9.
		holder.notCheckNumber.setText(""
				+ (bean.getStudentCount() - bean.getReadCount()));

		// 作业图片资源
		if (bean.getImages() != null && bean.getImages().size() > 0) {
			LogUtil.showLog("[app]", "作业图片的个数为:" + bean.getImages().size());
			if (bean.getImages().size() == 1) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((width - 40) / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.contentGridView.setLayoutParams(lp);
				holder.contentGridView.setNumColumns(1);
			} else if (bean.getImages().size() == 2) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((width - 40) / 4 * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.contentGridView.setLayoutParams(lp);
				holder.contentGridView.setNumColumns(2);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.contentGridView.setLayoutParams(lp);
				holder.contentGridView.setNumColumns(4);
			}
			holder.contentGridView.setVisibility(View.VISIBLE);
			// A new grid adapter is made for each bind, so a recycled row never keeps images from
			// another item.
			contentsAdapter = new HomeworkGridViewAdapter(context, width);
			holder.contentGridView.setAdapter(contentsAdapter);
			contentsAdapter.clear();
			contentsAdapter.appendToTopList(bean.getImages());
			// Full-size URLs are kept in grid order, so the tapped grid position is also the
			// pager's start index.
			final String[] imageUrls = new String[bean.getImages().size()];
			for (int i = 0; i < imageUrls.length; i++) {
				imageUrls[i] = bean.getImages().get(i).getOriginal();
			}
			holder.contentGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position, imageUrls);
				}
			});
		} else {
			holder.contentGridView.setVisibility(View.GONE);
			holder.achievementsMore.setVisibility(View.GONE);
		}

		// 语音资源播放
		if (bean.getAudios() != null && bean.getAudios().size() > 0) {
			holder.audioLayout.setVisibility(View.VISIBLE);
			// Only the first audio is shown; its duration is in milliseconds.
			int n = bean.getAudios().get(0).getDuration();
			// 毫秒向上取整为秒
			if (n >= 500) {
				if (n % 1000 == 0) {
					n = n / 1000;
				} else {
					n = n / 1000 + 1;
				}
			}
			LogUtil.showLog("[app]", "duration=" + n);
			holder.audioLength.setText(n + "＂");
			// These shared fields are created on the first bind of a row with audio and reused
			// after that, so playAudio always works through the same pair.
			if (audioutility == null) {
				chatAudioStatusListener = new ChatAudioStatusListener(context);
				audioutility = new AudioUtility(context, chatAudioStatusListener);
				chatAudioStatusListener.setAudioUtility(audioutility);
			}
			// A new animation drawable is loaded for each bind and handed to the play handler for
			// this row.
			AnimationDrawable VoiceDrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.public_voice_playing_left_anim);
			showAudios(position, bean.getAudios().get(0).getUrl(), holder, VoiceDrawable);
		} else {
			holder.audioLayout.setVisibility(View.GONE);
		}

		// Opens the showcase screen with the serialized bean under "bean" and type 2, then slides
		// the new screen in from the left.
		holder.achievementsMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(context, HomeWorkAchievementsActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				bundle.putInt("type", 2);
				intent.putExtras(bundle);
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		LogUtil.showLog("[app]", "每种getGetStatus()状态为:" + bean.getGetStatus());
		LogUtil.showLog("[app]", "每种bean.getRequire()状态为:" + bean.getRequire());

		DateUtil.isExceedTime(bean.getDt());
		String valStr = DateUtil.getEndDateForHomework(bean.getEndDt());
		LogUtil.showLog("Search", "EndDt = " + valStr);

		// The same package check picks the label mode: the receive button is hidden and
		// finishStatus sets the label's text and colours. Statuses 3 and 5 both show the feedback
		// label, and any value outside 1 to 5 hides the label.
		if ("teltaren.xxt.gz".equals(context.getPackageName())) {
			holder.receivedLayout.setVisibility(View.GONE);
			holder.overReceived.setVisibility(View.VISIBLE);
			switch (bean.getFinishStatus()) {
			case 1:
                // 未读
                holder.overReceived.setText(" 未读 ");
                holder.overReceived.setTextColor(0xffffffff);
                holder.overReceived.setBackgroundResource(R.color.homework_unread_bg);
                break;
			case 2:
                // 去完成
                holder.overReceived.setText("去完成");
                holder.overReceived.setTextColor(0xffffffff);
                holder.overReceived.setBackgroundResource(R.color.homework_unread_bg);
                break;
			case 3:
                // 已反馈
                holder.overReceived.setText("已反馈");
                holder.overReceived.setTextColor(Color.parseColor("#8A8A8A"));
                holder.overReceived.setBackgroundResource(R.color.homework_overdue_bg);
                break;
			case 4:
                // 已过期
                holder.overReceived.setText("已过期");
                holder.overReceived.setTextColor(Color.parseColor("#8A8A8A"));
                holder.overReceived.setBackgroundResource(R.color.homework_overdue_bg);
                break;
			case 5:
                holder.overReceived.setText("已反馈");
                holder.overReceived.setTextColor(Color.parseColor("#8A8A8A"));
                holder.overReceived.setBackgroundResource(R.color.homework_overdue_bg);
                break;
			default:
                holder.overReceived.setVisibility(View.GONE);
                break;
			}
		} else {
			// In other builds the receive button stays until getStatus is 2, which the receive
			// callback below sets.
			holder.receivedLayout.setVisibility(bean.getGetStatus() == 2 ? View.GONE : View.VISIBLE);
		}

		// Showcase images use the same grid sizing and pager behaviour as the content images, plus
		// the divider, title and "more" link.
		List<Image> imageUrlList = bean.getShowResults();
		if (imageUrlList != null && imageUrlList.size() > 0) {
			holder.line.setVisibility(View.VISIBLE);
			holder.achievementsNumber.setText("作业展");
			holder.achievementsNumber.setVisibility(View.VISIBLE);

			holder.achievementsGridView.setVisibility(View.VISIBLE);
			holder.achievementsMore.setVisibility(View.VISIBLE);
			// URLs are copied into a final array so the click listener keeps this row's list even
			// after the row is rebound.
			final String[] imageUrls = new String[imageUrlList.size()];
			for (int i = 0; i < imageUrlList.size(); i++) {
				imageUrls[i] = imageUrlList.get(i).getOriginal();
			}
			if (imageUrlList.size() == 1) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((width - 40) / 4, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.achievementsGridView.setLayoutParams(lp);
				holder.achievementsGridView.setNumColumns(1);
			} else if (imageUrlList.size() == 2) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((width - 40) / 4 * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.achievementsGridView.setLayoutParams(lp);
				holder.achievementsGridView.setNumColumns(2);
			} else {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				holder.achievementsGridView.setLayoutParams(lp);
				holder.achievementsGridView.setNumColumns(4);
			}
			achievementsAdapter = new HomeworkGridViewAdapter(context, width);
			holder.achievementsGridView.setAdapter(achievementsAdapter);
			achievementsAdapter.clear();
			achievementsAdapter.appendToTopList(imageUrlList);
			holder.achievementsGridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position, imageUrls);
				}
			});
		} else {
			holder.line.setVisibility(View.GONE);
			holder.achievementsNumber.setVisibility(View.GONE);
			holder.achievementsGridView.setVisibility(View.GONE);
			holder.achievementsMore.setVisibility(View.GONE);
		}
        holder.received.setTag("" + position);
		// The listener is set again on every bind and captures this row's bean, so a recycled view
		// acts on the item it currently shows.
		holder.received.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.showProgressDialog(context, "正在执行收到操作，请稍候...");
				HomeWorkRequestApi
                        .getInstance()
                        .accessHomework(context,
						bean.getId(), new IApiCallBack() {

					@Override
					public void onGetResult(String fail,
											String success, JSONObject t, int resultCode) {
						try {
							// Both a zero resultCode and a "state" field equal to the success
							// constant are needed. The bean is changed in place, so the redraw
							// then hides its receive button.
							if ((0 == resultCode) && t.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
								// The tapped item is given receive status 2 and the list is refreshed.
								bean.setGetStatus(2);
								int index = hwList.indexOf(bean);
								if (index >= 0) {
									hwList.set(index, bean);
								}
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog is closed after the check, whether the call succeeded, failed
						// or the JSON had no "state".
						DialogUtil.closeProgressDialog();
					}

				});
			}
		});

		return convertView;
	}

	/**
	 * Maps a subject name to a built-in icon. Empty or null names get the empty icon, names not
	 * listed get the generic icon, and the last listed name shares the general subject icon.
	 */
	private void setSubject(ImageView view, String content) {
		if (TextUtils.isEmpty(content)) {
			view.setImageResource(R.drawable.subject_ico_empty);
		} else if ("语文".equals(content)) {
			view.setImageResource(R.drawable.home_work_yuwen);
		} else if ("数学".equals(content)) {
			view.setImageResource(R.drawable.home_work_shuxue);
		} else if ("英语".equals(content)) {
			view.setImageResource(R.drawable.home_work_yingyu);
		} else if ("物理".equals(content)) {
			view.setImageResource(R.drawable.home_work_wuli);
		} else if ("地理".equals(content)) {
			view.setImageResource(R.drawable.home_work_dili);
		} else if ("政治".equals(content)) {
			view.setImageResource(R.drawable.home_work_zhengzhi);
		} else if ("历史".equals(content)) {
			view.setImageResource(R.drawable.home_work_lishi);
		} else if ("化学".equals(content)) {
			view.setImageResource(R.drawable.home_work_huaxue);
		} else if ("生物".equals(content)) {
			view.setImageResource(R.drawable.home_work_shengwu);
		} else if ("综合".equals(content)) {
			view.setImageResource(R.drawable.home_work_zonghe);
		} else if ("计算机".equals(content)) {
			view.setImageResource(R.drawable.home_work_zonghe);
		} else {
			view.setImageResource(R.drawable.home_work_other);
		}
	}

	/**
	 * Created lazily in getView and linked to each other, then used by playAudio. playAudio relies
	 * on getView having created them for a row with audio first.
	 */
	private AudioUtility audioutility;
	private ChatAudioStatusListener chatAudioStatusListener;

	/**
	 * Sets the play button's click handler for one row, using the clip URL and the animation
	 * captured at bind time.
	 */
	private void showAudios(final int position, final String filePath, final HomeWorkHolder holder, final AnimationDrawable VoiceDrawable) {
		holder.audioPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView) v;
				if (filePath != null) {
					// The cache file name is the part of the URL after the last slash, so two URLs
					// with the same last part share one cached file.
					final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
					// 文件在语音缓存目录下的存储路径
					String path = FileManager.getAudioCachePath(context) + File.separator + fileName;
					if ((new File(path)).exists()) {
						// 播放语音
						playAudio(position, holder, fileName, VoiceDrawable);
					} else {
						// 下载语音
						FileDownload.downloadFileCallBack(filePath, path, new FileDownload.FileDownloadCallBack() {
							@Override
							public void downloadSuccess(File file) {
								// After the download, the clip plays only if the holder still
								// shows the same position; if the row scrolled away and was
								// reused, the file stays cached for the next tap.
								if (holder.position == position) {
									playAudio(position, holder, fileName, VoiceDrawable);
								}
							}

							@Override
							public void downloadFiled(Throwable arg0) {
								ToastUtil.showToast(context, "语音下载失败");
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Tapping the view that is playing stops it. Tapping another row stops the current clip,
	 * clears that view's animation, points the listener at the new view and plays the new file.
	 */
	final void playAudio(int position, HomeWorkHolder holder, String fileName, AnimationDrawable VoiceDrawable) {
		holder.audioPlay.setTag("2");
		// A null getAudioOnPlay means nothing is playing, so the listener is bound to this view
		// and playback starts right away.
		if (audioutility.getAudioOnPlay() == null) {
			chatAudioStatusListener.init(holder.audioPlay, VoiceDrawable);
			audioutility.playAudio(fileName);
		} else {
			if (holder.audioPlay == chatAudioStatusListener.getPlayView()) {
				audioutility.stopPlayAudio();
			} else {
				audioutility.stopPlayAudio();
				holder.audioPlay.clearAnimation();
				chatAudioStatusListener.init(holder.audioPlay, VoiceDrawable);
				audioutility.playAudio(fileName);
			}
		}
	}

	/**
	 * Opens the image pager at the given index with the full URL array; the context must be an
	 * Activity.
	 */
	final void imageBrower(int position, String urls[]) {
		IntentProjectUtil.startActivityByActionNameStringValue((Activity) context, IntentStaticString.ImagePagerActivityStr, "image_index", position,
				"image_urls", urls);
	}

	/**
	 * Keeps one row's views so they are looked up only once per inflated view.
	 */
	class HomeWorkHolder {
		private TextView top_time_textview;
		private ImageView home_work_subject;
		private TextView home_work_classes;
		private TextView home_work_time;
		private TextView homework_teacher_content;
		private MyGridView contentGridView;
		private MyGridView achievementsGridView;
		private LinearLayout audioLayout;
		private TextView audioLength;
		private ImageView audioPlay;
		private TextView overCheckNumber;
		private TextView notCheckNumber;
		private TextView achievementsNumber;
		private TextView achievementsMore;
		private View line;
		private LinearLayout achievementsLayout;

		private TextView overReceived;
		private RelativeLayout receivedLayout;
		private TextView received;
		/**
		 * Adapter position last bound to this holder, compared after an audio download to detect a
		 * reused row.
		 */
		private int position;

		private HomeWorkHolder() {}
	}
}
