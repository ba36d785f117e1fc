/*
 * Checks ErrlogSendTask against one class-wide receiver. run() sends each new message once, at
 * most ten to a packet, while repeats are kept and sent by SendBufferTask with a count. The last
 * test races adds on two threads against both sends and requires every add to be counted.
 */
package com.yy.ent.clients.appmonitor.log;

import static org.junit.Assert.assertEquals;

import com.yy.ent.appmonitor.server.MonitorServer.Packet;
import com.yy.ent.clients.appmonitor.ReportReceiver;
import com.yy.ent.clients.appmonitor.util.Constants;
import com.yy.ent.clients.appmonitor.util.MessageBody;
import com.yy.ent.commons.protopack.util.Uint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ErrlogSendTaskTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	// ErrlogSendTask takes the proxy when first loaded: one receiver for the class
	private static ReportReceiver receiver;

	@BeforeClass
	public static void activate() throws Exception {
		receiver = new ReportReceiver(folder.getRoot(), "app");
	}

	@AfterClass
	public static void close() throws Exception {
		receiver.close();
	}

	@Test
	public void sendsEachFirstMessageThenTheRepeatsCount() throws Exception {
		ErrlogSendTask task = ErrlogSendTask.getInstance();
		task.addMessage(message("A.java", "10"));
		task.addMessage(message("B.java", "20"));
		// This message is identical to the first one, so run() does not send it again.
		task.addMessage(message("A.java", "10"));
		task.run();

		Packet first = receiver.next();
		assertEquals(Constants.ERRLOG_URI, first.uri);
		// The head carries java.yymusic.app, not the receiver's appId "app".
		assertEquals("java.yymusic.app", first.head.get(new Uint(11)));
		assertEquals(2, first.items.size());

		// The buffer holds the one repeat: a single item for A.java whose field 92 is 1.
		task.new SendBufferTask().run();
		Packet repeats = receiver.next();
		assertEquals(1, repeats.items.size());
		assertEquals("A.java", repeats.items.get(0).get(new Uint(90)));
		assertEquals("1", repeats.items.get(0).get(new Uint(92)));
	}

	@Test
	public void sendsAtMostTenMessagesAPacket() throws Exception {
		ErrlogSendTask task = ErrlogSendTask.getInstance();
		// Twelve distinct lines give 10 items in the first packet and 2 in the second.
		for (int line = 0; line < 12; line++) {
			task.addMessage(message("C.java", String.valueOf(line)));
		}
		task.run();
		assertEquals(10, receiver.next().items.size());
		assertEquals(2, receiver.next().items.size());
	}

	@Test
	public void countsEveryRepeatAddedWhileTheBufferIsSent() throws Exception {
		final ErrlogSendTask task = ErrlogSendTask.getInstance();
		// 300000 adds per worker make 600000 in all, and field 92 must sum to that across first
		// sends and repeat packets.
		final int repeats = 300000;
		// each first message counts 1 and each repeat 1
		int count = receiver.sumWhileSending(new Runnable() {
			public void run() {
				for (int n = 0; n < repeats; n++) {
					task.addMessage(message("D.java", "1"));
				}
			}
		}, new Runnable() {
			public void run() {
				// Each round sends the repeat buffer, then any new messages.
				task.new SendBufferTask().run();
				task.run();
			}
		}, new Uint(92), 2 * repeats);
		assertEquals(2 * repeats, count);
	}

	/**
	 * Messages built here differ only in file and line, which the trace text also carries.
	 */
	private static MessageBody message(String file, String line) {
		return new MessageBody("failed", 1, "3", file, line, "2026-12-10 08:00:00",
				"java.lang.IllegalStateException", "at " + file + ":" + line);
	}
}
