/*
 * Tests FtpPool and Ftp against an in-memory fake FTP server on a free port. Its one user's home,
 * /home/kim, is the only directory. start() launches the server on its own thread, so startServer
 * polls isStarted before any test connects. Each test builds its own pool through pool(), so the
 * password passed decides whether login succeeds.
 */
package com.prironia.durian.pool.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import com.prironia.durian.pool.exception.FtpException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public class FtpPoolTest {

	private static FakeFtpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new FakeFtpServer();
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("kim", "pw", "/home/kim"));
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/home/kim"));
		server.setFileSystem(fs);
		server.start();
		while (!server.isStarted()) {
			Thread.sleep(10);
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private FtpPool pool(String password) {
		return new FtpPool("127.0.0.1", server.getServerControlPort(), "kim", password, true, 2);
	}

	@Test
	public void transfersFilesAndFolders() throws Exception {
		FtpPool pool = pool("pw");
		Ftp ftp = pool.get();
		assertTrue(ftp.isConnected());

		File local = File.createTempFile("ftp", ".txt");
		local.deleteOnExit();
		byte[] bytes = "hello ftp".getBytes("UTF-8");
		Files.write(local.toPath(), bytes);

		// Uploading into a directory that does not exist must return false and leave no file
		// behind, as the next line checks.
		assertFalse(ftp.putFile(local.getPath(), "/home/kim/missing"));
		assertFalse(server.getFileSystem().exists("/home/kim/" + local.getName()));
		assertTrue(ftp.putFile(local.getPath(), "/home/kim"));
		assertTrue(Arrays.asList(ftp.remoteFileNameList("/home/kim")).contains(local.getName()));
		File back = File.createTempFile("ftp", ".back");
		back.deleteOnExit();
		// The name is relative and resolves against the working directory, /home/kim after login.
		assertTrue(ftp.getFile(back, local.getName()));
		assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));

		// mkdir and cd take "sub" relative to /home/kim, so getPwd gives /home/kim/sub.
		ftp.mkdir("sub");
		ftp.cd("sub");
		assertEquals("/home/kim/sub", ftp.getPwd());
		// Back in the home directory, rmdir and rmfile resolve "sub" and the uploaded file there.
		ftp.cd("/home/kim");
		ftp.rmdir("sub");
		ftp.rmfile(local.getName());
		assertFalse(server.getFileSystem().exists("/home/kim/sub"));
		assertFalse(server.getFileSystem().exists("/home/kim/" + local.getName()));
		pool.close(ftp);
	}

	@Test(expected = FtpException.class)
	public void putFileWithoutConnectionThrowsFtpException() {
		// A new Ftp that never connected is expected to throw FtpException rather than return
		// false.
		new Ftp().putFile("up.txt", "/home/kim");
	}

	@Test
	public void wrongPasswordGivesNull() {
		// A failed login makes get() give null.
		assertNull(pool("wrong").get());
	}
}
