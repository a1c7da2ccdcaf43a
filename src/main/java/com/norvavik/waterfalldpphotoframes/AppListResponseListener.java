package com.norvavik.waterfalldpphotoframes;

import com.android.volley.Response;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stores the server's answer, {"config":{...}, "adUnits":[{"name","id"}], "apps":[{"icon","url"}]},
 * with the config stamped "lastRefresh" = now, and makes it the current config and app list. The
 * ad rotation restarts from it, so it never points at a network the new config turns off.
 */
class AppListResponseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject config = json.getJSONObject("config");
            config.put("lastRefresh", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            Global.settingsStore.save(config.toString(), json.optString("adUnits", "[]"), json.optString("apps", "[]"));
            Global.adConfig = Global.settingsStore.getAdConfig();
            Global.getAdRotation().applyAdConfig(Global.adConfig);
            Global.items = Global.settingsStore.getItems();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
