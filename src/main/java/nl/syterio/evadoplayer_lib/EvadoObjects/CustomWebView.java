/*
 * A WebView that loads the given URL with JavaScript, plugins, wide viewport and zoom controls on,
 * and loads clicked links in itself. It pauses and resumes its web content as its window is hidden
 * or shown, records this in is_gone, and destroys itself on detach while is_gone is true.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

public class CustomWebView extends WebView {
	/**
	 * It starts true, so a view detached before ever becoming VISIBLE is destroyed as well.
	 */
	public boolean is_gone = true;

	public CustomWebView(Context context, String url) {
		super(context);

		this.setWebChromeClient(new WebChromeClient());

		WebSettings settings = getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setPluginsEnabled(true);

		// setPluginState exists from SDK level 8 on, hence the check for > 7.
		if (Build.VERSION.SDK_INT > 7)
			settings.setPluginState(WebSettings.PluginState.ON);

		settings.setJavaScriptEnabled(true);

		// A clicked link is loaded in this same view and reported as handled by returning true.
		// onLoadResource does nothing.
		this.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView wv, String url) {
				if (url.equals(url)) {
					wv.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {

			}
		});

		this.loadUrl(url);

	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {

		super.onWindowVisibilityChanged(visibility);

		// register when we are gone and when we come back
		if (visibility == View.GONE) {
			try {
				// onPause and onResume are called through reflection. Any lookup or call failure
				// is ignored, and is_gone is still updated. INVISIBLE matches neither branch and
				// leaves is_gone as it was.
				Method m = WebView.class.getMethod("onPause");

				m.invoke(this);
			} catch (Exception e) {

			}

			is_gone = true;
		} else if (visibility == View.VISIBLE) {

			try {
				Method m = WebView.class.getMethod("onResume");
				m.invoke(this);
			} catch (Exception e) {

			}

			is_gone = false;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Detaching reports the window GONE first, so is_gone is set: the view is destroyed.
		if (is_gone) {
			try {
				this.destroy();

			} catch (Exception e) {

			}
		}
	}

}
