/*
 * Response holding a page of chat messages and a new-message count kept as text; the setter lets
 * items be replaced.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class MsgList extends BaseResponse {
	private List<ChatMessage> items;
	private String newNumber;

	public List<ChatMessage> getItems() {
		return items;
	}

	public void setItems(List<ChatMessage> items) {
		this.items = items;
	}

	public String getNewNumber() {
		return newNumber;
	}
}
