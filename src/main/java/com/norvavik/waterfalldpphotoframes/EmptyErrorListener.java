package com.norvavik.waterfalldpphotoframes;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A failed config request changes nothing; the error is only printed. */
class EmptyErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
