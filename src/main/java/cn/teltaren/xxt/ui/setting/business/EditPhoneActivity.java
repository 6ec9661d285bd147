/*
 * Lets the user enter a phone number and returns it to the caller once the server confirms it. The
 * Save action stays grey and unclickable until the field reaches 11 characters. A Save click
 * checks the number locally, then sends checkGzMobile. onGetResult reads the reply and, on
 * success, hands off to the handler. The handler stores the number under "phone" and finishes with
 * RESULT_OK.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class EditPhoneActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{
	private EditText phone = null;
	ImageView etClean ;
	TextView save_title;
	private TextView cancle_title;
	/**
	 * Captured on the Save click and read later by the handler, so the result carries the number
	 * that was actually checked.
	 */
	String phoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edithpone);
		findView();
	}
	private void findView(){
		etClean = (ImageView)findViewById(R.id.editText_clean);
		phone = (EditText) findViewById(R.id.editText_phone);
		save_title = (TextView) findViewById(R.id.save_title);
		cancle_title = (TextView)findViewById(R.id.cancle_title);
		etClean.setOnClickListener(this);
		save_title.setOnClickListener(this);
		cancle_title.setOnClickListener(this);
		save_title.setClickable(false);
		save_title.setTextColor(Color.GRAY);
		if(!TextUtils.isEmpty(phone.getText().toString())){
			etClean.setVisibility(View.VISIBLE);
		}
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Save is enabled only when the length reaches exactly 11 and disabled only when
				// the field is emptied; lengths 1 to 10 leave its state unchanged.
				if(s.length()>0){
					etClean.setVisibility(View.VISIBLE);
					if(s.length()==11){
						save_title.setClickable(true);
						save_title.setTextColor(Color.WHITE);
					}
				}else{
					etClean.setVisibility(View.GONE);
					save_title.setClickable(false);
					save_title.setTextColor(Color.GRAY);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});    
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(R.id.editText_clean==id){
			phone.setText("");
		}else if(R.id.save_title==id){
			phoneNum = phone.getText().toString();
			// A malformed number is rejected here with a toast, and no request is sent.
			if(!TextUtils.isEmpty(phoneNum)&&StringUtil.isMobileNumber(phoneNum)){
				FoundRequestApi.getInstance().checkGzMobile(this,phoneNum, this);
			}else{
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_LONG).show();
			}
		}else if(R.id.cancle_title==id){
			finish();
		}
	}
	
	/**
	 * For what == 1, puts "phone" into the activity's own launching intent and returns it with
	 * result code -1 (RESULT_OK) before finishing.
	 */
	final Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				Bundle bd = new Bundle();
				bd.putString("phone", phoneNum);
				EditPhoneActivity.this.setResult(-1,EditPhoneActivity.this.getIntent().putExtras(bd));
				EditPhoneActivity.this.finish();
			}
		};
	};
	
	@Override
	public void onGetResult(String action, String code, JSONObject json,
			int serverStatus) throws JSONException {
		if(serverStatus==0){
			try {
				// Any state other than 1 shows the server's msg text, whatever the action code.
				if(1 != json.getInt("state")){
					ToastUtil.showToast(mContext, json.getString("msg"));
				}else if("100812".equals(code)){
					int isGzMobile = json.getInt("isGzMobile");
					if(isGzMobile ==1){
						Message msg = new Message();
						msg.what = 1;
						msg.obj = isGzMobile;
						// Calling handleMessage directly runs it at once on the current thread
						// instead of queueing the message.
						handler.handleMessage(msg);
					}else{
						ToastUtil.showToast(mContext, json.getString("msg"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(mContext, R.string.toast_parsing_data_exception);
			}
		}else{
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		}
	}
}
