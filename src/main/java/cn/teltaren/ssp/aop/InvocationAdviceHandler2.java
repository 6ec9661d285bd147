/*
 * Wraps a gzip-reply callback in a proxy whose calls InvocationAdviceHandler logs, swallowing any
 * exception the callback throws.
 */
package cn.teltaren.ssp.aop;

import cn.teltaren.ssp.http.IApiCallBack2;

import java.lang.reflect.Proxy;

/**
 * {@link InvocationAdviceHandler} for the gzip callbacks.
 */
public class InvocationAdviceHandler2 {

	public static Object getInstance2(Object callBack) {
		// No callback, no proxy.
		if (callBack == null) {
			return null;
		}
		return Proxy.newProxyInstance(IApiCallBack2.class.getClassLoader(),
				new Class<?>[] { IApiCallBack2.class }, new InvocationAdviceHandler(callBack));
	}
}
