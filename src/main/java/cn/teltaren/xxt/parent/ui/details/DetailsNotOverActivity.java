/*
 * Lets a parent report a homework as not finished. The submit button refuses a blank reason, shows
 * a progress dialog and submits the homework. This activity is the callback for both of its
 * requests, and onGetResult tells them apart by the code that comes back. A successful answer with
 * code 100613 posts the reason as a comment. A successful answer with code 10066 shows the
 * server's message and closes the screen.
 */
package cn.teltaren.xxt.parent.ui.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.homework.HomeworkBean;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;

import hw.cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * Screen for a homework the child did not finish, beside DetailsOKActivity: the parent gives the
 * reason, the homework is submitted as not finished, and the reason goes to the teacher as a
 * comment. The caller gets isOk=true once the submit succeeded.
 */
public class DetailsNotOverActivity extends Activity implements IApiCallBack {
	Context mContext;
	private HomeworkBean bean;
	private EditText reasonTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.details_popup_not_over_activity);
		mContext = this;
		bean = (HomeworkBean) getIntent().getSerializableExtra("bean");
		reasonTxt = (EditText) findViewById(R.id.et_content_txt);
		findViewById(R.id.details_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.details_submit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means a reason made only of spaces counts as empty, and no
				// request is sent.
				if (StringUtil.isEmpty(reasonTxt.getText().toString().trim())) {
					ToastUtil.showToast(mContext, "请填写未完成作业原因");
				} else {
					DialogUtil.showProgressDialog(mContext, "数据提交中.....");
					// The dialog cannot be cancelled by the user; only onGetResult closes it.
					DialogUtil.setDialogCancelable(false);
					HomeWorkRequestApi.getInstance().SubmitHomework(mContext, bean.getId(), 0, 0, DetailsNotOverActivity.this);
				}
			}
		});
	}

	@Override
	public void onGetResult(String flag, String code, JSONObject json, int compent) {
		try {
			// Success needs compent 0, a JSON answer and a state equal to the success constant.
			// Anything else closes the dialog and shows the server's msg, or a generic failure
			// text.
			if (compent == 0 && json != null && json.getInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
				if ("100613".equals(code)) {
					Intent data = new Intent();
					data.putExtra("isOk", true);
					// The result is set before the comment is posted. So the caller gets isOk=true
					// once the submit succeeded, even if the comment then fails and the user
					// leaves with back.
					setResult(Activity.RESULT_OK, data);
					// The progress dialog stays open through this second request.
					HomeWorkRequestApi.getInstance().HomeworkPostComment(this, bean.getId(), 0,
							reasonTxt.getText().toString().trim(), null, this);
				} else if ("10066".equals(code)) {
					DialogUtil.closeProgressDialog();
					UIUtil.showToast(mContext, json.getString("msg"));
					finish();
				}
			} else {
				// On failure the screen stays open, so the parent can press submit again.
				DialogUtil.closeProgressDialog();
				UIUtil.showToast(mContext, json != null && json.has("msg") ? json.getString("msg") : "请求失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
