/*
 * Abstract binder stub for RemoteInterface; it passes a null descriptor to BinderStub and exposes
 * a constant DEFAULT_CODE of 0.
 */
package app.core;

public abstract class RemoteInterfaceStub extends BinderStub implements RemoteInterface {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    protected RemoteInterfaceStub() {
        super(null);
    }
}
