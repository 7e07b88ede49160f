/*
 * Wraps one blocking SocketChannel to a set IP and port for newline-ended exchanges. connect()
 * opens the channel, and send() adds a newline to the caller's buffer and writes it. read()
 * gathers a reply until it ends in a newline, and close() drops the channel so isConnected() turns
 * false. The address can come from the constructor or the setters, and is used at the next
 * connect().
 */
package com.prironia.durian.pool.socket;

import com.prironia.durian.pool.exception.SocketException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Socket {

	final Log logger = LogFactory.getLog(Socket.class);

	private String strIpAddr = null;
	private int port = 0;
	private SocketChannel channel = null;

	public Socket(){};

	public Socket(String ip, int nPort) {
		this.strIpAddr = ip;
		this.port = nPort;
	}

	public void setStrIpAddr(String ip){
		this.strIpAddr = ip;
	}

	public void setPort(int nPort){
		this.port = nPort;
	}

	/**
	 * @return the strIpAddr
	 */
	public String getStrIpAddr() {
		return strIpAddr;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	public boolean connect() throws SocketException {
		try {
			channel = SocketChannel.open();
			channel.configureBlocking(true);
			channel.connect(new InetSocketAddress(this.strIpAddr, this.port));
			return true;
		} catch (UnknownHostException e) {
			logger.error(e);
			throw new SocketException(this.strIpAddr);
		} catch (IOException e) {
			logger.error(e);
			throw new SocketException(new StringBuilder(
					"Cannot connect to[").append(this.strIpAddr).append(":")
					.append(this.port).append("]").toString());
		}
	}

	public void close() throws SocketException {
		try {
			channel.close();
			channel = null;
		} catch (IOException e) {
			logger.error(e);
			throw new SocketException("");
		}
	}

	/**
	 * False while there is no channel: before connect() and after close().
	 */
	public boolean isConnected() {
		return channel != null && channel.isConnected();
	}

	/**
	 * The caller's buffer must be in fill mode with room for one more byte, because a newline is
	 * put at its position before the flip. For example, a buffer holding ABC at position 3 becomes
	 * four bytes, A B C and 0x0a, written from position 0. The return value is the count written.
	 */
	public int send(ByteBuffer data) throws SocketException {
		try {
			data.put((byte) 0x0a);
			data.flip();
			return channel.write(data);
		} catch (IOException e) {
			logger.error(e);
			throw new SocketException("Cannot send data");
		}
	}
	
	/**
	 * Needs a channel from connect(). Returns null instead of throwing when the stream cannot be
	 * obtained, and GetOutputStream does the same.
	 */
	public InputStream GetInputStream(){
		try {
			return channel.socket().getInputStream();
		} catch (IOException e) {
			return null;
		}		
	}

	public OutputStream GetOutputStream(){
		try {
			return channel.socket().getOutputStream();
		} catch (IOException e) {
			return null;
		}		
	}


	public ByteBuffer read() throws SocketException {
		int last = -1;
		int end = -1;
		ByteBuffer readBuf = null;
		try {
			
			// Replies are read into one 1024-byte buffer; a peer that closes, or a reply that fills
			// it, ends the read with SocketException.
			readBuf = ByteBuffer.allocateDirect(1024);
			do {
				// The hasRemaining check also keeps the later get(position) below the buffer's
				// limit.
				if (channel.read(readBuf) < 0 || !readBuf.hasRemaining()) {
					throw new IOException("No complete reply");
				}
				// last is the byte just past the data received so far, still zero from allocation,
				// and end is the last byte received. For the reply OK followed by a newline,
				// position is 3, end is 0x0a and last is 0, so the loop stops and the flip leaves
				// those three bytes readable.
				last = readBuf.get(readBuf.position());
				end = readBuf.get(readBuf.position() - 1);
				System.out.println(new StringBuilder(
						"CSocket.read(...) last[").append(last).append("] end[")
						.append(end).append("]").toString());
			} while (last != 0 || end != 0x0a);
			readBuf.flip();
		} catch (IOException e) {
			logger.error(e);
			if (readBuf != null) {
				readBuf.clear();
				readBuf = null;
			}
			throw new SocketException("Cannot read data");
		}

		return readBuf;
	}
}
