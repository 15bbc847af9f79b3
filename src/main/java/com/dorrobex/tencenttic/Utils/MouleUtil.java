package com.dorrobex.tencenttic.Utils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies to JS in the module's shape: status true or false in the first object, the message under
 * msg in the error object.
 */
public class MouleUtil {

    public static void succes(UZModuleContext moduleContext) {
        // With no extras and delete true, the reply carries status only and closes the callback.
        succes(moduleContext, new HashMap<String, Object>(), true);
    }

    /**
     * The map's entries go into the reply beside status; delete is the keep-or-close flag, so false
     * keeps the callback for later replies.
     */
    public static void succes(UZModuleContext moduleContext, HashMap<String, Object> par, boolean delete) {
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        for (Map.Entry<String, Object> entry : par.entrySet()) {
            setJSONObject(ret, entry.getKey(), entry.getValue());
        }
        moduleContext.success(ret, delete);
    }

    public static void error(UZModuleContext moduleContext, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        setJSONObject(ret, "status", false);
        setJSONObject(err, "msg", msg);
        // An error reply always closes the callback.
        moduleContext.error(ret, err, true);
    }

    /**
     * A value that put refuses is logged and left out, so the reply is still sent.
     */
    private static void setJSONObject(JSONObject ret, String key, Object value) {
        try {
            ret.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
