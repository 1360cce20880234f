/*
 * Base for main-thread dispatchers: toString names an instance "Dispatchers.Main" or
 * "Dispatchers.Main.immediate" when it is the shared MainDispatcher.INSTANCE or that instance's
 * immediate variant, and otherwise falls back to simple class name, '@' and
 * ClockProvider.identityHash.
 */
package app.core;

public abstract class MainDispatcherBase extends BaseCoroutine
{
    @Override
    public String toString() {
        final String describeMain = this.describeMain();
        if (describeMain != null) {
            return describeMain;
        }
        return this.getClass().getSimpleName() + '@' + ClockProvider.identityHash(this);
    }
    
    public final String describeMain() {
        final DispatcherContext main = DispatcherProvider.MAIN;
        final MainDispatcherBase mainDispatcher = MainDispatcher.INSTANCE;
        if (this == mainDispatcher) {
            return "Dispatchers.Main";
        }
        // If getImmediate throws UnsupportedOperationException, immediate stays null; since this
        // is never null, the comparison fails and null is returned.
        MainDispatcherBase immediate = null;
        try {
            immediate = mainDispatcher.getImmediate();
        } catch (UnsupportedOperationException e) {
            // no immediate variant; this cannot be it
        }
        if (this == immediate) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }

    public abstract MainDispatcherBase getImmediate();
}
