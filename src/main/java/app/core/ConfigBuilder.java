/*
 * Builder over ProtoFlags that starts from its default instance. Both constructors do the same
 * thing, because the token argument is not used.
 */
package app.core;

public final class ConfigBuilder
        extends ProtoBuilderBase<ProtoFlags, ConfigBuilder> {
    // @formatting:off
    public ConfigBuilder() {
        super(ProtoFlags.getDefaultInstance());
    }

    public ConfigBuilder(BuilderToken token) {
        super(ProtoFlags.getDefaultInstance());
    }
    // @formatting:on
}
