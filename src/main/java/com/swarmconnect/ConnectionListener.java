/*
 * Callbacks a ConnectionManager makes on connect, on loss with its cause, and for each packet with
 * its unsigned first byte as ID.
 */
package com.swarmconnect;

interface ConnectionListener {

  /**
   * Fired once our connection has successfully been established
   */
  public void onConnected(final ConnectionManager manager);

  public void onConnectionLost(final ConnectionManager manager, final Throwable cause);

  public void onPacketReceived(final int packetId, final byte[] packet);

}
