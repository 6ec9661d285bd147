/*
 * Holds named string values grouped by feature and region under its own comments, most equal to
 * the simple name of the activity they describe. Every field is public static and not final, so an
 * assignment anywhere changes the value that every later reader in the process sees. Several
 * values do not match their field name. GuizhouToolsActivityStr and GuangdongToolsActivityStr both
 * hold "ToolsActivity", and GDAlbumTeacherCenterActivtiy holds the same "ClassAlbumActivity" as
 * ClassAlbumActivityStr. QTCallPhoneActivityStr holds "CallPhoneActivity". Code that compares
 * these values cannot tell such pairs apart, so any value that must be unique needs its own
 * string.
 */
package cn.teltaren.ssp.xxtUitl.intent;

/**
 * Intent常量
 */
public class IntentStaticString {
	/**
	 * mainactivity name
	 */
	public static String MainActivityStr = "MainActivity";
	/**
	 * BusinessExpandListActivity 分组联系人
	 */
	public static String BusinessExpandListActivityStr = "BusinessExpandListActivity";
	/**
	 * 登录
	 */
	public static String LoginActivityStr = "LoginActivity";
	/**
	 * 家校圈列表页面
	 */
	public static String HomeSchooleRingActivityStr = "HomeSchooleRingActivity";
	/**
	 * 密码输入页面
	 */
	public static String EnterPasswordActivityStr = "EnterPasswordActivity";
	/** 老班长作业列表 */
	public static String HomeworkListActivityStr = "HomeworkListActivity";
	/** 班级通讯录 */
	public static String GroupContactsActivityStr = "GroupContactsActivity";
	/** 创建动态 */
	public static String CreateDyamicActivityStr = "CreateDyamicActivity";
	/** 创建话题 */
	public static String CreateTopicActivityStr = "CreateTopicActivity";
	/** 选择图片 */
	public static String PickPictureActivityStr = "PickPictureActivity";
	/** 选择图片 */
	public static String PickPictureActivityMsgNotifyStr = "PickPictureActivityMsgNotify";
	/** 拍照 */
	public static String CameraActivityStr = "CameraActivity";

	/******************* 老班长作业部分 *********************/
	/** 创建作业 */
	public static String HomeworkCreateActivity = "HomeworkCreateActivity";
	/** 创建广东作业 */
	public static String GZCreateHomeworkActivity = "CreateHomeworkActivity";

	/******************* 登录部分 ********************/
	/** 登录认证 */
	public static String AuthActivityStr = "AuthActivity";
	/** 欢迎使用 */
	public static String WelcomeToActivityStr = "WelcomeToActivity";
	/** 联系人 */
	public static String ContactsActivity = "ContactsActivity";
	/***************** 详细信息类 ********************/
	/** 我的详细信息，浙江使用 */
	public static String MyDetailsInfoActivityZJStr = "MyDetailsInfoActivityZJ";

	/** 个人对话页面 */
	public static String ChatActivityStr = "ChatActivity";

	/*********************** 其他 *****************************/
	/** 发短信 */
	public static String SendMsgAndSmsActivityStr = "SendMsgAndSmsActivity";

	/** 查看大图 */
	public static String ImagePagerActivityStr = "ImagePagerActivity";

	/** 班级相册 */
	public static String ClassAlbumActivityStr = "ClassAlbumActivity";

	/***************** 公众号 ******************/
	/** 公众号列表页 */
	public static String PublicAccountMessListActivityStr = "PublicAccountMessListActivity";
	/** 公众号主体活动页 */
	public static String PublicAccountActivityStr = "PublicAccountActivity";
	

	/***************** 讨论组 ******************/
	/** 讨论组 */
	public static String DiscussionGroupActivityStr = "DiscussionGroupActivity";

	/***************** 我的收藏 **************/
	public static String MyColletionActivityStr = "MyColletionActivity";

	/****************** 点()通 ********************/
	/** 老师点通主页面 */
	public static String QTAttendanceActivity = "QTAttendanceActivity";
	/** 浙江家长点通详情 */
	public static String ZJParentAttendanceDetailActivityStr = "ZJParentAttendanceDetailActivity";

