/*
 * Shows the schools for an area and city that earlier screens passed in as extras. Data is fetched
 * once in onCreate through findData. Each returned school gets a pinyin key from CharacterParser,
 * the list is sorted with PinyinComparator, and it is loaded into the adapter. The search box
 * filters the list in memory by prefix. Tapping a school either posts the selection on EventBus
 * and closes, when "isTransSchool" is set, or opens class selection with it.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.adapter.OpenBusinessAdapter;
import cn.teltaren.xxt.bean.OpenBusinessSelectResponse;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**业务开通选择学校界面
 */
public class OpenBusinessSelectSchoolActivity extends XXTBaseActivity implements IApiCallBack {
	
	/**
	 * Points to the live activity. onDestroy clears it only if it still refers to this one, so an
	 * older activity being destroyed does not clear a newer one.
	 */
	public static Activity instance = null;
	private ImageView backBtn;
    private TextView  schoolTitle;
	private TextView schoolData;
	private ListView listView;
	private OpenBusinessSelectResponse response;
	private String replyId;
	private EditText searchContent;
	String areaAbb;
	String areaName;
	String student;
	String cityName;
	private LinearLayout refresh_layout;  //加载布局
	private TextView askKefu;
	private AsyncTask asyncTask;
	private  static int  TYPE = 1;
	OpenBusinessAdapter mAdapter;
	/**
	 * mList holds the full sorted result. mTempList is a reused buffer for the current search
	 * matches.
	 */
	List<OpenBussinessItem> mList;
	List<OpenBussinessItem> mTempList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.open_business_select_city_activity);
		instance = this;
		mList = new ArrayList<OpenBussinessItem>();
		mTempList = new ArrayList<OpenBussinessItem>();
		student = getIntent().getStringExtra("student");
		areaAbb = getIntent().getStringExtra("areaAbb");
		areaName = getIntent().getStringExtra("areaName");
		replyId = getIntent().getStringExtra("replyId");
		cityName = getIntent().getStringExtra("cityName");

		initView();
		loadData("");
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initView() {
		backBtn = (ImageView) findViewById(R.id.open_business_select_city_btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		schoolTitle = (TextView) findViewById(R.id.open_business_select_city_top_bar);
		schoolTitle.setText("选择学校");
		schoolData = (TextView) findViewById(R.id.open_business_select_city_top_title);
		// A missing extra appears as the text "null" in this title.
		schoolData.setText(areaName+" - "+cityName);
		refresh_layout=(LinearLayout)findViewById(R.id.refresh_loading_layout);
		// The loading layout stays visible until onGetResult hides it.
		refresh_layout.setVisibility(View.VISIBLE);
		this.searchContent= (EditText) findViewById(R.id.et_search);
		listView = (ListView) findViewById(R.id.open_business_select_city_list);
		mAdapter = new OpenBusinessAdapter(OpenBusinessSelectSchoolActivity.this, TYPE);
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.putExtra("student", student);
				i.putExtra("areaAbb", areaAbb);
				i.putExtra("areaName", areaName);
				i.putExtra("cityName", cityName);
				// "replyId" and "schoolID" carry the same item id, so the next screen can read it
				// under either key.
				i.putExtra("replyId", ((OpenBussinessItem) mAdapter.getItem(position)).getId());
				i.putExtra("schoolName", ((OpenBussinessItem) mAdapter.getItem(position)).getName());
				i.putExtra("schoolID", ((OpenBussinessItem) mAdapter.getItem(position)).getId());
				// Read from the launching intent at tap time. When it is true, the Intent itself
				// is posted as an EventBus event and this screen closes.
				boolean isTrans = getIntent().getBooleanExtra("isTransSchool",false);
				if(isTrans) {
					EventBus.getDefault().post(i);
					finish();
				} else {
					i.setClass(OpenBusinessSelectSchoolActivity.this, OpenBusinessSelectClassActivity.class);
					startActivity(i);
				}
			}
		});

		searchContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Matching is a case-sensitive prefix test on either the pinyin string or the
				// name. For example, "bei" matches an item whose pinyin starts with "bei". A name
				// that merely contains "bei" further in does not match.
				String keyword = s.toString().trim();
				int size =  keyword.length();
				if(size > 0) {
					mTempList.clear();//首先清空上次保存的
					for(int i = 0; i< mList.size(); i++) {
						OpenBussinessItem item = mList.get(i);
						//如果包含关键字的话,添加到临时容器中
						if(item.getPingyingStr().startsWith(keyword) || item.getName().startsWith(keyword)) {
							mTempList.add(item);
						}
					}
					mAdapter.clear();
					mAdapter.appendToList(mTempList);
				}
				else if(size == 0) {//没有输入
					mAdapter.clear();
					mAdapter.appendToList(mList);
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	

	private void loadData(String str) {
		// Called only once, from onCreate, with an empty search string. Search itself is done
		// locally, not by a new request.
		LoginRequestApi.getInstance().findData(OpenBusinessSelectSchoolActivity.this, str, 0, 3, replyId, areaAbb, OpenBusinessSelectSchoolActivity.this);
	}
	/**
	 * 拼音比较器
	 */
	public static class PinyinComparator implements Comparator<OpenBussinessItem> {

		@Override
		public int compare(OpenBussinessItem lhs, OpenBussinessItem rhs) {
			// Items whose pinyin is "#" sort after the rest, and all other pairs use
			// String.compareTo. For example, "beijing" vs "#" gives -1, so "beijing" comes first.
			// Any exception, such as a null pinyin, makes the pair compare as equal.
			int flag = 0;
			try {
				String l = lhs.getPingyingStr();// 获取字符串的拼音形式
				String r = rhs.getPingyingStr();
				if (("#").equals(l)) {
					flag = 1;
				} else if (("#").equals(r)) {
					flag = -1;
				} else {
					flag = l.compareTo(r);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;

		}

	}
	@Override
	public void onGetResult(String apiName, String erroCode, JSONObject resultJson, int status) {
		// The loading view is hidden on every result, including errors and empty responses.
		refresh_layout.setVisibility(View.GONE);
		if(status != 1 && resultJson != null){
				OpenBusinessSelectResponse res = JsonUtil.parseObject(resultJson.toString(), OpenBusinessSelectResponse.class);
				List<OpenBussinessItem> items = res == null ? null : res.getItems();
				// An empty or unparseable response leaves the current list and adapter as they
				// were.
				if (items != null && items.size() > 0) {
					// The parsed list replaces mList. Pinyin is filled in before sorting because
					// the comparator and the search filter both read it.
					mList = items;
					for (int i = 0; i < mList.size(); i++) {
						String pinyin = CharacterParser.getInstance().getSelling(mList.get(i).getName());
						mList.get(i).setPingyingStr(pinyin);
					}
                    // 根据a-z进行排序源数据
					Collections.sort(mList, new PinyinComparator());
					mAdapter.clear();
					mAdapter.appendToList(mList);
					mAdapter.notifyDataSetChanged();
				}
		}
	}

}
