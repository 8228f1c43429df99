/*
 * A thread that runs one socket connection, kept in static fields that all instances share. open
 * only records the host and flags needConnect, so the run loop connects; open2 connects at once on
 * the caller's thread. The run loop blocks reading frames and passes each to packetHandler, which
 * must be set before connecting because connect calls it. A send is init(pcode), then write calls,
 * then flush; packetWritable stays false between init and flush, so only one message is built at a
 * time.
 */
package com.rentevo.pow.net;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;

public class Communicator extends Thread {
	/**
	 * Protocol code of the last received packet: its first two body bytes, low byte first.
	 */
	public static short lastGetProtocal = 0;
	public Packet clientPacket;
	public String host;
	public int port;

	public static int aliveCount;
	public static boolean packetWritable = true;
	public static boolean isConnected = false;
	public static boolean readyConnected = true;
	public static boolean alive = true;
	public static boolean needConnect = false;

	public static Socket socket;
	public static PacketInputStream packetInput;
	public static PacketOutputStream packetOutput;

	public static PacketHandler packetHandler;

	public static final int LIMIT_PING_COUNT = 300;
	public static int pingCount;
	public static boolean canClearAble;

	/**
	 * Resets the shared static flags, which affects any other instance too.
	 */
	public Communicator() {
		packetWritable = true;
		isConnected = false;
		readyConnected = true;
		alive = true;
		needConnect = false;
	}

	/**
	 * Each stream is closed in its own try block, so a failure on one still closes the rest.
	 */
	public void close() {
		pingCount = 0;
		isConnected = false;
		readyConnected = true;
		try {
			if (packetInput != null) {
				packetInput.close();
			}
		} catch (Exception e) {
		}
		try {
			if (packetOutput != null) {
				packetOutput.close();
			}
		} catch (Exception e) {
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
		socket = null;
		System.gc();
	}

	public void close3__() {
		try {
			pingCount = 0;
			isConnected = false;
			readyConnected = true;
			if (packetInput != null) {
				packetInput.close();
			}
			if (packetOutput != null) {
				packetOutput.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * If the lookup or the socket fails, it reports disconnected(0) and isConnected stays false.
	 */
	public void connect() {
		try {
			InetAddress addr = InetAddress.getByName(host);
			socket = new Socket(addr, port);
			packetInput = new PacketInputStream(socket.getInputStream());
			packetOutput = new PacketOutputStream(socket.getOutputStream());
			pingCount = 0;
			isConnected = true;
			packetHandler.connected();
			canClearAble = true;

		} catch (Exception ex) {
			packetHandler.disconnected(0);
		}

	}

	/**
	 * Sends the buffered message and releases the write lock that init set. Every init that ran
	 * while connected needs a matching flush, or the next init waits forever.
	 */
	public void flush() {
		pingCount = 0;
		if (packetOutput != null) {
			packetOutput.flush();
		}
		packetWritable = true;
	}

	/**
	 * When connected, it polls every 50 ms until the previous message is flushed, then starts a
	 * new one with the protocol code. When not connected, it does nothing, and the write methods
	 * also drop their data.
	 */
	public synchronized void init(int pcode) {

		if (isConnected) {

			while (!packetWritable) {
				pause(50);
			}
			packetWritable = false;
			readyConnected = false;
			packetOutput.init(pcode);
		}
	}

	public void open(String ip, int port) {
		host = ip;
		this.port = port;
		needConnect = true;
	}

	public void open2(String ip, int port) {
		host = ip;
		this.port = port;
		connect();
	}

	public void pause(int t) {
		try {
			Thread.sleep(t);
		} catch (Exception e) {
		}
	}

	public void ping() {
		packetOutput.ping();
	}

	@Override
	public void run() {

		// A read failure reports a reason code but leaves isConnected as it is, so the loop keeps
		// reading until something else clears it.
		while (alive) {
			if (isConnected) {
				try {
					clientPacket = packetInput.readPacket();
					// Body bytes 0x34 and 0x12 give the code 0x1234.
					lastGetProtocal = (short) (((clientPacket.data[0] & 0xff) << 0x00)
							| ((clientPacket.data[1] & 0xff) << 0x08));

					packetHandler.process(clientPacket);
					pingCount = 0;
					Thread.yield();
				} catch (InterruptedIOException exc) {
					// 연결중 먹통
					packetHandler.disconnected(1);
				} catch (IOException e) {
					// 연결오류
					packetHandler.disconnected(2);
				} catch (Exception e) {
					// 예외오류
					packetHandler.disconnected(3);
				}
			} else {
				// needConnect is cleared before connecting, so a failed attempt is not retried
				// until open is called again.
				if (needConnect) {
					needConnect = false;
					connect();
				} else {
					if (isConnected) {
						if (++aliveCount > Integer.MAX_VALUE) {
							aliveCount = LIMIT_PING_COUNT;
						}
					}
				}
				Thread.yield();
				pause(100);
			}
			// Every pass sleeps 100 ms, even after a packet arrives. A pass while disconnected
			// sleeps 200 ms in total.
			pause(100);
		}
	}

	public void setPacketHandler(PacketHandler packetHandler) {
		Communicator.packetHandler = packetHandler;
	}

	/**
	 * While disconnected, the write methods silently drop their value.
	 */
	public void writeBoolean(boolean b) {
		if (isConnected) {
			packetOutput.writeBoolean(b);
		}
	}

	public void writeByte(byte b) {
		if (isConnected) {
			packetOutput.writeByte(b);
		}
	}

	public void writeInt(int i) {
		if (isConnected) {
			packetOutput.writeInt(i);
		}
	}

	public void writeLong(long l) {
		if (isConnected) {
			packetOutput.writeLong(l);
		}
	}

	public void writeShort(short s) {
		if (isConnected) {
			packetOutput.writeShort(s);
		}
	}

	public void writeString(String str, int len) {
		if (isConnected) {
			packetOutput.writeString(str, len);
		}
	}

}
