/*
 * A message type with one shared default instance, created and registered in the static
 * initializer, from which builders and parsing start. dynamicMethod answers numbered requests for
 * that default, for new instances, builders and descriptor info. setBits is the only shown writer
 * of state.
 */
package app.core;

public final class ProtoSettings extends ProtoMessage<ProtoSettings, ProtoSettingsBuilder> implements ProtoLite{
    private static final ProtoSettings DEFAULT_INSTANCE;
    private int bits;
    private int mode;

    @Override
    public final Object dynamicMethod(int method, Object arg) {

        // Cases are shifted by one: method 1 returns 1 as a byte, 3 builds info over the default
        // with two empty entries, 4 a new instance, 5 a new builder, and 6 the default; method 2
        // and unlisted values return null.
        switch (method - 1){

            case 0:return (byte)1;
            case 2:{
                Object[] objects = new Object[2];
                objects[0] = "";
                objects[1] = "";
                ProtoSettings defaultInstance = ProtoSettings.DEFAULT_INSTANCE;
                return new ProtoInfo(defaultInstance, "", objects);
            }
            case 3:return new ProtoSettings();
            case 4:return new ProtoSettingsBuilder(null);
            case 5:return ProtoSettings.DEFAULT_INSTANCE;
        }

        return null;
    }

    public static ProtoSettingsBuilder newBuilder() {
        // Builders come from the default instance, which class initialization sets before this
        // static method runs.
        return (ProtoSettingsBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static ProtoSettings getDefaultInstance() {
        return ProtoSettings.DEFAULT_INSTANCE;
    }

    public static ProtoSettings parseFrom(CodedInput input, ExtensionRegistry registry) {
        return ProtoMessage.<ProtoSettings>parsePartialFrom(ProtoSettings.DEFAULT_INSTANCE, input, registry);
    }

    /**
     * Mutates the given message in place, and that includes the shared default if it is passed.
     */
    public static void setBits(ProtoSettings settings, int value) {
        settings.bits = value;
    }

    public final int getBits() {
        return this.bits;
    }

    static
    {
        ProtoSettings settings = new ProtoSettings();
        DEFAULT_INSTANCE = settings;
        ProtoMessage.registerDefaultInstance(ProtoSettings.class, settings);
    }
}
