/*
 * Stand-in for the multi-image selector library (me.nereo.multi_image_selector, its builder under
 * the shrunk name b_2), which no registry serves: the members the app calls. The library's picker
 * screen lists the device's pictures; here the builder asks the device's gallery to pick them, and
 * the pick comes back to the caller's onActivityResult as the library's result, the paths under
 * "select_result".
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.util.ArrayList;

public final class b_2 {
	public static final String EXTRA_RESULT = "select_result";

	private boolean showCamera;
	private int count = 9;
	private boolean multi = true;
	private ArrayList<String> origin;

	private b_2() {
	}

	/** A builder for the calling screen. */
	public static b_2 a(Activity activity) {
		return new b_2();
	}

	/** Whether the picker offers the camera. */
	public b_2 a(boolean showCamera) {
		this.showCamera = showCamera;
		return this;
	}

	/** The most pictures to pick. */
	public b_2 a(int count) {
		this.count = count;
		return this;
	}

	/** One picture only. */
	public b_2 b() {
		multi = false;
		return this;
	}

	/** Several pictures. */
	public b_2 c() {
		multi = true;
		return this;
	}

	/** The pictures picked before, shown as picked. */
	public b_2 a(ArrayList<String> origin) {
		this.origin = origin;
		return this;
	}

	/** Opens the picker; the result comes back under requestCode. */
	public void a(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi && count > 1);
		intent.putExtra("max_select_count", count);
		intent.putExtra("show_camera", showCamera);
		intent.putStringArrayListExtra("default_list", origin);
		activity.startActivityForResult(intent, requestCode);
	}
}
