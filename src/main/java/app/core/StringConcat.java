/*
 * Joins two strings into a fresh StringBuilder the caller can keep appending to.
 */
package app.core;

public final class StringConcat {
   public static StringBuilder concat(String first, String second) {
      return new StringBuilder().append(first).append(second);
   }
}
