/*
 * Turns a playlist Transition into an Android AnimationSet. GetAnimation reads the animation type
 * and hands off to CreateAnimationByType, which for the "straight" type can stack a
 * scale-from-zero, a translation and a fade-in, each timed from the transition's duration and
 * delay in seconds. CreateStraightAnim builds the translation from a compass direction, the
 * element's sizes and position in the dimensions array, and the window size and scale multipliers
 * held in static MainActivity fields. In-transitions move from an offset to the view's own place;
 * out-transitions run the same path in reverse. An empty result comes back as null, which callers
 * of GetAnimation must handle.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import nl.syterio.evadoplayer_lib.MainActivity;

public class AnimationConverter 
{

	public static AnimationSet GetAnimation(Transition transition,float[] dimensions)
	{
		// The set allocated here is replaced by the result of CreateAnimationByType; a non-null
		// set gets ZORDER_TOP so the view is drawn above other content while it animates.
		AnimationSet animatieSet = new AnimationSet(true);
		String type = transition.animation.type;
		animatieSet = CreateAnimationByType (type, transition,dimensions);
		if (animatieSet != null) {
			animatieSet.setZAdjustment( Animation.ZORDER_TOP);
		}
		return animatieSet;
	}

	/**
	 * Returns null when the type is null, when it is anything other than "straight" (case
	 * ignored), or when no option added an animation. Once the type is straight, zoom, positioning
	 * and fade are compared with equalsIgnoreCase, so each must be non-null. Scale, translation
	 * and fade are added in that order and share the same duration and start offset, so they run
	 * together.
	 */
	private static AnimationSet CreateAnimationByType (String type, Transition trans,float[] dimensions)
	{
		Animation anim  = null;
		double duration = trans.duration;
		double delay = trans.delay;

		AnimationSet animatieSet = new AnimationSet(true);

		if (type != null) 
		{		
			if (type.equalsIgnoreCase("straight")) 
			{	
				// A zoom value of "zoom" adds a scale from nothing to full size, pivoted on the
				// side named by zoomdirection.
				if(trans.animation.zoom.equalsIgnoreCase("zoom"))
				{
					anim = CreateScaleAnim (trans.animation.zoomdirection,duration,delay);
					animatieSet.addAnimation(anim);
				}
				// A positioning other than "absolute" or "relative" adds no translation.
				if(trans.animation.positioning.equalsIgnoreCase("absolute"))
				{
					anim = CreateStraightAnim (trans,dimensions,true,duration,delay);
					animatieSet.addAnimation(anim);
				}
				else if(trans.animation.positioning.equalsIgnoreCase("relative" ))
				{
					anim = CreateStraightAnim (trans,dimensions, false,duration,delay);
					animatieSet.addAnimation(anim);
				}




				if(trans.animation.fade.equalsIgnoreCase("fade"))
				{
					anim = CreateFadeAnim(duration,delay);
					animatieSet.addAnimation(anim);
				}						
			}
			

			// Example: type "straight" with zoom, positioning and fade all set to "none" leaves
			// the set empty, so null is returned instead of an empty set.
			int numberof = animatieSet.getAnimations().size();
			if(numberof <=0)
			{
				animatieSet = null;
			}
		} 
		else 
		{
			animatieSet = null;	
		}


		return animatieSet;
	}


	/**
	 * 
	 * @param trans transition object uit playlist
	 * @param data een float[] waarvan de volgende indexen waarden bevatten.	0(width)1(height)2(measureWidth)3(measureHeight)4(absoluteX)5(absoluteY)
	 * @param absolute true voor absolute positionering, false voor relatieve
	 * @param duration : de totale duur van de animatie (seconden)
	 * @param delay : de vertraging van het starten van de animatie (seconden)
	 * 				
	 * @return de animatie, of null bij een onbekende richting
	 */
	private static Animation CreateStraightAnim (Transition trans,float[] data,boolean absolute, double duration, double delay)
	{
		// anim stays null when the direction matches none of the eight compass names, and a null
		// result skips the timing step at the end; direction itself must be non-null.
		Animation anim = null;

		float width = data[0];
		float height= data[1];
		float measuredWidth = data[2];
		float measuredHeight = data[3];
		// Only the absolute X and Y are multiplied by the static scale multipliers; the width,
		// height and measured sizes are used as passed in.
		float intialX = data[4]*MainActivity.scaleXMultiplier;
		float initalY = data[5]*MainActivity.scaleYMultiplier;
		float wHeight = MainActivity.windowHeight;
		float wWidth = MainActivity.windowWidth;

		String direction = trans.animation.direction;

		// In every branch the out case swaps the from and to values of the in case, so an element
		// leaves along the path it would enter by, and the axis a branch does not move gets zero
		// offsets.
		if(absolute == true)
		{
			if(direction.equalsIgnoreCase("east"))
			{
				// Example: width 200, data[4] of 50 and a scaleXMultiplier of 2 give initialX 100
				// and a start of -300, so an incoming element travels 300 px from the left into
				// its place.
				float startingPosition = -width - intialX;
				float endPosition = intialX;

				System.out.println("StartPos   : "+startingPosition+"  EndPos   :"+endPosition);

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPosition,Animation.ABSOLUTE,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPosition,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
			}
			if(direction.equalsIgnoreCase("west"))
			{
				// The element enters from, or leaves to, a horizontal offset of windowWidth minus
				// data[3] pixels.
				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,wWidth-measuredHeight,Animation.ABSOLUTE,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,wWidth-measuredHeight,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
			}
			if(direction.equalsIgnoreCase("north"))
			{
				// Example: window height 720 and a scaled Y of 650 give 70, which the floor below
				// raises to 100, so the vertical offset is never less than 100 px, even when the
				// difference is negative.
				float startingY  = wHeight - initalY;

				if(startingY < 100)// Safety Fail
					startingY = 100;
				if(trans.inAnim)
				{
					Log.v("absolute", "final");
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingY,Animation.ABSOLUTE,0);
					Log.v("ANIM","from : "+(wHeight-initalY)+" to : " + 0 +" ");
				}
				else
					anim = new TranslateAnimation (Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingY);
			}
			if(direction.equalsIgnoreCase("south"))
			{
				// Example: height 100 and a scaled Y of 300 give an offset of -400, so the element
				// moves 400 px above its place.
				float startingPosition = -height - initalY;
				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPosition,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPosition);
			}
			// The diagonal branches ignore the element's position: x offsets are -width or the
			// window width, y offsets are the window height or -height, and both positioning modes
			// use the same values.
			if(direction.equalsIgnoreCase("northeast"))
			{
				float startingPositionY = wHeight;
				float startingPositionX = -width;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);
			}
			if(direction.equalsIgnoreCase("southeast"))
			{
				float startingPositionY = -height;
				float startingPositionX = -width;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);

			}
			if(direction.equalsIgnoreCase("southwest"))
			{
				float startingPositionY = -height;
				float startingPositionX = wWidth;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);

			}
			if(direction.equalsIgnoreCase("northwest"))
			{
				float startingPositionY = wHeight;
				float startingPositionX = wWidth;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);

			}

		}
		else
		{
			// Relative positioning leaves out the element's own position: east and south offset by
			// the element's size alone, west and north by the full window size.
			if(direction.equalsIgnoreCase("east"))
			{
				float startingPosition = -width;
				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPosition,Animation.ABSOLUTE,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPosition,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
			}
			if(direction.equalsIgnoreCase("west"))
			{
				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,wWidth,Animation.ABSOLUTE,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,wWidth,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
			}
			if(direction.equalsIgnoreCase("north"))
			{
				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,wHeight,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,wHeight);
			}
			if(direction.equalsIgnoreCase("south"))
			{
				float startingPosition = -height;
				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,startingPosition,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPosition);
			}
			if(direction.equalsIgnoreCase("northeast"))
			{
				float startingPositionY = wHeight;
				float startingPositionX = -width;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);

			}
			if(direction.equalsIgnoreCase("southeast"))
			{
				float startingPositionY = -height;
				float startingPositionX = -width;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);

			}
			if(direction.equalsIgnoreCase("southwest"))
			{
				float startingPositionY = -height;
				float startingPositionX =wWidth;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);

			}
			if(direction.equalsIgnoreCase("northwest"))
			{
				float startingPositionY = wHeight;
				float startingPositionX = wWidth;

				if(trans.inAnim)
					anim = new TranslateAnimation (Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY,Animation.ABSOLUTE,0);
				else
					anim = new TranslateAnimation (Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionX,Animation.ABSOLUTE,0,Animation.ABSOLUTE,startingPositionY);

			}

		}

		// Seconds become milliseconds with truncation: a duration of 1.5 gives 1500 ms and a delay
		// of 0.0004 gives 0.
		if(anim != null)
		{
			anim.setDuration((long)(duration*1000));
			anim.setStartOffset((long)(delay*1000));
		}		
		return anim;
	}

	/**
	 * Grows the view from zero to full size on both axes. The pivot is a fraction of the view's
	 * own size, the centre by default, and "left", "right", "top" or "bottom" (case ignored) move
	 * it to the middle of that edge. Any other non-null value keeps the centre; for example "top"
	 * gives a pivot of (0.5, 0), so the view unfolds downward from its top edge.
	 */
	private static Animation CreateScaleAnim (String zoomdirection,double duration, double delay)
	{



		float pivotXF = 0.5f;
		float pivotYF = 0.5f;


		if (zoomdirection.equalsIgnoreCase("left")) {
			pivotXF = 0;
			pivotYF = 0.5f;
		}
		if (zoomdirection.equalsIgnoreCase("right")) {
			pivotXF = 1;
			pivotYF = 0.5f;
		}

		if (zoomdirection.equalsIgnoreCase("top")) {
			pivotXF = 0.5f;
			pivotYF = 0;
		}
		if (zoomdirection.equalsIgnoreCase("bottom")) {
			pivotXF = 0.5f;
			pivotYF = 1;
		}

		Animation anim = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF,pivotXF,
				Animation.RELATIVE_TO_SELF,pivotYF);
		anim.setDuration((long)(duration * 1000));
		anim.setStartOffset((long)(delay * 1000));


		return anim;
	}

	/**
	 * A fade from transparent to opaque, using the same seconds-to-milliseconds conversion as the
	 * other builders.
	 */
	private static Animation CreateFadeAnim (double duration, double delay)
	{

		Animation alphaAnim = new AlphaAnimation (0,1);

		alphaAnim.setDuration((long)(duration*1000));
		alphaAnim.setStartOffset((long)(delay*1000));

		return alphaAnim;
	}

}
