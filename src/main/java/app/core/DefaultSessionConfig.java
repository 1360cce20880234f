/*
 * Builder seeded with a default message: SessionConfigMessage normally, ClockMessage when given a
 * ClockProvider.
 */
package app.core;

public final class DefaultSessionConfig extends ProtoBuilderBase {
   public DefaultSessionConfig() {
      super(SessionConfigMessage.defaultInstance());
   }

   public DefaultSessionConfig(ClockProvider clock) {
      super(ClockMessage.defaultInstance());
   }
}
