/*
 * Builds the zxing reader's hints, starts the preview and asks the camera for one frame at a time,
 * which goes to a handler on a separate decode thread. A failed decode comes back to this
 * main-thread handler, which asks for the next frame. The first success goes to
 * CaptureActivity.handleDecode; running then stays false and later messages are dropped.
 * quitSynchronously ends the loop from outside.
 */
package cn.teltaren.xxt.ui.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.teltaren.xxt.ui.zxing.CaptureActivity;
import cn.teltaren.xxt.ui.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs a scan: previews the camera, decodes its frames with zxing on a decode thread until one
 * holds a code, and hands that result (with the frame's picture) to the scan screen.
 */
public final class CaptureActivityHandler extends Handler {
	/**
	 * DECODE goes to the decode thread; the other two codes come back to this handler.
	 */
	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	/**
	 * Once false it is never set true again, so each handler runs a single scan.
	 */
	private boolean running = true;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			Hashtable<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
		// Bound to the main looper so that results reach the activity on its UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
		this.cameraManager = cameraManager;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		// With no formats given, only QR codes are looked for.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		// Started first so that getLooper has a looper to return.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				if (message.what == DECODE) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				}
			}
		};
		// The preview must start before the frame request, because requestPreviewFrame does
		// nothing while not previewing.
		cameraManager.startPreview();
		restartPreviewAndDecode();
	}

	/** On the decode thread: the frame's code, or a request for the next frame. */
	private void decode(byte[] data, int width, int height) {
		// The whole frame is the crop, with no offset.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			int[] thumbnail = source.renderThumbnail();
			Bitmap bitmap = Bitmap.createBitmap(thumbnail, source.getThumbnailWidth(), source.getThumbnailHeight(),
					Bitmap.Config.ARGB_8888);
			// Maps frame coordinates onto the thumbnail; for example, a 640-wide frame with a
			// 320-wide thumbnail gives 0.5.
			float scaleFactor = (float) source.getThumbnailWidth() / width;
			obtainMessage(DECODE_SUCCEEDED, new Object[] { result, bitmap, scaleFactor }).sendToTarget();
		} catch (ReaderException e) {
			obtainMessage(DECODE_FAILED).sendToTarget();
		} finally {
			// Reset after every frame, found or not, so each decode starts fresh.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			running = false;
			Object[] decoded = (Object[]) message.obj;
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1], (Float) decoded[2]);
		} else if (message.what == DECODE_FAILED) {
			// A failure loops by asking for one more frame.
			cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	private void restartPreviewAndDecode() {
		cameraManager.requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/** Stops the preview and the decode thread; later frames and results are dropped. */
	public void quitSynchronously() {
		running = false;
		cameraManager.stopPreview();
		decodeThread.quit();
		try {
			// Waits at most half a second for the decode thread, then removes the results it has
			// already posted.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
