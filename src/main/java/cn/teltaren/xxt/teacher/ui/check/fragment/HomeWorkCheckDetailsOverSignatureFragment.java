/*
 * Lists the contacts in a grid and shows their count in a text line. It follows the same lifecycle
 * as the check fragment, but uses the over_signature layout and its own count string. The list is
 * passed through the one-argument constructor and saved in the arguments under "contacts".
 * onCreate restores it from there, then onCreateView inflates the layout, runs initview and runs
 * initData, in that order.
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
 * 签收统计
 */
@SuppressLint("ValidFragment")
public class HomeWorkCheckDetailsOverSignatureFragment extends XXTBaseFragment{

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
	private ArrayList<ContactsInformation> readContactsInformation = new ArrayList<ContactsInformation>();

	public HomeWorkCheckDetailsOverSignatureFragment(){

	}

	/**
	 * Besides keeping the list, stores it as a Serializable in the arguments, so the list survives
	 * when the system recreates the fragment through the no-argument constructor.
	 */
	public HomeWorkCheckDetailsOverSignatureFragment(ArrayList<ContactsInformation> contactsInformation){
		this.readContactsInformation = contactsInformation;
		Bundle arguments = new Bundle();
		arguments.putSerializable("contacts", contactsInformation);
		setArguments(arguments);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no arguments were set, the list keeps its empty initial value, and the count line
		// then reports 0.
		if (getArguments() != null) {
			readContactsInformation = (ArrayList<ContactsInformation>) getArguments().getSerializable("contacts");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.over_signature_fragment,null);
		this.context = view.getContext();
		// The view lookups in initview must happen first, since initData writes to number and
		// gridview.
		initview(view);

		//数据
		initData();

		return view;
	}

	/**
	 * 初始化
	 */
	private void initview(View view) {

		number = (TextView) view.findViewById(R.id.over_signature_fragment_number);
		gridview = (GridView) view.findViewById(R.id.over_signature_fragment_gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

	}

	/**
	 * 显示签收名单和人数
	 */
	private void initData() {

		ReportGridViewAdapter adapter = new ReportGridViewAdapter(context,
				R.layout.report_persons_item,readContactsInformation);
		gridview.setAdapter(adapter);

		// The string resource acts as a format pattern with the list size as its only argument;
		// five contacts, for example, format it with 5.
		String person_number = String.format(getResources().getString(
				R.string.over_signatare_fragment_number), readContactsInformation.size());
		number.setText(person_number);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
