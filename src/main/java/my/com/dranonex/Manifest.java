/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package my.com.dranonex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="my.com.dranonex.permission.C2D_MESSAGE";
    }
}
