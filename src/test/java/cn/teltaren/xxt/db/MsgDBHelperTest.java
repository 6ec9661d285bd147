/*
 * Stores one batch of pushed chat messages twice as user 7 of type 2, then checks that the rows
 * were kept once. The home entry for sendType 4 must show the newest such message with two unread,
 * and the tools' unread list must have two entries. After updateUnRead(4), sendType 4 has no
 * unread and the first unread tools entry is of sendType 10.
 */
package cn.teltaren.xxt.db;

import static org.junit.Assert.assertEquals;

import cn.teltaren.ssp.db.ormlite.android.apptools.OpenHelperManager;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import teltaren.xxt.gz.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MsgDBHelperTest {

	/**
	 * Builds a ChatMessage from JSON with sender 9 of type 1 and content "c" plus msgId, so n1's
	 * content is "cn1".
	 */
	private static ChatMessage message(String msgId, int sendType, long dt) {
		return JsonUtil.parseObject("{\"msgId\":\"" + msgId + "\",\"sendType\":" + sendType + ",\"dt\":" + dt
				+ ",\"senderId\":9,\"senderType\":1,\"content\":\"c" + msgId + "\"}", ChatMessage.class);
	}

	/**
	 * Waits until insertMqttList's callback has been called, so the write is finished before the
	 * caller goes on.
	 */
	private static void store(MsgDBHelper helper, ArrayList<ChatMessage> batch) throws Exception {
		final List<List<ChatMessage>> told = new ArrayList<List<ChatMessage>>();
		helper.insertMqttList(batch, (url, cmd, list, code) -> told.add(list), "getmessage", "10011", 0);
		StandIn.await(() -> !told.isEmpty());
	}

	@Test
	public void pushedMessagesAreStoredOnceAndCountUnreadUntilRead() throws Exception {
		OpenHelperManager.setHelperNull();
		Role role = new Role();
		role.setUserId(7);
		role.setUserType(2);
		BaseApplication.setRole(role);
		MsgDBHelper helper = MsgDBHelper.getInstance();
		ArrayList<ChatMessage> batch = new ArrayList<ChatMessage>();
		batch.add(message("m1", 4, 1000));
		batch.add(message("m2", 4, 2000));
		batch.add(message("n1", 10, 1500));
		store(helper, batch);
		// The same batch is stored again, and the counts below would grow if the duplicates were
		// kept.
		store(helper, batch);

		SendGroupsMsgBean newest = helper.queryNewShouYe(4);
		assertEquals("m2", newest.getMsgId());
		// The unread count comes back as the string "2", for m1 and m2. m2 is the newest at dt
		// 2000.
		assertEquals("2", newest.getUnreadcount());
		// queryTeacherSaysList finds one entry in this batch.
		assertEquals(1, helper.queryTeacherSaysList().size());
		assertEquals(2, helper.QueryGuangdongUnreadForToolsList().size());

		helper.updateUnRead(4);
		assertEquals("0", helper.queryNewShouYe(4).getUnreadcount());
		assertEquals(10, helper.QueryGuangdongUnreadForToolsList().get(0).getSendType());
		assertEquals("cn1", helper.getHomeworkMsg("n1").getContent());
	}
}
