/*
 * Lists the teacher's saved homework drafts, newest first, and refreshes them whenever the screen
 * comes back into view. Each time the screen resumes, initData reads every draft row from
 * HWDBHelper and turns each into a HomeworkBean. Stored image paths become Image entries and the
 * stored audio becomes one Audio entry. The sorted result is appended to HomeworkDraftAdapter.
 * When no drafts exist, one of two empty-state layouts is shown instead, chosen by package name.
 * When a child screen returns request code 100 with backType "4", the returned draft id is deleted
 * from the database and the list is rebuilt.
 */
package cn.teltaren.xxt.teacher.ui.draft;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.bean.homework.HomeworkDraftBean;
import cn.teltaren.xxt.db.HWDBHelper;
import cn.teltaren.xxt.teacher.adapter.HomeworkDraftAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomeWorkDraftActivity extends XXTBaseActivity implements View.OnClickListener{
	
	
	
	private ImageView back;
	private Context mContext;
	private DisplayMetrics metric;
	private int screenWidth;
	private HomeworkDraftAdapter adapter;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private ArrayList<HomeworkDraftBean> mlist;
	private LinearLayout llDraftEmpty;
	private LinearLayout ll_gz_DraftEmpty;
	/**
	 * Display copies of the drafts; it is cleared before each rebuild because the adapter only
	 * appends.
	 */
	private ArrayList<HomeworkBean> showlist=new ArrayList<HomeworkBean>();
	private TextView tv_empty;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must run before setContentView; Android rejects window features requested after content
    	// is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.home_work_draft_activity);
    	metric = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metric); 
        initView();
    }

	private void initView() {
		
		mContext=this;
		// The pixel width is handed to the adapter, which lays out rows from it.
		screenWidth=metric.widthPixels;
		back=(ImageView)findViewById(R.id.home_work_draft_btn_back);
		back.setOnClickListener(this);
		llDraftEmpty = (LinearLayout)findViewById(R.id.llDraftEmpty);
		ll_gz_DraftEmpty = (LinearLayout)findViewById(R.id.ll_gz_DraftEmpty);
		pullListView = (PullToRefreshListView) findViewById(R.id.draft_listview);
		// Pull-to-refresh is switched off, so the view behaves as a plain scrolling list and
		// reloads come only from onResume or a deletion.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullListView.getRefreshableView();
		adapter=new HomeworkDraftAdapter(mContext,screenWidth);
		listView.setAdapter(adapter);
	}
	/**
	 * Rebuilds showlist from the database; if the query throws, the error is only printed and
	 * mlist keeps whatever it held before.
	 */
	private void initData(){
		
		try {
			mlist=(ArrayList<HomeworkDraftBean>)HWDBHelper.getInstance(mContext).selectHWBean();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		showlist.clear();
		if(mlist!=null&&mlist.size()>0){
			llDraftEmpty.setVisibility(View.GONE);
			ll_gz_DraftEmpty.setVisibility(View.GONE);
		
			for(int i=0;i<mlist.size();i++){
				    HomeworkDraftBean homeworkBean = mlist.get(i);
					
					if(homeworkBean !=null){
						  HomeworkBean bean=new HomeworkBean();
						  bean.setDt(homeworkBean.getDt());
						  bean.setClassName(homeworkBean.getClassName());
						  bean.setSubjectId(homeworkBean.getSubjectId());
						  bean.setSubjectName(homeworkBean.getSubjectName());
						  bean.setContent(homeworkBean.getContent());
						  bean.setId(homeworkBean.getId());
						  bean.setSign(homeworkBean.getSign());
						  bean.setRequire(homeworkBean.getRequire());
						  bean.setEndDt(homeworkBean.getEndDt());
						  bean.setClassIdString(homeworkBean.getClassId());
						
						// Images are stored as one string of file paths joined by "|".
						if(homeworkBean.getImages()!=null&&!homeworkBean.getImages().equals("")){
							
							ArrayList<Image> image =new ArrayList<Image>();
							
							String []imageStringArray = homeworkBean.getImages().split("\\|");
							
							if(imageStringArray!=null&&imageStringArray.length>0){
								for(int j=0;j<imageStringArray.length;j++){
									// A leading "|" yields an empty first element, which is
									// skipped here; trailing empty elements are already dropped by
									// split.
									if(imageStringArray[j]!=null&&imageStringArray[j].length()!=0){
										Uri uri = Uri.fromFile(new File(imageStringArray[j])); 
										
										String url = uri.getScheme()+":"/* 得到的为file */+uri.getSchemeSpecificPart();
										
										Image image2 = new Image();
										image2.setOriginal(url);
										image2.setThumb(url);
										image2.setFilePath(imageStringArray[j]);
										image.add(image2);
									}
									
								}
							}
								bean.setImages(image);
						
						}
						// A draft holds at most one audio file, so the list always has exactly one
						// element and its path also serves as its URL.
						if(homeworkBean.getAudios()!=null&&!homeworkBean.getAudios().equals("")){
							
							ArrayList<Audio>audioList  =new ArrayList<Audio>();
							Audio audio =new Audio();
							audio.setFilePath(homeworkBean.getAudios());
							audio.setUrl(homeworkBean.getAudios());
							// The stored duration string must be numeric, or parseInt throws
							// NumberFormatException.
							audio.setDuration(Integer.parseInt(homeworkBean.getDurtion()));
							audioList.add(audio);
							bean.setAudios(audioList);
						}
						showlist.add(bean);
					}				
					
			}

		// Sorting happens before appending, so the adapter receives the rows already in
		// newest-first order.
		Collections.sort(showlist, new DateComparator());
		adapter.appendToList(showlist);
		adapter.notifyDataSetChanged();

	}else{
		// Builds with the package "teltaren.xxt.gz" use their own empty-state layout; every other
		// package uses the default one.
		if ("teltaren.xxt.gz".equals(getPackageName())){
			ll_gz_DraftEmpty.setVisibility(View.VISIBLE);
		}else {
			llDraftEmpty.setVisibility(View.VISIBLE);
		}
	}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.home_work_draft_btn_back) {
			finish();
		}
	}
	/**
	 * Orders by dt descending: dt 200 comes before dt 100, and equal values compare as 0.
	 */
	private class DateComparator implements Comparator<HomeworkBean> {

		@Override
		public int compare(HomeworkBean lhs, HomeworkBean rhs) {
			if (lhs.getDt() < rhs.getDt()) {
				return 1;
			} else if (lhs.getDt() > rhs.getDt()) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	@Override
	protected void onResume() {
	super.onResume();
		// Both lists are emptied first so the reload does not add duplicate rows to the adapter.
		showlist.clear();
		adapter.clear();
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Only request 100 with backType "4" triggers a deletion; every other result leaves
			// the list untouched.
			if (data!=null&&data.getExtras().getString("backType").equals("4")){
				String id = data.getStringExtra("id");
				try {
					HWDBHelper.getInstance(mContext).DeleteHWBean(id);
					showlist.clear();
					adapter.clear();
					initData();
				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

			break;

		default:
			break;
		}
	}
}
