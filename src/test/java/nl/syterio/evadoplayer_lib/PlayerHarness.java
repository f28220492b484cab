/*
 * Gives the tests a running stub publication server and helpers that use the app as a user would.
 * startServer copies stubs/publication into a temporary folder, runs stubs/PublicationServer.java
 * as a separate Java process that logs to target/publication-server.log, and waits for port 80.
 * Tests then start the app with startApp or startAtStartPage, move around with tap, open and
 * fling, and wait with waitFor or idleFor, which run the main looper. They read results through
 * shownText, find, readSettings and the server log. Helpers that use MainActivity.Main need the
 * app started first; editPublication and readLines need startServer to have set publication.
 */
package nl.syterio.evadoplayer_lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import nl.syterio.evadoplayer_lib.EvadoObjects.ChangeServerMenu;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomTextView;
import nl.syterio.evadoplayer_lib.EvadoObjects.CustomTextViewDrawItem;
import nl.syterio.evadoplayer_lib.EvadoObjects.SetNavigationCommand;
import nl.syterio.globalthehague.Main;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts the stub publication server and the app as a user would, and reads what the app shows.
 * A test class that extends it has the server running; the app keeps its state in statics, so a
 * class starts the app once (Surefire gives each class its own JVM).
 */
public class PlayerHarness {

	/** The folder the server serves: a copy of stubs/publication that a test may change. */
	public static Path publication;
	/**
	 * The stub server's process, started in startServer and ended in stopServer.
	 */
	private static Process server;
	/** The controller of the MainActivity that startApp started last. */
	public static ActivityController<MainActivity> controller;

