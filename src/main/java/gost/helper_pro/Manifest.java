/*
 * Holds the name of the app's C2D_MESSAGE permission as a string constant.
 */
package gost.helper_pro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "gost.helper_pro.permission.C2D_MESSAGE";
    }
}
