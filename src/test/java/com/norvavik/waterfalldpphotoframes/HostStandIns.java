package com.norvavik.waterfalldpphotoframes;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.FontsProviderStandIn;
import host.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/** Registers the device's parts that the app relies on: the fonts provider and the media store. */
public class HostStandIns {
    static final String FONTS_AUTHORITY = "com.google.android.gms.fonts";
    static final String FONTS_PACKAGE = "com.google.android.gms";

    public static void register() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(FontsProviderStandIn.class, FONTS_AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ProviderInfo provider = new ProviderInfo();
        provider.authority = FONTS_AUTHORITY;
        provider.packageName = FONTS_PACKAGE;
        provider.name = FontsProviderStandIn.class.getName();
        PackageInfo gms = new PackageInfo();
        gms.packageName = FONTS_PACKAGE;
        gms.providers = new ProviderInfo[]{provider};
        // Only the first listed certificate is used; it is Base64 text, decoded here to the raw
        // bytes Signature takes.
        String cert = app.getResources().getStringArray(R.array.com_google_android_gms_fonts_certs_provider)[0];
        gms.signatures = new Signature[]{new Signature(Base64.decode(cert, Base64.DEFAULT))};
        shadowOf(app.getPackageManager()).installPackage(gms);
    }
}
