/*
 * Process-wide holder for state shared between screens. A lazily created singleton carries contact
 * selections, class and homework lists, downloaders and the config, while static fields hold the
 * latest chat and system-message data without needing the instance. getAppInfo assembles the
 * common request parameters from the config, the app's manifest metadata, the telephony device id
 * and the logged-in role in BaseApplication. Static fields live as long as the process, so a value
 * set by one screen stays visible to every later reader until it is replaced.
 */
package cn.teltaren.xxt.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.CircleItem;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.TeacherClassItem;
import cn.teltaren.xxt.bean.gz.EducationBus;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.downloader.Downloader;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据共享--配置单例
 */
public class ShareData {
    /**
     * Role codes compared with the role's userType in getAppInfo; only ROLE_TEACHER_TYPE (1)
     * changes what that map holds.
     */
    public final static int ROLE_STUDENT_TYPE = 3;
    public final static int ROLE_TEACHER_TYPE = 1;
    public final static int ROLE_PARENT_TYPE = 2;
    public final static int ROLE_OA_PERSON_TYPE = 4;
    public final static String HAHAHA = "placeholder_secret";
    public static String shareId = null;
    /**
     * 最新的消息内容(用于聊天)
     */
    public static List<ChatMessage> chatMessagesListService = new ArrayList<ChatMessage>();
    /**
     * 最新的系统消息内容(用于消息)
     */
    public static String newSystemMsgContext = "";
    /**
     * 系统消息条数(用于消息)
     */
    public static String newSystemMsgNumber = "0";
    /**
     * 系统消息时间(用于消息)
     */
    public static long newSystemMsgDt = 0;
    /**
     * Static but read through instance methods, so every caller sees one shared coordinate pair;
     * both start null until set.
     */
    private static String Longitude;
    private static String Latitude;
    /**
     * Created on the first getInstance call and never cleared in this class, so the one instance
     * lives for the whole process.
     */
    private static ShareData shareData = null;
    /**
     * 调用时必须判断 是否为空 !!
     */
    public static EducationBus educationBus;
    /**
     * Null until setConfigRead is called; getConfigRead falls back to BaseApplication.getConfig()
     * in the meantime.
     */
    private ConfigRead configRead;
    /**
     * Starts as the text "0", not null.
     */
    private String dt = "0";
    /**
     * Starts empty rather than null; setCheck_groups can replace it with null, which cleanGroup
     * tolerates.
     */
    private List<String> check_groups = new ArrayList<String>();
    private ContactsGroups contactsGroups;
    private ClassList mClassList;
    private int checkedContactsCount;
    private List<ContactsGroups> checkedContactsGroups = new ArrayList<ContactsGroups>();
    private List<HomeworkListBean> homeWorkList;
    private List<CircleItem> CircleList;
    private boolean isSwitching;
    /**
     * Keyed by name; setDownloadersItem overwrites any entry with the same name. After
     * setDownloaders replaces the map, later puts go to the new map, so it must not be null.
     */
    private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    /**当前选中的班级*/
    private TeacherClassItem mCurTeacherClass;
    /**老师(管理员)所带的班级 */
    private List<TeacherClassItem> mTeacherClass;
    /**
     * 是否选中所有好友
     */
    private boolean isAllContactsChecked;
    /**
     * 选择器时间
     */
    public long datePickerTime;
    /**
     * Private, so getInstance is the only way to obtain the object; fields take their initializers
     * here.
     */
    private ShareData() {


    }
    /**
     * Takes no argument and can only set the flag to false.
     */
    public void setSwitching() {
        isSwitching = false;
    }

    /**
     * Synchronized on the class, so two first callers cannot each create an instance; every later
     * call returns the same object.
     */
    public static synchronized ShareData getInstance() {
        if (shareData == null)
            shareData = new ShareData();
        return shareData;
    }

    public List<String> getCheck_groups() {
        return check_groups;
    }

