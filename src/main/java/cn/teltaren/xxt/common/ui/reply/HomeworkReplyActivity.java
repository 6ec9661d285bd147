/*
 * Lets the user write a reply of at most 250 characters and posts it as a comment on a homework.
 * The homework and comment ids come from the starting intent's extras. As the user types,
 * afterTextChanged trims any excess and refreshes the remaining-count label. The send button
 * checks for non-blank text, ignores repeat taps within one second, posts the reply and closes the
 * screen on success.
 */
package cn.teltaren.xxt.common.ui.reply;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.string.StringUtil;
import cn.teltaren.ssp.xxtUitl.customView.DialogUtil;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import hw.cn.teltaren.xxt.R;

import org.json.JSONObject;

public class HomeworkReplyActivity extends XXTBaseActivity implements TextWatcher, OnClickListener {

	/** 添加回复 或修改 */
	private TextView sendReply;
	EditText contentEt;
	private TextView tvCount;
	/**
	 * Read for homeworkId and commentId when sending; Bundle.getLong gives 0 for a missing key.
	 */
	private Bundle bundle;
	/** 250字 */
	private static final int MAX_COUNT = 250;
	private int editStart;
	private int editEnd;
	/**
	 * Time in milliseconds of the last send that was allowed through.
	 */
	private long lastClick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_reply_new_activity);
		// 获取上级传过来的值
		bundle = getIntent().getExtras();
		initView();
		initOnClickListener();
	}

	private void initOnClickListener() {
		sendReply.setOnClickListener(this);
		contentEt.addTextChangedListener(this);
	}

	private void initView() {
		findViewById(R.id.ll_bag).setBackgroundColor(getResources().getColor(R.color.layout_background));
		sendReply = (TextView) findViewById(R.id.tv_send_reply);
		contentEt = (EditText) findViewById(R.id.et_content);
		tvCount = (TextView) findViewById(R.id.count);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_send_reply) {
			if (StringUtil.isEmpty(contentEt.getText().toString().trim())) {
				ToastUtil.showToast(mContext, "回复内容不能为空!");
				return;
			}
			// 防高频点击处理
			if (System.currentTimeMillis() - lastClick > 1000) {
				lastClick = System.currentTimeMillis();
			} else {
				return;
			}
			DialogUtil.showProgressDialog(this, "回复评论中，请稍候...");
			HomeWorkRequestApi.getInstance().HomeworkPostComment(this, bundle.getLong("homeworkId"), bundle.getLong("commentId"), contentEt.getText().toString().trim(), null, new IApiCallBack() {
				@Override
				public void onGetResult(String requestTag, String requestResult, JSONObject json, int errorCode) {
					// The screen finishes only when the request succeeded and the state field
					// reports success; any other outcome keeps the text so the user can retry.
					if (errorCode == 0 && json != null && json.optInt("state") == CommanConstantSet.XXT_CMD_STATE_SUCCESS) {
						contentEt.setText("");
						ToastUtil.showToast(mContext, "回复成功！");
						finish();
					} else {
						ToastUtil.showToast(mContext, "网络异常，请检查网络稍后再试...");
					}
					DialogUtil.closeProgressDialog();
				}
			});
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		editStart = contentEt.getSelectionStart();
		editEnd = contentEt.getSelectionEnd();
		// The listener is detached so the deletions below do not call afterTextChanged again from
		// inside itself.
		contentEt.removeTextChangedListener(this);
		// Removes the character before the cursor one at a time until the text fits; pasting to
		// 252 characters with the cursor at 252 deletes two and leaves it at 250.
		while (calculateLength(s.toString()) > MAX_COUNT) {
			s.delete(editStart - 1, editEnd);
			editStart--;
			editEnd--;
		}
		contentEt.setSelection(editStart);
		contentEt.addTextChangedListener(this);
		// For example, 240 characters shows "10/250".
		setLeftCount();
	}

	/**
	 * Every character adds exactly 1 on either branch, so the result equals the length; "ab中"
	 * gives 3.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len += 1;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		tvCount.setText(String.valueOf(MAX_COUNT - getInputCount()) + "/" + MAX_COUNT);
	}

	private long getInputCount() {
		return calculateLength(contentEt.getText().toString());
	}
}
