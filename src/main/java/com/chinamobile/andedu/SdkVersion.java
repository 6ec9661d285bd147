/*
 * Holds the SDK version name as one compile-time string constant.
 */
package com.chinamobile.andedu;

public class SdkVersion {

	public static final String VERSION_NAME = "1.0.1";
}
