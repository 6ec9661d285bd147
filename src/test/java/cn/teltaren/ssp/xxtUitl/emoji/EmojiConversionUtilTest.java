/*
 * Checks that convertEmoji turns a text into a list of pieces: each plain text run stays a string,
 * and each bracketed face name becomes its own Spanned piece that carries one ImageSpan. A
 * bracketed name that is not a known face is left inside the text.
 */
package cn.teltaren.ssp.xxtUitl.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "[name]" in a text becomes the face's image, between the text pieces around it.
 */
@RunWith(RobolectricTestRunner.class)
public class EmojiConversionUtilTest {

	@Test
	public void namedFacesBecomeImagesBetweenTheTextPieces() {
		List<?> parts = EmojiConversionUtil.getInstace().convertEmoji("今天[微笑]完成了[鼓掌]");
		assertEquals(4, parts.size());
		assertEquals("今天", parts.get(0));
		assertEquals("完成了", parts.get(2));
		// Positions 1 and 3 hold the faces of "今天[微笑]完成了[鼓掌]", and each must carry exactly one
		// ImageSpan over its whole length.
		for (int i : new int[] { 1, 3 }) {
			Spanned face = (Spanned) parts.get(i);
			assertEquals(1, face.getSpans(0, face.length(), ImageSpan.class).length);
		}
		// Only the second face's text is checked for "036", which ties 鼓掌 to that entry.
		assertTrue(parts.get(3).toString().contains("036"));
	}

	@Test
	public void theTextAfterTheLastFaceIsKept() {
		List<?> parts = EmojiConversionUtil.getInstace().convertEmoji("今天[微笑]完成了");
		assertEquals(3, parts.size());
		assertEquals("完成了", parts.get(2));
	}

	@Test
	public void aTextWithoutFacesStaysWhole() {
		// With no face found, the whole input comes back as a single piece, brackets included.
		List<?> parts = EmojiConversionUtil.getInstace().convertEmoji("[不是表情]");
		assertEquals(1, parts.size());
		assertEquals("[不是表情]", parts.get(0));
	}
}
