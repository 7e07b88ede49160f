/*
 * Commons-pool factory for Ftp clients. makeObject builds an unconnected Ftp from the stored
 * settings, activateObject connects it when it is borrowed, and passivateObject destroys a
 * returned client that has lost its connection. validateObject checks only the type, so it accepts
 * any Ftp whatever its connection state.
 */
package com.prironia.durian.pool.ftp;

import org.apache.commons.pool.PoolableObjectFactory;

/**
 * Ftp Connection Pool Config Info
 * 
 * @see org.apache.commons.pool.PoolableObjectFactory
 */
public class FtpFactory  implements PoolableObjectFactory {
	private String address = null;
	private int port = 0;
	private String id = null;
	private String pwd = null;

	private boolean isPassiveMode = true;

	public FtpFactory() {
	}

	public FtpFactory(String addr, int port, String remoteid, String password,
			boolean isPassive) {
		this.address = addr;
		this.port = port;
		this.id = remoteid;
		this.pwd = password;
		this.isPassiveMode = isPassive;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isPassiveMode() {
		return isPassiveMode;
	}

	public void setPassiveMode(boolean isPassiveMode) {
		this.isPassiveMode = isPassiveMode;
	}

	@Override
	public Object makeObject() throws Exception {

		// Settings are copied into the client when it is created, so later setter calls affect
		// only clients made afterwards.
		return new Ftp(this.address, this.port, this.id, this.pwd,
				this.isPassiveMode);
	}

	@Override
	public void destroyObject(Object obj) throws Exception {
		Ftp ftp = (Ftp) obj;
		// close() does nothing once disconnected, so destroying a dropped client does not throw.
		ftp.close();
		ftp = null;
	}

	@Override
	public boolean validateObject(Object obj) {
		if (obj instanceof Ftp) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void activateObject(Object obj) throws Exception {
		Ftp ftp = (Ftp) obj;
		// A connect failure here throws from activateObject while the client is being borrowed.
		if (!ftp.isConnected()) {
			ftp.connect();
		}
	}

	@Override
	public void passivateObject(Object obj) throws Exception {
		Ftp ftp = (Ftp) obj;
		if (!ftp.isConnected()) {
			destroyObject(ftp);
		}
	}

}
