/*
 * Loads a remote image into a separate ImageView. CustomImage holds the file name, size and aspect
 * flag, and CreateImage builds the inner view, composes the image URL from MainActivity.playerUrl
 * and posts a droid-fu ImageLoader request through the main handler. Callers show the ImageView
 * returned by CreateImage, not the CustomImage itself.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.github.droidfu.imageloader.ImageLoader;
import com.github.droidfu.imageloader.ImageLoaderHandler;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomImage extends ImageView {

	public int width, height;
	public String FileName,url,left,right;
	public boolean keepAspectRatio;
	ImageView imageView;
	public String imageUrl;

	public CustomImage(String filename, float width, float height,
			boolean keepAspect) {
		super(MainActivity.Main);
		FileName = filename;
		// Sizes are truncated to int; the same values go into the URL query and the view's maximum
		// size.
		this.width = (int) width;
		this.height = (int) height;
		keepAspectRatio = keepAspect;

	}
	public ImageView CreateImage() {

		imageView = new ImageView(MainActivity.Main);
		// CENTER_INSIDE keeps the image's proportions and only shrinks it, while FIT_XY stretches
		// it to the view's bounds.
		if (keepAspectRatio)
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
		else
			imageView.setScaleType(ScaleType.FIT_XY);
		String evado = MainActivity.playerUrl;

		// With an empty file name no load is started, and the returned view stays empty.
		if (!FileName.equalsIgnoreCase("")) {

			// FileName is appended straight after playerUrl. For "my pic.jpg" at 200x100 this
			// gives playerUrl + "my%20pic.jpg&w=200&h=100"; only spaces are encoded.
			imageUrl = evado + FileName + "&w=" + width + "&h=" + height;
			imageUrl = imageUrl.replace(" ", "%20");
            // The anonymous Runnable needs a final local. It also keeps this call's URL for the
            // log line even if another CreateImage call rewrites the imageUrl field.
            final String url = imageUrl;
            MainActivity.Main.mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Log.v("IMAGETHREAD", "image : " + url);
                    ImageLoader.start(url,
                            new DefaultImageLoaderHandler());
                }
            });
		}

		imageView.setMaxHeight(height);
		imageView.setMaxWidth(width);

        return imageView;
	}

	private class DefaultImageLoaderHandler extends ImageLoaderHandler {

		public DefaultImageLoaderHandler() {
			// The handler is built inside run(), after CreateImage has set imageView and imageUrl,
			// so it binds to that view and URL.
			super(imageView, imageUrl, null);
		}

		@Override
		protected boolean handleImageLoaded(Bitmap bitmap, Message msg) {
			boolean wasUpdated = super.handleImageLoaded(bitmap, msg);

			return wasUpdated;
		}
	}

}
