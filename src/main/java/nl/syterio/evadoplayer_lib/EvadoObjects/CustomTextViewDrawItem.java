/*
 * Holds one laid-out text row: the string, and the x and baseline y at which CustomTextView draws
 * it.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class CustomTextViewDrawItem {
	public String Text;
	public float X;
	public float Y;
	public CustomTextViewDrawItem()
	{
		Text="";
		X=0;
		Y=0;
	}
	public CustomTextViewDrawItem(String text,float x, float y)
	{
		Text=text;
		X=x;
		Y=y;
	}
}
