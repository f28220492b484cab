/*
 * Carries horizontal and vertical scale factors and a center point as a Transform.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class ScaleTransform extends Transform {

	public float scaleX;
	public float scaleY;
	public float centerX;
	public float centerY;

	public ScaleTransform() {

	}

}
