/*
 * Describes a text element that can also act as a clock or a date display. CreateFromXml first
 * resets most styling fields to defaults. The node name Time or Date then chooses which format
 * attributes to read. Next come the shared text, font, shadow, underline, outline, mask and
 * minimum-size attributes, and the elements under Label.Content go to the base class as children.
 * CreateUI builds a CustomTextView with a regular or bold font, adds it unless the label is a
 * Time, and lays each child into the mask rectangle. SetProperty changes only the text.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.graphics.Typeface;
import android.widget.AbsoluteLayout;

import nl.syterio.evadoplayer_lib.MainActivity;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class EvadoLabel extends EvadoObject implements Cloneable
{
	public boolean isDate;
	public boolean isTime;
	public boolean secondsVisible;
	public String hourSeperator;
	public boolean format24Hour;
	public boolean amPm;
	public String dateFormat;
	public String culture;
	public String minuteSeperator;

	public boolean shadow;
	public float minWidth;
	public float minHeigth;
	public float maskLeft;
	public float maskTop;
	public float maskWidth;
	public float maskHeight;

	public boolean underline;
	public float shadowAngle;
	public float shadowOffset;
	public float underlineHeight;
	public float underlineOffset;
	public boolean outline;
	public float outlineWidth;
	public float fontSize;
	public String fontFamily;
	public String textColor;
	public String shadowColor;
	public String underlineColor;
	public String outlineColor;
	public String text;
	
	@Override
	public void CreateFromXml(Node rootNode, float _minX, float _minY)
	{
		super.CreateFromXml(rootNode, _minX, _minY);
		
		// Not every field is reset here. When their attributes are missing, underline, fontSize,
		// fontFamily, textColor, outlineColor and underlineColor keep whatever they held before,
		// which on a new object is false, 0 or null.
		this.isTime = false;
		this.isDate = false;
		this.maskLeft = -1;
		this.maskTop = -1;
		this.maskWidth = -1;
		this.maskHeight = -1;
		this.underlineHeight = 2;
		this.underlineOffset = 0;
		this.shadowAngle = -45;
		this.shadowOffset = 5;
		this.shadowColor = "#FF000000";
		this.outline = false;
		this.outlineWidth = 2;
		this.secondsVisible = true;
		this.minuteSeperator=":";
		this.hourSeperator=":";
		this.amPm=false;
		this.format24Hour=true;
		this.dateFormat="ddd dd/MMMM/yyyy";
		this.culture="en_US";
		this.shadow = false;
		this.minWidth = 0f;
		this.minHeigth = 0f;
		
		NamedNodeMap attributes = rootNode.getAttributes();
		
		// Only a node named exactly Time or Date gets the clock or date attributes. Any other name
		// leaves both flags false and skips them.
		if(rootNode.getNodeName().compareTo("Time")==0)
		{
			this.isTime = true;
			if(attributes.getNamedItem("SecondsVisible") != null)
			{
				// All boolean attributes in this class compare case-sensitively, so only "True"
				// switches them on and "true" switches them off.
				if (attributes.getNamedItem("SecondsVisible").getNodeValue().compareTo("True")==0)
				{
					this.secondsVisible = true;
				}
				else
				{
					this.secondsVisible = false;
				}
			}
			if(attributes.getNamedItem("MinuteSeperator") != null)
			{
				this.minuteSeperator = attributes.getNamedItem("MinuteSeperator").getNodeValue();
			}
			if(attributes.getNamedItem("HourSeperator") != null)
			{
				this.hourSeperator = attributes.getNamedItem("HourSeperator").getNodeValue();
			}
			if(attributes.getNamedItem("AMPM") != null)
			{
				if (attributes.getNamedItem("AMPM").getNodeValue().compareTo("True")==0)
				{
					this.amPm = true;
				}
				else
				{
					this.amPm= false;
				}
			}
			if(attributes.getNamedItem("Format24Hours") != null)
			{
				if (attributes.getNamedItem("Format24Hours").getNodeValue().compareTo("True")==0)
				{
					this.format24Hour = true;
				}
				else
				{
					this.format24Hour= false;
				}
			}
			if(attributes.getNamedItem("Culture") != null)
			{
				// Hyphens become underscores, so "en-GB" becomes "en_GB", matching the form of the
				// default "en_US".
				this.culture = attributes.getNamedItem("Culture").getNodeValue().replaceAll("-","_");		
			}
		} 
		else if(rootNode.getNodeName().compareTo("Date")==0)
		{
			this.isDate = true;
			if(attributes.getNamedItem("Format") != null)
			{
				this.dateFormat = attributes.getNamedItem("Format").getNodeValue();
			}
			if(attributes.getNamedItem("Culture") != null)
			{
				this.culture = attributes.getNamedItem("Culture").getNodeValue().replaceAll("-","_");
			}
		}
		// The shadow, underline, outline, font and colour attributes apply to plain labels, times
		// and dates alike. The numeric ones throw NumberFormatException when their text is not a
		// number.
		if(attributes.getNamedItem("ShadowAngle") != null)
		{
			this.shadowAngle = Float.valueOf(attributes.getNamedItem("ShadowAngle").getNodeValue());
		}
		if(attributes.getNamedItem("ShadowOffset") != null)
		{
			this.shadowOffset = Float.valueOf(attributes.getNamedItem("ShadowOffset").getNodeValue());
		}
		if(attributes.getNamedItem("UnderLineOffset") != null)
		{
			this.underlineOffset = Float.valueOf(attributes.getNamedItem("UnderLineOffset").getNodeValue());
		}
		if(attributes.getNamedItem("UnderLineHeight") != null)
		{
			this.underlineHeight = Float.valueOf(attributes.getNamedItem("UnderLineHeight").getNodeValue());
		}
		if(attributes.getNamedItem("Shadow") != null)
		{
			if (attributes.getNamedItem("Shadow").getNodeValue().compareTo("True")==0)
			{
				this.shadow = true;
			}
			else
			{
				this.shadow = false;
			}
		}
		if(attributes.getNamedItem("Underline") != null)
		{
			if (attributes.getNamedItem("Underline").getNodeValue().compareTo("True")==0)
			{
				this.underline = true;
			}
			else
			{
				this.underline = false;
			}
		}
		if(attributes.getNamedItem("Outline") != null)
		{
			if (attributes.getNamedItem("Outline").getNodeValue().compareTo("True")==0)
			{
				this.outline = true;
			}
			else
			{
				this.outline = false;
			}
		}
		if(attributes.getNamedItem("OutlineWidth") != null)
		{
			this.outlineWidth = Float.valueOf(attributes.getNamedItem("OutlineWidth").getNodeValue());
		}
		if(attributes.getNamedItem("FontFamily") != null)
		{
			this.fontFamily = attributes.getNamedItem("FontFamily").getNodeValue();
		}
		if(attributes.getNamedItem("FontSize") != null)
		{
			// Font size is scaled by the vertical multiplier only: FontSize 20 with
			// scaleYMultiplier 1.5 stores 30.
			this.fontSize = Float.valueOf(attributes.getNamedItem("FontSize").getNodeValue())*MainActivity.scaleYMultiplier;
		}
		if(attributes.getNamedItem("TextColor") != null)
		{
			this.textColor = attributes.getNamedItem("TextColor").getNodeValue();
		}
		if(attributes.getNamedItem("ShadowColor") != null)
		{
			this.shadowColor = attributes.getNamedItem("ShadowColor").getNodeValue();
		}
		if(attributes.getNamedItem("OutlineColor") != null)
		{
			this.outlineColor = attributes.getNamedItem("OutlineColor").getNodeValue();
		}
		if(attributes.getNamedItem("UnderlineColor") != null)
		{
			this.underlineColor = attributes.getNamedItem("UnderlineColor").getNodeValue();
		}
		if(attributes.getNamedItem("Text") != null)
		{
			this.text = attributes.getNamedItem("Text").getNodeValue();
		}
		else
		{
			// Text falls back to an empty string when the attribute is missing.
			this.text = "";
		}
		
        if(attributes.getNamedItem("Mask") != null)
        {
            // Mask is left,top,width,height, taken as given and not by subtraction as Crop is
            // elsewhere. With isScaled, the x values use scaleXMultiplier and the y values
            // scaleYMultiplier. For example, "10,20,100,50" at multipliers 2 and 1.5 becomes
            // 20,30,200,75.
            String[] masks = attributes.getNamedItem("Mask").getNodeValue().split(",");
            if (masks.length == 4)
            {
                this.maskLeft = Float.valueOf(masks[0]);
                this.maskTop = Float.valueOf(masks[1]);
                this.maskWidth = Float.valueOf(masks[2]);
                this.maskHeight = Float.valueOf(masks[3]);
                if(isScaled)
                {
                	this.maskLeft *= MainActivity.scaleXMultiplier;
                	this.maskTop *= MainActivity.scaleYMultiplier;
                	this.maskWidth *= MainActivity.scaleXMultiplier;
                	this.maskHeight *= MainActivity.scaleYMultiplier;
                }
            }
        }
        if(attributes.getNamedItem("MinWidth") != null)
        {
        	// MinWidth and MinHeight are stored unscaled, unlike Mask and FontSize.
        	this.minWidth = Float.valueOf(attributes.getNamedItem("MinWidth").getNodeValue());
        }
        if(attributes.getNamedItem("MinHeight") != null)
        {
        	this.minHeigth = Float.valueOf(attributes.getNamedItem("MinHeight").getNodeValue());
        }

        if(rootNode.getChildNodes().getLength() > 0)
        {
            for(int i = 0; i < rootNode.getChildNodes().getLength(); i++)
            {
            	Node childElement = rootNode.getChildNodes().item(i);
            	// Only elements under a Label.Content child become sub-objects, and they get the
            	// same _minX and _minY offsets as this label. Children are appended without being
            	// cleared first.
            	if(childElement.getNodeName().compareTo("Label.Content")==0)
            	{
	            	if(childElement.getChildNodes().getLength() > 0)
	                {
	            		for(int j = 0; j < childElement.getChildNodes().getLength(); j++)
	            		{
	            			Node grandChildElement = childElement.getChildNodes().item(j);
	            			super.addChildFromNode(grandChildElement, _minX, _minY);
	            		}
	                }
            	}
            }
        } 
	}
	
	@Override
	public AbsoluteLayout CreateUI() 
	{
		// This flag is cleared before super.CreateUI runs; the children are then placed by this
		// method inside the mask rectangle below.
		this.ShouldRenderChilds = false;
		Typeface font;
			// fontFamily must have been read, because a null value throws here. Any family whose
			// name contains "bold", in any case, gets MainActivity.fontbold.
			if(this.fontFamily.toLowerCase().contains("bold"))
			{
				font = MainActivity.fontbold;
			}
			else
			{
				font = MainActivity.font;
			}
			CustomTextView label;
			label = new CustomTextView(this, font);
		
		AbsoluteLayout labelLayout = super.CreateUI();
		labelLayout.setClipChildren(true);
		
		// A Time label gets no text view here; only its base layout and its children are returned.
		if(!this.isTime)
		{
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int)this.width, (int)this.height, 0, 0);
			labelLayout.addView(label, lp);
		}
		
		if(this.children.size() > 0)
		{
			for(EvadoObject evadoObject : this.children)
            {
        		// Each child sits at maskLeft + 5 and maskTop and takes the mask size. With no
        		// Mask attribute these come to 4, -1, -1 and -1, and -1 as a width or height
        		// equals LayoutParams.MATCH_PARENT.
        		float x = this.maskLeft+5;
				float y = this.maskTop+0;
        		float w = this.maskWidth;
        		float h = this.maskHeight;
        		AbsoluteLayout contentView = evadoObject.CreateUI();
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams((int)w, (int)h, (int)x, (int)y);
                labelLayout.addView(contentView, lp);
            }
			return labelLayout;
		}
		
		return labelLayout;
		
	}
	
	
	@Override
	public void SetProperty(SetPropertyCommand cmd)
	{
		// While the label is locked, even the base properties are left alone. This differs from
		// EvadoImage, which passes every command to the base first.
		if(!locked)
		{
			super.SetProperty(cmd);
			// The element name matches ignoring case.
			if(cmd.Element.equalsIgnoreCase(this.name))
			{
				if(cmd.Property.equals("Text"))
				{
					this.text = cmd.Value;
				}
			}
		}
	}
	
	
}
