/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time string constant.
 */
package nl.syterio.evadoplayer_lib;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="nl.syterio.evadoplayer_lib.permission.C2D_MESSAGE";
    }
}
