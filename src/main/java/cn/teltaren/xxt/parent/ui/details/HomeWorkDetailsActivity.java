/*
 * Shows one homework item to a parent: it reads a bean or an id from the launching intent, fetches
 * the detail from the server, and fills a list header with the text, images, audio, signature and
 * achievement sections, with comments paged below in a pull-to-refresh list. getHomeworkDetail is
 * the hub: on a success state it replaces the shared bean, recomputes isOver, may report the item
 * as read, calls setData and then getNewComments. The bean field is read by the click handlers,
 * passed to the signature, show, achievement and comment screens, and returned to the caller on
 * exit. Reloads come from pull gestures, from a delayed runnable posted in onResume and
 * onPostResume, and from two local broadcast actions. When pkName equals "teltaren.xxt.gz", a
 * finish-state panel and subject icons chosen by name are used.
 */
package cn.teltaren.xxt.parent.ui.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.audio.AudioUtility;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.CommentHomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkDetailResponse;
import cn.teltaren.xxt.common.adapter.CommentItemAdapter;
import cn.teltaren.xxt.common.adapter.HomeworkGridViewAdapter;
import cn.teltaren.xxt.common.ui.achievements.HomeWorkAchievementsActivity;
import cn.teltaren.xxt.common.ui.achievements.show.HomeWorkShowActivity;
import cn.teltaren.xxt.common.widget.MyGridView;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.filedown.FileDownload;
import cn.teltaren.xxt.http.filedown.FileDownload.FileDownloadCallBack;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.listener.ChatAudioStatusListener;
import cn.teltaren.xxt.parent.ui.signature.HomeWorkSignatureActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业详情界面
 * */
public class HomeWorkDetailsActivity extends XXTBaseActivity implements OnClickListener {
	private ImageView back;
	/**
	 * Set to Mode.BOTH in initView: pulling down reloads the detail and the first comment page,
	 * and pulling up appends older comments. Its inner ListView, kept in listview, carries the
	 * header built in setListViewHead.
	 */
	PullToRefreshListView pulllistview;

	private MyGridView contentGridView;
	private ImageView home_work_subject;
	private TextView subject;
	private TextView className;
	private TextView time;
	private TextView overTime;
	private TextView content;
	private LinearLayout audioLayout;
	private TextView audioLength;
	private ImageView audioPlay;

	/**
	 * Request code for the signature screen. Both the signature button in onClick and the confirm
	 * button of gotoSignature's dialog use it.
	 */
	private static final int PARENT_SIGN = 102;
	/**
	 * Request code used when goShowActrivity starts HomeWorkShowActivity.
	 */
	private static final int PARENT_SHOW_PICTURE = 101;

	private RelativeLayout notSignatureLayout;
	private TextView signature;
	private RelativeLayout overSignatureLayout;
	private ImageView icon;
	private TextView signatureOver;
	private TextView signatureDoNot;
	private TextView teacherNameTv;

	private TextView teacherAchievementsNumber;
	private TextView teacherAchievementsMore;
	private MyGridView teacherAchievementsGridView;
	private RelativeLayout teacherShowLayout;

	private LinearLayout parentAchievementsLayout;
	private TextView parentAchievementsNumber;
	private MyGridView parentAchievementsGridView;
    private RelativeLayout parentShowLayout;
	private TextView parentAchievementsMore;
	ListView listview;
	/**
	 * 已完成
	 */
	private ImageView OkIcon;
	private TextView OkContent;
	private LinearLayout DoOk;
	/**
	 * 未完成
	 */
	private ImageView NotOverIcon;
	private TextView NotOverContent;
	private LinearLayout NotOver;
	TextView exceed;
	/**
	 * Starts as an empty bean so initView can read subject fields before the server answers.
	 * getBundle replaces it with the "bean" extra when the intent has one, and each successful
	 * detail response replaces it again.
	 */
	HomeworkBean bean = new HomeworkBean();
	Bundle bundle;
	/**
	 * Id used for the detail and comment requests. It stays 0 when the intent carries neither
	 * extra, and getHomeworkDetail and both comment loaders skip their request when the id is not
	 * positive.
	 */
	long homeworkId;
	Intent intent;
	Activity context;
	Context mContext;
	private HomeworkGridViewAdapter contentsAdapter;
	/**
	 * Original-size URLs of the content, parent and teacher images. setData rebuilds each array,
	 * and the grid click listeners read the field when an item is tapped, so a tap always uses the
	 * latest array.
	 */
	String[] curls;
	String[] purls;
	String[] turls;
	private int refreshFlag = -1;
	private int number = 0;
	private static final int PAGESIZE = 20;
	/**
	 * Created lazily in setData the first time the homework has audio, and linked both ways with
	 * chatAudioStatusListener. Both stay null when there is no audio, a case that onDestroy checks
	 * for.
	 */
	private AudioUtility audioutility;
	private ChatAudioStatusListener chatAudioStatusListener;
	/**
	 * Screen width in pixels, copied from metric in initView. It sizes the grid adapters and sets
	 * the copy popup's width to half the screen.
	 */
	private int screenWidth;
	/**获取手机分辨率*/
	private DisplayMetrics metric;
	/** 更多成就集合 */
	private HomeworkGridViewAdapter teacherAchievementsAdapter;
	private HomeworkGridViewAdapter parentAchievementsAdapter;
	/**
	 * 广播注册类
	 * */
	private MyBroadcastReceiver broadcastReceiver;
	private IntentFilter intentFilter;
	private HomeWorkDetailsActivity instance;
	private TextView parentShowBtn;
    /**
     * 家长展示文字
     * */
	private TextView parentShowText;
	/**评论数目*/
	private TextView commentNumber;
	/**评论输入框*/
	private LinearLayout commentEt;

