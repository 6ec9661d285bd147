/*
 * Shows a grid of contacts together with a count line built from the list's size. The list arrives
 * through the one-argument constructor, which also stores it in the arguments under "contacts".
 * onCreate reads it back from there, so an instance recreated through the no-argument constructor
 * shows the same list. onCreateView then inflates the layout, binds the views in initview and
 * fills them in initData, in that order.
 */
package cn.teltaren.xxt.teacher.ui.check.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.teacher.adapter.ReportGridViewAdapter;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;

/**
 * 批阅统计详情
 */
@SuppressLint("ValidFragment")
public class HomeWorkCheckDetailsOverCheckFragment extends XXTBaseFragment{

	/** 人数 */
	private TextView number;

	private Context context = null;
	/** gridview的listview */
	private GridView gridview;
	private long homeworkId = 0;

	/**
	 * Contacts listed in the grid. When the fragment is recreated through the no-argument
	 * constructor, onCreate takes them back from the arguments.
	 */
	ArrayList<ContactsInformation> readContactsInformation = new ArrayList<ContactsInformation>();

	public HomeWorkCheckDetailsOverCheckFragment(){

	}

	/**
	 * Keeps the list and also puts it in the arguments as a Serializable, so the
	 * ContactsInformation elements must be serializable when the arguments are saved.
	 */
	public HomeWorkCheckDetailsOverCheckFragment(ArrayList<ContactsInformation> contactsInformation){
		this.readContactsInformation = contactsInformation;
		Bundle arguments = new Bundle();
		arguments.putSerializable("contacts", contactsInformation);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, the empty list from the field initializer stays, so a bare instance
		// shows an empty grid and a count of 0.
		if (getArguments() != null) {
			readContactsInformation = (ArrayList<ContactsInformation>) getArguments().getSerializable("contacts");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.over_check_fragment,null);
		this.context = view.getContext();
		// initview must run before initData, because initData uses the gridview and number views
		// that initview looks up.
		initview(view);

		//数据
		initData();

		return view;
	}

	/**
	 * 初始化
	 */
	private void initview(View view) {
		number = (TextView) view.findViewById(R.id.over_check_fragment_number);
		gridview = (GridView) view.findViewById(R.id.over_check_fragment_gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}


	private void initData() {

		ReportGridViewAdapter adapter = new ReportGridViewAdapter(context,
				R.layout.report_persons_item,readContactsInformation);
		gridview.setAdapter(adapter);

		// The resource string is used as a format pattern and filled with the list size; a list of
		// 3 contacts, for example, puts 3 into its placeholder.
		String person_number = String.format(getResources().getString(
				R.string.over_check_fragment_number), readContactsInformation.size());
		number.setText(person_number);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
