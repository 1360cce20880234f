/*
 * Logger that writes each message to the Android debug log under the isoparser tag.
 */
package app.core;

import android.util.Log;

public final class IsoParserLogger extends BaseLogger {
    public final String name;

    public IsoParserLogger(String str) {
        super((ConstructorMarker) null);
        name = str;
    }
    @Override
    public final void logMessage(String s){
        String str = name;
        // Builds "name:message", presized to both lengths plus one; a null name or message prints
        // as null.
        Log.d("isoparser", new StringBuilder(String.valueOf(str).length() + 1 + String.valueOf(s).length()).append(str).append(":").append(s).toString());
    }
}
