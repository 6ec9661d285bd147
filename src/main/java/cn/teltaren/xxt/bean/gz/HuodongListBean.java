package cn.teltaren.xxt.bean.gz;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only if every Huodong in items is serializable too. items is stored by reference,
 * not copied.
 */
public class HuodongListBean implements Serializable {

	private String cmd;
	private int seconds;
	private List<Huodong> items;

	/**
	 * Leaves every field at its default, so cmd and items are null and seconds is 0.
	 */
	public HuodongListBean() {
	};

	/**
	 * @param id
	 *            not stored
	 * @param seconds
	 * @param items
	 */
	public HuodongListBean(int id, int seconds, List<Huodong> items) {
		this.seconds = seconds;
		this.items = items;
	}

	/**
	 * @return the cmd
	 */
	public String getCmd() {
		return cmd;
	}

	/**
	 * @param cmd
	 *            the cmd to set
	 */
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * @return the items
	 */
	public List<Huodong> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<Huodong> items) {
		this.items = items;
	}

	/**
	 * @return the seconds
	 */
	public int getSeconds() {
		return seconds;
	}

	/**
	 * @param seconds
	 *            the seconds to set
	 */
	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

}
