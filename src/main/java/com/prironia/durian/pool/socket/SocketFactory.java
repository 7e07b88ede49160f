package com.prironia.durian.pool.socket;

import org.apache.commons.pool.PoolableObjectFactory;

/**
 * makeObject does not connect. The connection is made when a pooled Socket is activated and
 * dropped when it is returned disconnected.
 */
public class SocketFactory implements PoolableObjectFactory {

	private String ipAddr = null;
	private int port = 0;

	public SocketFactory(String ip, int nPort) {
		this.ipAddr = ip;
		this.port = nPort;
	}

	/**
	 * @return the ipAddr
	 */
	public String getIpAddr() {
		return ipAddr;
	}

	/**
	 * @param ipAddr
	 *            the ipAddr to set
	 */
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.commons.pool.PoolableObjectFactory#makeObject()
	 */
	public Object makeObject() throws Exception {
		Socket sock = new Socket(this.ipAddr, this.port);
		return sock;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.commons.pool.PoolableObjectFactory#destroyObject(java.lang
	 * .Object)
	 */
	public void destroyObject(Object obj) throws Exception {
		Socket sock = (Socket) obj;
		sock.close();
		sock = null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.commons.pool.PoolableObjectFactory#validateObject(java.
	 * lang.Object)
	 */
	public boolean validateObject(Object obj) {
		// Only the type is checked, not whether the connection is still open.
		if (obj instanceof Socket) {
			return true;
		} else {
			return false;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.commons.pool.PoolableObjectFactory#activateObject(java.lang
	 * .Object)
	 */
	public void activateObject(Object obj) throws Exception {
		Socket sock = (Socket) obj;
		if (!sock.isConnected()) {
			sock.connect();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.commons.pool.PoolableObjectFactory#passivateObject(java.lang
	 * .Object)
	 */
	public void passivateObject(Object obj) throws Exception {
		// A Socket returned without a live connection has its channel closed here.
		Socket sock = (Socket) obj;
		if (!sock.isConnected()) {
			destroyObject(sock);
		}
	}
}
