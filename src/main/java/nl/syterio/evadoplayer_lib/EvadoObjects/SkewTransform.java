/*
 * Carries horizontal and vertical skew angles and a center point as a Transform.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class SkewTransform extends Transform {

	public float angleX;
	public float angleY;
	public float centerX;
	public float centerY;

	public SkewTransform() {

	}

}
