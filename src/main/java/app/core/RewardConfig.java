/*
 * A message type with one shared default instance registered at class load. dynamicMethod serves
 * the same numbered requests as ProtoSettings, and initBits sets the bits field to 16 on the
 * message it is given.
 */
package app.core;

public final class RewardConfig extends ProtoMessage<RewardConfig, RewardConfigBuilder> implements ProtoLite{
    private static final RewardConfig DEFAULT_INSTANCE;
    private int bits;

    public static RewardConfigBuilder newBuilder() {
        return (RewardConfigBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }
    @Override
    public final Object dynamicMethod(int method, Object arg) {
        // Method 3 yields info with a single empty entry; method 2 and unlisted values return
        // null.
        switch (method - 1) {
            case 0:return (byte) 1;
            case 2:{
                Object[] objects = {""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3:{return new RewardConfig();}
            case 4:{return new RewardConfigBuilder(null);}
            case 5:{return DEFAULT_INSTANCE;}
        }
        return null;
    }

    public final int getBits() {
        return this.bits;
    }

    public static void initBits(RewardConfig config) {
        config.bits = 16;
    }

    public static RewardConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance.
     */
    public static RewardConfig getInstance() {
        return DEFAULT_INSTANCE;
    }

    static
    {
        RewardConfig rewardConfig = new RewardConfig();
        DEFAULT_INSTANCE = rewardConfig;
        ProtoMessage.registerDefaultInstance(RewardConfig.class, rewardConfig);
    }
}
