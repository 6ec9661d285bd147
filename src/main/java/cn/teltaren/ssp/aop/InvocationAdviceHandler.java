package cn.teltaren.ssp.aop;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.log.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a request callback so that every answer handed to it is logged and an exception thrown by
 * the callback is logged and kept from the http layer.
 */
public class InvocationAdviceHandler implements InvocationHandler {
	private final Object target;

	InvocationAdviceHandler(Object target) {
		this.target = target;
	}

	public static Object getInstance(Object callBack) {
		if (callBack == null) {
			return null;
		}
		return Proxy.newProxyInstance(IApiCallBack.class.getClassLoader(),
				new Class<?>[] { IApiCallBack.class }, new InvocationAdviceHandler(callBack));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(target, args);
		}
		LogUtil.showLog("InvocationAdvice", target.getClass().getName() + "." + method.getName());
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			LogUtil.showErrorLog("InvocationAdvice", String.valueOf(e.getCause()));
			if (e.getCause() != null) {
				e.getCause().printStackTrace();
			}
			return null;
		}
	}
}
