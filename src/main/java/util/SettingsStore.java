package util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the last server response in SharedPreferences "settings": key "config" (a JSON object,
 * with its "lastRefresh" stamp), "adUnits" and "apps" (JSON arrays).
 */
public class SettingsStore {
    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void save(String config, String adUnits, String apps) {
        prefs.edit().putString("config", config).putString("adUnits", adUnits).putString("apps", apps).commit();
    }

    /** The stored config, or null while none is stored. */
    public AdConfig getAdConfig() throws JSONException {
        String config = prefs.getString("config", null);
        return config == null ? null : new AdConfig(new JSONObject(config));
    }

    /** The unit stored under this name, or null. */
    public AdUnit getAdUnit(String name) {
        try {
            JSONArray units = new JSONArray(prefs.getString("adUnits", "[]"));
            for (int i = 0; i < units.length(); i++) {
                JSONObject unit = units.getJSONObject(i);
                if (unit.optString("name").equals(name)) return new AdUnit(unit.optString("id"));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public ArrayList<AdItem> getItems() throws JSONException {
        ArrayList<AdItem> items = new ArrayList<>();
        JSONArray apps = new JSONArray(prefs.getString("apps", "[]"));
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            items.add(new AdItem(app.optString("icon"), app.optString("url")));
        }
        return items;
    }
}
