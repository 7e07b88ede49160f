/*
 * Wraps a j2ssh client with a stored host, user name, password and port, so it can connect,
 * authenticate by password, run commands and disconnect. connect opens the transport with host-key
 * checking against the user's known_hosts file and then authenticates. A transport failure becomes
 * an SshException carrying the host name, and an authentication failure one carrying the user id.
 * executeShell needs a completed connect: each call opens its own session channel, requests a
 * pseudo terminal, runs one command and collects its output into the caller's StringBuilder. close
 * disconnects and wraps any failure the same way.
 */
package com.prironia.durian.pool.ssh;

import com.prironia.durian.pool.exception.SshException;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.connection.ChannelInputStream;
import com.sshtools.j2ssh.session.SessionChannelClient;
import com.sshtools.j2ssh.transport.AbstractKnownHostsKeyVerification;
import com.sshtools.j2ssh.transport.HostKeyVerification;
import com.sshtools.j2ssh.transport.publickey.SshPublicKey;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Ssh extends SshClient{
	
	final Log logger = LogFactory.getLog(Ssh.class);
	private String	hostname = null;
	private String	id = null;
	private String	pwd = null;
	/**
	 * Stays -1 until a constructor or setPort sets it, and is passed unchanged to the connection
	 * properties.
	 */
	private int	port = -1;
	
	public Ssh(){
		
	}
	
	public Ssh(String hostname, String id, String pwd, int port){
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

	/**
	 * Accepts the server only when ~/.ssh/known_hosts holds its host key, so the password is never
	 * sent to a host that is unknown or whose key has changed.
	 */
	private HostKeyVerification knownHosts() throws IOException {
		return new AbstractKnownHostsKeyVerification(new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts").getAbsolutePath()) {
			public void onUnknownHost(String host, SshPublicKey pk) {
				logger.error("SSH unknown host[" + host + "] key " + pk.getFingerprint());
			}
			public void onHostKeyMismatch(String host, SshPublicKey allowed, SshPublicKey actual) {
				logger.error("SSH host[" + host + "] key changed to " + actual.getFingerprint());
			}
		};
	}

	/**
	 * Same steps as connect() below, except that the caller's timeOut goes to setSocketTimeout
	 * where the no-argument version uses 5000.
	 */
	public void connect(int timeOut) throws SshException {


		SshConnectionProperties properties = null;		
		PasswordAuthenticationClient pac = null;		
		int result = 0;
				
		setSocketTimeout(timeOut);
		properties = new SshConnectionProperties();
		properties.setHost(this.hostname);
		// Asks the server to use an ssh-dss host key when it can offer one.
		properties.setPrefPublicKey("ssh-dss");
		properties.setPort(this.port);
		try {
			// UnknownHostException is an IOException, so both catches give the same result: an
			// SshException naming the host, with the cause not kept.
			connect(properties, knownHosts());
		} catch (UnknownHostException e) {
			throw new	SshException(this.hostname);
		} catch (IOException e) {
			throw new	SshException(this.hostname);
		}
		pac = new PasswordAuthenticationClient();
		pac.setUsername(this.id);
		pac.setPassword(this.pwd);
		try {
			// Any state other than COMPLETE, such as a failed or partial login, is treated as
			// failure and thrown with the user id.
			result = authenticate(pac);
			if (result == AuthenticationProtocolState.COMPLETE) {	// Base SSHHandler logon = SUCCESS OR FAIL Judgment
				if(logger.isDebugEnabled())	logger.debug("Connect Success : " + this.hostname);
			} else {
				// NOT CON
				throw new	SshException(this.id);
			}
		} catch (IOException e) {
			logger.error("SSH Connect to[" + this.hostname + "] authenticate error");
			throw new	SshException(this.id);
		}

	}
	
	/**
	 * SshFactory.activateObject calls this form, so pooled connections always use the fixed 5000
	 * socket timeout.
	 */
	public void connect() throws SshException {


		SshConnectionProperties properties = null;		
		PasswordAuthenticationClient pac = null;		
		int result = 0;
				
		setSocketTimeout(5000);
		properties = new SshConnectionProperties();
		properties.setHost(this.hostname);
		properties.setPrefPublicKey("ssh-dss");
		properties.setPort(this.port);
		try {
			connect(properties, knownHosts());
		} catch (UnknownHostException e) {
			throw new	SshException(this.hostname);
		} catch (IOException e) {
			throw new	SshException(this.hostname);
		}
		pac = new PasswordAuthenticationClient();
		pac.setUsername(this.id);
		pac.setPassword(this.pwd);
		try {
			result = authenticate(pac);
			if (result == AuthenticationProtocolState.COMPLETE) {	// Base SSHHandler logon = SUCCESS OR FAIL Judgment
				if(logger.isDebugEnabled())	logger.debug("Connect Success : " + this.hostname);
			} else {
				// NOT CON
				throw new	SshException(this.id);
			}
		} catch (IOException e) {
			logger.error("SSH Connect to[" + this.hostname + "] authenticate error");
			throw new	SshException(this.id);
		}

	}	
	
	/**
	 * Any exception from disconnect, checked or not, is logged and rethrown as an SshException
	 * naming the host.
	 */
	public void close() throws SshException{
		try {
			disconnect();
		} catch (Exception e) {
			logger.error("SSH Connect coose from[" + this.hostname + "] error");
			throw new	SshException(this.hostname);
		}
	}	
	
	/**
	 * Returns true only when the server accepts the command request and its output has been read;
	 * returns false, with resultStr left empty, when the request is refused.
	 */
	public boolean executeShell(String shell, StringBuilder resultStr)throws SshException {

		boolean flag = false;
		SessionChannelClient session	= null;
		ChannelInputStream stream = null;


		// Clearing first makes resultStr hold only this command's output, including on a false
		// return or an exception.
		resultStr.delete(0, resultStr.length());

		try {
			session = openSessionChannel();
			// A refused vt100 80x24 terminal throws here, but the catch below replaces that
			// exception with the generic shell command error.
			if (!session.requestPseudoTerminal(
					"vt100", 80, 24, 0, 0, "")) {

				throw new SshException("Failed to allocate a pseudo terminal");
			}

			// Execute the given command
			flag = session.executeCommand(shell);

			if (flag) {	// Request Success

				if(logger.isDebugEnabled())	logger.debug("execute Shell Success : " + shell);

				stream = session.getInputStream(); // Get the InputStream
				// Reads 255-byte chunks until read returns 0 or -1, which happens when the remote
				// side closes the channel.
				byte[] buffer = new byte[255];
				int readLen;
				// Wait for the channel to EOF which can be several seconds
				while ((readLen = stream.read(buffer)) > 0) {    
					// Each chunk is decoded on its own with the platform default charset.
					resultStr.append(new String(buffer, 0, readLen));
				}
				if(logger.isDebugEnabled())	logger.debug(resultStr);
			}

		} catch (Exception e) {
			flag = false;
			logger.error("[" + this.hostname + "] cmd[" + shell + "] error");
			throw new SshException("Shell command error [" + shell + "]");

		} finally {
			// Close errors are ignored, so they cannot replace the returned flag or an exception
			// already thrown.
			try {
				if (stream != null) stream.close();
			}catch(IOException e){}
			try {
				// Destroy the session and exit.
				if (session != null) session.close();			
			}catch(IOException e){}

		}
		return	flag;
	}

}
