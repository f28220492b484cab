/*
 * Converts a brush read from XML into Android gradients. GetEvadoLinearGradientBrushFromXml fills
 * the start and end point strings and the ordered list of stops. CreateEvadoLinearGradient turns
 * the first two stops into a GradientDrawable with a fixed orientation. The two
 * CreateLinearGradient overloads turn every stop into a LinearGradient shader scaled to a canvas
 * or label size. All of them read colours as hexadecimal strings and points as "x,y" strings.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Wrapper class representing a Evado LinearGradientBrush
 *
 */
public class EvadoLinearGradientBrush {
	// fields
	public String startPoint;
	public String endPoint;
	/**
	 * Holds EvadoGradientStop objects in the order they appear in the XML; the gradient builders
	 * cast each entry back to that type.
	 */
	public ArrayList gradientStops = new ArrayList(0);

	/**
	 * Creates a EvadoLinearGradientBrush object from data in a XML Node
	 */
	public static EvadoLinearGradientBrush GetEvadoLinearGradientBrushFromXml(
			Node node) {
		EvadoLinearGradientBrush evadoLinearGradientBrush = new EvadoLinearGradientBrush();
		NamedNodeMap attributes = node.getAttributes();
		// StartPoint and EndPoint must both be present, because getNamedItem returns null for a
		// missing attribute and the chained getNodeValue call then fails.
		evadoLinearGradientBrush.startPoint = attributes
				.getNamedItem("StartPoint").getNodeValue();
		evadoLinearGradientBrush.endPoint = attributes
				.getNamedItem("EndPoint").getNodeValue();
		if (node.getChildNodes().getLength() > 0) {
			evadoLinearGradientBrush.gradientStops.clear();
			// Only child elements named exactly "GradientStop" become stops, so whitespace text
			// nodes and other children are skipped.
			for (int x = 0; x < node.getChildNodes().getLength(); x++) {
				Node childElement = node.getChildNodes().item(x);
				if (childElement.getNodeName().compareTo("GradientStop") == 0) {					
					evadoLinearGradientBrush.gradientStops
							.add(EvadoGradientStop
									.GetEvadoGradientStopFromXml(childElement));
				}
			}
		}

		return evadoLinearGradientBrush;
	}

	/**
	 * Creates a GradientDrawable from a EvadoLinearGradientBrush
	 */
	public static GradientDrawable CreateEvadoLinearGradient(
			EvadoLinearGradientBrush evadoLinearGradientBrush) {
		// GradientDrawable takes only a start and end colour here, so the brush must hold at least
		// two stops, and any stops after the second are ignored.
		EvadoGradientStop gs1 = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops
				.get(0);
		EvadoGradientStop gs2 = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops
				.get(1);
		String startcolor = gs1.color.replace("#", "");
		String endcolor = gs2.color.replace("#", "");
		// Parsing as a long accepts eight hex digits with the high bit set, and the int cast keeps
		// the low 32 bits as an ARGB value, e.g. "#80FF0000" gives 0x80FF0000 with alpha 0x80.
		long start = Long.parseLong(startcolor, 16);
		long end = Long.parseLong(endcolor, 16);
		int[] colors = new int[] { (int) start, (int) end };
		// Each point is an "x,y" pair and must contain a comma, otherwise index 1 is out of range.
		String[] x = evadoLinearGradientBrush.startPoint.split(",");
		String[] y = evadoLinearGradientBrush.endPoint.split(",");
		Float point1x = Float.parseFloat(x[0]);
		Float point1y = Float.parseFloat(x[1]);
		Float point2x = Float.parseFloat(y[0]);
		Float point2y = Float.parseFloat(y[1]);
		GradientDrawable gradientDrawable;
		// The larger move, across or down, gives the orientation; its sign the direction.
		if (Math.abs(point2x - point1x) >= Math.abs(point2y - point1y))
			gradientDrawable = new GradientDrawable(point2x >= point1x
					? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT, colors);
		else
			gradientDrawable = new GradientDrawable(point2y >= point1y
					? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP, colors);
		return gradientDrawable;
	}

