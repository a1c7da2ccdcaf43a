package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// Class to add action when one saved photo is clicked: opens the pager at that photo
class MainScreenItemClickListener implements AdapterView.OnItemClickListener {

    final MainScreenActivity activity;

    MainScreenItemClickListener (MainScreenActivity act)
    {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        Intent intent = new Intent(activity, ShareDPfromPagerActivity.class);
        intent.putExtra("pos", position);
        // The pager answers RESULT_OK after a delete; the list itself is rebuilt in onResume.
        activity.startActivityForResult(intent, 3);
    }
}
