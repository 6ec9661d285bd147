/*
 * Builds its screen in code from two numeric password fields and a confirm button, and saves the
 * password once both entries match. The static builders and the preference names are shared with
 * EnterPasswordActivity in the same package.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * Sets the app's lock password: entered twice, kept (DES3-encoded) under "gesture" in
 * password.xml, and reported to the settings with the result extra content "100".
 */
public class SettingPasswordActivity extends XXTBaseActivity {
	/**
	 * Package-private so that EnterPasswordActivity reads the same file and key.
	 */
	static final String PREFS = "password.xml";
	static final String KEY = "gesture";

	EditText first, second;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("设置手势密码");
		first = passwordField(this, "请输入密码");
		second = passwordField(this, "请再次输入密码");
		setContentView(screen(this, "设置手势密码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = first.getText().toString().trim();
				// An empty first entry and a mismatch get the same toast. For example, "1234" then
				// "1243" is refused, while "1234" twice is saved.
				if (TextUtils.isEmpty(password) || !password.equals(second.getText().toString().trim())) {
					ToastUtil.showToast(SettingPasswordActivity.this, "两次输入的密码不一致");
					return;
				}
				try {
					// commit writes before the result is set, so an EnterPasswordActivity opened
					// next finds the new value. If encoding throws, the old password stays and the
					// screen stays open.
					getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
							.putString(KEY, CustomDES3Util.encode(password)).commit();
				} catch (Exception e) {
					ToastUtil.showToast(SettingPasswordActivity.this, "密码保存失败");
					return;
				}
				setResult(RESULT_OK, new Intent().putExtra("content", "100"));
				finish();
			}
		}, first, second));
	}

	static EditText passwordField(Context context, String hint) {
		EditText field = new EditText(context);
		field.setHint(hint);
		// Digits only, shown masked.
		field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		return field;
	}

	/** The title, the fields and a confirm button that runs the given listener. */
	static View screen(Context context, String title, View.OnClickListener confirm, View... fields) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in pixels, not dp.
		layout.setPadding(32, 32, 32, 32);
		TextView text = new TextView(context);
		text.setText(title);
		layout.addView(text);
		for (View field : fields) {
			layout.addView(field);
		}
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(confirm);
		layout.addView(ok);
		return layout;
	}
}
