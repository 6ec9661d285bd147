package cn.teltaren.ssp.xxtUitl.envent;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

import java.util.List;

/**
 * The events posted on the EventBus.
 */
public class Event {

	/**
	 * The message lists changed (posted by the data service): the screens that show unread counts
	 * or the chat lists load them again.
	 */
	public static class ItemListEvent {
		public final List<SendGroupsMsgBean> current;
		public final List<SendGroupsMsgBean> other;
		public final List<SendGroupsMsgBean> classGroup;

		public ItemListEvent(List<SendGroupsMsgBean> current, List<SendGroupsMsgBean> other,
				List<SendGroupsMsgBean> classGroup) {
			this.current = current;
			this.other = other;
			this.classGroup = classGroup;
		}
	}
}
