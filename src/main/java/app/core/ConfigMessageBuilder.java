package app.core;

public final class ConfigMessageBuilder extends ProtoBuilderBase<ConfigMessage, ConfigMessageBuilder> {

    /**
     * Starts from the default ConfigMessage instance, so unset fields keep their defaults.
     */
    public ConfigMessageBuilder() {
        super(ConfigMessage.getDefaultInstance());
    }
}
