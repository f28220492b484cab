/*
 * Stand-in for droid-fu's ImageLoaderHandler (the library is served by no registry): puts the
 * bitmap that ImageLoader delivers into its image view, or the error drawable when none came.
 * See README.md, "Stand-ins".
 */
package com.github.droidfu.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

public class ImageLoaderHandler extends Handler {

    private final ImageView imageView;
    private final Drawable errorDrawable;

    /**
     * This stub ignores imageUrl, while droid-fu compares it with the view's tag so that a
     * recycled view is not overwritten.
     */
    public ImageLoaderHandler(ImageView imageView, String imageUrl, Drawable errorDrawable) {
        super(Looper.getMainLooper());
        this.imageView = imageView;
        this.errorDrawable = errorDrawable;
    }

    @Override
    public final void handleMessage(Message msg) {
        handleImageLoaded((Bitmap) msg.obj, msg);
    }

    protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
        if (bitmap == null) {
            if (errorDrawable != null) {
                imageView.setImageDrawable(errorDrawable);
            }
            return false;
        }
        imageView.setImageBitmap(bitmap);
        return true;
    }
}
