/*
 * Feeds a Gallery with square ImageViews of drawable ids, chosen once at construction from pos.
 * getItem returns the id itself, and getItemId returns the position.
 */
package com.drarilor.pencil.sketch.photo.editor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Lists images for the editor's Gallery: for 1, the stickers of Constants.sticker, in that order.
 */
public class ImageAdapterGriddd extends BaseAdapter {

    private final Context context;
    private final int[] images;

    public ImageAdapterGriddd(Context context, int pos) {
        this.context = context;
        // Any pos other than 1 gives an empty array, so getCount is 0 and the Gallery shows
        // nothing.
        images = pos == 1 ? Constants.sticker : new int[0];
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it comes; the cast holds because this adapter only ever
        // makes ImageViews.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        // 120 by 120 raw pixels, not density-scaled, set again on every bind.
        imageView.setLayoutParams(new Gallery.LayoutParams(120, 120));
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
