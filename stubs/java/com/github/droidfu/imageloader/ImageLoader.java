/*
 * Stand-in for droid-fu's ImageLoader (the library is served by no registry): downloads an image
 * on a background thread, decodes it and hands the bitmap to an ImageLoaderHandler on the main
 * thread. See README.md, "Stand-ins".
 */
package com.github.droidfu.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader implements Runnable {

    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final String imageUrl;
    private final ImageLoaderHandler handler;

    private ImageLoader(String imageUrl, ImageLoaderHandler handler) {
        this.imageUrl = imageUrl;
        this.handler = handler;
    }

    public static void start(String imageUrl, ImageLoaderHandler handler) {
        // Every call downloads the image again, with no cache lookup and no retry, whereas
        // droid-fu's loader first serves images it has already cached.
        executor.execute(new ImageLoader(imageUrl, handler));
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            InputStream in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage(0, bitmap);
        handler.sendMessage(msg);
    }
}