	/**
	 * The value spells "Online" with a lowercase l while the field name uses "OnLine".
	 * String.equals is case-sensitive, so a check against "QTOnLineActivity" would not match this
	 * value; callers must use the field, not retype the name.
	 */
	public static String QTOnLineActivity = "QTOnlineActivity";

	// 黄贝
	// 我的黄贝
	public static String CentsMainActivity = "CentsMainActivity";

	/**
	 * This field sits in the cents group after CentsMainActivity and, like that field, holds its
	 * own name as its value. Because it is not final, reassigning it would change what every later
	 * reader sees, so any new value should be set where it is declared rather than at runtime.
	 */
	public static String CentsBindActivity = "CentsBindActivity";

	/*************** 校讯通 ***********************/
	public static String SchoolNoticeActivity = "SchoolNoticeActivity";

	// 发通知
	public static String CreatSchoolNoticeActivity = "CreatSchoolNoticeActivity";

	// 班级联系人
	public static String ContactsClassActivity = "ContactsClassActivity";

	// 通讯圈
	public static String CTDActivity = "CTDActivity";
	/** 点通详情活动页 */
	public static String ParentAttendanceDetailActivityStr = "ParentAttendanceDetailActivity";

	/** 教师端点通列表 */
	public static String TeacherAttendanceActivityStr = "TeacherAttendanceActivity";
	/** 江西教师端点通列表 */
	public static String JXTeacherAttendanceActivityStr = "JXTeacherAttendanceActivity";
	/** 浙江教师点通异常列表 */
	public static String ZJMTeacherAttendanceExceptionActivityStr = "ZJMTeacherAttendanceExceptionActivity";

	/** 江西家长点通列表 */
	public static String JXAttendancePremissionActivityStr = "JXAttendancePremissionActivity";

	/** 欢迎页 */
	public static String OpenActivityStr = "OpenActivity";

	/** 注册页 */
	public static String RegistrationActivityStr = "RegistrationActivity";

	/** 拨打电话 */
	public static String QTCallPhoneActivityStr = "CallPhoneActivity";
	/** 家校互动成绩列表 */
	public static String ScoreListActivityStr = "ScoreListActivity";
	/** 教师端消息列表 */
	public static String TeacherMsgNotifyListActivityStr = "TeacherMsgNotifyListActivity";
	/** 浙江教师端消息列表 */
	public static String ZJMTeacherMsgNotifyListActivityStr = "TeacherMsgNotifyListActivityZJM";

	/** 家长端消息列表 */
	public static String ParentMsgNotifyListActivityStr = "ParentMsgNotifyListActivity";
	/** 浙江家长端消息列表 */
	public static String ZJMParentMsgNotifyListActivityStr = "ParentMsgNotifyListActivityZJM";
	/** 广东家长端消息列表 */
	public static String GZParentMsgNotifyListActivityStr = "ParentMsgNotifyListActivityGZ";

	/** 教师端创建消息页面(广东使用) */
	public static String GZTeacherCreateMsgNotifyActivity = "TeacherCreateMsgNotifyActivityGZ";
	/** 教师端创建消息页面 */
	public static String TeacherCreateMsgNotifyActivity = "TeacherCreateMsgNotifyActivity";
	/** 浙江教师端创建消息页面 */
	public static String ZJMTeacherCreateMsgNotifyActivity = "TeacherCreateMsgNotifyActivityZJM";

