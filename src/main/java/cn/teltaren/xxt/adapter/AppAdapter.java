package cn.teltaren.xxt.adapter;

import java.util.List;
import java.util.Map;

/**
 * The tools of the home page in the older form: a cell's holder keeps the page's tools, each a
 * map with its "type".
 */
public class AppAdapter {

	public static class ViewHolder {
		List<Map<String, String>> list;

		public List<Map<String, String>> getList() {
			return list;
		}
	}
}