	private List<Image> teacherAchievementsList = null;
	private List<Image> parentAchievementsList = null;
	/**
	 * 评论列 表
	 */
	CommentItemAdapter commentItemAdapter;
	/**
	 * Backing list shared with commentItemAdapter. getNewComments clears and refills it,
	 * getMoreComments appends to it, and the dt of its last entry is the cursor for the next page.
	 */
	List<CommentHomeworkBean> commentHomeworkList = new ArrayList<CommentHomeworkBean>();

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private boolean isFinish;
	/** 是已过期 */
	private boolean isOver = false;

	/**
	 * 语音播放
	 * */
	private void showAudios(final String filePath, final ImageView audioView) {
		// Only attaches a click listener here; nothing is downloaded until the view is tapped, and
		// a null URL makes taps do nothing.
		audioView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView) v;
				if (filePath != null) {
					// The cached file name is the last path segment of the URL, e.g.
					// ".../voice/a1.amr" gives "a1.amr" under the audio cache folder, so a URL is
					// downloaded once and later taps play the local copy.
					final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
					final String localPath = FileManager.getAudioCachePath(context) + File.separator + fileName;
					File file = new File(localPath);
					if (file.exists()) {
						// Passes the animationdrawable field rather than a parameter, so playback
						// uses whatever animation setData loaded last.
						playAudio(audioView, animationdrawable, fileName);
					} else {

						// Downloads straight to the cache path and plays on success; a failed
						// download only shows a toast and plays nothing.
						FileDownload.downloadFileCallBack(filePath, localPath, new FileDownloadCallBack() {
							@Override
							public void downloadSuccess(File file) {
								playAudio(audioView, animationdrawable, fileName);
							}

							@Override
							public void downloadFiled(Throwable e) {
								ToastUtil.showToast(context, "语音下载失败");
							}
						});
					}
				}
			}

		});

	}

	/**
	 * Voice-playing animation loaded in setData and handed to the status listener whenever
	 * playback starts.
	 */
	AnimationDrawable animationdrawable;

	/**
	 * Works as a toggle. With nothing playing, it binds the view and animation to the status
	 * listener and starts the file. Tapping the view that is already playing stops it. Tapping
	 * another view rebinds the listener to that view and starts the new file. In both starting
	 * branches init runs before playAudio.
	 */
	final void playAudio(ImageView audioView, AnimationDrawable animationdrawable, String fileName) {
		audioView.setTag("2");

		if (audioutility.getAudioOnPlay() == null) {
			chatAudioStatusListener.init(audioView, animationdrawable);
			audioutility.playAudio(fileName);
		} else {
			if (audioView == chatAudioStatusListener.getPlayView()) {
				audioutility.stopPlayAudio();
			} else {
				chatAudioStatusListener.init(audioView, animationdrawable);
				audioutility.playAudio(fileName);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isFinish = false;
		LogUtil.showLog("[app]", "onResume延迟加载");
		// Posts runnable, which requests the detail again and re-renders with the current bean.
		// onPostResume posts it once more after 200 ms, so each resume queues two runs.
		mHandler.postDelayed(runnable, 500); // 使runnable对象中的run方法延时500毫秒后执行
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		LogUtil.showLog("[app]", "onPostResume");
		mHandler.postDelayed(runnable, 200); // 使runnable对象中的run方法延时加载数据
		// Closes the progress dialog shown in onCreate. The detail and comment callbacks also
		// close it on their own paths.
		DialogUtil.closeProgressDialog();
	}

	private Handler mHandler;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_work_details_activity);
		isFinish = true;
		mHandler = new Handler();

		instance = this;

		metric = new DisplayMetrics();
		// Metrics must be filled before initView, which reads widthPixels into screenWidth.
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// getBundle runs before initView so the header can show the subject icon of a bean passed
		// in the intent before any request returns.
		getBundle();
		initView();
		// The receiver registered here is unregistered in onDestroy.
		initBroadcastReceiver();
		// Marks the homework read in the local message database. A failure is only printed, so the
		// screen still opens.
		try {
			MsgDBHelper.getInstance().updateHomeworkUnRead(homeworkId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog stays up until a detail or comment callback, or onPostResume, closes it.
		DialogUtil.showProgressDialog(mContext, "加载中...");

		getHomeworkDetail(homeworkId);

	}

	private void initBroadcastReceiver() {
		// Listens through the local broadcast manager for two actions: a full detail reload and a
		// comments-only reload; MyBroadcastReceiver tells them apart.
		intentFilter = new IntentFilter("cn.teltaren.xxt.hw.refresh");
		intentFilter.addAction("cn.teltaren.xxt.hw.refresh_comment");
		broadcastReceiver = new MyBroadcastReceiver();
		UIUtil.getLocalBroadcastManager(this).registerReceiver(broadcastReceiver, intentFilter);

	}

	private void getBundle() {
		// A full "bean" extra takes precedence over a bare "homeworkId" extra. With neither, bean
		// keeps its empty default and homeworkId stays 0.
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("bean")) {
				bean = (HomeworkBean) bundle.getSerializable("bean");

				if (bean != null) {
					homeworkId = bean.getId();
				}
			} else if (bundle.containsKey("homeworkId")) {
				homeworkId = bundle.getLong("homeworkId");
			}
		}
	}

	/**
	 * isOver is based on the homework's date. Only the teltaren.xxt.gz package with finishStatus 1
	 * reports the homework as read, and only if it has not expired.
	 */
	final void setReadHomework(HomeworkBean bean) {
		if (bean != null) {
			// setData reads isOver to grey out the signature button and show the expired label, so
			// this must run before setData, as getHomeworkDetail does.
			isOver = DateUtil.isExceedTime(bean.getDt());
		}
		if (!isOver) {
			if ("teltaren.xxt.gz".equals(pkName)) {
				if (bean.getFinishStatus() == 1) {// 已完成（主动设置）
					readItem();
				}
			}
		}
	}

	private void initView() {
		// Both fields refer to this activity. context is used for adapters, intents and resources,
		// and mContext for toasts, dialogs and the comment adapter.
		context = this;
		mContext = this;
		screenWidth = metric.widthPixels;
		options = ImageUtil.getDisplayImageOptions();
		// Initialises the shared ImageLoader with a default configuration before any displayImage
		// call in the header.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));

		back = (ImageView) this.findViewById(R.id.home_work_details_back);
		back.setOnClickListener(this);

		pulllistview = (PullToRefreshListView) findViewById(R.id.home_work_details_listview);

		// BOTH enables pull-down and pull-up. Each gesture must end with onRefreshComplete, which
		// the request callbacks call when they finish.
		pulllistview.setMode(Mode.BOTH);
		pulllistview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMoreComments();
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both requests run. A successful detail response calls getNewComments again, so a
				// pull-down loads the first comment page twice.
				getNewComments();
				getHomeworkDetail(homeworkId);
			}
		});
		listview = pulllistview.getRefreshableView();
		// Must come after listview is obtained, because setListViewHead adds the header to it.
		setListViewHead();

	}

	private void setListViewHead() {
		// Inflated with no parent. The views looked up below live in the header, except commentEt
		// and et_comment, which are looked up on the activity's own layout.
		View topView = getLayoutInflater().inflate(R.layout.home_work_details_top_activity, null);

		home_work_subject = (ImageView) topView.findViewById(R.id.home_work_subject);
		subject = (TextView) topView.findViewById(R.id.home_work_details_top_subject);
		className = (TextView) topView.findViewById(R.id.home_work_details_top_class_name);
		time = (TextView) topView.findViewById(R.id.home_work_details_top_time);
		overTime = (TextView) topView.findViewById(R.id.home_work_details_top_over_time);
		content = (TextView) topView.findViewById(R.id.home_work_details_top_content);
		exceed = (TextView) topView.findViewById(R.id.home_work_details_top_exceed_datatime);
		teacherNameTv = (TextView) topView.findViewById(R.id.teacher_name_tv);
		contentGridView = (MyGridView) topView.findViewById(R.id.home_work_details_top_content_gridview);
		audioLayout = (LinearLayout) topView.findViewById(R.id.home_work_details_top_audio_layout);
		audioLength = (TextView) topView.findViewById(R.id.home_work_details_top_audio_length);
		audioPlay = (ImageView) topView.findViewById(R.id.home_work_details_top_audio_play);

		notSignatureLayout = (RelativeLayout) topView.findViewById(R.id.home_work_details_top_not_signature_layout);
		signature = (TextView) topView.findViewById(R.id.home_work_details_top_not_signature);
		overSignatureLayout = (RelativeLayout) topView.findViewById(R.id.home_work_details_top_over_signature_layout);
		icon = (ImageView) topView.findViewById(R.id.homework_parent_name_icon);
		signatureOver = (TextView) topView.findViewById(R.id.home_work_details_top_over_signature_over);
		signatureDoNot = (TextView) topView.findViewById(R.id.home_work_details_top_signature_not);
		// 已完成或未完成
		if ("teltaren.xxt.gz".equals(pkName)) {
			topView.findViewById(R.id.finish_state_layout).setVisibility(View.VISIBLE);
		}
		DoOk = (LinearLayout) topView.findViewById(R.id.homework_details_ok);
		OkIcon = (ImageView) topView.findViewById(R.id.homework_details_ok_icon);
		OkContent = (TextView) topView.findViewById(R.id.homework_details_ok_content);
		NotOver = (LinearLayout) topView.findViewById(R.id.homework_details_not_over);
		NotOverIcon = (ImageView) topView.findViewById(R.id.homework_details_not_over_icon);
		NotOverContent = (TextView) topView.findViewById(R.id.homework_details_not_over_content);

		DoOk.setOnClickListener(this);
		NotOver.setOnClickListener(this);

		teacherAchievementsNumber = (TextView) topView.findViewById(R.id.home_work_details_top_teacher_achievements_number);
		teacherAchievementsMore = (TextView) topView.findViewById(R.id.home_work_details_top_teacher_achievements_more);
		teacherAchievementsGridView = (MyGridView) topView.findViewById(R.id.home_work_details_top_teacher_achievements_gridview);
		teacherShowLayout = (RelativeLayout) topView.findViewById(R.id.home_work_details_top_teacher_show_layout);

		parentAchievementsLayout = (LinearLayout) topView.findViewById(R.id.home_work_details_top_parent_achievements_layout);
		parentAchievementsNumber = (TextView) topView.findViewById(R.id.home_work_details_top_parent_achievements_number);
		parentAchievementsMore = (TextView) topView.findViewById(R.id.home_work_details_top_parent_achievements_more);
		parentAchievementsGridView = (MyGridView) topView.findViewById(R.id.home_work_details_top_parent_achievements_gridview);
        parentShowLayout = (RelativeLayout)topView.findViewById(R.id.home_work_details_top_parent_show_layout);
		parentShowBtn = (TextView) topView.findViewById(R.id.home_work_details_top_parent_show_btn);
		parentShowText = (TextView) topView.findViewById(R.id.home_work_details_top_parent_show_text);
		commentNumber = (TextView) topView.findViewById(R.id.home_work_details_top_comment_number);
		commentEt = (LinearLayout) this.findViewById(R.id.pop_layout1);
		commentEt.setOnClickListener(this);

		findViewById(R.id.et_comment).setOnClickListener(this);
		
		setListener();

		// At this point bean holds the intent extra or the empty default, so setData may replace
		// the icon again once the server answers.
		if ("teltaren.xxt.gz".equals(pkName)) {
			setSubject(home_work_subject, bean.getSubjectName());
		} else {
			if (bean.getSubjectIcon() != null) {
				LogUtil.showLog("[app]",
						"图片地址为:" + bean.getSubjectIcon());
				imageLoader.displayImage(bean.getSubjectIcon(),
						home_work_subject, options);
			} else {
				home_work_subject.setImageResource(R.drawable.home_work_zonghe);
			}
		}
		// The header is added before any adapter is set; getNewComments later sets the comment
		// adapter on this list.
		listview.addHeaderView(topView);
		
		// Long-pressing the header opens the copy popup for the homework text. Returning true
		// consumes the press so no click follows.
		topView.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
					showOperationPanle(v, bean.getContent());
					return true;
					}
				});

		if ("teltaren.xxt.gz".equals(pkName)) {
			setHomeworkFinishState();
		}
		
		
	}

	private void setSubject(ImageView ico, String name) {
		// Picks a drawable by exact subject name. A null or empty name gets the empty icon, two
		// names share the combined-subject icon, and any unknown name falls back to the generic
		// icon.
		if (TextUtils.isEmpty(name)) {
			ico.setImageResource(R.drawable.subject_ico_empty);
		} else if ("语文".equals(name)) {
			ico.setImageResource(R.drawable.home_work_yuwen);
		} else if ("数学".equals(name)) {
			ico.setImageResource(R.drawable.home_work_shuxue);
		} else if ("英语".equals(name)) {
			ico.setImageResource(R.drawable.home_work_yingyu);
		} else if ("物理".equals(name)) {
			ico.setImageResource(R.drawable.home_work_wuli);
		} else if ("地理".equals(name)) {
			ico.setImageResource(R.drawable.home_work_dili);
		} else if ("政治".equals(name)) {
			ico.setImageResource(R.drawable.home_work_zhengzhi);
		} else if ("历史".equals(name)) {
			ico.setImageResource(R.drawable.home_work_lishi);
		} else if ("化学".equals(name)) {
			ico.setImageResource(R.drawable.home_work_huaxue);
		} else if ("生物".equals(name)) {
			ico.setImageResource(R.drawable.home_work_shengwu);
		} else if ("综合".equals(name)) {
			ico.setImageResource(R.drawable.home_work_zonghe);
		} else if ("计算机".equals(name)) {
			ico.setImageResource(R.drawable.home_work_zonghe);
		} else {
			ico.setImageResource(R.drawable.home_work_other);
		}

	}

	/**
	 * Renders the whole header from bean and does nothing while bean is null. It creates new grid
	 * adapters on each call, so repeated calls from the runnable, the pull gesture and broadcasts
	 * rebuild the grids instead of appending to them. Sections without data are hidden with GONE.
	 */
	final void setData() {

		if (bean != null) {
			// 已完成或未完成
			if ("teltaren.xxt.gz".equals(pkName)) {
				setHomeworkFinishState();
			}

			if ("teltaren.xxt.gz".equals(pkName)) {
				setSubject(home_work_subject, bean.getSubjectName());
			} else {
				if (bean.getSubjectIcon() != null) {
					LogUtil.showLog("[app]",
							"图片地址为:" + bean.getSubjectIcon());
					imageLoader.displayImage(bean.getSubjectIcon(),
							home_work_subject, options);
				} else {
					home_work_subject.setImageResource(R.drawable.home_work_zonghe);
				}
			}


			subject.setVisibility(View.GONE);
			String classText="";
			classText+=bean.getClassName();
			className.setText(classText);
			time.setText(DateUtil.getDateForHomework(bean.getDt()));
			overTime.setText(DateUtil.getEndDateForHomework(bean.getEndDt()));
			content.setText("" + bean.getContent());
			
			teacherNameTv.setText(bean.getTeacherSign());
			if (bean.getImages() != null && bean.getImages().size() > 0) {
				// Grid adapters are sized from screenWidth. The URL array built below is kept
				// separately because the item click opens the pager with URLs, not with adapter
				// items.
				contentsAdapter = new HomeworkGridViewAdapter(context,  screenWidth);
				contentGridView.setAdapter(contentsAdapter);
				contentsAdapter.clear();
				contentsAdapter.appendToList(bean.getImages());
				curls = new String[bean.getImages().size()];
				for (int i = 0; i < curls.length; i++) {
					curls[i] = bean.getImages().get(i).getOriginal();
				}
				contentGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, curls);
					}
				});
			} else {
				contentGridView.setVisibility(View.GONE);
			}

			if (bean.getAudios() != null && bean.getAudios().size() > 0) {
				audioLayout.setVisibility(View.VISIBLE);
				// The duration is treated as milliseconds and turned into whole seconds, rounding
				// up from 500: 2300 becomes 3, 3000 becomes 3, 500 becomes 1. Values under 500 are
				// shown unchanged. Only the first audio entry is shown and played.
				int length = bean.getAudios().get(0).getDuration();
				if (length >= 500) {
					if (length % 1000 == 0) {
						length = length / 1000;
					} else {
						length = length / 1000 + 1;
					}
				}
				audioLength.setText(length + "＂");
				// The audio helpers are created once and reused on later setData calls, so a clip
				// that is playing keeps its listener across re-renders.
				if (chatAudioStatusListener == null) {
					chatAudioStatusListener = new ChatAudioStatusListener(context);
					audioutility = new AudioUtility(context, chatAudioStatusListener);
					chatAudioStatusListener.setAudioUtility(audioutility);
				}
				// A fresh animation drawable is loaded on each render and stored in the field that
				// the audio click listener reads.
				animationdrawable = (AnimationDrawable) context.getResources().getDrawable(R.anim.public_voice_playing_left_anim);
				showAudios(bean.getAudios().get(0).getUrl(), audioPlay);
			} else {
				audioLayout.setVisibility(View.GONE);
			}

			// Signature sections appear only when require is 1 or 3. getStatus 1, 2 or 3 shows the
			// not-yet-signed layout with its button. Any other status shows the signed layout with
			// the signature image, where finishStatus 3 shows one label and 5 the other; other
			// finish values leave both labels as they were.
			if (bean.getRequire() == 1 || bean.getRequire() == 3) {
				if (bean.getGetStatus() == 1 || bean.getGetStatus() == 2 || bean.getGetStatus() == 3) {
					notSignatureLayout.setVisibility(View.VISIBLE);
					overSignatureLayout.setVisibility(View.GONE);
				} else {
					overSignatureLayout.setVisibility(View.VISIBLE);
					notSignatureLayout.setVisibility(View.GONE);
					imageLoader.displayImage(bean.getSign(), icon, options);
					if (bean.getFinishStatus() == 3) {
						signatureOver.setVisibility(View.VISIBLE);
						signatureDoNot.setVisibility(View.GONE);
					} else if (bean.getFinishStatus() == 5) {
						signatureOver.setVisibility(View.GONE);
						signatureDoNot.setVisibility(View.VISIBLE);
					}
				}
			} else {
				notSignatureLayout.setVisibility(View.GONE);
				overSignatureLayout.setVisibility(View.GONE);
			}


			// With teacher results, the grid and the "more" link are shown and the empty
			// placeholder is hidden; with none, the reverse.
			teacherAchievementsList = bean.getShowTeacherResults();
			if (teacherAchievementsList != null && teacherAchievementsList.size() > 0) {
				teacherAchievementsGridView.setVisibility(View.VISIBLE);
				teacherAchievementsMore.setVisibility(View.VISIBLE);
				teacherShowLayout.setVisibility(View.GONE);
				turls = new String[teacherAchievementsList.size()];
				for (int i = 0; i < turls.length; i++) {
					turls[i] = teacherAchievementsList.get(i).getOriginal();
				}
				teacherAchievementsAdapter = new HomeworkGridViewAdapter(context,  screenWidth);
				teacherAchievementsGridView.setAdapter(teacherAchievementsAdapter);
				teacherAchievementsAdapter.clear();
				teacherAchievementsAdapter.appendToList(teacherAchievementsList);
				teacherAchievementsGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, turls);
					}
				});
			} else {
				teacherShowLayout.setVisibility(View.VISIBLE);
				teacherAchievementsMore.setVisibility(View.GONE);
				teacherAchievementsGridView.setVisibility(View.GONE);
			}

			// The parent section and its show entry are always visible. Only the grid, the "more"
			// link and the prompt text change with whether parent results exist.
			parentAchievementsLayout.setVisibility(View.VISIBLE);
			parentAchievementsList = bean.getShowParentResults();
			parentShowLayout.setVisibility(View.VISIBLE);
			if (parentAchievementsList != null && parentAchievementsList.size() > 0) {
				parentAchievementsGridView.setVisibility(View.VISIBLE);

				parentAchievementsMore.setVisibility(View.VISIBLE);

				parentShowText.setText("我也去");

				purls = new String[parentAchievementsList.size()];
				for (int i = 0; i < purls.length; i++) {
					purls[i] = parentAchievementsList.get(i).getOriginal();
				}
				parentAchievementsAdapter = new HomeworkGridViewAdapter(context,  screenWidth);
				parentAchievementsGridView.setAdapter(parentAchievementsAdapter);
				parentAchievementsAdapter.clear();
				parentAchievementsAdapter.appendToList(parentAchievementsList);
				parentAchievementsGridView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, purls);
					}
				});

			} else {

				parentAchievementsGridView.setVisibility(View.GONE);
				parentAchievementsMore.setVisibility(View.GONE);
				parentShowText.setText("哇哦,我要第一个");
			}
			
			// An expired homework shows the exceed label and turns the signature button grey and
			// disabled.
			if (isOver) {
				exceed.setVisibility(View.VISIBLE);
				signature.setBackgroundResource(R.color.homework_overdue_bg);
				signature.setTextColor(Color.parseColor("#8A8A8A"));
				signature.setEnabled(false);
			} else {
				exceed.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置已完成或未完成状态
	 */
	private void setHomeworkFinishState() {
		// Greys out and disables both finish buttons unless finishStatus is 1 or 2, the only
		// states in which onClick opens the finish screens. onActivityResult applies the same look
		// after a result with isOk true.
		if (bean != null && bean.getFinishStatus() != 1 && bean.getFinishStatus() != 2) {
			DoOk.setBackgroundResource(R.drawable.homework_finish_bk);
			OkIcon.setBackgroundResource(R.drawable.homework_details_ok_icon_ash);
			OkContent.setTextColor(Color.parseColor("#FFFFFF"));
			NotOver.setBackgroundResource(R.drawable.homework_finish_bk);
			NotOverIcon.setBackgroundResource(R.drawable.homework_details_not_over_icon_ash);
			NotOverContent.setTextColor(Color.parseColor("#FFFFFF"));
			DoOk.setEnabled(false);
			NotOver.setEnabled(false);
		}
	}

	final void imageBrower(int position, String urls[]) {
		// Opens the image pager by action name with the tapped position and the whole URL array,
		// so the pager can move through every image of that grid.
		IntentProjectUtil.startActivityByActionNameStringValue(context, IntentStaticString.ImagePagerActivityStr, "image_index", position, "image_urls", urls);
	}

	private void setListener() {
		// The finish buttons and the comment entry are wired in setListViewHead; these four header
		// views share this activity's onClick.
		signature.setOnClickListener(this);
		teacherAchievementsMore.setOnClickListener(this);
		parentAchievementsMore.setOnClickListener(this);
		parentShowBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Each branch that opens another screen passes the current bean
		// along.
		if (v.getId() == R.id.home_work_details_back) {
			backFinish();
			// backFinish has already called finish(), so the slide-out animation applies to this
			// closing screen.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.home_work_details_top_not_signature) {
			intent = new Intent(context, HomeWorkSignatureActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			intent.putExtras(bundle);
			// The result comes back to onActivityResult, which only handles codes 1000 and 1001
			// itself and forwards this code to the superclass.
			startActivityForResult(intent, PARENT_SIGN);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v.getId() == R.id.home_work_details_top_teacher_achievements_more) {
			intent = new Intent(context, HomeWorkAchievementsActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			// The teacher link passes type 1 and the parent link in the next branch passes type 2
			// to the same achievements screen.
			bundle.putInt("type", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v.getId() == R.id.home_work_details_top_parent_achievements_more) {
			intent = new Intent(context, HomeWorkAchievementsActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("bean", bean);
			bundle.putInt("type", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else if (v.getId() == R.id.homework_details_ok) {
			// 已完成
			
			if (bean.getFinishStatus() == 1 || bean.getFinishStatus() == 2) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				IntentUtil.startActivityForResult(this, DetailsOKActivity.class, 1000, bundle);
			}
			
		} else if (v.getId() == R.id.homework_details_not_over) {
			// 未完成
			if (bean.getFinishStatus() == 1 || bean.getFinishStatus() == 2) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				IntentUtil.startActivityForResult(this, DetailsNotOverActivity.class, 1001, bundle);
			}
		} else if (v.getId() == R.id.home_work_details_top_parent_show_btn) {
			LogUtil.showLog("[app]", "状态为:"+bean.getGetStatus());
			LogUtil.showLog("[app]", "要求为:"+bean.getRequire());
			LogUtil.showLog("[app]", "是否过期为:"+isOver);		
			goShowActrivity();
		} else if(v.getId()==R.id.pop_layout1 || v.getId() == R.id.et_comment){
			// Both the comment bar and its text field open the comment editor with the current
			// bean.
			IntentProjectUtil.startActivityByActionNameSeries(this, IntentStaticString.CreateCommentNewActivityStr,"bean", bean);
		}
	}

	private void goShowActrivity() {
		intent = new Intent(context, HomeWorkShowActivity.class);
		bundle = new Bundle();
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		startActivityForResult(intent, PARENT_SHOW_PICTURE);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void gotoSignature(final HomeworkBean bean) {
		// The prompt cannot be cancelled, so only its two buttons close it. The custom layout is
		// put on the window after show(), once the dialog has installed its own content.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_black_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_black_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_black_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_black_submit);
		content.setText("请先签字再来晒作业吧");
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming dismisses the dialog and opens the signature screen with PARENT_SIGN,
				// using the bean parameter rather than the field.
				intent = new Intent(context, HomeWorkSignatureActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				intent.putExtras(bundle);
				startActivityForResult(intent, PARENT_SIGN);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**
	 * Loads the first page of up to 20 comments and replaces the list. The arguments "0" and 1,
	 * against the last dt and 2 in getMoreComments, are what tell the two requests apart. The id
	 * is taken from bean when it has a positive one, and nothing is sent when no positive id is
	 * known.
	 */
	final void getNewComments() {
		if (bean != null && bean.getId() > 0) {
			homeworkId = bean.getId();
		}
		if (homeworkId > 0) {
			HomeWorkRequestApi.getInstance().HomeworkComment(this, homeworkId, "0", 1, 20, new IApiCallBack() {

				@Override
				public void onGetResult(String actionName, String requestMethod, JSONObject jsonObjectResult, int statusCode) {
					if (statusCode == 0) {
						new TypeToken<List<CommentHomeworkBean>>() {
						}.getType();
						try {
							if (jsonObjectResult.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
								List<CommentHomeworkBean> newList = JsonUtil.parseObjectList(jsonObjectResult.get("items").toString(), CommentHomeworkBean.class);
								commentHomeworkList.clear();
								commentHomeworkList.addAll(newList);
								// An empty result gets one placeholder with hasCommont set to 1,
								// so the list is never empty after a successful load. That also
								// satisfies the size check in getMoreComments.
								if (commentHomeworkList.size() == 0) {
									CommentHomeworkBean empty = new CommentHomeworkBean();
									empty.setHasCommont(1);
									commentHomeworkList.add(empty);
								}

								// A new adapter is created and set on each load. It is handed
								// commentHomeworkList, which getMoreComments later appends to
								// before notifying this adapter.
								commentItemAdapter = new CommentItemAdapter(mContext, bean.getId(), commentHomeworkList);
								listview.setAdapter(commentItemAdapter);
								commentItemAdapter.notifyDataSetChanged();
							} else {
								// State 0 is skipped here without a toast; any other failing state
								// shows the server's msg.
								if (jsonObjectResult.getInt("state") != 0) {
									ToastUtil.showToast(mContext, jsonObjectResult.getString("msg"));
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
					}
					// Closing the dialog here ends the loading that started in onCreate, on the
					// success path of getHomeworkDetail.
					DialogUtil.closeProgressDialog();
					pulllistview.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * Appends the next page after the last loaded comment, using its dt as the cursor: if the last
	 * comment has dt 1700, the request sends "1700", 2 and a page size of 20. It runs only when a
	 * first page or the placeholder is already in the list, and it relies on commentItemAdapter
	 * having been created by getNewComments.
	 */
	final void getMoreComments() {
		if (bean != null && bean.getId() > 0) {
			homeworkId = bean.getId();
		}
		if (homeworkId > 0 && commentHomeworkList.size() > 0) {
			HomeWorkRequestApi.getInstance().HomeworkComment(this, homeworkId, commentHomeworkList.get(commentHomeworkList.size() - 1).getDt() + "", 2, 20, new IApiCallBack() {

				@Override
				public void onGetResult(String actionName, String requestMethod, JSONObject jsonObjectResult, int statusCode) {
					if (statusCode == 0) {
						try {
							if (jsonObjectResult.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
								List<CommentHomeworkBean> newList = JsonUtil.parseObjectList(jsonObjectResult.get("items").toString(), CommentHomeworkBean.class);
								commentHomeworkList.addAll(newList);
								commentItemAdapter.notifyDataSetChanged();
							} else {
								ToastUtil.showToast(mContext, jsonObjectResult.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
					}
					pulllistview.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * 已读
	 * */
	private void readItem() {
		// Reports the view to the server. On success it sets getStatus to 2 on the in-memory bean,
		// which backFinish later returns to the caller; the header is not re-rendered here.
		HomeWorkRequestApi.getInstance().accessHomework(this, bean.getId(), new IApiCallBack() {

			@Override
			public void onGetResult(String actionName, String requestMethod, JSONObject jsonObject, int statusCode) {
				try {
					if (statusCode == 0 && jsonObject.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
						bean.setGetStatus(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled. Returning true replaces the default
		// handling, so the result is set before the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			backFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void backFinish() {
		// The bean, possibly refreshed by later requests, goes back to the caller with RESULT_OK
		// whenever the screen is left through the back button or the back key.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("bean", bean);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, and stops audio only when this screen's
		// play button is the view currently bound to the listener.
		if (broadcastReceiver != null) {
			UIUtil.getLocalBroadcastManager(this).unregisterReceiver(broadcastReceiver);
		}
		if (chatAudioStatusListener != null && audioPlay == chatAudioStatusListener.getPlayView()) {
			audioutility.stopPlayAudio();
		}
	}

	/**
	 * Requests the detail for a positive id. On a success state it replaces bean, then runs
	 * setReadHomework, setData and getNewComments in that order, because setData reads the isOver
	 * that setReadHomework computes. Failure states and network errors close the progress dialog
	 * and show a toast; an exception closes it and only prints. Every answered request ends the
	 * pull refresh.
	 */
	final void getHomeworkDetail(long homeworkId) {

		if (homeworkId > 0) {
			HomeWorkRequestApi.getInstance().getHomeDetail(this, homeworkId, new IApiCallBack() {

				@Override
				public void onGetResult(String actionName, String requestMethod, JSONObject jsonObjectResult, int statusCode) {
					if (statusCode == 0 && jsonObjectResult != null) {
						try {
							HomeworkDetailResponse homeworkDetailResponse = (HomeworkDetailResponse) JsonUtil.parseObject(jsonObjectResult.toString(),
									HomeworkDetailResponse.class);
							if (jsonObjectResult.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {

								bean = homeworkDetailResponse.getHomeworkBean();
								setReadHomework(bean);
								setData();
								getNewComments();
							} else {
								DialogUtil.closeProgressDialog();
								ToastUtil.showToast(mContext, jsonObjectResult.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.closeProgressDialog();

						}

					} else {
						DialogUtil.closeProgressDialog();
						ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
					}

					pulllistview.onRefreshComplete();
				}
			});
		}
	}

	/**
	 * 接收刷新广播
	 * 
	 * */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		/**
		 * The refresh action reloads by the bean's id when a bean exists, otherwise by homeworkId.
		 * refresh_comment reloads only the first comment page. The two checks are separate ifs,
		 * not an else-if chain.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("cn.teltaren.xxt.hw.refresh")) {
				if (bean != null) {
					getHomeworkDetail(bean.getId());
				} else {
					getHomeworkDetail(homeworkId);
				}
			}
			if (intent.getAction().equals("cn.teltaren.xxt.hw.refresh_comment")) {
				getNewComments();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 and 1001 are the finished and not-finished screens started from onClick. A result
		// with isOk true greys out and disables both buttons, as setHomeworkFinishState does.
		// Every code is still passed to the superclass.
		if (requestCode == 1000 || requestCode == 1001) {
			if (data != null) {
				if (data.getBooleanExtra("isOk", false)) {
					DoOk.setBackgroundResource(R.drawable.homework_finish_bk);
					OkIcon.setBackgroundResource(R.drawable.homework_details_ok_icon_ash);
					OkContent.setTextColor(Color.parseColor("#FFFFFF"));
					NotOver.setBackgroundResource(R.drawable.homework_finish_bk);
					NotOverIcon.setBackgroundResource(R.drawable.homework_details_not_over_icon_ash);
					NotOverContent.setTextColor(Color.parseColor("#FFFFFF"));
					DoOk.setEnabled(false);
					NotOver.setEnabled(false);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/** 选择复制弹出框*/
	PopupWindow operationPopupWindow;
	private String operationContent;
	/**
	 * Stores the text in operationContent so the single popup, built on first use, copies the
	 * latest content on each long press. The popup is half the screen wide, takes focus, and
	 * closes on an outside touch.
	 */
	final void showOperationPanle(View anchor, final String content) {
		operationContent = content;
		
		
		if (operationPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popup = inflater.inflate(R.layout.copy_popup, null);

			TextView copy = (TextView) popup.findViewById(R.id.popup_copy);
			copy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(operationContent)) {
						ToastUtil.showToast(mContext, "没有可复杂的内容");
					} else {
						StringUtil.copy(operationContent, mContext);
						ToastUtil.showToast(mContext, "成功复制到粘贴板");
					}
					operationPopupWindow.dismiss();
				}
			});
			operationPopupWindow = new PopupWindow(popup, screenWidth / 2, LayoutParams.WRAP_CONTENT);
			operationPopupWindow.setAnimationStyle(R.style.PopupAnimStyle);
			operationPopupWindow.setFocusable(true);
			operationPopupWindow.setOutsideTouchable(true);
			// PopupWindow needs a background drawable for outside touches to dismiss it on older
			// Android versions.
			operationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// Centres the popup horizontally: with a 1080-pixel screen the popup is 540 wide and
		// offsetX is 540 - 270 = 270. The vertical offset lifts it by the anchor's height.
		int offsetX = (int) (screenWidth / 2 - operationPopupWindow.getWidth() / 2);
		int offsetY = (int) (-anchor.getHeight() - operationPopupWindow.getHeight());

		operationPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
	}

	/**
	 * mHandler is created on the main thread, so this runs there. It starts an asynchronous detail
	 * request, then at once re-renders with the current bean and reloads comments, so the header
	 * shows the last known data until the response arrives.
	 */
	private Runnable runnable = new Runnable() { // run方法是在线程中执行，但是不会新建一个线程，只是相当于普通的类对象调用自己的一个函数一样
		public void run() {
			getHomeworkDetail(homeworkId);
			setData();
			getNewComments();
		}
	};
}
