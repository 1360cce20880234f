/*
 * Parses one space-separated update line "type name [values]" into a DataRefSpec. The constructor
 * checks the token count, maps the type code to a DataRefType, and hands the value token to
 * AppUtil.parseValues. toUpdate then wraps the parsed name, type and values.
 */
package app.core;

import android.util.Base64;

import com.welbenix.android.xplaneremote.comms.DataRefType;

/**
 * Parser for a DataRef update
 */
public final class DataRefUpdateParser {
    private final DataRefType type;
    private final String[] values;
    private final String name;
    /**
     * The encoded form of zero bytes, used as the single value when a Base64 update arrives with
     * no value token.
     */
    private static final String EMPTY_BASE64 = Base64.encodeToString("".getBytes(), Base64.DEFAULT);

    public DataRefUpdateParser( String line) {
        // Only the first three tokens are read; any later space-separated tokens are ignored.
        String[] parts = line.split( " ");
        if( (parts.length) < 2) {
            throw new IllegalArgumentException( ValueFormatter.format("Invalid DataRef update: ", line));
        } else {
            this.type = this.parseType( parts[0]);
            this.name = parts[1];
            // Only a Base64 update may omit its value token; for any other type a two-token line
            // is rejected.
            if( (parts.length) < 3) {
                if( this.type != DataRefType.Base64) {
                    throw new IllegalArgumentException( ValueFormatter.format("Invalid DataRef update: ", line));
                } else {
                    this.values = new String[] {EMPTY_BASE64 };
                }
            } else {
                this.values = AppUtil.parseValues( parts[2], this.type);
            }
        }
    }

    public DataRefSpec toUpdate() {
        return new DataRefSpec( this.name, this.type, this.values);
    }

    private DataRefType parseType( String typeCode) {
        // Every "u" is removed before matching, so "uf" and "f" both give Float and "ufa" becomes
        // "fa", giving ArrayFloat.
        String code = typeCode.replace( "u", "");
        switch( code) {
            case "f":
                return DataRefType.Float;
            case "d":
                return DataRefType.Double;
            case "i":
                return DataRefType.Int;
            case "fa":
                return DataRefType.ArrayFloat;
            case "ia":
                return DataRefType.ArrayInt;
            case "b":
                return DataRefType.Base64;
            default:
                throw new IllegalArgumentException( ValueFormatter.format("Unknown DataRef type: ", code));
        }
    }
}