    public void setCheck_groups(List<String> check_groups) {
        this.check_groups = check_groups;
    }

    public ContactsGroups getContactsGroups() {
        return contactsGroups;
    }

    public void setContactsGroups(ContactsGroups contactsGroups) {
        this.contactsGroups = contactsGroups;
    }

    public int getCheckedContactsCount() {
        return checkedContactsCount;
    }

    public void setCheckedContactsCount(int checkedContactsCount) {
        this.checkedContactsCount = checkedContactsCount;
    }

    public List<ContactsGroups> getCheckedContactsGroups() {
        return checkedContactsGroups;
    }

    public void setCheckedContactsGroups(List<ContactsGroups> checkedContactsGroups) {
        this.checkedContactsGroups = checkedContactsGroups;
    }

    /**
     * Empties the lists in place rather than dropping them, so any caller still holding a
     * reference from a getter sees them empty too. The ContactsGroups object itself stays set.
     */
    public void cleanGroup() {
        if (contactsGroups != null) {
            List<ContactsInformation> list = contactsGroups.getContactsGroupsList();
            if (list != null)
                list.clear();
        }

        if (check_groups != null && check_groups.size() > 0) {
            check_groups.clear();
        }

        if (checkedContactsGroups != null && checkedContactsGroups.size() > 0) {
            checkedContactsGroups.clear();
        }

    }

    public ClassList getClassList() {
        return mClassList;
    }

    public void setClassList(ClassList info) {
        this.mClassList = info;
    }

    /**
     * Clears the current ClassList's items in place while mClassList stays set; this requires
     * getItems() to return a non-null list.
     */
    public void cleanClassList() {
        if (mClassList != null) {
            mClassList.getItems().clear();
        }
    }

    public void setHomeWorkList(List<HomeworkListBean> list) {
        this.homeWorkList = list;
    }

    public List<CircleItem> getCircleList() {
        return CircleList;
    }

    public void setCircleList(List<CircleItem> circleList) {
        CircleList = circleList;
    }

    /**
     * The fallback result is not stored, so each call asks BaseApplication again until
     * setConfigRead is called. ModuleBroadcastAction.VERSION reads this during its class load, so
     * whichever config answers at that moment fixes the action prefix for the process.
     */
    public ConfigRead getConfigRead() {
        if (configRead != null) {
            return configRead;
        }
        return BaseApplication.getConfig();
    }

