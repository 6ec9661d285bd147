/*
 * send trims the typed text, refuses empty input, shows a progress dialog and posts the comment
 * for bean's id. The callback always closes the dialog; on success it broadcasts refresh_comment
 * through the local broadcast manager and finishes, otherwise it shows a network error toast and
 * keeps the screen open.
 */
package cn.teltaren.xxt.common.ui.reply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * A new comment on a homework ("bean"), started by action. The homework screens reload their
 * comments on the refresh_comment broadcast sent once it is posted.
 */
public class CreateCommentNewActivity extends XXTBaseActivity {
	private EditText contentEt;
	private HomeworkBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_reply_new_activity);
		bean = (HomeworkBean) getIntent().getSerializableExtra("bean");
		contentEt = (EditText) findViewById(R.id.et_content);
		contentEt.setHint("写评论...");
		findViewById(R.id.tv_send_reply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		// Trimming first means text of only spaces counts as empty and is rejected before any
		// request.
		String text = contentEt.getText().toString().trim();
		if (StringUtil.isEmpty(text)) {
			ToastUtil.showToast(mContext, "评论内容不能为空!");
			return;
		}
		DialogUtil.showProgressDialog(this, "正在发表评论，请稍候...");
		HomeWorkRequestApi.getInstance().HomeworkPostComment(this, bean.getId(), 0L, text, null, new IApiCallBack() {
			@Override
			public void onGetResult(String url, String cmd, JSONObject json, int code) {
				DialogUtil.closeProgressDialog();
				// All three must hold: code 0, a parsed reply, and its "state" equal to the
				// success constant; a missing "state" reads as 0 via optInt.
				if (code == 0 && json != null && json.optInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
					// The local broadcast reaches only receivers registered in this app's process.
					UIUtil.getLocalBroadcastManager(getApplicationContext())
							.sendBroadcast(new Intent("cn.teltaren.xxt.hw.refresh_comment"));
					ToastUtil.showToast(mContext, "评论成功！");
					// Finishing only on success keeps the typed text on screen so the user can
					// retry after a failure.
					finish();
				} else {
					ToastUtil.showToast(mContext, "网络异常，请检查网络稍后再试...");
				}
			}
		});
	}
}
