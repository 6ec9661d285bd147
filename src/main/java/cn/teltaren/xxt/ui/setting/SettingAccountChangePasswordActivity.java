/*
 * Lets the signed-in user change their password: submit checks the three fields locally and sends
 * the old and new passwords to the server, and onGetResult reads the reply. The user is the Role
 * held by BaseApplication, read once in initView. Only a reply with state 1 and cmd 10004 counts
 * as success. On success the phone number and new password, encoded with CustomDES3Util, are saved
 * in the remembered-account list in "login.xml", exit() is called, and the login screen opens with
 * fromType 2. Every other reply either shows a toast and leaves the screen open or does nothing.
 */
package cn.teltaren.xxt.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.RememberUser;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.http.login.LoginRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class SettingAccountChangePasswordActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack{

	private EditText olePassWord;
	
	private EditText newPassWord;
	
	private EditText submitNewPassWord;
	
	private TextView submit;
	
	/**
	 * The current user: its username is used in the checks, and its account, free-user flag and
	 * account id go into the request.
	 */
	private Role role;
	
	private SharedPreferences sp = null;
	
	private Context aContext;
	
	/**
	 * The role's phone number; it is the key for entries in the remembered list, whereas
	 * role.getAccount() is what goes to the server.
	 */
	private String account;
	
	private ImageView btn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_change_password_activity);
		
		initView();
	}
	
	

	private void initView() {
		aContext = this;
		role = BaseApplication.getRole();
		account = role.getPhone();
		// The same preferences file that holds the remembered accounts; selectRememberPwd reads
		// and rewrites its "accountList" key.
		sp = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		olePassWord = (EditText) findViewById(R.id.setting_account_change_password_old);
		newPassWord = (EditText) findViewById(R.id.setting_account_change_password_new);
		submitNewPassWord = (EditText) findViewById(R.id.setting_account_change_password_new_re);
		submit = (TextView) findViewById(R.id.setting_change_password_submit);
		
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		
	}



	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btn_back){
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(view.getId() == R.id.setting_change_password_submit){
			submit();
		}
	}
	
	/**
	 * The checks run in order and the first failure shows its toast and stops, so a user who
	 * leaves every field empty only hears about the old password.
	 */
	private void submit(){
		String oldpass = olePassWord.getText().toString().trim();
    	String newpass = newPassWord.getText().toString().trim();
    	String newpassre = submitNewPassWord.getText().toString().trim();
    	if(TextUtils.isEmpty(oldpass)){
    		UIUtil.showToast(aContext, "请输入旧密码");
    		return ;
    	}
    	if(TextUtils.isEmpty(newpass)){
    		UIUtil.showToast(aContext, "请输入新密码");
    		return ;
    	}
    	if(TextUtils.isEmpty(newpassre)){
    		UIUtil.showToast(aContext, "请再次输入新密码");
    		return ;
    	}
    	// Length is counted after trimming: an 8-character password passes and a 7-character one
    	// is rejected.
    	if(newpass.length()<8){
			UIUtil.showToast(aContext, "请输入大于8位的密码");
			return ;
		}
    	if(!newpassre.equals(newpass)){
    		UIUtil.showToast(aContext, "两次输入的新密码不一致，请检查");
    		return ;
    	}
    	if(oldpass.equals(newpass)){
    		UIUtil.showToast(aContext, "新密码不能与旧密码相同");
    		return ;
    	}
    	// Compared with the username, not with the phone number used as the key for saved
    	// credentials.
    	if(newpass.equals(role.getUsername())){
    		UIUtil.showToast(aContext, "密码不能与帐户名相同");
    		return ;
    	}
    	// The progress dialog stays up until onGetResult closes it on either branch.
    	DialogUtil.showProgressDialog(this, "请稍候...");
		LoginRequestApi.getInstance().loginRegistration(this, null, oldpass, newpass, 
				role.getAccount(), -1, 1, role.getIsFreeUser(), role.getAccountId(), this);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGetResult(String url, String code, JSONObject response,
			int totals) {
		try {
			// A totals of zero with a body counts as a completed request; anything else is treated
			// as a failed call.
			if(totals==0 && null != response ){
				// These defaults apply if state or msg is missing: state -1 and an empty message
				// send control to the else branch and its generic toast.
				int state = -1;
				String message="";
				try {
					
					state = response.getInt("state");
					message=response.getString("msg");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogUtil.closeProgressDialog();
				// With state 1 but any cmd other than 10004 nothing more happens and the screen
				// stays open. A missing cmd throws a JSONException, caught by the outer handler
				// after the dialog has already closed.
				if(state ==1){
					int cmd = response.getInt("cmd");
					if(cmd == 10004){
						//跳别处去登录
						ToastUtil.showToast(aContext, response.getString("msg"));
						// Saved before exit() and finish() so the login screen can find the new
						// password. It is read again from the new-password field, which still
						// holds what was submitted.
						selectRememberPwd();
						exit();
						Bundle bundle = new Bundle();
			        	bundle.putInt("fromType", 2);
						IntentUtil.startActivity(SettingAccountChangePasswordActivity.this, LoginActivity.class,bundle);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				}else{
					if(!TextUtils.isEmpty(message))
						ToastUtil.showToast(aContext, message);
					else
						ToastUtil.showToast(aContext, "无法响应您请求的服务!");
				}	
			}else{
				DialogUtil.closeProgressDialog();
				ToastUtil.showToast(aContext, "请求失败!");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps "accountList" as a JSON array of RememberUser entries with encoded account and
	 * password, and makes sure the current phone number has an entry holding the new password.
	 */
	private void selectRememberPwd(){
		SharedPreferences.Editor editor = sp.edit();
		boolean isUpdate = false;
		String accountStr = sp.getString("accountList", "");
		// An absent or empty list starts a fresh one-element array.
		if(accountStr.equals("[]") || accountStr.equals("")){
			try {
				RememberUser user = new RememberUser();
				user.setAccount(CustomDES3Util.encode(account));
				user.setPass(CustomDES3Util.encode(newPassWord.getText().toString().trim()));
				List<RememberUser> users = new ArrayList<RememberUser>();
				users.add(user);
				String accountJson = JSON.toJSONString(users);
				editor.putString("accountList",accountJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			List<RememberUser> accounts = JSON.parseArray(accountStr,RememberUser.class);
			try {
				for(int i=0;i<accounts.size();i++){
					RememberUser user = accounts.get(i);
					// Every matching entry is updated and the whole list is serialised again; if
					// none matches, the user is appended at the end.
					if(CustomDES3Util.decode(user.getAccount()).equals(account)){
						isUpdate = true;
						if(!CustomDES3Util.decode(user.getPass()).equals(newPassWord.getText().toString().trim())){
							user.setPass(CustomDES3Util.encode(newPassWord.getText().toString().trim()));
						}
						accounts.set(i, user);
						String accountJson = JSON.toJSONString(accounts);
						editor.putString("accountList",accountJson);
					}
				}
				if(!isUpdate){
					accounts.add(new RememberUser(CustomDES3Util.encode(account),CustomDES3Util.encode(newPassWord.getText().toString().trim())));
					String accountJson = JSON.toJSONString(accounts);
					editor.putString("accountList",accountJson);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// commit writes synchronously, so the file is updated before the login screen starts.
		editor.commit();
	}

}