	/** 江西活动列表 */
	public static String HuoDongListActivity = "HuoDongListActivity";
	/** 教师端作业列表 */
	public static String HomeWorkTeacherActivityStr = "HomeWorkTeacherActivity";
	/** 家长端作业列表 */
	public static String HomeWorkParentActivityStr = "HomeWorkParentActivity";
	/** 发表评论 */
	public static String CreateCommentNewActivityStr = "CreateCommentNewActivity";
	/** 作业检查 */
	public static String HomeWorkCheckActivityStr = "HomeWorkCheckActivity";
	/** 作业信息详情 */
	public static String HomeWorkDetailsActivityStr = "HomeWorkDetailsActivity";
	/** 老师端作业汇报 */
	public static String HomeworkReportActivityStr = "HomeworkReportActivity";
	/** 家长端作业汇报 */
	public static String HomeworkReportParentActivityStr = "HomeworkReportParentActivity";
	/** 扫一扫Activity */
	public static String CaptureActivityStr = "CaptureActivity";
	/** 浏览器页面 */
	public static String FoundBrowserActivityStr = "FoundBrowserActivity";
	/** 浙江发现页面活动详情页面 */
	public static String ZheJiangFoundDetailActivityStr = "ZheJiangFoundDetailActivity";
	/** 广东发现页 */
	public static String GuangdongFoundActivityStr = "GuangdongFoundActivity";

	/** 广东发现详情页 */
	public static String GuangdongFoundDetailActivityStr = "GuangdongFoundDetailActivity";
	/** 老师说历史页 */
	public static String LaoshiShuoHistoryActivityStr = "LaoshiShuoHistoryActivity";
	/** 浙江推荐应用页面 */
	public static String ZheJiangStudyRecommendAppActivityStr = "ZheJiangStudyRecommendAppActivity";
	/** 联系人详情页 */
	public static String ContactsDetailsActivityStr = "ContactsDetailsActivity";
	/** 消息通知页面 */
	public static String ContactsActivityMsgnotifyStr = "ContactsActivityMsgnotify";
	/** 消息通知页面 */
	public static String ContactsActivityMsgnotifyFJStr = "ContactsActivityMsgnotifyFJ";
	/** 图片查看页面 */
	public static String PicturePagerActivityStr = "PicturePagerActivity";
	/** 图片查看页面 */
	public static String PicturePreviewPagerActivityStr = "PicturePreviewPagerActivity";
	/** 分享弹窗 */
	public static String SharePopup = "SharePopup";

	/*** 广东联系人 */
	public static String BusinessExpandListActivityGz = "BusinessExpandListActivityGz";
	/** 班级信息页面 */
	public static String ClassInformationActivityStr = "ClassInformationActivity";

	/** 二维码 */
	public static String ClassOrQrCodeActivityStr = "ClassOrQrCodeActivity";

	/** 浙江投票页面 */
	public static String VoteListActivityStr = "VoteListActivity";

	/** 浏览器Activity */
	public static String BrowserActivityStr = "BrowserActivity";

	/** 加入班级方式Activity */
	public static String JoinClassMethodActivityStr = "JoinClassMethodActivity";
	
	/** 贵州工具AcTivity */
	public static String GuizhouToolsActivityStr = "ToolsActivity";
	
	/** 广东班聊相关工具Activity */
	public static String GuangdongToolsActivityStr = "ToolsActivity";
	
	/** 广东共享文件列表Activity */
	public static String ShareDocumentListActivityStr = "ShareDocumentListActivity";
	
	/*** 广东共享文件预览Activity */
	public static String ShareDocPreviewActivityStr = "ShareDocPreviewActivity";
	
	/*** 广东点通考勤Activity */
	public static String GDTeacherAttendanceActivityStr = "GDTeacherAttendanceActivity";
	
	/*** 广东班级通讯Activity */
	public static String GDCommunicationActivityStr = "CommunicationActivity";
	
	/*** 广东班级群动态信息*/
	public static String GuangdongClassGroupListActivityStr = "GuangdongClassGroupListActivity";
	/***广东 评论详情*/
	public static String CommentDetailActivityStr = "CommentDetailActivity";
	
	/**
	 * The value keeps the same spelling as the field, "FramgentActivity", so any comparison must
	 * use exactly that spelling; a string typed as "FragmentActivity" would not match it.
	 */
	public static String FramgentActivityStr = "FramgentActivity";

	/**
	 * 江西问卷调查列表界面
	 */
	public static String JXCustomQuestionListActivity = "JXCustomQuestionListActivity";
	
	/**
	 * 江西家长点通界面
	 */
	public static String JXJXParentAttendanceActivity = "JXParentAttendanceActivity";
	
	
	
