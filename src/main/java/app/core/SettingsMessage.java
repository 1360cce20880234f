/*
 * Protocol buffer lite message with a buffer size, a retry count, a poll interval, a timeout and a
 * nested sub-message, plus a bit field that records which fields are present. The default instance
 * is built and registered when the class loads. dynamicMethod serves that instance, new messages,
 * builders and schema info to the runtime, using the same method codes as ConfigMessage.
 */
package app.core;

public final class SettingsMessage extends ProtoMessage<SettingsMessage, SettingsMessageBuilder> implements ProtoLite {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int bufferSize;
    private int maxRetries;
    private int pollIntervalMs;
    private NestedMessage nested;
    /**
     * The initializer gives the default instance and each new message a timeout of 1000, while the
     * other int fields start at 0.
     */
    private int timeoutMs = 1000;

    @Override
    public final Object dynamicMethod(int method, Object arg1) {
        // Method code 2 and any unknown code fall to the default branch and return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                SettingsMessage settingsMessage = DEFAULT_INSTANCE;
                Object[] objArr = {"", "", ValueEnumMap.verifier, "", "", "", ""};
                return new ProtoInfo(settingsMessage, "", objArr);
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        SettingsMessage defaultInstance = new SettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoMessage.registerDefaultInstance(SettingsMessage.class, defaultInstance);
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
