package app.core;

/**
 * Builder for the settings message that holds nav or com frequencies.
 */
public final class NavFrequencyBuilder extends ProtoBuilderBase<ProtoSettings, NavFrequencyBuilder> {
  /**
   * Starts from the protobuf default instance, so every field holds its default value.
   */
  public NavFrequencyBuilder() {
    super(ProtoSettings.getDefaultInstance());
  }

  public NavFrequencyBuilder(ClockProvider clockProvider) {
    super(ProtoSettings.getDefaultInstance());
  }

}
