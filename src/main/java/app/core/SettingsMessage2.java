/*
 * Lite protocol message with three int fields and a bit field that records which of them were set.
 * The default instance is created and registered for the class during class initialisation, and
 * newBuilder derives builders from it. dynamicMethod answers the runtime's numbered requests:
 * initialisation status, schema info, a new message, a new builder or the default instance.
 */
package app.core;

public final class SettingsMessage2 extends ProtoMessage<SettingsMessage2, SettingsMessage2Builder> implements ProtoLite {
   private static final SettingsMessage2 DEFAULT_INSTANCE;
   private int bitField0_;
   private int valueA_;
   private int valueB_;
   private int valueC_;

   static {
      SettingsMessage2 instance = new SettingsMessage2();
      DEFAULT_INSTANCE = instance;
      // Registering during class initialisation means a lookup of the default instance by class
      // works once the class has loaded.
      ProtoMessage.registerDefaultInstance(SettingsMessage2.class, instance);
   }

   public static SettingsMessage2Builder newBuilder() {
      return (SettingsMessage2Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static SettingsMessage2 getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setValueA(SettingsMessage2 message, int value) {
      // Each setter sets its own presence bit: 1 for A, 2 for B, 4 for C. For example, setting A
      // and then C leaves bitField0_ at 5.
      message.bitField0_ |= 1;
      message.valueA_ = value;
   }

   public static void setValueB(SettingsMessage2 message, int value) {
      message.bitField0_ |= 2;
      message.valueB_ = value;
   }

   public static void setValueC(SettingsMessage2 message, int value) {
      message.bitField0_ |= 4;
      message.valueC_ = value;
   }

   @Override
   public final Object dynamicMethod(int method, Object arg) {
      Object result;
      // The switch is on method minus one: 1 gives initialised status (byte 1), 3 gives schema
      // info, 4 a new message, 5 a new builder and 6 the default instance; 2 and any other value
      // give null.
      switch(method - 1) {
      case 0:
         result = (byte)1;
         break;
      case 1:
      default:
         result = null;
         break;
      case 2:
         Object[] objects = new Object[]{"", "", "", ""};
         SettingsMessage2 defaultInstance = DEFAULT_INSTANCE;
         result = new ProtoInfo(defaultInstance, "", objects);
         break;
      case 3:
         result = new SettingsMessage2();
         break;
      case 4:
         result = new SettingsMessage2Builder(null);
         break;
      case 5:
         result = DEFAULT_INSTANCE;
      }

      return result;
   }
}
