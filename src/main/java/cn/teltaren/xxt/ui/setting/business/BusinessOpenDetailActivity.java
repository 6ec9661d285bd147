/*
 * Shows one business for opening or cancelling, depending on the "open" extra, and requires an SMS
 * code before the confirm request goes out. onCreate reads the intent extras, initView binds the
 * views and listeners, and initData fills them, so the views must exist before any data is
 * written. The get-code button sets statues to 0 and calls openBusiness. onGetResult routes each
 * response by its tag, and a successful code response sets statues to 1 and starts a 60-second
 * countdown on countdownHandler. The confirm button calls qrOpenBusiness only once statues is 1
 * and a code has been typed.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.rolerSerializable.RoleSerializableUtil;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 * 功能：业务开通详情
 * 
 */
public class BusinessOpenDetailActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {
	
	private TextView title;
	/** 条目数据 */
	private BusinessAllList bean=null;
	private EditText accountEt;
	private EditText bussinessNameEt;
	private TextView fateTv;
	private EditText codeEt;
	Button getCodeBt;
	
	private Button openBussinessBt;
	private ImageView back;
	/**
	 * 1 means open and any other value means cancel; it picks the labels and progress text, and it
	 * is sent with both requests.
	 */
	private int open;
	
	/**
	 * Defaults to -1 when the intent carries no familyId, and is passed unchanged to openBusiness.
	 */
	private int familyId;
	
	//验证码状态:-1-未获取，0-获取中，1-已发送
	private int statues=-1;
	
