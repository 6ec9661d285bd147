/*
 * Lets the user choose how to pay for the business in the "bean" extra; the online option forwards
 * the same bean to OnlinePaymentActivity, and back closes the screen with a right-slide
 * transition.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import settings.cn.qtone.xxt.R;

public class SelectPaymentActivity extends XXTBaseActivity implements View.OnClickListener {
	
	private BusinessBean bean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_payment);
		bean = (BusinessBean)getIntent().getSerializableExtra("bean");
		initViews();
	}
	
	private void initViews(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.payment_online).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The bean is passed on unchanged under the same extra key.
		if(v.getId()==R.id.payment_online){
			Intent intent = new Intent(mContext,OnlinePaymentActivity.class);
			intent.putExtra("bean",bean);
			startActivity(intent);
		}else if(v.getId()==R.id.btn_back){
			finish();
			 overridePendingTransition(R.anim.push_right_in,
	                    R.anim.push_right_out);
		}
	}

}
