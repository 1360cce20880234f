/*
 * Protocol buffer lite message holding a mode and an extras sub-message, with a bit field that
 * records which fields are present. One default instance is created and registered when the class
 * loads. dynamicMethod answers the runtime's requests for that instance, for new messages and
 * builders, and for the message's schema info.
 */
package app.core;

public final class ConfigMessage extends ProtoMessage<ConfigMessage, ConfigMessageBuilder> implements ProtoLite {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int mode;
    private ExtrasMessage extras;

    @Override
    public final Object dynamicMethod(int method, Object arg1) {
        // The method code is shifted down by one, so code 1 returns the initialized flag, 3 the
        // schema info, 4 a new message, 5 a builder and 6 the default instance. Code 2 and any
        // other code return null.
        switch (method - 1) {
            case 0:
                // A value of 1 tells the runtime that the message counts as initialized.
                return (byte) 1;
            case 2:
                ConfigMessage configMessage = DEFAULT_INSTANCE;
                Object[] objArr = {"", "", ValueEnumMap.verifier, ""};
                return new ProtoInfo(configMessage, "", objArr);
            case 3:
                return new ConfigMessage();
            case 4:
                return new ConfigMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration makes the default instance available to the protobuf runtime by class.
        ProtoMessage.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }

    public static ConfigMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
