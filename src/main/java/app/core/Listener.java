/*
 * Generic callback that receives one ListenerT value through onEvent.
 */
package app.core;

public interface Listener<ListenerT> {
    void onEvent(ListenerT listener);
}
