/*
 * Mutable holder for a video controller. Neither constructor sets data, so it starts null.
 */
package app.core;

public final class ResponseHolder implements ResponseHolderApi {
    public VideoController2 data;

    public ResponseHolder() {}

    public ResponseHolder(ResponseSource source) {}
}
