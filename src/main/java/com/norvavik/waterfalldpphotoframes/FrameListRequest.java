package com.norvavik.waterfalldpphotoframes;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the frames list of this app: posts the package name as form field "package".
 */
class FrameListRequest extends StringRequest {
    final BeginWithPolicyActivity activity;

    FrameListRequest(BeginWithPolicyActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package", activity.getPackageName());
        return params;
    }
}
