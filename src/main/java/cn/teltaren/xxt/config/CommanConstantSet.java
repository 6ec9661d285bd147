/*
 * Holds shared ints and string keys: a count limit of 250, refresh direction, online state, user
 * types and levels, reply and draft states, server response field names, CP order and display
 * types, group kinds and OA flags. Each is a public static final compile-time constant, so callers
 * get a copy of its value at compile time and see a change only after they are recompiled. Small
 * numbers such as 1 to 5 recur across these sets with different meanings, so a value has to be
 * read together with the set it came from.
 */
package cn.teltaren.xxt.config;

/**
 * 通用常量
 */
public class CommanConstantSet {

	/**
	 * 群发消息的最大收件人数
	 */
	public static final int MAX_COUNT = 250;

	/**
	 * 获取数据的类型
	 */

	/**
	 * 下拉刷新数据
	 */
	public static final int PULL_DOWN_REFRESH = 1;
	/**
	 * 上拉加载更多的数据
	 */
	public static final int PULL_UP_MORE = 2;

	/**
	 * 用户在线的状态
	 */
	public static final int XXT_USER_ONLINE = 1;
	/**
	 * 用户离线状态
	 */
	public static final int XXT_USER_OFFLINE = 2;

	/**
	 * 用户类型 XXT_USER_TYPE_TEACHER = 1； XXT_USER_TYPE_PARENT = 2；
	 * XXT_USER_TYPE_STUDENT = 3； XXT_USER_TYPE_VISITOR = 4；
	 */

	public static final int XXT_USER_TYPE_TEACHER = 1;
	/**
	 * Teacher 1, parent 2 and student 3 carry the same numbers as AppNode's
	 * USER_TYPE_TEACHER_NUMBER, USER_TYPE_PARENT_NUMBER and USER_TYPE_STUDENT_NUMBER.
	 */
	public static final int XXT_USER_TYPE_PARENT = 2;
	public static final int XXT_USER_TYPE_STUDENT = 3;
	public static final int XXT_USER_TYPE_VISITOR = 4;
	/**
	 * 112 lies well outside the run of 1 to 4 above, so code that treats user types as a small
	 * contiguous range will not see it.
	 */
	public static final int XXT_USER_TYPE_TOURIST = 112;

	/**
	 * 用户拥有的资源等级 XXT_USER_LEVEL_TOURIST = 0；
	 */

	public static final int XXT_USER_LEVEL_TOURIST = 0;

	/**
	 * 错误的ID标识(无效的图片资源ID)
	 */
	public static final int EMPTY_DATA_ID = -99999;

	/**
	 * 消息已回复
	 */
	public static final int MSG_NOTIFY_RESPONSED = 1;
	/**
	 * 消息未回复
	 */
	public static final int MSG_NOTIFY_UNRESPONSED = 0;

	/**
	 * 已接受者
	 */
	public static final int SENDED_MSG_NOTIFY = 2;
	/**
	 * 将要发送的草稿
	 */
	public static final int WAIT_TO_SEND_MSG_NOTIFY = 4;

	/**
	 * 草稿
	 */
	public static final int DRAFT_MSG_NOTIFY = 5;
	/**
	 * 发送给老师(我发出的)
	 */
	public static final int TEACHER_MSG_NOTIFY = 3;
	/**
	 * 接受到的消息(给我的消息)
	 */
	public static final int RECEVICED_MSG_NOTIFY = 1;

	/**
	 * 来自于消息详情接收者
	 */
	public static final int FROM_MSG_NOTIFY = 1;

	/**
	 * 来自于消息回复者
	 */
	public static final int FROM_MSG_CTD = 2;

	/**
	 * 来自于发送消息
	 */
	public static final int FROM_MSG_SEND = 3;

