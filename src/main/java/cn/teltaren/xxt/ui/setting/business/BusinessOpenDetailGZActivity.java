/*
 * Shows a business from the "FoundCpBean" extra together with the user's phone, and drives its
 * order flow through server responses routed by tag in onGetResult. A "100814" success opens the
 * PopEnterPassword keyboard, which reports back through mHandler: message 0 carries the password
 * and sends openBusiness2, while message 1 closes the popup. A "100811" response shows either a
 * result dialog that finishes with RESULT_OK or an error dialog that reopens the keyboard. A
 * "100021" success starts the 60-second timer that locks the phone-change and send-code controls.
 * EditPhoneActivity can replace phoneNumber through onActivityResult.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.http.found.FoundRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.setting.pwd.PopEnterPassword;

import org.json.JSONException;
import org.json.JSONObject;

import settings.cn.qtone.xxt.R;

/**
 *  业务开通详情
 */
public class BusinessOpenDetailGZActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {


    private TextView busniessName = null;
    private TextView busniessPrice = null;
    private TextView tvHint = null;
    private TextView tvPhone = null;
    TextView tvChangePhone = null;
    TextView btSendVerificationCode = null;
    private TextView tvHint2 = null;
    private View phoneInfoLayout = null;

    /**
     * Read once in onCreate. When it is null, the phone row is not set up and the password step
     * stops with a re-login toast.
     */
    Role role = null;
    FoundCpBean mFoundCpBean = null;

    /**
     * Starts as the role's phone and may be replaced by EditPhoneActivity's result; submitOrder
     * refuses it unless it is a valid mobile number.
     */
    String phoneNumber = null;

