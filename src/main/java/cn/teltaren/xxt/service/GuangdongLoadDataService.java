/*
 * Runs in the background and turns batches of IM message entities, delivered by EventBus on a
 * background thread, into stored ChatMessage rows and a status-bar notification. onCreate
 * registers the service with EventBus and prepares the handler, the shared item-list event,
 * per-user preferences and the IM manager. onEventAsync refreshes the static role and passes the
 * batch to loadNewMsg, which filters it against the role, the cached contact groups and the
 * message database before InsertMsg writes the survivors and hands this service over as the
 * callback target. The ChatMessage-list onGetResult callback posts the item-list event and routes
 * into updateUI, which either notifies about the first message or waits while the main screen is
 * first being entered. Other callbacks store public-account details from a JSON reply and reload
 * the disabled-group list after a contacts request.
 */
package cn.teltaren.xxt.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.envent.Event;
import cn.teltaren.ssp.xxtUitl.intent.IntentProjectUtil;
import cn.teltaren.ssp.xxtUitl.intent.IntentStaticString;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.ExtBean;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.homework.HomeworkDetailResponse;
import cn.teltaren.xxt.config.ModuleBroadcastAction;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.db.ContactsDBHelper;
import cn.teltaren.xxt.db.MsgDBHelper;
import cn.teltaren.xxt.http.contacts.ContactsRequestApi;
import cn.teltaren.xxt.http.homework.HomeWorkRequestApi;
import cn.teltaren.xxt.http.imp.IContactsApiCallBack;
import cn.teltaren.xxt.http.statistics.StatisticsRequestApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.IMqttApiCallBack;
import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.mqtt.manager.IMManager;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广东服务类
 */
public class GuangdongLoadDataService extends Service implements IApiCallBack, IContactsApiCallBack, IMqttApiCallBack {

    /**
     * Static, so it holds the most recently created service; onCreate sets it and it serves as the
     * EventBus subscriber and as the context for the database helpers and request APIs.
     */
    private static Context mContext = null;
    private IBinder mIBinder;
    private MsgDBHelper msgDBHelper = null;
    /**
     * Grows across replies: every cmd 10028 reply appends its items, and the whole accumulated
     * list is written to the contacts database again each time.
     */
    private ArrayList<PublicCountDetailsList> mpubliccountdetailslist = new ArrayList<PublicCountDetailsList>();
    /**
     * Shared static role; onEventAsync refreshes it before each batch, and loadNewMsg fills it
     * lazily when it is still null.
     */
    static Role role = null;
    String pkName = "";
    private BaseApplication mbaseapplication;
    private Handler mhandler;
    private int isSendMessage = 1;
    private Event.ItemListEvent mitemlistevent;
    private boolean isdestory = false;
    private List<ContactsGroups> mcontactsgrouplist;
    private SendGroupsMsgBean mSendGroupsMsgBean;
    private List<SendGroupsMsgBean> mSendGroupsMsgBeanlist;
    public ArrayList<SendGroupsMsgBean> currentsendmsgandsmsbean = new ArrayList<SendGroupsMsgBean>();
    public ArrayList<SendGroupsMsgBean> classgroupsendmsgandsmsbean = new ArrayList<SendGroupsMsgBean>();
    public ArrayList<SendGroupsMsgBean> othersendmsgandsmsbean = new ArrayList<SendGroupsMsgBean>();
    private List<DisableGroups> mDisableGroupslist;
    private IMManager mIMManager;
    private DataThread mDataThread = null;
    private final byte[] lock = new byte[0];
    private boolean isChange = false;
    /**
     * Static guard for updateUI: 0 means no delayed retry is pending, and 1 means one has been
     * scheduled.
     */
    static int count = 0;
    private SharedPreferences isupdatecontacts;

    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // Registration is what lets onEventAsync receive message batches; onDestroy unregisters
        // the same static object.
        EventBus.getDefault().register(mContext);
        pkName = BaseApplication.getShareData().getConfigRead().getPkName();
        mbaseapplication = (BaseApplication) getApplication();
        mhandler = new Handler();
        // Built once around the three public lists, so each later post of this same object carries
        // whatever those lists hold at that moment.
        mitemlistevent = new Event.ItemListEvent(currentsendmsgandsmsbean, othersendmsgandsmsbean, classgroupsendmsgandsmsbean);
        // The file name is per user; for user id 42 and type 2 it is "42_2_isupdatecontacts.xml".
        // BaseApplication.getRole() must already be set when the service is created.
        isupdatecontacts = getSharedPreferences(BaseApplication.getRole().getUserId() + "_" + BaseApplication.getRole().getUserType() + "_isupdatecontacts.xml", Context.MODE_PRIVATE);
        mIMManager = IMManager.getInstance(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not read here, so a null intent on restart does no harm.
        return START_STICKY;
    }

