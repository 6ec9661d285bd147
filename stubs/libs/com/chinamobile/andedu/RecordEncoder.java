/*
 * Stand-in for a class of the China Mobile user-behaviour SDK (com.chinamobile.andedu) that the
 * tree lacks and no registry serves: the records kept on the phone until they are sent are
 * DES-encrypted (DesCipher) with a key of this app's own.
 */
package com.chinamobile.andedu;

class RecordEncoder {
	private static final String KEY = "edupxprs";

	static String encode(String record) throws Exception {
		return DesCipher.encrypt(record, KEY);
	}

	static String decode(String stored) throws Exception {
		return DesCipher.decrypt(stored, KEY);
	}
}
