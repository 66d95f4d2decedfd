package com.dorlanex.handyNote.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.PanelController;

/**
 * The editor's control panel: shows at the foot of the page the panel whose layout a key names
 * (an object's setting panel), and closes it. Its settings are kept in SharedPreferences.
 */
public class ControlPanel implements PanelController {
    private final FrameLayout host;
    private final SharedPreferences settings;
    private View content;

    public ControlPanel(FrameLayout host) {
        this.host = host;
        this.settings = host.getContext().getSharedPreferences("control_panel", Context.MODE_PRIVATE);
    }

    /** Shows the panel laid out by the layout named key, in place of the one showing. */
    public void show(String key) {
        hide();
        Context context = host.getContext();
        int layout = context.getResources().getIdentifier(key, "layout", context.getPackageName());
        if (layout == 0) {
            return;
        }
        content = LayoutInflater.from(context).inflate(layout, host, false);
        host.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public View findViewByName(String name) {
        if (content == null) {
            return null;
        }
        Context context = host.getContext();
        return content.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    /** Drops the panel's settings. */
    @Override
    public void reset() {
        settings.edit().clear().apply();
    }

    @Override
    public void setFlag(String key, boolean value) {
        settings.edit().putString(key, String.valueOf(value)).apply();
    }

    @Override
    public void removeKey(String key) {
        settings.edit().remove(key).apply();
    }

    @Override
    public String getString(String key) {
        return settings.getString(key, null);
    }

    /** Whether a panel shows. */
    @Override
    public boolean isEnabled() {
        return content != null;
    }

    @Override
    public void hide() {
        if (content != null) {
            host.removeView(content);
            content = null;
        }
    }

    @Override
    public View getContentView() {
        return content;
    }
}
