/*
 * Shows a two-button confirmation dialog driven by the launching intent's "content" and "type"
 * extras. onCreate reads the extras before binding views and filling the message, so both later
 * steps see the type. Confirming returns result code 100 with the type echoed as "backType", plus
 * the forwarded "id" extra when type is "4". Cancelling finishes without setting a result.
 */
package cn.teltaren.xxt.teacher.ui.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hw.cn.teltaren.xxt.R;

public class HomeWorkDraftDialogActivity extends Activity implements View.OnClickListener{
	String type ="";
	private TextView txt_delete, txt_cancle;
	private TextView txt_content;
	private String content = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_draft_dialog_layout);
		getBundle();
		initView();
		setData();
	}

	private void getBundle() {
		content = getIntent().getStringExtra("content");
		type = getIntent().getStringExtra("type");
	}

	private void initView() {
		txt_content = (TextView) findViewById(R.id.public_exit_content);
		txt_delete = (TextView) findViewById(R.id.public_exit_submit);
		txt_delete.setOnClickListener(this);
		txt_cancle = (TextView) findViewById(R.id.public_exit_cancle);
		txt_cancle.setOnClickListener(this);
		// For type "4" both buttons get new labels; any other type keeps the labels from the
		// layout.
		if(type.equals("4")){
			txt_delete.setText("确定");
			txt_cancle.setText("暂不");
		}
	}
	private void setData() {
		if("4".equals(type))
		txt_content.setText("你确定要删除此草稿吗？");
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.public_exit_submit) {
		        Intent intent = new Intent();
		        intent.putExtra("backType", type);
		        // Only type "4" forwards the "id" extra from the launching intent, so the caller
		        // can tell which draft was confirmed.
		        if(type.equals("4")) {
		            String stringExtra = getIntent().getStringExtra("id");
		            intent.putExtra("id", stringExtra);
		        }
		        setResult(100, intent);
		        finish();
		} else if (viewId == R.id.public_exit_cancle) {
		        finish();
		}
	}
}
