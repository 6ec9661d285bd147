/*
 * Names every command code as a String constant whose value is the decimal digits of its own name,
 * so CMD_10001 holds "10001" and CMD_100121411 holds "100121411". Field names in one class are
 * unique and each value copies its name, so no two constants here share a value. Values run from
 * five to nine digits and are listed in neither numeric nor string order. A code should therefore
 * be reached through its constant, never by its place in the list or by adding to another code.
 */
package cn.teltaren.xxt.config;

/**
 * Every field is a public static final String set from a literal, so each is a compile-time
 * constant that the compiler copies into any class reading it; a changed value reaches a caller
 * only after that caller is recompiled. Literals are interned, so == happens to work between two
 * of these constants, but a code read from a response or built at run time must be compared with
 * equals.
 */
public class CMDHelper {

	// 常规用户登录
	public static final String CMD_10001 = "10001";

	// 用户登出
	public static final String CMD_10002 = "10002";

	// 查询联系人信息
	public static final String CMD_10003 = "10003";

	// 获得公告
	public static final String CMD_10004 = "10004";

	// 获取最近公告数量
	public static final String CMD_10005 = "10005";

	// 设置接收公告
	public static final String CMD_10006 = "10006";

	// 获取用户身份与权限
	public static final String CMD_10007 = "10007";

	// 查询业务专区
	public static final String CMD_10008 = "10008";

	// 获取院校列表
	public static final String CMD_10009 = "10009";

	// 修改学校
	public static final String CMD_10010 = "10010";

	// 获得最新版本信息
	public static final String CMD_10011 = "10011";

	// 发送手机验证码
	public static final String CMD_10012 = "10012";

	// 校验手机验证码
	public static final String CMD_10013 = "10013";

	// 根据自动回复关键字获取消息内容
	public static final String CMD_10014 = "10014";

	// 获取当前用户接收的消息联系人
	public static final String CMD_10015 = "10015";

	// 获取当前用户收到的未读消息数量
	public static final String CMD_10016 = "10016";

	// 基于联系人查询消息列表
	public static final String CMD_10017 = "10017";

	// 阅读消息
	public static final String CMD_10018 = "10018";

	// 根据消息ID获得消息详情
	public static final String CMD_10019 = "10019";

	// 基于学期查询成绩列表
	public static final String CMD_10021 = "10021";

	// 获取通讯录列表
	public static final String CMD_10022 = "10022";

	// 获取默认头像
	public static final String CMD_10023 = "10023";

	// 修改密码
	public static final String CMD_10024 = "10024";

	// 上传头像
	public static final String CMD_10025 = "10025";

	// 创建群组
	public static final String CMD_10026 = "10026";

	// 删除群组
	public static final String CMD_10027 = "10027";

	// 订阅群组
	public static final String CMD_10028 = "10028";

	// 获取消息
	public static final String CMD_10029 = "10029";

	// 获取滚动播出消息
	public static final String CMD_10041 = "10041";

	// 获取学校新闻
	public static final String CMD_10042 = "10042";

	// 获取通知公告
	public static final String CMD_10043 = "10043";

	// 获取考试通知
	public static final String CMD_10044 = "10044";

	// 获取成绩发布
	public static final String CMD_10045 = "10045";

	// 获取学校活动
	public static final String CMD_10046 = "10046";

	// 获取新闻列表
	public static final String CMD_10047 = "10047";

	// 获得通知与公告列表
	public static final String CMD_10048 = "10048";

	// 获取考试通知或成绩列表
	public static final String CMD_10049 = "10049";

	// 获取成长记录
	public static final String CMD_10051 = "10051";

	// 获取作业(待办，明日预览，课后)
	public static final String CMD_10052 = "10052";

	// 获取作业列表
	public static final String CMD_10053 = "10053";

	/**
	 * Holds "10054"; it sits between the homework-list and tomorrow-preview codes, and nothing in
	 * this class ties it to either of them.
	 */
	public static final String CMD_10054 = "10054";

	// 获取明日预览
	public static final String CMD_10055 = "10055";

	// 获取课后作业
	public static final String CMD_10056 = "10056";

	// 获取系统功能列表
	public static final String CMD_10057 = "10057";

	// 模拟登陆
	public static final String CMD_10058 = "10058";

	// 验证码登陆
	public static final String CMD_10059 = "10059";

	// 获取短信提醒
	public static final String CMD_10061 = "10061";

	// 获取考试提醒
	public static final String CMD_10062 = "10062";

	// 获取成绩提醒
	public static final String CMD_10063 = "10063";

	// 获取亲视频提醒
	public static final String CMD_10064 = "10064";

	// 获取api列表
	public static final String CMD_10065 = "10065";

