package app.core;

public final class StringConcat {
   /**
    * Returns the builder rather than a String, so callers can keep appending.
    */
   public static StringBuilder concat(String first, String second) {
      StringBuilder builder = new StringBuilder();
      return builder.append(first).append(second);
   }
}
