/*
 * Invocation handler behind the JoySDK facade's proxy: runs each call on the implementation and
 * returns its result; an exception thrown by the implementation is rethrown as it is.
 */
package com.melsalia.mixsdk.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JoySDKInvocationHandler implements InvocationHandler {

	private final Object imp;

	public JoySDKInvocationHandler(Object imp) {
		this.imp = imp;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(imp, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