    /**
     * Filters one batch and collects the kept messages into a single list that is inserted only if
     * it is non-empty. Entities are checked in list order, and every rejection is a continue, so
     * one message never stops the rest of the batch.
     */
    private void loadNewMsg(List<IMMessageEntity> messageEntities) {
        int msgSize = messageEntities.size();
        if (msgSize >= 1) {
            // The last entity's create time is stored as the last-message marker before any
            // filtering, so the marker also moves past messages that are later rejected.
            IMMessageEntity msg = messageEntities.get(msgSize - 1);
            mIMManager.setLastMessageTimeByCreateTime(mContext, msg.getCreateTime());
            String ext = "";
            long dt = 0;
            String msgId = "";
            ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
            // Both group lists are read from BaseApplication once per batch and used for every
            // message in it.
            mcontactsgrouplist = BaseApplication.getMcontactsgrouplist();
            mDisableGroupslist = BaseApplication.getmDisableGroupslist();
            for (int i = 0; i < msgSize; i++) {
                IMMessageEntity imMessageEntity = messageEntities.get(i);
                // Only entities whose bizType equals "private" and whose bizSys is set go on; all
                // other entities are skipped.
                if (imMessageEntity.getBizType() == null || imMessageEntity.getBizSys() == null
                        || (imMessageEntity.getBizType() != null && !imMessageEntity.getBizType().equals("private"))) {
                    continue;
                }
                ext = imMessageEntity.getPayload();
                msgId = imMessageEntity.getMuuid();
                dt = imMessageEntity.getCreateTime();
                ChatMessage msgtmp = new ChatMessage();
                if (ext == null || ext.equals("")) {
                    continue;
                }
                // The payload JSON supplies the message body, while the timestamp and message id
                // come from the entity itself.
                msgtmp = JsonUtil.parseObject(ext, ChatMessage.class);
                msgtmp.setDt(dt);
                msgtmp.setMsgId(msgId);
                if (imMessageEntity.getBizSys().equals("chat")) {
                    try {
                        // A true result means this muuid is already stored, so the duplicate is
                        // skipped; if the query throws, the message is processed as if it were
                        // new.
                        if (MsgDBHelper.getInstance().queryMsgList(imMessageEntity.getMuuid())) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (role == null) {
                        role = BaseApplication.getRole();
                    }
                    // Drops echoes of the user's own messages, but only when both the sender id
                    // and the sender type equal the role's; the same id with another type passes.
                    if (role.getUserId() == msgtmp.getSenderId() && role.getUserType() == msgtmp.getSenderType()) {
                        continue;
                    }
                    ExtBean eb = null;
                    if (msgtmp.getExt() != null) {
                        eb = JsonUtil.parseObject(msgtmp.getExt(), ExtBean.class);
                    }
                    // For a type-1 role these checks keep only messages whose sender is the role
                    // itself. Since own messages were dropped just above, a type-1 role loses
                    // every sendType 3 message with messageType 21 from a type-1 sender, and every
                    // one with messageType 20 or 19.
                    if (msgtmp.getSendType() == 3) {
                        if (msgtmp.getMessageType() == 21) {
                            if (msgtmp.getSenderType() == 1) {
                                if (role.getUserType() == 1) {
                                    if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                        continue;
                                    }
                                }
                            } else {
                                // With a sender type other than 1, the ext JSON names the target.
                                // For a type-1 role with id 7, an ext of id "7" and type "1" keeps
                                // the message, and any other pair drops it. A missing ext keeps
                                // it.
                                if (eb != null) {
                                    if (role.getUserType() == 1) {
                                        if (!String.valueOf(role.getUserId()).equals(eb.getId()) || !String.valueOf(role.getUserType()).equals(eb.getType())) {
                                            continue;
                                        }
                                    }
                                }
                            }
                        } else if (msgtmp.getMessageType() == 20) {
                            if (role.getUserType() == 1) {
                                if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                    continue;
                                }
                            }
                        } else if (msgtmp.getMessageType() == 19) {
                            if (role.getUserType() == 1) {
                                if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                    continue;
                                }
                            }
                        }
                    } else if (msgtmp.getSendType() == 22) {
                        if (msgtmp.getSubSendType() == 215) {
                            if (role.getUserType() == 1) {
                                if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                    continue;
                                }
                            }
                        } else if (msgtmp.getSubSendType() == 217) {
                            if (role.getUserType() == 1) {
                                if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                    continue;
                                }
                            }
                        }
                        // The local broadcast goes out as soon as the message passes the sender
                        // check, before the routing tests below decide whether it is stored.
                        if (msgtmp.getSubSendType() == 215 || msgtmp.getSubSendType() == 217) {
                            Intent intent = new Intent();
                            intent.putExtra("subsendtype", msgtmp.getSubSendType());
                            intent.setAction(ModuleBroadcastAction.MSG_ZJ_UPDATEINFO);
                            UIUtil.getLocalBroadcastManager(this).sendBroadcast(intent);
                        }
                    }

