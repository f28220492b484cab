/*
 * Carries a rotation angle and a pivot point as a Transform subtype.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class RotateTransform extends Transform {

	public float angle;
	public float centerX;
	public float centerY;

	public RotateTransform() {

	}

}
