package cn.teltaren.xxt.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * The app's name for Volley's {@link NetworkImageView} (an image loaded from its URL with
 * setImageUrl).
 */
public class NetwordImageView extends NetworkImageView {

	public NetwordImageView(Context context) {
		super(context);
	}

	public NetwordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
