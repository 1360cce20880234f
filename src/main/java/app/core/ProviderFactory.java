/*
 * Supplier returning a new RandomProvider on every get call.
 */
package app.core;

public final class ProviderFactory implements ValueSupplier {
   @Override
   public final Object get() {
      return new RandomProvider();
   }
}
