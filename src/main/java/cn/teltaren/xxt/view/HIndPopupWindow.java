package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.R;

/**
 * 新手引导提示: a dimmed layer over the screen with a hint for the user's role (teacher, or parent
 * and student); a touch anywhere closes it.
 */
public class HIndPopupWindow extends PopupWindow {

	/**
	 * @param userType the role: 1 teacher, any other a parent or student
	 * @param index which hint of the role: 0 the first
	 */
	public HIndPopupWindow(Context context, int userType, int index) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.hind_popup_window, null);
		String[] hints = context.getResources().getStringArray(
				userType == 1 ? R.array.views_hind_teacher : R.array.views_hind_parent);
		((TextView) view.findViewById(R.id.hind_popup_text)).setText(hints[Math.max(0, Math.min(index, hints.length - 1))]);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}
}
