package com.norvavik.waterfalldpphotoframes;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the frames list, a JSON array such as [{"name":"f1.webp","path":"<encrypted path>"}], into
 * frameList and starts the download. A response that cannot be read leaves the list short (or
 * empty), and the download task then reports what it found.
 */
class FramesResponseListener implements Response.Listener<String> {
    final BeginWithPolicyActivity activity;

    FramesResponseListener(BeginWithPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.frameList.clear();
        try {
            JSONArray frames = new JSONArray(response);
            for (int i = 0; i < frames.length(); i++) {
                JSONObject frame = frames.getJSONObject(i);
                activity.frameList.add(new FrameInfo(frame.getString("name"), frame.getString("path")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.new DownloadFramesTask().execute();
    }
}
