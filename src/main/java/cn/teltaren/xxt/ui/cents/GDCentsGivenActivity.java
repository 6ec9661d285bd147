/*
 * Lets the user give a points prize to a friend's phone number, confirmed by an SMS code sent to
 * that phone. The prize id, the points needed and the title come in through the launching Intent's
 * extras. Requesting a code starts a 60-second countdown: a background task posts one message per
 * second and the main-thread handler counts down `timeRemain` and relabels the button. Both
 * network requests report back through `onGetResult`, which tells them apart by `cmd`. Picking a
 * contact fills the phone field, after an optional permission-style dialog.
 */
package cn.teltaren.xxt.ui.cents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.xxtUitl.customView.BtnClickUtils;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.http.cents.CentsRequestApi;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.preference.AccountPreferences;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GDCentsGivenActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {

	private TimeTickerHandler handler;
	private Button btnGetVerifictionCode,confirm_given;
	/**
	 * Length of the countdown in seconds; the ticker copies it into timeRemain when it starts.
	 */
	private int retryTime = 60;// 重新获取验证码的间隔时间
	private boolean canRetry = true;// 是否可以重新获取验证码
	/**
	 * Shared by the ticker thread, which loops while it is at least 0, and the handler, which is
	 * the only code that decrements it; setting it to -1 ends the loop.
	 */
	private int timeRemain;// 没有发验证码的秒数
	private TimeTickerAsyncTask tickerAsyncTask;// 计时器
	private EditText etVerifictionCode;
	private EditText phone_numbber;
	
	private TextView prize_title,cents_number;
	
	private ImageView imivcontacts;  
	AccountPreferences perferences;
	
	private Bundle bundle;	

	private int centsNeed;
	private int giftid;
	private String title;
	//读取通讯录
		private final int PICK_CONTACT = 100;
		private boolean isCreateDialog=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cents_given);
		// initView must run before getBundle, because getBundle writes into the text views that
		// initView finds.
		initView();
		getBundle();
		handler = new TimeTickerHandler();  
		perferences=AccountPreferences.getInstance();
	}
	
	// 获取bundle
	private void getBundle() {
		bundle = getIntent().getExtras();
		// The extras are read only when "centsNeed" is present; otherwise centsNeed and giftid
		// stay 0 and title stays null.
		if (bundle != null) {
			if (bundle.containsKey("centsNeed")) {
				centsNeed = bundle.getInt("centsNeed");
				giftid=bundle.getInt("giftid");
				title=bundle.getString("title");
			}
		}
		prize_title.setText(title);
		cents_number.setText(centsNeed+"");
	}

	

	private void initView() {
		btnGetVerifictionCode = (Button) findViewById(R.id.btn_GetVerifictionCode);
		confirm_given = (Button) findViewById(R.id.btn_confirm_given);
		imivcontacts = (ImageView) findViewById(R.id.iv_contacts);
		phone_numbber = (EditText) findViewById(R.id.et_phone_number);
		etVerifictionCode = (EditText) findViewById(R.id.et_VerifictionCode);
		prize_title=(TextView) findViewById(R.id.tv_prize_title);
		cents_number=(TextView) findViewById(R.id.tv_cents_number);
		// 注册
		btnGetVerifictionCode.setOnClickListener(this);
		imivcontacts.setOnClickListener(this);
		btnGetVerifictionCode.setOnClickListener(this);
		confirm_given.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int res=v.getId();
		String verifictionCode = etVerifictionCode.getText().toString().trim();
		String phoneNumber = phone_numbber.getText().toString().trim();
		// The confirm button checks the phone number first and then that a code was entered, so
		// only the first failed check is shown as a toast.
		if(res==R.id.btn_confirm_given){
			if (!matchPhoneNumber(phoneNumber)) {
				ToastUtil.showToast(mContext, "请输入正确的手机号码");
			}else if (TextUtils.isEmpty(verifictionCode)) {
				ToastUtil.showToast(mContext, "请填写验证码");
			}else {
				showDialog("正在转赠给好友，请稍后");
				CentsRequestApi.getInstance().centsConfirmGiven(mContext, giftid, 1, phoneNumber, verifictionCode, this);
			}
		}else if(res==R.id.btn_GetVerifictionCode){
			if(canRetry){
				 if (!matchPhoneNumber(phoneNumber)) {
					ToastUtil.showToast(mContext, "请输入正确的手机号码");
				 } else if(!BtnClickUtils.isFastDoubleClick()) { // 防重，防2以上的点击
						canRetry = false;
						this.showDialog("正在发送验证码至好友手机，请稍后");
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("phoneNumber", phoneNumber);
						params.put("type", 4);
						params.put("cmd", "10002");
						LoginRequestApi.getInstance().loginMobile(this, params, this);
						tickerAsyncTask = new TimeTickerAsyncTask();
						tickerAsyncTask.execute();
			}
		}
		}else if(res==R.id.iv_contacts){
			// The "accessContacts" preference defaults to true, which shows the explanation
			// dialog; choosing "允许" there stores false, so later taps open the contact picker
			// directly.
			isCreateDialog=perferences.getBooleanValue(mContext, "accessContacts",true);
			if(isCreateDialog){
				accessContactsDialog();
			}else{
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}	
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CentsRequestApi.getInstance().CancelRequest(mContext);
		if (tickerAsyncTask != null) {
			tickerAsyncTask.cancel(true);
		}
		// Setting -1 makes the ticker's while-condition false, so its loop ends after the current
		// sleep.
		timeRemain = -1;
		handler.removeMessages(1);
	}

	
	
	/* 计时器 */
	class TimeTickerAsyncTask extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			// The countdown starts at retryTime and waits for the handler to bring timeRemain
			// below 0, about retryTime + 1 ticks in all.
			if (!tickerAsyncTask.isCancelled()) {
				timeRemain = retryTime;
				while (timeRemain >= 0) {
					try {
						handler.sendEmptyMessage(1);
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}
			}
			return null;
		}
	}

	/**
	 * Runs on the main thread, so the button label is changed safely. With retryTime 60 the label
	 * shows "60秒" down to "1秒". At 0 it shows "重新获取" and allows retry, and the decrement to -1
	 * stops the ticker.
	 */
	class TimeTickerHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (timeRemain == 0) {
					canRetry = true;
					btnGetVerifictionCode.setText("重新获取");
				} else {
					btnGetVerifictionCode.setText(timeRemain + "秒");
				}
				timeRemain--;
			}
		}
	}
	
	private void accessContactsDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.public_exit_dialog);
		TextView tvTitle = (TextView) w.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) w.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) w.findViewById(R.id.public_exit_submit);
		TextView tvtile=(TextView) w.findViewById(R.id.public_exit_tile);
		tvtile.setVisibility(View.VISIBLE);
		tvTitle.setText("和教育想访问您的手机通讯录");
		cancle.setText("拒绝");
		submit.setText("允许");
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining stores true, so the dialog appears again on the next tap.
				perferences.setBooleanValue(mContext, "accessContacts", true);
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				perferences.setBooleanValue(mContext, "accessContacts", false);
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_CONTACT);
			}
		});
	}
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PICK_CONTACT:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				ContentResolver reContentResolverol = getContentResolver();
				// The picked contact's row supplies its _ID, which selects that contact's rows in
				// the phone table.
				Cursor cursor = managedQuery(contactData, null, null, null, null);

				if (cursor.moveToFirst()) {
					String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
					Cursor phonecur = reContentResolverol.query(Phone.CONTENT_URI,null,Phone.CONTACT_ID + " = " + contactId, null, null);

					// Each number found is cleaned and written into the field, so a contact with
					// several numbers leaves the last one.
					while (phonecur.moveToNext()) {
						String strPhoneNumber = phonecur.getString(phonecur.getColumnIndex(Phone.NUMBER));
						strPhoneNumber=formatPhone(strPhoneNumber);
						phone_numbber.setText(strPhoneNumber);
					}
					phonecur.close();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 过滤手机号中的-,空格
	 * 
	 * @param contactNumber
	 * @return
	 */
	public String formatPhone(String contactNumber) {
		if (contactNumber != null) {
			// 过滤掉-，空格
			String regex = "[-\\s]*";
			contactNumber = contactNumber.replaceAll(regex, "");
		}
		return contactNumber;
	}
	
	
	/**
	 * 匹配电话号码
	 * 
	 * @param phoneNum
	 * @return
	 */
	public boolean matchPhoneNumber(String phoneNum) {
		// Matches the whole string: an 11-character value starting with 1, then one of 3, 4, 5, 7
		// or 8, then nine characters from the class of digits and '+'; "13812345678" matches.
		String regex = "[1][34578][\\d+]{9}";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(phoneNum);
		return matcher.matches();
	}
	
	private void successDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.cents_exchange_success_dialog);

		TextView submit = (TextView) w.findViewById(R.id.public_exit_submit);
		// The dialog cannot be dismissed by touch or by the back key, so the only way out is the
		// button, which opens the points record screen with an empty bundle.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Bundle mbundle=new Bundle();
				IntentProjectUtil.startActivityByActionName(GDCentsGivenActivity.this, IntentStaticString.GDCentsRecordActivity, mbundle);
			}
		});
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject data, int code) {
		this.closeDialog();
		// A non-zero transport code or a missing body is shown as the no-network toast.
		if (code != 0 || data == null) {
			try {
				ToastUtil.showToast(mContext, R.string.toast_no_network);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		try {
			int errorCode = data.getInt("cmd");// -1表示异常错误
			if (errorCode == -1) {
				ToastUtil.showToast(mContext, R.string.toast_no_network);
				return;
			}
			int state = data.getInt("state");// 结果state 1表示成功，其他失败
			// Any failure from the server, whichever request caused it, stops the countdown task
			// and re-enables the code button at once. Setting timeRemain to 0 means a tick still
			// queued resets the label and ends the loop.
			if (state != 1) {
				ToastUtil.showToast(mContext, data.getString("msg"));
				if (tickerAsyncTask != null) {
					tickerAsyncTask.cancel(true);
					tickerAsyncTask = null;
				}
				timeRemain = 0;
				canRetry = true;
				btnGetVerifictionCode.setText("重新获取");
				return;
			} else {
				// "10002" is the cmd put into the code request's params; a successful "1001112"
				// response opens the success dialog.
				if ("10002".equals(cmd)) {
					// 验证码发送成功,进入计时等待是否可以重新获取验证码
					ToastUtil.showToast(mContext, "验证码发送成功");
				}else if ("1001112".equals(cmd)) {
					successDialog();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
