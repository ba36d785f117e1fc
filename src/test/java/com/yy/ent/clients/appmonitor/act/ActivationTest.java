/*
 * Checks that activation sets the flag and a proxy with a client, that a failed activation
 * afterwards clears both, and that a blank daemon path throws ActivateException.
 */
package com.yy.ent.clients.appmonitor.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.yy.ent.clients.appmonitor.ReportReceiver;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActivationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void activatesThenAMissingFileUndoesIt() throws Exception {
		try (ReportReceiver receiver = new ReportReceiver(folder.getRoot(), "app")) {
			assertTrue(Activation.activated);
			assertNotNull(Activation.getProxy().getClient());

			String missing = new File(folder.getRoot(), "missing.properties").getPath();
			try {
				// The daemon file does not exist, so opening it fails, and the test requires that
				// error as the exception's cause.
				Activation.activate(missing, receiver.halbPath, "app");
				fail("a missing daemon file must not activate");
			} catch (ActivateException e) {
				assertNotNull(e.getCause());
			}
			// The earlier successful activation must not survive the failed one.
			assertFalse(Activation.activated);
			assertNull(Activation.getProxy());
		}
	}

	@Test(expected = ActivateException.class)
	public void blankPathIsRefused() {
		// A single space is blank once trimmed.
		Activation.activate(" ", "halb_appmonitor.properties", "app");
	}
}
