/*
 * Checks that SimpleCrypto and DesCipher decrypt what they encrypted. The argument order differs:
 * SimpleCrypto takes the seed first in both calls, while DesCipher.decrypt takes the encrypted
 * text before the key.
 */
package cn.teltaren.ssp.util.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.chinamobile.andedu.DesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SimpleCrypto and DesCipher give back what they encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class CipherRoundTripTest {

	@Test
	public void simpleCryptoRoundTrips() throws Exception {
		String encrypted = SimpleCrypto.encrypt("seed-2001", "作业已签字");
		// The encrypted text must differ from the input, so that a method returning its input
		// unchanged cannot pass.
		assertNotEquals("作业已签字", encrypted);
		assertEquals("作业已签字", SimpleCrypto.decrypt("seed-2001", encrypted));
	}

	@Test
	public void desCipherRoundTrips() throws Exception {
		String encrypted = DesCipher.encrypt("operArray", "12345678");
		assertEquals("operArray", DesCipher.decrypt(encrypted, "12345678"));
	}
}
