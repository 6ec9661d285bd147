/*
 * Sends requests to the server through one shared, lazily built AsyncHttpClient, plus a separate
 * blocking DefaultHttpClient used by a background upload task. Each public method builds a request
 * (form or JSON parameters, a CustomDES3Util-encoded JSON body, or file parts) and posts it. Its
 * response handler passes the parsed JSON or raw bytes to the caller's callback, wrapped by
 * InvocationAdviceHandler or InvocationAdviceHandler2, with code 0 for success and 1 for failure.
 * Static fields hold state shared by all calls: config, timeouts and the JSON-mode flag read on
 * the first getInstance call, the last response, the last code, and "dt" values keyed by "cmd".
 * getHttpClient calls getInstance first so that config is loaded before createHttpClient reads it.
 */
package cn.teltaren.ssp.http;

import android.content.Context;

import cn.teltaren.ssp.aop.InvocationAdviceHandler;
import cn.teltaren.ssp.aop.InvocationAdviceHandler2;
import cn.teltaren.ssp.util.encryption.CustomDES3Util;
import cn.teltaren.ssp.util.gson.JsonUtil;
import cn.teltaren.ssp.util.log.LogUtil;
import cn.teltaren.ssp.xxtUitl.contact.Contacts_Utils;
import cn.teltaren.ssp.xxtUitl.ui.UIUtil;
import cn.teltaren.xxt.application.QtsppApplication;
import cn.teltaren.xxt.config.CommanConstantSet;
import cn.teltaren.xxt.config.ConfigRead;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.task.Task;
import com.task.TaskManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpUtil {

	/**
	 * Set from QtsppApplication on the first getInstance call; createHttpClient and sendFileData
	 * read it directly, so they depend on getInstance having run first.
	 */
	private static ConfigRead config;
	/**
	 * Last response delivered by the success handlers, shared across all requests and overwritten
	 * by each one; the failure handlers of sendFile and sendFileForOther declare a local of the
	 * same name, so they leave this field as it was.
	 */
	static JSONObject responseJsonObject=new JSONObject() ;
	private static AsyncHttpClient httpClient;
	private static DefaultHttpClient fileHttpClient;
	/**
	 * Maps a response's "cmd" to its "dt", filled by getData's success handler and read by getDt;
	 * it stays null until getInstance first runs.
	 */
	static HashMap<String,String> dtMap;
	/**
	 * Default is true; replaced by config.isSendJson() when getInstance first builds the client.
	 */
	private static boolean isSendJson=true;
	/**
	 * Milliseconds; replaced by config.getTimeoutData() only when that value is positive.
	 */
	private static int TIMEOUT=24000;
	/**
	 * Milliseconds; replaced by config.getTimeoutFile() only when positive, and applied to the
	 * async client for every request.
	 */
	private static int FILE_TIME_OUT=38000;
	
	
	/**
	 * 返回码
	 */
	static int errorCode=0;
	/**
	 * Synchronized so concurrent first callers build only one client, and dtMap and the timeouts
	 * are set up once. A config timeout of 0 or less keeps the default, e.g. getTimeoutData()
	 * returning 0 leaves TIMEOUT at 24000.
	 */
	private synchronized static AsyncHttpClient getInstance(){
		if(httpClient==null){
			config=QtsppApplication.getConfig();
			dtMap= new HashMap<String, String>();
			if (config.getTimeoutData()>0) {
				TIMEOUT=config.getTimeoutData();
			}
			if (config.getTimeoutFile()>0) {
				FILE_TIME_OUT=config.getTimeoutFile();
			}
			isSendJson=config.isSendJson();
			httpClient=new AsyncHttpClient();
			httpClient.setTimeout(FILE_TIME_OUT);
		}
		return httpClient;
	}
	
	/**
	 * Builds the blocking client: HTTP/1.1, UTF-8, expect-continue, and http on port 80 and https
	 * on port 443 under a ThreadSafeClientConnManager so tasks on other threads can share it. The
	 * wait for a pooled connection uses the file timeout, and the connect and read timeouts use
	 * the data timeout, all taken from config without the positive-value fallback that getInstance
	 * applies.
	 */
	private static DefaultHttpClient createHttpClient() {    
        BasicHttpParams params = new BasicHttpParams();  
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUseExpectContinue(params, true);  
        HttpProtocolParams.setUserAgent(params, "Mozilla/5.0 (Linux; U;Android 2.2.1;en-us;nexus one Build/FRG83)"
                + "AppleWebKit/533.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");  
        ConnManagerParams.setTimeout(params, config.getTimeoutFile());  
        HttpConnectionParams.setConnectionTimeout(params, config.getTimeoutData());  
        HttpConnectionParams.setSoTimeout(params, config.getTimeoutData());  
  
        SchemeRegistry schReg = new SchemeRegistry();  
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));  
  
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);  
        DefaultHttpClient httpClient2 = new DefaultHttpClient(conMgr, params);  
  
        return httpClient2;  
    }  
    /**
     * Synchronized lazy creation; getInstance runs first so the config field is set before
     * createHttpClient reads it.
     */
    public synchronized static DefaultHttpClient getHttpClient() {  
        if (fileHttpClient == null) {  
        	getInstance();
        	fileHttpClient = createHttpClient();  
        }  
        return fileHttpClient;  
    }  
	
	
	/**
	 * Private so the class is only used through its static methods.
	 */
	private AsyncHttpUtil() {
		super();
	}
	
	/**
	 * Returns the "dt" last stored for cmd by a getData success, or "" when none is stored or
	 * dtMap has not been created yet.
	 */
	public String getDt(String cmd){
		
		if (dtMap!=null&&dtMap.containsKey(cmd)) {
			return dtMap.get(cmd);
		}else {
			return "";
		}
		
	}
	

	/**
	 * 取消请求
	 */
	public static void CancelRequest(Context context){
		// Cancels every request the shared client started with this context; true lets requests
		// that are already running be interrupted.
		getInstance().cancelRequests(context, true);
	}
	
	/**
	 * Posts paramMap to requestUrl and reports through callBack on the client's callback thread.
	 * The handlers read paramMap.get("cmd") to label logs and pass it to the callback as text, so
	 * a missing key arrives as "null".
	 */
	public static void getData(final Context context,final String requestUrl,final Map<String, Object> paramMap,final IApiCallBack callBack){
		
		LogUtil.showLog("请求地址","requestUrl:"+requestUrl);
		
		RequestParams params=new RequestParams();
		if (paramMap!=null&&paramMap.size()>0) {
			for (Map.Entry<String, Object> entry:paramMap.entrySet()) {
				// In JSON mode each value passes through jsonValue so that lists and beans go out
				// as nested JSON; otherwise values go in as they are.
				params.put(entry.getKey(), isSendJson ? jsonValue(entry.getValue()) : entry.getValue());
			}
		}
		if (isSendJson) {
			// Sends the parameters as a JSON body instead of form fields; lists and beans go as
			// JSON arrays and objects.
			params.setUseJsonStreamer(true);
		}
		// Set on every call because the client is shared and other methods post through it as
		// well.
		getInstance().setTimeout(FILE_TIME_OUT);
		getInstance().post(context,requestUrl,params, new JsonHttpResponseHandler() {
			
		    // Failure with a JSON body: UIUtil sees errorResponse first, then the callback gets
		    // the same object with code 1.
		    public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
		    	UIUtil.httpResponsePrevHandle(context, errorResponse);
		    	errorCode=1;
		        LogUtil.showLog("请求失败", "cmd:"+paramMap.get("cmd")+"     statusCode"+statusCode);
		        LogUtil.showLog("请求失败", "cmd:"+paramMap.get("cmd")+"     errorResponse"+errorResponse);
				LogUtil.showLog("请求失败", "cmd:"+paramMap.get("cmd")+"     throwable"+throwable);

		        IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
		        try {
		        	proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", errorResponse,errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		    

		    // Failure with a non-JSON body: the text is only logged, and an empty JSONObject goes
		    // to both UIUtil and the callback, with code 1.
		    public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString, Throwable throwable) {
		    	super.onFailure(statusCode, headers, responseString, throwable);
		    	UIUtil.httpResponsePrevHandle(context, new JSONObject());
		    	errorCode=1;
		    	LogUtil.showLog("请求失败", "cmd:"+paramMap.get("cmd")+"     statusCode"+statusCode);
				LogUtil.showLog("请求失败", "cmd:"+paramMap.get("cmd")+"     responseString"+responseString);
				LogUtil.showLog("请求失败", "cmd:"+paramMap.get("cmd")+"     throwable"+throwable);

				IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
			    try {
		        	proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", new JSONObject(),errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
		    	
		    }
		    
		    
		    @Override
		    public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject responseJsonObject2) {
		    	super.onSuccess(statusCode, headers, responseJsonObject2);
		    	LogUtil.showLog("请求成功", "cmd:"+paramMap.get("cmd")+" ， "+"返回数据:"+responseJsonObject2);
		    	try {
		    		UIUtil.httpResponsePrevHandle(context, responseJsonObject2);
					if (responseJsonObject2.getInt("state")==CommanConstantSet.XXT_CMD_STATE_SESSION_ERR) {
						if(UIUtil.isExit){
							IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
							try {
								responseJsonObject=responseJsonObject2;
								errorCode=0;
								// Stores dt under the response's own "cmd", which may differ from
								// the cmd that was sent.
								dtMap.put(responseJsonObject.getString("cmd"),responseJsonObject.getString("dt"));
								proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", responseJsonObject,errorCode);
							} catch (Exception e1) {
								LogUtil.showLog("请求成功", "cmd:"+paramMap.get("cmd")+"，isExit part"+" onSuccess_Exception");
								e1.printStackTrace();
							
								try {
									proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", responseJsonObject,errorCode);
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (Exception s) {
									s.printStackTrace();
								}
							}
							// Cleared after delivery so that later session-error responses return
							// without reaching the caller until UIUtil.isExit is set again.
							UIUtil.isExit=false;
						}
						return ;
					}
				} catch (JSONException e1) {
					LogUtil.showLog("请求成功", "cmd:"+paramMap.get("cmd")+"  jsonException "+" onSuccess_Exception");
					e1.printStackTrace();
				}
		    	
		    	IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
		    	try {
		    		responseJsonObject=responseJsonObject2;
					errorCode=0;
					// getString throws when "cmd" or "dt" is absent, which skips the callback on
					// this line; the catch then delivers the same response with code 0.
					dtMap.put(responseJsonObject.getString("cmd"),responseJsonObject.getString("dt"));
					proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", responseJsonObject,errorCode);
				} catch (Exception e1) {
					LogUtil.showLog("请求成功", "cmd:"+paramMap.get("cmd")+"  callback part "+" onSuccess_Exception");
					e1.printStackTrace();
				
					try {
						proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", responseJsonObject,errorCode);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception s) {
						s.printStackTrace();
					}
				}
		    }
		    
		    	    
		});
	}
	/**
	 * A parameter as the JSON body carries it: text, numbers and booleans as they are, lists and
	 * beans as JSON.
	 */
	private static Object jsonValue(Object value) {
		// Null, strings, numbers and booleans are returned unchanged. Anything else is serialized
		// by JsonUtil and parsed back, e.g. a list of two strings becomes the text ["a","b"] and
		// then a JSONArray, while a bean becomes a JSONObject. Text that org.json cannot parse
		// leaves the original value.
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		try {
			String json = JsonUtil.toJSONString(value);
			// The first character decides the container type: "[" gives an array, and anything
			// else is parsed as an object.
			return json.startsWith("[") ? new org.json.JSONArray(json) : new JSONObject(json);
		} catch (JSONException e) {
			return value;
		}
	}

	/**
	 * Serializes paramMap to JSON, encodes it with CustomDES3Util, wraps it as a single "postkey"
	 * field and posts it as the request body. The raw response bytes go to onGetResultZip with no
	 * parsing here. If encoding throws, requestData still holds the plain JSON and that is what
	 * gets posted.
	 */
	public static void getDataForGd2(final String requestUrl,final Context context,final Map<String, Object> paramMap,final IApiCallBack2 callBack){
		getInstance().setTimeout(FILE_TIME_OUT);
		
		String requestData=JsonUtil.toJSONString(paramMap);
		LogUtil.showLog("requestData","requestUrl:"+requestUrl+"   requestParam:"+requestData);
		
		//三重DES加密
		try {
			requestData=CustomDES3Util.encode(requestData);
			// Builds {"postkey":"<encoded>"} by string concatenation, so the encoded text is
			// inserted without any JSON escaping.
			requestData="{\"postkey\""+":"+"\""+requestData+"\"}";
			LogUtil.showLog("加密后的requestData","requestUrl:"+requestUrl+"   requestParam:"+requestData);
		} catch (Exception e1) {
			e1.printStackTrace();
		} 
		
		StringEntity entity=null;
		try {
			// Encodes the body as UTF-8 bytes.
			entity=new StringEntity(requestData, "UTF-8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			e.printStackTrace();
		}
		
		// In AsyncHttpClient's post(context, url, entity, contentType, handler), the "gzip"
		// argument is the request's Content-Type.
		getInstance().post(context,requestUrl,entity,"gzip",new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,org.apache.http.Header[] headers,byte[] arg1) {
				
				IApiCallBack2 proxiedCallBack=(IApiCallBack2) InvocationAdviceHandler2.getInstance2(callBack);
				try{
					errorCode=0;
					LogUtil.showLog("getDataForGd2","get gzip instream is true");
					// Hands over the undecoded bytes with code 0; any exception from the callback
					// is caught and printed.
					proxiedCallBack.onGetResultZip(requestUrl,paramMap.get("cmd")+"", arg1,errorCode);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers,byte[] arg1, Throwable arg2) {
				LogUtil.showLog("getDataForGd2","get gzip instream is false");
				errorCode=1;
				// Sets the contact data process state to 3 before the callback receives the
				// failure bytes, which may be null, with code 1.
				Contacts_Utils.changeContactDataProcessState(context, 3);
				IApiCallBack2 proxiedCallBack=(IApiCallBack2) InvocationAdviceHandler2.getInstance2(callBack);
				proxiedCallBack.onGetResultZip(requestUrl,paramMap.get("cmd")+"", arg1,errorCode);
			}
		});
	}
	
	/**
	 * Posts caller parameters as plain multipart fields, without jsonValue, together with every
	 * non-null file. The post happens only inside the fileMap check, so with a null fileMap
	 * nothing is sent and callBack is never called.
	 */
	public static void sendFileData(final Context context,final String requestUrl,final Map<String, Object> paramMap,final Map<String, File> fileMap,final IApiCallBack callBack){
		RequestParams params=new RequestParams();
		if (paramMap!=null&&paramMap.size()>0) {
			for (Map.Entry<String, Object> entry:paramMap.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		if (fileMap!=null) {
			for (Map.Entry<String, File> entry : fileMap.entrySet()) {
				// A file that cannot be opened makes put throw; only that entry is skipped and the
				// remaining files are still added.
				try {
					File file = entry.getValue();
					//文件不为空时
					if(file != null)
					{
						params.put(entry.getKey(), file);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			getInstance().setTimeout(FILE_TIME_OUT);
			// Added after the caller's entries, so these values replace any caller keys with the
			// same names.
			params.put("apiVersion", config.getProtocolVersion());
			params.put("platform","android");
			getInstance().post(context,requestUrl,params, new JsonHttpResponseHandler() {
				@Override
			    public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable, JSONObject errorResponse) {
			    	super.onFailure(statusCode, headers, throwable, errorResponse);
			    	UIUtil.httpResponsePrevHandle(context, errorResponse);
			    	errorCode=1;
			        IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
			        try {
			        	// Passes this request's errorResponse.
			        	proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", errorResponse,errorCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    }
				@Override
			    public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject responseJsonObject2) {
			    	// A null body leaves the shared responseJsonObject unchanged, and that earlier
			    	// value is what the callback then receives.
			    	super.onSuccess(statusCode, headers, responseJsonObject2);
			    	UIUtil.httpResponsePrevHandle(context, responseJsonObject2);
			    	errorCode=0;
			    	if (responseJsonObject2!=null) {
			    		responseJsonObject=responseJsonObject2;
					}
			    	IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
					try {
			        	proxiedCallBack.onGetResult(requestUrl,paramMap.get("cmd")+"", responseJsonObject,errorCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    }
			});
		}
		
	}
	
	/**
	 * Uploads one file under the part name "file". If the file is missing, the exception is
	 * printed and the request is posted without that part. Both outcomes report a cmd of "-100".
	 */
	public static void sendFile(final Context context,final String requestUrl,File file,final IApiCallBack callBack){
		RequestParams params=new RequestParams();
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		getInstance().post(context,requestUrl,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode,org.apache.http.Header[] headers,byte[] responseBody) {
				String responseData = null;
				IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
				try {
					// The body is decoded as UTF-8 before JSON parsing; if parsing fails, the
					// catch below swallows it and the callback is not called.
					responseData = new String(responseBody,0,responseBody.length,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					LogUtil.showLog("responseData", "成功获取数据："+responseData);
					responseJsonObject=new JSONObject(responseData);
					errorCode=0;
					UIUtil.httpResponsePrevHandle(context, responseJsonObject);
					proxiedCallBack.onGetResult(requestUrl,-100+"", responseJsonObject,errorCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
			
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers,byte[] responseBody, Throwable arg2) {
				// The local shadows the static field, so a failure never replaces the last
				// successful response. A null or non-JSON body leaves it null, and null goes to
				// UIUtil and the callback.
				JSONObject responseJsonObject = null;
				String responseData = null;
				try {
					responseData = new String(responseBody,0,responseBody.length,"UTF-8");
					LogUtil.showLog("responseData", "失败获取数据："+responseData);
					responseJsonObject=new JSONObject(responseData);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				UIUtil.httpResponsePrevHandle(context, responseJsonObject);
				errorCode=1;
				IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
				try {
					proxiedCallBack.onGetResult(requestUrl,-100+"", responseJsonObject,errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Same request and reporting as sendFile; here decoding, parsing and the callback share one
	 * try, so any failure among them skips the callback silently.
	 */
	public static void sendFileForOther(final Context context,final String requestUrl,File file,final IApiCallBack callBack){
		RequestParams params=new RequestParams();
		try {
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		getInstance().post(context,requestUrl,params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode,org.apache.http.Header[] headers,byte[] responseBody) {
				String responseData = null;
				IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
				try {
					responseData = new String(responseBody,0,responseBody.length,"UTF-8");
					LogUtil.showLog("responseData", "成功获取数据："+responseData);
					responseJsonObject=new JSONObject(responseData);
					errorCode=0;
					UIUtil.httpResponsePrevHandle(context, responseJsonObject);
					proxiedCallBack.onGetResult(requestUrl,-100+"", responseJsonObject,errorCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				
			}
			
			@Override
			public void onFailure(int statusCode,org.apache.http.Header[] headers,byte[] responseBody, Throwable arg2) {
				JSONObject responseJsonObject = null;
				String responseData = null;
				try {
					responseData = new String(responseBody,0,responseBody.length,"UTF-8");
					LogUtil.showLog("responseData", "失败获取数据："+responseData);
					responseJsonObject=new JSONObject(responseData);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				UIUtil.httpResponsePrevHandle(context, responseJsonObject);
				errorCode=1;
				IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
				try {
					proxiedCallBack.onGetResult(requestUrl,-100+"", responseJsonObject,errorCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * 在后台任务中通过HttpClient以multipart方式上传文件
	 * @param context
	 * @param url
	 * @param file
	 * @param callBack
	 */
	
	public static void sendImageFile( Context context,final String url,
			final File file,final IApiCallBack callBack){
		 final Context context2=context;
		// Runs the upload as a named Task on TaskManager so the blocking client stays off the
		// caller's thread. Only status 200 is parsed; any other status, or any thrown exception,
		// reports an empty JSONObject with code 1. The callback's cmd is always "".
		Task<Object> task =new Task<Object>("sendImageFileTask") {

			@Override
			public void doTask(Object task) {
				// Shared pooled client, created on first use together with the async client's
				// config.
				DefaultHttpClient client=AsyncHttpUtil.getHttpClient();
				HttpPost httpPost=new HttpPost(url);
				MultipartEntity data=new MultipartEntity();
				
				org.apache.http.entity.mime.content.FileBody fileBody=new org.apache.http.entity.mime.content.FileBody(file); 
				data.addPart("file", fileBody);
				httpPost.setEntity(data);
				HttpResponse resp;
				try {
					resp = client.execute(httpPost);
					LogUtil.showLog("AsyncHttpUtil", resp.getStatusLine().getStatusCode()+"");
					if (resp.getStatusLine().getStatusCode()==200) {
						InputStream is=resp.getEntity().getContent();
						byte[] arrylb=new byte[200];
						ByteArrayOutputStream sb=new ByteArrayOutputStream();
						int len=0;
						// The body is read in 200-byte chunks, collected as bytes and decoded
						// once as UTF-8.
						while((len=is.read(arrylb, 0, 200))!=-1){
							sb.write(arrylb, 0, len);
						}
						
						// The bytes are decoded only after the whole body has been read, so a
						// multi-byte UTF-8 character split across two chunks is still decoded
						// correctly.
						JSONObject resultJsonObject=new JSONObject(sb.toString("UTF-8"));
						UIUtil.httpResponsePrevHandle(context2, resultJsonObject);
						IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
						proxiedCallBack.onGetResult(url, "", resultJsonObject,0);
						
					}else{
						if (resp.getEntity()!=null) {
							// Consuming the unread entity returns the connection to the
							// ThreadSafeClientConnManager pool for reuse.
							resp.getEntity().consumeContent();
						}
						UIUtil.httpResponsePrevHandle(context2, new JSONObject());
						IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
						proxiedCallBack.onGetResult(url, "", new JSONObject(),1);
					}
				} catch (Exception e) {
					// Network errors, non-JSON bodies and JSON errors from the 200 path all end
					// here and are reported as failure code 1.
					e.printStackTrace();
					
					UIUtil.httpResponsePrevHandle(context2, new JSONObject());
					IApiCallBack proxiedCallBack=(IApiCallBack) InvocationAdviceHandler.getInstance(callBack);
					try {
						proxiedCallBack.onGetResult(url, "", new JSONObject(),1);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
			}
			
		};
		// The upload starts when TaskManager runs the queued task; this method returns right away.
		TaskManager.getInstance().addTask(task);
	}
	
}
