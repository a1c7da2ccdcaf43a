/*
 * Exit confirmation screen that BeginWithPolicyActivity opens for a result. When the device is
 * online it fills Global.items, loading from settingsStore if the list is empty, and shows the
 * items in an expanding grid whose taps go to UrlItemClickListener. A second back press returns
 * code "11" with RESULT_OK, which makes the caller finish too.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import util.ConnectionChecker;

public class CloseActivity extends Activity {
    ImageGridAdapter appAdapter;
    AutoHeightGridView appGrid;
    LinearLayout appListLayout;
    /**
     * The first back press only shows a toast; the second one exits.
     */
    int backPressCount = 0;

    AdapterView.OnItemClickListener itemClickListener = new UrlItemClickListener(this);

    public void showAppList() {
        try {
            appListLayout.setVisibility(View.VISIBLE);
            appGrid.setVisibility(View.VISIBLE);
            // Expanded so the grid measures to its full height instead of scrolling.
            appGrid.setExpanded(true);
            this.appAdapter = new ImageGridAdapter(this);
            appGrid.setAdapter(appAdapter);
            appGrid.setOnItemClickListener(itemClickListener);
        } catch (Exception e) {
            e.toString();
        }
    }

    public void onBackPressed() {
        this.backPressCount++;
        // onCreate resets the count to 0, so each new instance needs two presses.
        if (this.backPressCount > 1) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("code", "11");
            setResult(RESULT_OK, returnIntent);
            finish();
            try {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        Toast mToast = Toast.makeText(this, R.string.msg_exit, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.TOP, 0, 0);
        mToast.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_close);
            this.backPressCount = 0;
            this.appGrid = findViewById(R.id.gridview_apps);
            this.appGrid.setVisibility(View.GONE);
            this.appListLayout = findViewById(R.id.llAppList);
            this.appListLayout.setVisibility(View.GONE);
            ConnectionChecker conn = new ConnectionChecker(this);
            // When offline, the app list stays hidden.
            if (conn.isConnected()) {
                // A null list is replaced with an empty one, and an empty one is refilled from
                // settingsStore; the grid is shown only if that gives at least one item.
                if (Global.items == null) {
                    Global.items = new ArrayList<>();
                }
                if (Global.items != null && Global.items.size() <= 0) {
                    Global.items = Global.settingsStore.getItems();
                }
                if (Global.items != null && Global.items.size() > 0) {
                    showAppList();
                }
            }
            findViewById(R.id.txtOk).setOnClickListener(new CloseWithCode11Listener(this));
            findViewById(R.id.txtCancel).setOnClickListener(new CloseWithCode12Listener(this));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
