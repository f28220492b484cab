/*
 * Renders an EvadoLabel as text it places itself. The constructor builds the fill, outline and
 * gradient paints from the label's colour, opacity, gradient and outline settings, and replaces
 * the text with the current date when the label is a date. It then lays the text out once:
 * CreateDrawItems cuts the text into rows through GetNextLine, which advances the shared startPos
 * cursor, and stores each row with its x and baseline y as a draw item. Rows beside a mask
 * rectangle are narrowed. After layout a vertical offset is chosen from the measured text height,
 * and the label height may be resized to the text. Layout runs only in the constructor; onDraw
 * just replays the stored items.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import nl.syterio.evadoplayer_lib.MainActivity;

public class CustomTextView extends TextView {
	private Float _minHeigth;
	private EvadoLabel _evadoLabel;
	private String _text;
	/**
	 * Vertical offset added to every row's baseline in onDraw; it is set by
	 * CalculateYAlignCorrection for bottom and center alignment.
	 */
	public float yAlignCorrection;

	/**
	 * Read position in _text shared by the layout loop and GetNextLine. Each call moves it past
	 * the returned row and any line break it consumed, and layout resets it to 0 before the first
	 * row.
	 */
	int startPos;

	private Paint fillPaint;
	public Path path;
	public ArrayList<CustomTextViewDrawItem> drawItemList;
	boolean _drawItemsReady;

	public Canvas savedCanvas;
	public Bitmap bm;

	public boolean hasrun;
	
	
	public boolean hasGradient;
	public boolean hasOutline;
	public boolean hasMask;

	private TextPaint textPaint;
	private TextPaint outlinePaint;
	
	public String url;

	/**
	 * Height the laid-out text takes, measured from the label's top, updated after each row.
	 */
	private float tempHeight;
	
	/**
	 * Drops the paints, label, items and path. onDraw iterates drawItemList, so the view must not
	 * be drawn again once this has run.
	 */
	public void destroyCustomDrawables() {
		textPaint.setTypeface(null);
		textPaint = null;
		fillPaint = null;
		outlinePaint = null;
		_evadoLabel = null;
		drawItemList.clear();
		drawItemList = null;
		path = null;
		destroyDrawingCache();
	}

	public CustomTextView(EvadoLabel eLabel,Typeface f) {
		super(MainActivity.Main);

		_evadoLabel = eLabel;

		_text = _evadoLabel.text;
		// The order matters: afterwards every break is a single \r, the only break GetNextLine
		// checks. Replacing \n first would turn \r\n into \r\r, which gives an extra blank row.
		_text = _text.replace("\r\n", "\r");
		_text = _text.replace("\n", "\r");

		_minHeigth = _evadoLabel.minHeigth;
		_drawItemsReady = false;

		hasrun = false;

		path = new Path();
		drawItemList = new ArrayList<CustomTextViewDrawItem>(0);
		savedCanvas = new Canvas();
		bm = null;

		hasGradient = false;
		hasOutline = false;
		hasMask = false;

		fillPaint = new Paint();
		textPaint = new TextPaint();
		textPaint.setTypeface(f);
		tempHeight = _evadoLabel.height;

		textPaint.setAntiAlias(true);
		// fontSize 24 gives 24 × 0.8854167 × 1.5 ≈ 31.9 px. The outline paint uses the same size
		// so its strokes line up with the fill.
		textPaint.setTextSize(_evadoLabel.fontSize * 0.8854167f * 1.5f);

		if (_evadoLabel.textColor != null) {
			// The hex digits, without '#', are read as ARGB: "#FF336699" gives opaque 0xFF336699,
			// while six digits leave the alpha byte zero. Non-hex input throws
			// NumberFormatException.
			long textcolor = Long.parseLong(
					_evadoLabel.textColor.replace("#", ""), 16);
			textPaint.setColor((int) textcolor);
		} else
			textPaint.setColor(Color.WHITE);

		if (_evadoLabel.opacity != 1.0f) {
			// Opacity 0.5 gives alpha 127. This overwrites the alpha byte of the colour set above,
			// so it must follow setColor.
			int alpha = (int) (255.0f * _evadoLabel.opacity);
			textPaint.setAlpha(alpha);
		}

		// The path covers the whole label rectangle from (0,0). onDraw fills it before the text,
		// and hasGradient only turns on when a gradient could be built.
		if (_evadoLabel.backgroundGradient != null) {
			RectF rf = new RectF(0, 0, _evadoLabel.width, _evadoLabel.height);
			path.addRect(rf, Path.Direction.CW);

			GradientDrawable gradient = EvadoLinearGradientBrush
					.CreateEvadoLinearGradient(_evadoLabel.backgroundGradient);

			if (gradient != null) {
				fillPaint.setShader(EvadoLinearGradientBrush
						.CreateLinearGradient(_evadoLabel.backgroundGradient, _evadoLabel));
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setAntiAlias(true);
				hasGradient = true;
			}
		}

		if (_evadoLabel.outline) {
			hasOutline = true;

			outlinePaint = new TextPaint();

			// Without outlineColor the outline keeps Paint's default black.
			if (_evadoLabel.outlineColor != null) {
				long textcolor = Long.parseLong(
						_evadoLabel.outlineColor.replace("#", ""), 16);
				outlinePaint.setColor((int) textcolor);
			}
			outlinePaint.setTypeface(f);
			outlinePaint.setAntiAlias(true);
			outlinePaint.setTextSize(_evadoLabel.fontSize * 0.8854167f * 1.5f);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeWidth(_evadoLabel.outlineWidth);			
		}
		
		////Dateformat//////////////////////////////////////
		
		if(_evadoLabel.isDate)
		{
			// dddd is replaced before ddd, or ddd would match inside dddd and leave EEEd. The date
			// is read once, at construction.
			String convert=_evadoLabel.dateFormat.replace("dddd", "EEEE");
			convert=convert.replace("ddd", "EEE");
			
			CharSequence c = convert;
			Date cal = Calendar.getInstance().getTime();
		
			CharSequence ret = DateFormat.format(c, cal);
			_text=ret.toString();
		}
		
		////////////////////////////////////////////////////////////////7
		

		CreateDrawItems(_evadoLabel);
	}

	/**
	 * Fills drawItemList from _text and sets tempHeight, yAlignCorrection and possibly the label
	 * height. realheight keeps the box height from before the minimum-height override, so
	 * alignment is measured against the real box.
	 */
	private void CreateDrawItems(EvadoLabel _evadoLabel) {

		// with a minimum height the text may run past the label box
		float realheight = _evadoLabel.height;
		if (_minHeigth>0)
			_evadoLabel.height=5000;

		String vert = _evadoLabel.verticalAlignement;
		String horz = _evadoLabel.horizontalAlignement;
		float rowHeight = 0;
		
		if (_evadoLabel.maskHeight > 0) {
			drawItemList.clear();
			hasMask = true;

			String s = _text;
			Rect textSize = new Rect();
			textPaint.getTextBounds(s, 0, s.length(), textSize);

			startPos = 0;
			
			// The row height is the bounds height of the whole text on one line, so it depends on
			// which glyphs the text holds.
			rowHeight = textSize.height();
			float maxWidth;
			float y = rowHeight;

			while (y < (_evadoLabel.height + rowHeight)) {
				float x = 0;

				maxWidth = _evadoLabel.width;

				// Rows whose baseline lies above maskHeight + rowHeight sit beside the mask. For
				// example, maskHeight 100 and rowHeight 30 narrow the rows with y below 130, and
				// those rows shift right by maskWidth when maskLeft <= 0.
				if (y < (_evadoLabel.maskHeight + rowHeight)) {
					maxWidth = _evadoLabel.width - _evadoLabel.maskWidth;
					if (_evadoLabel.maskLeft <= 0 && _evadoLabel.maskWidth > 0)
						x = _evadoLabel.maskWidth;
				}

				String line = GetNextLine(s, maxWidth);
				
				textPaint.getTextBounds(line, 0, line.length(), textSize);
				int temp = textSize.width();

				// Alignment uses the measured row width: maxWidth 300 and a 100 px row add 200 to
				// x for right and 100 for center.
				if (horz.equalsIgnoreCase("right"))
					x += maxWidth - temp;
				else if (horz.equalsIgnoreCase("center"))
					x += (maxWidth - temp) / 2;

				CustomTextViewDrawItem item = new CustomTextViewDrawItem(line, x,
						y);
				drawItemList.add(item);

				// An empty row advances half a row plus half the font size; any other row advances
				// a full row plus half the font size.
				if (line.equalsIgnoreCase(""))
					y += rowHeight / 2 + _evadoLabel.fontSize / 2;
				else
					y +=rowHeight + _evadoLabel.fontSize / 2;								
				tempHeight = y;

				// all text placed: drop the spacing after the last row
				if (startPos >= s.length()) {
					tempHeight-=_evadoLabel.fontSize / 2;
					break;
				}
			}
		} else if (_evadoLabel.maskHeight <= 0) {
			drawItemList.clear();
			hasMask = false;

			String s = _text;
			Rect textPosSize =new  Rect();
			Rect rowSpaceSize= new Rect();
			Rect textSize = new Rect();

			
			 // Sample glyphs for measuring. The first baseline is the height of "ÂA", so the
			 // tallest capitals start at the top, and rowHeight uses "ÂAg" so it includes the
			 // descender.
			 String rowSpaceString=String.format("ÂAg%nAÂg");
			 String textPosString="ÂA";
			 String textString="ÂAg";
			 
			 textPaint.getTextBounds(textPosString, 0, textPosString.length(), textPosSize);
			 float textPos=textPosSize.height();
			 
			 textPaint.getTextBounds(textString, 0, textString.length(), textSize);
			 rowHeight=textSize.height();
					 
			 textPaint.getTextBounds(rowSpaceString, 0, rowSpaceString.length(), rowSpaceSize);
		
			 textPaint.getFontSpacing();
			 
			 Paint.FontMetrics f = textPaint.getFontMetrics();
			 // Gap between rows is the font's bottom minus its descent.
			 float rowSpaceHeight=f.bottom-f.descent;
			 
			float y = textPos;
		
			float maxWidth;
			startPos = 0;

			while (y < (_evadoLabel.height + rowHeight)) {
				float x =0;

				maxWidth = _evadoLabel.width;

				String line = GetNextLine(s, maxWidth);
				Rect temp= new Rect();
				textPaint.getTextBounds(line, 0, line.length(), temp);
				int width = temp.width();

				if (horz.equalsIgnoreCase("right"))
					x += maxWidth - width;
				else if (horz.equalsIgnoreCase("center"))
					x += (maxWidth - width) / 2;

				CustomTextViewDrawItem item = new CustomTextViewDrawItem(line, x,	y);

				drawItemList.add(item);
				// The last row's baseline plus its descender part (rowHeight - textPos) gives the
				// bottom of the text.
				tempHeight = (rowHeight-textPos) + y;
				// The end check comes before the advance, so tempHeight never takes in spacing
				// after the last row.
				if (startPos >= _text.length())
					break;
				if (line.equalsIgnoreCase(""))
					y += rowHeight / 2;
				else
					y +=rowHeight+rowSpaceHeight;
			}		
		}

		// Text is only shifted down when the box is taller than the text; for top, or when the
		// text fills the box, the offset stays 0.
		if (!vert.equalsIgnoreCase("top")) {
			if (realheight > tempHeight)
				CalculateYAlignCorrection(vert, tempHeight, realheight,
						drawItemList.size(), rowHeight);
		} else
			yAlignCorrection = 0.0f;

		// With a minimum height set, the label height becomes the text height but never less than
		// the minimum: a minimum of 50 with 120 px of text gives 120.
		if (_minHeigth != 0f) {
			if (tempHeight < _minHeigth)
				_evadoLabel.height = _minHeigth;
			else
				_evadoLabel.height = tempHeight;
		}
	}

	/**
	 * With a box of 200 and text of 80, bottom gives 120 and center gives 60. Any other value
	 * leaves the offset unchanged.
	 */
	private void CalculateYAlignCorrection(String vert, float textHeight,
			float boxHeight, int nrOfLines, float fontSpacing) {
		if (vert.equalsIgnoreCase("bottom"))
			yAlignCorrection = boxHeight - textHeight;
		else if (vert.equalsIgnoreCase("center"))
			yAlignCorrection = (boxHeight - textHeight) / 2;
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (!_drawItemsReady) {
			_drawItemsReady = true;
		}

		// Draw order: the gradient first, then for each row the outline stroke with the fill on
		// top of it, then the TextView's own drawing.
		if (hasGradient)
			canvas.drawPath(path, fillPaint);

		for (CustomTextViewDrawItem item : drawItemList) {
			if (hasOutline) {
				canvas.drawText(item.Text, item.X, item.Y + yAlignCorrection,
						outlinePaint);
			}
			canvas.drawText(item.Text, item.X, item.Y + yAlignCorrection,
					textPaint);
		}

		super.onDraw(canvas);
	}

	/**
	 * Builds the next row from startPos, adding characters while the row's bounds stay narrower
	 * than maxWidth and remembering the last space or period. A \r ends the row and is consumed.
	 * On overflow the row is cut back to the last break point and a breaking space is skipped: if
	 * "Hello wor" fits but "Hello worl" does not, it returns "Hello" and the next row starts at
	 * "world". Past the end of the text it returns an empty string.
	 */
	private String GetNextLine(String text, float maxWidth) {
		Rect temp = new Rect();
		String maxSoFar = "";

		int spacepos = -1;
		for (int i = startPos; i < text.length(); i++) {
			char karakter = text.charAt(i);

			if (karakter == '\r') {
				startPos++;
				break;
			}

			String teller = maxSoFar + karakter;
			textPaint.getTextBounds(teller, 0, maxSoFar.length() + 1, temp);
			if (temp.width() < maxWidth) {
				maxSoFar += karakter;
				if (karakter == ' ' | karakter == '.')
					spacepos = i;
			} else {
				// A break at the line's own start would give an empty line: the word is cut instead.
				if (spacepos > startPos && spacepos < i) {
					maxSoFar = text.substring(startPos, spacepos);
					if (text.charAt(spacepos) == ' ')
						startPos++;
				}
				break;
			}
		}

		startPos += maxSoFar.length();

		return maxSoFar;
	}
}