                    // A message goes on only if it is addressed to the user (a null receiver
                    // counts as "0"), was sent by the user's id, or carries a group id other than
                    // "0"; a null group id fails the last test.
                    if (String.valueOf(role.getUserId()).equals(String.valueOf(msgtmp.getReceiverId() == null ? "0" : msgtmp.getReceiverId()))
                            || (String.valueOf(role.getUserId()).equals(String.valueOf(msgtmp.getSenderId())))
                            || (msgtmp.getGroupId() != null && !msgtmp.getGroupId().equals(
                            "0"))) {

                        // From the user's own id, personal messages (sendType 1) and sendType 3
                        // messages of type 1, 2 or 3 are dropped. Other types sent by the user
                        // reach the group branch below, which stores nothing for them.
                        if (String.valueOf(role.getUserId()).equals(String.valueOf(msgtmp.getSenderId()))) {
                            if (msgtmp.getSendType() == 1
                                    || (msgtmp.getSendType() == 3 && (msgtmp.getMessageType() == 1 || msgtmp.getMessageType() == 2 || msgtmp
                                    .getMessageType() == 3))) {
                                continue;
                            }
                        }
                        // 判断这个消息是单独发个自己自己的还是自己组里面的
                        if (String.valueOf(role.getUserId()).equals(String.valueOf(msgtmp.getReceiverId() == null ? "0" : msgtmp.getReceiverId()))) {// 发给自己的
                            // 判断是个人消息还是群发消息
                            if (msgtmp.getSendType() == 1) {// 人
                                list.add(msgtmp);
                            } else {// 群
                                // A group-type message addressed directly to the user is kept when
                                // it has no real group id; otherwise it is kept only if that id
                                // matches a cached contact group. An empty or null cache drops it.
                                if (TextUtils.isEmpty(msgtmp.getGroupId()) || msgtmp.getGroupId().equals("0")) {
                                    list.add(msgtmp);
                                } else {
                                    if (mcontactsgrouplist != null && mcontactsgrouplist.size() > 0) {
                                        boolean isfind = false;
                                        for (ContactsGroups groups : mcontactsgrouplist) {
                                            if (msgtmp.getGroupId().equals(groups.getId())) {
                                                isfind = true;
                                                break;
                                            }
                                        }
                                        if (isfind) {
                                            list.add(msgtmp);
                                        }
                                    }
                                }
                            }
                        } else {// 群发个我自己的
                            // In this branch the group id is non-null and not "0" for every
                            // message not sent by the user, because only that clause of the outer
                            // test can have let it in.
                            if (!String.valueOf(role.getUserId()).equals(String.valueOf(msgtmp.getSenderId()))) {
                                // 判断群发是否是我自己的子群
                                if (msgtmp.getGroupType() == 24) {
                                    // 判断我是否加入了这个组
                                    if (msgtmp.getGroupId().equals(String.valueOf(role.getCommitteeId()))) {
                                        list.add(msgtmp);
                                    }
                                } else {
                                    if (mcontactsgrouplist != null && mcontactsgrouplist.size() > 0) {
                                        boolean isfind = false;
                                        for (ContactsGroups groups : mcontactsgrouplist) {
                                            if (msgtmp.getGroupId().equals(groups.getId())) {
                                                isfind = true;
                                                break;
                                            }
                                        }
                                        if (isfind) {
                                            list.add(msgtmp);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (imMessageEntity.getBizSys().equals("system")) {

                    try {
                        // The same duplicate check as in the chat branch: a stored muuid is
                        // skipped, and a failed query lets the message through.
                        if (MsgDBHelper.getInstance().queryMsgList(imMessageEntity.getMuuid())) {
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For a level-4 role, system messages with sendType 4, 5, 8 or 9 fall into the
                    // empty branch and are not stored.
                    if (role != null && role.getLevel() == 4 && (msgtmp.getSendType() == 4 || msgtmp.getSendType() == 5 || msgtmp.getSendType() == 8 || msgtmp.getSendType() == 9)) {
                    } else {
                        // From here on the system branch applies the same own-message and sendType
                        // 3 sender filters as the chat branch.
                        if (role.getUserId() == msgtmp.getSenderId() && role.getUserType() == msgtmp.getSenderType()) {
                            continue;
                        }
                        ExtBean eb = null;
                        if (msgtmp.getExt() != null) {
                            eb = JsonUtil.parseObject(msgtmp.getExt(), ExtBean.class);
                        }
                        if (msgtmp.getSendType() == 3) {
                            if (msgtmp.getMessageType() == 21) {
                                if (msgtmp.getSenderType() == 1) {
                                    if (role.getUserType() == 1) {
                                        if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                            continue;
                                        }
                                    }
                                } else {
                                    if (eb != null) {
                                        if (role.getUserType() == 1) {
                                            if (!(String.valueOf(role.getUserId()).equals(eb.getId()) && String.valueOf(role.getUserType()).equals(eb.getType()))) {
                                                continue;
                                            }
                                        }
                                    }
                                }
                            } else if (msgtmp.getMessageType() == 20) {
                                if (role.getUserType() == 1) {
                                    if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                        continue;
                                    }
                                }
                            } else if (msgtmp.getMessageType() == 19) {
                                if (role.getUserType() == 1) {
                                    if (role.getUserId() != msgtmp.getSenderId() || role.getUserType() != msgtmp.getSenderType()) {
                                        continue;
                                    }
                                }
                            }
                        }
                        list.add(msgtmp);
                        // A sendType 3 message of type 13 is also copied once for every group in
                        // the contacts database. Each copy is parsed afresh from the payload and
                        // gets that group's id, name and type; with 3 groups the list gains 4
                        // entries.
                        if (msgtmp.getMessageType() == 13 && msgtmp.getSendType() == 3) {
                            List<ContactsGroups> contactsGroupses = null;
                            try {
                                contactsGroupses = ContactsDBHelper.getInstance(mContext).queryGroupsAll();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (contactsGroupses != null && contactsGroupses.size() > 0) {
                                for (ContactsGroups groups : contactsGroupses) {
                                    ChatMessage groupMsg = JsonUtil.parseObject(ext, ChatMessage.class);
                                    groupMsg.setDt(dt);
                                    groupMsg.setMsgId(msgId);
                                    groupMsg.setGroupId(groups.getId());
                                    groupMsg.setGroupName(groups.getName());
                                    groupMsg.setGroupType(groups.getType());
                                    list.add(groupMsg);
                                }
                            }
                        } else if (msgtmp.getSendType() == 22) {
                            if (msgtmp.getSubSendType() == 212 || msgtmp.getSubSendType() == 214) {
                                list.add(msgtmp);
                            }
                        } else {
                            if (msgtmp.getSendType() == 15) {
                                list.add(msgtmp);
                            } else {
                                list.add(msgtmp);
                            }
                        }
                    }

                }
            }
            if (list != null && list.size() > 0) {
                InsertMsg(list);
            }

        }
    }

    /**
     * Writes the kept messages only while a role is set, and passes this service to the helper;
     * any exception is printed and the batch is not retried.
     */
    private void InsertMsg(ArrayList<ChatMessage> list) {
        // 存入数据库
        if (role != null) {
            try {
                MsgDBHelper.getInstance().insertMqttList(list, this, "getmessage", "10011", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the shared item-list event to EventBus subscribers, but only once a role has been
     * loaded.
     */
    private void loadXiaoYuanData() {
        // 加载校园数据
        if (role != null) {
            EventBus.getDefault().post(mitemlistevent);
        }
    }

    /**
     * Ignores its argument: isChange always becomes true, and notifyAll wakes any thread waiting
     * on this service's monitor.
     */
    public synchronized void setState(boolean isChange2) {
        this.isChange = true;
        this.notifyAll();
    }

    private void showSth() {
        new Thread(new Runnable() {

            @Override
            public void run() {

            }
        }).start();
    }

    /**
     * EventBus runs onEventAsync methods on a background thread, so the filtering and database
     * work here stay off the main thread. The role is refreshed first so the filters see the
     * current user.
     */
    public void onEventAsync(List<IMMessageEntity> messageEntities) {
        role = BaseApplication.getRole();
        loadNewMsg(messageEntities);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    public void onGetResult(String mothedName, String moudleName, JSONObject jsonObject, int error) {
        try {
            if (error !=
                    1) {
                if (jsonObject == null || jsonObject.getInt("cmd") == -1) {

                } else if (error == 0) {
                    int cmd = jsonObject.getInt("cmd");
                    if (cmd == 10028) {
                        PublicCountDetailBean bean = JsonUtil.parseObject(jsonObject.toString(), PublicCountDetailBean.class);
                        if (bean != null && bean.getItems() != null) {
                            for (PublicCountDetailsList item : bean.getItems()) {
                                mpubliccountdetailslist.add(item);
                            }
                            try {
                                ContactsDBHelper.getInstance(mContext).insertPublicCountDetailsList(mpubliccountdetailslist);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetResult(String tag, String moudleName, final ArrayList<ChatMessage> list, int error) {
        if (list != null && list.size() > 0) {
            loadXiaoYuanData();
            updateUI(list);
        }

    }

    /**
     * While the main screen is first being entered, one retry is scheduled 10000 ms later on the
     * handler created in onCreate. The retry clears the flag and count, so its own call goes
     * straight to the notification.
     */
    final void updateUI(final ArrayList<ChatMessage> list) {
        if (Contacts_Utils.isfirstentermain) {
            // Only the first list that arrives while the flag is set is kept for the retry. If two
            // batches come within the wait, only the first batch's message is notified.
            if (count == 0) {
                count++;
                mhandler.postDelayed(runnable = new Runnable() {

                    @Override
                    public void run() {
                        count = 0;
                        Contacts_Utils.isfirstentermain = false;
                        updateUI(list);
                    }
                }, 10000);
            }
        } else {
            notificationMothed(list);

        }
    }

    /**
     * Only the first message of the list picks the destination, and a notification tells of it. The
     * caller passes a non-empty list.
     */
    private void notificationMothed(ArrayList<ChatMessage> list) {
        ChatMessage chatMessage = list.get(0);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        ContactsInformation contactsBean = null;
        ContactsGroups contactsGroups = null;
        Intent intent = null;
        Bundle bundle = null;
        // A personal message (sendType 1, group type 0) opens a chat with the sender found by id.
        // If the contact is not in the database, the intent stays null and no notification is
        // shown.
        if (chatMessage.getSendType() == 1 && chatMessage.getGroupType() == 0) {
            try {
                contactsBean = ContactsDBHelper.getInstance(getApplicationContext()).queryOneInfromation(String.valueOf(chatMessage.getSenderId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contactsBean != null) {
                intent = new Intent();
                intent.setAction(getActionName(pkName, IntentStaticString.GDCommunicationActivityStr).toString());
                bundle = new Bundle();
                bundle.putSerializable("personContacts", contactsBean);
                intent.putExtras(bundle);
                intent.putExtra("id", 0);
            }

            String msg = chatMessage.getSenderName();
        } else if (chatMessage.getSendType() == 3 && (chatMessage.getGroupType() == 21 || chatMessage.getGroupType() == 20 || chatMessage.getGroupType() == 24)) {
            try {
                contactsGroups = ContactsDBHelper.getInstance(getApplicationContext()).queryOneGroupInfromation(chatMessage.getGroupId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (contactsGroups != null) {
                intent = new Intent();
                intent.setAction(getActionName(pkName, IntentStaticString.GDCommunicationActivityStr).toString());
                bundle = new Bundle();
                bundle.putSerializable("groups", contactsGroups);
                intent.putExtras(bundle);
                intent.putExtra("id", 0);
            }

            String msg = chatMessage.getGroupName();
        } else if (chatMessage.getSendType() == 6 || (chatMessage.getSendType() == 1 && chatMessage.getGroupType() == 22)) {
            List<ChatMessage> list1 = null;
            try {
                list1 = MsgDBHelper.getInstance().queryPublicAccountDetailsList(chatMessage.getGroupId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent = new Intent();
            intent.setAction(getActionName(pkName, IntentStaticString.PublicAccountMessListActivityStr).toString());
            bundle = new Bundle();
            bundle.putString("title", chatMessage.getTitle());
            bundle.putInt("id", Integer.parseInt(chatMessage.getGroupId()));
            Contacts_Utils.mChatMessage = list1;
            intent.putExtras(bundle);
            intent.putExtra("id", 0);
            String msg = chatMessage.getTitle();
        } else if (chatMessage.getSendType() == 5) {
            // The homework id comes from the stored homework message's tid and is attached only
            // when it is above 0, so the list screen opens without one when the lookup fails.
            ChatMessage homebean = null;
            try {
                homebean = MsgDBHelper.getInstance().getHomeworkMsg(chatMessage.getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent = new Intent();
            long id = homebean != null ? homebean.getTid() : 0;
            intent.setAction(getActionName(pkName, IntentStaticString.HomeworkListActivityStr).toString());
            if (id > 0) {
                intent.putExtra("homeworkId", id);
            }
            intent.putExtra("id", 0);
        } else if (chatMessage.getSendType() == 7) {
            intent = new Intent();
            intent.setAction(getActionName(pkName, IntentStaticString.HuoDongListActivity).toString());
            intent.putExtra("id", 0);
            String senderName = "";
            if (chatMessage.getSenderName() != null) {
                senderName = chatMessage.getSenderName();
            }
        } else if (chatMessage.getSendType() == 10) {
            intent = new Intent();
            intent.setAction(getActionName(pkName, IntentStaticString.ClassAlbumActivityStr).toString());
            intent.putExtra("id", 0);
            String senderName = "";
            if (chatMessage.getSenderName() != null) {
                senderName = chatMessage.getSenderName();
            }
        } else if (chatMessage.getSendType() == 11) {
            intent = new Intent();
            intent.setAction(getActionName(pkName, IntentStaticString.SchoolNoticeActivity).toString());
        } else if (chatMessage.getSendType() == 14) {
            intent = new Intent();
            intent.setAction(getActionName(pkName, IntentStaticString.ShareDocumentListActivityStr).toString());
            intent.putExtra("id", 0);
            String senderName = "";
            if (chatMessage.getSenderName() != null) {
                senderName = chatMessage.getSenderName();
            }
        } else if (chatMessage.getSendType() == 15) {
            intent = new Intent(IntentProjectUtil.getActionName(mContext, IntentStaticString.HomeSchooleRingActivityStr).toString());
            intent.putExtra("themeIndex", 0);
            intent.putExtra("isTeacher", false);
            intent.putExtra("themeName", "班圈");
            String senderName = "";
            if (chatMessage.getSenderName() != null) {
                senderName = chatMessage.getSenderName();
            }
        } else if (chatMessage.getSendType() == 16) {
            intent = new Intent();
            intent.setAction(getActionName(pkName, IntentStaticString.VoteListActivityStr).toString());
            intent.putExtra("id", 0);
            String senderName = "";
            if (chatMessage.getSenderName() != null) {
                senderName = chatMessage.getSenderName();
            }
        } else if (chatMessage.getSendType() == 17) {
            intent = new Intent(mContext, BrowserActivity.class);
            // The URL carries the role's area abbreviation, user id, user type and session; for
            // user 7 of type 2 it contains "&UserId=7&RoleType=2". A role must be set at this
            // point.
            intent.putExtra("url", URLHelper.ROOT_URL + "/site/meal/index?CityId=" + role.getAreaAbb()
                    + "&UserId=" + role.getUserId() + "&RoleType=" + role.getUserType() + "&Session=" + BaseApplication.getSession());
            intent.putExtra("title", "食谱");
            bundle = new Bundle();
            bundle.putInt("fromType", 1);
            intent.putExtras(bundle);
            String senderName = "";
            if (chatMessage.getSenderName() != null) {
                senderName = chatMessage.getSenderName();
            }
        } else if (chatMessage.getSendType() == 20) {
            intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("url", chatMessage.getUrl());
            intent.putExtra("type", 1);
            String title = chatMessage.getTitle();
        } else if (chatMessage.getSendType() == 22) {
            // Only sub types 215 and 217 get a destination; any other sendType 22 sub type leaves
            // the intent null and shows nothing.
            if (chatMessage.getSubSendType() == 215) {
                intent = new Intent(getActionName(pkName, IntentStaticString.LoginActivityStr).toString());
            } else if (chatMessage.getSubSendType() == 217) {
                intent = new Intent(getActionName(pkName, IntentStaticString.MyDetailsInfoActivityZJStr).toString());
            }
        }
        if (intent != null) {
            // The screens these actions name are not exported, so an action reaches them only
            // with this package set.
            intent.setPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Notification.Builder builder = new Notification.Builder(this);
            // Android 8 and later drop a notification that has no channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("msg", "消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("msg");
            }
            // Group messages (sendType 3) are titled with the group name, and all others with the
            // sender name.
            builder.setContentTitle(chatMessage.getSendType() == 3 ? chatMessage.getGroupName() : chatMessage.getSenderName());
            builder.setContentText(chatMessage.getContent());
            builder.setSmallIcon(teltaren.xxt.gz.R.drawable.gz_ic_launcher);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setAutoCancel(true);
            // Every notification uses id 0, so each new one replaces the previous one in the
            // status bar.
            manager.notify(0, builder.build());
        }
    }

    /**
     * Opens the browser screen for a URL; title and contentId are not used. Starting an activity
     * from a service context requires FLAG_ACTIVITY_NEW_TASK.
     */
    protected void gotoWebView(String title, String url, String contentId) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sends statistics event 103 with the given fields. The boolean argument is true only when no
     * role is loaded, and the reply is ignored in both cases.
     */
    protected void sendMessage(String msgId, String chatName, int type, String selectMessage, String showFlag) {
        if (role == null) {
            StatisticsRequestApi.getInstance().getStatisticsApi(mContext, true, 103,
                    chatName, "1", msgId, type, selectMessage, showFlag, "", new IApiCallBack() {

                        @Override

                        public void onGetResult(String arg0, String arg1, JSONObject arg2, int arg3) {

                        }
                    });

        } else {
            StatisticsRequestApi.getInstance().getStatisticsApi(mContext, false, 103,
                    chatName, "1", msgId, type, selectMessage, showFlag, "", new IApiCallBack() {

                        @Override

                        public void onGetResult(String arg0, String arg1, JSONObject arg2, int arg3) {

                        }
                    });

        }
    }

    public boolean getMessageState() {
        // Reads the "message" flag from the per-user file named by user id and type, and returns
        // false if it was never written.
        SharedPreferences sharedPreferences = getSharedPreferences(BaseApplication.getRole().getUserId() + "_" + BaseApplication.getRole().getUserType() + "_message.xml", Context.MODE_PRIVATE);
        boolean ismessage = sharedPreferences.getBoolean("message", false);
        return ismessage;
    }

    /**
     * pkName is not used; the action is the class name prefixed with "gz", so "Foo" becomes
     * "gzFoo".
     */
    static StringBuilder getActionName(String pkName, String className) {
        return new StringBuilder().append("gz" + className);
    }

    /**
     * A homeId of 0 or less opens the homework screen matching the role type, which must be 1, 2
     * or 3 or the intent stays null. A positive id fetches the detail first.
     */
    private void getHomeworkDetail(long homeId) {
        if (homeId <= 0) {
            Intent intent = null;
            if (role.getUserType() == 1) {
                intent = new Intent(IntentStaticString.HomeWorkTeacherActivityStr);
            } else if (role.getUserType() == 2 || role.getUserType() == 3) {
                intent = new Intent(IntentStaticString.HomeWorkParentActivityStr);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        } else {
            HomeWorkRequestApi.getInstance().getHomeDetail(mContext, homeId, new IApiCallBack() {

                @Override
                public void onGetResult(String arg0, String arg1, JSONObject jsdata, int flag) {
                    try {
                        // The detail screen opens only when the request flag is 0, the reply's
                        // state is 1 and a homework bean is parsed. Type-1 roles get the check
                        // screen, and types 2 and 3 get the details screen.
                        if (flag == 0) {
                            if (jsdata == null || jsdata.getInt("state") == -1) {

                            } else if (flag == 0) {
                                int state = jsdata.getInt("state");
                                if (state == 1) {
                                    if (jsdata != null) {
                                        HomeworkDetailResponse homedetail = JsonUtil.parseObject(jsdata.toString(), HomeworkDetailResponse.class);
                                        if (homedetail != null && homedetail.getHomeworkBean() != null) {
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("bean", homedetail.getHomeworkBean());
                                            Intent intent = new Intent();
                                            if (role.getUserType() == 1) {
                                                intent.setAction(getActionName(pkName, IntentStaticString.HomeWorkCheckActivityStr).toString());
                                            } else if (role.getUserType() == 2 || role.getUserType() == 3) {
                                                intent.setAction(getActionName(pkName, IntentStaticString.HomeWorkDetailsActivityStr).toString());
                                            }
                                            intent.putExtras(bundle);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Keeps sendType 22 messages of sub type 213 or 214, and picks the newest by dt in each group
     * using a strict comparison, so ties keep the earlier message. Either choice only decides
     * whether a dialog is scheduled; the dialog reloads its message from the database.
     */
    public void AlertDialogForGongGao(ArrayList<ChatMessage> chatMessageList) {
        if (chatMessageList != null && chatMessageList.size() > 0) {
            ArrayList<ChatMessage> chatMessageList2 = new ArrayList<ChatMessage>();
            for (int i = 0; i < chatMessageList.size(); i++) {
                if (chatMessageList.get(i).getSendType() == 22 && (chatMessageList.get(i).getSubSendType() == 213 || chatMessageList.get(i).getSubSendType() == 214)) {
                    chatMessageList2.add(chatMessageList.get(i));
                }
            }
            if (chatMessageList2.size() == 0)
                return;
            ChatMessage chatMessage = null;
            ChatMessage chatMessage2 = null;
            if (chatMessageList2 != null && chatMessageList2.size() > 0) {
                for (ChatMessage chatMessages : chatMessageList2) {
                    if (chatMessages.getSubSendType() == 214) {
                        if (chatMessage2 == null) {
                            chatMessage2 = chatMessages;
                        } else if (chatMessages.getDt() > chatMessage2.getDt()) {
                            chatMessage2 = chatMessages;
                        }
                    } else if (chatMessage == null) {
                        chatMessage = chatMessages;
                    } else if (chatMessages.getDt() > chatMessage.getDt()) {
                        chatMessage = chatMessages;
                    }
                }
            }
            if (chatMessage != null) {
                runnable3 = new Runnable() {

                    @Override
                    public void run() {
                        if (isshowdialog1 == 1) {
                            isshowdialog1 = 0;
                            ShowDialog(1);
                        }
                    }

                };
                // The flag becomes 1 on the next handler turn and stays there until the 5000 ms
                // task resets it and shows the dialog, so calls in between schedule nothing. Two
                // calls in the same turn both schedule, but only the first delayed task finds the
                // flag set.
                if (isshowdialog1 == 0) {
                    mhandler.postDelayed(runnable3, 5000);
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isshowdialog1 = 1;
                        }
                    });
                }

            }
            if (chatMessage2 != null) {
                runnable2 = new Runnable() {

                    @Override
                    public void run() {
                        if (isshowdialog2 == 1) {
                            isshowdialog2 = 0;
                            ShowDialog(2);
                        }

                    }
                };
                if (isshowdialog2 == 0) {
                    mhandler.postDelayed(runnable2, 5000);
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isshowdialog2 = 1;
                        }
                    });

                }
            }

        }
    }

    private Runnable runnable;

    private Runnable runnable2;

    private Runnable runnable3;
    /**
     * Per dialog type: 0 means idle, 1 means a delayed display is pending.
     */
    int isshowdialog2 = 0;
    int isshowdialog1 = 0;


    /**
     * Loads the newest stored dialog message of the type; a found type-2 message also triggers a
     * contacts refresh, and type 1 does nothing further here.
     */
    final void ShowDialog(int type) {
        ChatMessage chatMessage = null;
        try {
            chatMessage = MsgDBHelper.getInstance().queryDialogMsgNew(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (chatMessage != null) {
            if (type == 2)
                refreshContacts();
        }
    }

    /**
     * Chooses its work by comparing dataflag with the two broadcast actions; any other flag does
     * nothing, and a null flag throws.
     */
    private class DataThread implements Runnable {

        private String dataflag;
        private List<IMMessageEntity> messageEntities;

        public DataThread(String dataflag, List<IMMessageEntity> messageEntities) {
            this.dataflag = dataflag;
            this.messageEntities = messageEntities;
        }

        @Override
        public void run() {
            if (dataflag.equals(ModuleBroadcastAction.UPDATE_XIAOYUAN_DATA)) {
                loadXiaoYuanData();
            } else if (dataflag.equals(ModuleBroadcastAction.NEW_MSG_XIAOYUAN)) {
                loadNewMsg(messageEntities);
            }
        }

    }

    /**
     * Requests cmd 10021 with type 2 for the role's user id, with this service as callback, which
     * leads to the ContactsBean onGetResult. A role must be set.
     */
    private void refreshContacts() {
        HashMap<String, Object> childmap = new HashMap<String, Object>();
        childmap.put("cmd", "10021");
        childmap.put("type", "2");
        ContactsRequestApi.getInstance().contactsMobile(childmap, role.getUserId(), mContext, this);
    }

    @Override
    public void onGetResult(String arg0, ContactsBean contactsBean, int flag) {
        try {
            mDisableGroupslist = ContactsDBHelper.getInstance(mContext).QuerydisableGroup();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
