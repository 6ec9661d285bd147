/*
 * Provides one shared implementation of IQTHttpRequest that passes every call, with its arguments
 * unchanged, to the matching static method of AsyncHttpUtil. It holds no state of its own, so
 * cancelling, requests and uploads all go through AsyncHttpUtil's handling. Callers obtain it only
 * through getInstance, because the constructor is private. getInstance is synchronized, so
 * concurrent first calls still create a single instance and every caller shares the same object.
 */
package cn.teltaren.ssp.http.Imp;

import android.content.Context;

import cn.teltaren.ssp.http.AsyncHttpUtil;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.http.IQTHttpRequest;

import java.io.File;
import java.util.Map;

public class IQTHttpRequestImp implements IQTHttpRequest {
	
	private static IQTHttpRequest qtImp;
	
	private IQTHttpRequestImp(){
		
	}
	
	public static synchronized IQTHttpRequest getInstance() {
		if (qtImp == null)
			qtImp = new IQTHttpRequestImp();
		return qtImp;
	}
	
	

	@Override
	public void CancelRequest(Context context) {
		
		AsyncHttpUtil.CancelRequest(context);
		
	}


	@Override
	public void requestData(Context context, String url,
			Map<String, Object> map, IApiCallBack clb) {
		AsyncHttpUtil.getData(context, url, map, clb);
	}


	@Override
	public void requestDataForGd2(String url, Context context,
			Map<String, Object> params, IApiCallBack2 callBack) {
		
		AsyncHttpUtil.getDataForGd2(url, context, params, callBack);
	}

	@Override
	public void sendFileData(Context mContext, String url,
			Map<String, Object> params, Map<String, File> files,
			IApiCallBack clb) {
		AsyncHttpUtil.sendFileData(mContext, url, params, files, clb);
		
	}

	@Override
	public void sendImageFile(Context mContext, String url, File file,
			IApiCallBack clb) {
		AsyncHttpUtil.sendImageFile(mContext, url, file, clb);
		
	}

	@Override
	public void sendFile(Context mContext, String url, File file, IApiCallBack clb) {
		
		AsyncHttpUtil.sendFile(mContext, url, file, clb);
		
	}

	@Override
	public void sendFileForOther(Context mContext, String url, File file,
			IApiCallBack clb) {
		AsyncHttpUtil.sendFileForOther(mContext, url, file, clb);
		
	}
	
	
	

}
