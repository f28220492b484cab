/*
 * Declares a cloneable EvadoObject subtype that adds no members of its own.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class EvadoCanvas extends EvadoObject implements Cloneable{
}