	// 获取通讯录发送人员列表
	public static final String CMD_10066 = "10066";

	/**
	 * The codes from here to CMD_10079 carry only their digits; the sequence jumps from 10069 to
	 * 10071 and from 10076 to 10078, so no constant holds 10070 or 10077, and code cannot reach
	 * the next command by adding one.
	 */
	public static final String CMD_10067 = "10067";
	public static final String CMD_10068 = "10068";
	public static final String CMD_10069 = "10069";
	public static final String CMD_10071 = "10071";
	public static final String CMD_10072 = "10072";
	public static final String CMD_10073 = "10073";
	public static final String CMD_10074 = "10074";
	public static final String CMD_10075 = "10075";
	public static final String CMD_10076 = "10076";
	public static final String CMD_10078 = "10078";
	public static final String CMD_10079 = "10079";

	// 密码验证
	public static final String CMD_10084 = "10084";

	// 推送设置
	public static final String CMD_10085 = "10085";

	/**
	 * 根据消息编号读取该消息的接受者
	 */
	public static final String CMD_10086 = "10086";

	/**
	 * 根据消息编号读取该消息的接受者数量
	 */
	public static final String CMD_100861 = "100861";

	// 可信接口登录
	public static final String CMD_10087 = "10087";

	// 提取获取加V申请未读数量
	public static final String CMD_10088 = "10088";

	// 读取加V申请列表
	public static final String CMD_10089 = "10089";

	// 申请加V
	public static final String CMD_10090 = "10090";

	// 处理加V申请
	public static final String CMD_10091 = "10091";

	// 获取考试之星详情
	public static final String CMD_10092 = "10092";

	// 本客户端首次启动调用该命令，发送字符串”activated”
	public static final String CMD_10093 = "10093";

	// 预览文章
	public static final String CMD_10094 = "10094";

	// 解绑接口
	public static final String CMD_10095 = "10095";

	// 获取最近交互或我的CP
	public static final String CMD_10096 = "10096";

	// 获取评语
	public static final String CMD_10097 = "10097";

	// 获取家长会计划
	public static final String CMD_10098 = "10098";

	// V课对接专用登录
	public static final String CMD_10099 = "10099";

	// 获取验证码
	public static final String CMD_11001 = "11001";

	// 验证验证码，本命令为接受XXT服务器端口返回值
	public static final String CMD_11002 = "11002";

	// 获取商品列表
	public static final String CMD_11003 = "11003";

	// 订购短信商品，本命令XXT返回值
	public static final String CMD_11004 = "11004";

	// 交易异步提醒。本命令由XXT发起，返回值为本客户端成功接到TopUp消息
	public static final String CMD_11005 = "11005";

	// 获取剩余余额
	public static final String CMD_11006 = "11006";

	// 解决第一次进入云校通，需要验证是否实名认证
	public static final String CMD_100510 = "100510";
	// 获取资金帐户/信息查询/开通状态/卡状态查询接口
	public static final String CMD_100511 = "100511";
	// 一卡通注册/取消一卡通
	public static final String CMD_100512 = "100512";
	// 校园平台卡余额查询
	public static final String CMD_100513 = "100513";
	// 校园平台卡直接转账(点对点转账，不需要发送验证码)
	public static final String CMD_100514 = "100514";

	// 查询开通白名单
	public static final String CMD_1100510 = "1100510";

	// 查询话费交易记录
	public static final String CMD_1100511 = "1100511";

	// 云账单增加判断验证码接口
	public static final String CMD_1100512 = "1100512";

