/*
 * Service that polls for new messages and reacts to them. onCreate opens the per-user contacts
 * preferences, registers a once-a-minute receiver that restarts the service when it is not listed
 * as running, loads the last stored message and starts ContactsPollRunnable, which calls
 * requestMessages every 10 seconds. onGetResult handles 10061 homework and 10011 message replies;
 * a sendType 22 message starts a contacts refresh through requestContacts, any other new messages
 * send a local MESSAGETIP broadcast and may raise a notification. The compressed contacts reply is
 * handed from onGetResultZip to ContactsSaveTask.
 */
package cn.teltaren.gdxxt.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.MsgList;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkList;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.msg.MsgRequestApi;
import cn.teltaren.xxt.parent.ui.main.HomeWorkParentActivity;
import cn.teltaren.xxt.teacher.ui.main.HomeWorkTeacherActivity;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.ChatActivity;
import cn.teltaren.xxt.ui.GroupAndOneListActivity;
import cn.teltaren.xxt.ui.PublicAccountMessListActivity;
import cn.teltaren.xxt.ui.ShowMsgAndSmsActivity;
import cn.teltaren.xxt.ui.TeacherAttendanceActivity;
import cn.teltaren.xxt.ui.XiaoYuanNewsActivity;
import cn.teltaren.xxt.ui.login.AntiHijackingUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import com.task.TaskManager;

import org.json.JSONObject;

import teltaren.xxt.gz.R;

public class MsgService extends Service implements IApiCallBack, IApiCallBack2 {
    private static final int BUFFER_SIZE = 5120;
    public static int sCounter;
    /**
     * Static, so shared across instances; requestMessages sets it and the first non-empty 10011
     * reply clears it, so one reply per request is processed.
     */
    private static boolean firstSync = true;
    private BaseApplication app;
    /**
     * Timestamp string the next poll starts from, written by ContactsPollRunnable.
     */
    String lastSyncDate;
    private Runnable pollRunnable;
    Handler handler;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Last stored message, read in onCreate; its dt is the poll fallback while no list has been
     * parsed.
     */
    SendGroupsMsgBean lastMessage;
    private String state;
    /**
     * Set to this in onCreate; ContactsSaveTask and requestContacts use it.
     */
    Context context;
    /**
     * Per-user preferences holding isupdatecontacts and datestring; reopened from the current role
     * before each write.
     */
    SharedPreferences contactsPrefs;
    private SharedPreferences contactPrefs;
    private ContactsBean contacts;
    private int lastId = -1;
    ChatMessage chatMessage = null;
    private MsgDBHelper msgDb = null;
    /**
     * Only the receiver writes it, so once true it stays true and the receiver no longer starts
     * the service.
     */
    private boolean serviceRunning = false;

    static {
        sCounter = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service is used only by starting it.
        return null;
    }

    /**
     * Orders homework newest first: a larger dt sorts earlier, e.g. dt 200 before dt 100, and
     * equal dt gives 0.
     */
    private class HomeworkDateComparator implements Comparator<HomeworkListBean> {
        private HomeworkDateComparator() {
        }

