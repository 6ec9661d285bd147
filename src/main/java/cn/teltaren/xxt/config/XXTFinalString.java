package cn.teltaren.xxt.config;

/**
 * Colours that tint the contact icons: the theme colour of each province's edition, and the grey
 * of a disabled button (a contact who does not use the app gets no in-app SMS).
 */
public class XXTFinalString {
	public static final int GUANGDONGRGB = 0xFF3184CA;
	public static final int ZHEJIANGRGB = 0xFF44A8DF;
	public static final int ENBLERGB = 0xFFB0B0B0;
}