	/**
	 * Creates a Android LinearGradient from a EvadoLinearGradientBrush 
	 */
	public static LinearGradient CreateLinearGradient(
			EvadoLinearGradientBrush evadoLinearGradientBrush,
			EvadoObject evadoCanvas) {
		// The arrays are sized to the whole list and filled in the same order, so colour i lines
		// up with offset i.
		int[] allcolors = new int[evadoLinearGradientBrush.gradientStops.size()];
		float[] alloffsets = new float[evadoLinearGradientBrush.gradientStops.size()];
		int i = 0;
		for (Object object : evadoLinearGradientBrush.gradientStops) {
			if (object.getClass().equals(EvadoGradientStop.class)) {
				EvadoGradientStop stop = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops.get(i);
				String selectedcolor = stop.color.replace("#", "");
				long lcolor = Long.parseLong(selectedcolor, 16);
				allcolors[i] = (int) lcolor;
				alloffsets[i] = stop.offset;
				i++;
			}
		}

		EvadoGradientStop gs1 = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops
				.get(0);
		EvadoGradientStop gs2 = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops
				.get(1);
		String startcolor = gs1.color.replace("#", "");
		String endcolor = gs2.color.replace("#", "");
		long start = Long.parseLong(startcolor, 16);
		long end = Long.parseLong(endcolor, 16);
		int[] colors = new int[] { (int) start, (int) end };
		String[] x = evadoLinearGradientBrush.startPoint.split(",");
		String[] y = evadoLinearGradientBrush.endPoint.split(",");
		Float point1x = Float.parseFloat(x[0]);
		Float point1y = Float.parseFloat(x[1]);
		Float point2x = Float.parseFloat(y[0]);
		Float point2y = Float.parseFloat(y[1]);
		// The points are fractions of the canvas, so a start of "0,0" and an end of "1,1" on a
		// 200x100 canvas become (0,0) and (200,100) in pixels.
		Float real1x = point1x * evadoCanvas.width;
		Float real1y = point1y * evadoCanvas.height;
		Float real2x = point2x * evadoCanvas.width;
		Float real2y = point2y * evadoCanvas.height;

		// CLAMP repeats the end colours beyond the start and end points instead of repeating the
		// pattern.
		LinearGradient linearGradient = new LinearGradient(real1x,
				real1y, real2x, real2y, allcolors, alloffsets,
				Shader.TileMode.CLAMP);
		return linearGradient;
	}
	
	/**
	 * Creates a Android LinearGradient from a EvadoLinearGradientBrush 
	 */
	public static LinearGradient CreateLinearGradient(
			EvadoLinearGradientBrush evadoLinearGradientBrush,
			EvadoLabel evadoLabel) {
		int[] allcolors = new int[evadoLinearGradientBrush.gradientStops.size()];
		float[] alloffsets = new float[evadoLinearGradientBrush.gradientStops.size()];
		int i = 0;
		for (Object object : evadoLinearGradientBrush.gradientStops) {
			if (object.getClass().equals(EvadoGradientStop.class)) {
				EvadoGradientStop stop = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops.get(i);
				String selectedcolor = stop.color.replace("#", "");
				long lcolor = Long.parseLong(selectedcolor, 16);
				allcolors[i] = (int) lcolor;
				alloffsets[i] = stop.offset;
				i++;
			}
		}

		EvadoGradientStop gs1 = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops
				.get(0);
		EvadoGradientStop gs2 = (EvadoGradientStop) evadoLinearGradientBrush.gradientStops
				.get(1);
		String startcolor = gs1.color.replace("#", "");
		String endcolor = gs2.color.replace("#", "");
		long start = Long.parseLong(startcolor, 16);
		long end = Long.parseLong(endcolor, 16);
		int[] colors = new int[] { (int) start, (int) end };
		String[] x = evadoLinearGradientBrush.startPoint.split(",");
		String[] y = evadoLinearGradientBrush.endPoint.split(",");
		Float point1x = Float.parseFloat(x[0]);
		Float point1y = Float.parseFloat(x[1]);
		Float point2x = Float.parseFloat(y[0]);
		Float point2y = Float.parseFloat(y[1]);
		// Same scaling as the canvas overload but using the label size, so "0.5,0" on a label 80
		// wide becomes x = 40.
		Float real1x = point1x * evadoLabel.width;
		Float real1y = point1y * evadoLabel.height;
		Float real2x = point2x * evadoLabel.width;
		Float real2y = point2y * evadoLabel.height;

		LinearGradient linearGradient = new LinearGradient(real1x,
				real1y, real2x, real2y, allcolors, alloffsets,
				Shader.TileMode.CLAMP);
		return linearGradient;
	}
}
