/*
 * Empty base type for the rotate, scale, skew and translate transform data classes.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class Transform {

	public Transform() {

	}

}
