/*
 * Declares the app's HTTP operations: cancelling requests tied to a Context, posting parameter
 * maps for data and uploading files, with each result delivered through a callback.
 */
package cn.teltaren.ssp.http;

import android.content.Context;

import java.io.File;
import java.util.Map;

public interface IQTHttpRequest {
	
	public void CancelRequest(Context context);
	
	public void requestData(Context context, String url,
			Map<String, Object> map, IApiCallBack clb);
	
	/**
	 * Takes the url before the Context and reports through IApiCallBack2 instead of IApiCallBack.
	 */
	public void requestDataForGd2(String url,
			Context context, Map<String, Object> params, IApiCallBack2 callBack);
	
	
	
	public void sendFileData(Context mContext,
            String url,
            Map<String, Object> params,
            Map<String, File> files,
            IApiCallBack clb);
	
	
	public void sendImageFile(Context mContext,
			String url,
			File file,
			IApiCallBack clb);
	
	public void sendFile(Context mContext,
			String url,
			File file,
			IApiCallBack clb);
	
	public void sendFileForOther(Context mContext,
            String url,
            File file,IApiCallBack clb);

}
