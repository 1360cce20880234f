/*
 * Builds ProtoSettings messages through ProtoBuilderBase. Whichever constructor is used, the
 * builder starts from ProtoSettings.getDefaultInstance().
 */
package app.core;

/**
 * Builder for the ProtoSettings message.
 */
public final class ProtoSettingsBuilder extends ProtoBuilderBase<ProtoSettings, ProtoSettingsBuilder> {
  /**
   * Starts from the protobuf default instance, so every field holds its default value.
   */
  public ProtoSettingsBuilder() {
    super(ProtoSettings.getDefaultInstance());
  }

  public ProtoSettingsBuilder(ClockProvider clockProvider) {
    super(ProtoSettings.getDefaultInstance());
  }

}
