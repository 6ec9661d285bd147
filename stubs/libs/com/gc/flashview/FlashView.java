/*
 * Stand-in for the banner view library com.gc.flashview (no registry serves it): a banner that
 * shows the given pictures one after another, turning every few seconds while it is on screen,
 * and reports a tap with the position of the picture shown.
 */
package com.gc.flashview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gc.flashview.listener.FlashViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class FlashView extends FrameLayout {
	private static final long TURN_MILLIS = 4000;
	private final ImageView image;
	private final List<String> uris = new ArrayList<String>();
	private int position;
	private FlashViewListener listener;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (uris.size() > 1) {
				show((position + 1) % uris.size());
			}
			postDelayed(this, TURN_MILLIS);
		}
	};

	public FlashView(Context context) {
		this(context, null);
	}

	public FlashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && !uris.isEmpty()) {
					listener.onClick(position);
				}
			}
		});
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/** The pictures' addresses; the first is shown. */
	public void setImageUris(List<String> imageUris) {
		uris.clear();
		uris.addAll(imageUris);
		if (!uris.isEmpty()) {
			show(0);
		}
	}

	public void setOnPageClickListener(FlashViewListener listener) {
		this.listener = listener;
	}

	private void show(int index) {
		position = index;
		ImageLoader.getInstance().displayImage(uris.get(index), image);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(turn, TURN_MILLIS);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turn);
		super.onDetachedFromWindow();
	}
}
