package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ChatMessage;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Told on the main thread when a batch of pushed messages has been stored (MsgDBHelper.insertMqttList).
 */
public interface IMqttApiCallBack {

	void onGetResult(String url, String cmd, ArrayList<ChatMessage> list, int code) throws JSONException;
}
