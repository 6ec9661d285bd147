/*
 * Shows a teacher one homework assignment: its subject, class, dates, text, images and first audio
 * clip, counts of who has read or signed it, teacher and parent result images, and a paged comment
 * list below that header. The homework id comes from the launch extras. getHomeworkDetail fetches
 * the assignment, stores it in the shared bean field and calls setData to fill the header, while
 * getNewComments and getMoreComments fill commentHomeworkList behind the list adapter. Detail and
 * comments are fetched again on every resume, on pull gestures and on two local broadcast actions.
 * Screens launched from header controls receive bean as the last successful fetch left it.
 */
package cn.teltaren.xxt.teacher.ui.check;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.Audio;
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
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.listener.ChatAudioStatusListener;
import cn.teltaren.xxt.teacher.adapter.HomeworkCheckGridViewAdapter;
import cn.teltaren.xxt.teacher.bean.checkBean;
import cn.teltaren.xxt.teacher.ui.report.HomeworkReportActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener, and onClick dispatches on view id for the title bar, header
 * controls and comment bar.
 */
public class HomeWorkCheckActivity extends XXTBaseActivity implements View.OnClickListener {
    /**
     * Image-loading options for the subject icon, set once in onCreate before any fetch can reach
     * setData.
     */
    private DisplayImageOptions options;

    /**
     * Number of comments asked for per request, for both the newest page and each older page.
     */
    private static final int PAGESIZE = 20;
    /**
     * Id used for detail and comment requests. 0 means unknown, and each request method skips the
     * network call unless the id is greater than 0.
     */
    private long homeworkId;
    /**
     * The current assignment. It starts as an empty bean, may be replaced from the launch extras
     * and then by each successful detail fetch, and is what every launched screen receives.
     */
    HomeworkBean bean = new HomeworkBean();

    Activity context;
    /**
     * Both context fields are set to this activity in initView and are used interchangeably.
     */
    Context mContext;

    private LinearLayout contentLayout;
    // 标题和按钮
    private TextView report;
    private ImageView back;

    // listview
    PullToRefreshListView pulllistview;
    ListView listview;

    // 作业数据
    private TextView subject;
    private TextView className;
    private TextView time;
    private TextView overTime;

    // 作业内容
    private TextView choose;
    private TextView content;
    private MyGridView contentGridView;
    private LinearLayout audioLayout;
    private TextView audioLength;
    private ImageView audioPlay;

    // 查阅状况
    private MyGridView checkGridView;

    // 老师作业成果
    private TextView teacherAchievementsNumber;
    private TextView teacherAchievementsMore;
    private MyGridView teacherAchievementsGridView;
    // 老师作业展示
    private RelativeLayout teacherShowLayout;
    private TextView teacherShowBtn;

    // 家长作业成果
    private LinearLayout parentAchievementsLayout;
    private TextView parentAchievementsNumber;
    private TextView parentAchievementsMore;
    private MyGridView parentAchievementsGridView;
    private TextView empty;

    // 评论
    private LinearLayout commentEt;
    private TextView commentNumber;

    private DisplayMetrics metric;

    /**
     * Scratch fields that onClick and the check grid overwrite for each launch; bundle first holds
     * the launch extras.
     */
    Intent intent;
    private Bundle bundle;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private HomeworkGridViewAdapter contentsAdapter;
    private HomeworkGridViewAdapter teacherAchievementsAdapter;
    private HomeworkGridViewAdapter parentAchievementsAdapter;

    private HomeworkCheckGridViewAdapter checkAdapter;
    /**
     * Rows for the check-status grid, rebuilt from bean on every setData call.
     */
    private List<checkBean> checkList = new ArrayList<checkBean>();
    private checkBean checkbean;

    private List<Image> contentsList = new ArrayList<Image>();

    /**
     * Result image lists taken from bean in setData; both stay null until the first fill.
     */
    private List<Image> teacherAchievementsList = null;
    private List<Image> parentAchievementsList = null;

