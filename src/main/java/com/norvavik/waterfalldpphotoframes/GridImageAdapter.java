/*
 * Backs the photo grid directly with the static MainScreenActivity.photoPaths list and keeps no
 * copy of its own. Count and items are read from that list on each call, and addPhoto and
 * clearPhotos change the shared list itself. Rows are inflated once and reused, with the ImageView
 * cached as a view tag.
 */
package com.norvavik.waterfalldpphotoframes;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

//Adapter class for photo grid
public class GridImageAdapter extends BaseAdapter {

    private final LayoutInflater inflater;

    public GridImageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the shared list on every call, so changes made elsewhere show up at the next
        // refresh.
        return MainScreenActivity.photoPaths.size();
    }

    @Override
    public String getItem(int i) {
        return MainScreenActivity.photoPaths.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow a photo when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        if (view == null) {
            view = inflater.inflate(R.layout.grid_dp_image, container, false);
            final View pictureView = view.findViewById(R.id.picture);
            // Caches the picture view under its own id key, so recycled rows skip findViewById.
            view.setTag(R.id.picture, pictureView);
        }
        final String item = getItem(position);
        final ImageView picture = (ImageView) view.getTag(R.id.picture);

        // The image is set from a file URI on every bind, including on recycled rows, so old
        // content is replaced.
        picture.setImageURI(Uri.fromFile(new File(item)));
        return view;
    }

    void addPhoto (String imagePath)
    {
        // Changes the shared list; nothing here tells the grid to refresh.
        MainScreenActivity.photoPaths.add(imagePath);
    }

    void clearPhotos()
    {
        MainScreenActivity.photoPaths.clear();
    }

}
