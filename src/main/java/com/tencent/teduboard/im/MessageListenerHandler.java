/*
 * Turns calls on a java.lang.reflect.Proxy into calls to overridable hook methods, so listener and
 * callback interfaces known only by name at runtime can be implemented. invoke matches the called
 * method by name, checks the argument types, and forwards onNewMessages, onSuccess and onError to
 * the empty hooks below, which subclasses override. Any other call gets a default value chosen
 * from its return type.
 */
package com.tencent.teduboard.im;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public class MessageListenerHandler implements InvocationHandler {

    /**
     * Optional label set by the one-argument constructor; invoke never reads it.
     */
    public String tag = null;

    public MessageListenerHandler() {
    }

    public MessageListenerHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Matching is by name only, so any interface method with one of these names lands here,
        // whatever its parameter list.
        if (method.getName().equals("onNewMessages")) {
            // TIMMessageListener 接口方法
            if (args.length > 0) {
                // The hook runs only when the first argument is a List, but the call still returns
                // false either way.
                if (args[0] instanceof List) {
                    List<Object> msgs = (List<Object>) args[0];
                    onNewMessages(msgs);
                }
            }
            return false;
        } else if (method.getName().equals("onSuccess")) {
            onSuccess();
            return null;
        } else if (method.getName().equals("onError")) {
            if (args.length >= 2) {
                // Forwarded only for an Integer code followed by a String message; for example,
                // (6012, "timeout") becomes onError(6012, "timeout").
                if (args[0] instanceof Integer && args[1] instanceof String) {
                    Integer code = (Integer) args[0];
                    String error = (String) args[1];
                    onError(code, error);
                }
            }
            return null;

        } else if (method.getName().equals("equals") && args != null && args.length == 1) {
            // A proxy equals itself only, so that the SDK finds it again to remove it.
            return proxy == args[0];
        }
        // Fallback for every other method: String gives "", Integer or int gives 0 (so hashCode is
        // 0), boolean gives false, and anything else gives null.
        if (String.class == method.getReturnType()) {
            return "";
        } else if (Integer.class == method.getReturnType() || int.class == method.getReturnType()) {
            return 0;
        } else if (boolean.class == method.getReturnType()) {
            return false;
        }
        return null;
    }

    /**
     * Empty by default; subclasses override only the hooks they need.
     */
    public void onSuccess() {

    }

    public void onError(int code, String error) {

    }

    public void onNewMessages(List<Object> msgs) {

    }
}
