package app.core;

import android.util.Base64;

import com.welbenix.android.xplaneremote.comms.DataRef$DataRefType;

/**
 * Parser for a DataRef update
 */
public final class DataRefUpdateParser {
    private final DataRef$DataRefType type;
    private final String[] values;
    private final String id;
    private static final String EMPTY_BASE64 = Base64.encodeToString("".getBytes(), Base64.DEFAULT);

    public DataRefUpdateParser( String value) {
        String[] parts = value.split( "");
        if( (parts.length) < 2) {
            throw new IllegalArgumentException( ValueFormatter.format("Invalid DataRef update: ", value));
        } else {
            this.type = this.parseType( parts[0]);
            this.id = parts[1];
            if( (parts.length) < 3) {
                if( this.type != DataRef$DataRefType.Base64) {
                    throw new IllegalArgumentException( ValueFormatter.format("Invalid DataRef update: ", value));
                } else {
                    this.values = new String[] {EMPTY_BASE64 };
                }
            } else {
                this.values = AppUtil.parseValues( parts[2], this.type);
            }
        }
    }

    public DataRefSpec toUpdate() {
        return new DataRefSpec( this.id, this.type, this.values);
    }

    private DataRef$DataRefType parseType( String typeCode) {
        String code = typeCode.replace( "", "");
        switch( code) {
            case "f":
                return DataRef$DataRefType.Float;
            case "d":
                return DataRef$DataRefType.Double;
            case "i":
                return DataRef$DataRefType.Int;
            case "fa":
                return DataRef$DataRefType.ArrayFloat;
            case "ia":
                return DataRef$DataRefType.ArrayInt;
            case "b":
                return DataRef$DataRefType.Base64;
            default:
                throw new IllegalArgumentException( ValueFormatter.format("Unknown DataRef type: ", code));
        }
    }
}
