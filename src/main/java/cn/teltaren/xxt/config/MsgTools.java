/*
 * Maps message-manager categories to numeric codes stored as Strings, so they compare with equals
 * rather than ==, and they are not interchangeable with MsgSendType's int codes.
 */
package cn.teltaren.xxt.config;

/**
 * 消息管理器--消息类型文件配置
 *
*/
public final class MsgTools {
	public final static String msgtools_zuoye="2";//作业
	public final static String msgtools_duanxin="5";//短信
	public final static String msgtools_zixun="6";//资讯
	public final static String msgtools_huati="7";//话题
	public final static String msgtools_huodong="8";//活动
	public final static String msgtools_liaotian="9";//聊天
	public final static String msgtools_hexiaoyuanxinwen="10";//和校园新闻
	public final static String msgtools_pinganexiao="11";//平安校园
	public final static String msgtools_laoshishuo="15";//班圈老师说
	public final static String msgtools_system="28";//通知

}
