/*
 * Holds the integer codes that tag a message: its send type (msgtype_*), how it is displayed
 * (messagetype_*), its sub-type (subsendtype_*), the click and transfer sub-types, and a new-focus
 * action string. All are compile-time constants, so Java inlines them into callers and they can
 * serve as switch case labels; changing a value means every user must be recompiled. The groups
 * overlap in value (20 is both msgtype_groupclass and messagetype_homework), so a number only has
 * meaning together with the field it was read from.
 */
package cn.teltaren.xxt.config;

public final class MsgSendType {

    /**
     * Holds the same text as ModuleBroadcastAction.NEW_FOCUS, so the two compare equal; editing
     * one without the other makes them differ.
     */
    public static final String NEW_FOCUS = "com.gd.new.focus";

    //数据类型
    public static final int msgtype_groupzero = 0;//没有
    /**
     * Send-type codes are not in numeric order, and values such as 2, 19, 23, 25 and 31 to 39 have
     * no constant here.
     */
    public static final int msgtype_danliao = 1;//单聊
    public static final int msgtype_duanxin = 4;//短信
    public static final int msgtype_zuoye = 5;//作业
    public static final int msgtype_qunliao = 3;//群聊
    public static final int msgtype_publiccount = 6;//公共账号
    public static final int msgtype_chenji = 9;//成绩
    public static final int msgtype_xinwen = 12;//新闻
    public static final int msgtype_toupiao = 16;//投票
    public static final int msgtype_gongxiang = 14;//群组文件-分享(包含群组中的图片，声音，视频，文档，文件)
    public static final int msgtype_huodong = 7;//活动
    public static final int msgtype_kaoqing = 8;//考勤
    public static final int msgtype_gonggao = 11;//公告
    public static final int msgtype_shipu = 17;//食谱
    public static final int msgtype_camera = 10;//摄像头
    public static final int msgtype_pinganexiao = 13;//平安校园
    public static final int msgtype_banquanreply = 18;//班圈回复消息类型 
    public static final int msgtype_banquantongdai = 15;//班圈通带 
    /**
     * msgtype_kefuzixun below also has the value 20, so a message of type 20 matches either name
     * and the two cannot both be case labels in one switch.
     */
    public static final int msgtype_groupclass = 20;//班级内部组,发起私聊 
    public static final int msgtype_groupdefineclass = 21;//班级自定义组,发起群聊 
    public static final int msgtype_groupparentaccount = 24;//家长端群组消息
    /**
     * msgtype_functioncmd below is also 22, so a send type of 22 reads as either name.
     */
    public static final int msgtype_grouppublicaccount = 22;//公众账号
    /** 推送到家长端 的群组聊天内容 (类型) */
    public static final int msgtype_cp = 26;
    /**医保相关的信息，意外伤害和医保医疗相关的信息*/
    public static final int msgtype_safetyGuard = 27;
    /**专家问诊*/
    public static final int msgtype_online_expert = 29;
    /**系统消息*/
    public static final int msgtype_system_msg = 28;
    /**
     * 区域教育局门户
     */
    public static final int msgtype_education_bureau_area = 30;
    /** HTML5 类型的起始值*/  
    public static final int msgtype_html5Items_base = 10000;
    /** 家委群消息类型*/  
    public static final int msgtype_jiaweiqun = 45;
    /** 讨论组消息类型*/  
    public static final int msgtype_taolunzu = 40;
    /** 成长树消息类型*/  
    public static final int msgtype_growtree = 41;
    /** 我的班级消息类型*/  
    public static final int msgtype_myclass = 42;
    /** 
     * 课程表消息类型
     */
    public static final int msgtype_kechengbiao = 43;
    /** 
     * 班级群组消息类型
     */
    public static final int msgtype_classgroup = 44;
    /**
     * 家校群
     */
    public static final int msgtype_contacts = 46;
    /**
     * 客服资讯消息
     */
    public static final int msgtype_kefuzixun = 20;
    
    /**
     * 47 is the highest send-type code here below the HTML5 base of 10000.
     */
    public static final int msgtype_education_bus = 47;

