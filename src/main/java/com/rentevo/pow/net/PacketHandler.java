/*
 * Callbacks Communicator makes: on connect, on failure with a reason code (0 connect, 1 read
 * interrupted, 2 I/O error, 3 other), and once for each received packet.
 */
package com.rentevo.pow.net;

public interface PacketHandler {
	public void connected();
	public void disconnected(int why);
	public void process(Packet packet);
}
