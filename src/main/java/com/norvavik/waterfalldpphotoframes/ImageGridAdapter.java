package com.norvavik.waterfalldpphotoframes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Grid of the listed apps in Global.items, one icon each, loaded from its URL. Positions match
 * Global.items, which UrlItemClickListener indexes.
 */
class ImageGridAdapter extends BaseAdapter {
    private final Context context;

    ImageGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Global.items.size();
    }

    @Override
    public Object getItem(int position) {
        return Global.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        Ion.with(imageView)
                .placeholder(R.drawable.icon_preview)
                .error(R.drawable.icon_error)
                .load(Global.items.get(position).getIcon());
        return imageView;
    }
}
