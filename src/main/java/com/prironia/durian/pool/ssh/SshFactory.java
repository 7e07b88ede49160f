/*
 * Commons Pool factory that builds Ssh objects for one fixed host, user, password and port.
 * Objects are created unconnected. When borrowed, activateObject connects them if needed; when
 * returned, passivateObject closes those that have lost their connection. validateObject checks
 * only the type.
 */
package com.prironia.durian.pool.ssh;

import org.apache.commons.pool.PoolableObjectFactory;

public class SshFactory implements PoolableObjectFactory {
	
	
	private String	hostname = null;
	private String	id = null;
	private String	pwd = null;
	private int	port = -1;

	public SshFactory(){
		
	}
	
	public SshFactory(String hostname, String id, String pwd, int port){
		this.hostname = hostname;
		this.id = id;
		this.pwd = pwd;
		this.port = port;
	}
	
	public String getHostname() {
		return hostname;
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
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
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}


	@Override
	public Object makeObject() throws Exception {
		// The new Ssh is not connected; the first activateObject connects it.
		return	new Ssh(this.hostname, this.id, this.pwd, this.port);
	}

	@Override
	public void destroyObject(Object obj) throws Exception {
		Ssh ssh = (Ssh)obj;
		ssh.close();
		ssh = null;
		
	}

	@Override
	public boolean validateObject(Object obj) {
		// Only the type is checked; the connection itself is not tested.
		if(obj instanceof Ssh)
			return	true;
		return	false;
	}

	@Override
	public void activateObject(Object obj) throws Exception {
		Ssh ssh = (Ssh)obj;
		// A connect failure surfaces as an SshException from the borrow.
		if(!ssh.isConnected())	ssh.connect();
	}

	@Override
	public void passivateObject(Object obj) throws Exception {
		Ssh ssh = (Ssh)obj;
		// Closes a dropped connection through destroyObject as it is returned.
		if(!ssh.isConnected())	destroyObject(ssh);
	}

}
