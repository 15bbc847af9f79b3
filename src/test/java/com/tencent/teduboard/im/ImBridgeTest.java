/*
 * Tests the IM bridge helpers against the real SDK under Robolectric. A handler registered through
 * TimManagerUtil must appear in the manager's listener list, receive message and callback events,
 * and be gone after removal. ReflectUtil.findMethod must walk superclasses and give null for
 * anything missing. The message and conversation helpers must give zero or null instead of
 * throwing when the SDK calls fail. The registered helper reads the SDK's private fields, which
 * ties the test to those field names.
 */
package com.tencent.teduboard.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.conversation.ConversationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridge against the real IM SDK, whose native library does not load on the JVM. */
@RunWith(RobolectricTestRunner.class)
public class ImBridgeTest {

    /** The listeners that the SDK's manager holds. */
    private static List<?> registered() throws Exception {
        // Reads the manager's private conversation manager, then that object's listener list, by
        // reflection. If the SDK renames either field, this throws NoSuchFieldException and the
        // test fails before checking anything.
        Field manager = TIMManager.class.getDeclaredField("mConversationManager");
        manager.setAccessible(true);
        Field listeners = ConversationManager.class.getDeclaredField("msgListeners");
        listeners.setAccessible(true);
        return (List<?>) listeners.get(manager.get(TIMManager.getInstance()));
    }

    @Test
    public void managerListenerAndItsProxyReachTheHandler() throws Exception {
        assertTrue(TimManagerUtil.getInstance() instanceof TIMManager);
        final List<String> heard = new ArrayList<>();
        MessageListenerHandler handler = new MessageListenerHandler() {
            @Override
            public void onNewMessages(List<Object> msgs) {
                heard.add("messages " + msgs.size());
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onError(int code, String error) {
                heard.add(code + " " + error);
            }
        };
        // The returned object is the SDK-facing listener that the bridge built and registered. The
        // test keeps it to check membership, call it directly and finally remove it.
        Object listener = TimManagerUtil.addMessageListener(handler);
        assertTrue(registered().contains(listener));
        // A list of two nulls reaches the handler with size 2, which records "messages 2". The
        // listener itself answers false.
        assertFalse(((TIMMessageListener) listener).onNewMessages(Arrays.asList(null, null)));
        // The SDK's callbacks reach the same hooks through a proxy of theirs.
        TIMCallBack callBack = (TIMCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TIMCallBack.class}, handler);
        // The handler itself is the proxy's InvocationHandler, so each call on the proxy is
        // dispatched to it by method.
        callBack.onSuccess();
        callBack.onError(6014, "not logged in");
        // The order checks that the direct listener call came first, then the two proxied
        // callbacks as made.
        assertEquals(Arrays.asList("messages 2", "success", "6014 not logged in"), heard);
        // Other methods get the handler's neutral answers, and a proxy equals only itself.
        assertEquals(0, listener.hashCode());
        assertEquals("", listener.toString());
        assertTrue(listener.equals(listener));
        assertFalse(listener.equals(new Object()));

        TimManagerUtil.removeMessageListener(listener);
        // After removal the same object must no longer be in the SDK's list, so add and remove
        // must refer to the one instance.
        assertFalse(registered().contains(listener));
    }

    @Test
    public void findMethodSearchesSuperclassesAndGivesNullForWhatIsMissing() {
        // ArrayList declares removeRange as protected, so finding it shows that findMethod looks
        // beyond public methods.
        assertNotNull(ReflectUtil.findMethod("java.util.ArrayList", "removeRange", int.class, int.class));
        assertEquals(java.util.AbstractCollection.class,
                ReflectUtil.findMethod("java.util.ArrayList", "toString").getDeclaringClass());
        assertNull(ReflectUtil.findMethod("java.util.ArrayList", "noSuchMethod"));
        // An unknown class name gives null just as an unknown method does, not a
        // ClassNotFoundException.
        assertNull(ReflectUtil.findMethod("no.such.Class", "toString"));
    }

    @Test
    public void messageHelpersKeepTheirContractWhenTheSdkCallFails() {
        Object message = TimMessageUtil.newMessage();
        assertTrue(message instanceof com.tencent.imsdk.TIMMessage);
        // The count comes back boxed as a Long, so the expected value is Long.valueOf(0) rather
        // than an int 0.
        assertEquals(Long.valueOf(0), TimMessageUtil.getElementCount(message));
        assertNull(TimMessageUtil.getSender(message));
        assertNull(TimMessageUtil.getConversation(message));
        assertNull(TimMessageUtil.getConversation(null));
        assertNull(TimMessageUtil.getElement(null, 0));
        // Even the valid type "C2C" gives null here, and an unknown type name also gives null
        // instead of an exception.
        assertNull(TimManagerUtil.getConversation(TimManagerUtil.getInstance(), "C2C", "peer"));
        assertNull(TimManagerUtil.getConversation(TimManagerUtil.getInstance(), "NoSuchType", "peer"));
    }
}
