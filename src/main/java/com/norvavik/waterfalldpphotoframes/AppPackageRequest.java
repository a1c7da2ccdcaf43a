package com.norvavik.waterfalldpphotoframes;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Asks the server for the config of this app: posts the package name as form field "package". */
class AppPackageRequest extends StringRequest {
    private final String packageName;

    AppPackageRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String packageName) {
        super(method, url, listener, errorListener);
        this.packageName = packageName;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package", packageName);
        return params;
    }
}
