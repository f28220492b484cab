/*
 * Declares the CustomVideoPlaylist class, which has no fields or methods.
 */
package nl.syterio.evadoplayer_lib.EvadoObjects;

public class CustomVideoPlaylist {
}
