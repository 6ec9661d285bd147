/*
 * Offers a business subscription for purchase, lets the user choose how many months to buy, and
 * submits an order for it. onCreate reads the current role and the business from the "bean" extra,
 * then binds the views, builds the slide animations and fills the price, period, expiry and total
 * fields. The plus and minus buttons, the display refresh and submitOrder all share the period
 * field, so an order carries the months shown on screen. The server reply comes back through
 * onGetResult, which closes the progress dialog that the submit click opened.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.bean.GenerateOrderBean;
import cn.teltaren.xxt.bean.OrderCommodityList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.DataBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

public class OnlinePaymentActivityGD extends DataBaseActivity implements View.OnClickListener, IApiCallBack {

	
	/**
	 * Business being bought, read from the "bean" intent extra; every price and order step reads
	 * it.
	 */
	private BusinessBean bean = null;
	
	/**
	 * Number of months to buy; it starts at 1 and the minus button never lets it drop below 1.
	 */
	private int period = 1;
	
	private TextView businessName = null;
	private TextView businessPrice = null;
	private TextView businessPeriod = null;
	private TextView businessExpired = null;
	private TextView businessAmount = null;
	
	private Role role;
	
	private TextView phoneTitle = null;
	private EditText phoneNum = null;
	
	/**
	 * Full-screen root of the payment-mode panel; a click on it dismisses the panel, and it is set
	 * to GONE when the hide slide ends.
	 */
	View paymentModeSelectRoot = null;
	private View paymentModeSelectLayout = null;
	private Animation anim_show = null;
	private Animation anim_hind = null;
	/**
	 * Whether the payment-mode panel is up; back presses check it, and the end of the hide
	 * animation clears it.
	 */
	boolean isShow = false;
	
	private String phone = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and submitOrder both use the role to decide the phone field and the order
        // account.
        role=BaseApplication.getRole();
        bean = (BusinessBean)getIntent().getSerializableExtra("bean");
        setContentView(R.layout.activity_online_payment_gd);
        
        initView();
        initAnim();
        initData();
    }
    
    @Override
    public void onBackPressed(){
    	// While the payment-mode panel is up, back slides it away instead of leaving the screen.
    	if(isShow){
    		paymentModeSelectLayout.startAnimation(anim_hind);
    	}else{
    		super.onBackPressed();
    	}
    }
    
    
    private void initView(){
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.business_increase).setOnClickListener(this);
        findViewById(R.id.business_decreased).setOnClickListener(this);
    	businessName = (TextView)findViewById(R.id.business_name);
    	businessPrice = (TextView)findViewById(R.id.business_price);
    	businessPeriod = (TextView)findViewById(R.id.business_period);
    	businessExpired = (TextView)findViewById(R.id.business_expired);
    	businessAmount = (TextView)findViewById(R.id.business_amount);
    	
    	phoneNum = (EditText)findViewById(R.id.phone_num);
    	findViewById(R.id.btn_submit).setOnClickListener(this); 
    	paymentModeSelectRoot = findViewById(R.id.payment_mode_select_root);
    	paymentModeSelectRoot.setOnClickListener(this);
    	
    	paymentModeSelectLayout = findViewById(R.id.payment_mode_select_layout);
    	phoneTitle = (TextView)findViewById(R.id.phone_title);
    	
    	findViewById(R.id.payment_mode_weixin).setOnClickListener(this);
    }
    
    /**
     * Both animations move the panel vertically by its own height over 200 ms and keep their end
     * position; show slides up from one height below into place, and hide slides down by one
     * height.
     */
    private void initAnim(){
    	anim_show = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1,
                                Animation.RELATIVE_TO_SELF, 0); 
    	anim_show.setDuration(200);
    	anim_show.setFillAfter(true);
    	
    	anim_hind = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 1); 
    	anim_hind.setDuration(200);
    	anim_hind.setFillAfter(true);
    	// The root is removed from layout and the flag cleared only after the hide slide finishes,
    	// so the panel stays visible for the whole slide.
    	anim_hind.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				paymentModeSelectRoot.setVisibility(View.GONE);
				isShow = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
    }
    
    private void initData(){
    	businessName.setText(bean.getName());
    	businessPrice.setText(bean.getPrice()/100+"元/月");
    	businessPeriod.setText(period+"个月");
    	businessExpired.setText(calculateData(period));
    	// Period times price is computed before the division by 100, so a price of 1500 over 3
    	// months gives 45.
    	businessAmount.setText("￥"+period*bean.getPrice()/100);
    	// With no role, or a user id of 112, the phone row becomes an editable account field that
    	// asks for a mobile number.
    	if(role==null||role.getUserId()==112){
    		phoneTitle.setText("账号");
    		phoneNum.setEnabled(true);
    		phoneNum.setHint("请输入手机号");
    	}
		// A valid number is masked as its first three characters, four asterisks, then the rest
		// from index 7, so 13812345678 shows as 138****5678.
		if(StringUtil.isMobileNumber(role.getPhone()))
			phoneNum.setText(role.getPhone().substring(0, 3)+"****"+role.getPhone().substring(7));

    }
    
    /**
     * Returns today moved forward by p months as yyyy-MM-dd; Calendar clamps to the month end, so
     * January 31 plus one month gives the last day of February.
     */
    private String calculateData(int p){
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd") ;
    	 Date curDate = new Date(System.currentTimeMillis());
    	 Calendar calendar = Calendar.getInstance();
    	 calendar.setTime(curDate); 
    	 calendar.add(Calendar.MONTH, p);
    	 
    	 return formatter.format(calendar.getTime());
    }

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.btn_submit){
			submitOrder();
			DialogUtil.showProgressDialog(this, "正在提交，请稍后");
		}else if(v.getId()==R.id.business_increase){
			// Period, expiry date and total are refreshed together so the three stay consistent.
			period++;
			businessPeriod.setText(period+"个月");
	    	businessExpired.setText(calculateData(period));
	    	businessAmount.setText("￥"+period*bean.getPrice()/100);
		}else if(v.getId()==R.id.business_decreased){
			if(period>1){
				period--;
				businessPeriod.setText(period+"个月");
		    	businessExpired.setText(calculateData(period));
		    	businessAmount.setText("￥"+period*bean.getPrice()/100);
				}
		}else if(v.getId()==R.id.payment_mode_select_root){
			isShow = false;
			paymentModeSelectLayout.startAnimation(anim_hind);
		}else if(v.getId()==R.id.payment_mode_weixin){
			isShow = false;
			paymentModeSelectLayout.startAnimation(anim_hind);
			 submitOrder();
		      DialogUtil.showProgressDialog(this, "正在提交，请稍后");
		}
		else if(v.getId()==R.id.btn_back){
			finish();
	        overridePendingTransition(R.anim.push_right_in,
	                R.anim.push_right_out);
		}
	}
	
	/**
	 * Builds a one-item order from the business code, with the current period as quantity and unit
	 * 1. It sends the order with the role's user id, the item count, the account and the phone,
	 * and gives this activity as the callback.
	 */
	private void submitOrder(){
		OrderCommodityList order = new OrderCommodityList();
		order.setCommodityID(bean.getBusinessCode());
		order.setCommodityNum(period);
		order.setUnit(1);
		List<OrderCommodityList> orderList = new ArrayList<OrderCommodityList>();
		orderList.add(order);
		
		String account = null;
		// On the account-entry path the phone comes from the typed text and the account from the
		// role; otherwise the role's stored phone is used and the account stays null.
		if(role==null || (role!=null && role.getUserId()==112)){
			phone = phoneNum.getText().toString().trim();
			account = role.getAccount();
		}else{
			phone = role.getPhone();
		}
		// The request is sent only for a valid mobile number; otherwise a toast reports the bad
		// number and nothing is sent.
		if(StringUtil.isMobileNumber(phone))
			FoundRequestApi.getInstance().submitOrder(this, role.getUserId(), orderList.size(), account,
					phone, 1, orderList, OnlinePaymentActivityGD.this);
		else{
			ToastUtil.showToast(mContext, "手机号码不正确");
		}
	}
	
	@Override
	public void onGetResult(String requestTag, String optCode, JSONObject root, int resultCode) throws JSONException {
			try {
				DialogUtil.closeProgressDialog();
				if (resultCode == 0 && root != null) {
					if("100921".equals(optCode)){//生成订单
						GenerateOrderBean generateOrderBean = JsonUtil.parseObject(root.toString(), GenerateOrderBean.class);
						generateWXOrder(generateOrderBean);
					}
				}
				else{
						ToastUtil.showToast(mContext, "提交订单失败!");
					}
			} catch (Exception e) {
				ToastUtil.showToast(mContext, "提交订单失败!");
				e.printStackTrace();
		
			}

	}
	
	
	private void generateWXOrder(GenerateOrderBean generateOrderBean){
	}

	
}
