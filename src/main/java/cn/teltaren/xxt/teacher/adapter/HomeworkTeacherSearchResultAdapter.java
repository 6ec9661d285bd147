/*
 * Fills one list row per HomeworkBean with its time header, class name, subject icon, date, text,
 * read and sign counts, grids of images and shown results, and a voice clip button. getView reuses
 * rows through a HomeWorkHolder kept in the row view's tag. It records the bound position in the
 * holder so a download that finishes later can tell whether the row still shows the same item. The
 * width passed at construction sizes both grids, and tapping a cell opens an image pager through
 * imageBrower. Voice playback in every row goes through one lazily made ChatAudioStatusListener
 * and AudioUtility pair, and playAudio either toggles the current clip or switches it to another
 * row's button.
 */
package cn.teltaren.xxt.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.audio.AudioUtility;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.file.FileManager;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.common.adapter.HomeworkGridViewAdapter;
import cn.teltaren.xxt.common.ui.achievements.HomeWorkAchievementsActivity;
import cn.teltaren.xxt.common.ui.achievements.show.HomeWorkShowActivity;
import cn.teltaren.xxt.common.widget.MyGridView;
import cn.teltaren.xxt.http.filedown.FileDownload;
import cn.teltaren.xxt.http.filedown.FileDownload.FileDownloadCallBack;
import cn.teltaren.xxt.listener.ChatAudioStatusListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.util.List;

/**
 * 老师首页作业搜索结果显示适配器
 */
public class HomeworkTeacherSearchResultAdapter extends ArrayAdapter<HomeworkBean> {
    /**
     * Shared Universal Image Loader singleton; it loads remote subject icons with the options
     * built in the constructor.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * The same list given to the ArrayAdapter superclass; getView reads items straight from it by
     * position.
     */
    private List<HomeworkBean> hwList;
    /**
     * Both grid adapter fields are replaced on every bind that has images or results, so they hold
     * only the adapter made most recently; each grid keeps its own adapter through setAdapter.
     */
    private HomeworkGridViewAdapter achievementsAdapter;
    private HomeworkGridViewAdapter contentsAdapter;
    /**
     * Stays null until the first row with audio is bound; playAudio relies on it and audioutility
     * being set by then.
     */
    private ChatAudioStatusListener chatAudioStatusListener;
    private AudioUtility audioutility;
    Context context;
    Activity activity;
    /**
     * Width used for grid column sizing and passed on to each HomeworkGridViewAdapter.
     */
    private int width;
    /**
     * Reused by both click handlers and overwritten on every click.
     */
    Intent intent;
    Bundle bundle;

    public HomeworkTeacherSearchResultAdapter(
            Context context, int resourceId, List<HomeworkBean> hwList, int width) {

        super(context, resourceId, hwList);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException; the Activity is
        // needed for overridePendingTransition and the image pager launch.
        this.activity = (Activity) context;
        this.resourceId = resourceId;
        this.width = width;
        inflater = LayoutInflater.from(context);
        this.hwList = hwList;
        // One options object serves every remote subject icon load.
        options = ImageUtil.getDisplayImageOptions();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HomeWorkHolder holder = null;

        // A new row inflates the layout once and caches every child view in the holder, so later
        // binds of a recycled row skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new HomeWorkHolder();
            holder.top_time_textview = (TextView) convertView
                    .findViewById(R.id.top_time_textview);
            holder.home_work_subject = (ImageView) convertView
                    .findViewById(R.id.home_work_subject);
            holder.home_work_classes = (TextView) convertView
                    .findViewById(R.id.home_work_classes);
            holder.home_work_time = (TextView) convertView
                    .findViewById(R.id.home_work_time);
            holder.homework_teacher_content = (TextView) convertView
                    .findViewById(R.id.homework_teacher_content);
            holder.contentGridView = (MyGridView) convertView
                    .findViewById(R.id.homework_teacher_content_gridview);
            holder.achievementsGridView = (MyGridView) convertView
                    .findViewById(R.id.homework_teacher_achievements_gridview);
            holder.audioLayout = (LinearLayout) convertView
                    .findViewById(R.id.homework_teacher_audio_layout);
            holder.audioLength = (TextView) convertView
                    .findViewById(R.id.homework_teacher_audio_length);
            holder.audioPlay = (ImageView) convertView
                    .findViewById(R.id.homework_teacher_audio_play);
            holder.overCheckNumber = (TextView) convertView
                    .findViewById(R.id.homework_teacher_over_check_number);
            holder.notCheckNumber = (TextView) convertView
                    .findViewById(R.id.homework_teacher_not_check_number);
            holder.overSignNumber = (TextView) convertView
                    .findViewById(R.id.homework_teacher_over_sign_number);
            holder.notSignNumber = (TextView) convertView
                    .findViewById(R.id.homework_teacher_not_sign_number);
            holder.linear_notSign = (LinearLayout)convertView
            		.findViewById(R.id.linear_not_sign);
            holder.linear_overSign = (LinearLayout)convertView
            		.findViewById(R.id.linear_over_sign);
            holder.achievementsNumber = (TextView) convertView
                    .findViewById(R.id.homework_teacher_achievements_number);
            holder.achievementsMore = (TextView) convertView
                    .findViewById(R.id.homework_teacher_achievements_more);
            holder.homework_teacher_achievements_show_btn = (TextView) convertView
                    .findViewById(R.id.homework_teacher_achievements_show_btn);
            holder.line = convertView
                    .findViewById(R.id.homework_teacher_line);
            holder.achievementsLayout = (LinearLayout) convertView
                    .findViewById(R.id.homework_teacher_achievements_layout);
            holder.relative_homework_teacher_achievements = (RelativeLayout) convertView
            		.findViewById(R.id.relative_homework_teacher_achievements);
            convertView.setTag(holder);
        } else {
            holder = (HomeWorkHolder) convertView.getTag();
        }

