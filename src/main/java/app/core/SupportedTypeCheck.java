/*
 * Maps a type to a nonzero code for 0, 1, 2 and 4 and to zero for anything else, then reports
 * support when the code is nonzero. The codes themselves are not kept. For example, 3 falls to the
 * default branch, gives 0 and is unsupported.
 */
package app.core;

/**
 * {@link IntChecker} that accepts the values 0, 1, 2 and 4.
 */
public final class SupportedTypeCheck
        implements IntChecker {
    public static final SupportedTypeCheck INSTANCE = new SupportedTypeCheck();

    @Override
    public final boolean isSupported(int type) {
        int formatSupport;
        switch (type) {
            case 0:
                formatSupport = 1;
                break;
            case 1:
                formatSupport = 2;
                break;
            case 2:
                formatSupport = 3;
                break;
            case 4:
                formatSupport = 5;
                break;
            default:
                formatSupport = 0;
                break;
        }
        return formatSupport != 0;
    }

}
