/*
 * Lets the user pick a feedback requirement from three check boxes and returns it as the int extra
 * "require" with RESULT_OK. The check-change listeners keep the third box apart from the first
 * two. The confirm button checks the combination before encoding it. The back button finishes with
 * no result set.
 */
package cn.teltaren.xxt.teacher.ui.create;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

public class SelectFeedbackActivity extends XXTBaseActivity {
	private ImageView back;
	CheckBox signCb,noSignCb,noYqCb;
	private Button qrBtn;
	/**
	 * Encoded choice: 1 for the first box alone, 2 for the second alone, 3 for both, 4 for the
	 * third alone. It is set only in the confirm handler.
	 */
	int require;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_work_feedback_activity);
		initView();
	}
    
    private void initView() {
    	signCb=(CheckBox)findViewById(R.id.cb_check1);
    	noSignCb=(CheckBox)findViewById(R.id.cb_check2);
    	noYqCb=(CheckBox)findViewById(R.id.cb_check3);
    	qrBtn=(Button)findViewById(R.id.qr_btn);
    	back=(ImageView)findViewById(R.id.btn_back);
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
    	// Checking either of the first two boxes clears the third, so only the first two can be
    	// combined.
    	signCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					noYqCb.setChecked(false);
				}
				
			}
		});
    	noSignCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					noYqCb.setChecked(false);
				}

			}
		});
    	// Checking the third box clears both of the others.
    	noYqCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					noSignCb.setChecked(false);
					signCb.setChecked(false);
				}

			}
		});
    	qrBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirming with nothing checked shows a toast and leaves the screen open.
				if(!signCb.isChecked()&&!noSignCb.isChecked()&&!noYqCb.isChecked()){
					ToastUtil.showToast(mContext, "请选择反馈要求");
					return;
				}
				// A combination of the third box with either of the other two is rejected with a
				// toast.
				if(noYqCb.isChecked()&&(signCb.isChecked()||noSignCb.isChecked())){
					ToastUtil.showToast(mContext, "选择无要求后不能勾选其他条件，请重新选择反馈要求！");
					return;
				}
				// These checks run in order, and a later match overwrites an earlier one. With the
				// first two boxes checked, require becomes 1, then 2, then 3.
				if(signCb.isChecked()){
					require=1;
				}
				if(noSignCb.isChecked()){
					require=2;
				}
				if(signCb.isChecked()&&noSignCb.isChecked()){
					require=3;
				}
				if(noYqCb.isChecked()){
					require=4;
				}
				Intent data=new Intent();
				data.putExtra("require", require);
				setResult(RESULT_OK,data);
				finish();

			}
		});
	}
    
}