        final HomeworkBean bean = hwList.get(position);
        // Stores the index this row now shows; the download callback in showAudios compares
        // against it before playing.
        holder.position = position;

        // The time header appears only for items whose time tab is non-empty and is hidden
        // otherwise, so a recycled row does not keep another item's header.
        if (!StringUtil.isEmpty(bean.getTimeTab())) {
            holder.top_time_textview.setVisibility(View.VISIBLE);
            holder.top_time_textview.setText(bean.getTimeTab());
        } else {
            holder.top_time_textview.setVisibility(View.GONE);
        }

        String className = bean.getClassName();
        if (className != null) {
            holder.home_work_classes.setText(className);
        } else {
            holder.home_work_classes.setText("");
        }

        String subject = bean.getSubjectName() + "";
        if (subject != null) {
            if (subject.length() > 4) {
                subject = "" + subject.substring(0, 4) + "...";
            }
        }

        // The "teltaren.xxt.gz" package maps the subject name to a bundled icon, a missing name to
        // the empty icon. Other packages load the remote icon and use the combined-subject icon
        // when none is given.
        if ("teltaren.xxt.gz".equals(context.getPackageName())) {
            // Trimming lets names with surrounding spaces still match the exact strings in
            // setSubject.
            setSubject(holder.home_work_subject, bean.getSubjectName() == null ? null : bean.getSubjectName().trim());
        } else {
            if (bean.getSubjectIcon() != null) {
                // Only a non-null icon URL goes to the loader; with no URL the combined-subject
                // drawable is set so a recycled row does not keep an old icon.
                imageLoader.displayImage(bean.getSubjectIcon(),
                        holder.home_work_subject, options);
            }else{
                holder.home_work_subject.setImageResource(R.drawable.home_work_zonghe);
            }
        }
        holder.home_work_time.setText(DateUtil
                .getDateForHomework(bean.getDt()));
        holder.homework_teacher_content.setText(bean.getContent() + "");

        holder.overCheckNumber.setText(bean.getReadCount() + "");
        // Unread count is students minus readers, e.g. 40 students with 25 read shows 15.
        holder.notCheckNumber.setText((bean.getStudentCount() -
                bean
                        .getReadCount()) + "");

