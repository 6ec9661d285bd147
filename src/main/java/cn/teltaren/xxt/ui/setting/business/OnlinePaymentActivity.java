/*
 * Lets the user choose a subscription length for the business in the "bean" extra, shows the
 * expiry date and total, and submits an order. The + and − buttons change period and recompute the
 * three derived labels. Submit opens a progress dialog, and submitOrder either sends submitOrder
 * or closes the dialog with an error. onGetResult opens the returned payment URL in
 * OnlinePaymentBrowserActivity. The phone comes from the role, except for user id 112, who types
 * it in.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class OnlinePaymentActivity extends DataBaseActivity implements View.OnClickListener, IApiCallBack {
	private BusinessBean bean = null;
	/**
	 * Number of months ordered; it starts at 1, the decrease button never takes it below 1, and
	 * there is no upper limit.
	 */
	private int period = 1;
	private TextView businessName = null;
	private TextView businessPrice = null;
	private TextView businessPeriod = null;
	private TextView businessExpired = null;
	private TextView businessAmount = null;
	private TextView phoneTitle = null;
	/**
	 * Taken from BaseApplication in onCreate and may be null; a null role allows typing in
	 * initData, but submitOrder then refuses to send.
	 */
	private Role role;
	private EditText phoneNum = null;
	private String phone = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		role = BaseApplication.getRole();
		bean = (BusinessBean)getIntent().getSerializableExtra("bean");
		setContentView(R.layout.activity_online_payment);
		initView();
		initData();
	}
	
	private void initView() {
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
		phoneTitle = (TextView)findViewById(R.id.phone_title);
	}
	
	private void initData() {
		businessName.setText(bean.getName());
		businessPrice.setText(bean.getPrice() / 100 + "元/月");
		businessPeriod.setText(period + "个月");
		businessExpired.setText(calculateData(period));
		// The product is taken before dividing by 100: 3 months at a price of 1500 gives 4500,
		// then 45.
		businessAmount.setText("￥" + period * bean.getPrice() / 100);
		// A null role or user id 112 turns the field into an editable account/phone input.
		if(role == null || role.getUserId() == 112) {
			// 此身份需手动输入手机号
			phoneTitle.setText("账号");
			phoneNum.setEnabled(true);
			phoneNum.setHint("请输入手机号");
		}
		if(role != null && role.getUserId() != 112 && StringUtil.isMobileNumber(role.getPhone())) {
			// 手机号码隐藏中间四位
			phoneNum.setText(role.getPhone().substring(0,3)+"****"+role.getPhone().substring(7));
		}
	}
	
	/**
	 * Adds period months to today with Calendar, which clamps the day when the target month is
	 * shorter, and formats the result as yyyy-MM-dd.
	 */
	private String calculateData(int period) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, period);
		return format.format(calendar.getTime());
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_submit) {
			// The dialog opens before submitOrder; every path there that sends nothing closes it,
			// and otherwise onGetResult closes it.
			DialogUtil.showProgressDialog(this, "正在提交，请稍后");
			submitOrder();
			
		} else if(v.getId() == R.id.business_increase) {
			period ++;
			businessPeriod.setText(period + "个月");
			businessExpired.setText(calculateData(period));
			businessAmount.setText("￥" + period * bean.getPrice() / 100);
		} else if(v.getId() == R.id.business_decreased) {
			if(period > 1) {
				period --;
				businessPeriod.setText(period + "个月");
				businessExpired.setText(calculateData(period));
				businessAmount.setText("￥" + period * bean.getPrice() / 100);
			}
		} else if(v.getId() == R.id.btn_back) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	private void submitOrder() {
		OrderCommodityList commodityList = new OrderCommodityList();
		commodityList.setCommodityID(bean.getBusinessCode());
		commodityList.setCommodityNum(period);
		commodityList.setUnit(1); //单位，固定个月
		List<OrderCommodityList> list = new ArrayList<OrderCommodityList>();
		list.add(commodityList);
		String mobile = null;
		String account = null;
		// For an ordinary role the stored phone is sent, not the masked text in the field; the
		// typed number and the account are used only for id 112.
		if(role != null && role.getUserId() != 112) {
			mobile = role.getPhone();
			phone = mobile;
		} else {
			phone = phoneNum.getText().toString().trim();
			mobile= phone;
			if(role == null) {
				DialogUtil.closeProgressDialog();
				ToastUtil.showToast(mContext, "提交订单失败!");
				return;
			}
			account = role.getAccount();
		}
		if(StringUtil.isMobileNumber(phone)) {
			// The commodity list always holds one entry, so the count passed is 1.
			FoundRequestApi.getInstance().submitOrder(this, role.getUserId(), list.size(), account, mobile, 1, list, this);
		} else {
			DialogUtil.closeProgressDialog();
			ToastUtil.showToast(mContext, "手机号码不正确");
		}
	}

	@Override
	public void onGetResult(String actionName, String code, JSONObject json, int serverStatus) throws JSONException {
		try {
			DialogUtil.closeProgressDialog();
			if (serverStatus != 0 || json == null) {
				ToastUtil.showToast(mContext, "提交订单失败!");
				return;
			}
			// Only action code 100921 is acted on; any other successful reply just closes the
			// dialog.
			if("100921".equals(code)) {
				GenerateOrderBean generateOrder = JsonUtil.parseObject(json.toString(), GenerateOrderBean.class);
				String url = generateOrder.getUrl();
				gotoBrowserActivity(url);
			} 
		} catch (Exception e) {
			ToastUtil.showToast(mContext, "提交订单失败!");
			e.printStackTrace();
		}
	}
	
	private void gotoBrowserActivity(String url) {
		Intent intent = new Intent(this, OnlinePaymentBrowserActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
}
