/*
 * Carries a horizontal and a vertical offset as a Transform subtype.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class TranslateTransform extends Transform {

	public float translateX;
	public float translateY;

	public TranslateTransform() {

	}

}
