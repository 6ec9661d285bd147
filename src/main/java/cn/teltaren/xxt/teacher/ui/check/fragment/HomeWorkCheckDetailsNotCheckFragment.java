/*
 * Shows the parents who have not yet viewed a homework and lets the teacher send them a reminder.
 * The contact list and homework id come in through the two-argument constructor, are saved in the
 * fragment arguments and read back in onCreate. onCreateView then binds cifList to the list
 * adapter. The select-all checkbox posts message 1 or 2 to the handler, which sets or clears the
 * check flag of each contact and reloads the adapter. The remind button collects the checked
 * contacts into users and sends them with SendSMS type 1; a success state clears the selection.
 */
package cn.teltaren.xxt.teacher.ui.check.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.bean.BaseBean;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.teacher.adapter.HomeworkNotCheckListviewAdapter;
import cn.teltaren.xxt.teacher.bean.RoleMessageBean;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import hw.cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家长未查阅
 *
 *
 */
@SuppressLint("ValidFragment")
public class HomeWorkCheckDetailsNotCheckFragment extends XXTBaseFragment {
	/*****
	 * 父容器的Instance Context
	 */
	private HomeWorkCheckDetailsNotCheckFragment instance;
	private Context context = null;
	/*****
	 * 作业id
	 */
	long homeworkId = 0;
	/*****
	 * listview
	 */
	HomeworkNotCheckListviewAdapter adapter;
	/******
	 * ChkeckBox 全部选中或全部取消
	 */
	CheckBox check;
	/******
	 * 提醒家长查阅
	 */
	private TextView remind;
	/******
	 * listview
	 */
	private ListView listview;
	/******
	 * pulllistview
	 */
	private PullToRefreshListView pulllistview;
	/*****
	 * 人数展示textview
	 */
	private TextView number;
	/*****
	 * 人信息列表
	 */
	private List<RoleMessageBean> list = new ArrayList<RoleMessageBean>();
	/*****
	 * 人信息集合
	 */
	private List<ContactsInformation> cifList = new ArrayList<ContactsInformation>();
	/*****
	 * 要提醒的家长
	 */
	List<BaseBean> users = new ArrayList<BaseBean>();
	
	/**
	 * The system recreates the fragment through this no-argument form; onCreate then takes cifList
	 * and homeworkId back from the arguments.
	 */
	public HomeWorkCheckDetailsNotCheckFragment() {
		super();
	}

	/**
	 * Stores the data in fields and also writes it into the arguments Bundle under "contacts" and
	 * "homeworkId", so onCreate can restore it after the system recreates the fragment; the cast
	 * at putSerializable needs the passed list to be an ArrayList, otherwise it throws
	 * ClassCastException.
	 */
	public HomeWorkCheckDetailsNotCheckFragment(List<ContactsInformation> cifList, long homeworkId) {
		super();
		this.cifList = cifList;
		this.homeworkId = homeworkId;
		Bundle arguments = new Bundle();
		arguments.putSerializable("contacts", (ArrayList<ContactsInformation>) cifList);
		arguments.putLong("homeworkId", homeworkId);
		setArguments(arguments);
	}

	/******
	 * 设置长选中或全部取消选中的效果
	 * 
	 * @param isflage
	 */
	protected void setAllChange(boolean isflage) {
		// Sets the flag on each contact in cifList, then refills the adapter from cifList so every
		// row redraws; the empty catch also absorbs the NullPointerException raised when initData
		// never created the adapter because cifList was empty.
		try {
			for (int i = 0; i < cifList.size(); i++) {
				cifList.get(i).setCheck(isflage);
			}
			adapter.clear();
			adapter.appendToList(cifList);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	/**
	 * what 1 selects all and what 2 clears all, any other value is ignored; posting through the
	 * handler runs setAllChange after the checkbox callback has returned.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1)
				setAllChange(true);
			else if (msg.what == 2) {
				setAllChange(false);
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = instance;
		if (getArguments() != null) {
			// Arguments win over the constructor's fields, and after recreation they are the only
			// source of the list and the id.
			cifList = (List<ContactsInformation>) getArguments().getSerializable("contacts");
			homeworkId = getArguments().getLong("homeworkId");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the view is not attached here and the layout's root
		// parameters are not applied from a container.
		View view = inflater.inflate(R.layout.not_check_fragment, null);
		context = view.getContext();
		initView(view);
		initData();
		return view;
	}
	
	/****
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		number = (TextView) view.findViewById(R.id.not_check_fragment_number);
		check = (CheckBox) view.findViewById(R.id.not_check_fragment_cb);
		remind = (TextView) view.findViewById(R.id.not_check_fragment_remind);
		pulllistview = (PullToRefreshListView) view.findViewById(R.id.not_check_fragment_listview);
		// Pulling is switched off and the refresh callbacks are empty, so the list only shows what
		// initData loads.
		pulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
		pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		listview = pulllistview.getRefreshableView();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		});
		remind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				users.clear();
				// Reads the adapter's list when one exists and falls back to cifList otherwise;
				// each checked contact becomes a BaseBean with its id narrowed to int and its type
				// copied, e.g. 5 contacts with 2 checked give users of size 2.
				for (ContactsInformation contactsInformation: adapter != null ? adapter.getList() : cifList) {
					if (contactsInformation.isCheck()) {
						BaseBean bb = new BaseBean();
						bb.setUserId((int) contactsInformation.getId());
						bb.setUserType(contactsInformation.getType());
						users.add(bb);
					}
				}
				// With nothing checked no request is made and only a toast asks the teacher to
				// pick parents.
				if (users.size() > 0) {
					DialogUtil.showProgressDialog(getActivity(), "正在提醒家长查阅，请稍候...");
					// Type 1 marks this as the reminder to view; the callback handles the reply.
					HomeWorkRequestApi.getInstance().SendSMS(getActivity(), null, homeworkId, 1, users, new IApiCallBack() {
						
						@Override
						public void onGetResult(String command, String url, JSONObject obj, int code) {
							// code 0 means a reply arrived, and only then is its "state" compared
							// with the success constant; on every path, including a JSONException,
							// the progress dialog is closed at the end.
							if (code == 0) {
								try {
									if (obj.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
										ToastUtil.showToast(getActivity(), "提醒家长查阅成功！");
										users.clear();
										// Unchecking the select-all box fires its listener only if
										// it was checked, which posts message 2; the loop below
										// clears the flags directly either way.
										check.setChecked(false);
										for (ContactsInformation contactsInformation: adapter.getList()) {
											contactsInformation.setCheck(false);
										}
										adapter.notifyDataSetChanged();
									} else { 
										ToastUtil.showToast(getActivity(), "提醒家长查阅失败，请重试！！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtil.showToast(getActivity(), "网络连接出错，请稍候重试...");
							}
							DialogUtil.closeProgressDialog();
						}
					});
				} else {
					ToastUtil.showToast(getActivity(), "请选择要提醒的家长");
				}
			}
		});
	}
	
	/******
	 * 初始化数据
	 */
	private void initData() {
		// The adapter and the count text are set up only when there is at least one contact; with
		// 3 contacts the format string receives 3. With an empty list adapter stays null.
		if (cifList.size() > 0) {
			adapter = new HomeworkNotCheckListviewAdapter(context);
			adapter.appendToList(cifList);
			adapter.notifyDataSetChanged();
			listview.setAdapter(adapter);
			String numbers = String.format(getResources().getString(R.string.not_check_fragment_number), cifList.size());
			number.setText(numbers);
		}
	}
	
}
