package cn.teltaren.xxt.config;

/** 
 * 广播集合
 *
 */
public final class ModuleBroadcastAction {
	/**
	 * Computed once at class load from the configured package name, trimmed, plus a dot. So
	 * ShareData's ConfigRead must be readable before this class is first touched. Constants built
	 * on VERSION are not compile-time constants and cannot be switch case labels; the plain
	 * literal ones below can. With a package name "pkg", MESSAGETIP becomes
	 * "pkg.cn.teltaren.module.controller.msg.tip". Actions without the prefix are the same string in
	 * every package, so senders and receivers must use identical text.
	 */
	public static final String VERSION = ShareData.getInstance().getConfigRead().getPkName().trim()+".";
	
	/** 收到新消息动作 */
	public static final String NEWMSG_NOTICE = "com.gd.new_msg";
	/** 收到新消息动作 */
	public static final String NEWMSG_GUANZHUNOTICE = "com.gd.new_msg2";
	/** 有新的关注 */
	public static final String NEW_FOCUS = "com.gd.new.focus";
	
	/** 收到新消息动作 */
	public static final String NEWMSG_HEB_NOTICE = "com.heb.new_msg";
	/** 收到新消息动作 */
	public static final String NEWMSG_GZ_NOTICE = "com.gz.new_msg";
	/** 收到新消息动作 */
	public static final String NEWMSG_JX_NOTICE = "com.jx.new_msg";
	/** 收到福建消息动作 */
	public static final String NEWMSG_FJ_NOTICE = "com.fj.new_msg";
    /** 收到转学通知 */
    public static final String MSG_JX_TRANSFERSCHOOL = VERSION+"com.jx.msg_transferschool";
    /** 更新信息 */
    public static final String MSG_ZJ_UPDATEINFO = VERSION+"com.jx.msg_updateinfo";
    /** 更新动态 */
    public static final String UPDATE_DYNAMICUI = "com.update.dyamic";
    /** 教学圈有人回复我 */
    public static final String NEWMSG_ZJ_JXQREPLYMY = "JXQReplyMy";
    /** 校群有人回复我 */
    public static final String NEWMSG_ZJ_XQQREPLYMY = "XQQReplyMy";
    /** 班级动态 */
    public static final String NEWMSG_ZJ_CLASSDYNAMIC = "ClassDynamic";
    /** 学校动态 */
    public static final String NEWMSG_ZJ_SCHOOLDYNAMIC = "SchoolDynamic";
    /** 通告收到新消息 */
    public static final String NEWMSG_ZJ_NOTICE = "com.zj.new_msg";
    /** 浙江  更新提醒 */
    public static final String UPDATE_NEWMSG_ZJ = "update_pot";

	/** 消息列表tip */
	public static final String MESSAGETIP = VERSION +"cn.teltaren.module.controller.msg.tip";
	/** 消息数据库更新 */
	public static final String MESSAGEDBCHANGET = VERSION +"cn.teltaren.module.controller.msg.db.change";
	/** 主题控制器发送消息 */
	public static final String MESSAGETNOTICE = VERSION +"cn.teltaren.module.controller.msg.notice";
	
	/** 新消息插入通知 */
	public static final String MESSAGEINSERT = VERSION +"cn.teltaren.module.controller.msg.insert";
	
	/** 校园数据更新 */
	public static final String UPDATE_XIAOYUAN_DATA = VERSION +"cn.teltaren.xxt.updatedata.xiaoyuan";
	/**
	 * Differs from UPDATE_XIAOYUAN_DATA only by the trailing "2". Receivers registered for one
	 * action do not get broadcasts sent with the other.
	 */
	public static final String UPDATE_XIAOYUAN_DATA_FROM_XIAOYUAN = VERSION +"cn.teltaren.xxt.updatedata.xiaoyuan2";
	
	/** 通信录更新了数据 */
	public static final String UPDATE_CONTACTS_DATA = VERSION +"cn.teltaren.xxt.updatedata.contacts";
	
	/** 校园 有新消息*/
	public static final String NEW_MSG_XIAOYUAN = VERSION +"cn.teltaren.xxt.xiaoyuan.newmsg";
	
	/** 校园 收到新消息 更新UI*/
	public static final String UPDATE_UI_XIAOYUAN = VERSION +"cn.teltaren.xxt.xiaoyuan.updateUI";
	
	/** 停止统计服务 */
	public static final String STOPTONGJI = VERSION +"cn.teltaren.xxt.stop.tongji";
	/** 启动统计服务 */
	public static final String STARTTONGJI = VERSION +"cn.teltaren.xxt.start.tongji";
	/** 停止下载服务 */
	public static final String STOPSERVICE = VERSION +"cn.teltaren.xxt.stop.downloadservice";
	
	/** 问卷调查刷新 */
	public static final String UPDATE_QUESTION = "cn.teltaren.xxt.refresh.questionna";
	/** 重启MQTT */
	public static final String RESTART_MQTT = "cn.teltaren.xxt.guangdong.restartmqtt";
	
	/** 刷新作业 */
	public static final String REFRESH_HOMEWORK = "cn.teltaren.xxt.hw.refresh";
	/** 刷新作业评论 */
	public static final String REFRESH_HOMEWORK_COMMENT = "cn.teltaren.xxt.hw.refresh_comment";
	/** 关闭MainActivity */
	public static final String FINISHMAINACTIVITY = "cn.teltaren.xxt.finishmainactivity";
	/** 点击消息刷新头部 */
	public static final String HEADERCLICK = "cn.teltaren.xxt.headerclick";
	
}
