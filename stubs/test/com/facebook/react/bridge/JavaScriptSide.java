// Stand-in for React Native's JavaScript side, whose engine and bridge are native code that can't
// load on a JVM: a CatalystInstance whose JavaScript modules record each call (for an event
// emitter: the event's name and data) for the caller to read.
package com.facebook.react.bridge;

import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class JavaScriptSide {
    public final List<Object[]> calls = new ArrayList<>();

    public JavaScriptSide(ReactContext context) {
        context.initializeWithInstance(proxy(CatalystInstance.class, (instance, method, args) -> {
            if (method.getName().equals("getJSModule")) {
                return proxy((Class<?>) args[0], (module, call, callArgs) -> {
                    calls.add(callArgs);
                    return null;
                });
            }
            return method.getName().equals("getReactQueueConfiguration") ? proxy(ReactQueueConfiguration.class, (queues, call, callArgs) -> null) : null;
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(JavaScriptSide.class.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
