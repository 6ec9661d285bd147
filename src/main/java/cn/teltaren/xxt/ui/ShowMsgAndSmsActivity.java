/*
 * Lists the user's SMS history, sent or received depending on issend, or, when started with the
 * extra type equal to "istudy", up to ten unread istudy messages from MsgDBHelper, newest first.
 * showHistory rebuilds the list on every onResume and on each tab click. Tapping an istudy row
 * calls gotoStudy, which does one of three things: opens BrowserActivity with a built URL, fetches
 * the class list first (content type 3), or sends a CP login whose reply launches the installed
 * app. Both network replies arrive in onGetResult, which relies on the url, title and POSITION
 * fields being set before the request.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.statical.CountUtil;
import cn.teltaren.widget.pulltorefresh.SwipeListView;
import cn.teltaren.xxt.adapter.IStudyMsgListAdapter;
import cn.teltaren.xxt.adapter.ShowMsgAdapter;
import cn.teltaren.xxt.bean.ClassBean;
import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.http.setting.SettingApi;

import com.chinaMobile.MobileAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import msg.cn.qtone.xxt.R;

import org.json.JSONObject;

/**
 * Shows SMS history (sent or received) or, when started with type "istudy", the newest unread
 * istudy messages. As IApiCallBack it handles the class list (cmd 50001) and treats any other cmd
 * as the CP login response.
 */
public class ShowMsgAndSmsActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {
	private SwipeListView msg_listview;
	private MsgDBHelper msgDBHelper = null;
	private LinearLayout nodata_layout;
	private List<SendGroupsMsgBean> list;
	private TextView nodata_text;
	private Context context;
	private BaseApplication application;
	/**
	 * 是否发送1-发送 2-接收
	 */
	int issend = 2;

	/**
	 * Set to "8" or "9" in onGetResult from the content type of the tapped message, then passed to
	 * IntentUtil.startAPPType.
	 */
	private String istudyType = "";
	/**
	 * Package and launch activity handed to IntentUtil.startAPPType; both branches of onGetResult
	 * assign these same values again.
	 */
	private String pakagename = "com.istudy.school.add";
	private String startActivity = "com.istudy.activity.XXTLuanch";
	String type;
	IStudyMsgListAdapter istudyAdapter;
	List<IStudyMessBean> istudyList;
	private String token;

