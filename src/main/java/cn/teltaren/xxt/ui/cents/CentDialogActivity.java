/*
 * Shows a two-button dialog-style screen whose texts and actions depend on the "type" extra,
 * either "-1" or "1". onCreate reads that extra first, because initView and setData both branch on
 * it. It then sets the title and button labels and takes the optional "url" extra. onClick sets
 * RESULT_OK and closes the screen; under "1" it first opens either the cents main screen or the
 * browser with the stored url. onGetResult can add parsed items to a list and replace that url
 * with the list's record URL.
 */
package cn.teltaren.xxt.ui.cents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cents.cn.qtone.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.xxt.bean.CentMainItemBean;
import cn.teltaren.xxt.bean.CentMainItemList;
import cn.teltaren.xxt.ui.BrowserActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class CentDialogActivity extends Activity implements View.OnClickListener,IApiCallBack{
	
	private Button home_save_btn,home_no_close_btn;
	private ArrayList<CentMainItemBean> mCentMainItemBeanlist = new ArrayList<CentMainItemBean>();
	private TextView homeDialog_title;
	private CentMainItemList mmCentMainItemList = null;
	private String url;
	
	//"-1"表示绑定的手机号非移动号码，"1"表示手机绑定成功
	String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cents_dialog_layout);
		// Must run before initView, which compares type with "-1" and "1" when labelling the
		// buttons.
		getBundle();
		initView();
		setData();
	}
	/**
	 * 获取上一个页面传过来的数据
	 */
	private void getBundle(){
		type = getIntent().getStringExtra("type");
	}
	
	private void setData(){
		if("-1".equals(type)){
			homeDialog_title.setText("你所绑定的手机号非移动号码，建议绑定移动号码，可以获得积分。");
		}else if ("1".equals(type)){
			homeDialog_title.setText("兑换手机绑定成功！");
		}
		Bundle bundle = getIntent().getExtras();
		// Without a "url" key the field keeps its current value, and that value is what the
		// exchange button later hands to the browser.
		if (bundle.containsKey("url")) {
			url = bundle.getString("url");
		}
	}
	
	private void initView(){
		homeDialog_title = (TextView)findViewById(R.id.homeDialog_title);
		home_save_btn = (Button)findViewById(R.id.home_save_btn);
		home_save_btn.setText("确定");
		home_save_btn.setOnClickListener(this);
		home_no_close_btn = (Button)findViewById(R.id.home_no_close_btn);
		home_no_close_btn.setOnClickListener(this);
		if(type.equals("-1")){
			home_save_btn.setText("确定");
			home_no_close_btn.setText("取消(重新绑定)");
		}else if(type.equals("1")){
			home_save_btn.setText("查看积分");
			home_no_close_btn.setText("兑换积分");
		}
	}
	

		
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A type other than "-1" or "1" matches neither branch, so a click neither sets a result
		// nor closes the screen.
		if(type.equals("-1")){
			setResult(RESULT_OK);
			if (id == R.id.home_save_btn) {
				finish();
			} else if (id == R.id.home_no_close_btn) {
				finish();
			}
		}else if(type.equals("1")){
			setResult(RESULT_OK);
			if (id == R.id.home_save_btn) {
				IntentProjectUtil.startActivityByActionName(this, IntentStaticString.CentsMainActivity);
				finish();
			} else if (id == R.id.home_no_close_btn) {
				Intent intent = new Intent(this,BrowserActivity.class);
				// The browser gets the url under the key "url2", along with an int type of 1 and
				// the exchange title.
				intent.putExtra("url2", url);
				intent.putExtra("type", 1);
				intent.putExtra("title", "积分兑换");
				intent.putExtra("ishideshard", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		}
	}
	
	@Override
	public void onGetResult(String cmdDirection, String cmdCode, JSONObject result, int errorCode) {
		// Parses only command "100111", and only when errorCode is not 1. Items are appended and
		// never cleared, so repeated replies accumulate in the list.
		if(errorCode != 1 && cmdCode.equals("100111")){
			mmCentMainItemList = JsonUtil.parseObject(result.toString(), CentMainItemList.class);
			if(mmCentMainItemList != null && mmCentMainItemList.getItems() != null){
				for(CentMainItemBean bean : mmCentMainItemList.getItems()){
					mCentMainItemBeanlist.add(bean);	
				}
				url = mmCentMainItemList.getRecordUrl();
			}
		}
	}
}
