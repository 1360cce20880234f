/*
 * Builder for SignalMessage; both constructors start it from SignalMessage's default instance.
 */
package app.core;

public final class ProtoBuilder extends ProtoBuilderBase<SignalMessage, ProtoBuilder> {
    public ProtoBuilder() {
        super(SignalMessage.getDefaultInstance());
    }

    public ProtoBuilder(NullChecks nullChecks) {
        super(SignalMessage.getDefaultInstance());
    }
}