    /**
     * Tap counter for the content expand toggle; its parity decides whether the content block is
     * shown.
     */
    private int checkNumber = 0;
    
    private IntentFilter intentFilter;
    private MyBroadcastReceiver broadcastReceiver;
    private ImageView homework_subject;
    private HomeWorkCheckActivity instance;
    /**
     * Bound to the main looper so the delayed comment refresh posted in onPostResume runs on the
     * UI thread.
     */
    private Handler handler;
    /**
     * The audio listener and player are created together the first time an assignment with audio
     * is shown, and stay null otherwise, which onDestroy checks.
     */
    private ChatAudioStatusListener chatAudioStatusListener;
    private AudioUtility audioutility;
    /**
     * Screen width in pixels, read once in initView; it sizes the image grid adapters and the copy
     * popup.
     */
    private int screenWidth;

    private void showAudios(final String url, final ImageView ivAudio) {
        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null) {
                    final String name = url.substring(url.lastIndexOf("/") + 1);
                    String filePath = FileManager.getAudioCachePath(context) + File.separator + name;
                    File videoFile = new File(filePath);
                    if (videoFile.exists()) {
                        // The animation passed here is read from the field at tap time; setData
                        // assigns it before binding this listener.
                        playAudio(ivAudio, animationdrawable, name);
                    } else {
                        FileDownload.downloadFileCallBack(url, filePath, new FileDownload.FileDownloadCallBack() {
                            @Override
                            public void downloadSuccess(File file) {
                            	playAudio(ivAudio, animationdrawable, name);
                            }

                            @Override
                            public void downloadFiled(Throwable t) {
                                ToastUtil.showToast(context, "语音下载失败");
                            }
                        });
                    }
                }
            }
        });
    }
    /**
     * Playing-state animation loaded in setData and handed to the status listener each time
     * playback starts.
     */
    AnimationDrawable animationdrawable;
    /**
     * Toggles playback. When nothing is playing, the listener is bound to this icon and animation
     * and the clip starts. When this icon is already the playing view, playback stops. When
     * another view is playing, the listener is rebound here and this clip starts in its place. The
     * animation parameter shadows the field of the same name.
     */
    final void playAudio(ImageView ivAudio, AnimationDrawable animationdrawable,String name)
    {
    	ivAudio.setTag("2");
		if (audioutility.getAudioOnPlay() == null) {
			chatAudioStatusListener.init(ivAudio, animationdrawable);
			audioutility.playAudio(name);
		} else {
			if (ivAudio == chatAudioStatusListener.getPlayView()) {
				audioutility.stopPlayAudio();
			} else {
				chatAudioStatusListener.init(ivAudio, animationdrawable);
				audioutility.playAudio(name);
			}
		}
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fetches the detail and the newest comment page again each time the screen returns, so
     * changes made on screens launched from here show up. On first launch this follows the detail
     * request already made in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getHomeworkDetail(homeworkId);
        getNewComments();
    }

    /**
     * Once resume completes, the newest comment page is requested at once and once more 300 ms
     * later. The delayed task also closes the progress dialog opened in onCreate, even if the
     * detail request has not returned yet.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        LogUtil.showLog("[app]", "执行onPostResume,再次获取最新评论");
        getNewComments();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 获取最新评论
                getNewComments();
                DialogUtil.closeProgressDialog();
                LogUtil.showLog("[app]", "执行onPostResume300毫秒后,再次获取最新评论");
            }
        }, 300);
    }

    /**
     * Listens on the app-local broadcast manager for two actions: a homework refresh, which
     * fetches the detail again, and a comment refresh, which fetches the newest comment page
     * again. The receiver is unregistered in onDestroy.
     */
    private void initBroadcastReceiver() {
        // 注册广播接收发的消息
        intentFilter = new IntentFilter("cn.teltaren.xxt.hw.refresh");
        intentFilter.addAction("cn.teltaren.xxt.hw.refresh_comment");
        // 使用局部广播的好处，减少广播量，外面收不到
        broadcastReceiver = new MyBroadcastReceiver();
        UIUtil
        .getLocalBroadcastManager(this)
        .registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Both action checks run on each intent and each needs bean to be non-null; a detail refresh
     * uses bean's id rather than homeworkId.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.teltaren.xxt.hw.refresh") && bean != null) {
                getHomeworkDetail(bean.getId());
            }
            if (intent.getAction().equals("cn.teltaren.xxt.hw.refresh_comment") && bean != null) {
                getNewComments();
            }
        }
    }

    /**
     * The order of steps matters. Metrics are read before initView takes their width, views exist
     * before the receiver or a fetch can reach setData, and the id from getBundle is needed by the
     * unread update and the first detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_work_check_activity);
        instance = this;
        handler = new Handler(Looper.getMainLooper());

        options = ImageUtil.getDisplayImageOptions();
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        getBundle();
        initView();
        initBroadcastReceiver();
		// Marking the homework as read locally is best effort; any failure is printed and loading
		// continues.
		try {
			MsgDBHelper.getInstance().updateHomeworkUnRead(homeworkId);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // 从服务器中获取作业
        DialogUtil.showProgressDialog(mContext, "加载中...");
        // Starts the first detail fetch. The progress dialog opened just above is closed by a
        // failing detail callback, by a comment callback, or by the delayed task in onPostResume.
        getHomeworkDetail(homeworkId);
    }

    /**
     * Reads the homework from the launch extras. A serialized "bean" takes priority and supplies
     * the id; otherwise a "homeworkId" long is used and bean stays the empty default. With neither
     * key, or no extras, homeworkId stays 0 and the detail request is skipped.
     */
    private void getBundle() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bean")) {
                bean = (HomeworkBean) bundle.getSerializable("bean");
                // A "bean" key mapped to null leaves bean null and homeworkId at 0.
                if (bean != null) {
                    homeworkId = bean.getId();
                }
            } else if (bundle.containsKey("homeworkId")) {
                homeworkId = bundle.getLong("homeworkId");
            }
        }
    }

    /**
     * Binds the title-bar buttons and the pull list. Pulling down loads the newest comment page
     * again, and pulling up appends older comments. The header is added here, before any adapter
     * is set in a comment callback.
     */
    private void initView() {
        context = this;
        mContext = this;
        screenWidth = metric.widthPixels;

        // 标题和按钮
        back = (ImageView) findViewById(R.id.home_work_check_btn_back);
        report = (TextView) findViewById(R.id.home_work_check_report);
        back.setOnClickListener(this);
        report.setOnClickListener(this);
        pulllistview = (PullToRefreshListView) findViewById(R.id.home_work_check_listview);
        // BOTH enables pull-down and pull-up, which map to the two listener methods below.
        pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	getNewComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMoreComments();
            }
        });
        listview = pulllistview.getRefreshableView();
        setListViewHead();
    }

    /**
     * Inflates the assignment header and adds it to the list, so the assignment scrolls together
     * with the comments. The comment bar is looked up in the activity layout, not in the header.
     */
    private void setListViewHead() {
        View head = getLayoutInflater().inflate(R.layout.home_work_check_top_activity, null);
        // 作业数据
        subject = (TextView) head.findViewById(R.id.home_work_check_top_subject);
        className = (TextView) head.findViewById(R.id.home_work_check_top_class_name);
        time = (TextView) head.findViewById(R.id.home_work_check_top_time);
        overTime = (TextView) head.findViewById(R.id.home_work_check_top_over_time);

        // 作业内容
        choose = (TextView) head.findViewById(R.id.home_work_check_top_choose);
        contentLayout = (LinearLayout) head.findViewById(R.id.home_work_check_top_content_layout);
        content = (TextView) head.findViewById(R.id.home_work_check_top_content);
        contentGridView = (MyGridView) head.findViewById(R.id.home_work_check_top_content_gridview);
        audioLayout = (LinearLayout) head.findViewById(R.id.home_work_check_top_audio_layout);
        audioLength = (TextView) head.findViewById(R.id.home_work_check_top_audio_length);
        audioPlay = (ImageView) head.findViewById(R.id.home_work_check_top_audio_play);

        // 查阅状况
        checkGridView = (MyGridView) head.findViewById(R.id.home_work_check_top_check_gridview);

        // 老师作业成果
        teacherAchievementsNumber = (TextView) head.findViewById(R.id.home_work_check_top_teacher_achievements_number);
        teacherAchievementsMore = (TextView) head.findViewById(R.id.home_work_check_top_teacher_achievements_more);
        teacherAchievementsGridView = (MyGridView) head.findViewById(R.id.home_work_check_top_teacher_achievements_gridview);
        // 老师作业展示
        teacherShowLayout = (RelativeLayout) head.findViewById(R.id.home_work_check_top_teacher_show_layout);
        teacherShowBtn = (TextView) head.findViewById(R.id.home_work_check_top_teacher_show_btn);

        // 家长作业成果
        parentAchievementsLayout = (LinearLayout) head.findViewById(R.id.home_work_check_top_parent_achievements_layout);
        parentAchievementsNumber = (TextView) head.findViewById(R.id.home_work_check_top_parent_achievements_number);
        parentAchievementsMore = (TextView) head.findViewById(R.id.home_work_check_top_parent_achievements_more);
        parentAchievementsGridView = (MyGridView) head.findViewById(R.id.home_work_check_top_parent_achievements_gridview);
        empty = (TextView) head.findViewById(R.id.home_work_check_top_parent_achievements_empty);

        // 评论
        commentNumber = (TextView) head.findViewById(R.id.home_work_check_top_comment_number);
        homework_subject = (ImageView) head.findViewById(R.id.home_work_subject);
        commentEt = (LinearLayout) findViewById(R.id.pop_layout1);
        commentEt.setOnClickListener(this);
        findViewById(R.id.et_comment).setOnClickListener(this);

        setListener();
        // Added before the list gets its adapter; on older Android versions a ListView accepts
        // header views only before setAdapter is called.
        listview.addHeaderView(head);
        // Long-pressing the header opens the copy popup for the assignment text. bean is read at
        // press time, so the popup gets the latest fetched content.
        head.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOperationPanle(v, bean.getContent());
                return true;
            }
        });
    }

    /**
     * Maps a Chinese subject name to a bundled icon. An empty or null name gets the empty-subject
     * icon, and the combined-subject and computer names share one icon. Any unlisted name falls
     * through to the generic icon.
     */
    private void setSubject(ImageView imageView, String subject) {
        if (TextUtils.isEmpty(subject)) {
            imageView.setImageResource(R.drawable.subject_ico_empty);
        } else if ("语文".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_yuwen);
        } else if ("数学".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_shuxue);
        } else if ("英语".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_yingyu);
        } else if ("物理".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_wuli);
        } else if ("地理".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_dili);
        } else if ("政治".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_zhengzhi);
        } else if ("历史".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_lishi);
        } else if ("化学".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_huaxue);
        } else if ("生物".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_shengwu);
        } else if ("综合".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_zonghe);
        } else if ("计算机".equals(subject)) {
            imageView.setImageResource(R.drawable.home_work_zonghe);
        } else {
            imageView.setImageResource(R.drawable.home_work_other);
        }
    }

    /**
     * Fills the header from bean. It runs after every detail response, even a failed one, so it
     * redraws from whatever bean last held and does nothing if bean is null. Each call builds new
     * grid adapters, URL arrays for the image viewer and check rows rather than updating the old
     * ones.
     */
    final void setData() {
        if (bean != null) {
            // The package named "teltaren.xxt.gz" maps the subject name to bundled icons. Other
            // builds load the server's icon URL and fall back to the combined-subject icon when
            // there is none.
            if ("teltaren.xxt.gz".equals(pkName)) {
                setSubject(homework_subject, bean.getSubjectName());
            } else {
                if (bean.getSubjectIcon() != null) {
                    LogUtil.showLog("[app]", "图片地址为:" + bean.getSubjectIcon());
                    imageLoader.displayImage(bean.getSubjectIcon(), homework_subject, options);
                } else {
                    homework_subject.setImageResource(R.drawable.home_work_zonghe);
                }
            }

            // Concatenating with an empty string turns a null value into the text "null" instead
            // of throwing.
            subject.setText(bean.getSubjectName() + "");
            className.setText("" + bean.getClassName());
            time.setText(DateUtil.getDateForHomework(bean.getDt()));
            overTime.setText(DateUtil.getEndDateForHomework(bean.getEndDt()));

            content.setText(bean.getContent() + "");
            LogUtil.showLog("[app]", "获取的内容为:" + bean.getContent());
            // 作业内容
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                contentsAdapter = new HomeworkGridViewAdapter(context, screenWidth);
                contentGridView.setAdapter(contentsAdapter);
                contentsAdapter.clear();
                contentsAdapter.appendToList(bean.getImages());
                curls = new String[bean.getImages().size()];
                for (int i = 0; i < curls.length; i++) {
                    curls[i] = bean.getImages().get(i).getOriginal();
                }
                contentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                        imageBrower(position,curls);
                    }
                });
            } else {
                contentGridView.setVisibility(View.GONE);
            }

            if (bean.getAudios() != null && bean.getAudios().size() > 0) {
                audioLayout.setVisibility(View.VISIBLE);
                // Only the first clip is shown. Durations of 500 or more are rounded up to whole
                // units of 1000: 2300 becomes 3, and 2000 becomes 2.
                int length = bean.getAudios().get(0).getDuration();
    			if(length >= 500){
    				if(length%1000==0){
    					length = length/1000;
    				}else{
    					length = length/1000 + 1;
    				}
    			}
    			audioLength.setText(length + "＂");
                // The listener and player are created once and reused across refreshes, so a
                // playback already running keeps its state.
                if (chatAudioStatusListener == null) {
                    chatAudioStatusListener = new ChatAudioStatusListener(context);
                    audioutility = new AudioUtility(context, chatAudioStatusListener);
                    chatAudioStatusListener.setAudioUtility(audioutility);
                }
                animationdrawable = (AnimationDrawable) context.getResources().getDrawable(
                R.anim.public_voice_playing_left_anim);
                showAudios(bean.getAudios().get(0).getUrl(), audioPlay);
            } else {
                audioLayout.setVisibility(View.GONE);
            }

            // 查阅状况
            if (checkList.size() > 0) {
                checkList.clear();
            }
            checkbean = new checkBean();
            checkbean.setType(1);
            checkbean.setNumber(bean.getReadCount() + "人");
            checkbean.setText("已查阅");
            checkList.add(checkbean);
            
            checkbean = new checkBean();
            checkbean.setType(2);
            // Clamped so a read count above the student count shows 0: 30 students and 32 reads
            // give 0 instead of -2.
            int unreadCount = bean.getStudentCount() - bean.getReadCount();
            if(unreadCount <= 0){
            	unreadCount = 0;
            }
            checkbean.setNumber("" + Html.fromHtml("<font color='#F9C8A7'>" + unreadCount+"人"+"</font>"));
            checkbean.setText("未查阅");
            checkList.add(checkbean);

            // Sign-off rows appear only when require is 1 or 3, giving four cells. Otherwise the
            // grid is set to two columns for its two cells.
            if (bean.getRequire() == 1 || bean.getRequire() == 3) {
                checkbean = new checkBean();
                checkbean.setType(3);
                checkbean.setNumber(bean.getSignCount() + "人");
                checkbean.setText("已签字");
                checkList.add(checkbean);
                
                checkbean = new checkBean();
                checkbean.setType(4);
                checkbean.setNumber(bean.getStudentCount() - bean.getSignCount() + "人");
                checkbean.setText("未签字");
                checkList.add(checkbean);
            } else {
                checkGridView.setNumColumns(2);
                LogUtil.showLog("[app]", "只有2项,强转设置2列");
            }

            // Tapping any cell opens the details screen with bean and the tapped position, so
            // positions 0 to 3 follow the row order built above.
            checkAdapter = new HomeworkCheckGridViewAdapter(context) {
                @Override
                public void clickView(int position) {
                    super.clickView(position);
                    intent = new Intent(context, HomeWorkCheckDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            };
            checkGridView.setAdapter(checkAdapter);
            checkAdapter.clear();
            checkAdapter.appendToList(checkList);
            checkAdapter.notifyDataSetChanged();

            // 老师作业成果
            teacherAchievementsList = bean.getShowTeacherResults();
            if (teacherAchievementsList != null && teacherAchievementsList.size() > 0) {
                teacherAchievementsGridView.setVisibility(View.VISIBLE);
                teacherAchievementsMore.setVisibility(View.VISIBLE);
                turls = new String[teacherAchievementsList.size()];
                for (int i = 0; i < turls.length; i++) {
                    turls[i] = teacherAchievementsList.get(i).getOriginal();
                }
                teacherShowLayout.setVisibility(View.GONE);
                teacherAchievementsAdapter = new HomeworkGridViewAdapter(context , screenWidth);
                teacherAchievementsGridView.setAdapter(teacherAchievementsAdapter);
                teacherAchievementsAdapter.clear();
                teacherAchievementsAdapter.appendToList(teacherAchievementsList);
                teacherAchievementsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    	imageBrower(position,turls);
                    }
                });
            } else {
                teacherAchievementsMore.setVisibility(View.GONE);
                teacherAchievementsGridView.setVisibility(View.GONE);
            }

            // 家长作业成果
            parentAchievementsLayout.setVisibility(View.VISIBLE);
            parentAchievementsList = bean.getShowParentResults();
            if (parentAchievementsList != null && parentAchievementsList.size() > 0) {
                parentAchievementsGridView.setVisibility(View.VISIBLE);
                parentAchievementsMore.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
                purls = new String[parentAchievementsList.size()];
                for (int i = 0; i < purls.length; i++) {
                    purls[i] = parentAchievementsList.get(i).getOriginal();
                }
                parentAchievementsAdapter = new HomeworkGridViewAdapter(context , screenWidth);
                parentAchievementsGridView.setAdapter(parentAchievementsAdapter);
                parentAchievementsAdapter.clear();
                parentAchievementsAdapter.appendToList(parentAchievementsList);
                parentAchievementsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    	imageBrower(position,purls);
                    }
                });
            } else {
                empty.setVisibility(View.VISIBLE);
                parentAchievementsMore.setVisibility(View.GONE);
                parentAchievementsGridView.setVisibility(View.GONE);
            }
        }
    }
	/**
	 * Original-size URL arrays for the parent, content and teacher grids. setData rebuilds them
	 * and the grid tap handlers read them.
	 */
	String[] purls;
	String[] curls;
	String[] turls;
	/**
	 * Opens the image pager screen by its action name, passing the tapped index as image_index and
	 * the URL array as image_urls.
	 */
	final void imageBrower(int position,String[] urls) {
		   IntentProjectUtil.startActivityByActionNameStringValue(context, IntentStaticString.ImagePagerActivityStr, "image_index", position, "image_urls", urls);
		}
    /**
     * Called from setListViewHead once the header views exist; all four views route to this
     * activity's onClick.
     */
    private void setListener() {
        choose.setOnClickListener(this);
        teacherAchievementsMore.setOnClickListener(this);
        teacherShowBtn.setOnClickListener(this);
        parentAchievementsMore.setOnClickListener(this);
    }

    /**
     * Screens launched here with bean get the assignment as last fetched. The two achievement-list
     * launches differ only in type: 1 for teacher results, 2 for parent results.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_work_check_btn_back) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (v.getId() == R.id.home_work_check_report) {
            if ("teltaren.xxt.gz".equals(mContext.getPackageName())) {
                intent = new Intent(context, HomeworkReportActivity.class);
            } else {
                intent = new Intent(context, HomeworkReportActivity.class);
            }
            bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            context.startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (v.getId() == R.id.home_work_check_top_choose) {
            // Odd counts expand the content block and even counts collapse it, so the first tap
            // shows it. The transition calls in this branch do not start a new screen.
            checkNumber++;
            if (checkNumber % 2 == 1) {
                choose.setBackgroundResource(R.drawable.check_up_icon);
                contentLayout.setVisibility(View.VISIBLE);
                overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
            } else {
                choose.setBackgroundResource(R.drawable.check_down_icon);
                contentLayout.setVisibility(View.GONE);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        } else if (v.getId() == R.id.home_work_check_top_teacher_achievements_more) {
            intent = new Intent(context, HomeWorkAchievementsActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (v.getId() == R.id.home_work_check_top_teacher_show_btn) {
            intent = new Intent(context, HomeWorkShowActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
            // Started for a result with request code TEACHER_SHOW_PICTURE. onActivityResult only
            // defers to the superclass, and the page updates through the fetch in onResume.
            startActivityForResult(intent, TEACHER_SHOW_PICTURE);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (v.getId() == R.id.home_work_check_top_parent_achievements_more) {
            intent = new Intent(context, HomeWorkAchievementsActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            bundle.putInt("type", 2);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (v.getId() == R.id.pop_layout1 || v.getId() == R.id.et_comment) {
            // Opens the comment editor by action name with bean. The new comment appears through
            // the fetch in onResume or a comment-refresh broadcast.
            IntentProjectUtil.startActivityByActionNameSeries(this, IntentStaticString.CreateCommentNewActivityStr, "bean", bean);
        }
    }

    /**
     * Backing list of the comment adapter. The adapter is built over this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<CommentHomeworkBean> commentHomeworkList = new ArrayList<CommentHomeworkBean>();
    CommentItemAdapter commentItemAdapter;

    /**
     * 获取最新的评论
     */
    final void getNewComments() {
        // bean's id, when a bean with an id is held, overrides the id taken from the launch bundle.
        if (bean != null && bean.getId() > 0) {
            homeworkId = bean.getId();
        }
        if (homeworkId > 0) {
            HomeWorkRequestApi.getInstance().HomeworkComment(this, homeworkId, "0", 1, PAGESIZE,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String tag, String message, JSONObject json,
                        int isSuccess) {
                        // A value of 0 means the request itself came back. The server's own
                        // outcome is then read from the state field, and its msg is shown when
                        // state is not success.
                        if (isSuccess == 0) {
                            try {
                                if (json.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
                                    List<CommentHomeworkBean> list = JsonUtil.parseObjectList(json
                                        .get("items").toString(), CommentHomeworkBean.class);
                                    commentHomeworkList.clear();
                                    commentHomeworkList.addAll(list);
                                    if(commentHomeworkList.size()==0){
                                    	// This local shadows the field only inside the block; the
                                    	// adapter below still reads the field's id.
                                    	CommentHomeworkBean bean = new CommentHomeworkBean();
                                    	bean.setHasCommont(1);
                                    	commentHomeworkList.add(bean);
                                    }
                                } else {
                                    ToastUtil.showToast(mContext, json.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
                        }
                        DialogUtil.closeProgressDialog();
                        pulllistview.onRefreshComplete();
                        // The adapter is set on the first response, so the list shows only the
                        // header until comments load.
                        if (commentItemAdapter == null) {
                            commentItemAdapter = new CommentItemAdapter(mContext, bean.getId(),
                                commentHomeworkList);
                            listview.setAdapter(commentItemAdapter);
                        } else {
                            commentItemAdapter.notifyDataSetChanged();
                        }
                    }
                });
        }
    }

    /**
     * 获取该作业的更多评论
     */
    final void getMoreComments() {
        if (bean != null && bean.getId() > 0) {
            homeworkId = bean.getId();
        }
        if (homeworkId > 0 && commentHomeworkList.size() > 0) {
            HomeWorkRequestApi.getInstance().HomeworkComment(this, homeworkId,
                "" + commentHomeworkList.get(commentHomeworkList.size() - 1).getDt(), 2, PAGESIZE,
                new IApiCallBack() {
                    @Override
                    public void onGetResult(String tag, String message, JSONObject json,
                        int isSuccess) {
                        if (isSuccess == 0) {
                            try {
                                if (json.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
                                    List<CommentHomeworkBean> list = JsonUtil.parseObjectList(json
                                        .get("items").toString(), CommentHomeworkBean.class);
                                    commentHomeworkList.addAll(list);
                                    commentItemAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showToast(mContext, json.getString("msg"));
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
     * Request code for the teacher showcase screen.
     */
    private static final int TEACHER_SHOW_PICTURE = 101;

    /**
     * 获取作业详情
     */
    private void getHomeworkDetail(long hkId) {
        if (hkId > 0) {
            HomeWorkRequestApi.getInstance().getHomeDetail(this, hkId, new IApiCallBack() {
                @Override
                public void onGetResult(String tag, String message, JSONObject json, int isSuccess) {
                    // A null json is handled the same way as a failed request.
                    if (isSuccess == 0 && json != null) {
                        try {
                            // Parsed before the state check, so malformed JSON goes to the catch
                            // even when state reports failure.
                            HomeworkDetailResponse response = JsonUtil.parseObject(json.toString(),
                                HomeworkDetailResponse.class);
                            if (json.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
                                bean = response.getHomeworkBean();
                            } else {
                                DialogUtil.closeProgressDialog();
                                ToastUtil.showToast(mContext, json.getString("msg"));
                            }
                        } catch (Exception e) {
                            DialogUtil.closeProgressDialog();
                            e.printStackTrace();
                        }
                    } else {
                        DialogUtil.closeProgressDialog();
                        ToastUtil.showToast(mContext, "网络连接出错，请稍候重试...");
                    }
                    setData();
                    pulllistview.onRefreshComplete();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (broadcastReceiver != null) 
			UIUtil.getLocalBroadcastManager(this).unregisterReceiver(broadcastReceiver);
        if(chatAudioStatusListener!=null)
        {
        	if(audioPlay==chatAudioStatusListener.getPlayView())
        	{
        		audioutility.stopPlayAudio();
        	}
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    PopupWindow operationPopupWindow;
    private String operationContent;

    /**
     * Shows a copy popup over the long-pressed view. The popup is built once and reused; its click
     * handler reads operationContent, which each call sets again, so it always copies the latest
     * text. Empty text shows a toast instead of copying, and either way the popup closes.
     */
    final void showOperationPanle(View t, final String content) {
        operationContent = content;
        if (operationPopupWindow == null) {
            View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.copy_popup, null);
            TextView choose = (TextView) contentView.findViewById(R.id.popup_copy);
            choose.setOnClickListener(new View.OnClickListener() {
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
            // Half the screen wide. It is focusable and outside-touchable so a tap elsewhere
            // closes it, which on older Android versions also needs the background drawable set
            // below.
            operationPopupWindow = new PopupWindow(contentView, screenWidth / 2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            operationPopupWindow.setAnimationStyle(R.style.PopupAnimStyle);
            operationPopupWindow.setFocusable(true);
            operationPopupWindow.setOutsideTouchable(true);
            operationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // The x offset centres the popup: on a 1080-pixel screen the popup is 540 wide, so xoff is
        // 540 - 270 = 270 from the anchor's left edge. The negative y offset, built from the
        // anchor's height, moves it up from the default position below the anchor.
        int xoff = screenWidth / 2 - operationPopupWindow.getWidth() / 2;
        int yoff = -t.getHeight() - operationPopupWindow.getHeight();
        operationPopupWindow.showAsDropDown(t, xoff, yoff);
    }
}