        @Override
        public int compare(HomeworkListBean homeworkList1, HomeworkListBean homeworkList2) {
            if (homeworkList1.getDt() < homeworkList2.getDt()) {
                return 1;
            }
            if (homeworkList1.getDt() > homeworkList2.getDt()) {
                return -1;
            }
            return 0;
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TIME_TICK arrives once a minute while the receiver is registered, which for this
            // action has to be done at runtime as onCreate does.
            if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) MsgService.this.getSystemService("activity")).getRunningServices(Integer.MAX_VALUE)) {
                    if ("cn.teltaren.gdxxt.service.MsgService".equals(runningServiceInfo.service.getClassName())) {
                        MsgService.this.serviceRunning = true;
                    }
                }
                if (!MsgService.this.serviceRunning) {
                    // Starting an already created service only delivers another onStartCommand.
                    context.startService(new Intent(context, MsgService.class));
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.app = (BaseApplication) getApplicationContext();
        // The name comes from the current role, e.g. user 42 of type 1 gives
        // 42_1_isupdatecontacts.xml; a null role would throw here.
        this.contactsPrefs = getSharedPreferences(new StringBuilder(String.valueOf(BaseApplication.getRole().getUserId())).append("_").append(BaseApplication.getRole().getUserType()).append("_isupdatecontacts").append(".xml").toString(), 0);
        this.context = this;
        registerReceiver(new MyBroadcastReceiver(), new IntentFilter("android.intent.action.TIME_TICK"));
        // A database failure is only logged; msgDb stays null and onStartCommand tries again.
        try {
            this.msgDb = MsgDBHelper.getInstance();
            this.lastMessage = this.msgDb.QueryLastMsg();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.handler = new Handler();
        this.pollRunnable = new ContactsPollRunnable(this);
        // The handler is bound to the thread running onCreate, so delay 0 runs the first poll on
        // that thread's next loop pass.
        this.handler.postDelayed(this.pollRunnable, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.state = BaseApplication.getSession();
        if (this.msgDb == null) {
            try {
                this.msgDb = MsgDBHelper.getInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 1 is START_STICKY, so the system recreates the service after a kill. 2
        // (START_NOT_STICKY) is returned only when the session is "", after polling is stopped.
        if (!"".equals(this.state)) {
            return 1;
        }
        this.handler.removeCallbacks(this.pollRunnable);
        ((ActivityManager) getSystemService("activity")).killBackgroundProcesses(getPackageName());
        return 2;
    }

    @Override
    public void onDestroy() {
        // Removing the callback ends the 10-second loop, which would otherwise keep posting itself
        // after the service is gone.
        this.handler.removeCallbacks(this.pollRunnable);
        super.onDestroy();
    }

    final void requestMessages(String msgId) {
        // Re-arms firstSync so the reply to this request is processed even if an earlier reply
        // already cleared it.
        firstSync = true;
        HashMap<String, Object> params = new HashMap();
        // Command 10011 with dt set to the given timestamp; the reply returns through onGetResult
        // with the same cmd.
        params.put("cmd", "10011");
        params.put("dt", msgId);
        MsgRequestApi.getInstance().msgMobile(getApplicationContext(), params, this);
    }

    @Override
    public void onGetResult(String tag, String cmd, JSONObject response, int returnCode) {
        try {
            // A returnCode of 1 or a body cmd of -1 means nothing is done; a body without cmd
            // throws JSONException, caught below.
            if (!(returnCode == 1 || response.getInt("cmd") == -1)) {
                MsgList msgs;
                Intent intent;
                // Homework replies with items are sorted newest first and announced through
                // MESSAGETIP with homeworkchange and HasDateChange.
                if ("10061".equals(cmd)) {
                    HomeworkList lists = JsonUtil.parseObject(response.toString(), HomeworkList.class);
                    List<HomeworkListBean> hasChangeList = lists.getItems();
                    if (hasChangeList != null && hasChangeList.size() > 0) {
                        Collections.sort(hasChangeList, new HomeworkDateComparator());
                        Intent intent3 = new Intent();
                        intent3.putExtra("homeworkchange", true);
                        intent3.putExtra("HasDateChange", true);
                        intent3.setAction(ModuleBroadcastAction.MESSAGETIP);
                        UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent3);
                    }
                }
                if ("10011".equals(cmd)) {
                    // The list is parsed twice: the shared copy in Contacts_Utils.msgs feeds the
                    // next poll's dt, while msgs is merged and used here.
                    Contacts_Utils.msgs = JsonUtil.parseObject(response.toString(), MsgList.class);
                    msgs = JsonUtil.parseObject(response.toString(), MsgList.class);
                    intent = new Intent();
                    // Unless newSystemMsgNumber is "0", messages queued in
                    // ShareData.chatMessagesListService join this reply, and the queue is then
                    // cleared.
                    if (!ShareData.newSystemMsgNumber.equals("0")) {
                        if (msgs.getItems() == null) {
                            List<ChatMessage> allChatMessageServicelist = new ArrayList();
                            allChatMessageServicelist.addAll(ShareData.chatMessagesListService);
                            msgs.setItems(allChatMessageServicelist);
                        } else {
                            msgs.getItems().addAll(ShareData.chatMessagesListService);
                        }
                    }
                    ShareData.chatMessagesListService.clear();
                    // Processing needs a non-empty list and firstSync still true; after it,
                    // further replies wait for the next requestMessages.
                    if (msgs != null && msgs.getItems() != null && msgs.getItems().size() > 0 && firstSync) {
                        firstSync = false;
                        boolean hasSystemMessage = false;
                        for (int i = 0; i < msgs.getItems().size(); i++) {
                            // A sendType 22 item marks contacts as stale. The flag and today's
                            // yyyyMMdd are saved, the contacts are loaded again, and the method
                            // returns with no broadcast or notification.
                            if (((ChatMessage) msgs.getItems().get(i)).getSendType() == 22) {
                                hasSystemMessage = true;
                                break;
                            }
                        }
                        if (hasSystemMessage) {
                            this.contactsPrefs = getSharedPreferences(new StringBuilder(String.valueOf(BaseApplication.getRole().getUserId())).append("_").append(BaseApplication.getRole().getUserType()).append("_isupdatecontacts").append(".xml").toString(), 0);
                            Date date = new Date();
                            String datestring = new SimpleDateFormat("yyyyMMdd hh:mm:ss").format(date).substring(0, 8);
                            SharedPreferences.Editor prefsEditor = this.contactsPrefs.edit();
                            prefsEditor.putBoolean("isupdatecontacts", true);
                            prefsEditor.putString("datestring", datestring);
                            prefsEditor.commit();
                            requestContacts();
                            return;
                        }
                        // Other non-empty replies tell local listeners through MESSAGETIP with
                        // HasDateChange.
                        intent.putExtra("HasDateChange", true);
                        intent.setAction(ModuleBroadcastAction.MESSAGETIP);
                        UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
                        // A notification is shown only when no screen of this app is in front
                        // (getRunningTasks lists only this app's own tasks since Android 5).
                        if (!AntiHijackingUtil.checkActivity(this)) {
                            showNotification(msgs);
                            return;
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 10021 with type 1 for the current user id, with this service as the callback.
     */
    private void requestContacts() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10021");
        params.put("type", "1");
        ContactsRequestApi.getInstance().contactsMobile2(params, BaseApplication.getRole().getUserId(), this.context, this);
    }

    /**
     * Logs the raw text and returns the parsed bean, or null instead of throwing when parsing
     * fails, which ContactsSaveTask checks.
     */
    static ContactsBean parseContacts(String request) {
        ContactsBean devices = null;
        try {
            devices = JsonUtil.parseObject(request, ContactsBean.class);
            LogUtil.showLog("MainActivity", "通讯录数据==" + request);
            return devices;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onGetResultZip(String tag, String cmd, byte[] response, int returnCode) {
        // Only a non-null reply with returnCode other than 1 is stored, and decoding and saving
        // run as a queued task.
        if (returnCode != 1 && response != null) {
            loadContactsAsync(response, returnCode);
        }
    }

    private void loadContactsAsync(byte[] data, int count) {
        ContactsSaveTask task = new ContactsSaveTask(this, "asynLoadContactsTask", data);
        TaskManager.getInstance().addTask(task);
    }

    /**
     * Builds one notification from the first list item only: sendType, and for types 1 and 3
     * groupType, pick the screen to open and the title. Unlisted types, and sendType 3 with a
     * groupType other than 20 or 21, return with no notification.
     */
    private void showNotification(MsgList chatMess) {
        PendingIntent mPendingIntent;
        String title;
        List<ChatMessage> list = null;
        ChatMessage mChatMessage = (ChatMessage) chatMess.getItems().get(0);
        Intent mIntent = null;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService("notification");
        ContactsInformation contactsInformation;
        ContactsGroups contactsGroups;
        Bundle bundle;
        // Single chat: the sender is looked up in the contacts database; if not found, mIntent
        // stays null and nothing is shown.
        if (mChatMessage.getSendType() == 1 && mChatMessage.getGroupType() == 0) {
            contactsInformation = null;
            try {
                contactsInformation = ContactsDBHelper.getInstance(getApplicationContext()).queryOneInfromation(String.valueOf(mChatMessage.getSenderId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contactsInformation != null) {
                mIntent = new Intent(getApplicationContext(), ChatActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("personContacts", contactsInformation);
                mIntent.putExtras(bundle);
                mIntent.putExtra("id", 0);
            }

            title = mChatMessage.getSenderName() == null ? "单聊" : mChatMessage.getSenderName();
        } else if (mChatMessage.getSendType() == 3) {
            if (mChatMessage.getGroupType() == 21 || mChatMessage.getGroupType() == 20)
            {
                contactsGroups = null;
                try {
                    contactsGroups = ContactsDBHelper.getInstance(getApplicationContext()).queryOneGroupInfromation(mChatMessage.getGroupId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As with single chat, a group missing from the database leaves mIntent null and
                // shows nothing.
                if (contactsGroups != null) {
                    mIntent = new Intent(getApplicationContext(), ChatActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("groups", contactsGroups);
                    mIntent.putExtras(bundle);
                    mIntent.putExtra("id", 0);
                }

                title = mChatMessage.getGroupName() == null ? "班群" : mChatMessage.getGroupName();
            } else {
                return;
            }
        } else if (mChatMessage.getSendType() == 6 || (mChatMessage.getSendType() == 1 && mChatMessage.getGroupType() == 22)) {
            // 公众号聊天界面
            try {
                list = msgDb.queryPublicAccountDetailsList(mChatMessage.getGroupId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            mIntent = new Intent(getApplicationContext(), PublicAccountMessListActivity.class);
            bundle = new Bundle();
            bundle.putString("title", mChatMessage.getTitle());
            // The group id must be numeric; otherwise parseInt throws NumberFormatException, which
            // reaches the catch in onGetResult.
            bundle.putInt("id", Integer.parseInt(mChatMessage.getGroupId()));
            // The message list travels to the opened screen through the static
            // Contacts_Utils.mChatMessage, not the bundle.
            Contacts_Utils.mChatMessage = list;
            mIntent.putExtras(bundle);
            mIntent.putExtra("id", 0);
            title = mChatMessage.getTitle();

        } else if (mChatMessage.getSendType() == 4) {
            // User type 1 opens one list screen and any other type another; both pass id 0.
            if (BaseApplication.getRole().getUserType() == 1) {
                mIntent = new Intent(getApplicationContext(), ShowMsgAndSmsActivity.class);
                mIntent.putExtra("id", 0);
                title = mChatMessage.getSenderName() == null ? "通知" : mChatMessage.getSenderName();
            } else {
                mIntent = new Intent(getApplicationContext(), GroupAndOneListActivity.class);
                mIntent.putExtra("id", 0);
                mIntent.putExtra("sendType", "4");
                title = mChatMessage.getSenderName() == null ? "通知" : mChatMessage.getSenderName();
            }

        } else if (mChatMessage.getSendType() == 5) {
            if (BaseApplication.getRole().getUserType() == 1) {
                mIntent = new Intent(getApplicationContext(), HomeWorkTeacherActivity.class);
            } else {
                mIntent = new Intent(getApplicationContext(), HomeWorkParentActivity.class);
            }

            title = mChatMessage.getSenderName() == null ? "作业" : mChatMessage.getSenderName();
        } else if (mChatMessage.getSendType() == 12) {
            mIntent = new Intent(getApplicationContext(), XiaoYuanNewsActivity.class);
            title = "新闻";
        } else if (mChatMessage.getSendType() == 13) {
            mIntent = new Intent(getApplicationContext(), TeacherAttendanceActivity.class);
            title = "考勤";
        } else {
            return;
        }

        if (mIntent != null) {
            // Request code 0: a later PendingIntent for the same target updates the existing one's
            // extras. Immutable, as Android 12 and later require.
            mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            String content = mChatMessage.getContent();
            // Messages with images show a fixed image label and those with audio an audio label
            // instead of the text; images take precedence when both exist.
            if (mChatMessage.getImages() != null && mChatMessage.getImages().size() > 0) {
                content = "[图片]";
            } else if (mChatMessage.getAudios() != null && mChatMessage.getAudios().size() > 0) {
                content = "[音频]";
            }

            Notification.Builder mBuilder = new Notification.Builder(this);
            // Android 8 and later drop a notification that has no channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel("msg", "消息", NotificationManager.IMPORTANCE_DEFAULT));
                mBuilder.setChannelId("msg");
            }
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);
            mBuilder.setSmallIcon(R.drawable.gz_ic_launcher);
            mBuilder.setContentIntent(mPendingIntent);
            mBuilder.setWhen(System.currentTimeMillis());
            Notification mNotification = mBuilder.getNotification();
            // Flag 16 is FLAG_AUTO_CANCEL, so tapping the notification dismisses it.
            mNotification.flags |= 16;
            if (this.app.getMessageState()) {
                // Defaults 1 is DEFAULT_SOUND; the vibrate pattern alternates off and on times in
                // milliseconds: wait 100, buzz 250, wait 100, buzz 500.
                mNotification.defaults = 1;
                mNotification.vibrate = new long[]{100, 250, 100, 500};
            }
            // Every notification uses id 0, so each new one replaces the previous instead of
            // stacking.
            mNotificationManager.notify(0, mNotification);
        }
    }
}
