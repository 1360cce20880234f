/*
 * Handler whose handle only checks, through CommonUtils.checkParameterNotNull, that the cause and
 * the exception are non-null, and does nothing else.
 */
package app.core;

public class SuppressionHandler extends BaseThrowableHandler {
    @Override
    public final void handle(Throwable bridgeItem, Throwable th) {
        CommonUtils.checkParameterNotNull(bridgeItem, "cause");
        CommonUtils.checkParameterNotNull(th, "exception");
    }
}
