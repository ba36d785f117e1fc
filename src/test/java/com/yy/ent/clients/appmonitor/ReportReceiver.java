package com.yy.ent.clients.appmonitor;

import com.yy.ent.appmonitor.server.MonitorServer;
import com.yy.ent.clients.appmonitor.act.Activation;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A server socket on 127.0.0.1 that a test opens, with the library activated
 * against it; next() reads a packet through the server stand-in's decoding.
 */
public class ReportReceiver implements Closeable {

    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    private Socket socket;

    public final String daemonPath;

    public final String halbPath;

    public ReportReceiver(File folder, String appId) throws IOException {
        server.setSoTimeout(10000);
        daemonPath = write(new File(folder, "daemon.properties"), "");
        halbPath = write(new File(folder, "halb_appmonitor.properties"),
                "servers=127.0.0.1:" + server.getLocalPort() + "\n");
        Activation.activate(daemonPath, halbPath, appId);
    }

    public MonitorServer.Packet next() throws IOException {
        if (socket == null) {
            socket = server.accept();
            socket.setSoTimeout(10000);
        }
        return MonitorServer.read(socket.getInputStream());
    }

    @Override
    public void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
        server.close();
    }

    private static String write(File file, String text) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file.getPath();
    }
}
