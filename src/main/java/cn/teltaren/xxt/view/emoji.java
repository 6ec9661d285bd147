package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.teltaren.xxt.R;

/**
 * The faces that texts carry as "&lt;fNNN&gt;" codes: getImg gives the face of a three-digit code as
 * a piece of text that shows the face.
 */
public class emoji {
	private emoji() {
	}

	public static CharSequence getImg(Context context, String code) {
		SpannableString face = new SpannableString("<f" + code + ">");
		Drawable drawable = context.getResources().getDrawable(R.drawable.emoji_face);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		face.setSpan(new ImageSpan(drawable), 0, face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return face;
	}
}