	/**
	 * 服务器返回的cmd
	 */
	public static final String SERVER_RESPONCE_CMD = "cmd";
	/**
	 * 服务器返回的状态码
	 */
	public static final String SERVER_RESPONCE_STATE = "state";
	/**
	 * 服务器返回的消息类型码
	 */
	public static final String SERVER_RESPONCE_MSG = "msg";
	/**
	 * 服务器时间
	 */
	public static final String SERVER_RESPONCE_DT = "dt";
	/**
	 * 消息体内容
	 */
	public static final String SERVER_RESPONCE_CONTENT_MSG = "contentMsg";
	/**
	 * 业务名称
	 */
	public static final String SERVER_RESPONCE_BUSINESSNAME = "businessName";
	/**
	 * 业务类型
	 */
	public static final String SERVER_RESPONCE_BUSINESSTYPE = "businessType";
	/**
	 * 有效期
	 */
	public static final String SERVER_RESPONCE_EXPIREDATE = "expireDate";
	/**
	 * 是否为新的账号
	 */
	public static final String SERVER_RESPONCE_ISNEWACCOUNT = "isNewAccount";
	/**
	 * 从请求地址API上返回的状态结果是成功与否 XXT_CMD_STATE_SUCCESS = 1 成功；
	 * XXT_CMD_STATE_ACCOUNT_OR_PASSWORD_ERR = 2密码或帐号错误；
	 * XXT_CMD_STATE_LOGIN_TOO_FREQUENTLY = 3 登录太频繁；
	 * XXT_CMD_STATE_SESSION_ERR = 4无效的会话连接；
	 */

	public static final int XXT_CMD_STATE_SUCCESS = 1;
	public static final int XXT_CMD_STATE_ACCOUNT_OR_PASSWORD_ERR = 2;
	public static final int XXT_CMD_STATE_LOGIN_TOO_FREQUENTLY = 3;
	public static final int XXT_CMD_STATE_SESSION_ERR = 4;

	/**
	 * 102 is far from the states 1 to 4 above and is not listed in their doc comment, so a range
	 * test over those states does not cover it.
	 */
	public static final int XXT_CMD_STATE_SENSITIVE = 102;

	/**
	 * 当前是否在云账单秒查功能了
	 */
	public static final String IS_CMCC = "is_cmcc";

	/**
	 * 是否处于极校号的状态 XXT_GD_USER_STATE_CONFIRMED = 17； XXT_GD_USER_STATE_CONFIRMING =
	 * 15； XXT_GD_USER_STATE_CONFIRM_REFUSED = 16；
	 */
	public static final int XXT_GD_USER_STATE_CONFIRMED = 17;
	/**
	 * In numeric order these are 15 for confirming, 16 for refused and 17 for confirmed, which
	 * differs from the order they are declared in.
	 */
	public static final int XXT_GD_USER_STATE_CONFIRMING = 15;
	public static final int XXT_GD_USER_STATE_CONFIRM_REFUSED = 16;
	/**
	 * 身份认证的状态码
	 */
	public static final String IS_IDENTIFYSTATE = "is_identifyState";

	/**
	 * 表示该用户是第一次安装该应用程序
	 */
	public static final String IS_FIRST_LOGIN = "is_first_login";

	// 查询业务专区

	// 广东类型 XXT_GD_USER_LEVEL_REGISTERED = 1 已注册用户；
	// XXT_GD_USER_LEVEL_BUSINESS = 2 业务用户；XXT_GD_USER_LEVEL_CP = 3；
	// XXT_GD_USER_LEVEL_AUTHENTICATED = 4认证用户；XXT_GD_USER_LEVEL_GRADUATE = 5；

	public static final int XXT_GD_USER_LEVEL_REGISTERED = 1;
	/**
	 * The GD, SD, JX and ZJ level sets reuse the same small numbers with different meanings: 2 is
	 * BUSINESS in GD but AUTHENTICATED in SD, and 4 is AUTHENTICATED in GD but CP in SD, so a
	 * level means something only together with its set.
	 */
	public static final int XXT_GD_USER_LEVEL_BUSINESS = 2;
	public static final int XXT_GD_USER_LEVEL_CP = 3;
	public static final int XXT_GD_USER_LEVEL_AUTHENTICATED = 4;
	public static final int XXT_GD_USER_LEVEL_GRADUATE = 5;

