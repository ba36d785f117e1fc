/*
 * Stand-in of YY's HALB proxy for a YYPNioClient, which can't be had: no load
 * balancing; initDaemonConfig() reads servers=host:port from the halb
 * properties file and makes the client that getClient() returns.
 */
package com.yy.ent.halbproxy2.clients.proxy;

import com.yy.ent.clients.daemon.DaemonClientService;
import com.yy.ent.commons.yypclient.YYPNioClient;
import com.yy.ent.halbproxy2.HALBProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class YYPNioClientHALBProxy {

    private final String halbPath;

    private YYPNioClient client;

    // the strategy, the refresh period and the daemon client are not used by this stand-in
    public YYPNioClientHALBProxy(HALBProxy.Strategy strategy, long period, String halbPath,
            DaemonClientService daemonClientService) {
        this.halbPath = halbPath;
    }

    public void initDaemonConfig() throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(halbPath)) {
            properties.load(in);
        }
        String servers = properties.getProperty("servers");
        if (servers == null) {
            throw new IOException("no servers=host:port in " + halbPath);
        }
        int colon = servers.lastIndexOf(':');
        client = new YYPNioClient(servers.substring(0, colon).trim(),
                Integer.parseInt(servers.substring(colon + 1).trim()));
    }

    public YYPNioClient getClient() {
        return client;
    }
}
