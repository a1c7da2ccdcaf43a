/*
 * Opens the link of a tapped list item. It looks up the item at the same position in Global.items
 * and starts an ACTION_VIEW Intent for its URL from CloseActivity. Any exception during lookup or
 * launch is only logged.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

// Class to add action when one item of link list is clicked
class UrlItemClickListener implements AdapterView.OnItemClickListener {

    final CloseActivity activity;

    UrlItemClickListener (CloseActivity act)
    {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        try
        {
            // The list position is used directly as the index into Global.items.
            util.AdItem linkItem = Global.items.get(position);
            // A null entry is skipped, so nothing opens for that row.
            if (null != linkItem)
            {
                String link = linkItem.getUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                activity.startActivity(intent);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
