/*
 * Maps any throwable to the same fixed string, ignoring the throwable; INSTANCE is the single
 * shared mapper.
 */
package app.core;

public final class FailureClickMapper implements Transformer {
   public static final FailureClickMapper INSTANCE = new FailureClickMapper();

   @Override
   public final Object apply(Object th) {
      Throwable throwable = (Throwable)th;
      return "failure_click_attok";
   }
}
