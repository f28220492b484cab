/*
 * Draws a rounded rectangle for an EvadoObject. The constructor parses the border and background
 * colours, builds one rounded-rect path inset by half the border thickness, and prepares a stroke
 * paint and a fill paint. It sets the hasBorder and hasBack flags last, and onDraw uses them to
 * decide whether to stroke and whether to fill that path. When url matches
 * MainActivity.CurrentUrl, ignoring case, a translucent gray layer is drawn over the path to
 * highlight the canvas.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomCanvas extends View {
	private Paint paint, fillPaint;
	public boolean hasBack, hasBorder;
	public Path path;
	public String url;
	public boolean hasrun;

	public CustomCanvas(EvadoObject eCanvas) {
		super(MainActivity.Main);
		paint = new Paint();
		fillPaint = new Paint();
		hasBack = false;
		hasBorder = false;

		if (eCanvas.border != null) {
			// Colours are hex strings with an optional '#'. Parsing as a long lets an 8-digit ARGB
			// value above Integer.MAX_VALUE parse, and the int cast keeps its low 32 bits. Six
			// digits leave the alpha at zero.
			long bordercolor = Long.parseLong(
					eCanvas.border.replace("#", ""), 16);
			paint.setColor((int) bordercolor);
		}

		if (eCanvas.backgroundGradient != null) {
			// A gradient wins over a plain background when both are set.
			fillPaint.setShader(EvadoLinearGradientBrush.CreateLinearGradient(
					eCanvas.backgroundGradient, eCanvas));
			fillPaint.setStyle(Paint.Style.FILL);

		} else if (eCanvas.background != null) {
			long backcolor = Long.parseLong(eCanvas.background.replace("#", ""),
					16);
			fillPaint.setColor((int) backcolor);
		}

		// A stroke is centred on its path, so insetting by half the thickness keeps the whole
		// border inside the view; thickness 4 on a 100x50 object gives the rect (2,2)-(98,48).
		RectF rf = new RectF(0 + eCanvas.borderThickness / 2.0F,
				0 + eCanvas.borderThickness / 2.0F, eCanvas.width
						- eCanvas.borderThickness / 2.0F, eCanvas.height
						- eCanvas.borderThickness / 2.0F);
		path = new Path();
		path.addRoundRect(rf, eCanvas.borderRadius, eCanvas.borderRadius,
				Path.Direction.CW);

		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		// Opacity 0..1 maps to alpha 0..255, truncated, so 0.5 gives 127. This alpha replaces the
		// alpha of the fill colour and affects only the fill, not the border.
		if (eCanvas.opacity != 1) {
			int alpha = (int) (eCanvas.opacity * 255);
			fillPaint.setAlpha(alpha);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(eCanvas.borderThickness);


        if (eCanvas.background != null || eCanvas.backgroundGradient != null) hasBack = true;
        if (eCanvas.borderThickness > 0) hasBorder = true;


	}

	public void onDraw(Canvas canvas) {
        // The border is drawn first and the fill over it, so the fill covers the inner half of the
        // stroke.
        if (hasBorder)canvas.drawPath(path, paint);
        if (hasBack)canvas.drawPath(path, fillPaint);
        if(url != null && url.equalsIgnoreCase(MainActivity.CurrentUrl))
        {
            // a paint of its own, so the fill stays as it is for later draws
            Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint.setColor(Color.GRAY);
            overlayPaint.setAlpha(80);
            canvas.drawPath(path, overlayPaint);

        }
		super.onDraw(canvas);

	}

}