	//费征电话
	private LinearLayout feePhoneLayout;
	private View feePhoneLine;
	private TextView feePhoneTips;
	private EditText feePhoneEt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detail_activity);
		// bean is dereferenced in initData and in both requests without a null check, so the
		// caller must supply the "bean" extra.
		bean=(BusinessAllList) getIntent().getSerializableExtra("bean");
		familyId=getIntent().getIntExtra("familyId", -1);
		open=getIntent().getIntExtra("open", 1);
		initView();
		initData();
	}
	@Override
	protected void onDestroy() {
		// Drops the pending countdown runnable so it cannot write to getCodeBt after the activity
		// is gone.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	/**
	 * 初始化数据
	 */
	private void initData(){
		if(open==1){
			title.setText("开通业务");
			openBussinessBt.setText("开通");
		}else {
			title.setText("取消业务");
			openBussinessBt.setText("取消开通");
		}
		// role is inherited from the base class and must be set before this runs.
		accountEt.setText(role.getUsername());
		bussinessNameEt.setText(bean.getBusinessBean().getName());
		// The price is divided by 100 before the unit suffix is added.
		fateTv.setText(bean.getBusinessBean().getPrice()/100+"元/月");
	}
	private void initView(){
		title=(TextView) findViewById(R.id.open_business_input_name_top_bar);
		accountEt=(EditText) findViewById(R.id.et_account);
		bussinessNameEt=(EditText) findViewById(R.id.et_business_name);
		fateTv=(TextView) findViewById(R.id.tv_fate);
		codeEt=(EditText) findViewById(R.id.et_verifiction_code);
		getCodeBt=(Button) findViewById(R.id.bt_get_code);
		openBussinessBt=(Button) findViewById(R.id.open_business_btn);
		back=(ImageView) findViewById(R.id.open_business_input_name_btn_back);
		//费征电话
		feePhoneLayout=(LinearLayout) findViewById(R.id.layout_fee_phone);
		feePhoneEt=(EditText) findViewById(R.id.et_fee_phone);
		feePhoneLine=findViewById(R.id.line_fee_phone);
		feePhoneTips=(TextView) findViewById(R.id.tv_fee_phone);
		
		// The fee phone row starts hidden and nothing here shows it again, which matches the
		// confirm path passing a null fee phone.
		feePhoneLayout.setVisibility(View.GONE);
		feePhoneLine.setVisibility(View.GONE);
		feePhoneTips.setVisibility(View.GONE);
		
		openBussinessBt.setOnClickListener(this);
		back.setOnClickListener(this);
		getCodeBt.setOnClickListener(this);
	}
	
	/**
	 * 确认开通业务
	 * @param feePhone 费征电话
	 */
	private void qrOpenBusiness(String feePhone){
		if(open==1){
			DialogUtil.showProgressDialog(this, "正在确认开通，请稍候...");
		}else {
			DialogUtil.showProgressDialog(this, "正在取消业务，请稍候...");
		}
		// The typed code is trimmed here, and the business code is sent as a string.
		FoundRequestApi.getInstance().qrOpenBusiness(this, codeEt.getText().toString().trim(), String.valueOf(bean.getBusinessBean().getBusinessCode()), open, feePhone, this);
	}
	/**
	 * 开通业务
	 */
	private void openBusiness(){
		DialogUtil.showProgressDialog(this, "正在加载中...");
		FoundRequestApi.getInstance().openBusiness(this, String.valueOf(bean.getBusinessBean().getBusinessCode()), open, familyId, this);
	}
	
	/**
	 * Shared by handler1 and by the runnable in getVerificationCodeCallback; both reset it to 60
	 * when it runs out.
	 */
	int count = 60;		// 获取验证码 倒计时
	boolean flag = false;
	private final Handler countdownHandler = new Handler();
	/**
	 * Each message decrements count and, while count stays above zero, posts another message with
	 * no delay. When count reaches zero, the button is re-enabled as "再次发送" and count goes back to
	 * 60.
	 */
	Handler handler1 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			flag = false;
			count --;

			if(count > 0){
				flag = true;

			}

			if (flag) {				
				Handler h2 = new Handler();
				getCodeBt.setClickable(false);	//验证码发送按钮不可用		
				h2.postDelayed(new Runnable(){

					@Override
					public void run() {
						handler1.sendMessage(new Message());
					}
				}, 0);
			}else {
				getCodeBt.setClickable(true);	
				getCodeBt.setText("再次发送");
				getCodeBt.setEnabled(true);
				count = 60;
			}
		}
		
	};

	/********************************以下为按钮相应响应事件处理**************************************/
	@Override
	public void onClick(View v) {
		// statues gates the confirm button: -1 asks the user to get a code first, 0 says a code is
		// still being fetched, and any other value goes on to check the code field.
		int id = v.getId();
		/*
		 * 开通/取消业务
		 */
		if (id == R.id.open_business_btn) {
			feePhoneEt.getText().toString().trim();
			//判断验证码
			if(statues==-1){
				ToastUtil.showToast(BusinessOpenDetailActivity.this, "请点击获取验证码！");
			}else if(statues==0){
				ToastUtil.showToast(BusinessOpenDetailActivity.this, "正在获取验证码！");
			}else{
				// Checks the raw field text; qrOpenBusiness trims it before sending.
				if(!"".equals(codeEt.getText().toString())){
					this.qrOpenBusiness(null);
				}else{
					ToastUtil.showToast(BusinessOpenDetailActivity.this, "请填写验证码！");
				}
			}
			/*
			 * 返回
			 */
		} else if (id == R.id.open_business_input_name_btn_back) {
			finish();
		} else if (id == R.id.bt_get_code) {
			// Set before the request, so a confirm tap during the fetch shows "正在获取验证码".
			statues=0;
			this.openBusiness();
		}
	}
	@Override
	public void onGetResult(String serviceName, String tag, JSONObject data,
			int error) {
		// Closed before any tag check, so every response, including failures, dismisses the
		// progress dialog.
		DialogUtil.closeProgressDialog();
		if(error==0){//成功时
			if(data!=null){
				/**业务开通*/
				if(tag.equals("10092")){
					try{
						ToastUtil.showToast(BusinessOpenDetailActivity.this, data.getString("msg"));
						// The toast shows the server message either way; the screen closes only on
						// the success state.
						if(data.getInt("state")==CommanConstantSet.XXT_CMD_STATE_SUCCESS){
							finish();
						}
					}catch(JSONException ex){
						ex.printStackTrace();
					}
					/**获取验证码*/
				}else if(tag.equals("10091")){
					getVerificationCodeCallback(data);
				}else if("10001".equals(tag)){
					/** 缓存用户数据 */
					String areaAbbCache = role.getAreaAbb();
					int userIdCache = role.getUserId();
					int userTypeCache = role.getUserType();
					LoginBean loginBean = JsonUtil.parseObject(
							data.toString(), LoginBean.class);
					if (null != loginBean) {
						if (loginBean.getState() == 1
								&& loginBean.getItems().size() > 0) {
							try {
								/**登录成功返回数据列表，重新设置单利user*/
								List<Role> items = loginBean
										.getItems();
								// With one item, that role becomes the default and the current
								// role. With several, each item matching all three cached values
								// is marked default and set as current; if none match, the current
								// role is left unchanged.
								if(loginBean.getItems().size() == 1){
									loginBean.getItems().get(0).setIsDefault(1);
									BaseApplication baseApplication = (BaseApplication) getApplication();
									baseApplication.setRole(items.get(0));
								}else{
									for (int i = 0; i < items.size(); i++) {
										Role role = items.get(i);
										/** 设置登录时的默认用户效果为选中状态 */
										if (areaAbbCache != null
												&& areaAbbCache.equals(role
														.getAreaAbb())
												&& userIdCache == role.getUserId()
												&& userTypeCache == role
														.getUserType()) {
											loginBean.getItems().get(i)
													.setIsDefault(1);
											/** 更新单利user */
											BaseApplication baseApplication = (BaseApplication) getApplication();
											baseApplication.setRole(role);
										}
									}
								}
								
								// 保存用户数据到本地
								RoleSerializableUtil.serializePerson(mContext, loginBean);
							} catch (Exception e) {
								// Any exception while choosing or saving the role is caught, so
								// the session and items below are still stored.
								e.printStackTrace();
							}
							/** 设置登录认证 **/
							BaseApplication baseApplication = (BaseApplication) getApplication();
							// Runs whenever state is 1 and items is non-empty, and then the screen
							// closes.
							baseApplication.setSession(loginBean.getSession());
							BaseApplication.setItems(loginBean.getItems());
							finish();
						}
					}
				}else if(tag.equals("10002")){
					getVerificationCodeCallback(data);
				}
			}
		}
	}
	
	
	/**
	 * Shows the server message. On success it sets statues to 1, disables the button and posts a
	 * runnable. The runnable first runs at once, taking count from 60 to 59, and then every 1000
	 * ms until count reaches 0. At that point flag clears, count returns to 60 and the button
	 * reads "再次发送". On any other state, statues stays at 0.
	 */
	private void getVerificationCodeCallback(JSONObject jsonObject){
		DialogUtil.closeProgressDialog();
		try {
			ToastUtil.showToast(mContext, jsonObject.getString("msg"));
			if (jsonObject.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
				statues = 1;
				getCodeBt.setText("短信已发送");
				getCodeBt.setEnabled(false);
				flag = true;
				final Handler handler = countdownHandler;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (flag) {
							count--;
							if (count > 0) {
								getCodeBt.setText("" + count);
								handler.postDelayed(this, 1000);
							} else {
								flag = false;
								count = 60;
								getCodeBt.setText("再次发送");
								getCodeBt.setEnabled(true);

							}
						}
					}
				}, 0);
				return;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing "msg" or "state" field lands here.
			ToastUtil.showToast(mContext, R.string.toast_parsing_data_exception);
		}
	}
}
