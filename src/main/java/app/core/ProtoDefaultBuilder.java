/*
 * Protocol message builder whose constructor overload picks the default message it starts from;
 * the clock provider and system info provider arguments only select the overload and are not
 * otherwise used.
 */
package app.core;

public final class ProtoDefaultBuilder extends ProtoBuilderBase {
   public ProtoDefaultBuilder() {
      super(ProtoFieldDescriptor.getDefaultInstance());
   }

   public ProtoDefaultBuilder(ClockProvider clockProvider) {
      super(ProtoClockInfo2.getDefaultInstance());
   }

   public ProtoDefaultBuilder(SystemInfoProvider provider) {
      super(ProtoMacInfoBuilder.getDefaultInstance());
   }
}
