package com.tencent.teduboard.im;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Answers every call on a proxied SDK interface and routes known callbacks to overridable no-op
 * methods.
 */
public class MessageListenerHandler implements InvocationHandler {

    public String tag = null;

    public MessageListenerHandler() {
    }

    public MessageListenerHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        // Dispatch is by method name only, so any interface method with one of these names reaches
        // these hooks whatever its signature.
        if (method.getName().equals("onNewMessages")) {
            // TIMMessageListener 接口方法
            if (objects.length > 0) {
                if (objects[0] instanceof List) {
                    List<Object> msgs = (List<Object>) objects[0];
                    onNewMessages(msgs);
                }
            }
            // onNewMessages returns boolean, so a non-null value is needed; false is returned
            // after the hook runs.
            return false;
        } else if (method.getName().equals("onSuccess")) {
            onSuccess();
            return null;
        } else if (method.getName().equals("onError")) {
            if (objects.length >= 2) {
                // onError is skipped entirely unless the arguments are an Integer code and a
                // String message.
                if (objects[0] instanceof Integer && objects[1] instanceof String) {
                    Integer val0 = (Integer) objects[0];
                    String val1 = (String) objects[1];
                    onError(val0, val1);
                }
            }
            return null;

        } else if (method.getName().equals("equals") && objects != null && objects.length == 1) {
            // A proxy equals itself only, so that the SDK finds it again to remove it.
            return o == objects[0];
        }
        // Other calls, such as Object methods on the proxy, get a neutral default, because
        // returning null for a primitive return type would throw NullPointerException.
        if (String.class == method.getReturnType()) {
            return "";
        } else if (Integer.class == method.getReturnType() || int.class == method.getReturnType()) {
            return 0;
        } else if (boolean.class == method.getReturnType()) {
            return false;
        }
        return null;
    }

    public void onSuccess() {

    }

    public void onError(int code, String error) {

    }

    public void onNewMessages(List<Object> msgs) {

    }
}
