package nl.syterio.evadoplayer_lib.EvadoObjects;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class TransformationManager {

	/**
	 * Creates a translate animation to be used with the view
	 * @param X The starting X position of the view
	 * @param Y The starting Y position of the view
	 * @param T The end position to translate the view to
	 * @return An Animation
	 */
	public Animation Translate(float X, float Y , TranslateTransform T ){

		// X and Y are the start deltas; T holds the end deltas.
		TranslateAnimation trans = new TranslateAnimation(X, T.translateX, Y, T.translateY);
		// A duration of 0 with fillAfter applies the end state at once and keeps it, so this acts
		// as a static transform.
		trans.setDuration(0);
		trans.setFillAfter(true);
		return trans;

	}
	
	/**
	 * Creates a Scale animation to be used with the view
	 * @param S ScaleTransform holding the scale related data
	 * @return an Animation
	 */
	public Animation Scale(ScaleTransform S ){

		// Scale starts from 0 on both axes. The pivot is passed as absolute pixels.
		ScaleAnimation scale = new ScaleAnimation(0, S.scaleX,0,S.scaleY, S.centerX,S.centerY);
		scale.setDuration(0);
		scale.setFillAfter(true);
		return scale;


	}

	/**
	 * Creates a Rotate animation to be used with the view
	 * @param rotation The angle to rotate
	 * @param rotateX The X position to pivot the rotation around ( 0-1 )
	 * @param rotateY The Y position to pivot the rotation around ( 0-1 )
	 * @param width The width of the view that needs to be rotated ie the width when pivotX = 1
	 * @param height The height of the view ie the height when pivotY = 1
	 * @return an Animation
	 */
	public Animation Rotate(float rotation , float rotateX, float rotateY,float width,float height ){

		// Pivot fractions become pixels, e.g. rotateX 0.5 on width 200 pivots at x 100.
		RotateAnimation rotateAnimation = new RotateAnimation(0,rotation,width * rotateX,height * rotateY);
		rotateAnimation.setDuration(0);
		rotateAnimation.setFillAfter(true);

		return rotateAnimation;


	}


}
