/*
 * Drives one SFTP session over an Ssh connection. The constructor only records the host and
 * credentials; connect() opens the session and sets the working directory, and close() tears it
 * down. Each remote path goes through makeRemoteAbsolutePath, which resolves relative names
 * against cwd, so cd() changes how later calls read them. getFile and putFile each open a local
 * and a remote stream and hand both to transferFile, which copies them in blocks and then closes
 * both.
 */
package com.prironia.durian.pool.sftp;

import com.prironia.durian.pool.exception.SshException;
import com.prironia.durian.pool.ssh.Ssh;
import com.sshtools.j2ssh.io.UnsignedInteger32;
import com.sshtools.j2ssh.sftp.FileAttributes;
import com.sshtools.j2ssh.sftp.SftpFile;
import com.sshtools.j2ssh.sftp.SftpFileInputStream;
import com.sshtools.j2ssh.sftp.SftpFileOutputStream;
import com.sshtools.j2ssh.sftp.SftpSubsystemClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Sftp {

	/**
	 * Buffer size for transferFile; each block is written and flushed before the next read.
	 */
	private final int BLOCKSIZE = 65535;
	final Log logger = LogFactory.getLog(Ssh.class);
	private Ssh ssh = null;
	private SftpSubsystemClient sftp = null;
	/**
	 * Remote working directory. It stays null until connect() sets it to the server's default
	 * directory, and only a successful cd() changes it after that.
	 */
	private String cwd = null;

	private String hostname = null;
	private String id = null;
	private String password = null;
	private int port = -1;
	/**
	 * umask 18 is octal 022, so default_permissions ^ umask gives 0777 ^ 022 = 0755, the mode used
	 * for new directories and for files created on putFile's retry.
	 */
	int umask = 18;
	int default_permissions = 0777;

	/**
	 * Creates the Ssh object but opens nothing. connect() must run before any file operation,
	 * because sftp stays null until then.
	 */
	public Sftp(String hostname, int port,String id, String pwd)  throws SshException {
		this.ssh = new Ssh(hostname,id,pwd,port);
		this.hostname = hostname;
		this.id = id;
		this.password = pwd;
		this.port = port;
	}

	public boolean isConnected(){
		return ssh.isConnected();
	}

	public String getHostname(){
		return this.hostname;
	}

	public String getId(){
		return this.id;
	}
	
	public String getPassword(){
		return this.password;
	}

	public int getPort(){
		return this.port;
	}
	
	public String getCwd(){
		return this.cwd;
	}

	/**
	 * Connects with the given timeout and then opens the SFTP channel. If opening the channel
	 * fails, the SSH connection is closed again so no half-open session is kept, and SshException
	 * carries the host name.
	 */
	public void connect(int timeOut) throws SshException {
		ssh.connect(timeOut);
		try {
			sftp = ssh.openSftpChannel();
			cwd = sftp.getDefaultDirectory();
		}catch (IOException ex){
			if(ssh.isConnected()){
				try{
					ssh.close();
				}catch(SshException except){
					throw new SshException(this.hostname);
				}
			}
			throw new SshException(this.hostname);
		}
	}

	/**
	 * Same steps as connect(int), with a fixed timeout of 3000.
	 */
	public void connect() throws SshException {
		ssh.connect(3000);
		try {
			sftp = ssh.openSftpChannel();
			cwd = sftp.getDefaultDirectory();
		}catch (IOException ex){
			if(ssh.isConnected()){
				try{
					ssh.close();
				}catch(SshException except){
					throw new SshException(this.hostname);
				}
			}
			throw new SshException(this.hostname);
		}
	}

	/**
	 * Closes the SFTP channel before the SSH connection beneath it. Any failure is logged and
	 * rethrown as SshException naming the host.
	 */
	public void close() throws SshException {
		try{
			if(sftp.isOpen()){
				sftp.close();
			}
			if(ssh.isConnected()){
				ssh.close();
			}
		}catch(Exception ex){
			logger.error(new StringBuilder("SSH Connect coose from[").append(this.hostname).append("] error").toString());
			throw new SshException(this.hostname);
		}
	}

	/**
	 * Makes the given path absolute, resolving it against the current working directory
	 */
	private String makeRemoteAbsolutePath(String path)  throws SshException {
		if (sftp.isClosed()) {
			throw new SshException("SFTP session is closed");
		}

		String absolutePath = null;

		if (!path.startsWith("/")) {
			absolutePath = cwd + (cwd.endsWith("/") ? "" : "/") + path;
		} else {
			absolutePath = path;
		}

		return absolutePath;
	}

	private void chmod(int permissions, String path)  throws SshException {
		String actual = this.makeRemoteAbsolutePath(path);
		try{
			sftp.changePermissions(actual,permissions);
		}catch(IOException e){
			throw new SshException(new StringBuilder("change Permision error[").append(path).append("]").toString());
		}
	}

	public void mkdir(String dir)  throws SshException {
		String actual = this.makeRemoteAbsolutePath(dir);

		try {
			// An existing directory is left as it is. When its attributes cannot be read, the
			// directory is created and then given mode 0755.
			FileAttributes attrs = sftp.getAttributes(actual);

			if (!attrs.isDirectory()) {
				throw new IOException("File already exists named " + dir);
			}
		}catch(IOException ex){
			try{
				sftp.makeDirectory(actual);
			}catch(IOException e){
				throw new SshException(new StringBuilder("make directory error[").append(dir).append("]").toString());
			}
			this.chmod(this.default_permissions ^ this.umask, actual);
		}
	}

	public void rmdir(String dir)  throws SshException {
		String actual = this.makeRemoteAbsolutePath(dir);

		try {
			FileAttributes attrs = sftp.getAttributes(actual);

			// A path that exists but is not a directory is skipped without error; only a failed
			// lookup or a failed removal throws.
			if (attrs.isDirectory()) {
				sftp.removeDirectory(actual);
			}
		}catch(IOException ex){
			throw new SshException(new StringBuilder("remove directory error[").append(dir).append("]").toString());
		}
	}


	public void cd(String dir)  throws SshException {

		String actual = null;
		try {
			// An empty name goes back to the server's default directory. Any other name is
			// resolved against cwd and then made absolute by the server before it is checked.
			if (dir.equals("")) {
				actual = sftp.getDefaultDirectory();
			} else {
				actual = this.makeRemoteAbsolutePath(dir);
				actual = sftp.getAbsolutePath(actual);
			}
			FileAttributes attr = sftp.getAttributes(actual);

			if (!attr.isDirectory()) {
				throw new SshException(new StringBuilder(dir).append(" is not a directory").toString());
			}
		} catch (IOException e) {
			throw new SshException(new StringBuilder(dir).append(" is not a directory").toString());
		}
		// cwd is assigned only after the target is confirmed to be a directory, so a failed cd
		// leaves it unchanged.
		cwd = actual;
	}

	public String getPwd()  {
		return cwd;
	}

	private List<SftpFile> ls(String path)  throws SshException{

		Vector<SftpFile> children = null;
		String actual = this.makeRemoteAbsolutePath(path);
		FileAttributes attrs = null;
		try{
			attrs = sftp.getAttributes(actual);
			if(attrs.isDirectory()){
				SftpFile file = sftp.openDirectory(actual);
				children = new Vector<SftpFile>();

				// listChildren adds entries to children on each call, and the loop repeats until
				// it returns -1.
				while (sftp.listChildren(file, children) > -1) {}

				file.close();
			}else{
				throw new IOException(path + " is not a directory");
			}
		}catch(IOException e){
			throw new SshException("File List not found");
		}

		return children;
	}

	public String[] remoteFileNameList(String path) throws SshException
	{
		List<SftpFile> fileList = null;
		Iterator<SftpFile> ite = null;
		String[] fileNameList = null;
		SftpFile ftpFile = null;
		int i = 0;

		// A null or empty path lists cwd. An empty listing returns null rather than an empty
		// array.
		if(path == null || path.equals("")){
			path = this.cwd;
		}
		fileList = this.ls(path);

		if (fileList==null || fileList.size()<=0)
		{
			return fileNameList;
		}
		ite = fileList.iterator();
		fileNameList = new String[fileList.size()];

		while(ite.hasNext())
		{
			ftpFile = ite.next();
			fileNameList[i++] = ftpFile.getFilename();
		}
		return fileNameList;
	}

	private long transferFile(InputStream in, OutputStream out)  throws SshException{

		long bytesSoFar = 0;
		byte[] buffer = new byte[this.BLOCKSIZE];
		int read = 0;

		try {

			// Copies until read returns -1, and a zero-length read writes nothing. Both streams
			// are closed in finally even on error, and failures while closing are ignored.
			while ((read = in.read(buffer)) > -1) {
				if (read > 0) {
					out.write(buffer, 0, read);
					out.flush();
					bytesSoFar += read;
				}
			}

		} catch (IOException ex) {
			throw new SshException("remote file download error");
		} finally {
			try {
				in.close();
				out.close();
			} catch (IOException e) {

			}
		}
		return bytesSoFar;
	}

	public boolean getFile(File localFile, String remoteFileName)  throws SshException{
		FileOutputStream out = null;
		SftpFileInputStream in = null;
		// The remote name is resolved against cwd, and the local file is opened for writing before
		// the remote file is opened.
		String remotePath = this.makeRemoteAbsolutePath(remoteFileName);
		try {
			out = new FileOutputStream(localFile);
			in = new SftpFileInputStream(sftp.openFile(remotePath,
			    SftpSubsystemClient.OPEN_READ));
		}catch (IOException ex){
			if(out != null){
				try{
					out.close();
				}catch(IOException e){}
			}
			throw new SshException(new StringBuilder("File Download error[").append(localFile.getName()).append(",").append(remoteFileName).append("]").toString());
		}

		// transferFile closes both streams, so nothing stays open afterwards. The method returns
		// true or throws.
		this.transferFile(in, out);
		return true;
	}



	/**
	 * 다운로드를 수행한다.
	 * @param localDir 다운로드 받을 local 경로
	 * @param localFileName 다운로드 받을 local 파일 이름
	 * @param remoteDir 다운로드 받을 remote 파일 경로
	 * @param remoteFileName 다운로드 받을 remote 파일 이름
	 * @return 다운로드 성공 여부
	 * @throws SshException
	 */
	public boolean getFile(String localDir, String localFileName, String remoteDir, String remoteFileName)
	    throws SshException {
		boolean result = false;

		// A null or empty local name reuses the remote name. For example, remoteDir /data and
		// remoteFileName a.csv fetch /data/a.csv into localDir/a.csv.
		if(localFileName == null || localFileName.equals("")){
			localFileName = remoteFileName;
		}

		remoteFileName = remoteDir+(remoteDir.endsWith("/")?"":"/") +remoteFileName;

		File savefile = new File(localDir, localFileName);

		if (logger.isDebugEnabled()) {
			logger.debug("FTP FileDownLoad Start...");
		}
		result = getFile(savefile, remoteFileName);

		return result;
	}


	/**
	 * 파일 업로드를 수행한다.
	 * @param localFile 업로드할 로컬 파일과 그 경로
	 * @param remotePath 원격 경로
	 * @return 업로드 성공 유무
	 * @throws SshException
	 */
	public boolean putFile(String localFile, String remotePath) throws SshException {
		FileAttributes attrs = null;
		FileInputStream in = null;
		SftpFileOutputStream out = null;

		remotePath = this.makeRemoteAbsolutePath(remotePath);
		try {
			in = new FileInputStream(localFile);
		}catch (FileNotFoundException e1){
			throw new SshException("File not found error");
		}

		try{
			try{
				attrs = sftp.getAttributes(remotePath);
			}catch(IOException e){
				// A path that does not exist yet is the name of the new file.
				attrs = new FileAttributes();
			}
		    // Uploading into an existing directory keeps the local file's name: remotePath /up
		    // with localFile /tmp/x.txt becomes /up/x.txt.
		    if(attrs.isDirectory()){
		    	File f = new File(localFile);
				remotePath += (remotePath.endsWith("/") ? "" : "/") + f.getName();
			}

			// The first open creates or truncates the target. If the server rejects it, a second
			// open without truncation passes mode 0755 for a newly created file.
			try {
				out = new SftpFileOutputStream(sftp.openFile(remotePath,
				    SftpSubsystemClient.OPEN_CREATE | SftpSubsystemClient.OPEN_TRUNCATE |
				    SftpSubsystemClient.OPEN_WRITE));
			} catch (IOException e) {
				attrs = new FileAttributes();
				attrs.setPermissions(new UnsignedInteger32(this.default_permissions ^ this.umask));
	
				out = new SftpFileOutputStream(sftp.openFile(remotePath,
				    SftpSubsystemClient.OPEN_CREATE | SftpSubsystemClient.OPEN_WRITE,
				    attrs));
			}

			this.transferFile(in, out);
			return true;
		}catch (IOException ex){
			// Only failures while opening the remote file land here, before transferFile runs, so
			// the local stream is closed at this point.
			try{
				in.close();
			}catch(IOException e){}
			throw new SshException("File upload error");
		}
	}

}
