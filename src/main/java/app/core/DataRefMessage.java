package app.core;

public final class DataRefMessage extends ProtoMessage<DataRefMessage, ProtoBuilder> implements ProtoLite {
    private int bitField;
    private int id;
    private String enumValue = "";
    private ProtoList<ValueEnum> entries = (ProtoList<ValueEnum>)(ProtoList) ProtoEmptyList.EMPTY_LIST;
    private static final DataRefMessage DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod( int method, Object args) {
        switch( method) {
            case 1:
                return (byte) 1;
            case 3:
                Object [] objects = {"", "", "", ValueEnum.class, "", ValueEnumMap.CONVERTER};
                return new ProtoInfo( DEFAULT_INSTANCE, "", objects);
            case 4:
                return new DataRefMessage();
            case 5:
                return new ProtoBuilder(1);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }


    public static DataRefMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        DataRefMessage instance = new DataRefMessage();
        DEFAULT_INSTANCE = instance;
        ProtoMessage.registerDefaultInstance(DataRefMessage.class, instance);
    }
}