	@BeforeClass
	public static void startServer() throws Exception {
		// The test changes a copy, so editPublication never touches stubs/publication. Files.walk
		// lists each folder before its contents, so a folder is created before its files are
		// copied. relativize keeps the path below the sample; for example,
		// stubs/publication/187.xml becomes 187.xml in the copy.
		publication = Files.createTempDirectory("publication");
		Path sample = Paths.get("stubs/publication");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path from : files.collect(Collectors.toList())) {
				Path to = publication.resolve(sample.relativize(from).toString());
				if (Files.isDirectory(from))
					Files.createDirectories(to);
				else
					Files.copy(from, to);
			}
		}
		// Runs the server with the same JDK as the tests, as a single-file source program. Its
		// output and errors both go to target/publication-server.log, which serverLog later reads
		// to count requests.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		server = new ProcessBuilder(java, "stubs/PublicationServer.java", publication.toString())
				.redirectErrorStream(true).redirectOutput(new File("target/publication-server.log")).start();
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
				return;
			} catch (Exception e) {
				if (!server.isAlive() || System.currentTimeMillis() > end)
					fail("the publication server did not start, see target/publication-server.log");
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// destroy asks the process to stop; waitFor blocks until it has ended.
		server.destroy();
		server.waitFor();
	}

	/** Starts Main on Wi-Fi and the MainActivity it starts. */
	public static MainActivity startApp() {
		// Wi-Fi is set before the start, so the app sees a connected network from its first check.
		setNetwork(ConnectivityManager.TYPE_WIFI);
		return startAppOnCurrentNetwork();
	}

	/** Starts the app on Wi-Fi and waits until it shows the sample publication's start page. */
	public static MainActivity startAtStartPage() throws InterruptedException {
		MainActivity activity = startApp();
		// "Demo" is the start page's URL in the sample publication.
		waitFor(() -> MainActivity.CurrentUrl.equals("Demo"));
		return activity;
	}

	public static MainActivity startAppOnCurrentNetwork() {
		// Main only starts MainActivity through an Intent, which Robolectric records instead of
		// running. That Intent is taken and used to build MainActivity with its extras. controller
		// is replaced on every call, so it always holds the latest start.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		controller = Robolectric.buildActivity(MainActivity.class, started).setup();
		return controller.get();
	}

	/** A connected network of the given type, or none for -1. */
	public static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null active network info means no connection. Any other type gives a connected,
		// available network of that type with subtype 0.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds (or fails after 30 seconds). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The condition is checked before each round, so one that already holds returns without
		// running the looper. Each round runs the due main-looper tasks and then sleeps 10 ms, so
		// other threads can post their results. After 30 seconds the test fails, and the message
		// includes the text on screen.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out; the app shows: " + shownText());
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Runs the main looper for a while. */
	public static void idleFor(long millis) throws InterruptedException {
		// For when there is no condition to wait on. A value of 0 or less returns without running
		// the looper.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The texts of the page on screen, one view a line. */
	public static String shownText() {
		StringBuilder text = new StringBuilder();
		// Reads from the decor view of the static MainActivity.Main, so only the latest activity's
		// screen is read.
		collectText(MainActivity.Main.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A CustomTextView gives the Text of each drawItemList item, separated by spaces, then one
		// newline. Any other TextView gives its text on a line of its own. A group adds its own
		// text before going through its children in order.
		if (view instanceof CustomTextView) {
			for (CustomTextViewDrawItem item : ((CustomTextView) view).drawItemList)
				text.append(item.Text).append(' ');
			text.append('\n');
		} else if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collectText(group.getChildAt(i), text);
		}
	}

	/** The first view on screen that the condition holds for, or null. */
	public static View find(Predicate<View> condition) {
		return find(MainActivity.Main.getWindow().getDecorView(), condition);
	}

	/**
	 * Searches depth-first and tests a view before its children, so an outer match wins over one
	 * inside it.
	 */
	private static View find(View view, Predicate<View> condition) {
		if (condition.test(view))
			return view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), condition);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Taps the page element whose OnClick link has this action or URL. */
	public static void tap(String actionOrUrl) {
		// The Action or the URL of the SetNavigationCommand in the view's tag must match, ignoring
		// case. The first match in find's order is clicked; if there is none, the test fails with
		// the text on screen.
		View link = find(v -> v.getTag() instanceof SetNavigationCommand
				&& (((SetNavigationCommand) v.getTag()).Action.equalsIgnoreCase(actionOrUrl)
						|| ((SetNavigationCommand) v.getTag()).URL.equalsIgnoreCase(actionOrUrl)));
		if (link == null)
			fail("no link " + actionOrUrl + " on the page; it shows: " + shownText());
		link.performClick();
	}

	/** Shows the page of url by tapping its link, and waits until it shows. */
	public static void open(String url) throws InterruptedException {
		tap(url);
		// The tap only starts the navigation. The wait then needs CurrentUrl to equal url exactly,
		// in case too, unlike the tap's lookup.
		waitFor(() -> MainActivity.CurrentUrl.equals(url));
	}

	/** A quick horizontal fling over the middle of the view, dx pixels long. */
	public static void fling(View view, float dx) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The middle of the view in window coordinates. The width is divided by 2f, so odd sizes
		// keep their half pixel.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up events 10 ms apart, with the move halfway along. For a view centred at
		// x 240 and dx -200, the pointer goes 240, 140, 40 within 20 ms, a fast leftward fling.
		// The events go through the activity, so they follow the normal touch path to the view.
		MainActivity.Main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		MainActivity.Main.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		MainActivity.Main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** playerSettings.xml in the app's own folder, where the app keeps its players. */
	public static File settingsFile() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "playerSettings.xml");
	}

	/** Where an earlier version kept playerSettings.xml: shared storage, which other apps read. */
	public static File sharedSettingsFile() {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/nl.syterio.globalthehague/playerSettings.xml");
	}

	/** Writes playerSettings.xml with these players (name, url, id, active) before the app starts. */
	public static void writePlayers(String... players) throws Exception {
		// Takes groups of four: name, url, id, active. A count that is not a multiple of four
		// throws ArrayIndexOutOfBoundsException. Every player gets ssl 0, an empty user and
		// password, and orientation 1. For example, ("default", "player-server.example", "187",
		// "1") gives one active player.
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><players>");
		for (int i = 0; i < players.length; i += 4)
			xml.append("<player name=\"").append(players[i]).append("\"><url>").append(players[i + 1])
					.append("</url><ssl>0</ssl><id>").append(players[i + 2]).append("</id><user/><pass/><active>")
					.append(players[i + 3]).append("</active><orientation>1</orientation></player>");
		// The files folder is created first, because the app may not have made it yet.
		settingsFile().getParentFile().mkdirs();
		Files.write(settingsFile().toPath(), xml.append("</players>").toString().getBytes("UTF-8"));
	}

	/** playerSettings.xml, with each empty element written as <name/>. */
	public static String readSettings() throws Exception {
		// The back-reference \1 makes the regex match only an element that opens and closes with
		// the same name. <user></user> becomes <user/>, so the checks hold whichever form the app
		// writes.
		return new String(Files.readAllBytes(settingsFile().toPath()), "UTF-8").replaceAll("<(\\w+)></\\1>", "<$1/>");
	}

	/** Taps "settings" on the start page and starts the player screen it opens. */
	public static ChangeServerMenu openPlayerScreen() {
		tap("settings");
		Intent started = shadowOf(MainActivity.Main).getNextStartedActivity();
		// Tapping settings only records an Intent; the player screen is built from that Intent and
		// set up.
		return Robolectric.buildActivity(ChangeServerMenu.class, started).setup().get();
	}

	/** Fills the player screen's edit fields: name, address, id, user, password. */
	public static void fillPlayer(ChangeServerMenu menu, String... fields) {
		// Fields are matched to ids by position. Fewer than five leave the rest as they were; more
		// than five throw ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.editnewname, R.id.editnewurl, R.id.editnewid, R.id.editnewuser, R.id.editnewpass };
		for (int i = 0; i < fields.length; i++)
			((EditText) menu.findViewById(ids[i])).setText(fields[i]);
	}

	public static List<String> spinnerItems(ChangeServerMenu menu) {
		// Reads the spinner's items in position order, as their toString values.
		Spinner spinner = (Spinner) menu.findViewById(R.id.Playersspinner);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++)
			items.add(spinner.getItemAtPosition(i).toString());
		return items;
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Changes the publication the server serves for this player id. */
	public static void editPublication(String id, String from, String to) throws Exception {
		// The publication for a player id is the file <id>.xml in the copied folder. Every
		// occurrence of from is replaced, and a from that is missing fails the test, so a mistyped
		// edit cannot pass unnoticed.
		Path file = publication.resolve(id + ".xml");
		String xml = new String(Files.readAllBytes(file), "UTF-8");
		if (!xml.contains(from))
			fail(from + " is not in " + file);
		Files.write(file, xml.replace(from, to).getBytes("UTF-8"));
	}

	/** Moves XmlLoader's last check 151 seconds back, past its spacing of 150 seconds. */
	public static void pastUpdateSpacing() throws Exception {
		// Sets XmlLoader's private static LastDate by reflection. 151000 ms is 151 seconds.
		Field last = XmlLoader.class.getDeclaredField("LastDate");
		last.setAccessible(true);
		last.set(null, new Date(System.currentTimeMillis() - 151000));
	}

	/** The requests the server has had, a line each. */
	public static String serverLog() {
		try {
			// The whole log is read again on every call, so it shows everything the server has
			// written so far.
			return new String(Files.readAllBytes(Paths.get("target/publication-server.log")), "UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The publication requests the server has answered so far. */
	public static long publicationRequests() {
		// Counts every line that starts with "GET /GetPublication.ashx" since the server started
		// for this class. Tests compare two counts rather than expecting a fixed number.
		return serverLog().lines().filter(line -> line.startsWith("GET /GetPublication.ashx")).count();
	}

	/** XmlCache's disk folder. */
	public static File xmlCacheFolder() {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/nl.syterio.globalthehague/cache/cachefu/xml_cache");
	}

	/** The lines of a file the server wrote in its folder, none before it exists. */
	public static List<String> readLines(String name) {
		try {
			Path file = publication.resolve(name);
			// A missing file gives an empty list. Read failures are wrapped as unchecked, so this
			// can be called inside a BooleanSupplier given to waitFor.
			return Files.exists(file) ? Files.readAllLines(file) : List.of();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
