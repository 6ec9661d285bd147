package cn.teltaren.xxt.http.media.image;

import android.content.Context;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.config.URLHelper;
import cn.teltaren.xxt.http.BaseNetworkRequestApi;

import java.io.File;
import java.util.HashMap;

/**
 * Singleton that uploads pictures as multipart part "file". Uploads carry no cmd; the answer
 * holds the stored picture's "original" and "thumb" addresses.
 */
public class ImageSendRequestApi extends BaseNetworkRequestApi {
	private static ImageSendRequestApi api = null;

	public static ImageSendRequestApi getInstance() {
		if (api == null) {
			api = new ImageSendRequestApi();
		}
		return api;
	}

	private ImageSendRequestApi() {
	}

	/**
	 * Uploads to the dir under the upload address, e.g. "image/homework", "image/userpic".
	 */
	public void imageSendMobile(Context context, String dir, String areaAbb, String userId, String userType, File file,
			IApiCallBack callback) {
		imageSendMobileForGd(context, URLHelper.SENDIMAGE_URL, dir, areaAbb, userId, userType, file, callback);
	}

	/**
	 * Uploads to url + "/" + dir, with the uploader's area and identity as form fields.
	 */
	public void imageSendMobileForGd(Context context, String url, String dir, String areaAbb, String userId,
			String userType, File file, IApiCallBack callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("area", areaAbb);
		params.put("userId", userId);
		params.put("userType", userType);
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file", file);
		httpRequest.sendFileData(context, dir == null ? url : url + "/" + dir, params, files, callback);
	}

	public void imageSendMobileForGd(Context context, String url, File file, IApiCallBack callback) {
		httpRequest.sendImageFile(context, url, file, callback);
	}

	public void imageSendMobileForOther(Context context, String url, File file, IApiCallBack callback) {
		httpRequest.sendFileForOther(context, url, file, callback);
	}
}