	/**
	 * Six-digit codes from here on share their first five digits with shorter codes above:
	 * "100011" begins with "10001", the login code. A startsWith test would confuse the two.
	 * Sorted as strings, "100011" comes before "10002", although as a number 100011 is far larger
	 * than 10002, so match whole values with equals.
	 */
	public static final String CMD_100011 = "100011";
	public static final String CMD_100012 = "100012";
	public static final String CMD_100013 = "100013";
	public static final String CMD_100014 = "100014";
	public static final String CMD_100015 = "100015";
	public static final String CMD_100016 = "100016";
	public static final String CMD_100017 = "100017";
	public static final String CMD_100018 = "100018";
	public static final String CMD_100019 = "100019";
	/**
	 * CMD_100020 sits between 100019 and 100021, so the run 100011 to 100032 is an unbroken
	 * numeric sequence of twenty-two values.
	 */
	public static final String CMD_100020 = "100020";
	public static final String CMD_100021 = "100021";
	public static final String CMD_100022 = "100022";
	public static final String CMD_100023 = "100023";
	public static final String CMD_100024 = "100024";
	public static final String CMD_100025 = "100025";
	public static final String CMD_100026 = "100026";
	public static final String CMD_100027 = "100027";
	public static final String CMD_100028 = "100028";
	public static final String CMD_100029 = "100029";
	public static final String CMD_100030 = "100030";
	public static final String CMD_100031 = "100031";
	public static final String CMD_100032 = "100032";
	/**
	 * The run 100104 to 100109 continues on the next lines with seven-digit codes, not with
	 * 100110, so this block is not a numeric range.
	 */
	public static final String CMD_100104 = "100104";
	public static final String CMD_100105 = "100105";
	public static final String CMD_100106 = "100106";
	/**
	 * CommanConstantSet names three type values for this code: 1 for all receivers, 2 for
	 * unreplied receivers and 3 for drafts waiting to be sent.
	 */
	public static final String CMD_100107 = "100107";
	public static final String CMD_100108 = "100108";
	public static final String CMD_100109 = "100109";
	/**
	 * Seven digits: as an int, 1001010 is about ten times 100111 two lines below, so the listing
	 * order here is neither numeric nor grouped by digit count.
	 */
	public static final String CMD_1001010 = "1001010";
	public static final String CMD_1001011 = "1001011";
	public static final String CMD_1001012 = "1001012";
	public static final String CMD_100111 = "100111";
	/**
	 * The run 1001110 to 1001117 is eight consecutive seven-digit values, and each begins with
	 * "100111", the value on the line above.
	 */
	public static final String CMD_1001110 = "1001110";
	public static final String CMD_1001111 = "1001111";
	public static final String CMD_1001112 = "1001112";
	public static final String CMD_1001113 = "1001113";
	public static final String CMD_1001114 = "1001114";
	public static final String CMD_1001115 = "1001115";
	public static final String CMD_1001116 = "1001116";
	public static final String CMD_1001117 = "1001117";
	public static final String CMD_100112 = "100112";
	public static final String CMD_100113 = "100113";
	public static final String CMD_100114 = "100114";
	public static final String CMD_100115 = "100115";
	public static final String CMD_100116 = "100116";
	public static final String CMD_100117 = "100117";
	public static final String CMD_100118 = "100118";
	public static final String CMD_100119 = "100119";
	/**
	 * A prefix test on "100121" matches this constant, the eight seven-digit codes 1001211 to
	 * 1001218 after it, and CMD_100121411 as well, so only an exact comparison tells them apart.
	 */
	public static final String CMD_100121 = "100121";
	public static final String CMD_1001211 = "1001211";
	public static final String CMD_1001212 = "1001212";
	public static final String CMD_1001213 = "1001213";
	public static final String CMD_1001214 = "1001214";
	/**
	 * The longest value here, at nine digits; Integer.parseInt gives 100121411, well under
	 * Integer.MAX_VALUE of 2147483647, so every code in this class fits in an int, and none begins
	 * with a zero that parsing would drop.
	 */
	public static final String CMD_100121411 = "100121411";
	public static final String CMD_1001215 = "1001215";
	public static final String CMD_1001216 = "1001216";
	public static final String CMD_1001217 = "1001217";
	public static final String CMD_1001218 = "1001218";
	public static final String CMD_100122 = "100122";
	public static final String CMD_100123 = "100123";
	public static final String CMD_100124 = "100124";
	public static final String CMD_100125 = "100125";
	public static final String CMD_100126 = "100126";
	public static final String CMD_100127 = "100127";
	public static final String CMD_100128 = "100128";
	public static final String CMD_100129 = "100129";
	/**
	 * Stands alone between 100129 and 100151; the codes 100151 to 100154 that follow form a run of
	 * four.
	 */
	public static final String CMD_100141 = "100141";
	public static final String CMD_100151 = "100151";
	public static final String CMD_100152 = "100152";
	public static final String CMD_100153 = "100153";
	public static final String CMD_100154 = "100154";
	/**
	 * The sixteen codes 100210 to 100225 run without a gap.
	 */
	public static final String CMD_100210 = "100210";
	public static final String CMD_100211 = "100211";
	public static final String CMD_100212 = "100212";
	public static final String CMD_100213 = "100213";
	public static final String CMD_100214 = "100214";
	public static final String CMD_100215 = "100215";
	public static final String CMD_100216 = "100216";
	public static final String CMD_100217 = "100217";
	public static final String CMD_100218 = "100218";
	public static final String CMD_100219 = "100219";
	public static final String CMD_100220 = "100220";
	public static final String CMD_100221 = "100221";
	public static final String CMD_100222 = "100222";
	public static final String CMD_100223 = "100223";
	public static final String CMD_100224 = "100224";
	public static final String CMD_100225 = "100225";
	/**
	 * Ten consecutive codes, 100410 to 100419; the next block starts at 100610.
	 */
	public static final String CMD_100410 = "100410";
	public static final String CMD_100411 = "100411";
	public static final String CMD_100412 = "100412";
	public static final String CMD_100413 = "100413";
	public static final String CMD_100414 = "100414";
	public static final String CMD_100415 = "100415";
	public static final String CMD_100416 = "100416";
	public static final String CMD_100417 = "100417";
	public static final String CMD_100418 = "100418";
	public static final String CMD_100419 = "100419";
	/**
	 * Nineteen consecutive codes, 100610 to 100628.
	 */
	public static final String CMD_100610 = "100610";
	public static final String CMD_100611 = "100611";
	public static final String CMD_100612 = "100612";
	public static final String CMD_100613 = "100613";
	public static final String CMD_100614 = "100614";
	public static final String CMD_100615 = "100615";
	public static final String CMD_100616 = "100616";
	public static final String CMD_100617 = "100617";
	public static final String CMD_100618 = "100618";
	public static final String CMD_100619 = "100619";
	public static final String CMD_100620 = "100620";
	public static final String CMD_100621 = "100621";
	public static final String CMD_100622 = "100622";
	public static final String CMD_100623 = "100623";
	public static final String CMD_100624 = "100624";
	public static final String CMD_100625 = "100625";
	public static final String CMD_100626 = "100626";
	public static final String CMD_100627 = "100627";
	public static final String CMD_100628 = "100628";
	/**
	 * Eighteen consecutive codes, 100710 to 100727.
	 */
	public static final String CMD_100710 = "100710";
	public static final String CMD_100711 = "100711";
	public static final String CMD_100712 = "100712";
	public static final String CMD_100713 = "100713";
	public static final String CMD_100714 = "100714";
	public static final String CMD_100715 = "100715";
	public static final String CMD_100716 = "100716";
	public static final String CMD_100717 = "100717";
	public static final String CMD_100718 = "100718";
	public static final String CMD_100719 = "100719";
	public static final String CMD_100720 = "100720";
	public static final String CMD_100721 = "100721";
	public static final String CMD_100722 = "100722";
	public static final String CMD_100723 = "100723";
	public static final String CMD_100724 = "100724";
	public static final String CMD_100725 = "100725";
	public static final String CMD_100726 = "100726";
	public static final String CMD_100727 = "100727";
	/**
	 * This block has gaps: it runs 100810 to 100814, then 100820, then 100822 to 100824, then
	 * 100830.
	 */
	public static final String CMD_100810 = "100810";
	public static final String CMD_100811 = "100811";
	public static final String CMD_100812 = "100812";
	public static final String CMD_100813 = "100813";
	public static final String CMD_100814 = "100814";
	public static final String CMD_100820 = "100820";
	public static final String CMD_100822 = "100822";
	public static final String CMD_100823 = "100823";
	public static final String CMD_100824 = "100824";
	public static final String CMD_100830 = "100830";
	/**
	 * 100910 to 100914 are consecutive, and then 100921 stands alone.
	 */
	public static final String CMD_100910 = "100910";
	public static final String CMD_100911 = "100911";
	public static final String CMD_100912 = "100912";
	public static final String CMD_100913 = "100913";
	public static final String CMD_100914 = "100914";
	public static final String CMD_100921 = "100921";
	/**
	 * 110051 to 110059 each begin with "11005", the value of CMD_11005, followed by one more
	 * digit; as strings they are separate codes that only a prefix test would link to it.
	 */
	public static final String CMD_110051 = "110051";
	public static final String CMD_110052 = "110052";
	public static final String CMD_110053 = "110053";
	public static final String CMD_110054 = "110054";
	public static final String CMD_110055 = "110055";
	public static final String CMD_110056 = "110056";
	public static final String CMD_110057 = "110057";
	public static final String CMD_110058 = "110058";
	public static final String CMD_110059 = "110059";
	/**
	 * This five-digit group is declared after the six- and seven-digit codes, although 50001 is
	 * smaller than any of them; its values skip 50003 and 50011 to 50014.
	 */
	public static final String CMD_50001 = "50001";
	public static final String CMD_50002 = "50002";
	public static final String CMD_50004 = "50004";
	public static final String CMD_50005 = "50005";
	public static final String CMD_50006 = "50006";
	public static final String CMD_50007 = "50007";
	public static final String CMD_50008 = "50008";
	public static final String CMD_50009 = "50009";
	public static final String CMD_50010 = "50010";
	/**
	 * Ends the 50000 group at 50015. Values stay distinct only while a newly added code, like
	 * every code here, copies the digits of its own name.
	 */
	public static final String CMD_50015 = "50015";

}
