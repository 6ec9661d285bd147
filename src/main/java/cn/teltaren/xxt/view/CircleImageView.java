package cn.teltaren.xxt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形头像: the picture is shown clipped to the largest circle that fits the view. The picture
 * comes from a URL (setImageUrl, as Volley's NetworkImageView) or is set directly
 * (setImageBitmap, setImageResource, an image loader's displayImage).
 */
public class CircleImageView extends NetworkImageView {

	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Whether a URL was given; without one, a layout must not clear a picture set directly. */
	private boolean mHasUrl;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		mHasUrl = true;
		super.setImageUrl(url, imageLoader);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// NetworkImageView loads on layout, and with no URL it replaces the picture by the default.
		if (mHasUrl) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		int layer = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mMaskPaint);
		canvas.restoreToCount(layer);
	}
}
