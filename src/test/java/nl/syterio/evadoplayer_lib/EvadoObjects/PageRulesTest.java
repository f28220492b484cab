/*
 * Exercises the page model directly, with the app started offline so that Main, the window size
 * and the fonts exist. It covers parsing both publication formats, finding pages by name or
 * folder, and navigation overrides on layouts. It also covers drawing and placing element views,
 * transition timing, and building animations. The tests share static state such as minimizedXml,
 * the scale multipliers, CurrentUrl and the collections, so each test sets the values it depends
 * on.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsoluteLayout;
import android.widget.ViewFlipper;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import nl.syterio.evadoplayer_lib.MainActivity;
import nl.syterio.evadoplayer_lib.PlayerHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** The rules that pages and navigation rest on, with the app started but nothing loaded. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {

	@Before
	public void startWithoutNetwork() {
		// With no network the connection dialog stays open, so no navigation parses a publication
		// behind the tests.
		PlayerHarness.setNetwork(-1);
		PlayerHarness.startAppOnCurrentNetwork();
	}

	/**
	 * Returns the document's first child, which is the root element for the snippets passed here.
	 */
	private static Node node(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getFirstChild();
	}

	/**
	 * A bare page with only a name, which is all the folder rules read.
	 */
	private static EvadoPage page(String name) {
		EvadoPage page = new EvadoPage();
		page.Name = name;
		return page;
	}

	@Test
	public void parseXmlChunksReadsTheMinimizedFormat() throws Exception {
		// Reads the same stub publication file the server serves, in the minimized format.
		MainActivity.minimizedXml = true;
		EvadoParser.ParseXmlChunks(new String(Files.readAllBytes(Paths.get("stubs/publication/187.xml")), "UTF-8"));
		// The minimized file yields four layouts and six pages, layout and page hashes L1 and P1,
		// and Demo, the first page's folder, as default path.
		assertEquals(new HashSet<>(Arrays.asList("Home", "News", "Elements", "MenuItem")), LayoutCollection.Layouts.keySet());
		assertEquals(6, PageCollection.Pages.size());
		assertEquals("Demo/Home-Page1", PageCollection.Pages.get(0).Name);
		assertEquals("News", PageCollection.Get("Demo/Events").get(0).LayoutName);
		assertEquals("L1", LayoutCollection.hashcode);
		assertEquals("P1", PageCollection.hashcode);
		assertEquals("Demo", MainActivity.defaultpath);
		// the first layout, 480 x 800, is scaled to the window
		assertTrue(MainActivity.needsScaling);
		assertEquals(MainActivity.windowWidth / 480f, MainActivity.scaleXMultiplier, 0.0001);
		assertEquals(MainActivity.windowHeight / 800f, MainActivity.scaleYMultiplier, 0.0001);
		// A child 440 wide in the layout is stored as 440 times the x multiplier, e.g. 660 on a
		// 720 wide window.
		assertEquals(440 * MainActivity.scaleXMultiplier, LayoutCollection.Layouts.get("Home").children.get(0).width, 0.01);
	}

	@Test
	public void parseXmlChunksReadsThePlainFormat() throws Exception {
		MainActivity.minimizedXml = false;
		// The layout is as big as the window, so the multipliers stay 1 and a left of 10 stays 10.
		// The hash "A|B" splits into the layout hash A and the page hash B.
		EvadoParser.ParseXmlChunks("<Player hash=\"A|B\"><Commands>"
				+ "<Command Type=\"createLayout\" Name=\"Main\" Width=\"" + MainActivity.windowWidth + "\" Height=\""
				+ MainActivity.windowHeight + "\"><Label Name=\"t\" Left=\"10\" Top=\"10\" Width=\"100\" Height=\"20\" /></Command>"
				+ "<Command Type=\"PlayList\"><Page Name=\"Shop/Start-Page1\"><Command Type=\"showlayout\" Name=\"Main\" />"
				+ "<Command Type=\"setproperty\" Layout=\"Main\" Element=\"t\" Property=\"Text\" Value=\"Hi\" /></Page>"
				+ "<Page Name=\"Shop/Start-Page2\"><Command Type=\"showlayout\" Name=\"Main\" /></Page></Command>"
				+ "</Commands></Player>");
		assertEquals(new HashSet<>(Arrays.asList("Main")), LayoutCollection.Layouts.keySet());
		assertEquals(2, PageCollection.Pages.size());
		// The setproperty value is held in the page's Properties list.
		assertEquals("Hi", PageCollection.Pages.get(0).Properties.get(0).Value);
		assertEquals("A", LayoutCollection.hashcode);
		assertEquals("B", PageCollection.hashcode);
		assertEquals("Shop", MainActivity.defaultpath);
		assertEquals(1f, MainActivity.scaleXMultiplier, 0.0001);
		assertEquals(10f, LayoutCollection.Layouts.get("Main").children.get(0).left, 0.0001);

		// one hash after an xml declaration, and a first page outside any folder, read in chunks
		// and as a document
		String single = "<?xml version=\"1.0\"?><Player hash=\"C\"><Commands><Command Type=\"createLayout\" Name=\"Main\" "
				+ "Width=\"10\" Height=\"10\" /><Command Type=\"PlayList\"><Page Name=\"Start-Page1\">"
				+ "<Command Type=\"showlayout\" Name=\"Main\" /></Page></Command></Commands></Player>";
		EvadoParser.ParseXmlChunks(single);
		// A hash without '|' still sets the page hash.
		assertEquals("C", PageCollection.hashcode);
		assertEquals("Start", MainActivity.defaultpath);
		// Reset, so the next check proves that Parse sets it again rather than keeping the old
		// value.
		MainActivity.defaultpath = "";
		// Parse takes a DOM document, where ParseXmlChunks takes a string.
		new EvadoParser().Parse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(single.replace("\"C\"", "\"D\"")))));
		assertEquals("Start", MainActivity.defaultpath);
	}

	@Test
	public void pagesAreFoundByNameAndByFolder() {
		// Emptied, so only these four pages exist.
		PageCollection.Pages.clear();
		PageCollection.Pages.addAll(Arrays.asList(page("Demo/Menu/News-Page1"), page("Demo/News-Page1"),
				page("Demo/News-Page2"), page("Demo/Events-Page1")));
		// A page name in any case gives just its first page: one of News' two, not the one under
		// Demo/Menu. A folder gives every page beneath it, nested ones too, here all 4. An unknown
		// name gives an empty list, which ShowPage turns into its error page.
		assertEquals("Demo/News-Page1", PageCollection.Get("demo/news").get(0).Name);
		assertEquals(1, PageCollection.Get("Demo/News").size());
		assertEquals(4, PageCollection.Get("Demo").size());
		assertTrue(PageCollection.Get("Other").isEmpty());

		// InPath holds for pages directly in the folder or named like it (Demo/Menu-Page2),
		// ignoring case and a trailing slash, but not for pages in a subfolder or another folder.
		assertTrue(page("Demo/Menu/News-Page1").InPath("Demo/Menu"));
		assertTrue(page("Demo/Menu/News-Page1").InPath("demo/menu/"));
		assertTrue(page("Demo/Menu-Page2").InPath("Demo/Menu"));
		assertFalse(page("Demo/Menu/Sub/News-Page1").InPath("Demo/Menu"));
		assertFalse(page("Demo/News-Page1").InPath("Demo/Menu"));
	}

	@Test
	public void setNavigationKeepsFixedLinksAndResetRestoresTheLayouts() throws Exception {
		// Three canvases: one links to A, one has a fixed link to B, and one has no click link.
		EvadoLayout layout = new EvadoLayout();
		layout.CreateFromXml(node("<Command Type=\"createLayout\" Name=\"L\">"
				+ "<Canvas Name=\"free\"><Canvas.OnClick><Link Action=\"navigate\" URL=\"A\" /></Canvas.OnClick></Canvas>"
				+ "<Canvas Name=\"fixed\"><Canvas.OnClick><Link Action=\"navigate\" URL=\"B\" Fixed=\"True\" /></Canvas.OnClick></Canvas>"
				+ "<Canvas Name=\"none\" /></Command>"), 0, 0);
		EvadoObject free = layout.children.get(0);
		EvadoObject fixed = layout.children.get(1);
		EvadoObject none = layout.children.get(2);

		// "FREE" in capitals still reaches the "free" element, so element names are matched
		// ignoring case.
		for (String element : new String[] { "FREE", "fixed", "none" }) {
			SetNavigationCommand click = new SetNavigationCommand();
			click.Element = element;
			click.Property = "OnClick";
			click.URL = "C";
			layout.SetNavigation(click);
		}
		// A swipe for the element that has no link defined by the layout.
		SetNavigationCommand swipe = new SetNavigationCommand();
		swipe.Element = "none";
		swipe.Property = "OnSwipeLeft";
		layout.SetNavigation(swipe);

		// SetNavigation changes a click link that is not fixed and adds no click link where none
		// existed. A swipe command, however, is stored as the object itself.
		assertEquals("C", free.OnClick.URL);
		assertEquals("B", fixed.OnClick.URL);
		assertNull(none.OnClick);
		assertSame(swipe, none.OnSwipeLeft);

		// Brings the click link back to the A it was created with.
		layout.ResetNavigation();
		assertEquals("A", free.OnClick.URL);
		// only what the layout defined is restored
		assertSame(swipe, none.OnSwipeLeft);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void elementViewsDrawAndPlaceWhatTheyHold() throws Exception {
		// a canvas drawn as the current page's link keeps its own fill for later draws
		EvadoObject box = new EvadoObject();
		box.width = 10;
		box.height = 10;
		box.background = "#FF0000FF";
		CustomCanvas canvas = new CustomCanvas(box);
		canvas.url = "Demo";
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// Drawn once while it is the current page's link and once after, and the pixel still holds
		// the box's own colour.
		MainActivity.CurrentUrl = "Demo";
		canvas.draw(new Canvas(bitmap));
		MainActivity.CurrentUrl = "";
		canvas.draw(new Canvas(bitmap));
		assertEquals(0xFF0000FF, bitmap.getPixel(5, 5));

		// a line that starts at a '.' before a word wider than the box cuts the word
		EvadoLabel label = new EvadoLabel();
		label.CreateFromXml(node("<Label Name=\"t\" Width=\"60\" Height=\"300\" FontSize=\"10\" Text=\"Go.Supercalifragilistic\" />"), 0, 0);
		StringBuilder shown = new StringBuilder();
		// Joining the draw items gives back the whole text, so cutting the word loses no
		// character.
		for (CustomTextViewDrawItem item : new CustomTextView(label, MainActivity.font).drawItemList)
			shown.append(item.Text);
		assertEquals("Go.Supercalifragilistic", shown.toString());

		// a text playlist shows its flipper; its own view group places one child on every layout
		EvadoTextPlaylist texts = EvadoTextPlaylist.GetEvadoTextPlaylistFromXml(node("<TextPlaylist Width=\"100\" Height=\"20\" />"), MainActivity.Main);
		assertTrue(((ViewGroup) CustomTextPlaylist.GetCustomTextPlaylist(MainActivity.Main, texts)).getChildAt(0) instanceof ViewFlipper);
		CustomTextPlaylist group = new CustomTextPlaylist(MainActivity.Main, texts);
		// Measured and laid out twice, so a second pass must not add another child.
		for (int i = 0; i < 2; i++) {
			group.forceLayout();
			group.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
			group.layout(0, 0, 100, 20);
		}
		assertEquals(1, group.getChildCount());
		assertEquals(100, group.getChildAt(0).getWidth());
	}

	@Test
	public void elementsKeepWhatTheLayoutDefines() throws Exception {
		// Scaling is off, so sizes and positions stay as written in the XML.
		MainActivity.needsScaling = false;
		// a link without an action or URL takes the defaults
		EvadoGestureEvent link = new EvadoGestureEvent("onClick").getEvadoGestureEventFromXml(node("<Link />"));
		assertEquals("default", link.action);
		assertEquals("", link.url);

		// a gradient runs the way its points go
		EvadoLinearGradientBrush brush = EvadoLinearGradientBrush.GetEvadoLinearGradientBrushFromXml(node("<LinearGradientBrush StartPoint=\"0,0.5\" "
				+ "EndPoint=\"1,0.5\"><GradientStop Color=\"#FF000000\" Offset=\"0\" /><GradientStop Color=\"#FFFFFFFF\" Offset=\"1\" /></LinearGradientBrush>"));
		// Points 0,0.5 to 1,0.5 run left to right; once set to 0.5,1 to 0.5,0 the brush runs
		// bottom to top.
		assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, EvadoLinearGradientBrush.CreateEvadoLinearGradient(brush).getOrientation());
		brush.startPoint = "0.5,1";
		brush.endPoint = "0.5,0";
		assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, EvadoLinearGradientBrush.CreateEvadoLinearGradient(brush).getOrientation());

		// a web view locked "False" takes a new URL, and fills its element
		EvadoWebView web = new EvadoWebView();
		web.CreateFromXml(node("<WebView Name=\"web\" Left=\"5\" Top=\"5\" Width=\"100\" Height=\"50\" Locked=\"False\" URL=\"a\" />"), 0, 0);
		SetPropertyCommand url = new SetPropertyCommand();
		url.Element = "web";
		url.Property = "URL";
		url.Value = "b";
		web.SetProperty(url);
		assertEquals("b", web.url);
		// The web view is the last child of the layout that CreateUI returns, sized to the
		// element's 100 by 50.
		AbsoluteLayout webLayout = web.CreateUI();
		AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) webLayout.getChildAt(webLayout.getChildCount() - 1).getLayoutParams();
		assertEquals(100, place.width);
		assertEquals(50, place.height);

		// each media path of a FileName is kept whole, the last one too
		MainActivity.minimizedXml = true;
		EvadoImagePlaylist slides = new EvadoImagePlaylist();
		slides.name = "slides";
		SetPropertyCommand files = new SetPropertyCommand();
		files.Element = "slides";
		files.Property = "FileName";
		// Seven paths written end to end, each starting with /gm?, where /gm?1 is also the start
		// of /gm?12, so a split on the prefix alone could cut wrongly.
		files.Value = "/gm?1/gm?12/gm?2/gm?3/gm?4/gm?5/gm?6";
		slides.SetProperty(files);
		assertEquals(Arrays.asList("/gm?1", "/gm?12", "/gm?2", "/gm?3", "/gm?4", "/gm?5", "/gm?6"), slides.FileNames);

		// indented XML keeps its transforms; a click and a swipe both stay on one element
		EvadoCanvas canvas = new EvadoCanvas();
		canvas.CreateFromXml(node("<Canvas Name=\"b\" Width=\"10\" Height=\"10\">\n <Canvas.LayoutTransform>\n  <TransformGroup><RotateTransform AngleZ=\"10\" "
				+ "CenterX=\"0\" CenterY=\"0\" /></TransformGroup>\n </Canvas.LayoutTransform>\n <Canvas.OnClick><Link Action=\"navigate\" URL=\"A\" />"
				+ "</Canvas.OnClick>\n <Canvas.OnSwipeLeft><Link Action=\"navigate\" URL=\"B\" /></Canvas.OnSwipeLeft>\n</Canvas>"), 0, 0);
		// Whitespace text between the child elements does not hide the transform, so exactly one
		// is read.
		assertEquals(1, canvas.TransformGroup.size());
		// The view's tag is the click link object itself, even with a swipe link present.
		assertSame(canvas.OnClick, canvas.CreateUI().getTag());
	}

	@Test
	public void timeLineStartsEachTransitionAfterThePreviousOne() {
		Transition first = new Transition();
		first.delay = 1;
		first.duration = 3;
		first.waitEnd = true;
		Transition second = new Transition();
		second.delay = 2;
		second.duration = 1;
		Transition third = new Transition();
		third.delay = 0.5;
		// first starts at 1 and waits for its end, 1+3=4, so second starts at 4+2=6. second does
		// not wait, so third starts at 6+0.5=6.5 even though second runs until 7.
		ArrayList<Transition> line = TransitionManager.CreateTimeLine(new ArrayList<>(Arrays.asList(first, second, third)));
		assertEquals(1, line.get(0).delay, 0.0001);
		assertEquals(6, line.get(1).delay, 0.0001);
		assertEquals(6.5, line.get(2).delay, 0.0001);
	}

	@Test
	public void animationFieldsDependOnTheNumberOfValues() {
		EvadoAnimation six = new EvadoAnimation("straight,east,linear,absolute,10,2");
		assertEquals("east", six.direction);
		assertEquals("", six.fade);
		assertEquals("absolute", six.positioning);
		EvadoAnimation seven = new EvadoAnimation("straight,east,fade,linear,absolute,10,2");
		assertEquals("fade", seven.fade);
		assertEquals("linear", seven.tweening);
		EvadoAnimation eight = new EvadoAnimation("straight,east,zoom,left,linear,relative,10,2");
		assertEquals("zoom", eight.zoom);
		assertEquals("left", eight.zoomdirection);
		assertEquals("", eight.fade);
		assertEquals("relative", eight.positioning);
		EvadoAnimation nine = new EvadoAnimation("straight,east,zoom,left,fade,linear,relative,10,2");
		assertEquals("fade", nine.fade);
		assertEquals("2", nine.dampening);
		// With fewer fields than that nothing is read, so type stays null.
		assertNull(new EvadoAnimation("straight,east").type);
	}

	/**
	 * Builds a one-second transition and returns the x translation of the first animation in its
	 * set at time 0, where the element starts. The element is 100 by 50 in a 480 by 800 parent.
	 */
	private static float startX(String animation, boolean in, float[] dimensions) {
		Transition t = new Transition();
		t.animation = new EvadoAnimation(animation);
		t.duration = 1;
		t.inAnim = in;
		Animation anim = AnimationConverter.GetAnimation(t, dimensions).getAnimations().get(0);
		anim.initialize(100, 50, 480, 800);
		anim.setStartTime(0);
		Transformation transformation = new Transformation();
		anim.getTransformation(0, transformation);
		float[] values = new float[9];
		transformation.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void animationsStartFromTheirDirection() {
		MainActivity.scaleXMultiplier = 2;
		// Going by the results below, index 0 is the width 100 and index 4 the x of 30, which is
		// scaled by the multiplier.
		float[] dimensions = { 100, 50, 0, 0, 30, 40 };
		// absolute: from left of the screen edge, past the element's own position
		assertEquals(-100 - 30 * 2, startX("straight,east,linear,absolute,0,0", true, dimensions), 0.01);
		// An outgoing absolute move starts where the element is, at 0.
		assertEquals(0, startX("straight,east,linear,absolute,0,0", false, dimensions), 0.01);
		// relative: from the element's width, or from the window's
		assertEquals(-100, startX("straight,east,linear,relative,0,0", true, dimensions), 0.01);
		// Entering from the west, relative, starts at the window's width.
		assertEquals(MainActivity.windowWidth, startX("straight,west,linear,relative,0,0", true, dimensions), 0.01);

		// zoom and fade play beside the move
		Transition zoomFade = new Transition();
		zoomFade.animation = new EvadoAnimation("straight,east,zoom,left,fade,linear,relative,10,2");
		zoomFade.duration = 1;
		assertEquals(3, AnimationConverter.GetAnimation(zoomFade, dimensions).getAnimations().size());

		Transition spin = new Transition();
		spin.animation = new EvadoAnimation("spin,east,linear,relative,0,0");
		// A spin type builds no set at all, so callers of GetAnimation must handle null.
		assertNull(AnimationConverter.GetAnimation(spin, dimensions));
	}
}
