/*
 * Stand-in of YY's daemon client, which can't be had: it loads the daemon
 * properties file, and a missing or unreadable one fails here.
 */
package com.yy.ent.clients.daemon;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DaemonClientService {

    public DaemonClientService(String daemonPath) throws IOException {
        try (InputStream in = new FileInputStream(daemonPath)) {
            new Properties().load(in);
        }
    }
}
