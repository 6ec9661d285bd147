/*
 * Screen where the user enters a phone number, requests a verification code, then submits the code
 * to load roles and moves on to the next screen. Tapping the code button checks the number and
 * calls getVerifictionCode2. Both server replies arrive in onGetResult and are told apart by
 * response code. A code reply sets isGzMobile and starts a countdown, which a Runnable and
 * timerHandler run together through flag and count. The submit button gets its listener only once
 * the code field holds 4 characters. Submitting calls loadRole, and its reply picks the next
 * screen in jumptoAcitvity.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.gz.Verifiction;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 开通业务：输入手机号码并获取验证码
 */
public class OpenBusinessInputPhoneActivity extends XXTBaseActivity implements android.view.View.OnClickListener,IApiCallBack{
     
	private EditText phoneEdit;
	
	private ImageView backBtn;
	
	private String phoneStr;
	
	private String codeInput;
	
	Button codeBtn;

	Button next_submit;

	/**
	 * Set from the verification-code reply and used to choose the next screen when no roles come
	 * back.
	 */
	private boolean isGzMobile=false;

	EditText codeEt;

	/**
	 * True while the countdown runs; the Runnable stops posting once it is false.
	 */
	boolean flag=false;
	
	/**
	 * Seconds left on the code button; it restarts at 60 after each full countdown.
	 */
	int count=60;

	private ArrayList<Role> roleList=new ArrayList<Role>();

	//计时器
	Handler timerHandler=new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what==1)
			{
				// Each tick shows count after decrementing, from 59 down to 0. The tick after that
				// finds 0, so it re-enables the button, clears flag so the Runnable stops, and
				// resets count for the next request.
				if(count==0)
				{
					flag=false;
					codeBtn.setEnabled(true);
					codeBtn.setText("重新获取");
					count=60;
				}else
				{
					count--;
					codeBtn.setText(count+"秒");
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_input_phone_activity);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending Runnable and messages so the countdown loop ends with the activity.
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initView()
	{
		phoneEdit=(EditText) findViewById(R.id.open_business_input_phone_edittext);
		backBtn=(ImageView) findViewById(R.id.btn_back);
		next_submit=(Button) findViewById(R.id.next_submit);
		codeBtn=(Button) findViewById(R.id.code_btn);
		codeEt = (EditText) findViewById(R.id.et_verifiction_code);
		backBtn.setOnClickListener(this);
		// No click listener is set here; the watcher attaches it once the code has 4 characters.
		next_submit.setClickable(false);
		codeBtn.setOnClickListener(this);
		codeEt.addTextChangedListener(watcher);
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// Both fields are re-read on every click, so the extras in jumptoAcitvity carry the values
		// read at the submit click.
		phoneStr=phoneEdit.getText().toString().trim();
		codeInput = codeEt.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.code_btn) {
			// The number must be 11 characters and also pass StringUtil.isMobileNumber.
			if(phoneStr.length()==11&&StringUtil.isMobileNumber(phoneStr)){
			//获取验证码的方法
			DialogUtil.showProgressDialog(this, "正在获取验证码……");
			LoginRequestApi.getInstance().getVerifictionCode2(this, phoneStr, this);
			} else {
				ToastUtil.showToast(mContext,"请填写正确的手机号");
			}
		} else if (id == R.id.next_submit) {
			if(phoneStr.length()==11&&StringUtil.isMobileNumber(phoneStr)){
			if (TextUtils.isEmpty(codeInput)) {
				ToastUtil.showToast(mContext,"验证码不能为空");
			} else if (codeInput.length()!=4){
				ToastUtil.showToast(mContext,"验证码输入有误,请重新输入");
			} else {
				DialogUtil.showProgressDialog(this, "加载中,请稍后……");
				LoginRequestApi.getInstance().loadRole(this, phoneStr, codeInput,
						this);
			}
			}else {
				ToastUtil.showToast(mContext,"请填写正确的手机号");
			}
		}
	}
	
	private void jumptoAcitvity()
	{
		// A non-empty role list goes to the confirm screen with the roles and isGzMobile.
		// Otherwise only the phone and code are passed, and isGzMobile picks the native or
		// other-place screen.
		if(roleList.size()>0){
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("roleList", roleList);
			bundle.putString("phoneStr", phoneStr);
			bundle.putString("codeStr",codeInput);
			bundle.putBoolean("isGzMobile", this.isGzMobile);
			intent.putExtras(bundle);
			intent.setClass(OpenBusinessInputPhoneActivity.this, OpenBusinessConfirmActivity.class);
			startActivity(intent);
		}else{
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putString("phoneStr", phoneStr);
			bundle.putString("codeStr",codeInput);
			intent.putExtras(bundle);
			if(isGzMobile){
				intent.setClass(OpenBusinessInputPhoneActivity.this, OpenBusinessNativeActivity.class);
			}else{
				intent.setClass(OpenBusinessInputPhoneActivity.this, OpenBusinessOtherPlaceActivity.class);
			}
			startActivity(intent);
		}
	}

	@Override
	public void onGetResult(String requestId, String responseCode,
			JSONObject data, int totalPage) {
		DialogUtil.closeProgressDialog();
		// Both requests report here; totalPage of 1 or a null body is treated as a network failure
		// for either.
		if(totalPage==1||null==data){
			UIUtil.showToast(OpenBusinessInputPhoneActivity.this, "网络连接出错，请检查网络...");
			return;
		}
		if ("100021".equals(responseCode)) {
			//获取验证码成功
			flag=true;
			try {
				Verifiction v = (Verifiction) JsonUtil.parseObject(data.toString(), Verifiction.class);
				// Any non-zero value counts as true.
				if (v.getIsGzMobile()==0) {
					isGzMobile=false;
				} else {
					isGzMobile=true;
				}
				//开启计时器
				final Handler handler=timerHandler;
				// Posts one tick per second, starting with no delay, until timerHandler clears
				// flag.
				Runnable r=new Runnable() {
					@Override
					public void run()
					{
						if(!flag||count<0)
						{
							return;
						}
						timerHandler.sendEmptyMessage(1);
						handler.postDelayed(this, 1000);
					}
				};
				handler.postDelayed(r, 0);
				codeBtn.setEnabled(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if ("100025".equals(responseCode)) {
			//根据手机号获取角色
			LoginBean loginBean=JsonUtil.parseObject(data.toString(), LoginBean.class);
			// Only state 1 counts as a valid code; any other state, or a null parse, shows the
			// wrong-code toast.
			if (loginBean != null && loginBean.getState() == 1) {
				try {
					// If the cast throws, roleList keeps its previous contents, which start as an
					// empty list.
					roleList =( ArrayList<Role>) loginBean.getItems();
				} catch (Exception e) {
					e.printStackTrace();
				}
				jumptoAcitvity();
			} else {
				UIUtil.showToast(OpenBusinessInputPhoneActivity.this, "验证码输入有误，请重新输入");
				return;
			}
		}
	}
	/**
	 * 内容输入监视监听器
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The field is read directly rather than through s; exactly 4 characters enables
			// submit, and any other length greys it out.
			if(codeEt.getText().toString().length()==4) {
				next_submit.setBackgroundResource(R.drawable.theme_color_public_btn);
				// Setting the listener also makes the button clickable again after the else branch
				// disabled it.
				next_submit.setOnClickListener(OpenBusinessInputPhoneActivity.this);
			}else {
				next_submit.setClickable(false);
				next_submit.setBackgroundResource(R.drawable.gray_color_public_btn);
			}
		}

	};
}
