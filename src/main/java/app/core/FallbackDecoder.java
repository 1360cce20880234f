/*
 * Instantiable BaseDecoder subclass that adds no members or overrides of its own.
 */
package app.core;

public final class FallbackDecoder extends BaseDecoder {
}
