/*
 * Handles a tap on one emoji cell. It records the cell's position on its grid adapter, returns a
 * relative image path to the caller as the "imgPath" extra, and finishes the activity.
 */
package com.norvavik.waterfalldpphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

//Class for adding action when one photo is clicked on grid
class EmojiItemClickListener implements View.OnClickListener {

    final EmojiActivity.EmojiGridAdapter adapter;
    final int position;

    EmojiItemClickListener (EmojiActivity.EmojiGridAdapter adapt, int pos)
    {
        adapter = adapt;
        position = pos;
    }

    @Override
    public void onClick(View v)
    {
        try {
            // Records the tapped position on the adapter before the activity closes.
            adapter.selectedPosition = position;
            Intent i = new Intent();
            // For example, with category index 2, position 5 and extension ".png", the path is
            // "2/5.png".
            i.putExtra("imgPath", adapter.categoryIndex + "/" + position + adapter.activity.extension);
            adapter.activity.setResult(Activity.RESULT_OK, i);
            adapter.activity.finish();
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

}
