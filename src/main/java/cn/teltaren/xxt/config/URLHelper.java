/*
 * Holds the server endpoint addresses used by the client. The host comes from the configured
 * address in ShareData and is read once when the class loads. Most endpoints are built as ROOT_URL
 * plus the shared MOBILE_ADS prefix plus a feature suffix. Because all of this is fixed at class
 * load, a later change to the configured address does not change any of these strings.
 */
package cn.teltaren.xxt.config;

public class URLHelper {

	/**
	 * These two addresses are complete and fixed, so unlike the rest they do not depend on the
	 * configured host.
	 */
	public final static String GUANHONGDIANZHUURL="http://content.example/dock/gd_6/newestPushTime.do";
	public final static String GUANZHUURL="http://content.example/infomation/xxt/index.html";

	public static final String VERSION = "gz";

	/** 与服务器后台一致的密钥 */
	public static final String secretKey="REPLACE_WITH_SECRET_KEY";

	/** 帮助中心 */
	public static final String HELP_URL = "http://help.example/api/access/xxtCycle.do";

	/** 根域名 url地址 在 ShareData 里面*/
	private static String url = ShareData.getInstance().getConfigRead().getAddress();
	/**
	 * The scheme is added here, so the configured address is expected to hold only the host part.
	 * Any scheme already in it would be doubled.
	 */
	public static String ROOT_URL = "http://" + url;

	/** 加密base url */
	private static String MOBILE_ADS = "/mobile/pull/encrypt/gzxxt/";

	/**
	 * Each suffix builds on MOBILE_ADS. For example, this one becomes
	 * "/mobile/pull/encrypt/gzxxt/login", and ROOT_URL is put in front of it further down.
	 */
	private static String LOGIN_MOBILE = MOBILE_ADS + "login";

	private static String MSG_MOBILE = MOBILE_ADS + "messages";

	private static String CONTACTS_MOBILE = MOBILE_ADS + "contacts";

	private static String HOMESCHOOLE_MOBILE = MOBILE_ADS + "jxq";

	private static String CLASSALBUM_MOBILE = MOBILE_ADS + "albums";

	/**
	 * Unlike the other suffixes, this one is public, so callers can append it to another host.
	 */
	public static String HOME_MOBILE = MOBILE_ADS + "main";

	private static String FOUND_MOBILE = MOBILE_ADS + "cp";

	private static String CENTS_MOBILE = MOBILE_ADS + "cents";

	private static String ATTENDANCE_MOBILE = MOBILE_ADS + "attendance";
	
	private static String SCHOOL_NOITCE = MOBILE_ADS + "notice";

	private static String SHARE_DOC = MOBILE_ADS + "document";

	private static String SCHEDULE_MOBILE = MOBILE_ADS + "timetable";

	private static String ATTENTION_MOBILE = MOBILE_ADS + "attention";

	/**
	 * Static fields are initialized in textual order. The full URLs from here on must stay below
	 * ROOT_URL and the suffix they use, because the compiler rejects a forward reference by simple
	 * name.
	 */
	public static String LOGIN_URL = ROOT_URL + LOGIN_MOBILE;

	public static String MSG_URL = ROOT_URL + MSG_MOBILE;

	public static String CONTACTS_URL = ROOT_URL + CONTACTS_MOBILE;
	/**
	 * This one uses the "/mobile3" path root rather than MOBILE_ADS.
	 */
	public static String CONTACTS_CLASSCODE_URL = ROOT_URL + "/mobile3/pull/encrypt/combine/sys";

	public static String HOMESCHOOLE_URL = ROOT_URL + HOMESCHOOLE_MOBILE;

	public static String FOUND_URL = ROOT_URL + FOUND_MOBILE;

	public static String CENT_URL = ROOT_URL + CENTS_MOBILE;

	public static String ATTENDANCE_URL = ROOT_URL + ATTENDANCE_MOBILE;

	public static String SCHOOL_NOITCE_URL = ROOT_URL + SCHOOL_NOITCE;

	public static String SHARE_DOC_URL = ROOT_URL + SHARE_DOC;

	/**
	 * This is declared here, in the middle of the URL fields, and is still above its only use in
	 * PARENT_COMMITTEE_GROUP_URL, as the initialization order requires.
	 */
	private static String PARENT_COMMITTEE_GROUP = MOBILE_ADS + "committee";

	public static String SCHEDULE_URL = ROOT_URL + SCHEDULE_MOBILE;

	public static String ATTENTION_URL = ROOT_URL + ATTENTION_MOBILE;

	public static String PARENT_COMMITTEE_GROUP_URL = ROOT_URL
			+ PARENT_COMMITTEE_GROUP;

	public static String HOME_URL = ROOT_URL + HOME_MOBILE;

	/**
	 * This one uses its own "combineV2t" path instead of MOBILE_ADS.
	 */
	public static String HOMEFUJIAN_URL3 = ROOT_URL
			+ "/mobile/pull/encrypt/combineV2t/main";

	public static String CLASSALBUM_URL = ROOT_URL + CLASSALBUM_MOBILE;

	/**
	 * The upload path has no "encrypt" segment. It has no trailing slash, while SENDVOICE_URL on
	 * the same path has one, so anything appended to each one gives a different result.
	 */
	public static String SENDIMAGE_URL = ROOT_URL + "/mobile/pull/gzxxt/upload";

	/** 上传文件地址 */
	public static String SENDVOICE_URL = ROOT_URL + "/mobile/pull/gzxxt/upload/";


	
	// 其他业务地址
	public final static String BASE_URL=ROOT_URL+"/mobile/pull/encrypt/gzxxt/basedata";
	// 通道8接口
	public final static String OTHERS_URL=ROOT_URL+"/mobile/pull/encrypt/combineV2t/others";
	// 集合公共业务
	public final static String BUSINESS_URL=ROOT_URL+"/mobile/pull/encrypt/gzxxt/cp";
	// 通道4接口业务
	
	public final static String BUSINESS_OPEN_URL=ROOT_URL+"/mobile/pull/encrypt/login";
	// 课堂圈
	public final static String CLASSCIRCLE_URL=ROOT_URL+"/mobile/pull/encrypt/main";
	// 校讯通业务
	public final static String JX_BUSINESS_LIST_URL=ROOT_URL+"/mobile/pull/encrypt/cp";
	// 客服帮助
	public final static String KEFU_HELP_URL=ROOT_URL+MOBILE_ADS+"help";
	// 作业临时通道
	public final static String HOMEWORK_URL=ROOT_URL+"/mobile/pull/encrypt/gzxxt/homework";
	/** 通知 */
	public final static String NOTIFY_URL = ROOT_URL + "/mobile/pull/encrypt/gzxxt/notify";
	/** 获得首页模块url */
	public final static String MODULE_URL=ROOT_URL+"/mobile/pull/encrypt/combineV2t/modules";
	/** 从服务器获取统计信息 */
	public final static String STATISTICS_URL = ROOT_URL+MOBILE_ADS + "basedata";
	
	/** 获取成绩榜单 */
	public final static String SCORE_URL = ROOT_URL+"/mobile/pull/encrypt/score";
	
	/** 获取投票信息列表 */
	public final static String VOTE_URL = ROOT_URL+"/mobile/pull/encrypt/vote";
	
	/** 活动地址 */
	public static String HUODONG_URL = ROOT_URL + MOBILE_ADS+"popupitems/";
	
	/** 首页地址 */
	public static String HOMPAGE_URL = ROOT_URL+MOBILE_ADS+"homepage/";

}
