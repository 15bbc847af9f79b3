// Stand-in of the APICloud engine's web view (the host program can't be had): it holds the context
// and the window that modules insert views into. Nothing is rendered.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

public class UZWebView {
    private final Context context;
    private final RelativeLayout window;
    private final WidgetInfo widgetInfo;

    public UZWebView(Activity activity) {
        context = activity;
        window = new RelativeLayout(activity);
        activity.setContentView(window);
        widgetInfo = new WidgetInfo(activity);
    }

    public Context getContext() {
        return context;
    }

    public RelativeLayout getWindow() {
        return window;
    }

    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    /**
     * The frame named name, a layout of its own in the window, made on first use; a view that is not
     * fixed goes on the frame's page, a layout inside it that scrolls with the web page.
     */
    public RelativeLayout getFrame(String name, boolean fixed) {
        RelativeLayout frame = child(window, name);
        return fixed ? frame : child(frame, "page");
    }

    private RelativeLayout child(RelativeLayout parent, String tag) {
        RelativeLayout layout = parent.findViewWithTag(tag);
        if (layout == null) {
            layout = new RelativeLayout(context);
            layout.setTag(tag);
            parent.addView(layout, new RelativeLayout.LayoutParams(-1, -1));
        }
        return layout;
    }
}