        //判断是否需要签到
        if(bean.getRequire() == 1 || bean.getRequire() == 3){
	    	holder.linear_notSign.setVisibility(View.VISIBLE);
	    	holder.linear_overSign.setVisibility(View.VISIBLE);
	    	// Unsigned count works the same way, e.g. 40 students with 32 signed shows 8; this
	    	// applies only when getRequire is 1 or 3.
	    	holder.overSignNumber.setText(bean.getSignCount() + "");
	    	holder.notSignNumber.setText(
	    			(bean.getStudentCount() - bean.getSignCount()) + "");
        }else{
	    	// INVISIBLE rather than GONE keeps the space of both sign blocks, so the row layout
	    	// does not shift.
	    	holder.linear_notSign.setVisibility(View.INVISIBLE);
	    	holder.linear_overSign.setVisibility(View.INVISIBLE);
        }
        
        if(bean.getImages() != null && bean.getImages().size() > 0){
        	LogUtil.showLog("[app]", "作业图片的个数为:" + bean.getImages().size());
        	// One or two images get a grid as wide as that many columns of (width-40)/4; with
        	// width 720 that is 170 px for one image and 340 px for two. Three or more images fill
        	// the parent in 4 columns.
        	if(bean.getImages().size() == 1){
        		holder.contentGridView.setLayoutParams(
		    			new RelativeLayout.LayoutParams((width-40)/4, 
		    			LayoutParams.WRAP_CONTENT));
        		holder.contentGridView.setNumColumns(1);
        	}else if(bean.getImages().size() == 2){
        		holder.contentGridView.setLayoutParams(
		    			new RelativeLayout.LayoutParams((width-40)/4 * 2, 
		    			LayoutParams.WRAP_CONTENT));
        		holder.contentGridView.setNumColumns(2);
        	}else{
        		holder.contentGridView.setLayoutParams(
		    			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
		    			LayoutParams.WRAP_CONTENT));
        		holder.contentGridView.setNumColumns(4);
        	}
        	holder.contentGridView.setVisibility(View.VISIBLE);
	        // A fresh grid adapter is made on each bind, so a recycled row never shows the
	        // previous item's thumbnails.
	        contentsAdapter = new HomeworkGridViewAdapter(context, width);
	        holder.contentGridView.setAdapter(contentsAdapter);
	        contentsAdapter.clear();
	        contentsAdapter.appendToTopList(bean.getImages());
	        // Holds the original-size URL of each image in order, so a tapped cell's index maps
	        // straight to the pager's starting image.
	        final String[] urls = new String[bean.getImages().size()];
	        for (int i = 0; i < urls.length; i++) {
	            urls[i] = bean.getImages().get(i).getOriginal();
	        }
	        holder.contentGridView
	                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                    @Override
	                    public void onItemClick(AdapterView<?> adapterView, View view,
	                                            int position, long arg3) {
	                        imageBrower(position, urls);
	                    }
	                });
        }else{
	    	// The divider's final state is set again in the results block below, so there it shows
	    	// only when shown results exist.
	    	holder.line.setVisibility(View.GONE);
	    	holder.contentGridView.setVisibility(View.GONE);
        }
        
        if (bean.getAudios() != null && bean.getAudios().size() > 0) {
            holder.audioLayout.setVisibility(View.VISIBLE);
            // Only the first audio clip of the item is shown and played.
            int time = bean.getAudios().get(0).getDuration();
            // Durations of 500 or more are divided by 1000, with any remainder rounding up: 2300
            // shows 3 and 2000 shows 2. Values under 500 are shown as they are.
            if (time >= 500) {
                if (time % 1000 == 0) {
                    time = time / 1000;
                } else {
                    time = time / 1000 + 1;
                }
            }
            LogUtil.showLog("[app]", "duration=" + time);
            holder.audioLength.setText(time + "\uff02");
            // A listener and AudioUtility are made on the first audio bind and kept in adapter
            // fields. playAudio reads those fields when a click happens, so every row's button
            // uses the same pair.
            if (chatAudioStatusListener == null) {
                chatAudioStatusListener = new ChatAudioStatusListener(context);
                audioutility = new AudioUtility(context, chatAudioStatusListener);
                chatAudioStatusListener.setAudioUtility(audioutility);
            }
            // The playing animation is loaded on each bind and given to the click handler, which
            // passes it to the listener when playback starts.
            AnimationDrawable drawable = (AnimationDrawable) context
                    .getResources().getDrawable(
                            R.anim.public_voice_playing_left_anim);
            // Rebinds the play button's click handler for this row's first clip URL every time the
            // row is bound.
            showAudios(position, bean.getAudios().get(0).getUrl(), holder,
                    drawable);
        }else{
	    	holder.audioLayout.setVisibility(View.GONE);
        }
        
        //点击我的成果
        holder.achievementsMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the results screen with the whole bean and type 1; the slide-in transition
				// needs the Activity cast made in the constructor.
				intent = new Intent(context, HomeWorkAchievementsActivity.class);
				bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				bundle.putInt("type", 1);
				intent.putExtras(bundle);
				context.startActivity(intent);
				activity.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

        // With shown results, the results header, divider and grid all become visible and use the
        // same column sizing as the image grid: one, two, or four columns across the full width.
        if(bean.getShowResults() != null && bean.getShowResults().size() > 0){
        	holder.relative_homework_teacher_achievements.setVisibility(View.VISIBLE);
        	holder.line.setVisibility(View.VISIBLE);
        	holder.achievementsGridView.setVisibility(View.VISIBLE);
        	// Collects each result's original-size URL in order, so a tapped cell index picks its
        	// own image in the pager.
        	final String[] urls = new String[bean.getShowResults().size()];
            for (int i = 0; i < bean.getShowResults().size(); i++) {
                urls[i] = bean.getShowResults().get(i).getOriginal();
            }
            if(bean.getShowResults().size() == 1){
        		holder.achievementsGridView.setLayoutParams(
		    			new RelativeLayout.LayoutParams((width-40)/4, 
		    			LayoutParams.WRAP_CONTENT));
	    		holder.achievementsGridView.setNumColumns(1);
        	}else if(bean.getShowResults().size() == 2){
        		holder.achievementsGridView.setLayoutParams(
		    			new RelativeLayout.LayoutParams((width-40)/4 * 2, 
		    			LayoutParams.WRAP_CONTENT));
	    		holder.achievementsGridView.setNumColumns(2);
        	}else{
        		holder.achievementsGridView.setLayoutParams(
		    			new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
		    			LayoutParams.WRAP_CONTENT));
	    		holder.achievementsGridView.setNumColumns(4);
        	}
        	// A new adapter per bind, as for the image grid, keeps a recycled row from showing the
        	// previous item's results.
        	achievementsAdapter = new HomeworkGridViewAdapter(context, width);
        	holder.achievementsGridView.setAdapter(achievementsAdapter);
            achievementsAdapter.clear();
            achievementsAdapter
                    .appendToTopList(bean.getShowResults());
            holder.achievementsGridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view,
                                                int position, long arg3) {
                            imageBrower(position, urls);
                        }
                    });
        }else{
	    	// Without results the divider, header and grid are all removed from the layout.
	    	holder.line.setVisibility(View.GONE);
        	holder.relative_homework_teacher_achievements.setVisibility(View.GONE);
        	holder.achievementsGridView.setVisibility(View.GONE);
        }

        
        
        
        //点击晒优秀作业  赋值
        holder.homework_teacher_achievements_show_btn
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the share screen with the bean only, using the same slide
                        // transition as the results link.
                        intent = new Intent(context, HomeWorkShowActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                });
        
    	// The label is set on every bind, so it does not depend on the layout's default text.
    	holder.homework_teacher_achievements_show_btn.setText("晒优秀作业");	

        return convertView;
    }
    /**
     * Picks a bundled icon by exact, case-sensitive subject name: empty or null gives the empty
     * icon, both the combined and computer names share the combined icon, and any other name gets
     * the generic other icon.
     */
    private void setSubject(ImageView subjectIcon, String subjectName) {

        if(TextUtils.isEmpty(subjectName)){
        	subjectIcon.setImageResource(R.drawable.subject_ico_empty);
        }else if("语文".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_yuwen);
        }else if("数学".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_shuxue);
        }else if("英语".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_yingyu);
        }else if("物理".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_wuli);
        }else if("地理".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_dili);
        }else if("政治".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_zhengzhi);
        }else if("历史".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_lishi);
        }else if("化学".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_huaxue);
        }else if("生物".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_shengwu);
        }else if("综合".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_zonghe);
        }else if("计算机".equals(subjectName)){
            subjectIcon.setImageResource(R.drawable.home_work_zonghe);
        }else{
        	subjectIcon.setImageResource(R.drawable.home_work_other);
        }
    
    }
    
    /**
     * Sets the play button's handler. When clicked, it plays the clip from the audio cache if it
     * is there, or downloads it first. The holder and position are captured so a late download can
     * be dropped when the row has been reused.
     */
    private void showAudios(final int position, final String audioUrl,
            final HomeWorkHolder holder, final AnimationDrawable drawable) {
        holder.audioPlay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) view;
                if (audioUrl != null) {
                    // The cache file name is everything after the last slash, e.g. a URL ending in
                    // /v/a1.amr gives a1.amr; a URL with no slash uses the whole string.
                    final String fileName = audioUrl.substring(audioUrl
                            .lastIndexOf("/") + 1);
                    final String filePathStr = FileManager
                            .getAudioCachePath(context) + File.separator
                            + fileName;

                    File file = new File(filePathStr);
                    // A clip already in the cache plays at once without any network request.
                    if (file.exists()) {
                        playAudio(position, holder, fileName, drawable);
                    } else {
                        FileDownload.downloadFileCallBack(audioUrl,
                                filePathStr, new FileDownloadCallBack() {

                                    @Override
                                    public void downloadSuccess(File f) {

                                        // Plays only if the holder still shows the row that
                                        // started the download; if the row was recycled to another
                                        // item meanwhile, the downloaded file is just left in the
                                        // cache.
                                        if (holder.position == position) {
                                            playAudio(position, holder, fileName,
                                                    drawable);
                                        }
                                    }

                                    @Override
                                    public void downloadFiled(Throwable arg0) {
                                        // On download failure only a toast is shown, and nothing
                                        // plays.
                                        ToastUtil.showToast(context, "语音下载失败");
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Toggles shared playback. If nothing is playing, it binds the listener to this button and
     * plays. If this button's clip is playing, it stops. If another row's clip is playing, it
     * stops that, rebinds to this button and plays this file.
     */
    final void playAudio(int position, HomeWorkHolder holder, String fileName,
                   AnimationDrawable drawable) {
        holder.audioPlay.setTag("2");
        // No clip is playing, so the listener takes this button and animation before playback
        // starts.
        if (audioutility.getAudioOnPlay() == null) {
            chatAudioStatusListener.init(holder.audioPlay, drawable);
            audioutility.playAudio(fileName);
        } else {
            // Compares by reference with the view the listener last bound; a match means the user
            // tapped the clip that is playing.
            if (holder.audioPlay == chatAudioStatusListener.getPlayView()) {
                audioutility.stopPlayAudio();
            } else {
                // Stops the other row's clip first and clears this button's animation before
                // moving the listener to it.
                audioutility.stopPlayAudio();
                holder.audioPlay.clearAnimation();
                chatAudioStatusListener.init(holder.audioPlay, drawable);
                audioutility.playAudio(fileName);
            }
        }
    }


    /**
     * Caches a row's child views and the position it was last bound to; it is stored in the row
     * view's tag.
     */
    class HomeWorkHolder {

        private TextView home_work_classes;
        private ImageView home_work_subject;
        private TextView home_work_time;
        private TextView homework_teacher_content;
        private MyGridView contentGridView;
        private MyGridView achievementsGridView;
        private LinearLayout linear_notSign;
        private LinearLayout linear_overSign;
        private TextView achievementsNumber;
        private LinearLayout audioLayout;
        private LinearLayout achievementsLayout;
        private TextView audioLength;
        private ImageView audioPlay;
        private TextView overCheckNumber;
        private TextView notCheckNumber;
        private TextView overSignNumber;
        private TextView notSignNumber;
        private TextView achievementsMore;
        private TextView top_time_textview;
        private TextView homework_teacher_achievements_show_btn;
        private View line;
        private RelativeLayout relative_homework_teacher_achievements;
        /**
         * Row index last bound to this holder; the async download check in showAudios compares
         * against it.
         */
        private int position;

        private HomeWorkHolder() {}
    }

    /**
     * Opens the image pager by its action name, passing the start index under image_index and all
     * URLs under image_urls; the context must be an Activity.
     */
    final void imageBrower(int position, String[] urls) {

        IntentProjectUtil.startActivityByActionNameStringValue((Activity)
                        context, IntentStaticString.ImagePagerActivityStr,
                "image_index", position, "image_urls", urls);

    }

}
