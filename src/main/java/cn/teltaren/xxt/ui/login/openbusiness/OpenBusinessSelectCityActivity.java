package cn.teltaren.xxt.ui.login.openbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.adapter.OpenBusinessAdapter;
import cn.teltaren.xxt.bean.OpenBusinessSelectResponse;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * Open business: picks the city, then its district, and goes on to the school list of that
 * district ("student" is handed on). The lists come from the platform (findData by kind: 1
 * cities, whose ids are their area codes, 2 districts of a city, 3 schools of a district, 4
 * classes of a school, 5 businesses of an area); the other pickers list the same way.
 */
public class OpenBusinessSelectCityActivity extends XXTBaseActivity implements IApiCallBack,
		AdapterView.OnItemClickListener {
	/** The open city picker (not the pickers built on it), closed when a class is picked. */
	public static Activity instance = null;
	protected String student;
	/** The kind listed now, and the kind whose pick ends this screen. */
	protected int type;
	protected int lastType = 2;
	/** The item picked at the first step. */
	protected OpenBussinessItem first;
	protected TextView title;
	protected TextView subtitle;
	private View loading;
	private EditText search;
	OpenBusinessAdapter adapter;
	private List<OpenBussinessItem> items = new ArrayList<OpenBussinessItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_select_city_activity);
		if (getClass() == OpenBusinessSelectCityActivity.class) {
			instance = this;
		}
		student = getIntent().getStringExtra("student");
		title = (TextView) findViewById(R.id.open_business_select_city_top_bar);
		subtitle = (TextView) findViewById(R.id.open_business_select_city_top_title);
		loading = findViewById(R.id.refresh_loading_layout);
		search = (EditText) findViewById(R.id.et_search);
		findViewById(R.id.open_business_select_city_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.open_business_select_city_list);
		adapter = new OpenBusinessAdapter(this, 1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				show();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		start();
	}

	/** The first list. */
	protected void start() {
		list("选择城市", 1, "", "");
	}

	/** Asks the platform for the items of a kind under replyId (in the area areaAbb). */
	protected final void list(String titleText, int kind, String replyId, String areaAbb) {
		title.setText(titleText);
		type = kind;
		items.clear();
		search.setText("");
		adapter.clear();
		loading.setVisibility(View.VISIBLE);
		LoginRequestApi.getInstance().findData(this, "", 0, kind, replyId, areaAbb, this);
	}

	/** The items whose name holds the search text. */
	private void show() {
		String keyword = search.getText().toString().trim();
		List<OpenBussinessItem> shown = new ArrayList<OpenBussinessItem>();
		for (OpenBussinessItem item : items) {
			if (item.getName() != null && item.getName().contains(keyword)) {
				shown.add(item);
			}
		}
		adapter.clear();
		adapter.appendToList(shown);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OpenBussinessItem item = adapter.getItem(position);
		if (type < lastType) {
			first = item;
			subtitle.setText(item.getName());
			next(item);
		} else {
			picked(item);
		}
	}

	/** After the first pick: the districts of the city. */
	protected void next(OpenBussinessItem city) {
		list("选择区县", 2, city.getId(), city.getId());
	}

	/** The last pick: the schools of the district. */
	protected void picked(OpenBussinessItem district) {
		Intent intent = new Intent(this, OpenBusinessSelectSchoolActivity.class);
		intent.putExtra("student", student);
		intent.putExtra("areaAbb", first.getId());
		intent.putExtra("cityName", first.getName());
		intent.putExtra("areaName", district.getName());
		intent.putExtra("replyId", district.getId());
		startActivity(intent);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int code) {
		loading.setVisibility(View.GONE);
		OpenBusinessSelectResponse response = code == 0 && json != null
				? JsonUtil.parseObject(json.toString(), OpenBusinessSelectResponse.class) : null;
		if (response == null || response.getState() != 1) {
			UIUtil.showToast(this, response == null ? "网络连接出错，请检查网络..." : response.getMsg());
			return;
		}
		items.clear();
		if (response.getItems() != null) {
			items.addAll(response.getItems());
		}
		show();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