    /**
     * Created anew by every showPayKeyBoard call; the dismiss calls in this class expect
     * showPayKeyBoard to have run first.
     */
    PopEnterPassword popEnterPassword;

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries the entered password as a String in obj.
            if(msg.what == 0){
                if(role == null){
                    BusinessOpenDetailGZActivity.this.setBackgroundAlpha(1f);
                    popEnterPassword.dismiss();
                    ToastUtil.showToast(mContext, "用户信息获取失败，请重新登录");
                    return;
                }
                DialogUtil.showProgressDialog(mContext, "正在提交申请，请稍后");
                String pwd = (String)msg.obj;
                // The business id is passed twice, in the second and seventh positions. The phone
                // to bill is phoneNumber, while role supplies its own phone, area, user id and
                // student id.
                FoundRequestApi.getInstance().openBusiness2(BusinessOpenDetailGZActivity.this,mFoundCpBean.getId(),pwd,role.getPhone(),phoneNumber,role.getAreaAbb(),mFoundCpBean.getId(),role.getUserId(),role.getStudentId(),BusinessOpenDetailGZActivity.this);
            }else if(msg.what == 1){
                // what 1 only closes the popup and restores full window opacity.
                BusinessOpenDetailGZActivity.this.setBackgroundAlpha(1f);
                popEnterPassword.dismiss();
            }

        }
    };
    /**
     * Counts 60 seconds in 1-second ticks; onTick shows whole seconds left, so 59400 ms remaining
     * reads as "稍等59秒".
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btSendVerificationCode.setText(String.format("稍等%s秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Unlocks the controls that the "100021" success locked and restores their blue
            // styling.
            tvChangePhone.setEnabled(true);
            tvChangePhone.setTextColor(getResources().getColor(R.color.blue_low));
            tvChangePhone.setEnabled(true);
            tvChangePhone.setTextColor(getResources().getColor(R.color.blue_low));

            btSendVerificationCode.setEnabled(true);
            btSendVerificationCode.setText("再次发送");
            btSendVerificationCode.setBackgroundResource(R.drawable.bg_corners_blue);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_open_detail_sd);
        // Dereferenced in init without a check, so the extra must be present.
        mFoundCpBean = (FoundCpBean)getIntent().getSerializableExtra("FoundCpBean");
        role = BaseApplication.getRole();
        init();
    }

    private void init() {
        findViewById(R.id.btn_back).setOnClickListener(this);

        busniessName = (TextView)findViewById(R.id.business_name);
        busniessName.setText(mFoundCpBean.getName());

        busniessPrice = (TextView)findViewById(R.id.business_price);
        busniessPrice.setText(mFoundCpBean.getPrice() + "");

        tvHint = (TextView)findViewById(R.id.hint);

        tvPhone =  (TextView)findViewById(R.id.phone_number);

        tvChangePhone = (TextView)findViewById(R.id.change_phone_num);
        tvChangePhone.setOnClickListener(this);

        btSendVerificationCode = (TextView)findViewById(R.id.send_verification_code);
        btSendVerificationCode.setOnClickListener(this);

        tvHint2 = (TextView)findViewById(R.id.hint2);

        findViewById(R.id.submit_order).setOnClickListener(this);

        phoneInfoLayout = findViewById(R.id.phone_info_layout);
        // With no role, the phone row keeps its layout default and phoneNumber stays null, so
        // submitOrder will refuse.
        if(role != null){
            phoneNumber = role.getPhone();
            if(StringUtil.isMobileNumber(phoneNumber)){
                phoneInfoLayout.setVisibility(View.VISIBLE);
                tvPhone.setText(phoneNumber);
            }else{
                phoneInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.change_phone_num) {
            // Uses request code 0, which onActivityResult does not check.
            startActivityForResult(new Intent(this,EditPhoneActivity.class),0);
        } else if (id == R.id.send_verification_code) {
            // Only hides the last error hint.
            tvHint2.setVisibility(View.INVISIBLE);
        } else if (id == R.id.submit_order) {
            tvHint2.setVisibility(View.INVISIBLE);
            submitOrder();
        } else if (id == R.id.btn_back) {
            finish();
            this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        }
    }

    /**
     * Validates phoneNumber before showing progress, so an invalid number sends nothing.
     */
    private void submitOrder(){
        if(!StringUtil.isMobileNumber(phoneNumber)){
            ToastUtil.showToast(this,"请输入正确的手机号码");
            return ;
        }
        DialogUtil.showProgressDialog(this,"正在提交申请，请稍后");
        FoundRequestApi.getInstance().openBusinessVisitor(this,mFoundCpBean.getId(),phoneNumber,this);
    }

    public void showPayKeyBoard() {
        popEnterPassword = new PopEnterPassword(BusinessOpenDetailGZActivity.this, mHandler);
        // Dims the window to half opacity while the keyboard shows; the paths that dismiss the
        // popup set it back to 1.
        setBackgroundAlpha(0.5f);
        popEnterPassword.showAtLocation(
                (View) BusinessOpenDetailGZActivity.this.findViewById(R.id.layoutContent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // mContext must be this activity for the cast to succeed.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0全透明，1.0完全不透明
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * A cancelable dialog whose button dismisses it, sets RESULT_OK and finishes the activity; its
     * layout is set on the window after show().
     */
    private void showDialogResponse(String content) {
        final AlertDialog dialog = new AlertDialog.Builder(
               BusinessOpenDetailGZActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.public_no_title_dialog);
        TextView tvContent = (TextView) window.findViewById(R.id.public_no_title_content);
        TextView tvButton = (TextView) window.findViewById(R.id.public_no_title_submit);

        tvContent.setText(content);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BusinessOpenDetailGZActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    private void showDialogResponseError(String content) {
        final AlertDialog dialog = new AlertDialog.Builder(
                BusinessOpenDetailGZActivity.this).create();
        // Not cancelable, so the user leaves it only through the "重新输入" button, which replaces the
        // popup with a fresh keyboard.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.public_no_title_dialog);
        TextView tvContent = (TextView) window.findViewById(R.id.public_no_title_content);
        TextView tvButton = (TextView) window.findViewById(R.id.public_no_title_submit);

        tvContent.setText(content);
        tvButton.setText("重新输入");
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                popEnterPassword.dismiss();
                BusinessOpenDetailGZActivity.this.setBackgroundAlpha(1f);
                showPayKeyBoard();
            }
        });
    }

    @Override
    public void onGetResult(String serviceName, String tag, JSONObject data, int error) throws JSONException {
        try {
            // The progress dialog closes first, so it is gone even when parsing fails later.
            DialogUtil.closeProgressDialog();
            if (error == 0 && data != null) {
                // state is compared as the string "1"; a missing state field throws and is
                // swallowed by the catch below, with no toast.
                String state = data.getString("state");
                if ("100021".equals(tag)) {// 获取短信验证码
                    if ("1".equals(state)) {
                        // Locks both phone controls until the timer's onFinish.
                        timer.start();
                        tvChangePhone.setEnabled(false);
                        tvChangePhone.setTextColor(getResources().getColor(R.color.gray));
                        btSendVerificationCode.setEnabled(false);
                        btSendVerificationCode.setBackgroundResource(R.drawable.bg_corners_gray);
                        ToastUtil.showToast(mContext,"验证码已发送,请留意短信");
                    } else {
                        tvHint2.setVisibility(View.VISIBLE);
                        tvHint2.setText(data.getString("msg"));
                    }
                } else if("100811".equals(tag)){//提交订单
                    if ("1".equals(state)) {
                        // The success dialog opens before the popup is dismissed and the opacity
                        // restored.
                        showDialogResponse(data.getString("msg"));
                        setBackgroundAlpha(1f);
                        popEnterPassword.dismiss();
                    }else{
                        // On failure, the popup stays open behind the error dialog until its
                        // button is pressed.
                        showDialogResponseError(data.getString("msg"));
                    }
                }else if("100814".equals(tag)){
                    if("1".equals(state)){
                        showPayKeyBoard();
                    }else{
                        ToastUtil.showToast(mContext, data.getString("msg"));
                    }
                }
            } else {
                // Any nonzero error or null data, for any tag, shows the no-network toast.
                ToastUtil.showToast(mContext, getResources().getString(R.string.toast_no_network));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with a non-empty "phone" extra replaces the shown number and
        // phoneNumber; the phone row's visibility is not changed.
        if(resultCode == Activity.RESULT_OK){
            if(data != null){
                String phone = data.getStringExtra("phone");
                if(!TextUtils.isEmpty(phone)){
                    tvPhone.setText(phone);
                    phoneNumber = phone;
                }
            }
        }
    }
}
