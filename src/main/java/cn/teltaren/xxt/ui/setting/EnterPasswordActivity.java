/*
 * Checks the typed password against the DES3-encoded one that SettingPasswordActivity stored,
 * reusing that class's field and screen builders, and finishes with RESULT_OK only on a match.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.xxtUitl.customView.ToastUtil;
import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * Asks for the app's lock password set in SettingPasswordActivity; the right one is reported with
 * the result extra content "100".
 */
public class EnterPasswordActivity extends XXTBaseActivity {

	EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("输入手势密码");
		password = SettingPasswordActivity.passwordField(this, "请输入密码");
		setContentView(SettingPasswordActivity.screen(this, "输入手势密码", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty default means no password was ever set, so any entry is refused.
				String saved = getSharedPreferences(SettingPasswordActivity.PREFS, Context.MODE_PRIVATE)
						.getString(SettingPasswordActivity.KEY, "");
				try {
					// The input is trimmed as it was before saving. A decode failure is caught and
					// counts as a wrong password, falling through to the toast.
					if (saved.length() > 0
							&& CustomDES3Util.decode(saved).equals(password.getText().toString().trim())) {
						setResult(RESULT_OK, new Intent().putExtra("content", "100"));
						finish();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastUtil.showToast(EnterPasswordActivity.this, "密码错误");
			}
		}, password));
	}
}
