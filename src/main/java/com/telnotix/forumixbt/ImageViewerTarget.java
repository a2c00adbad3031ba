/*
 * Picasso load target whose callbacks all do nothing. It carries a sortOrder label that subclasses
 * override the callbacks to use.
 */
package com.telnotix.forumixbt;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageViewerTarget implements Target {

    /**
     * ImageViewer sets this to the page index as a string and uses it as the key in its bitmap
     * map.
     */
    public String sortOrder;

    public ImageViewerTarget(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }
}
