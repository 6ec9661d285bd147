/*
 * Shows the detail screen for one redeemable gift and picks which action buttons to show from the
 * gift's status and type and the user's cents balance. The gift bean and balance arrive in the
 * launch extras, and onCreate reads them, binds the views, fills the text and then sets the
 * buttons, so getBundle must run before setData. Clicks open the given, earn-more, share or record
 * screens, or a confirmation dialog that sends an exchange request. onGetResult handles both the
 * exchange reply and the cents-center reply that refreshes the balance. When leaving, the current
 * balance is handed back to the caller as the result.
 */
package cn.teltaren.xxt.ui.cents;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.date.DateUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.bean.cents.CentsGiftBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.cents.CentsRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GDCentsExchangeDetailActivity
 * @Description: 广东和教育成长值系统详细界面
 */
public class GDCentsExchangeDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	private Button cp_exchange,flow_exchange,given, gift_time,makeMore;
	/**
	 * From setStatusBtn, status 1 allows exchange, 2 and 3 show ended text, and 4 shows a
	 * not-yet-open text. giftType 1 or 3 uses ll_btn and 2 uses cp_exchange.
	 */
	private int centsNumber, centsNeed, unitType, repeatType,status,giftType;//成长值 可兑换额度 兑换单位 兑换类型 状态
	int giftid;//兑换商品ID
	private Bundle bundle;
	private CentsGiftBean giftBean;
	private TextView gift_level,gift_price,exchange_time,gift_content,gift_centsNeed,gift_count,gift_exchangeTimes,gift_title;
	private TextView tv_intoduce,tv_sd_cents,tv_sd_content;
	private long startTime, endTime;
	private ImageView gift_status,share;
	private LinearLayout ll_content,ll_btn,ll_content_detail,ll_gift_count,ll_gd_cents;
	private RelativeLayout rl_btn;
	private long currentTime;
	private String title;
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	/**
	 * These three request codes are the screens launched for a result. Returning from any of them
	 * reloads the balance in onActivityResult.
	 */
	private final int MAKE_MORE_CENTS = 100;
	private final int CENTS_RECORD = 200;
	private final int CENTS_GIVEN = 300;
	private NetworkImageView iv_introduce;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gdcents_exchange_detail);
		getBundle();
		initView();
		setData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data are ignored, so even a cancelled child screen triggers a
		// reload.
		if((requestCode == CENTS_RECORD) ||
				(requestCode == MAKE_MORE_CENTS) || (requestCode == CENTS_GIVEN)){
			showDialog("正在加载数据...");
			// The reply comes back through onGetResult, which closes the loading dialog shown just
			// above.
			CentsRequestApi.getInstance().CentsCenter(this,this);
		}
	}

	private void getBundle() {
		// If "centsNumber" is absent the balance stays 0. setData reads giftBean without a null
		// check, so the launching screen must supply "giftBean".
		bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("giftBean"))
				giftBean = (CentsGiftBean) bundle
						.getSerializable("giftBean");
			if(bundle.containsKey("centsNumber"))
				centsNumber = bundle.getInt("centsNumber");
		}
	}
	private void initView() {
		gift_price = (TextView) findViewById(R.id.tv_price);
		iv_introduce = (NetworkImageView) findViewById(R.id.iv_introduce);

		given = (Button) findViewById(R.id.btn_given);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		gift_time = (Button) findViewById(R.id.btn_time);
		flow_exchange = (Button) findViewById(R.id.btn_exchange);
		cp_exchange = (Button) findViewById(R.id.btn_cp_exchange);
		makeMore = (Button) findViewById(R.id.btn_make_more);
		share = (ImageView) findViewById(R.id.btn_share);

		gift_level = (TextView) findViewById(R.id.tv_level);
		exchange_time = (TextView) findViewById(R.id.tv_exchange_time);
		gift_status = (ImageView) findViewById(R.id.iv_status);
		gift_content = (TextView) findViewById(R.id.tv_gift_content);
		gift_centsNeed = (TextView) findViewById(R.id.tv_centsNeed);
		gift_count = (TextView) findViewById(R.id.tv_gift_count);
		gift_exchangeTimes = (TextView) findViewById(R.id.tv_exchangeTimes);
		gift_title = (TextView) findViewById(R.id.tv_gift_title);

		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_sd_cents = (TextView) findViewById(R.id.tv_sd_cents);
		tv_intoduce = (TextView) findViewById(R.id.tv_intoduce);
		tv_sd_content = (TextView) findViewById(R.id.tv_sd_content);
		ll_content_detail = (LinearLayout) findViewById(R.id.ll_content_detail);
		ll_gift_count=(LinearLayout) findViewById(R.id.ll_gift_count);
		ll_gd_cents=(LinearLayout) findViewById(R.id.ll_gd_cents);


		given.setOnClickListener(this);
		cp_exchange.setOnClickListener(this);
		flow_exchange.setOnClickListener(this);
		makeMore.setOnClickListener(this);
		gift_time.setOnClickListener(this);

		makeMore.setOnClickListener(this);
		share.setOnClickListener(this);
	}
	/**
	 * Copies the bean fields into members that onClick, the dialogs and onGetResult reuse later.
	 * It then renders the header and calls setStatusBtn.
	 */
	private void setData() {
		centsNeed = giftBean.getCentsNeed();
		startTime = giftBean.getExchangeStartTime();
		endTime = giftBean.getExchangeEndTime();
		giftid = giftBean.getGiftId();
		title = giftBean.getTitle();
		status = giftBean.getStatus();
		giftType = giftBean.getGiftType();
		unitType = giftBean.getExchangeUnit();
		repeatType = giftBean.getRepeatType();

		iv_introduce.setDefaultImageResId(R.drawable.slideshowview_empty);
		iv_introduce.setImageUrl(giftBean.getIntroducePicUrl(), imageLoader);
		gift_title.setText(title);
		// A price of zero or less hides the label. Otherwise it is shown struck through, and
		// ANTI_ALIAS is set again because setFlags replaces the whole flag set.
		if (giftBean.getPrice()<=0) {
			gift_price.setVisibility(View.GONE);
		}else {
			gift_price.setText(String.format(getResources().getString(R.string.prize_price), giftBean.getPrice()));
			// 中间划线
			gift_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		// This is captured once per screen creation and is only compared with startTime for status
		// 4. It is not refreshed later.
		currentTime = System.currentTimeMillis();
		setStatusBtn();
	}
	/**
	 * Returns the text between the first "月" and the first "日" of the formatted date, e.g. "3月15日"
	 * gives "15". If either character is missing, indexOf returns -1 and substring can throw.
	 */
	private String getDay(long date) {
		String test = DateUtil.getMillisecondFormatDate(date);
		return test.substring(test.indexOf("月") + 1, test.indexOf("日"));
	}

	/**
	 * Example: status 1 with centsNumber 50 and centsNeed 80 shows the earn-more area. With 100
	 * cents and giftType 2 it shows cp_exchange instead. Status 1 with enough cents but any other
	 * giftType calls no show method, so the layout keeps its default visibility.
	 */
	private void setStatusBtn() {
		if (status == 1) {
			if (centsNumber >= centsNeed) {
				if (giftType == 1
						||giftType == 3) {
					showFlowExchangeBtn();
				}else if (giftType == 2) {
					showCPExchangeBtn();
				}
			}else {
				showMakeMoreBtn();
			}
		} else if (status == 2) {
			showEndBtn();
			gift_time.setText("槽糕,奖品抢光了");
		} else if (status == 3) {
			showEndBtn();
		} else if (status == 4) {
			showTimeExchangeBtn();
			// Before the start time the formatted start time is shown. At or after it, only the
			// generic not-yet-open text appears.
			if(currentTime < startTime)
				gift_time.setText(DateUtil.getMillisecondFormatTime(startTime) + "日开始兑换");
			else
				gift_time.setText("未到兑换时间");
		}
	}

	/**
	 * 盖章/流量兑换
	 */
	private void showFlowExchangeBtn() {
		// Each show method toggles the same four views, rl_btn, ll_btn, gift_time and cp_exchange,
		// and leaves exactly one visible.
		rl_btn.setVisibility(View.GONE);
		ll_btn.setVisibility(View.VISIBLE);
		gift_time.setVisibility(View.GONE);
		cp_exchange.setVisibility(View.GONE);
	}
	/**
	 * 炫耀兑换
	 */
	private void showCPExchangeBtn() {
		rl_btn.setVisibility(View.GONE);
		ll_btn.setVisibility(View.GONE);
		gift_time.setVisibility(View.GONE);
		cp_exchange.setVisibility(View.VISIBLE);
	}
	/**
	 * 是否开始兑换
	 */
	private void showTimeExchangeBtn() {
		rl_btn.setVisibility(View.GONE);
		ll_btn.setVisibility(View.GONE);
		gift_time.setVisibility(View.VISIBLE);
		cp_exchange.setVisibility(View.GONE);
		// Only this state hides gift_status, and no other show method makes it visible again.
		gift_status.setVisibility(View.GONE);
	}

	private void showEndBtn() {
		rl_btn.setVisibility(View.GONE);
		ll_btn.setVisibility(View.GONE);
		gift_time.setVisibility(View.VISIBLE);
		cp_exchange.setVisibility(View.GONE);
		gift_time.setText("活动已结束");
	}

	private void showMakeMoreBtn() {
		rl_btn.setVisibility(View.VISIBLE);
		ll_btn.setVisibility(View.GONE);
		gift_time.setVisibility(View.GONE);
		cp_exchange.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// btn_exchange and btn_cp_exchange both lead to the same confirmation dialog, so the gift
		// type only decides which button is visible.
		if (viewId == R.id.btn_given) {
			// This local bundle shadows the field and carries only what the given screen needs.
			Bundle bundle = new Bundle();
			bundle.putInt("centsNeed", centsNeed);
			bundle.putString("title", title);
			bundle.putInt("giftid", giftid);
			IntentProjectUtil.startActivityByActionNameForResult(this,IntentStaticString.GDCentsGivenActivity,CENTS_GIVEN,bundle);
		} else if (viewId == R.id.btn_exchange) {
			exchangeDialog();
		} else if (viewId == R.id.btn_make_more) {
			IntentProjectUtil.startActivityByActionNameForResult(this,IntentStaticString.GDCentsGoldActivity,MAKE_MORE_CENTS);
		} else if (viewId == R.id.btn_share) {
			Bundle bundle = new Bundle();
			bundle.putString("content","广东和教育客户端,成长值系统上线啦!赚成长值,免费换~");
			IntentProjectUtil.startActivityByActionName(this,IntentStaticString.SharePopup,bundle);
		} else if (viewId == R.id.btn_cp_exchange) {
			exchangeDialog();
		}
	}

	private void exchangeDialog(){
		// show() comes before setContentView because AlertDialog installs its own content when it
		// is first shown, which would replace a layout set earlier.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.cents_exchange_dialog);
		TextView exit_content=(TextView)window.findViewById(R.id.public_exit_content);
		TextView exit_title=(TextView)window.findViewById(R.id.public_exit_tile);
		TextView exit_cancle=(TextView)window.findViewById(R.id.public_exit_cancle);
		TextView exit_submit=(TextView)window.findViewById(R.id.public_exit_submit);
		exit_title.setVisibility(View.VISIBLE);
		exit_title.setTextColor(Color.BLACK);
		exit_content.setTextSize(17);
		exit_content.setText("确定要兑换\"" + title + "\"吗?");
		exit_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		exit_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The dialog is dismissed before the request, and its reply is handled by
				// onGetResult.
				CentsRequestApi.getInstance().centsConfirmExchange(mContext, giftid,GDCentsExchangeDetailActivity.this);
			}
		});
	}

	private void successDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.cents_exchange_success_dialog);
		// With both cancel paths disabled, the only way out is the button, which always opens the
		// record screen.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		TextView exit_submit=(TextView)window.findViewById(R.id.public_exit_submit);
		exit_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Bundle bundle = new Bundle();
				// The empty bundle is still passed. Returning from the record screen reloads the
				// balance through CENTS_RECORD.
				IntentProjectUtil.startActivityByActionNameForResult(GDCentsExchangeDetailActivity.this,IntentStaticString.GDCentsRecordActivity,CENTS_RECORD,bundle);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Both exit paths put the possibly refreshed centsNumber into the result, so the caller
		// can update its balance. The target class only names the intent and does not start
		// anything.
		Intent intent=new Intent(GDCentsExchangeDetailActivity.this,GDCentsExchangeActivity.class);
		intent.putExtra("centsNumber",centsNumber);
		setResult(RESULT_OK,intent);
		super.onBackPressed();
	}

	@Override
	public void back(View v) {
		Intent intent=new Intent(GDCentsExchangeDetailActivity.this,GDCentsExchangeActivity.class);
		intent.putExtra("centsNumber",centsNumber);
		setResult(RESULT_OK,intent);
		super.back(v);
	}

	@Override
	public void onGetResult(String cmd, String message, JSONObject data,int statuscode) {
		// The dialog is closed first so the loading dialog is dismissed on every path, including
		// the early returns.
		closeDialog();
		try {
			// The checks run in order: transport failure or no body, then cmd -1, then a
			// non-success state. Only the state failure shows the server's own msg.
			if (statuscode != 0 || data == null) {
				ToastUtil.showToast(mContext, R.string.toast_no_network);
				return;
			}
			if (data.getInt("cmd") == -1) {
				ToastUtil.showToast(mContext, R.string.toast_no_network);
				return;
			}
			if (data.getInt("state") != CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
				ToastUtil.showToast(mContext, data.getString("msg"));
				return;
			}
			// The message string selects the reply. "1001111" opens the success dialog, and
			// "100114" carries the refreshed cents balance.
			if ( "1001111".equals(message)){
				successDialog();
			}else if ( "100114".equals(message)){
				// The cast assumes "cents" is an Integer. Any other type throws
				// ClassCastException, which the generic catch below only prints.
				centsNumber = (Integer)data.get("cents");
				if (centsNumber == 0) {
					centsNumber = 0;
				}
				// Unlike setStatusBtn, status is checked only when the balance is enough. A short
				// balance shows the earn-more area whatever the status is.
				if (centsNumber >= centsNeed) {
					if (status == 1) {
						if (giftType == 1
								||giftType == 3) {
							showFlowExchangeBtn();
						}else if (giftType == 2) {
							showCPExchangeBtn();
						}
					}
				}else {
					showMakeMoreBtn();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext,R.string.toast_parsing_data_exception);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
