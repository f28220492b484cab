/*
 * A manual run rather than a check: it asserts nothing, and the assumption marks it skipped unless
 * the property is given.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assume.assumeTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import nl.syterio.evadoplayer_lib.EvadoObjects.CustomTextView;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomTextViewDrawItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (Main, on Wi-Fi) under Robolectric against the publication server that runs on
 * this machine, prints the views and texts of the page it shows and writes a screenshot:
 *   mvn -q test -Dtest=AppRunner -Dapp.run=true [-Dapp.seconds=5] [-Dapp.png=target/app.png]
 * Its name matches none of Surefire's default includes, so "mvn test" never runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	@Test
	public void runApp() throws Exception {
		// assumeTrue makes the test count as skipped, not failed, when app.run is not true.
		assumeTrue("pass -Dapp.run=true", Boolean.getBoolean("app.run"));
		PlayerHarness.startApp();
		// app.seconds defaults to 5 and is turned into milliseconds, e.g. 5 gives 5000 ms of
		// idling.
		PlayerHarness.idleFor(Long.getLong("app.seconds", 5) * 1000);
		View decor = MainActivity.Main.getWindow().getDecorView();
		System.out.println("page " + MainActivity.CurrentUrl + ":");
		dump(decor, "");
		String png = System.getProperty("app.png");
		if (png != null) {
			// The bitmap has the decor's size, so the window must already be laid out. Native
			// graphics mode makes draw produce real pixels.
			Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bmp));
			try (FileOutputStream out = new FileOutputStream(png)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("wrote " + png);
		}
	}

	/**
	 * Prints one line per view, depth first, with two more spaces for each level. A CustomTextView
	 * also gets its draw items' texts, quoted.
	 */
	private static void dump(View view, String indent) {
		String text = "";
		if (view instanceof CustomTextView) {
			for (CustomTextViewDrawItem item : ((CustomTextView) view).drawItemList)
				text += item.Text + " ";
			text = " \"" + text.trim() + "\"";
		}
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				dump(group.getChildAt(i), indent + "  ");
		}
	}
}
