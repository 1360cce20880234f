package app.core;

public final class ConfigMessageBuilder extends ProtoBuilderBase<ConfigMessage2, ConfigMessageBuilder> {

    /**
     * Starts from the default ConfigMessage2 instance, so unset fields keep their defaults.
     */
    public ConfigMessageBuilder() {
        super(ConfigMessage2.getDefaultInstance());
    }
}
