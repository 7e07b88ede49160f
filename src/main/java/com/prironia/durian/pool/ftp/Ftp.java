/*
 * FTP client built on commons-net FTPClient that keeps its own server address, port, credentials
 * and passive flag, so connect() takes no arguments. FtpFactory creates instances from these
 * settings and connects them when the pool lends one out, and close() logs out and disconnects.
 * The helpers wrap IOException in the unchecked FtpException. The download and upload methods
 * return false when the server refuses a directory change or a transfer. A working directory set
 * by any helper stays on the connection for later callers.
 */
package com.prironia.durian.pool.ftp;

import com.prironia.durian.pool.exception.FtpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class Ftp extends FTPClient {
	final Log logger = LogFactory.getLog(Ftp.class);

	private String address = null;
	private int port = 0;
	private String id = null;
	private String password = null;
	private boolean isPassiveMode = true;

	/**
	 * Leaves address and credentials null and port 0, so the setters must be called before
	 * connect().
	 */
	public Ftp() {
		super();
	}

	/**
	 * Only stores the settings; no network activity happens until connect().
	 */
	public Ftp(String address, int port, String id, String password,
			boolean isPassive) {
		this.address = address;
		this.port = port;
		this.id = id;
		this.password = password;
		this.isPassiveMode = isPassive;
	}

	public boolean isPassiveMode() {
		return isPassiveMode;
	}

	public void setPassiveMode(boolean isPassiveMode) {
		this.isPassiveMode = isPassiveMode;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void connect() throws FtpException {
		int reply = 0;
		try {
			connect(this.address, this.port);
			if (logger.isDebugEnabled()) {
				logger.debug("FTP Connect...[" + this.address + ":"
						+ this.port);
			}
			reply = getReplyCode();
			// isPositiveCompletion accepts only 2xx replies; any other greeting disconnects before
			// throwing, so the instance can call connect() again.
			if (!FTPReply.isPositiveCompletion(reply)) {
				disconnect();
				throw new FtpException(this.address);
			}

			if (logger.isDebugEnabled()) {
				logger.debug("FTP Login... [" + this.address + ":"
						+ this.port + "]");
			}
			// A rejected login logs out and disconnects, so no session remains open on this
			// instance.
			if (!login(this.id, this.password)) {
				logout();
				disconnect();
				throw new FtpException(this.id);
			}

			if (logger.isDebugEnabled()) {
				logger.debug("FTP Login...OK");
			}

			// This is set on every connect because a new FTP session starts in ASCII type, which
			// would rewrite line endings in transferred files.
			setFileType(FTP.BINARY_FILE_TYPE);

			// In passive mode the client opens each data connection, which suits clients behind
			// NAT or firewalls; in active mode the server connects back.
			if (this.isPassiveMode) {
				enterLocalPassiveMode();
			} else {
				enterLocalActiveMode();
			}
		} catch (java.net.SocketException e) {
			throw new FtpException(this.address);
		} catch (IOException e) {
			throw new FtpException("Network IO Exception");
		}

	}

	/**
	 * Does nothing when not connected, so repeated calls are harmless; FtpFactory.destroyObject
	 * calls it when the pool discards an instance.
	 */
	public void close() throws FtpException {

		if (isConnected()) {
			try {
				logout();
				disconnect();
			} catch (IOException e) {
				throw new FtpException(
						"Network IO Exception[close]");
			}

		}
	}

	public String[] remoteFileNameList(String path) throws FtpException {
		try {
			// A null or empty path lists the current remote working directory.
			if (path == null || path.equals("")) {
				return listNames();
			} else {
				return listNames(path);
			}
		} catch (IOException ioe) {
			throw new FtpException("FTP get file name error");
		}
	}

	public boolean getFile(File localFile, String remoteFileName)
			throws FtpException {

		boolean isSuccess = false;
		FileOutputStream fos = null;
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("FTP FileDownLoad  : fileName="
						+ remoteFileName + " ----- Start ");
			}

			// The local file is created or truncated before the transfer, so it may be left empty
			// when retrieveFile fails or returns false.
			fos = new FileOutputStream(localFile);
			isSuccess = retrieveFile(remoteFileName, fos);
		} catch (IOException ioe) {
			throw new FtpException("FTP get file error");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	public boolean getFile(String localDir, String localFileName,
			String remoteDir, String remoteFileName)
			throws FtpException {
		File savefile = null;
		boolean result = false;

		try {
			// The directory change stays in effect on this connection, also after it returns to
			// the pool. A directory the server refuses ends the download with false.
			if (remoteDir != null && !remoteDir.equals("")) {
				if (!changeWorkingDirectory(remoteDir)) {
					return false;
				}
			}
			if (localFileName == null || localFileName.equals("")) {
				localFileName = remoteFileName;
			}
			// A null localDir makes the path relative to the JVM's working directory. Example:
			// ("/tmp", null, "out", "a.txt") saves remote out/a.txt as /tmp/a.txt.
			savefile = new File(localDir, localFileName);
			if (logger.isDebugEnabled()) {
				logger.debug("FTP FileDownLoad Start...");
			}

			result = getFile(savefile, remoteFileName);

		} catch (IOException e) {
			throw new FtpException("FTP get file error");
		}
		return result;
	}

	public boolean putFile(String localFile, String remotePath)
			throws FtpException {

		boolean result = false;
		// Only the file's bare name is used on the server. Example: putFile("/data/x.csv", "in")
		// changes to in, then stores x.csv there.
		File uploadFile = new File(localFile);
		FileInputStream fis = null;
		try {
			// A directory the server refuses ends the upload with false.
			if (!changeWorkingDirectory(remotePath)) {
				return false;
			}

			if (logger.isDebugEnabled()) {
				logger.debug("FTP FileUoload : fileName="
						+ uploadFile.getName() + " ----- Start ");
			}

			fis = new FileInputStream(uploadFile);
			result = storeFile(uploadFile.getName(), fis);
			
			if (result && logger.isDebugEnabled()) {
				logger.debug("FTP FileUoload : fileName="
						+ uploadFile.getName() + " ---- Success ");
			}
			
		} catch (IOException ioe) {
			if (logger.isDebugEnabled()) {
				logger.error("FTP FileUoload : fileName="
						+ uploadFile.getName() + " ---- Error : ");
			}
			throw new FtpException("FTP FileUoload : fileName="
					+ uploadFile.getName() + " ---- Error : ");
		} finally {
			// An exception thrown in this finally block replaces one already thrown from the try
			// block.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
					throw new FtpException("FTP FileUoload : fileName="
							+ uploadFile.getName() + " ---- Error : ");
				}
			}
		}

		return result;
	}

	/**
	 * 주어진 경로 이동
	 * 
	 * @throws {@link FtpException}
	 */
	public void cd(String dir) throws FtpException {
		// The boolean from changeWorkingDirectory is discarded, so a directory the server refuses
		// raises no error; only IO failures throw.
		try {
			changeWorkingDirectory(dir);
		} catch (IOException e) {
			throw new FtpException("cd dir [" + dir + "] error");
		}
	}

	/**
	 * 원격접속한 FTP 현재 디렉토리 정보를 리턴한다.
	 * 
	 * @throws {@link FtpException}
	 */
	public String getPwd() throws FtpException {
		try {
			return printWorkingDirectory();
		} catch (IOException e) {
			throw new FtpException("error now remote directory");
		}
	}

	/**
	 * 주어진 경로로 디렉토리를 생성한다.
	 * 
	 * @throws {@link FtpException}
	 */
	public void mkdir(String dir) throws FtpException {
		try {
			// The boolean from makeDirectory is discarded, so a refused request raises nothing;
			// only IO failures throw.
			makeDirectory(dir);
		} catch (IOException e) {
			throw new FtpException("make directory error[" + dir + "]");
		}
	}

	/**
	 * 주어진 경로로 디렉토리를 삭제한다.
	 * 
	 * @throws {@link FtpException}
	 */
	public void rmdir(String dir) throws FtpException {
		try {
			// As in mkdir, a refusal from the server goes unreported.
			removeDirectory(dir);
		} catch (IOException e) {
			throw new FtpException("remove directory error[" + dir + "]");
		}
	}
	
	/**
	 * 원격접속한 FTP 서버의 특정 파일을 삭제한다.
	 * @throws {@link FtpException}
	 */
	public void rmfile(String fileName) throws FtpException {
		try {
			// The boolean from deleteFile is discarded, so a file the server will not delete
			// raises no error.
			deleteFile(fileName);
		} catch (IOException e) {
			throw new FtpException("remove file error[" + fileName + "]");
		}
	}

}
