package com.prironia.durian.pool.socket;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;

import org.junit.Test;

public class SocketPoolTest {

	@Test
	public void sendsLineAndReadsAnswer() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread answer = new Thread(() -> {
				try (java.net.Socket peer = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "UTF-8"));
					PrintWriter out = new PrintWriter(peer.getOutputStream(), true);
					out.print("pong:" + in.readLine() + "\n");
					out.flush();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			answer.start();

			SocketPool pool = new SocketPool("127.0.0.1", server.getLocalPort(), 1);
			Socket sock = pool.get();
			sock.send(ByteBuffer.allocate(16).put("ping".getBytes("UTF-8")));
			ByteBuffer reply = sock.read();
			byte[] bytes = new byte[reply.remaining()];
			reply.get(bytes);
			assertEquals("pong:ping\n", new String(bytes, "UTF-8"));
			pool.destory(sock);
		}
	}
}
