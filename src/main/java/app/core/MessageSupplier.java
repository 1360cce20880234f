/*
 * Supplies a newly constructed MessageImpl on every create call.
 */
package app.core;

public final class MessageSupplier implements ValueSupplier {
   @Override
   public final Object create() {
      return new MessageImpl();
   }
}
