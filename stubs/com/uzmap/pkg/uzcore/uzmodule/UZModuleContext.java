// Stand-in of the APICloud engine's call context: the JSON parameters of one JavaScript call, and
// its callback. A reply that closes the callback ends it; later replies are dropped, as the engine does.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

    /** The engine's side of the callback: gets each reply as it is made. */
    public interface Callback {
        void reply(UZModuleContext context, JSONObject ret, JSONObject err, boolean closed);
    }

    private final JSONObject params;
    private final Callback callback;
    private boolean closed;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public String optString(String name, String fallback) {
        return params.optString(name, fallback);
    }

    public int optInt(String name) {
        return params.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return params.optInt(name, fallback);
    }

    public long optLong(String name) {
        return params.optLong(name);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return params.optBoolean(name, fallback);
    }

    public double optDouble(String name, double fallback) {
        return params.optDouble(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return params.optJSONObject(name);
    }

    public void success(JSONObject ret, boolean delete) {
        reply(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        reply(ret, err, delete);
    }

    private synchronized void reply(JSONObject ret, JSONObject err, boolean delete) {
        if (!closed) {
            closed = delete;
            callback.reply(this, ret, err, delete);
        }
    }
}
