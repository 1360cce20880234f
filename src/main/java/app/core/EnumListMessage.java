/*
 * A protobuf-lite style message with an id, a string and a list of ValueEnum entries. Its
 * machinery works through numbered requests to dynamicMethod, all built around one shared default
 * instance that the static initializer creates and registers before getDefaultInstance can be
 * called.
 */
package app.core;

public final class EnumListMessage extends ProtoMessage<EnumListMessage, ProtoBuilder> implements ProtoLite {
    private int bitField;
    private int id;
    private String enumValue = "";
    private ProtoList<ValueEnum> entries = (ProtoList<ValueEnum>)(ProtoList) ProtoEmptyList.EMPTY_LIST;
    private static final EnumListMessage DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod( int method, Object args) {
        // Each request number gives its own result: 1 gives byte 1; 3 a ProtoInfo over the default
        // instance and an object table naming ValueEnum and its converter; 4 a blank message; 5 a
        // builder; 6 the shared default. Any other number gives null.
        switch( method) {
            case 1:
                return (byte) 1;
            case 3:
                Object [] objects = {"", "", "", ValueEnum.class, "", ValueEnumMap.CONVERTER};
                return new ProtoInfo( DEFAULT_INSTANCE, "", objects);
            case 4:
                return new EnumListMessage();
            case 5:
                return new ProtoBuilder(1);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }


    public static EnumListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        EnumListMessage instance = new EnumListMessage();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefaultInstance(EnumListMessage.class, instance);
    }
}
