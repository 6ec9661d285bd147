/*
 * A popup whose number pad is built in code as four rows of three buttons. It collects up to six
 * digits in password and draws them as filled and empty dots. Completed passwords and the close
 * key reach the caller only as messages to its handler.
 */
package cn.teltaren.xxt.ui.setting.pwd;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import settings.cn.qtone.xxt.R;

/**
 * 支付密码输入框: six digits typed on its own number pad. The sixth digit hands the password to the
 * handler (what 0, obj = the password) and clears the pad; "取消" sends what 1, and the owner
 * closes the pad.
 */
public class PopEnterPassword extends PopupWindow implements View.OnClickListener {
	/**
	 * The fixed length: the sixth digit sends the password.
	 */
	private static final int LENGTH = 6;
	private static final String DELETE = "删除";

	private final Handler handler;
	private final StringBuilder password = new StringBuilder();
	private final TextView dots;

	public PopEnterPassword(Activity context, Handler handler) {
		super(context);
		this.handler = handler;
		View view = LayoutInflater.from(context).inflate(R.layout.pop_enter_password, null);
		dots = (TextView) view.findViewById(R.id.pwd_dots);
		view.findViewById(R.id.pwd_close).setOnClickListener(this);
		LinearLayout keys = (LinearLayout) view.findViewById(R.id.pwd_keys);
		// The blank label makes a disabled gap under 7, which puts 0 in the middle column.
		String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE };
		LinearLayout row = null;
		for (int i = 0; i < labels.length; i++) {
			// Every third label starts a new row, so row is set before its first use.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				keys.addView(row);
			}
			Button key = new Button(context);
			key.setText(labels[i]);
			key.setEnabled(labels[i].length() > 0);
			key.setOnClickListener(this);
			// Zero width with weight 1 gives each key a third of its row.
			row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pwd_close) {
			handler.sendEmptyMessage(1);
			return;
		}
		// Digit keys are read by their label text, so each label is the digit that gets appended.
		String key = ((Button) v).getText().toString();
		if (DELETE.equals(key)) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
			}
		} else if (password.length() < LENGTH) {
			password.append(key);
		}
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			shown.append(i < password.length() ? '●' : '○');
		}
		dots.setText(shown);
		// The digits go out as a new String before the buffer is cleared, so the next taps start a
		// fresh entry.
		if (password.length() == LENGTH) {
			handler.obtainMessage(0, password.toString()).sendToTarget();
			password.setLength(0);
		}
	}
}