	/** 广东'()通'主界面 */
	public static String GZCustomQuestionMainActivity="GZCustomQuestionMainActivity";
	
	/** 广东'()通'班级列表 */
	public static String GZCustomQuestionMsgActivity="GZCustomQuestionMsgActivity";
	
	/** 广东'()通'详情页 */
	public static String GZCustomQuestionDetailsActivity="GZCustomQuestionDetailsActivity";
	
	/** 广东'()通'创建列表页 */
	public static String GZCustomQuestionCreatOrBackActivity="GZCustomQuestionCreatOrBackActivity";
	
	/**
	 * 福建考勤
	 */
	public static String FJTeacherAttendanceActivityStr = "FJTeacherAttendanceActivity";
	/**
	 * 教师端消息详情页
	 */
	public static String TeacherMsgNotifyDetailActivityStr="TeacherMsgNotifyDetailActivity";
	
	
	
	/** 福建作业  江西活动的跳转*/
	public static String JXScheduleDetailActivity="JXScheduleDetailActivity";
	
	
	/** 江西下载业务跳转 市级校区*/
	public static String jxOpenBusinessSelectDowntownActivityStr="OpenBusinessSelectDowntownActivity";
	
	
	/**
	 * This value differs from CreateTopicActivityStr ("CreateTopicActivity") only by its "Gz"
	 * prefix. Both fields exist side by side, so a caller must pick the one for its region; the
	 * two values never compare equal.
	 */
	public static String GzCreateTopicActivityStr="GzCreateTopicActivity";
	/** 广东黄贝 成员列表*/
	public static String GDCentsMemberActivity="GDCentsMemberActivity";
	/** 广东黄贝 兑换*/
	public static String GDCentsExchangeActivity="GDCentsExchangeActivity";
	/** 广东黄贝 记录*/
	public static String GDCentsRecordActivity="GDCentsRecordActivity";
	/**  广东黄贝 兑换详情*/
	public static String GDCentsExchangeDetailActivity="GDCentsExchangeDetailActivity";
	/**  广东黄贝 赠送*/
	public static String GDCentsGivenActivity="GDCentsGivenActivity";
	/**  黄贝规则*/
	public static String CentsPrincipleActivity="CentsPrincipleActivity";
	/**  广东黄贝 */
	public static String GDCentsGoldActivity="GDCentsGoldActivity";
	
	/**  广东班级相册老师中心 */
	public static String GDAlbumTeacherCenterActivtiy="ClassAlbumActivity";

	/** 广东班级相册评论*/
	public static String GDAlbumCommentActivity = "AlbumCommentActivity";

	/**
	 * Like GDAlbumCommentActivity, this value drops the "GD" prefix that its field name carries,
	 * so it reads "AlbumDetailsActivity". The album teacher-center field instead reuses
	 * "ClassAlbumActivity", the same value as ClassAlbumActivityStr, so of the three album fields
	 * only that one shares its value with another field.
	 */
	public static String GDAlbumDetailsActivity = "AlbumDetailsActivity";
	/**广东班聊圈子*/
	public static String CircleActivity = "CircleActivity";
	/**
	 * 关注页面
	 */
	public static String GuanZhuActivity="GuanZhuActivity";
	/**
	 * 我的评论页面
	 */
	public static String MyCommentActivity = "MyCommentActivity";
	
	/** 导出详情activity */
	public static String ExportDetailActivityStr = "ExportDetailActivity";
	
	/** 更新记录Activity		 */
	public static String UpdateRecordsActivityStr = "UpdateRecordsActivity";
	
	/** 福建云班课                                  */
	public static String STUDYACTIVITY = "STUDYACTIVITY";
	
	/** 福建点赞关注Activity */
	public static String FJCircleInterestTopicActivityStr = "FJCircleInterestTopicActivity";
	
	/** 福建亲伴护学Activity */
	public static String SafetyGuardActivityStr = "SafetyGuardActivity";
	
	/** 发现详情  */
	public static String FoundDetailNewActivityStr = "FoundDetailNewActivity";
	
}
