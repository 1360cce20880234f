/*
 * Shared validator that accepts exactly 0 and 1 and rejects every other int.
 */
package app.core;

public final class ZeroOrOneValidator implements EnumValueVerifier {
   public static final ZeroOrOneValidator INSTANCE = new ZeroOrOneValidator();

   @Override
   public final boolean isValid(int value) {
      return value == 0 || value == 1;
   }
}
