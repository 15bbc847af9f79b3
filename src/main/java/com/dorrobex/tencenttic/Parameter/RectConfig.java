package com.dorrobex.tencenttic.Parameter;

import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * Holds where the board view goes, read from one module call: rect {x, y, w, h}, fixedOn and fixed.
 * Each field's initializer is its default and the fallback when the key is absent.
 */
public class RectConfig {
    private int x = 0;
    private int y = 0;
    /**
     * Width and height default to MATCH_PARENT, so the view fills its parent unless rect gives a
     * size.
     */
    private int w = RelativeLayout.LayoutParams.MATCH_PARENT;
    private int h = RelativeLayout.LayoutParams.MATCH_PARENT;
    private String fixedOn = null;
    private boolean fixed = true;

    public RectConfig(UZModuleContext moduleContext) {
        JSONObject rect = moduleContext.optJSONObject("rect");
        // Without rect all four keep their defaults. With rect, each key it leaves out keeps its
        // own default.
        if (rect != null) {
            x = rect.optInt("x", x);
            y = rect.optInt("y", y);
            w = rect.optInt("w", w);
            h = rect.optInt("h", h);
        }
        fixedOn = moduleContext.optString("fixedOn", fixedOn);
        fixed = moduleContext.optBoolean("fixed", fixed);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getFixedOn() {
        return fixedOn;
    }

    public boolean isFixed() {
        return fixed;
    }
}
