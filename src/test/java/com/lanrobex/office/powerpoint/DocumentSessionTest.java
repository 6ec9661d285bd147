/*
 * Builds small zip files shaped like .pptx documents and runs each one through a DocumentSession,
 * waiting on the listener's latch. In the ready case the extracted picture is then loaded twice
 * through BitmapLoader to show the cache. The third test gives a file that the DocumentSession
 * constructor refuses.
 */
package com.lanrobex.office.powerpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.lanrobex.office.powerpoint.media.Media;
import com.lanrobex.office.powerpoint.media.file.FileMedia;
import com.lanrobex.office.powerpoint.model.SlideElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A document session extracts and converts a document on its two threads and tells its listener
 * when the document is ready or failed; BitmapLoader serves a loaded picture from its cache.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentSessionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The latch opens once, on ready or on failure; the fields are volatile because the session
	 * calls back on its own threads while the test thread reads them.
	 */
	private static final class Listener implements DocumentSessionStatusListener {
		final CountDownLatch done = new CountDownLatch(1);
		volatile boolean ready;
		volatile Exception failure;

		public void onSessionStarted() {
		}

		public void onSessionEnded() {
		}

		public void onDocumentReady() {
			ready = true;
			done.countDown();
		}

		public void onDocumentException(Exception e) {
			failure = e;
			done.countDown();
		}
	}

	private File pptx(String name, boolean withSlide) throws IOException {
		File file = tmp.newFile(name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			// With a slide, the zip holds slide1.xml and a 40x20 PNG under ppt/media; without one
			// it holds only docProps/app.xml, which the second test expects to fail.
			if (withSlide) {
				zip.putNextEntry(new ZipEntry("ppt/slides/slide1.xml"));
				zip.write("<p:sld/>".getBytes("UTF-8"));
				zip.putNextEntry(new ZipEntry("ppt/media/image1.png"));
				Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
				picture.eraseColor(0xff3366cc);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				picture.compress(Bitmap.CompressFormat.PNG, 100, png);
				zip.write(png.toByteArray());
			} else {
				zip.putNextEntry(new ZipEntry("docProps/app.xml"));
				zip.write("<Properties/>".getBytes("UTF-8"));
			}
		}
		return file;
	}

	private Listener run(File document) throws Exception {
		DocumentSession session = new DocumentSession(new PPTContext(document, tmp.newFolder()));
		Listener listener = new Listener();
		session.listener = listener;
		session.startSession();
		// Gives the session 10 s; endSession is reached only once the latch has opened.
		assertTrue("the session answers", listener.done.await(10, TimeUnit.SECONDS));
		session.endSession();
		return listener;
	}

	@Test
	public void aDocumentWithSlidesBecomesReadyAndItsPictureIsLoadedOnceThenFromTheCache() throws Exception {
		File document = pptx("lesson.pptx", true);
		Listener listener = run(document);
		assertTrue(listener.ready);

		// The picture is expected beside the document, in a folder named after it plus .parts,
		// with its zip path flattened: ppt/media/image1.png becomes ppt_media_image1.png.
		File picture = new File(document.getParentFile(), "lesson.pptx.parts/ppt_media_image1.png");
		assertTrue(picture.exists());
		BitmapLoader loader = new BitmapLoader();
		SlideElement element = new SlideElement();
		Media media = new FileMedia(picture, Media.Type.PNG);
		// Asking for 20x10 from the 40x20 picture gives width 20; a second call with the same
		// media, element and size must return the very same Bitmap object.
		Bitmap first = loader.loadScaledBitmap(media, element, 20, 10);
		assertNotNull(first);
		assertEquals(20, first.getWidth());
		assertSame(first, loader.loadScaledBitmap(media, element, 20, 10));
	}

	@Test
	public void aDocumentWithoutSlidesIsReportedAsFailed() throws Exception {
		Listener listener = run(pptx("empty.pptx", false));
		assertNotNull(listener.failure);
	}

	@Test
	public void aKindTheLibraryCannotReadIsRefusedWhenTheSessionOpens() throws Exception {
		// Three arbitrary bytes under a .ppt name; the constructor must throw an IOException whose
		// message is entry 103 of PPTContext.Messages.
		File ppt = tmp.newFile("old.ppt");
		Files.write(ppt.toPath(), new byte[] { 1, 2, 3 });
		try {
			new DocumentSession(new PPTContext(ppt, tmp.newFolder()));
			fail();
		} catch (IOException e) {
			assertEquals(new PPTContext.Messages().getMessage(103), e.getMessage());
		}
	}
}
