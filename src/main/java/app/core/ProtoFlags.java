/*
 * Protobuf-lite message with three optional fields, enabled, active and level, whose presence is
 * tracked in a bit mask set by static setters. dynamicMethod serves the runtime's requests for the
 * schema, new instances, builders and the default instance.
 */
package app.core;

public final class ProtoFlags extends ProtoMessage<ProtoFlags, ConfigBuilder> implements ProtoLite {
    private static final ProtoFlags DEFAULT_INSTANCE;
    private int bitFields;
    private boolean enabled;
    private boolean active;
    private int level;

    static {
        DEFAULT_INSTANCE = new ProtoFlags();
        // Registration lets the protobuf runtime find the default instance by class.
        ProtoMessage.registerDefaultInstance(ProtoFlags.class, DEFAULT_INSTANCE);
    }

    public static ConfigBuilder newBuilder() {
        return (ConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoFlags getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setEnabled(ProtoFlags message, boolean value) {
        // Presence is separate from value: setting false still marks the field, and setEnabled
        // followed by setLevel leaves bitFields at 5 (1|4).
        message.bitFields |= 1;
        message.enabled = value;
    }

    public static void setActive(ProtoFlags message, boolean value) {
        message.bitFields |= 2;
        message.active = value;
    }

    public static void setLevel(ProtoFlags message, int value) {
        message.bitFields |= 4;
        message.level = value;
    }

    @Override
    public final Object dynamicMethod(int method, Object obj) {
        byte initialized = 1;
        // The code is shifted down by one: code 1 returns the initialized flag, 3 the schema, 4 a
        // new message, 5 a builder and 6 the default instance, and 2 or unknown codes return null.
        switch (method - 1) {
            case 0:
                return initialized;
            case 1:
            default:
                return null;
            case 2:
                return new ProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new ProtoFlags();
            case 4:
                return new ConfigBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
