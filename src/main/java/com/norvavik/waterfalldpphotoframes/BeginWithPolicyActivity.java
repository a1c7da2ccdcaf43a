/*
 * Start screen that requests the ad consent status, offers privacy-policy and consent-form
 * dialogs, and downloads new frame images to external storage. onCreate starts the consent update,
 * builds the download path, request queue and app folder, then wires the buttons in setupViews.
 * requestFrameList posts a FrameListRequest whose listeners get this activity. DownloadFramesTask
 * writes each missing entry of frameList into downloadPath and counts new files in the static
 * newFrameCount. Consent choices are stored both in ConsentInformation and in Global.npaMode, and
 * back presses open CloseActivity with request code 5.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import util.ConnectionChecker;

public class BeginWithPolicyActivity extends Activity {

    /**
     * Static and public, so other classes can read it; the download task resets it to 0 at the
     * start of each run.
     */
    public static int newFrameCount = 0;
    /**
     * Tag for the consent log lines written by showConsentForm.
     */
    public static String logTag = "GDPR";
    ConnectionChecker connectionChecker = null;
    /**
     * Frames to download; DownloadFramesTask walks it by index and reads each entry's name and
     * encrypted path.
     */
    ArrayList<FrameInfo> frameList = new ArrayList<FrameInfo>();
    RequestQueue requestQueue;
    /**
     * Shown in onPreExecute, updated in onProgressUpdate and dismissed in onPostExecute, so it
     * must be assigned before the download task runs.
     */
    ProgressDialog progressDialog;
    public File appFolder;
    /**
     * Partial wake lock that keeps the CPU running during the download.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * External storage root, then the folder_path string, then the package name; frames are
     * written into this folder.
     */
    public String downloadPath;
    /**
     * Stays null until loadConsentForm builds it, and while null showConsentForm only logs.
     */
    private ConsentForm consentForm;

    /**
     * Stores PERSONALIZED consent with the consent SDK and clears Global.npaMode;
     * setNonPersonalizedAds does the reverse.
     */
    final void allowPersonalizedAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        Global.npaMode = false;
    }

    /**
     * Renders the licesense_privacy string as HTML, and LinkMovementMethod makes the links in it
     * tappable.
     */
    final void showPrivacyPolicy() {
        View layout = LayoutInflater.from(this).inflate(R.layout.privacy, null);
        TextView privacyTextView = layout.findViewById(R.id.txtHTML);
        privacyTextView.setText(Html.fromHtml(getResources().getString(R.string.licesense_privacy)));
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Privacy Policy");
        builder.setView(layout);
        builder.setPositiveButton(android.R.string.yes, new PolicyDialogDismissListener(this));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5 is the request code onBackPressed uses to open CloseActivity.
        if (requestCode == 5) {
            // A result with no data or no code extra throws here and the exception is swallowed,
            // so the screen stays open; only code "11" finishes it.
            try {
                if (data.getStringExtra("code").equals("11")) {
                    finish();
                }
            } catch (Exception e) {
            }
        }
    }

    public void onBackPressed() {
        // Back does not close this screen directly: CloseActivity asks first and reports its
        // answer through onActivityResult.
        startActivityForResult(new Intent(this, CloseActivity.class), 5);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The consent lookup starts first, and ConsentUpdateListener receives its answer
            // asynchronously.
            requestConsentInfo();
            this.connectionChecker = new ConnectionChecker(this);
            this.downloadPath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.folder_path) + getPackageName();
            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
            this.appFolder = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
            setContentView(R.layout.activity_begin_policy);
            setupViews();
        } catch (Exception ex) {
            ex.printStackTrace();
            // If any step above throws, the buttons are still wired.
            setupViews();
        }
    }

    private void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Asks the consent SDK for the status tied to the publisher ID.
        consentInformation.requestConsentInfoUpdate(
                new String[]{getResources().getString(R.string.a_PublisherID)},
                new ConsentUpdateListener(this));
    }

    private void setupViews() {
        findViewById(R.id.txt_start).setOnClickListener(new OpenProcessingClickListener(this));
        findViewById(R.id.btn_get_frames).setOnClickListener(new CheckFramesClickListener(this));
        // The frames button bounces without end, and onPostExecute hides it when a run finds no
        // new frames.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        anim.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.btn_get_frames).startAnimation(anim);

        findViewById(R.id.imgPrivacyPolicy).setOnClickListener(new PrivacyPolicyClickListener(this));

        // GDPR Consent UI
        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
            // The GDPR button is shown only when the SDK places the user in the EEA or cannot
            // tell.
            findViewById(R.id.imgGDPRPolicy).setVisibility(View.VISIBLE);
            findViewById(R.id.imgGDPRPolicy)
                    .setOnClickListener(new ConsentFormClickListener(this));
        } else {
            findViewById(R.id.imgGDPRPolicy).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a consent form that offers both personalized and non-personalized choices and starts
     * loading it; ConsentFormCallback receives its events. If the URL fails to parse, the builder
     * gets null.
     */
    final void loadConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormCallback(this))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();
    }

    /**
     * Shows the form only after loadConsentForm has built it; otherwise the attempt is just
     * logged.
     */
    final void showConsentForm() {
        if (consentForm == null) {
            Log.d(logTag, "Consent form is null");
        }

        // Show consent form
        if (consentForm != null) {
            Log.d(logTag, "Showing consent form");
            consentForm.show();
        } else {
            Log.d(logTag, "Not Showing consent form");
        }
    }

    /**
     * Stores NON_PERSONALIZED consent and sets Global.npaMode to true.
     */
    final void setNonPersonalizedAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Global.npaMode = true;
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved first. The separator
     * is appended so that a sibling folder with a longer name does not match; e.g. base
     * /sd/frames/ accepts /sd/frames/a.png but rejects /sd/frames2/a.png and /sd/frames/../x.png.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Posts to Global.filesPath. Errors thrown while building or queueing the request are only
     * printed.
     */
    public void requestFrameList() {
        try {
            // The responses are handled by the frames and error listeners.
            FrameListRequest postRequest = new FrameListRequest(this, Request.Method.POST, Global.filesPath,
                    new FramesResponseListener(this),
                    new BeginErrorListener(this));
            this.requestQueue.add(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the download off the UI thread; the dialog and wake lock are handled on the UI thread
     * before and after it.
     */
    class DownloadFramesTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Downloads every listed frame that is not already on disk. A frame whose download fails
         * is removed and not counted, and the loop goes on with the next one.
         */
        protected Void doInBackground(Void... voids) {
            try {
                if (frameList != null) {
                    File framesDir = new File(downloadPath);
                    if (!framesDir.isDirectory()) {
                        framesDir.mkdirs();
                    }
                    // Reset on each run so the final toast reports only this run's downloads.
                    newFrameCount = 0;
                    int totalFrames = frameList.size();
                    // Entries already on disk or resolving outside framesDir are skipped, but they
                    // still publish progress.
                    for (int frameIdx = 0; frameIdx < frameList.size(); frameIdx++) {
                        String frameName = frameList.get(frameIdx).getFrameName();
                        File frameFile = new File(framesDir, frameName);
                        // The file is created before its download. If the download fails, the empty
                        // or partial file is deleted, so the next run tries it again.
                        if (isInsideFolder(framesDir, frameFile) && !frameFile.exists()) {
                            frameFile.createNewFile();
                            // Counted before the download; the catch below takes it back on
                            // failure.
                            newFrameCount++;
                            try {
                                String encryptedPath = frameList.get(frameIdx).getFramePath();
                                // The listed path is stored encrypted. Global.crypto turns it into
                                // a server-relative path, which is trimmed and appended to
                                // serverHost and folderName.
                                String decryptedPath = new String(Global.crypto.decrypt(encryptedPath));
                                String frameUrlStr = Global.serverHost + Global.folderName + decryptedPath.trim();
                                URL frameUrl = new URL(frameUrlStr);
                                URLConnection connection = frameUrl.openConnection();
                                connection.connect();
                                connection.getContentLength();
                                // try-with-resources closes both streams even when a read fails,
                                // before the catch deletes the file.
                                try (BufferedInputStream in = new BufferedInputStream(frameUrl.openStream(), 8192);
                                     FileOutputStream out = new FileOutputStream(frameFile)) {
                                    byte[] buffer = new byte[1024];
                                    // Copies in 1 KB chunks until read returns -1 at the end of
                                    // the stream.
                                    while (true) {
                                        int bytesRead = in.read(buffer);
                                        if (bytesRead == -1) {
                                            break;
                                        }
                                        out.write(buffer, 0, bytesRead);
                                    }
                                    out.flush();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                frameFile.delete();
                                newFrameCount--;
                            }
                        }
                        // Integer percent based on the index of the entry just handled: with 5
                        // frames it publishes 0, 20, 40, 60, 80 and never 100. An empty list skips
                        // the loop, so totalFrames is never 0 here.
                        publishProgress(frameIdx * 100 / totalFrames);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            try {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // The lock is held until onPostExecute
                // releases it.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
                wakeLock.acquire();
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            // Above 40 and below 80 shows the first text, and above 80 the second; exactly 40 or
            // 80 keeps the current text. With 5 frames, 60 sets the first message and 80 changes
            // nothing.
            if (progress[0] > 40 && progress[0] < 80) {
                progressDialog.setMessage("Please wait...getting frames information..");
            }
            if (progress[0] > 80) {
                progressDialog.setMessage("Please wait...checking available frames..");
            }
            progressDialog.setProgress(progress[0]);
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                wakeLock.release();
                progressDialog.dismiss();
                // A count of zero, which includes a run where every download failed, hides the
                // frames button.
                if (newFrameCount > 0) {
                    String toastMsg = newFrameCount + " New Frames Downloaded.";
                    Toast.makeText(BeginWithPolicyActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BeginWithPolicyActivity.this, "New frames not found , Stay tuned with us to get new frames in future", Toast.LENGTH_SHORT).show();
                    findViewById(R.id.btn_get_frames).setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