	// XXT_SD_USER_LEVEL_REGISTERED = 1 已注册用户；
	// XXT_SD_USER_LEVEL_AUTHENTICATED = 2认证用户；XXT_SD_USER_LEVEL_BUSINESS = 3
	// 业务用户；XXT_SD_USER_LEVEL_CP = 4；

	public static final int XXT_SD_USER_LEVEL_REGISTERED = 1;
	/**
	 * SD swaps GD's middle levels: authenticated is 2 and business is 3, and CP is 4 rather than
	 * 3.
	 */
	public static final int XXT_SD_USER_LEVEL_AUTHENTICATED = 2;
	public static final int XXT_SD_USER_LEVEL_BUSINESS = 3;
	public static final int XXT_SD_USER_LEVEL_CP = 4;

	// 江西类型 XXT_JX_USER_LEVEL_REGISTERED = 1 已注册用户；
	// XXT_JX_USER_LEVEL_BUSINESS = 2 业务用户；XXT_JX_USER_LEVEL_CP = 3；

	public static final int XXT_JX_USER_LEVEL_REGISTERED = 1;
	/**
	 * JX uses exactly GD's first three values: registered 1, business 2 and CP 3.
	 */
	public static final int XXT_JX_USER_LEVEL_BUSINESS = 2;
	public static final int XXT_JX_USER_LEVEL_CP = 3;

	// 浙江类型 XXT_ZJ_USER_LEVEL_REGISTERED = 1 已注册用户；
	// XXT_ZJ_USER_LEVEL_BUSINESS = 2 业务用户；XXT_ZJ_USER_LEVEL_CP = 3；

	public static final int XXT_ZJ_USER_LEVEL_REGISTERED = 1;
	/**
	 * ZJ uses the same three values as JX.
	 */
	public static final int XXT_ZJ_USER_LEVEL_BUSINESS = 2;
	public static final int XXT_ZJ_USER_LEVEL_CP = 3;

	// 年级
	/**
	 * 所有年级
	 */
	public static final int XXT_GRADE_ALL = 0;
	/**
	 * 幼儿园
	 */
	public static final int XXT_GRADE_KINDERGARTEN = 1;
	/**
	 * 小学
	 */
	public static final int XXT_GRADE_PRIMARY = 2;
	/**
	 * 中学
	 */
	public static final int XXT_GRADE_JUNIOR_MIDDLE = 3;
	/**
	 * 高中
	 */
	public static final int XXT_GRADE_HIGH = 4;

	// 订购状态

	public static final int XXT_CP_STATE_NO_ORDER = 0;// 未订购

	/**
	 * Together with NO_ORDER at 0, the first list forms one consecutive range from 0 to 4.
	 */
	public static final int XXT_CP_STATE_ORDERED = 1;// 已订购

	public static final int XXT_CP_STATE_ORDEREDING = 2;// 订购中

	public static final int XXT_CP_STATE_EXPERIENCE_PAY = 3;// 可体验并付费使用

	public static final int XXT_CP_STATE_EXPERIENCE_EXPIRED = 4;// 体验已过期

	/**
	 * The experience values 1, 2 and 3 reuse the numbers of ORDERED, ORDEREDING and
	 * EXPERIENCE_PAY, so a single field holding values from both lists also needs a way to tell
	 * which list applies.
	 */
	public static final int XXT_CP_STATE_EXPERIENCE_FREE = 1;// 首月体验期

	public static final int XXT_CP_STATE_EXPERIENCE_TIME_FREE = 2;// 限时体验

	public static final int XXT_CP_STATE_EXPERIENCE_ORDER_CONFIRMED = 3;// 体验订单已确认

	/**
	 * In this second list, 5 follows 3; the value 4 belongs to the first list, as
	 * EXPERIENCE_EXPIRED.
	 */
	public static final int XXT_CP_STATE_UNEXPERIENCE_ORDER_CONFIRMED = 5;// 不可体验订单已确认

