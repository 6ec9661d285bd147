/*
 * Keeps a phone number grouped as 3-4-4 while it is typed. After each edit it strips all spaces
 * from the text, regroups what is left and writes the result back into the same Editable. The
 * cursor is put back by counting the non-space characters before it, then walking the new text
 * until the same count is reached, so an edit in the middle keeps the cursor after the same digit.
 */
package cn.teltaren.xxt.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框: the digits are shown in groups 3-4-4 ("138 1234 5678"). Readers remove the
 * spaces again.
 */
public class TelEdittext extends EditText {

	public TelEdittext(Context context) {
		this(context, null);
	}

	public TelEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_PHONE);
		addTextChangedListener(new TextWatcher() {
			private boolean formatting;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// s.replace below calls afterTextChanged again from inside this call; the flag
				// makes that nested call return at once.
				if (formatting) {
					return;
				}
				String text = s.toString();
				// digits before the cursor, to put the cursor back after the same digit
				int cursor = Math.min(getSelectionEnd(), text.length());
				// getSelectionEnd is -1 when there is no selection, and that case is counted as
				// zero digits before the cursor.
				int digitsBefore = cursor < 0 ? 0 : text.substring(0, cursor).replace(" ", "").length();
				String formatted = format(text.replace(" ", ""));
				// Text that is already grouped is left alone. This also stops the loop of changes
				// when nothing needs to move.
				if (formatted.equals(text)) {
					return;
				}
				formatting = true;
				s.replace(0, s.length(), formatted);
				formatting = false;
				int pos = 0;
				// Example: the text "1381" with the cursor at 4 has 4 digits before it. The
				// formatted text "138 1" is walked to position 5, which puts the cursor after the
				// "1".
				for (int seen = 0; pos < formatted.length() && seen < digitsBefore; pos++) {
					if (formatted.charAt(pos) != ' ') {
						seen++;
					}
				}
				setSelection(pos);
			}
		});
	}

	private static String format(String digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// A space goes in front of the 4th and the 8th character. Characters past the 11th are
			// appended with no further space, so "138123456789" becomes "138 1234 56789".
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}
}
