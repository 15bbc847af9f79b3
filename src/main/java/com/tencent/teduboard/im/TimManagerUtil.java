/*
 * Calls TIMManager from com.tencent.imsdk through reflection, so this code has no compile-time
 * link to that SDK. getInstance fetches the manager singleton, and each other method looks up its
 * target method on every call and invokes it on that manager. addMessageListener wraps a
 * MessageListenerHandler in a Proxy of TIMMessageListener and registers it. The proxy it returns
 * is the object to hand back to removeMessageListener later. Failures are printed and give null or
 * no action.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TimManagerUtil {

    /**
     * type must exactly match a TIMConversationType constant name; otherwise Enum.valueOf throws,
     * the exception is caught, and null is returned.
     */
    public static Object getConversation(Object manager, String type, String id) {
        Object conv = null;
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMManager", "getConversation",
                    Class.forName("com.tencent.imsdk.TIMConversationType"), String.class);
            if (manager != null && method != null)
                conv = method.invoke(manager, Enum.valueOf((Class) Class.forName("com.tencent.imsdk.TIMConversationType"), type), id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conv;
    }


    public static Object getInstance() {
        Object manager = null;
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMManager", "getInstance");
            // getInstance is static, so there is no receiver; if findMethod returns null, the
            // NullPointerException is caught and null is returned.
            manager = method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manager;
    }

    /**
     * Registers a dynamic proxy of TIMMessageListener backed by the given handler.
     */
    public static Object addMessageListener(MessageListenerHandler handler) {
        // Only the listed exception types are caught; any other exception propagates to the
        // caller.
        try {
            Object manager = getInstance();
            Class classType = Class.forName("com.tencent.imsdk.TIMMessageListener");
            // The proxy implements TIMMessageListener alone, and every call on it is routed to
            // handler.invoke.
            Object listener = Proxy.newProxyInstance(TimManagerUtil.class.getClassLoader(), new Class[]{classType}, handler);
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMManager", "addMessageListener",
                    classType);
            if (classType != null && manager != null && method != null && listener != null) {
                method.invoke(manager, listener);
                // The caller keeps this proxy, since removal must be given the same object.
                return listener;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the proxy returned by addMessageListener; a null listener is ignored.
     */
    public static void removeMessageListener(Object listener) {
        try {
            Object manager = getInstance();
            Class classType = Class.forName("com.tencent.imsdk.TIMMessageListener");
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMManager", "removeMessageListener",
                    classType);
            if (classType != null && manager != null && method != null && listener != null) {
                method.invoke(manager, listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
