/*
 * Factory of alpha, translate and scale animations with fixed timings; every method is static
 * except slideOut, which needs an instance. The methods only build and return animations, and the
 * caller attaches them to a view.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationManager 
{
	/**
	 * The duration is in milliseconds; setStartTime(0) fixes the start time instead of leaving the
	 * animation to begin on its first frame, and createFadeOut does the same.
	 */
	public static Animation createFadeIn(long totalanimationtime)
	{
		Animation animation = new AlphaAnimation(0,1);  
		animation.setDuration(totalanimationtime);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setStartTime(0);
		return animation;  
	}
	
	public static Animation createFadeOut(long totalanimationtime)
	{
		Animation animation = new AlphaAnimation(1,0);                
		animation.setDuration(totalanimationtime); 
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setStartTime(0);
		return animation;  
	}
	
	
	/** slide-in animatie */
	public static Animation slideIn()
	{
		TranslateAnimation TAnimation = new TranslateAnimation(600,0,0,0);  
		TAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		TAnimation.setDuration(10000);
		TAnimation.setStartOffset(2000);
		TAnimation.setFillAfter(true);
		// start() marks the animation to begin on the first frame it is drawn; after 2000 ms it
		// slides the 600 px over 10000 ms.
		TAnimation.start();
		return TAnimation;
	}
	
	/**slide-out animatie */
	public Animation slideOut()
	{		
		TranslateAnimation TAnimation = new TranslateAnimation(0,-600,0,0);
		TAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		TAnimation.setDuration(1000);
		TAnimation.setStartOffset(2000);
		TAnimation.setFillAfter(false);
		return TAnimation;
	}
	
	public static Animation scale()
	{
		// Without pivot arguments the pivot is the view's top-left corner, so the width grows to
		// 1.5 times toward the right while the height stays unchanged; scale2 narrows the width to
		// half in the same way.
		ScaleAnimation ScaleAni = new ScaleAnimation(1,1.5f,1,1);
		ScaleAni.setInterpolator(new AccelerateDecelerateInterpolator()); 
		ScaleAni.setDuration(5000);
		ScaleAni.setFillAfter(true);
		return ScaleAni;
	}
	
	public static Animation scale2()
	{
		ScaleAnimation ScaleAni = new ScaleAnimation(1,0.5f,1,1);
		ScaleAni.setInterpolator(new AccelerateDecelerateInterpolator()); 
		ScaleAni.setDuration(5000);
		ScaleAni.setFillAfter(true);
		return ScaleAni;
	}
	
	public static Animation buttonclick()
	{
		// Halves both axes toward the top-left corner over 1000 ms and, with fill-after, stays at
		// half size.
		ScaleAnimation ScaleAni = new ScaleAnimation(1,0.5f,1,0.5f);
		ScaleAni.setDuration(1000);
		ScaleAni.setFillAfter(true);
		return ScaleAni;
	}
}
