/*
 * Checks that DesCipher.encrypt changes the text, returns it all upper case, and that decrypt
 * gives back the exact input, non-ASCII letter included.
 */
package cn.daltevex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class DesCipherTest {

	@Test
	public void storedPasswordComesBackAsTyped() {
		String stored = DesCipher.encrypt("YOUR_CIPHER_KEY", "pässwort-123");
		assertNotEquals("pässwort-123", stored);
		assertEquals(stored.toUpperCase(), stored);
		assertEquals("pässwort-123", DesCipher.decrypt("YOUR_CIPHER_KEY", stored));
	}
}
