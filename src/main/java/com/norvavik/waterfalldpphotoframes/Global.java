/*
 * Application class that keeps app-wide static state for ads and server paths. onCreate builds the
 * cipher first, then decrypts the server host and frames path into filesPath, and creates the
 * settings store, rotation state and, when online, the Volley queue. refreshAds reloads the stored
 * ad config and calls fetchAds once the configured interval has passed. fetchAds posts a request
 * for the given source to a decrypted ads path on that host.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import util.AdConfig;
import util.AdItem;
import util.AesCipher;
import util.ConnectionChecker;
import util.SettingsStore;

public class Global extends android.app.Application {
    /**
     * Banner rotation state that activities read and change through getAdRotation; it is null
     * until onCreate runs.
     */
    private static AdRotation adRotation;

    public static AdRotation getAdRotation()
    {
        return adRotation;
    }
    /**
     * refreshAds replaces this with the stored config, and fetchAds resets it to an empty AdConfig
     * before each request.
     */
    public static AdConfig adConfig = new AdConfig();
    public static boolean useLargeBanner = false;
    public static String filesPath;
    public static String folderName;
    public static boolean npaMode = false;
    public static String lastRefreshTime = "";
    public static String lastRefreshStamp = "";
    public static int refreshMinutes = 0;
    public static ArrayList<AdItem> items = new ArrayList<>();
    private ConnectionChecker connectionChecker = null;
    private static RequestQueue requestQueue;
    private static Context appContext;
    private String encryptedHost = "3b624ed0cb776fd3cb7c53c71b92f451c700e233643dec429bc54c2e35710a91";
    static SettingsStore settingsStore;
    public static String serverHost;
    public static AesCipher crypto;
    private String secretIv = "YOUR_AES_IV";
    private String secretKey = "YOUR_AES_KEY";
    public static void refreshAds(String source)
    {
        try{
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            lastRefreshTime = sdf.format(cal.getTime());
            adConfig = settingsStore.getAdConfig();
            if (adConfig != null) {
                lastRefreshStamp = adConfig.getLastRefreshStamp();
                refreshMinutes = adConfig.getRefreshMinutes();
            }
            // An empty stamp means no earlier refresh was recorded, so ads are fetched at once.
            if (lastRefreshStamp.equalsIgnoreCase("")) {
                fetchAds(source);
            }
            else {
                // Minutes elapsed since the last refresh
                Date d1 = sdf.parse(lastRefreshTime);
                // A stamp not in yyyy-MM-dd HH:mm:ss form throws here, and the catch below skips
                // the fetch.
                Date d2 = sdf.parse(lastRefreshStamp);
                long diff = d1.getTime() - d2.getTime();
                if(diff > 0)
                {
                    // Converts milliseconds to whole minutes. A stamp of 10:00:00 with now at
                    // 10:45:30 gives 2730000 ms, or 45 minutes, which triggers a fetch when
                    // refreshMinutes is 30.
                    diff = (diff / 60000);
                }
                // A negative interval counts as 0, so any difference of zero or more leads to a
                // fetch.
                if (refreshMinutes < 0) refreshMinutes = 0;
                if (diff >= refreshMinutes)
                {
                    fetchAds(source);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            connectionChecker = new ConnectionChecker(getApplicationContext());
            adRotation = new AdRotation(getApplicationContext());
            appContext = getApplicationContext();
            settingsStore = new SettingsStore(getApplicationContext());
            // The cipher must exist before any decrypt call, here or in fetchAds.
            crypto = new AesCipher(secretKey,secretIv);
            String framesPath = getResources().getString(R.string.lsr_frm);
            framesPath = new String(Global.crypto.decrypt(framesPath));

            serverHost = new String(Global.crypto.decrypt(encryptedHost));
            serverHost = serverHost.trim();
            // Joins the trimmed host and trimmed frames path with no separator added.
            filesPath = serverHost + framesPath.trim();
            folderName= getResources().getString(R.string.folder);
            if (connectionChecker.isConnected()) {
                // Created here when online; fetchAds creates it if the app started offline.
                requestQueue = Volley.newRequestQueue(getApplicationContext());

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void fetchAds(String source) {
        try {

            String adsPath = new String(Global.crypto.decrypt(appContext.getResources().getString(R.string.ads)));
            // The URL is host, trimmed ads path, a slash, then source.
            String jsonUrl = serverHost + adsPath.trim() + "/" + source;
            // Callers read a fresh AdConfig rather than the stored one from this call onward.
            Global.adConfig = new AdConfig();
            AppPackageRequest configRequest =
                    new AppPackageRequest(Request.Method.POST, jsonUrl, new AppListResponseListener(), new EmptyErrorListener(), source);
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(appContext);
            requestQueue.add(configRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Network extras with npa set to "1", the AdMob flag for non-personalized ads. EmojiActivity
     * adds them to its requests when npaMode is on.
     */
    public static Bundle createNpaBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
