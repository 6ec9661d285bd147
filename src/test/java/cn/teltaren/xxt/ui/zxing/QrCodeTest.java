/*
 * Tests reading a QR code from the album. picture draws a text as a 240x240 PNG in the app's cache
 * directory. pick builds TwoDimensionalCodeSelect for a scan type, checks that it asked for a
 * picture with ACTION_PICK, and answers with a content URI whose cursor gives the file's path.
 * Each test then reads what the screen started, and waits with StandIn.await where a server lookup
 * comes first.
 */
package cn.teltaren.xxt.ui.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.teltaren.xxt.ui.join.CodeClosedActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import teltaren.xxt.gz.StandIn;

/** Reading a QR code from a picture of the album, and showing what it names. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		StandIn.actAs(2001);
	}

	/** A PNG picture of the text as a QR code (null text: a blank picture). */
	static File picture(String text) throws Exception {
		// TYPE_INT_RGB has no alpha, so each pixel below is set to either pure black (0) or pure
		// white (0xFFFFFF).
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		// The matrix is encoded at the image size, so x and y index it directly; with null text no
		// matrix is made and every pixel falls to white.
		BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("qrcode", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		ImageIO.write(image, "png", file);
		return file;
	}

	/** Opens the album screen for the scan type and picks the picture. */
	static TwoDimensionalCodeSelect pick(int type, File picture) {
		TwoDimensionalCodeSelect activity = Robolectric.buildActivity(TwoDimensionalCodeSelect.class,
				new Intent().putExtra("type", type)).setup().get();
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The authority is arbitrary: the cursor is bound to this exact URI on the shadow content
		// resolver, and its single DATA column carries the file's path.
		Uri uri = Uri.parse("content://album.example/images/" + picture.getName());
		RoboCursor cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		cursor.setResults(new Object[][] { { picture.getPath() } });
		shadowOf(activity.getContentResolver()).setCursor(uri, cursor);
		// Delivers the album's answer as if the user had picked this picture, so the screen
		// handles the URI in its result callback.
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		return activity;
	}

	@Test
	public void pictureOfAPageCodeOpensThePage() throws Exception {
		String page = server.baseUrl() + "/h5/found/tongbu.html";
		// The decoded text goes to TwoDimensionalCode as its code extra; building that screen from
		// the same intent must load the page in its webview.
		TwoDimensionalCodeSelect activity = pick(1, picture(page));
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(TwoDimensionalCode.class.getName(), shown.getComponent().getClassName());
		assertEquals(page, shown.getStringExtra("code"));
		TwoDimensionalCode code = Robolectric.buildActivity(TwoDimensionalCode.class, shown).setup().get();
		assertEquals(page, shadowOf(code.webview).getLastLoadedUrl());
	}

	@Test
	public void pictureWithoutACodeSaysSo() throws Exception {
		// The toast and the absence of a started screen are checked right after pick, without any
		// wait.
		TwoDimensionalCodeSelect activity = pick(1, picture(null));
		assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void pictureOfAClassCodeLooksTheClassUp() throws Exception {
		// Scan type 3 looks the code up on the server, so the test waits for a started activity
		// before it reads the class id, teacher and code.
		final TwoDimensionalCodeSelect activity = pick(3, picture("GY301A"));
		StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(JoinClassInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(301L, info.getLongExtra("classId", 0));
		assertEquals("王老师", info.getStringExtra("teacherName"));
		assertEquals("GY301A", info.getStringExtra("classCode"));
	}

	@Test
	public void closedClassCodeOpensTheClosedNotice() throws Exception {
		// The server's data for this code leads to CodeClosedActivity instead of the class info
		// screen.
		final TwoDimensionalCodeSelect activity = pick(3, picture("GY302B"));
		StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(CodeClosedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
