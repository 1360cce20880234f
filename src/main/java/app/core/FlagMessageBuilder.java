/*
 * A FlagMessage builder that starts each instance from a fresh FlagMessage.newBuilder() and
 * inherits its building methods from ProtoBuilderBase.
 */
package app.core;

public final class FlagMessageBuilder extends ProtoBuilderBase<FlagMessage, FlagMessageBuilder> {
  public FlagMessageBuilder() {
    super(FlagMessage.newBuilder());
  }

  public FlagMessageBuilder(BuilderToken token) {
    super(FlagMessage.newBuilder());
  }
}
