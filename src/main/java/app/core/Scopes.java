/*
 * Holds static ApiOne and ApiTwo instances, created when the class loads.
 */
package app.core;

import com.google.android.gms.common.api.Scope;

public final class Scopes {
    public static final ApiOne apiOne = new ApiOne();
    public static final ApiTwo apiTwo = new ApiTwo();

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
