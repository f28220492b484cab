/*
 * Builds a tree of screen elements from XML layout nodes and turns it into nested Android absolute
 * layouts. CreateFromXml resets and reads a node's attributes, scales its geometry once, and
 * parses its click, swipe, background and transform property children. Every other child element
 * goes to addChildFromNode, which builds the matching subclass and recurses into it. Server
 * commands (SetNavigation, SetProperty, SetTransition) later walk the same tree and match elements
 * by name, and CreateUI then renders it recursively with transforms, transitions, click dispatch
 * and swipe detection attached. A "button send" element gathers text field values on click and
 * posts them as a SOAP message from a background task, which reports the outcome to the main
 * activity's handler.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Base element of the layout tree; subclasses are created by addChildFromNode and share the
 * parsing, command matching and rendering defined here.
 */
public class EvadoObject implements Cloneable {
	/**
	 * Active gesture commands read by CreateUI; server navigation may replace them and
	 * ResetNavigation puts back the layout values.
	 */
	public SetNavigationCommand OnClick = null;
	public SetNavigationCommand OnSwipeLeft = null;
	public SetNavigationCommand OnSwipeRight = null;
	public ArrayList<Transform> TransformGroup;
	/**
	 * Commands exactly as parsed from the layout XML, kept apart from the active ones so
	 * ResetNavigation can undo server changes.
	 */
	SetNavigationCommand layoutOnClick = null;
	SetNavigationCommand layoutOnSwipeLeft = null;
	SetNavigationCommand layoutOnSwipeRight = null;

	public String background;
	public EvadoLinearGradientBrush backgroundGradient;
	public String border;
	public float borderRadius;
	public float borderThickness;
	/**
	 * When false, CreateUI builds no child views, although the children stay in the tree and still
	 * receive commands.
	 */
	public boolean ShouldRenderChilds = true;
	/**
	 * Turns true once CreateFromXml has multiplied the geometry by the screen scale factors, so
	 * that block runs at most once per object.
	 */
	public boolean isScaled = false;

	public boolean propsSet = false;
	/**
	 * True only when the Locked attribute equals "true" in any case; CreateFromXml clears it
	 * first.
	 */
	public boolean locked = false;

	/**
	 * Filled only from a Margin attribute with exactly four comma-separated numbers (left, top,
	 * right, bottom); otherwise CreateFromXml leaves them 0.
	 */
	public float marginLeft;
	public float marginTop;
	public float marginRight;
	public float marginBottom;
	/**
	 * Text of the "Email adres" label found under a "button send" element.
	 */
	public String sendUrl;
	// Gesture detection
	private final int SWIPE_MAX_OFF_PATH = 250;
	/**
	 * Read from MainActivity.Main while the object is constructed, so that static must be set
	 * before any element is created; the two thresholds below follow the screen density.
	 */
	final ViewConfiguration vc = ViewConfiguration.get(MainActivity.Main);
	final int SWIPE_MIN_DISTANCE = vc.getScaledTouchSlop();
	final int SWIPE_THRESHOLD_VELOCITY = vc.getScaledMinimumFlingVelocity();
	/**
	 * Position in the unscaled layout coordinates: this element's left and top plus the parent's
	 * absolute position passed into CreateFromXml.
	 */
	public float absoluteX;
	public float absoluteY;
	/**
	 * Set only for an element named "button send"; when present it becomes the click tag instead
	 * of OnClick.
	 */
	CallMeCommand callMeCommand = null;
	Transition transition = null;
	/**
	 * Built by SetTransition around animationSet; CreateUI hands it to the layout only while
	 * animationSet is non-null.
	 */
	LayoutAnimationController controller;
	AnimationSet animationSet = null;

	/**
	 * Filled by addChildFromNode in document order; CreateUI adds their views in the same order.
	 */
	public ArrayList<EvadoObject> children = new ArrayList<EvadoObject>(0);
	public String name = "";
	public float left = 0;
	public float top = 0;
	public float width = 0;
	public float height = 0;
	public String horizontalAlignement = "";
	public String verticalAlignement = "";

	/**
	 * CreateFromXml sets the four clip values to -1, meaning no Clip attribute with four parts was
	 * given.
	 */
	public boolean clipToBounds = false;
	public float clipLeft = 0;
	public float clipTop = 0;
	public float clipWidth = 0;
	public float clipHeight = 0;
	public float opacity = 1;

	public EvadoObject() {

	}