	/**
	 * url and title are kept in fields because, for content type 3, the browser is only started
	 * later in onGetResult, after the class list arrives.
	 */
	private String url;
	private String title;
	/**
	 * Cleared and refilled from each class-list reply, then converted to ClassBean entries.
	 */
	private List<ClassItem> classlist = new ArrayList<ClassItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_msg_layout);
		this.context = this;
		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
		nodata_text = (TextView) findViewById(R.id.nodata_text);
		application = (BaseApplication) getApplicationContext();
		TextView title_text = (TextView) findViewById(R.id.title_text);

		ImageView create_msgBtn = (ImageView) findViewById(R.id.create_msgBtn);
		create_msgBtn.setOnClickListener(this);
		RadioButton sendMsg = (RadioButton) findViewById(R.id.sendMsg);
		RadioButton readMsg = (RadioButton) findViewById(R.id.readMsg);
		// Under this package name, the radio buttons drop their default check mark and use the
		// left and right tab backgrounds instead.
		if ("teltaren.xxt.gz".equals(pkName)) {
			sendMsg.setButtonDrawable(null);
			sendMsg.setBackgroundResource(R.drawable.gd_home_left_rb);
			readMsg.setButtonDrawable(null);
			readMsg.setBackgroundResource(R.drawable.gd_home_right_rb);
		}
		findViewById(R.id.readMsg).setOnClickListener(this);
		msg_listview = (SwipeListView) findViewById(R.id.msg_listview);
		msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (context == null) {
					return;
				}
				// Rows are only clickable in istudy mode; SMS rows do nothing here.
				if (!"istudy".equals(type)) {
					return;
				}
				IStudyMessBean bean = istudyList.get(position);
				// POSITION must be set before gotoStudy, because the CP login reply in onGetResult
				// looks up the tapped message by this index.
				POSITION = position;
				gotoStudy(bean);
			}
		});
		final RadioGroup teacher_layout = (RadioGroup) findViewById(R.id.teacher_layout);
		sendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				issend = 1;
				showHistory();
			}
		});
		readMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				issend = 2;
				showHistory();
			}
		});
		// User type 1 gets the sent/received tabs and the new-message button; every other user
		// type sees only the title.
		if (role.getUserType() == 1) {
			teacher_layout.setVisibility(View.VISIBLE);
			title_text.setVisibility(View.GONE);
			create_msgBtn.setVisibility(View.VISIBLE);
		} else {
			create_msgBtn.setVisibility(View.GONE);
			teacher_layout.setVisibility(View.GONE);
			title_text.setVisibility(View.VISIBLE);
		}
		Intent intent = getIntent();

		// distinguish open from istudy(true) or log in from common(false)
		if (intent != null) {
			type = intent.getStringExtra("type");

			// istudy mode overrides the role-based setup above: the title is shown, and the tabs
			// and new-message button are hidden. The list itself is first filled by onResume, not
			// here.
			if (type != null && type.equals("istudy")) {
				title_text.setVisibility(View.VISIBLE);
				title_text.setText("热门话题");
				teacher_layout.setVisibility(View.GONE);
				create_msgBtn.setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected void sendMessage(String operation_name,
			String operation_exception, int exception_type,
			String operation_type, String operation_message) {
	}

	/**
	 * istudy CP登录验证
	 */
	private void cpLogin() {
		// The reply comes back to onGetResult with a cmd other than 50001, where its token is used
		// to open the installed app.
		FoundRequestApi.getInstance().AppOnceEnter(this, "21", this);
	}

	/**
	 * 跳转istudy
	 * 
	 * @param bean
	 */
	final void gotoStudy(IStudyMessBean bean) {
		// With the app installed, content type 3 still opens a web page and other types go through
		// cpLogin. Without the app, each handled type opens a web page whose URL depends on the
		// content type.
		boolean is = IntentUtil.haveInstallApp(this, "com.istudy.school.add");
		if (is) {// 使用native 模式
			sendMessage("message_app_xiaoyuan_plus", "2", 1, "2", "1");
			CountUtil.onEvent(this, "message_app_xiaoyuan_plus");
			// The user id is appended as xxtId; for example, user id 42 gives the message's H5 URL
			// followed by ?xxtId=42.
			if (bean.getContentType() == 3) {
				url = bean.getH5Url() + "?xxtId="
						+ BaseApplication.getRole().getUserId();
				gotoWebView(url, bean);
			} else {
				cpLogin();
			}
		} else {// 使用h5模式
			sendMessage("message_h5_xiaoyuan_plus", "2", 1, "2", "1");
			CountUtil.onEvent(this, "message_h5_xiaoyuan_plus");
			// Type 1 opens a circle's post list by circleId and type 2 opens a single post by
			// postId, both under the role's iStudy base URL. Type 3 uses the message's own H5 URL.
			if (bean.getContentType() == 1) {
				url = role.getiStudyUrl() + "xxtCircle/postlist.html"
						+ "?circleId=" + bean.getContentId();
			} else if (bean.getContentType() == 2) {
				url = role.getiStudyUrl() + "xxtCircle/postdetailforplus.html"
						+ "?postId=" + bean.getContentId();
			} else if (bean.getContentType() == 3) {
				url = bean.getH5Url() + "?xxtId="
						+ BaseApplication.getRole().getUserId();
			}
			gotoWebView(url, bean);
		}
	}

	PopupWindow operationPopupWindow;

	/**
	 * Builds the copy popup on the first call and reuses it afterwards. id is stored in
	 * operationPosition, so the copy button reads the title of that istudy row.
	 */
	private void showOperationPanle(View popup, final int id) {
		operationPosition = id;
		if (operationPopupWindow == null) {
			// 加载popup
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View contextView = mLayoutInflater.inflate(R.layout.copy_popup,
					null);
			final TextView copyBtn = (TextView) contextView
					.findViewById(R.id.popup_copy);
			copyBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A negative position has no row to copy from, so only a toast is shown and
					// the popup stays open.
					if (operationPosition < 0) {
						Toast.makeText(ShowMsgAndSmsActivity.this, "标题没可复制的文字",
								Toast.LENGTH_LONG).show();
					} else {
						String result = istudyList.get(operationPosition)
								.getBTitle();
						if (TextUtils.isEmpty(result)) {
							ToastUtil.showToast(mContext, "没有可复杂的内容");
						} else {
							StringUtil.copy(result, mContext);
							ToastUtil.showToast(mContext, "成功复制到粘贴板");
						}
						operationPopupWindow.dismiss();
					}
				}
			});
			// half the screen wide, content high
			operationPopupWindow = new PopupWindow(contextView, screenWidth / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			operationPopupWindow.setAnimationStyle(R.style.PopupAnimStyle);
			// 设置popupWindow可以获得焦点,否则弹出菜单中的EditText是无法获得输入的
			operationPopupWindow.setFocusable(true);
			operationPopupWindow.setOutsideTouchable(true);
			// 这一句是为了实现弹出PopupWindow后，当点击屏幕其他部分及Back键时PopupWindow会消失，没有这一句则效果不能出来，但并不会影响背景
			operationPopupWindow
					.setBackgroundDrawable(new BitmapDrawable());

		}
		// 控制popupwindow显示的位置
		int offsetX = screenWidth / 2 - operationPopupWindow.getWidth() / 2;
		// With the popup half the screen wide, the horizontal offset above comes to a quarter of
		// the screen. For example, a width of 1080 px gives 540 - 270 = 270 px from the anchor's
		// left edge. The vertical offset is derived from the anchor's and the popup's heights.
		int offsetY = -popup.getHeight() - operationPopupWindow.getHeight();
		// 设置好参数之后再show
		operationPopupWindow.showAsDropDown(popup, offsetX, offsetY);
	}

	/**
	 * Row index read by the copy button; set by showOperationPanle.
	 */
	int operationPosition;

	List<SendGroupsMsgBean> msgList;

	/**
	 * Reloads the list from MsgDBHelper for the current mode and tab; any exception is caught and
	 * printed.
	 */
	final void showHistory() {
		try {
			// 判断type字段是否为空并且值为istudy
			if (type != null && type.equals("istudy")) {
				istudyList = MsgDBHelper.getInstance().queryIstudyMsg(
						role.getUserId());
				if (istudyList != null) {
					// 去除已读
					for (Iterator iterator = istudyList.iterator(); iterator
							.hasNext();) {
						IStudyMessBean bean = (IStudyMessBean) iterator.next();
						// Messages with isRead 2 are dropped, so only unread ones are shown.
						if (bean.getIsRead() == 2) {
							iterator.remove();
						}
					}
				}
				if (istudyList != null && istudyList.size() > 0) {
					// 时间排序
					Collections.sort(istudyList,
							new Comparator<IStudyMessBean>() {

								@Override
								public int compare(IStudyMessBean lhs,
										IStudyMessBean rhs) {
									// Orders newest first: when rhs has the later dateCreate,
									// returning 1 puts it ahead. For example, lhs 100 and rhs 200
									// gives 1.
									if (rhs.getDateCreate() > lhs
											.getDateCreate()) {
										return 1;
									} else if (rhs.getDateCreate() < lhs
											.getDateCreate()) {
										return -1;
									} else {
										return 0;
									}
								}
							});
					List<IStudyMessBean> lists = new ArrayList<IStudyMessBean>();
					// 取出最新的10条数据
					if (istudyList.size() > 10) {
						// After sorting, keeps only the first ten, i.e. the ten newest; with 15
						// unread messages, rows 0 to 9 remain. Lists of ten or fewer are kept
						// whole.
						for (int i = 0; i < 10; i++) {
							lists.add(istudyList.get(i));
						}

						istudyList = lists;
					}
					istudyAdapter = new IStudyMsgListAdapter(
							getApplicationContext(), istudyList, msg_listview);
					msg_listview.setAdapter(istudyAdapter);
					istudyAdapter.notifyDataSetChanged();
				} else {
					msg_listview.setVisibility(View.GONE);
					nodata_layout.setVisibility(View.VISIBLE);
					nodata_text.setVisibility(View.VISIBLE);
					nodata_text.setText("您暂时还没有数据哦");
				}
			} else {// 原来的模式
				msgDBHelper = MsgDBHelper.getInstance();
				// Sent history uses getMsmList and received history uses getReceiveList; both are
				// queried with 4 for this user.
				if (issend == 1) {
					list = msgDBHelper.getMsmList(role.getUserId(), 4);
				} else {
					list = msgDBHelper.getReceiveList(role.getUserId(), 4, 1);
				}

				if (list != null && list.size() > 0) {
					msgList = new ArrayList<SendGroupsMsgBean>();
					for (SendGroupsMsgBean item : list) {
						if (issend == 1) {
							msgList.add(item);
						} else {
							msgList.add(item);
						}
					}
					Collections.sort(msgList,
							new Comparator<SendGroupsMsgBean>() {

								@Override
								public int compare(SendGroupsMsgBean lhs,
										SendGroupsMsgBean rhs) {
									// Same newest-first order as the istudy list, by getDt.
									if (rhs.getDt() > lhs.getDt()) {
										return 1;
									} else if (rhs.getDt() < lhs.getDt()) {
										return -1;
									} else {
										return 0;
									}
								}
							});
					// issend is passed so the adapter can draw sent or received rows.
					ShowMsgAdapter adapter = new ShowMsgAdapter(this, msgList,
							issend, msg_listview);
					msg_listview.setAdapter(adapter);
					msg_listview.setVisibility(View.VISIBLE);
					nodata_layout.setVisibility(View.GONE);
					nodata_text.setVisibility(View.GONE);
				} else {
					msg_listview.setVisibility(View.GONE);
					nodata_text.setVisibility(View.VISIBLE);
					nodata_layout.setVisibility(View.VISIBLE);
					// The empty text depends on the tab: received shows a no-new-SMS hint, while
					// sent invites the user to tap the plus button at the top right.
					if (issend == 2) {
						nodata_text.setText("还没收到新短信");
					} else {
						nodata_text
								.setText("还没有发过短信哦！\n请点击右上角加号去尝试吧");
					}
					msg_listview.setVisibility(View.GONE);
					// Dropping the adapter clears rows left over from the other tab.
					msg_listview.setAdapter(null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
		// Reloading here refreshes the list when the user comes back, for example after sending
		// from SendMsgAndSmsActivity. It is also the first load after onCreate.
		showHistory();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.create_msgBtn) {
			Intent intent = new Intent(this, SendMsgAndSmsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 跳转istudy h5
	 * 
	 * @param result
	 */
	protected void gotoWebView(String url, IStudyMessBean result) {
		// This intent is started only for content types other than 3. For type 3, the class list
		// is fetched first, and onGetResult builds an equal intent from the url and title fields
		// and adds the allClass extra.
		Intent intent = new Intent(context, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 1);
		intent.putExtra("title", result.getATitle());
		title = result.getATitle();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (result.getContentType() == 3) {
			loadClassGroup();
		} else {
			startActivity(intent);
		}
	}

	/**
	 * Index of the tapped row in istudyList.
	 */
	int POSITION;

	@Override
	public void onGetResult(String requestUrl, String method, JSONObject data,
			int errorCode) {
		// A non-zero errorCode closes the progress dialog and shows a message.
		if (errorCode == 0) {
			try {
				int cmd;
				// cmd 50001 is the class-list reply; any other cmd is treated as the CP login
				// reply.
				cmd = data.getInt("cmd");
				// 班级列表
				if (cmd == 50001) {
					DialogUtil.closeProgressDialog();
					if (classlist != null) {
						classlist.clear();
					}
					ClassList classList = JsonUtil.parseObject(data.toString(),
							ClassList.class);
					// Each ClassItem becomes a ClassBean holding only its id and name; the list is
					// serialized to JSON and passed to the browser as allClass.
					for (ClassItem classi : classList.getItems()) {
						classlist.add(classi);
					}
					List<ClassBean> list = new ArrayList<ClassBean>();
					for (ClassItem item : classlist) {
						int classId = item.getId();
						String className = item.getName();
						ClassBean myClass = new ClassBean();
						myClass.setClassId(classId);
						myClass.setClassName(className);
						list.add(myClass);
					}
					String allClass = JsonUtil.toJSONString(list);
					// 加载班级群组
					Intent intent = new Intent(context, BrowserActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", 1);
					intent.putExtra("title", title);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("allClass", allClass);
					startActivity(intent);
				} else {
					DialogUtil.closeProgressDialog();
					StudyCpAppLoginResponse result = JsonUtil.parseObject(
							data.toString(), StudyCpAppLoginResponse.class);
					// Finds the message tapped before cpLogin through POSITION.
					IStudyMessBean bean = istudyList.get(POSITION);

					// 从iStudy传递过来类型：1、2、3
					if (bean.getContentType() == 1) {
						// 帖子话题
						this.istudyType = "8";
						pakagename = "com.istudy.school.add";
						startActivity = "com.istudy.activity.XXTLuanch";
					} else {
						// 动态列表和动态列表
						this.istudyType = "9";
						pakagename = "com.istudy.school.add";
						startActivity = "com.istudy.activity.XXTLuanch";
					}

					// The app is only launched with a non-empty token; otherwise nothing happens
					// beyond closing the dialog.
					token = result.getToken();
					if (!TextUtils.isEmpty(token)) {
						IntentUtil.startAPPType(context, pakagename,
								startActivity, 1, istudyType, token,
								bean.getContentId());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parse or lookup failures close the dialog and show the same failure toast as a
				// non-zero errorCode.
				DialogUtil.closeProgressDialog();
				ToastUtil.showToast(mContext, R.string.toast_request_fail);
			}
		} else {
			DialogUtil.closeProgressDialog();
			ToastUtil.showToast(mContext, R.string.toast_request_fail);
		}
	}

	private void loadClassGroup() {
		// The dialog can be cancelled by the user; every path through onGetResult closes it.
		DialogUtil.showProgressDialog(this, "获取班级列表中，请稍候...");
		DialogUtil.setDialogCancelable(true);
		SettingApi.getInstance().getClassList(this, this);
	}

}
