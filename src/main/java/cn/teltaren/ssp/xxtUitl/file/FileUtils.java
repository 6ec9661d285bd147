package cn.teltaren.ssp.xxtUitl.file;

/**
 * File names.
 */
public class FileUtils {

	/** The last part of a path or address without its extension or query: ".../a/b.jpg?x=1" gives "b". */
	public static String getFileNameNoFormat(String path) {
		if (path == null) {
			return "";
		}
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
