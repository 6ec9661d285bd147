package cn.teltaren.ssp.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to beans and back, with Gson: a bean's field names are the JSON keys.
 */
public class JsonUtil {
	private static final Gson gson = new Gson();

	public static <T> T parseObject(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> List<T> parseObjectList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		if (json == null) {
			return list;
		}
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}

	public static String toJSONString(Object object) {
		return gson.toJson(object);
	}

	/**
	 * The value under key in a JSON object's text, or null when it has none.
	 */
	public static String getElementFromJson(String json, String key) {
		JsonObject object = JsonParser.parseString(json).getAsJsonObject();
		JsonElement element = object.get(key);
		if (element == null || element.isJsonNull()) {
			return null;
		}
		return element.isJsonPrimitive() ? element.getAsString() : element.toString();
	}
}
