package host;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Does the APICloud engine's part and no more: module.json gives the modules, each made on a
 * UZWebView of an activity; a JavaScript call is jsmethod_<method> with a UZModuleContext of its JSON
 * parameters, and every reply is kept (and handed to onReply) as it arrives.
 */
public class Engine {

    public static class Reply {
        public final String call;
        public final JSONObject ret;
        public final JSONObject err;
        public final boolean closed;

        Reply(String call, JSONObject ret, JSONObject err, boolean closed) {
            this.call = call;
            this.ret = ret;
            this.err = err;
            this.closed = closed;
        }

        @Override
        public String toString() {
            // An error reply prints ret as well, since errors carry a ret such as
            // {"status":false}.
            return call + (err == null ? " ret " + ret : " err " + ret + " " + err) + (closed ? " closed" : " kept");
        }
    }

    public final UZWebView webView;
    public final Map<String, UZModule> modules = new LinkedHashMap<>();
    /**
     * Replies can arrive from other threads while tests read; iterating a synchronized list needs
     * its lock, as repliesOf takes.
     */
    public final List<Reply> replies = Collections.synchronizedList(new ArrayList<>());
    public Consumer<Reply> onReply = reply -> { };
    private volatile long lastReply;
    /**
     * A plain counter, so calls must come from one thread for their names to stay unique.
     */
    private int calls;

    public Engine() throws Exception {
        webView = new UZWebView(Robolectric.buildActivity(Activity.class).setup().get());
        JSONArray list = new JSONArray(new String(Files.readAllBytes(Paths.get("module.json")), "UTF-8"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            // Each class needs a public constructor taking a UZWebView; the LinkedHashMap keeps
            // file order, which clean follows.
            modules.put(entry.getString("name"), (UZModule) Class.forName(entry.getString("class"))
                    .getConstructor(UZWebView.class).newInstance(webView));
        }
    }

    /**
     * Calls module.method with params and returns the call's name, "[n] module.method", which its
     * replies carry; a method the module lacks is answered with an error.
     */
    public String call(String module, String method, String params) throws Exception {
        // The third call to m.f is named "[3] m.f".
        String call = "[" + (++calls) + "] " + module + "." + method;
        UZModuleContext context = new UZModuleContext(new JSONObject(params), (ctx, ret, err, closed) -> {
            Reply reply = new Reply(call, ret, err, closed);
            replies.add(reply);
            lastReply = System.currentTimeMillis();
            onReply.accept(reply);
        });
        Method jsmethod;
        try {
            // Only public jsmethod_ methods are found; an unknown module gives null here and a
            // NullPointerException, not a reply.
            jsmethod = modules.get(module).getClass().getMethod("jsmethod_" + method, UZModuleContext.class);
        } catch (NoSuchMethodException e) {
            context.error(new JSONObject("{\"status\":false}"), new JSONObject().put("msg", "no method " + method), true);
            return call;
        }
        try {
            jsmethod.invoke(modules.get(module), context);
        } catch (InvocationTargetException e) {
            // The module's own exception reaches the caller rather than the reflective wrapper.
            throw (Exception) e.getCause();
        }
        return call;
    }

    /** The replies made so far to call ("[n] module.method"), in order. */
    public List<Reply> repliesOf(String call) {
        List<Reply> of = new ArrayList<>();
        synchronized (replies) {
            for (Reply reply : replies) {
                if (reply.call.equals(call)) {
                    of.add(reply);
                }
            }
        }
        return of;
    }

    /** Waits (10 seconds at most) for the first reply to call that matches, or null. */
    public Reply await(String call, Predicate<Reply> match) throws InterruptedException {
        // Polls every 20 ms; replies that came before await count too.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (Reply reply : repliesOf(call)) {
                if (match.test(reply)) {
                    return reply;
                }
            }
        }
        return null;
    }

    /** Waits until no reply has come for half a second (30 seconds at most). */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Resetting lastReply makes settle wait at least half a second, however old the last reply
        // is.
        lastReply = System.currentTimeMillis();
        while (System.currentTimeMillis() - lastReply < 500 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    /** What the engine does when the window closes: each module's onClean. */
    public void clean() throws Exception {
        // getDeclaredMethod with setAccessible reaches it whatever its access, and invoke still
        // runs each module's override.
        Method onClean = UZModule.class.getDeclaredMethod("onClean");
        onClean.setAccessible(true);
        for (UZModule module : modules.values()) {
            onClean.invoke(module);
        }
    }
}
