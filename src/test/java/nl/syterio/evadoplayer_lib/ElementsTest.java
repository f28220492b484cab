/*
 * Reaches the elements demo page through News and checks each kind of view it builds, from the
 * date label to the video. It then goes back and checks that the web view was destroyed.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.Date;

import nl.syterio.evadoplayer_lib.EvadoObjects.CustomCanvas;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomDynamicSwipeView;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomPanel;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomTextView;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomVideo;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElementsTest extends PlayerHarness {

	@Test
	public void aPageShowsEachKindOfElement() throws Exception {
		startAtStartPage();
		open("Demo/News");
		open("Demo/Elements");

		// date label
		assertTrue(shownText().contains(DateFormat.format("dd/MM/yyyy", new Date()).toString()));
		// canvas with gradient, border and the LayoutTransform rotation
		CustomCanvas box = (CustomCanvas) find(v -> v instanceof CustomCanvas && ((CustomCanvas) v).hasBorder);
		assertTrue(box.hasBack);
		assertTrue(((View) box.getParent()).getAnimation() instanceof RotateAnimation);
		// image from the server, its FileName set by the page
		waitFor(() -> find(v -> v instanceof ImageView && !(v.getParent() instanceof ViewFlipper)
				&& ((ImageView) v).getDrawable() instanceof BitmapDrawable) != null);
		// The server log proves the image was requested by its file name together with a width.
		assertTrue(serverLog().contains("GET /gm.ashx?f=logo.png&w="));
		// image playlist, panel, horizontal list of the menu pages
		assertEquals(2, ((ViewGroup) find(v -> v instanceof ViewFlipper)).getChildCount());
		assertTrue(find(v -> v instanceof CustomPanel) != null);
		CustomDynamicSwipeView strip = (CustomDynamicSwipeView) find(v -> v instanceof CustomDynamicSwipeView);
		// The strip's first child holds one view per menu page, two here.
		assertEquals(2, ((ViewGroup) strip.getChildAt(0)).getChildCount());
		// web view and video with the URLs the page sets; the video's name holds a '-' too
		CustomWebView web = (CustomWebView) find(v -> v instanceof CustomWebView);
		assertEquals("http://player-server.example/GetPublication.ashx?&pid=187", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://player-server.example/Media/12/34/1234-city-clip.mp4",
				shadowOf((CustomVideo) find(v -> v instanceof CustomVideo)).getVideoURIString());
		// the layout's transition moves the date label in
		assertTrue(((View) find(v -> v instanceof CustomTextView && ((CustomTextView) v).drawItemList.get(0).Text
				.contains("/")).getParent()).getAnimation() instanceof AnimationSet);

		// the page left, its web view is destroyed
		tap("previous");
		// Waits for the url to change, because going back runs through a posted Runnable.
		waitFor(() -> !MainActivity.CurrentUrl.equals("Demo/Elements"));
		assertTrue(shadowOf(web).wasDestroyCalled());
	}
}