	/**
	 * This method reset the navigation of the components to their layout
	 * navigation
	 */
	public void ResetNavigation() {
		// Each command is restored only if the layout defined one, so a command that exists only
		// because of the server survives the reset.
		if (layoutOnClick != null)
			this.OnClick = this.layoutOnClick;
		if (layoutOnSwipeLeft != null)
			this.OnSwipeLeft = this.layoutOnSwipeLeft;
		if (layoutOnSwipeRight != null)
			this.OnSwipeRight = this.layoutOnSwipeRight;
		// Recursion covers the whole subtree, so one call on the root resets every element.
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				children.get(i).ResetNavigation();
			}
		}
	}

	/**
	 * This method sets the Navigation for a component based on what the server
	 * tells
	 */
	public void SetNavigation(SetNavigationCommand cmd) {
		String name = this.name;
		// Children are visited before this element, so one command reaches every element in the
		// subtree whose name matches.
		for (int i = 0; i < children.size(); i++) {
			children.get(i).SetNavigation(cmd);
		}
		// Matching ignores case: a command for "Next" also applies to an element named "next".
		if (cmd.Element.equalsIgnoreCase(this.name)) {
			if (cmd.Property.equalsIgnoreCase("OnClick")) {
				// An OnClick is replaced only when the layout already defined one and it was not
				// marked Fixed; swipe commands below are replaced unconditionally.
				if (this.OnClick != null && this.OnClick.Fixed == false) {
					this.OnClick = cmd;
				}
			}
			if (cmd.Property.equalsIgnoreCase("OnSwipeLeft")) {
				this.OnSwipeLeft = cmd;
			}
			if (cmd.Property.equalsIgnoreCase("OnSwipeRight")) {
				this.OnSwipeRight = cmd;
			}
		}
	}

	public void setValue(String value, String property) {

	}

	public void SetProperty(SetPropertyCommand cmd) {
		// The test is on the command's element name, not this element's, so every element holding
		// a CallMe command takes the new address, and the recursion spreads it over the subtree.
		if (cmd.Element.equalsIgnoreCase("email adres")) {
			if (this.callMeCommand != null) {
				this.callMeCommand.url = cmd.Value;
			}
		}
		if (cmd.Element.equalsIgnoreCase("email header")) {
			if (this.callMeCommand != null) {
				this.callMeCommand.mailHeader = cmd.Value;
			}
		}
		for (int i = 0; i < children.size(); i++) {
			children.get(i).SetProperty(cmd);
		}
	}

	/**
	 * Must run before CreateUI to matter, since CreateUI attaches animationSet only when this call
	 * has set it.
	 */
	public void SetTransition(Transition transition) {
		if (transition != null) {
			AnimationSet animSet;
			// Children get the transition first; a match here then stops further work on this
			// element through the return below.
			for (int i = 0; i < children.size(); i++) {
				children.get(i).SetTransition(transition);
			}

			if (transition.elementName.equalsIgnoreCase(this.name)) {
				// AnimationConverter receives the geometry in this fixed order: width, height,
				// top, left, absoluteX, absoluteY.
				float[] dimensions = {width,height,top,left,absoluteX,absoluteY};
				animSet = AnimationConverter.GetAnimation(transition,dimensions);
				if(animSet!=null)
				{
					this.animationSet =  animSet;
					// Fill-after keeps the element at the animation's end state instead of
					// snapping back once it finishes.
					this.animationSet.setFillAfter(true);
					this.controller = new LayoutAnimationController(this.animationSet, 0f);
					// Sizes the animation to this element with a parent size of 0 by 0, so values
					// relative to the parent resolve against zero.
					this.animationSet.initialize((int)this.width, (int)this.height, 0, 0);
					return;
				}
			}
		}

	}

	/**
	 * This method tries to find a class which fits the appropriate node type
	 * and add it to this component his children
	 */
	public void addChildFromNode(Node childNode, float parentX, float parentY) {
		EvadoLabel lbl;
		EvadoListView listView;
		EvadoImage image;
		EvadoCanvas canvas;
		EvadoWebView evadoWebView;
		EvadoImagePlaylist imagePlaylist;
		EvadoVideo evadoVideo;
		EvadoPanel panel;
		// If node is a Canvas
		if (childNode.getNodeName().compareTo("Canvas") == 0) {
			canvas = new EvadoCanvas();
			canvas.CreateFromXml(childNode, parentX, parentY);
			this.children.add(canvas);

			// If the node is a Label
		} else if (childNode.getNodeName().compareTo("Label") == 0 || childNode.getNodeName().compareTo("Time") == 0 || childNode.getNodeName().compareTo("Date") == 0) {
			lbl = new EvadoLabel();
			lbl.CreateFromXml(childNode, parentX, parentY);
			this.children.add(lbl);

			// If the node is a Image
		} else if (childNode.getNodeName().compareTo("Image") == 0) {
			image = new EvadoImage();
			image.CreateFromXml(childNode, parentX, parentY);
			this.children.add(image);

			// If the node is an image playlist
		} else if (childNode.getNodeName().compareTo("ImagePlaylist") == 0) {
			imagePlaylist = new EvadoImagePlaylist();
			imagePlaylist.CreateFromXml(childNode, parentX, parentY);
			this.children.add(imagePlaylist);

			// If the node is a list view
		} else if (childNode.getNodeName().compareTo("ListView") == 0) {
			listView = new EvadoListView();
			listView.CreateFromXml(childNode, parentX, parentY);
			this.children.add(listView);

			// If the node is a panel
		} else if (childNode.getNodeName().compareTo("Panel") == 0) {
			panel = new EvadoPanel();
			panel.CreateFromXml(childNode, parentX, parentY);
			this.children.add(panel);

			// If the node is a WebView
		} else if (childNode.getNodeName().compareTo("WebView") == 0) {
			evadoWebView = new EvadoWebView();
			evadoWebView.CreateFromXml(childNode, parentX, parentY);
			this.children.add(evadoWebView);

			// if the node is a video
		} else if (childNode.getNodeName().compareTo("Video") == 0) {
			evadoVideo = new EvadoVideo();
			evadoVideo.CreateFromXml(childNode, parentX, parentY);
			this.children.add(evadoVideo);
		}
	}

	/**
	 * When the initialization of this component has been done, create the UI
	 * (recursive) for itself and all his childs.
	 * 
	 * @return return this component's initialized UI
	 */
	public AbsoluteLayout CreateUI() {

		// The root view for this element; child views are placed on it at their own left and top,
		// so positions are relative to the parent.
		AbsoluteLayout canvasLayout = new AbsoluteLayout(MainActivity.Main);
		CustomCanvas cc = new CustomCanvas(this);
		try {
			// TransformGroup is created by CreateFromXml; if it is still null the exception is
			// swallowed by the catch below and no transform is applied.
			if (this.TransformGroup.size() > 0) {
				TransformationManager manager = new TransformationManager();
				for (Transform transform : this.TransformGroup) {
                    RotateTransform rotate;
					// Transforms are recognised by exact class, so a subclass of one of these
					// types would be passed over.
					if (transform.getClass().equals(RotateTransform.class)) {
						rotate = (RotateTransform) transform;
						Animation Rotate = manager.Rotate(rotate.angle,
								rotate.centerX, rotate.centerY, this.width,
								this.height);
						Rotate.setFillAfter(true);
						// A view holds one animation, so with several transforms each setAnimation
						// replaces the one set before it.
						canvasLayout.setAnimation(Rotate);
						Rotate.start();
					}
					ScaleTransform scale;
					if (transform.getClass().equals(ScaleTransform.class)) {
						scale = (ScaleTransform) transform;
						Animation Scale = manager.Scale(scale);
						canvasLayout.setAnimation(Scale);
						Scale.start();
					}
                    TranslateTransform translate;
					if (transform.getClass().equals(TranslateTransform.class)) {
						translate = (TranslateTransform) transform;
						Animation Translate = manager.Translate(this.left,
								this.top, translate);
						canvasLayout.setAnimation(Translate);
						Translate.start();
					}
					SkewTransform skew;
					if (transform.getClass().equals(SkewTransform.class)) {
						skew = (SkewTransform) transform;
					}
				}
			}
		} catch (Exception e) {
		}

		// The last setClipChildren call at the end of this method decides the final clipping from
		// clipToBounds; this one and the one under the transition only hold in between.
		canvasLayout.setClipChildren(true);
		try {
			// animationSet and controller are set together by SetTransition, so a non-null set
			// means the controller exists as well.
			if(animationSet!=null){
				canvasLayout.setClipChildren(false);
				canvasLayout.setLayoutAnimation(controller);

				System.out.println("StartPos   Object  : "+name+"  start   :"+ (-this.height-this.absoluteY) +"   end   :"+(this.absoluteY));
				System.out.println("animationSet  Z :"+animationSet.getZAdjustment());
				canvasLayout.startAnimation(animationSet);
			}
		}
		catch(Exception e)
		{

			e.toString();
		}

		// The drawing view fills this element's size at the origin of its own layout.
		AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams((int) this.width,
				(int) this.height, 0, 0);
		canvasLayout.addView(cc, lps);

		// OnClick Event
		if (this.OnClick != null) {
			// The tag carries the command to the listener, which decides by its class; a CallMe
			// command takes precedence over a plain navigation command.
			if(this.callMeCommand!=null)
			{
				canvasLayout.setTag(this.callMeCommand);
			}
			else
			{
				canvasLayout.setTag(this.OnClick);
			}
			canvasLayout.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {


					// The pressed view gets a fixed background colour as visible feedback before
					// the command runs.
					v.setBackgroundColor(0x66888888);
					v.invalidate();
					Object command = v.getTag();
					// Exact class comparison: only a SetNavigationCommand or a CallMeCommand tag
					// leads to any action.
					if(command.getClass().equals(SetNavigationCommand.class))
					{
						System.out.println("navigation command");
						System.out.println("LAYOUTS : " + LayoutCollection.Layouts.size());
						System.out.println("PAGES   : " + PageCollection.Pages.size());
						SetNavigationCommand cmd = (SetNavigationCommand) v.getTag();
						System.err.println("onclick on element:" + EvadoObject.this.name + " url:" + cmd.URL);
						// Actions are matched case-insensitively; any value not listed below falls
						// through to the command's own Navigate call.
						if (cmd.Action.equalsIgnoreCase("previous")) {
							// previous button
							
							if(MainActivity.callMe.isShowing())
							{
								
								// While the call-me dialog is showing, "previous" only closes it
								// and does not navigate.
								MainActivity.callMe.dismiss();
							}
							else
							{
								// Navigation only happens when no call-me dialog is open.
								MainActivity.Navigate("previous");
							}
							

						} else if (cmd.Action.equalsIgnoreCase("settings")) {
							// Settings screen
							MainActivity.Main.startActivity(MainActivity.menu);
						} else if (cmd.Action.equalsIgnoreCase("login")) {
							// login
							MainActivity.loginDialog.show();
						} else if (cmd.Action.equalsIgnoreCase("refresh")) {
							// refresh page
							MainActivity.newPlayerNavigation = true;
							// Setting the flag before navigating to the current address makes the
							// reload go through as a new navigation.
							MainActivity.Navigate(MainActivity.CurrentUrl);
						} else if (cmd.Action.equalsIgnoreCase("switch")) {
							MainActivity.loginDialog.AnonymousLogin(cmd.user,
									cmd.pass, cmd.pid, cmd.host);
						} else {
							// Every other action, including a plain link, is handled by the
							// command itself.
							cmd.Navigate();
						}
					}
					if (command.getClass().equals(CallMeCommand.class)) {
						System.out.println("CallMe command");
						CallMeCommand cmd = (CallMeCommand) v.getTag();
						// The inputs are looked up by the layout name that CreateFromXml found on
						// the enclosing command node.
						ArrayList<UserInputItem> inputs = UserInputCollection
								.GetInputsForLayout(cmd.layoutName);

						// Each input's EditText is found under the root view by a tag equal to its
						// name, so every listed input must exist there as an EditText.
						View parent = v.getRootView();
						String url = cmd.url;
						String name = "";
						String tel = "";
						String roomnumber = "";
						String mailHeader = cmd.mailHeader;
						String comment = "";
						String webserviceUrl = cmd.webserviceUrl;

						// Only four names are mapped, case-insensitively; other inputs are read
						// and logged but not sent, and any field that is not filled stays an empty
						// string.
						for (UserInputItem i : inputs) {
							EditText et = (EditText) parent.findViewWithTag(i.name);
							
							String input = et.getText().toString();
							System.out.println("Edittext  \t: " + i.name);
							System.out.println("value   \t: " + input);
							if (i.name.equalsIgnoreCase("textfield name")) {
								name = input;
							} else if (i.name
									.equalsIgnoreCase("textfield telephone")) {
								tel = input;
							} else if (i.name
									.equalsIgnoreCase("textfield roomnumber")) {
								roomnumber = input;
							} else if (i.name
									.equalsIgnoreCase("textfield comment")) {
								comment = input;
							}
						}
						
						// The progress dialog shown here is dismissed by the background task on
						// both success and failure.
						MainActivity.Main.dialog.show();
						SendToWebService(url, name, tel, roomnumber, comment,
								mailHeader, webserviceUrl);
						// The fields are cleared right after the request is queued, without
						// waiting for its result.
						for (UserInputItem i : inputs) {
							EditText et = (EditText) parent
									.findViewWithTag(i.name);
							et.setText("");
						}
					}
				}
			});
		}

		// Swipe events
		if (this.OnSwipeLeft != null || this.OnSwipeRight != null) {
			// One detector per element, built around the commands that are active when the view is
			// created; later command changes do not reach it.
			final GestureDetector gestureDetector = new GestureDetector(
					new SwipeGestureListener(this.OnSwipeLeft, this.OnSwipeRight));
			// A view holds only one tag: a click command keeps it, and the listener holds the
			// detector itself.
			if (this.OnClick == null)
				canvasLayout.setTag(gestureDetector);
			// The touch result is the detector's, so the onDown below taking every down event
			// makes this view receive the rest of each gesture.
			canvasLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			});
		}

		// Create UI for childs
		if (ShouldRenderChilds) {
			// Each child view is placed at its own left and top inside this layout, which are the
			// scaled values when scaling applied.
			for (EvadoObject obj : this.children) {
				AbsoluteLayout childUI = obj.CreateUI();
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						(int) obj.width, (int) obj.height, (int) obj.left,
						(int) obj.top);
				canvasLayout.addView(childUI, lp);
			}
		}
		if (this.clipToBounds) {
			canvasLayout.setClipChildren(true);
		} else {
			canvasLayout.setClipChildren(false);
		}
		return canvasLayout;
	}

	/**
	 * Method to send filled in data to the backend
	 * 
	 * @param url
	 * @param name
	 * @param tel
	 * @param roomnumber
	 * @param comment
	 * @param mailHeader
	 * @param webserviceUrl
	 */
	protected void SendToWebService(String url, String name, String tel,
			String roomnumber, String comment, String mailHeader,
			String webserviceUrl) {
		// The list order is a contract: doInBackground reads the service address at index 6 and
		// CreateSoapXml reads indices 0 to 5, so entries must not be reordered or added in
		// between.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("emailTo", url));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("phone", tel));
		nameValuePairs.add(new BasicNameValuePair("roomnumber", roomnumber));
		nameValuePairs.add(new BasicNameValuePair("comment", comment));
		nameValuePairs.add(new BasicNameValuePair("mailHeader", mailHeader));
		nameValuePairs
				.add(new BasicNameValuePair("webserviceUrl", webserviceUrl));
		// The request runs off the UI thread; this method returns at once.
		new AsyncCallMeWebserviceCall().execute(nameValuePairs);

	}

	/**
	 * This method is a new thread which contains the filled in data from the
	 * user and sends it to a web service
	 * 
	 */
	private class AsyncCallMeWebserviceCall extends
			AsyncTask<List<NameValuePair>, String, Boolean> {
		@Override
		protected Boolean doInBackground(List<NameValuePair>... valueList) {
			// Only the first list passed to execute is used.
			List<NameValuePair> values = valueList[0];
			String SOAPRequestXML = this.CreateSoapXml(values);
			// Index 6 is the service address, which is not part of the SOAP body.
			String webserviceUrl = values.get(6).getValue();
			
			try {
				HttpPost httppost = new HttpPost(webserviceUrl);

				// The body is encoded as UTF-8; the Content-Type header set on the request below
				// states the SOAP 1.2 type with the same charset.
				StringEntity se = new StringEntity(SOAPRequestXML, "UTF-8");
				se.setContentType("text/xml");
				httppost.setHeader("Content-Type",
						"application/soap+xml;charset=UTF-8");
				httppost.setEntity(se);
				// Execute HTTP Post Request
				HttpClient httpclient = new DefaultHttpClient();
				BasicHttpResponse httpResponse = (BasicHttpResponse) httpclient
						.execute(httppost);
				httpResponse.getStatusLine().toString();

				InputStream ips = httpResponse.getEntity().getContent();
				BufferedReader buf = new BufferedReader(new InputStreamReader(
						ips, "UTF-8"));

				// Any status other than 200 is thrown so the catch sends the failure message, with
				// the reason phrase as text.
				if (httpResponse.getStatusLine().getStatusCode() != 200) {
					throw new Exception(httpResponse.getStatusLine()
							.getReasonPhrase());
				}

				StringBuilder sb = new StringBuilder();
				String s;
				// Reading stops at the end of the stream or at the first empty line.
				while (true) {
					s = buf.readLine();
					if (s == null || s.length() == 0)
						break;
					sb.append(s);
				}
				buf.close();
				ips.close();
				
				// The dialog is closed only if it is still showing, so a user who closed it first
				// does not cause a second dismiss.
				if (MainActivity.Main.dialog.isShowing())
					MainActivity.Main.dialog.dismiss();
				Message m = new Message();
				// Message code 2 tells the main handler the call succeeded, and code 3 below tells
				// it the call failed; both go to the front of the handler's queue.
				m.what = 2;
				MainActivity.Main.mHandler.sendMessageAtFrontOfQueue(m);
			} catch (Exception e) {
				if (MainActivity.Main.dialog.isShowing())
					MainActivity.Main.dialog.dismiss();
				Message m = new Message();
				m.what = 3;
				MainActivity.Main.mHandler.sendMessageAtFrontOfQueue(m);
			}

			// The task's result is always null; the outcome is reported only through the handler
			// messages.
			return null;

		}

		/**
		 * Method to create the Soap XML message.
		 * 
		 * @param values
		 * @return
		 */
		private String CreateSoapXml(List<NameValuePair> values) {
			// Every value is escaped before it is put into the XML, so text such as "a<b" arrives
			// as "a&lt;b" and cannot open a tag.
			String url = escapeXml(values.get(0).getValue());
			String name = escapeXml(values.get(1).getValue());
			String tel = escapeXml(values.get(2).getValue());
			String roomnumber = escapeXml(values.get(3).getValue());
			String comment = escapeXml(values.get(4).getValue());
			String mailheader = escapeXml(values.get(5).getValue());

			// The element order and names are fixed here; a null value passed through escapeXml
			// appears in the message as the text "null" through string concatenation.
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body><CallMe xmlns=\"http://callme-service.example/callme/\"><emailTo>"
					+ url
					+ "</emailTo><name>"
					+ name
					+ "</name><phone>"
					+ tel
					+ "</phone><roomnumber>"
					+ roomnumber
					+ "</roomnumber><comment>"
					+ comment
					+ "</comment><mailheader>"
					+ mailheader
					+ "</mailheader></CallMe></soap12:Body></soap12:Envelope>";
			return xml;

		}

		/**
		 * Escapes XML special characters so user input can't alter the SOAP
		 * message structure.
		 */
		private String escapeXml(String value) {
			if (value == null)
				return null;
			// The ampersand is replaced first; done later, it would double-escape the entities
			// added by the other replacements, turning "<" into "&amp;lt;".
			return value.replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace("\"", "&quot;")
					.replace("'", "&apos;");
		}
	}

	/**
	 * Method to make a recursive call to the children of this class to get
	 * their initial data from their xml nodes
	 */
	public void CreateFromXml(Node rootNode, float parentX, float parentY) {

		// Every attribute below is optional; missing ones keep the defaults reset here or the
		// field values already present.
		NamedNodeMap attributes = rootNode.getAttributes();
		this.locked = false;
		this.marginLeft = 0;
		this.marginTop = 0;
		this.marginRight = 0;
		this.marginBottom = 0;
		this.clipToBounds = false;
		this.clipLeft = -1;
		this.clipTop = -1;
		this.clipWidth = -1;
		this.clipHeight = -1;
		this.opacity = 1;
		this.verticalAlignement = "Top";
		this.horizontalAlignement = "Left";
		// A new, empty transform list on every call, so parsing the same element twice does not
		// duplicate transforms.
		this.TransformGroup = new ArrayList<Transform>(0);

		if (attributes.getNamedItem("Background") != null)
			this.background = attributes.getNamedItem("Background")
					.getNodeValue();
		if (attributes.getNamedItem("Border") != null)
			this.border = attributes.getNamedItem("Border").getNodeValue();
		// Numeric attributes go through Float.valueOf, so a value that is not a number throws
		// NumberFormatException and parsing of this element stops.
		if (attributes.getNamedItem("BorderRadius") != null)
			this.borderRadius = Float.valueOf(attributes.getNamedItem(
					"BorderRadius").getNodeValue());
		if (attributes.getNamedItem("BorderThickness") != null)
			this.borderThickness = Float.valueOf(attributes.getNamedItem(
					"BorderThickness").getNodeValue());
		if (attributes.getNamedItem("Name") != null)
			this.name = attributes.getNamedItem("Name").getNodeValue();
		if (attributes.getNamedItem("Left") != null)
			this.left = Float.valueOf(attributes.getNamedItem("Left")
					.getNodeValue());
		if (attributes.getNamedItem("Top") != null)
			this.top = Float.valueOf(attributes.getNamedItem("Top")
					.getNodeValue());
		if (attributes.getNamedItem("Width") != null)
			this.width = Float.valueOf(attributes.getNamedItem("Width")
					.getNodeValue());
		if (attributes.getNamedItem("Height") != null)
			this.height = Float.valueOf(attributes.getNamedItem("Height")
					.getNodeValue());
		if (attributes.getNamedItem("VerticalAlignment") != null)
			this.verticalAlignement = attributes.getNamedItem(
					"VerticalAlignment").getNodeValue();
		if (attributes.getNamedItem("HorizontalAlignment") != null)
			this.horizontalAlignement = attributes.getNamedItem(
					"HorizontalAlignment").getNodeValue();

		if (attributes.getNamedItem("Opacity") != null)
			this.opacity = Float.valueOf(attributes.getNamedItem("Opacity")
					.getNodeValue());

		if (attributes.getNamedItem("Locked") != null) {
			if (attributes.getNamedItem("Locked").getNodeValue()
					.equalsIgnoreCase("true")) {
				this.locked = true;
			}
		}

		// Computed from the unscaled left and top, before scaling, so absolute positions stay in
		// layout coordinates; for left 100 under a parent at 20, absoluteX is 120.
		this.absoluteX = this.left + parentX;
		this.absoluteY = this.top + parentY;

		if (attributes.getNamedItem("Margin") != null) {
			String margin = attributes.getNamedItem("Margin").getNodeValue();
			String[] margins = margin.split(",");
			// A margin value with any number of parts other than four is ignored.
			if (margins.length == 4) {
				this.marginLeft = Float.valueOf(margins[0]);
				this.marginTop = Float.valueOf(margins[1]);
				this.marginRight = Float.valueOf(margins[2]);
				this.marginBottom = Float.valueOf(margins[3]);
			}

		}

		// ClipToBounds "True", in any case, turns clipping on.
		if (attributes.getNamedItem("ClipToBounds") != null
				&& attributes.getNamedItem("ClipToBounds").getNodeValue() != null) {
			// Only the value "true", in any case, turns clipping on; any other value turns it off.
			this.clipToBounds = attributes.getNamedItem("ClipToBounds").getNodeValue().equalsIgnoreCase("true");
		}

		if (attributes.getNamedItem("Clip") != null
				&& attributes.getNamedItem("Clip").getNodeValue() != null) {
			String cliparray = attributes.getNamedItem("Clip").getNodeValue();
			String[] cliparrays = cliparray.split(",");

			// Clip needs exactly four comma-separated numbers: left, top, width and height.
			if (cliparrays.length == 4) {
				this.clipLeft = Float.valueOf(cliparrays[0]);
				this.clipTop = Float.valueOf(cliparrays[1]);
				this.clipWidth = Float.valueOf(cliparrays[2]);
				this.clipHeight = Float.valueOf(cliparrays[3]);
			}
		}

		// Scaling multiplies the four geometry values once; with scaleXMultiplier 1.5 a left of
		// 100 becomes 150 and a width of 200 becomes 300.
		if (MainActivity.needsScaling && !this.isScaled) {
			this.left = this.left * MainActivity.scaleXMultiplier;
			this.top = this.top * MainActivity.scaleYMultiplier;
			this.width = this.width * MainActivity.scaleXMultiplier;
			this.height = this.height * MainActivity.scaleYMultiplier;
			this.isScaled = true;
		}

		// An element with this name passes its Text attribute to MainActivity as the parsed
		// software version.
		if (this.name.equalsIgnoreCase("SoftwareversionAndroid")
				&& attributes.getNamedItem("Text") != null) {// parse the
																// Software
																// version tagged
																// with a given
																// name to the
																// MainActivity
																// software
																// version
			MainActivity.parsedVersion = attributes.getNamedItem("Text")
					.getNodeValue();
		}
		// The node's own tag name, used below to recognise property elements such as
		// "Canvas.OnClick".
		String objectName = rootNode.getNodeName();
		// Add Childs
		if (this.name.equalsIgnoreCase("button send")) {
			
			CallMeCommand callMe = new CallMeCommand();
			// Loop children
			for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
				Node childElement = rootNode.getChildNodes().item(i);
				if (childElement.getNodeName().compareTo("Label") == 0) {
					NamedNodeMap sendattributes = childElement.getAttributes();
					// Each Label child must carry a Name attribute, and the matching labels also a
					// Text attribute.
					if (sendattributes.getNamedItem("Name").getNodeValue()
							.equalsIgnoreCase("Email adres")) {

						String url = sendattributes.getNamedItem("Text")
								.getNodeValue();
						String layoutname = "";

						// try to get layoutname:
						Node checknode = rootNode;
						// Walks up from this node to the first ancestor named "command" in any
						// case and uses its Name as the layout name; with none, the layout name
						// stays empty.
						while (checknode != null) {
							String name = checknode.getNodeName();
							if (name.equalsIgnoreCase("command")) {
								NamedNodeMap atts = checknode.getAttributes();
								layoutname = atts.getNamedItem("Name")
										.getNodeValue();
								break;
							}
							checknode = checknode.getParentNode();
						}
						this.sendUrl = url;

						callMe.layoutName = layoutname;
						callMe.url = url;
					}
					if (sendattributes.getNamedItem("Name").getNodeValue()
							.equalsIgnoreCase("Email header")) {
						String mailHeader = sendattributes
								.getNamedItem("Text").getNodeValue();

						callMe.mailHeader = mailHeader;

					}

				}
				// add the webserviceurl
				if (childElement.getNodeName().compareTo(
						objectName + ".OnClick") == 0) {
					if (childElement.getChildNodes().getLength() > 0) {
						for (int j = 0; j < childElement.getChildNodes()
								.getLength(); j++) {
							Node grandChildElement = childElement
									.getChildNodes().item(j);
							if (grandChildElement.getNodeName().compareTo(
									"Link") == 0) {
								NamedNodeMap linkAttributes = grandChildElement
										.getAttributes();
								if (linkAttributes.getNamedItem("URL") != null) {
									String url = linkAttributes
											.getNamedItem("URL").getNodeValue();
									callMe.webserviceUrl = url;
								} else {
									callMe.webserviceUrl = "";
								}
							}
						}
					}
				}

			}
			// Stored even if no matching labels were found, in which case its fields keep the
			// CallMeCommand defaults.
			this.callMeCommand = callMe;
		}
		///Edit Text Create from XML
		if (this.name.toLowerCase().startsWith("textfield")) {
			
			for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
				Node childElement = rootNode.getChildNodes().item(i);
				//if Edittext contains a TextPlaylist
				EvadoEditText evadoEditText;
				// A TextPlaylist child becomes an editable text field named after this element,
				// which is the name the send button's lookup uses.
				if (childElement.getNodeName().compareTo("TextPlaylist") == 0) {
					evadoEditText = new EvadoEditText();
					evadoEditText.createFromXml(childElement, this.name);
					this.children.add(evadoEditText);
				} else if(childElement.getNodeName().compareTo("Image") != 0){
					addChildFromNode(childElement, this.absoluteX, this.absoluteY);
				}
			}
			
			return;
		}

		// Loop children
		for (int i = 0; i < rootNode.getChildNodes().getLength(); i++) {
			Node childElement = rootNode.getChildNodes().item(i);
			// Create background for this object
			if (childElement.getNodeName().compareTo(
					objectName + ".Background") == 0) {
				if (childElement.getChildNodes().getLength() > 0) {
					for (int j = 0; j < childElement.getChildNodes()
							.getLength(); j++) {
						Node grandChildElement = childElement.getChildNodes()
								.item(j);
						if (grandChildElement.getNodeName().compareTo(
								"LinearGradientBrush") == 0) {
							// When several gradient brushes are present, the last one wins.
							this.backgroundGradient = EvadoLinearGradientBrush
									.GetEvadoLinearGradientBrushFromXml(grandChildElement);
						}
					}
				}
			}
			// Set Onclick action for this object
			else if (childElement.getNodeName().compareTo(
					objectName + ".OnClick") == 0) {
				if (childElement.getChildNodes().getLength() > 0) {
					for (int j = 0; j < childElement.getChildNodes()
							.getLength(); j++) {
						Node grandChildElement = childElement.getChildNodes()
								.item(j);
						if (grandChildElement.getNodeName().compareTo("Link") == 0) {
							NamedNodeMap attChilds = grandChildElement
									.getAttributes();
							// if this onclick link has an action
							if (attChilds.getNamedItem("Action") != null) {
								// and the action has a non null value
								if (attChilds.getNamedItem("Action")
										.getNodeValue() != null) {
									this.OnClick = new SetNavigationCommand();
									this.OnClick.Element = this.name;
									this.OnClick.Action = attChilds
											.getNamedItem("Action")
											.getNodeValue();
									// then look if a URL for that Onclick
									// action is set
									if (attChilds.getNamedItem("URL") != null
											&& attChilds.getNamedItem("URL")
													.getNodeValue() != null) {
										this.OnClick.URL = attChilds
												.getNamedItem("URL")
												.getNodeValue();
									}
									// The same object is stored as the layout command, so the
									// credential and Fixed values set below are kept by
									// ResetNavigation too.
									this.layoutOnClick = this.OnClick;
									// look for a new user
									if (attChilds.getNamedItem("Username") != null) {
										if(attChilds.getNamedItem("Username").getNodeValue() != null)
											this.OnClick.user = attChilds.getNamedItem("Username")
													.getNodeValue();
									}
									// look for a new password
									if (attChilds.getNamedItem("Password") != null) {
										if(attChilds.getNamedItem("Password").getNodeValue() != null)
											this.OnClick.pass = attChilds.getNamedItem("Password")
													.getNodeValue();
									}
									// look for a new Pid
									if (attChilds.getNamedItem("Pid") != null) {
										if(attChilds.getNamedItem("Pid").getNodeValue() != null)
											this.OnClick.pid = attChilds.getNamedItem("Pid")
													.getNodeValue();
									}
									// check for a new host
									if (attChilds.getNamedItem("Host") != null) {
										if(attChilds.getNamedItem("Host").getNodeValue() != null)
											this.OnClick.host = attChilds.getNamedItem("Host")
													.getNodeValue().replace("http://", "");
									}
									//check if this navigation is fixed against server changes
									if (attChilds.getNamedItem("Fixed") != null) {
										if(attChilds.getNamedItem("Fixed").getNodeValue() != null){
											String fixedVal = attChilds.getNamedItem("Fixed")
													.getNodeValue();
											// Any value other than "true", in any case, clears
											// Fixed, which lets SetNavigation replace this click
											// command.
											if(fixedVal.equalsIgnoreCase("true")){
												this.OnClick.Fixed = true;
											}else{
												this.OnClick.Fixed = false;
											}
										}
									}
								}
							} else if (attChilds.getNamedItem("Action") != null
									&& attChilds.getNamedItem("Action")
											.getNodeValue() != null) {
								this.OnClick = new SetNavigationCommand();
								this.OnClick.Element = this.name;
								this.OnClick.Action = attChilds.getNamedItem(
										"Action").getNodeValue();
								if (attChilds.getNamedItem("URL") != null
										&& attChilds.getNamedItem("URL")
												.getNodeValue() != null) {
									this.OnClick.URL = attChilds.getNamedItem(
											"URL").getNodeValue();
								}
								this.layoutOnClick = this.OnClick;
							}
						}
					}
				}
			}
			// Set SwipeLeft action for this object
			else if (childElement.getNodeName().compareTo(
					objectName + ".OnSwipeLeft") == 0) {
				if (childElement.getChildNodes().getLength() > 0) {
					for (int j = 0; j < childElement.getChildNodes()
							.getLength(); j++) {
						Node grandChildElement = childElement.getChildNodes()
								.item(j);
						if (grandChildElement.getNodeName().compareTo("Link") == 0) {
							NamedNodeMap attChilds = grandChildElement
									.getAttributes();
							// if this onswipeleft action has an action
							if (attChilds.getNamedItem("Action") != null
									&& attChilds.getNamedItem("Action")
											.getNodeValue() != null) {
								this.OnSwipeLeft = new SetNavigationCommand();
								this.OnSwipeLeft.Element = this.name;
								this.OnSwipeLeft.Action = attChilds
										.getNamedItem("Action").getNodeValue();
								if (attChilds.getNamedItem("URL") != null
										&& attChilds.getNamedItem("URL")
												.getNodeValue() != null) {
									this.OnSwipeLeft.URL = attChilds
											.getNamedItem("URL").getNodeValue();
								}
								// The layout copy lets ResetNavigation restore this swipe command
								// after server changes.
								this.layoutOnSwipeLeft = this.OnSwipeLeft;
							}
						}
					}
				}
			}
			// Set SwipeRight action for this object
			else if (childElement.getNodeName().compareTo(
					objectName + ".OnSwipeRight") == 0) {
				if (childElement.getChildNodes().getLength() > 0) {
					for (int j = 0; j < childElement.getChildNodes()
							.getLength(); j++) {
						Node grandChildElement = childElement.getChildNodes()
								.item(j);
						if (grandChildElement.getNodeName().compareTo("Link") == 0) {
							NamedNodeMap attChilds = grandChildElement
									.getAttributes();
							// if this onswiperight action has an action defined
							if (attChilds.getNamedItem("Action") != null
									&& attChilds.getNamedItem("Action")
											.getNodeValue() != null) {
								this.OnSwipeRight = new SetNavigationCommand();
								this.OnSwipeRight.Element = this.name;
								this.OnSwipeRight.Action = attChilds
										.getNamedItem("Action").getNodeValue();
								if (attChilds.getNamedItem("URL") != null
										&& attChilds.getNamedItem("URL")
												.getNodeValue() != null) {
									this.OnSwipeRight.URL = attChilds
											.getNamedItem("URL").getNodeValue();
								}
								this.layoutOnSwipeRight = this.OnSwipeRight;
							}
						}
					}
				}

			}
			// Set animation group for object
			else if (childElement.getNodeName().compareTo(
					objectName + ".LayoutTransform") == 0) {
				GetTransformGroup(childElement);
			}
			// Runs for every child, after the property checks above: the transitions element is
			// registered under this element's Name attribute, which must then be present, and
			// every other child is offered to addChildFromNode.
			if (childElement.getNodeName().compareToIgnoreCase(
					"layout.transitions") == 0) {
				String layout = attributes.getNamedItem("Name").getNodeValue();
				GetTransitions(childElement, layout);
			} else {
				addChildFromNode(childElement, this.absoluteX, this.absoluteY);
			}
		}
	}

	private void GetTransformGroup(Node childElement) {
		TranslateTransform translate;
		ScaleTransform scale;
		RotateTransform rotate;
		SkewTransform skew;
		// The first element child is checked; whitespace text before it is passed over. Every
		// listed attribute is required, and a missing one throws.
		Node transformGroup = childElement.getFirstChild();
		// Whitespace text nodes before the first element are passed over.
		while (transformGroup != null && transformGroup.getNodeType() != Node.ELEMENT_NODE)
			transformGroup = transformGroup.getNextSibling();
		// Only a TransformGroup as the first element child is read; any other first element leaves
		// the list empty.
		if (transformGroup != null && transformGroup.getNodeName().compareTo("TransformGroup") == 0) {
			// Loop children
			for (int j = 0; j < transformGroup.getChildNodes().getLength(); j++) {

				Node grandChildElement = transformGroup.getChildNodes().item(j);
				// Text nodes have no attributes, but they match none of the names below, so the
				// null map is never used.
				NamedNodeMap attChilds = grandChildElement.getAttributes();

				if (grandChildElement.getNodeName().compareTo("ScaleTransform") == 0) {
					scale = new ScaleTransform();
					// Every listed attribute of a transform is required; a missing one throws
					// here.
					scale.centerX = Float.valueOf(attChilds.getNamedItem("X")
							.getNodeValue());
					scale.centerY = Float.valueOf(attChilds.getNamedItem("Y")
							.getNodeValue());
					scale.scaleX = Float.valueOf(attChilds
							.getNamedItem("ScaleX").getNodeValue());
					scale.scaleY = Float.valueOf(attChilds
							.getNamedItem("ScaleY").getNodeValue());
					this.TransformGroup.add(scale);
				}

				if (grandChildElement.getNodeName().compareTo("TranslateTransform") == 0) {
					translate = new TranslateTransform();
					translate.translateX = Float.valueOf(attChilds
							.getNamedItem("X").getNodeValue());
					translate.translateY = Float.valueOf(attChilds
							.getNamedItem("Y").getNodeValue());
					this.TransformGroup.add(translate);
				}

				if (grandChildElement.getNodeName().compareTo("RotateTransform") == 0) {
					rotate = new RotateTransform();
					rotate.angle = Float.valueOf(attChilds
							.getNamedItem("AngleZ").getNodeValue());
					rotate.centerX = Float.valueOf(attChilds
							.getNamedItem("CenterX").getNodeValue());
					rotate.centerY = Float.valueOf(attChilds
							.getNamedItem("CenterY").getNodeValue());
					this.TransformGroup.add(rotate);
				}

				if (grandChildElement.getNodeName().compareTo("SkewTransform") == 0) {
					skew = new SkewTransform();
					skew.angleX = Float.valueOf(attChilds.getNamedItem("AngleX")
							.getNodeValue());
					skew.angleY = Float.valueOf(attChilds.getNamedItem("AngleY")
							.getNodeValue());
					skew.centerX = Float.valueOf(attChilds
							.getNamedItem("CenterX").getNodeValue());
					skew.centerY = Float.valueOf(attChilds
							.getNamedItem("CenterY").getNodeValue());
					this.TransformGroup.add(skew);
				}
			}
		}
	}

	private void GetTransitions(Node childElement, String layout) {
		TransitionManager tm = new TransitionManager();
		// The parsed transitions are stored under the layout's name for later lookup through
		// TransitionCollection.
		ArrayList<Transition> transitions = tm.ParsePageAnimations(childElement);
		TransitionCollection.Add(layout, transitions);
	}

	/**
	 * Method to create only the Layout (no border, gradient etc.) for this
	 * object We use this a lot when we create playlist object like
	 * videoplaylist etc.
	 * 
	 * @param root
	 * @param context
	 */
	public void CreateUILayout(AbsoluteLayout root, Context context) {
		// Adds an empty layout at this element's size and position to the given root, with no
		// drawing, gestures or children.
		AbsoluteLayout canvasLayout = new AbsoluteLayout(
				context.getApplicationContext());
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int) this.width,
				(int) this.height, (int) this.left, (int) this.top);
		root.addView(canvasLayout, lp);
	}

	/**
	 * Method to find the layout to place content in for this object. We use
	 * this a lot in combination with playlist objects etc.
	 * 
	 * @param rootLayout
	 * @return
	 */
	public FrameLayout getContentLayout(FrameLayout rootLayout) {
		FrameLayout layout = rootLayout;
		// Each pass replaces layout with its child at index i of the current layout, descending
		// one level per pass: with a root holding one child A that itself has one child, the first
		// pass takes A and the loop ends there, since 1 is not below 1. Every child reached must
		// be a FrameLayout or the cast throws.
		for (int i = 0; i < layout.getChildCount(); i++) {
			layout = (FrameLayout) layout.getChildAt(i);
		}
		return layout;
	}

	/**
	 * Fills the given EvadoObject with the generic attributes of the xml node
	 * and parses the gesture links of the node.
	 */
	public static void GetEvadoObjectFromXml(EvadoObject eObject, Node node) {
		NamedNodeMap attributes = node.getAttributes();

		// Unlike CreateFromXml, this resets only clipping, opacity and alignment, leaving other
		// fields as they were.
		eObject.clipToBounds = false;
		eObject.clipLeft = -1;
		eObject.clipTop = -1;
		eObject.clipWidth = -1;
		eObject.clipHeight = -1;
		eObject.opacity = 1;
		eObject.verticalAlignement = "Top";
		eObject.horizontalAlignement = "Left";

		if (attributes.getNamedItem("Name") != null)
			eObject.name = attributes.getNamedItem("Name").getNodeValue();
		if (attributes.getNamedItem("Left") != null)
			eObject.left = Float.valueOf(attributes.getNamedItem("Left")
					.getNodeValue());
		if (attributes.getNamedItem("Top") != null)
			eObject.top = Float.valueOf(attributes.getNamedItem("Top")
					.getNodeValue());
		if (attributes.getNamedItem("Width") != null)
			eObject.width = Float.valueOf(attributes.getNamedItem("Width")
					.getNodeValue());
		if (attributes.getNamedItem("Height") != null)
			eObject.height = Float.valueOf(attributes.getNamedItem("Height")
					.getNodeValue());
		if (attributes.getNamedItem("VerticalAlignment") != null)
			eObject.verticalAlignement = attributes.getNamedItem(
					"VerticalAlignment").getNodeValue();
		if (attributes.getNamedItem("HorizontalAlignment") != null)
			eObject.horizontalAlignement = attributes.getNamedItem(
					"HorizontalAlignment").getNodeValue();

		if (attributes.getNamedItem("Opacity") != null)
			eObject.opacity = Float.valueOf(attributes.getNamedItem("Opacity")
					.getNodeValue());

		// Here any non-null ClipToBounds value turns clipping on, even "False".
		if (attributes.getNamedItem("ClipToBounds") != null
				&& attributes.getNamedItem("ClipToBounds").getNodeValue() != null) {
			eObject.clipToBounds = true;
		}

		if (attributes.getNamedItem("Clip") != null
				&& attributes.getNamedItem("Clip").getNodeValue() != null) {
			String cliparray = attributes.getNamedItem("Clip").getNodeValue();
			String[] cliparrays = cliparray.split(",");

			if (cliparrays.length == 4) {
				eObject.clipLeft = Float.valueOf(cliparrays[0]);
				eObject.clipTop = Float.valueOf(cliparrays[1]);
				eObject.clipWidth = Float.valueOf(cliparrays[2]);
				eObject.clipHeight = Float.valueOf(cliparrays[3]);
			}
		}

		String objectName = eObject.name;

		// Gesture links are read only when the node itself is a property element named after its
		// own Name attribute, such as "Button1.OnClick".
		if ((node.getNodeName().compareTo(objectName + ".OnClick") == 0
				|| node.getNodeName().compareTo(objectName + ".OnSwipeLeft") == 0 || node
				.getNodeName().compareTo(objectName + ".OnSwipeRight") == 0)
				&& node.getChildNodes().getLength() > 0) {
			for (int j = 0; j < node.getChildNodes().getLength(); j++) {

				Node grandChildElement = node.getChildNodes().item(j);
				if (grandChildElement.getNodeName().compareTo("Link") == 0) {
					// The event label is chosen from the node's property suffix; for
					// "Button1.OnSwipeLeft" it becomes "onSwipeLeft".
					String action = "";
					if (node.getNodeName().compareTo(objectName + ".OnClick") == 0) {
						action = "onClick";
					} else if (node.getNodeName().compareTo(
							objectName + ".OnSwipeLeft") == 0) {
						action = "onSwipeLeft";
					} else if (node.getNodeName().compareTo(
							objectName + ".OnSwipeRight") == 0) {
						action = "onSwipeRight";
					}

					// Each Link child is parsed into its own gesture event.
					EvadoGestureEvent evadoGestureEvent = new EvadoGestureEvent(
							action);
					evadoGestureEvent
							.getEvadoGestureEventFromXml(grandChildElement);
				}
			}
		}
	}

	/**
	 * Swipe handler for swipe events.
	 * 
	 */
	class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Commands captured when the view was built; the URL checks in onFling read the element's
		 * current fields instead.
		 */
		SetNavigationCommand SwipeLeft;
		SetNavigationCommand SwipeRight;

		public SwipeGestureListener(SetNavigationCommand onSwipeLeft,
				SetNavigationCommand onSwipeRight) {
			this.SwipeLeft = onSwipeLeft;
			this.SwipeRight = onSwipeRight;
		}

		// Taking the down event makes this element receive the rest of the gesture.
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling drifting more than 250 pixels vertically is not a horizontal swipe and
				// is left unhandled.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					
					
					// An empty URL, in any case, means no navigation; a missing command or URL
					// throws instead and the catch swallows it.
					if (!EvadoObject.this.OnSwipeLeft.URL.equalsIgnoreCase("")) {
						SwipeLeft.Navigate();
					}

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (!EvadoObject.this.OnSwipeRight.URL
							.equalsIgnoreCase("")) {
						SwipeRight.Navigate();
					}
				}
			} catch (Exception e) {
			}
			// Always reports the fling as unhandled, whether or not a command navigated.
			return false;
		}
	}
}
