/*
 * Maps each screen to its activity name as a plain string, so code can refer to a screen by
 * constant instead of a literal. Most values equal the class-style name in the constant, with the
 * exceptions noted below.
 */
package cn.teltaren.xxt.config;

public class XXTActivityString {

	public  static final String MAINACTIVITY="MainActivity";
	public  static final String HOMESCHOOLACTIVITY="HomeSchooleRingActivity";
	public  static final String HOMEFUJIANACTIVITY="HomeFuJianActivity";
	/**
	 * The value is "BrowserActivity", not a name that matches the constant. Code that checks
	 * against this constant is matching the browser screen.
	 */
	public  static final String HOMEGUANZHUACTIVITY="BrowserActivity";
	public  static final String FOUNDACTIVITY="FoundActivity";
	public  static final String FOUNDNEWACITVITY="FoundNewActivity";
	public  static final String GROUPCONTACTSACTIVITY="GroupContactsActivity";
	public  static final String HUDONGMESACTIVITY="HuDongMsgActivity";
	public  static final String HOMESCHOOLMAINACTIVITY="HomeSchoolMainActivity";
	public  static final String ZJMAINHUDONGMSGACTIVITY="ZJMainHuDongMsgActivity";
	public  static final String SDHUDONGMESACTIVITY="SDHuDongMsgActivity";
	
	/**
	 * The value ends in upper-case "ACTIVITY", unlike the other values. A comparison must use this
	 * exact spelling.
	 */
	public  static final String GrowTreeACTIVITY="GrowTreeACTIVITY";
	 

	public  static final String GUANGADONGHUDONGMESACTIVITY="GuangdongHuDongMsgActivity";
	public  static final String JXHUDONGMESACTIVITY="JXHuDongMsgActivity";
	public  static final String JXSCRIPLISTACTIVITY="JXScripListActivity";
	public  static final String JXGUANZHUACTIVITY="JXGuanZhuActivity";
	 
	public  static final String HomeZheJiangActivity="HomeZheJiangActivity";
	
	public  static final String IMAGEPAGERACTIVITY="ImagePagerActivity";
	/**
	 * The constant name has the same spelling as its value.
	 */
	public  static final String EntryActivity="EntryActivity";

}
