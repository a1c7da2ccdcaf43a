/*
 * Switches the emoji grid to the tapped category. It builds a new EmojiGridAdapter from that
 * category's emoji count and installs it on the activity's grid.
 */
package com.norvavik.waterfalldpphotoframes;

import android.view.View;

//Class for action on each categories after one category is clicked
class EmojiTabClickListener implements View.OnClickListener {

    final EmojiActivity.EmojiCategoryAdapter category;
    final int position;

    EmojiTabClickListener (EmojiActivity.EmojiCategoryAdapter adapt, int pos)
    {
        category = adapt;
        position = pos;
    }

    @Override
    public void onClick(View v)
    {
        // The tab position becomes position + 1, so the first tab (position 0) builds a grid with
        // index 1. Each click replaces the previous adapter.
        category.activity.emojiAdapter = category.activity.new EmojiGridAdapter(category.activity, category.categories.get(position).emojiCount, position + 1);
        category.activity.gridView.setAdapter(category.activity.emojiAdapter);
    }

}