    public void setConfigRead(ConfigRead configRead) {
        this.configRead = configRead;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    /**
     * Reads CHANNEL_ID from the app's manifest metadata. The result stays 1 only when there is no
     * metadata bundle or the lookup throws; if the bundle exists but lacks the key, Bundle.getInt
     * returns 0.
     */
    private int getChannelID() {
        int result = 1;
        try {
            ApplicationInfo appInfo = BaseApplication.getAppContext().getPackageManager()
                    .getApplicationInfo(BaseApplication.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null)
                result = appInfo.metaData.getInt("CHANNEL_ID");
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a new map on each call. Reads the config through getConfigRead, so the application
     * config is used until setConfigRead has been called.
     */
    public Map<String, Object> getAppInfo(String type) {
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("platform", "android"); // 平台
        maps.put("apiVersion", getConfigRead().getProtocolVersion()); // 协议版本
        maps.put("channel", getChannelID()); //渠道号
        // machineCode holds whatever getDeviceId returns, null included, because the value is put
        // without a check.
        TelephonyManager tm = (TelephonyManager)BaseApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        maps.put("machineCode", deviceId); // 手机唯一标识
        // level is added only when a role exists; without one the key is absent, not mapped to
        // null.
        if (BaseApplication.getRole() != null)
            maps.put("level", BaseApplication.getRole().getLevel()); //用户等级
        maps.put("appName", "XXTGuiZhou"); // 应用名
        //注意用户未登陆之前，所有ID都不能传。包括userId，schoolId等等
        //只有底下的参数才能传值
        if (BaseApplication.getRole() != null && BaseApplication.getRole().getUserId() != 112) {
            // session is added only when non-null, so a logged-in request may still lack it.
            if (BaseApplication.getSession() != null)
                maps.put("session", BaseApplication.getSession()); // 会话
            maps.put("userId", BaseApplication.getRole().getUserId()); // 用户ID
            maps.put("schoolId", BaseApplication.getRole().getSchoolId());// 学校ID
            maps.put("area", BaseApplication.getRole().getAreaAbb());// 区域缩写
            maps.put("userType", BaseApplication.getRole().getUserType()); // 角色
            maps.put("account", BaseApplication.getRole().getAccount());
            // Every role type except teacher (1) also sends classId and className; for example, a
            // parent (2) or student (3) sends both, while a teacher sends neither.
            if (BaseApplication.getRole().getUserType() != ROLE_TEACHER_TYPE) {
                maps.put("classId", BaseApplication.getRole().getClassId());
                maps.put("className", BaseApplication.getRole().getClassName()); //非老师传班级信息
            }
            maps.put("joinId", BaseApplication.getRole().getJoinId());
            maps.put("accountId", BaseApplication.getRole().getAccountId());
        } else {
            maps.put("joinId", -1); //join_id,都传，-1
            maps.put("accountId", -1); //account_id,都传，-1
        }
        return maps;
    }

    public TeacherClassItem getmCurTeacherClass() {
        return mCurTeacherClass;
    }

    public void setmCurTeacherClass(TeacherClassItem mCurTeacherClass) {
        this.mCurTeacherClass = mCurTeacherClass;
    }
    /**
     * Returns the live map itself, so changes made through it are seen by every other holder.
     */
    public Map<String, Downloader> getDownloaders() {
        return downloaders;
    }
    public void setDownloaders(Map<String, Downloader> downloaders) {
        this.downloaders = downloaders;
    }

    public void setDownloadersItem(String name,Downloader downloader) {
        downloaders.put(name,downloader);
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public List<TeacherClassItem> getmTeacherClass() {
        return mTeacherClass;
    }

    public void setmTeacherClass(List<TeacherClassItem> mTeacherClass) {
        this.mTeacherClass = mTeacherClass;
    }

    public boolean isAllContactsChecked() {
        return isAllContactsChecked;
    }

    public void setAllContactsChecked(boolean isAllContactsChecked) {
        this.isAllContactsChecked = isAllContactsChecked;
    }

    /**
     * The list is static and returned directly, so all callers share and mutate the same list.
     */
    public static List<ChatMessage> getChatMessagesListService() {
        return chatMessagesListService;
    }

    public static void setChatMessagesListService(List<ChatMessage> chatMessagesListService) {
        ShareData.chatMessagesListService = chatMessagesListService;
    }

    /**
     * The count is stored as text, starting at "0", so it has to be parsed before any arithmetic.
     */
    public static String getNewSystemMsgNumber() {
        return newSystemMsgNumber;
    }

    public static void setNewSystemMsgNumber(String newSystemMsgNumber) {
        ShareData.newSystemMsgNumber = newSystemMsgNumber;
    }

    public static long getNewSystemMsgDt() {
        return newSystemMsgDt;
    }

    public static void setNewSystemMsgDt(long newSystemMsgDt) {
        ShareData.newSystemMsgDt = newSystemMsgDt;
    }

    public static String getNewSystemMsgContext() {
        return newSystemMsgContext;
    }

    public static void setNewSystemMsgContext(String newSystemMsgContext) {
        ShareData.newSystemMsgContext = newSystemMsgContext;
    }

    /**
     * Static and starts null, so one value is shared across the process and setting null is
     * accepted.
     */
    public static EducationBus getEducationBus() {
        return educationBus;
    }

    public static void setEducationBus(EducationBus educationBus) {
        ShareData.educationBus = educationBus;
    }
}