	// CP展示类型
	/**
	 * H5页面链接
	 */
	public static final int XXT_CP_TYPE_H5_PAGE_LINK = 1;
	/**
	 * 问题反馈
	 */
	public static final int XXT_CP_TYPE_QUESTION_ANSWERING = 2;
	/**
	 * 调到系统浏览器
	 */
	public static final int XXT_CP_TYPE_SYSTEM_BROWSER = 3;
	/**
	 * 图标插件
	 */
	public static final int XXT_CP_TYPE_ICON_PLUGIN = 4;
	/**
	 * 非图标插件,应用程序
	 */
	public static final int XXT_CP_TYPE_NO_ICON_PLUGIN_APP = 6;
	/**
	 * 非图标插件，系统调用
	 */
	public static final int XXT_CP_TYPE_NO_ICON_PLUGIN_SYSTEM = 5;
	/**
	 * 启动亲应用
	 */
	public static final int XXT_CP_TYPE_TELTAREN_APP = 7;
	/**
	 * 启动亲h5，不需要真实认证
	 */
	public static final int XXT_CP_TYPE_TELTAREN_H5 = 8;

	// 安全卫士解绑
	/**
	 * 绑定
	 */
	public static final int SECURITY_GUARD_TYPE_BINGING = 1;
	/**
	 * 绑定变更
	 */
	public static final int SECURITY_GUARD_TYPE_BING_CHANGE = 2;
	/**
	 * 绑定实名解绑,主账号
	 */
	public static final int SECURITY_GUARD_TYPE_BING_CANCEL = 3;

	/**
	 * 单科
	 */
	public static final int SCORE_SINGLE_SUBJECT = 1;

	/**
	 * 多科
	 */
	public static final int SCORE_MULTIPLE_SUBJECT = 2;

	/**
	 * 重要
	 */
	public static final int IMPORTANT = 2;
	/**
	 * 紧急
	 */
	public static final int URGENT = 3;
	/**
	 * 普通
	 */
	public static final int COMMON = 1;

	/**
	 * CMD_10096 最近交互的常量标识和我的CP的
	 */

	public static final int CMD_10096_TYPE_RECENT_CP = 1;

	/**
	 * These two values, 1 for recent interaction and 2 for my CP, match the two choices named in
	 * the comment on CMD_10096 in CMDHelper.
	 */
	public static final int CMD_10096_TYPE_MY_CP = 2;

	/**
	 * 群组的分类
	 */

	// 班级组
	public static final int GROUP_TYPE_CLASS = 20;
	// 老师组
	public static final int GROUP_TYPE_TEACHER = 1;
	// 学生组
	public static final int GROUP_TYPE_STUDENT = 3;
	// 家长组
	public static final int GROUP_TYPE_PARENT = 2;
	// 离校群发
	public static final int GROUP_TYPE_OFFCAMPUS = 4;
	// 可发送讨论组
	public static final int GROUP_TYPE_DISCUSSION = 21;
	// 全部
	public static final int GROUP_TYPE_PUBLIC = 22;
	// 短信群发
	public static final int GROUP_TYPE_SMS = 23;

	// 家委会
	public static final int GROUP_TYPE_PARENTCOMMITTEE = 24;

	/**
	 * CMD_100107 已回复消息的常量定义
	 */
	/**
	 * 所有收件人
	 */
	public static final int CMD_100107_TYPE_ALL_RECEIVER = 1;

	/**
	 * 未回复收件人
	 */
	public static final int CMD_100107_TYPE_UNRESPONSED = 2;

	/**
	 * 草稿收件人
	 */
	public static final int CMD_100107_TYPE_WAIT_TO_SEND = 3;

	/**
	 * A string key like IS_CMCC and IS_FIRST_LOGIN rather than a numeric code; its value is its
	 * own name in lower case.
	 */
	public static final String CHAT_RECORD_FRIEND = "chat_record_friend";

	// 用户角色是否可以使用ＯＡ功能
	/**
	 * 不可以使用OA
	 */
	public static final int ROLE_CAN_USE_OA_FALSE = 0;
	/**
	 * 可以使用OA
	 */
	public static final int ROLE_CAN_USE_OA_TRUE = 1;

	// 消息分类
	/**
	 * 普通群发消息
	 */
	public static final int MSG_NOTIFY_NOTITYPE_NORMAL = 1;
	/**
	 * OA办公消息
	 */
	public static final int MSG_NOTIFY_NOTITYPE_OA = 2;

}
