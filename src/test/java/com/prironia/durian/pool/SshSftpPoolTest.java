/*
 * Tests the SSH and SFTP pools against an Apache SSHD server started once on a free loopback port.
 * It accepts a password login for one user and serves SFTP inside a temporary folder. The server's
 * DSA host key is listed in a known_hosts file under a temporary user.home. A test that swaps that
 * entry expects get() to give null, then restores it. Every pool holds one object, and tests hand
 * it back through destory.
 */
package com.prironia.durian.pool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prironia.durian.pool.sftp.Sftp;
import com.prironia.durian.pool.sftp.SftpPool;
import com.prironia.durian.pool.ssh.Ssh;
import com.prironia.durian.pool.ssh.SshPool;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Collections;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SshSftpPoolTest {

	@ClassRule
	public static TemporaryFolder temp = new TemporaryFolder();

	private static SshServer sshd;

	private static File root;

	private static String home;

	private static PublicKey hostKey;

	@BeforeClass
	public static void startServer() throws Exception {
		root = temp.newFolder("root");
		sshd = SshServer.setUpDefaultServer();
		// Port 0 lets the system pick a free port, which the tests read back with sshd.getPort().
		sshd.setPort(0);
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(temp.getRoot().toPath().resolve("hostkey"));
		keys.setAlgorithm("DSA");
		keys.setKeySize(1024);
		sshd.setKeyPairProvider(keys);
		// Loads or generates the key pair now, so its public half can be listed before any client
		// connects.
		hostKey = keys.loadKeys(null).iterator().next().getPublic();
		// setProperty returns the previous user.home, kept for stopServer. trust writes into the
		// same temporary root, so the file is user.home/.ssh/known_hosts.
		home = System.setProperty("user.home", temp.getRoot().getPath());
		trust(hostKey);
		// The server offers only these algorithms: group-1 Diffie-Hellman, 3DES or Blowfish CBC,
		// HMAC-SHA1 and DSA signatures, so clients must negotiate within them.
		sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
				Collections.singletonList(BuiltinDHFactories.dhg1), ServerBuilder.DH2KEX));
		sshd.setCipherFactories(Arrays.asList(BuiltinCiphers.tripledescbc, BuiltinCiphers.blowfishcbc));
		sshd.setMacFactories(Arrays.asList(BuiltinMacs.hmacsha1));
		sshd.setSignatureFactories(Arrays.asList(BuiltinSignatures.dsa));
		// Only user kim with password pw logs in; wrongPasswordGivesNull depends on that.
		sshd.setPasswordAuthenticator((user, password, session) -> "kim".equals(user) && "pw".equals(password));
		sshd.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// Remote paths resolve inside root, so "/new.txt" is root/new.txt, as checked below.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
		// Exec requests run as local processes, which is how "echo hello" yields output.
		sshd.setCommandFactory(ProcessShellCommandFactory.INSTANCE);
		sshd.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		sshd.stop(true);
		System.setProperty("user.home", home);
	}

	/** Lists key as 127.0.0.1's host key in ~/.ssh/known_hosts. */
	private static void trust(PublicKey key) throws Exception {
		File hosts = new File(temp.getRoot(), ".ssh/known_hosts");
		hosts.getParentFile().mkdirs();
		// Files.write truncates, so each call replaces the single entry rather than adding one.
		Files.write(hosts.toPath(), ("127.0.0.1 " + PublicKeyEntry.toString(key) + "\n").getBytes("UTF-8"));
	}

	@Test
	public void sshRunsCommand() {
		SshPool pool = new SshPool("127.0.0.1", "kim", "pw", sshd.getPort(), 1);
		Ssh ssh = pool.get();
		assertTrue(ssh.isConnected());
		StringBuilder out = new StringBuilder();
		assertTrue(ssh.executeShell("echo hello", out));
		assertEquals("hello", out.toString().trim());
		pool.destory(ssh);
	}

	@Test
	public void sshRefusesChangedHostKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("DSA");
		gen.initialize(1024);
		// A freshly generated key differs from the server's. The finally block restores the real
		// one, because the other tests share this file.
		trust(gen.generateKeyPair().getPublic());
		try {
			assertNull(new SshPool("127.0.0.1", "kim", "pw", sshd.getPort(), 1).get());
		} finally {
			trust(hostKey);
		}
	}

	@Test
	public void sftpTransfersFilesAndFolders() throws Exception {
		SftpPool pool = new SftpPool("127.0.0.1", "kim", "pw", sshd.getPort(), 1);
		Sftp sftp = pool.get();

		sftp.mkdir("sub");
		sftp.cd("sub");
		assertEquals("/sub", sftp.getPwd());
		// Leaves "sub" before the transfers. getFile below names "up.txt" relatively and finds it,
		// which needs the working directory to be / again.
		sftp.cd("");

		File local = temp.newFile("up.txt");
		byte[] bytes = "hello sftp".getBytes("UTF-8");
		Files.write(local.toPath(), bytes);
		// A target of "/" keeps the local name, up.txt, listed below; a full path such as
		// "/new.txt" names the remote file.
		assertTrue(sftp.putFile(local.getPath(), "/"));
		assertTrue(sftp.putFile(local.getPath(), "/new.txt"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(root, "new.txt").toPath()));
		assertTrue(Arrays.asList(sftp.remoteFileNameList("/")).contains("up.txt"));
		File back = temp.newFile("back.txt");
		assertTrue(sftp.getFile(back, "up.txt"));
		assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));

		// "sub" is empty, so rmdir must remove it from the server's folder.
		sftp.rmdir("sub");
		assertFalse(new File(root, "sub").exists());
		pool.destory(sftp);
	}

	@Test
	public void wrongPasswordGivesNull() {
		// A refused password makes get() give null rather than throw.
		assertNull(new SftpPool("127.0.0.1", "kim", "bad", sshd.getPort(), 1).get());
	}
}
