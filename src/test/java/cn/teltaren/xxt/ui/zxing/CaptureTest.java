/*
 * Drives the camera scan screen end to end under Robolectric. setUp resets the server data and
 * sets the current role. scan builds a fresh CaptureActivity for one scan type, tells its preview
 * surface's callbacks that the surface exists, and feeds the shadow camera one frame drawn by
 * frame. It then polls until an activity has been started and hands that intent back, so each test
 * checks only the target class and extras.
 */
package cn.teltaren.xxt.ui.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessInputNameActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import settings.cn.qtone.xxt.R;
import standin.StandInServer;
import teltaren.xxt.gz.StandIn;

/**
 * Scanning with the camera: the test is the camera, handing the scan screen a preview frame that
 * shows a QR code; the screen decodes it and opens what the code names for the scan type.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		StandIn.actAs(2001);
		// A phone on silent: the scan vibrates without the beep.
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	/** Opens the scan screen of the type, shows the camera the code and returns the screen it opens. */
	static Intent scan(int type, String text) throws Exception {
		final CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		// Tells every callback registered on the fake holder that the surface now exists, as a
		// device would when the preview appears.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
		// it once the wait ends.
		StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** An NV21 preview frame of the text's QR code on white. */
	static byte[] frame(String text, int width, int height) throws Exception {
		// The code fills nine tenths of the shorter side: for a 640x480 preview, side is 480*9/10
		// = 432.
		int side = Math.min(width, height) * 9 / 10;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 is a full luma plane of width*height bytes followed by interleaved chroma half that
		// size: 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 255);
		// Centres the code: with 640x480 and side 432, left = 104 and top = 24.
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					// Only the luma byte of a dark module is set to black, indexed row by row
					// within the luma plane.
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		// Chroma 128 is neutral, which leaves a grey picture; otherwise the chroma bytes would
		// keep the 255 written above.
		java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
		return frame;
	}

	@Test
	public void scannedCodeOpensTheScreenOfTheScanType() throws Exception {
		String page = server.baseUrl() + "/h5/found/english.html";
		Intent login = scan(CaptureActivity.QR_CODE_SCAN_TYPE_LOGIN, page);
		assertEquals(SweepAuthActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(page, login.getStringExtra("url"));
		Intent browser = scan(CaptureActivity.QR_CODE_SCAN_TYPE_URL, page);
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(page, browser.getStringExtra("url"));
		// The login and URL types pass the page on as url, while the business type passes the raw
		// text on as sweep.
		Intent business = scan(CaptureActivity.QR_CODE_SCAN_TYPE_BUSINESS_OPEN, "biz:12");
		assertEquals(OpenBusinessInputNameActivity.class.getName(), business.getComponent().getClassName());
		assertEquals("biz:12", business.getStringExtra("sweep"));
	}

	@Test
	public void scannedClassCodeLooksTheClassUp() throws Exception {
		// The school name comes from the data that StandIn.server() reset for this test.
		Intent info = scan(CaptureActivity.QR_CODE_SCAN_TYPE_CLASS_JOIN, "GY301A");
		assertEquals(JoinClassInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("贵阳市第一实验小学", info.getStringExtra("schoolName"));
	}
}
