/*
 * Declares one accessor that returns a Source.
 */
package app.core;

public interface SourceProvider {
    Source getSource();
}
