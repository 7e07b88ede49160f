/*
 * Tests SocketPool's Socket against a one-shot loopback ServerSocket whose peer thread answers the
 * received line upper-cased. read() must return a newline-ended reply whole, even when it arrives
 * in two writes 200 ms apart. It must throw SocketException when the peer closes before sending a
 * newline.
 */
package com.prironia.durian.pool.socket;

import static org.junit.Assert.assertEquals;

import com.prironia.durian.pool.exception.SocketException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;

import org.junit.Test;

public class SocketPoolTest {

	@Test
	public void sendsLineAndReadsAnswer() throws Exception {
		assertEquals("PING\n", exchange("ping", 0));
	}

	@Test
	public void readsReplyArrivingInTwoParts() throws Exception {
		// With split 3 the peer sends "SPL", pauses, then "IT REPLY\n", so read must wait for the
		// line end.
		assertEquals("SPLIT REPLY\n", exchange("split reply", 3));
	}

	/**
	 * The timeout keeps a read that never sees a newline from hanging the build.
	 */
	@Test(timeout = 5000, expected = SocketException.class)
	public void peerClosingBeforeLineEndFailsTheRead() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (java.net.Socket peer = server.accept()) {
					peer.getOutputStream().write("NO END".getBytes("UTF-8"));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}).start();
			new SocketPool("127.0.0.1", server.getLocalPort(), 1).get().read();
		}
	}

	/** The peer answers the line upper-cased; with split > 0 it writes the first split bytes, pauses, then the rest. */
	private String exchange(String line, int split) throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread answer = new Thread(() -> {
				try (java.net.Socket peer = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
					// readLine strips the line end, so one "\n" is added back: "ping" becomes
					// "PING\n".
					byte[] reply = (in.readLine().toUpperCase() + "\n").getBytes("UTF-8");
					OutputStream out = peer.getOutputStream();
					// With split 0 this first write sends nothing and there is no pause, so the
					// whole reply goes in one write.
					out.write(reply, 0, split);
					out.flush();
					if (split > 0) {
						Thread.sleep(200);
					}
					out.write(reply, split, reply.length - split);
					out.flush();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			answer.start();

			SocketPool pool = new SocketPool("127.0.0.1", server.getLocalPort(), 1);
			Socket sock = pool.get();
			sock.send(ByteBuffer.allocate(32).put(line.getBytes("UTF-8")));
			ByteBuffer reply = sock.read();
			byte[] bytes = new byte[reply.remaining()];
			reply.get(bytes);
			pool.destory(sock);
			return new String(bytes, "UTF-8");
		}
	}
}
