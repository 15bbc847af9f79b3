/*
 * Wraps TIMMessage from com.tencent.imsdk through reflection: creating a message, adding and
 * reading elements, reading the sender and conversation, and getting or setting offline push
 * settings and priority. Each wrapper resolves its method by name and parameter types on every
 * call, then invokes it on the message object it is given. A message made by newMessage is the
 * instance the other methods expect. On any failure the stack trace is printed and the wrapper
 * returns null or 0, or does nothing.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.Method;

public class TimMessageUtil {
    /**
     * Returns null when the class is missing or has no public no-argument constructor.
     */
    public static Object newMessage() {
        return ReflectUtil.createInstance("com.tencent.imsdk.TIMMessage");
    }

    public static void setOfflinePushSettings(Object instance, Object settings) {
        try {
            // If the settings class is absent, the ClassNotFoundException is caught and nothing is
            // set.
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "setOfflinePushSettings",
                    Class.forName("com.tencent.imsdk.TIMMessageOfflinePushSettings"));
            // Only the message and the method are checked; settings is passed through even when it
            // is null.
            if (instance != null && method != null) {
                method.invoke(instance, settings);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object getOfflinePushSettings(Object instance) {
        Object results = null;
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "getOfflinePushSettings");
            if (instance != null && method != null) {
                results = method.invoke(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public static String getSender(Object instance) {
        String results = null;
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "getSender");
            if (instance != null && method != null) {
                Object sender = method.invoke(instance);
                // A sender value that is not a String leaves the result null.
                if (sender instanceof String) {
                    results = (String) sender;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    public static void addElement(Object instance, Object element) {
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "addElement",
                    Class.forName("com.tencent.imsdk.TIMElem"));
            if (instance != null && method != null) {
                method.invoke(instance, element);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Long getElementCount(Object instance) {
        // Starts at 0, so a failure or an unexpected return type reports zero elements; an Integer
        // 3 is widened to 3L.
        Long result = 0L;
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "getElementCount");
            // With no null check on instance, a null message makes invoke throw
            // NullPointerException, which is caught, and 0 is returned.
            if (method != null) {
                Object count = method.invoke(instance);
                if (count instanceof Integer) {
                    result = Long.valueOf((Integer) count);
                } else if (count instanceof Long) {
                    result = (Long) count;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Object getConversation(Object obj) {
        Object conversation = null;
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "getConversation");
            // A null obj makes invoke throw, which is caught, and null is returned.
            if (method != null) {
                conversation = method.invoke(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conversation;
    }

    public static Object getElement(Object instance, int index) {
        Object result = null;
        try {
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "getElement", int.class);
            if (instance != null && method != null) {
                // index is boxed to an Integer for invoke and unboxed to match the int parameter.
                result = method.invoke(instance, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setPriority(Object instance, String priority) {
        try {
            Class classType = Class.forName("com.tencent.imsdk.TIMMessagePriority");
            Method method = ReflectUtil.findMethod("com.tencent.imsdk.TIMMessage", "setPriority",
                    classType);
            if (instance != null && method != null) {
                // priority must exactly match a TIMMessagePriority constant name; an unknown name
                // throws inside the try, and nothing is set.
                method.invoke(instance, Enum.valueOf(classType, priority));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
