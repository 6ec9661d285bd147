package cn.teltaren.xxt.http;

import cn.teltaren.ssp.http.IQTHttpRequest;
import cn.teltaren.ssp.http.Imp.IQTHttpRequestImp;

/**
 * Base of the request APIs: every request goes out through the app's one http layer.
 */
public class BaseNetworkRequestApi {

	protected IQTHttpRequest httpRequest = IQTHttpRequestImp.getInstance();
}
