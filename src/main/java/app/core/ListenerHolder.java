/*
 * Implements BaseClient.Callbacks and only stores the ApiClient it was built with.
 */
package app.core;

public final class ListenerHolder implements BaseClient.Callbacks {
    public final ApiClient target;

    public ListenerHolder(ApiClient client) {
        this.target = client;
    }
}
