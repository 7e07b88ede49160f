/*
 * Pool factory that builds every Sftp from one fixed host, port, id and password. makeObject only
 * constructs, and activateObject connects when the pool hands an object out. passivateObject
 * closes an object that has lost its connection when it comes back, and destroyObject closes it.
 */
package com.prironia.durian.pool.sftp;

import org.apache.commons.pool.PoolableObjectFactory;

public class SftpFactory implements PoolableObjectFactory {

	private String	hostname = null;
	private String	id = null;
	private String	password = null;
	private int	port = -1;

	public SftpFactory(String hostname, String id, String password, int port){
		this.hostname = hostname;
		this.id = id;
		this.password = password;
		this.port = port;
	}

	/**
	 * Creates an unconnected Sftp that activateObject connects on borrow.
	 */
	@Override
	public Object makeObject() throws Exception {
		return	new Sftp(this.hostname, this.port, this.id, this.password);
	}

	@Override
	public void destroyObject(Object obj) throws Exception {
		Sftp sftp = (Sftp)obj;
		sftp.close();
	}

	@Override
	public boolean validateObject(Object obj) {
		// Checks only the type, so a disconnected Sftp passes; reconnecting is left to
		// activateObject.
		return	obj instanceof Sftp;
	}

	@Override
	public void activateObject(Object obj) throws Exception {
		Sftp sftp = (Sftp)obj;
		if(!sftp.isConnected())	sftp.connect();
	}

	@Override
	public void passivateObject(Object obj) throws Exception {
		Sftp sftp = (Sftp)obj;
		if(!sftp.isConnected())	destroyObject(sftp);
	}

}
