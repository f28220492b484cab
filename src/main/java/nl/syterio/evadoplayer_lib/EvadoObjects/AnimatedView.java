/*
 * Draws a playlist item's filename as green text on a custom view and offers builders for alpha
 * and translate animations that a caller can apply to it. The fade, hold, waittime and starttime
 * builders also store what they build in the public animation field, so it holds whichever of them
 * ran last. The slide and set builders return new objects without touching that field.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimatedView extends View
{
	/**
	 * Reassigned by createFadeIn, createFadeOut, duration, waittime and starttime on every call;
	 * fadeSet calls three of them in turn.
	 */
	public Animation animation;
	public EvadoTextPlaylistItem evadoTextPlaylistitem;
	public EvadoTextPlaylist evadoTextPlaylist;
	/**
	 * Set to true in the constructor; no method in this class changes it.
	 */
	public boolean animationEnded;

	public AnimatedView(Context context, EvadoTextPlaylistItem ePlaylistItem, EvadoTextPlaylist ePlaylist)
	{
		super(context);
		evadoTextPlaylist = ePlaylist;
		evadoTextPlaylistitem = ePlaylistItem;
		animationEnded = true;
	}

	/**
	 * The typeface is loaded from assets/fonts/arial.ttf on every draw; the filename is painted at
	 * x 10 with y 10 as the text baseline, in a 16 pixel size.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		Typeface font = Typeface.createFromAsset (this.getContext().getAssets(), "fonts/arial.ttf");     
		TextPaint textpaint = new TextPaint();
		textpaint.setColor(Color.GREEN);
		textpaint.setTypeface(font);
		textpaint.setTextSize(16);
		textpaint.setAntiAlias(true);
		canvas.drawText(evadoTextPlaylistitem.filename, 10, 10, textpaint);
		super.draw(canvas);
	}



	/* ANIMATIES NIET VERWIJDEREN */


	/** fade-In animatie */
	public Animation createFadeIn()
	{
		// Waits 2000 ms after start, then takes 3000 ms to reach full opacity; fill-after keeps
		// the view opaque once it ends.
		animation = new AlphaAnimation(0,1); 
		animation.setDuration(3000);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setStartOffset(2000);
		animation.setFillAfter(true);
		return animation;  
	}

	/**fadeout-animatie*/
	public Animation createFadeOut()
	{
		// No start offset and no fill-after, so when the 3000 ms fade completes the view shows at
		// its normal opacity again.
		animation = new AlphaAnimation(1,0);                
		animation.setDuration(3000); 
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		return animation;  
	}

	/** constante */
	public Animation duration(long start)
	{
		// Alpha from 1 to 1 keeps the view fully opaque for 3000 ms, acting as a hold between
		// fades.
		animation = new AlphaAnimation(1,1);                
		animation.setDuration(3000); 
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(true);
		return animation;  
	}

	public Animation waittime(long time,int total)
	{
		// A 2000 ms fade from transparent to opaque with no offset and no fill-after; starttime
		// builds the same animation.
		animation = new AlphaAnimation(0,1);                
		animation.setDuration(2000); 
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		return animation;  
	}

	public Animation starttime(long time,int nr)
	{
		animation = new AlphaAnimation(0,1);                
		animation.setDuration(2000); 
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setFillAfter(false);
		return animation;  
	}

	/** slide-in animatie */
	public Animation slideIn()
	{
		// TranslateAnimation takes fromX, toX, fromY, toY in pixels: the view starts 350 px right
		// of its place, waits 2000 ms, then settles into place over 1000 ms.
		TranslateAnimation TAnimation = new TranslateAnimation(350,0,0,0);  
		TAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		TAnimation.setDuration(1000);
		TAnimation.setStartOffset(2000);
		TAnimation.setFillAfter(true);
		return TAnimation;
	}

	/**slide-out animatie */
	public Animation slideOut()
	{

		TranslateAnimation TAnimation = new TranslateAnimation(0,-350,0,0);  
		TAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		TAnimation.setDuration(1000);
		TAnimation.setStartOffset(2000);
		TAnimation.setFillAfter(false);
		return TAnimation;
	}

	/**
	 * Example: time 500 slides in from 300 px right between 500 and 2500 ms, then out to 300 px
	 * left between 2500 and 4500 ms.
	 */
	public AnimationSet translateset(long time)
	{
		AnimationSet aSet = new AnimationSet(true);
		aSet.setInterpolator(new AccelerateDecelerateInterpolator());

		TranslateAnimation slideFromRight = new TranslateAnimation(300,0,0,0);
		slideFromRight.setStartOffset(time);
		slideFromRight.setDuration(2000);
		aSet.addAnimation(slideFromRight);

		TranslateAnimation slideToLeft = new TranslateAnimation(0,-300,0,0);
		slideToLeft.setStartOffset(2000 + time);
		slideToLeft.setDuration(2000);
		aSet.addAnimation(slideToLeft);		
		//ON ANIMATION FINSHED!!!
		Animation.AnimationListener als = new Animation.AnimationListener(){
			public void onAnimationStart(Animation a)
			{
			}
			public void onAnimationRepeat(Animation a)
			{
			}
			// Resetting and restarting the animation each time it ends makes the in-and-out cycle
			// repeat.
			public void onAnimationEnd(Animation a)
			{
				a.reset();
				a.start();
			}
		};
		aSet.setAnimationListener(als);
		return aSet;
	}

	public AnimationSet fadeSet(long waittime,int time,int total)
	{
		AnimationSet aSet = new AnimationSet(true);
		aSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Each helper call reassigns the animation field, leaving it on the fade-out; the returned
		// set carries the 3000 ms opaque hold.
		AlphaAnimation fadeIn = (AlphaAnimation) createFadeIn();
		AlphaAnimation hold = (AlphaAnimation) duration(waittime);
		AlphaAnimation fadeOut = (AlphaAnimation) createFadeOut();

		aSet.addAnimation(hold);
		return aSet;
	}
}