    //消息展示类型
    public static final int messagetype_all = 0;
    /**
     * Display codes run 0 to 6, 13 to 21 and 31 to 34. Several reuse the number of the matching
     * sub-type; for example, messagetype_jiaweiqun and subsendtype_jiaweiqun are both 33, and
     * othergroup is 32 in both groups.
     */
    public static final int messagetype_wenben = 1;//文本
    public static final int messagetype_tupian = 2;//图片
    public static final int messagetype_yinpin = 3;//音频
    public static final int messagetype_zhonghexiaoxi = 4;//综合消息
    public static final int messagetype_linkmsg = 5;//链接消息
    public static final int messagetype_systemmsg = 6;//系统消息
    public static final int messagetype_huodong = 13;//活动
    public static final int messagetype_gongxiang = 14;//分享
    public static final int messagetype_banquandongtai = 15;//班圈动态
    public static final int messagetype_toupiao = 16;//投票
    public static final int messagetype_shipu = 17;//食谱
    public static final int messagetype_camera = 18;//摄像头
    public static final int messagetype_messagenotify = 19;//消息提醒
    public static final int messagetype_homework = 20;//作业
    public static final int messagetype_showhomework = 21;//展示作业
    public static final int messagetype_banqun = 31;//班群
    public static final int messagetype_othergroup = 32;//其它群
    public static final int messagetype_jiaweiqun = 33;//家委群
    public static final int messagetype_welcome = 34;//欢迎消息

    //功能相关子消息类型（功能点击动作）,在发送类型为 msgtype_functioncmd=22 时使用
    public static final int msgtype_functioncmd = 22;

    //转账的类型：
    public static final int FunctionCmdMessageSubSendType_TransferSuccess_215 = 215;//转账成功
    /**
     * Each name carries its own value (215 to 218), so renumbering one means renaming it too, or
     * the suffix no longer matches.
     */
    public static final int FunctionCmdMessageSubSendType_TransferApply_216 = 216;//申请转账
    public static final int FunctionCmdMessageSubSendType_TransferFail_217 = 217;//转账失败
    public static final int FunctionCmdMessageSubSendType_TransferCancel_218 = 218;//转账取消

    //数据子类型
    public static final int subsendtype_zero = 0;//没有
    /**
     * Both -1 here and subsendtype_zero (0) mean "no sub-type" by their comments, but they are
     * different numbers, so a check against one misses the other.
     */
    public static final int subsendtype_none = -1;//默认没有子
    public static final int subsendtype_sendzuoye = 1;//发作业
    public static final int subsendtype_commentzuoye = 2;//作业点评
    public static final int subsendtype_tixingjiazhang = 3;//提醒家长
    public static final int subsendtype_tixingfankui = 4;//提醒反馈
    public static final int subsendtype_zuoyepinglun = 5;//作业评论
    public static final int subsendtype_pingluolaoshipinlun = 6;//评论老师评论
    public static final int subsendtype_showhomework = 7;//展示作业
    /**
     * Sub-type codes are grouped by feature rather than order: homework uses 1 to 7, activities 11
     * to 13, groups 31 to 38, and reminders and dynamics 40 to 51.
     */
    public static final int subsendtype_huodongyaoqing = 12;//活动邀请
    public static final int subsendtype_huodongtixing = 13;//活动提醒
    public static final int subsendtype_systemhuodong = 11;//系统活动通知
    public static final int subsendtype_jiaweiqun = 33;//家委群
    public static final int subsendtype_othergroup = 32;//其它群
    public static final int subsendtype_banjiqunliao = 31;//班级群聊
    public static final int subsendtype_banquandongtai = 35;//班圈动态，在接收班圈时消息分类使用
    public static final int subsendtype_shipu = 37;//食谱
    public static final int subsendtype_gongxiang = 34;//群组文件-分享(包含群组中的图片，声音，视频，文档，文件)
    public static final int subsendtype_toupiao = 36;//投票
    public static final int subsendtype_camera = 38;//摄像头
    public static final int subsendtype_messagenotify = 40;//班圈通带 （消息提醒）
    public static final int subsendtype_SchoolDynamic = 41;//学校动态
    public static final int subsendtype_ClassDynamic = 43;//班级动态
    public static final int subsendtype_JXQReplyMy = 50;//教学圈有人回复我
    public static final int subsendtype_XQQReplyMy = 51;//校群有人回复我


    //功能点击相关类型
    public static final int subsendtype_donglijia = 302;//动力家
    public static final int subsendtype_yuncelian = 301;//云测练
    public static final int subsendtype_alertdialog_guanggao = 213;//弹出窗口广告点击消息

    /**
     * 210 to 214 are used here, and 215 to 218 are the transfer codes above, so a new click
     * sub-type in this range has to avoid both.
     */
    public static final int subsendtype_joinjiaweiqun = 210;//加入家委群
    public static final int subsendtype_exitjiaweiqun = 211;//退出家委群
    public static final int subsendtype_alertdialog_contacts = 214;//消息中，点击标记将好友加入通告录
    public static final int subsendtype_updatecontacts = 212;//消息中，点击标记刷新通信录

}
