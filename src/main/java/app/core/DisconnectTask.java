/*
 * Runnable that disconnects a signed-out client's connection and gives a reason message.
 */
package app.core;

public final class DisconnectTask implements Runnable {
  public final ListenerHolder client;

  public DisconnectTask(ListenerHolder client) {
    this.client = client;
  }

  @Override
  public final void run() {
    ApiClient.Client connection = this.client.target.connection;
    // For a connection of class a.B the message becomes "a.B disconnecting because it was signed
    // out."
    connection.disconnect(connection.getClass().getName().concat(" disconnecting because it was signed out."));
  }
}
