/*
 * Holds one shared, mutable Methods record of three reflected methods, plus an EMPTY record whose
 * three methods are null. The static cache field starts as null, so readers must check it before
 * use.
 */
package app.core;

import java.lang.reflect.Method;

// holds a set of reflectively looked-up methods
public final class MethodCache {

    public static Methods cache;

    public static final Methods EMPTY = new Methods(null, null, null);

    public static final class Methods {
        public final Method getMethod;
        public final Method setMethod;
        public final Method removeMethod;

        public Methods(Method getMethod, Method setMethod, Method removeMethod) {
            this.getMethod = getMethod;
            this.setMethod = setMethod;
            this.removeMethod = removeMethod;
        }
    }

}
