/*
 * Adds a final Config reference to ForwardingBase, set once at construction.
 */
package app.core;

public final class StateHolder extends ForwardingBase {
    public final Config state;

    public StateHolder(Config state) {
        this.state = state;
    }
}
