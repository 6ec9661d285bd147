package cn.teltaren.xxt.http.classalbum;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.config.ShareData;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.util.HashMap;
import java.util.List;

/**
 * Singleton that sends the class album requests.
 */
public class ClassAlbumRequestApi extends BaseNetworkRequestApi {
	private static ClassAlbumRequestApi api = null;

	public static ClassAlbumRequestApi getInstance() {
		if (api == null) {
			api = new ClassAlbumRequestApi();
		}
		return api;
	}

	private ClassAlbumRequestApi() {
	}

	/**
	 * Adds pictures, already uploaded, to the class album.
	 */
	public void uploadPhotos(Context context, long classId, List<Photos> photos, int parentId, int type, int albumId,
			IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "100510");
		// App info goes in first, so the class the page chose wins over the role's.
		params.putAll(ShareData.getInstance().getAppInfo(String.valueOf(params.get("cmd"))));
		params.put("classId", classId);
		params.put("photos", photos);
		params.put("parentId", parentId);
		params.put("type", type);
		params.put("albumId", albumId);
		httpRequest.requestData(context, URLHelper.CLASSALBUM_URL, params, callback);
	}
}
