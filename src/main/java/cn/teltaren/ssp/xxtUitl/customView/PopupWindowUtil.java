package cn.teltaren.ssp.xxtUitl.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.ssp.util.imageutil.ShapeUtil;

import java.util.List;

/**
 * The "more" menu that drops down from a title bar button.
 */
public class PopupWindowUtil {

	/**
	 * A menu of the items, one below the other; the listener gets the item's view, whose tag is its
	 * index (an Integer). White text on dark grey, whatever the build (pkName).
	 */
	public static PopupWindow createPopupView(Context context, String pkName, List<String> items,
			View.OnClickListener listener) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(ShapeUtil.createRectangle(context, 0x333333, 4, 0, 0));
		for (int i = 0; i < items.size(); i++) {
			TextView item = new TextView(context);
			item.setText(items.get(i));
			item.setTextColor(Color.WHITE);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
			item.setMinWidth((int) (120 * density));
			item.setTag(Integer.valueOf(i));
			item.setOnClickListener(listener);
			layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
		}
		PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a tap outside close the menu
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		return popup;
	}
}
