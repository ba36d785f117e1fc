/*
 * Lets a test act as the monitor server on loopback. The constructor writes an empty daemon file
 * and a halb file naming this socket's port, then activates, so the library's client sends here.
 * next() accepts that connection on first use and decodes one packet per call. sumWhileSending
 * races recording against sending and sums one field to show no count is lost or doubled.
 */
package com.yy.ent.clients.appmonitor;

import com.yy.ent.appmonitor.server.MonitorServer;
import com.yy.ent.clients.appmonitor.act.Activation;
import com.yy.ent.clients.appmonitor.util.UintStringMap;
import com.yy.ent.commons.protopack.util.Uint;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

/**
 * A server socket on 127.0.0.1 that a test opens, with the library activated
 * against it; next() reads a packet through the server stand-in's decoding.
 */
public class ReportReceiver implements Closeable {

    /**
     * Port 0 lets the system pick a free port; 50 is the backlog.
     */
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    /**
     * Accepted once, then read by every later next().
     */
    private Socket socket;

    public final String daemonPath;

    public final String halbPath;

    public ReportReceiver(File folder, String appId) throws IOException {
        // A 10-second accept timeout makes a test that never gets a connection fail with
        // SocketTimeoutException instead of hanging.
        server.setSoTimeout(10000);
        // The daemon file may be empty but must exist; ActivationTest shows a missing one fails
        // activation.
        daemonPath = write(new File(folder, "daemon.properties"), "");
        halbPath = write(new File(folder, "halb_appmonitor.properties"),
                "servers=127.0.0.1:" + server.getLocalPort() + "\n");
        Activation.activate(daemonPath, halbPath, appId);
    }

    /**
     * Blocks until a whole packet is read; it throws SocketTimeoutException after 10 seconds
     * without data and returns null if the connection ends first.
     */
    public MonitorServer.Packet next() throws IOException {
        if (socket == null) {
            socket = server.accept();
            socket.setSoTimeout(10000);
        }
        return MonitorServer.read(socket.getInputStream());
    }

    /**
     * Runs work on two threads at once while another thread runs send until
     * they end, then once more; sums key over the items received until the sum
     * reaches expected, so a lost item leaves it short and next() times out.
     */
    public int sumWhileSending(final Runnable work, final Runnable send, Uint key, int expected)
            throws Exception {
        final Thread[] workers = new Thread[2];
        // One latch releases both workers together so their work overlaps.
        final CountDownLatch start = new CountDownLatch(1);
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Thread(new Runnable() {
                public void run() {
                    try {
                        start.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    work.run();
                }
            });
            workers[i].start();
        }
        start.countDown();
        Thread sender = new Thread(new Runnable() {
            public void run() {
                try {
                    // Sends repeat while each worker is alive, so sending interleaves with the
                    // work; join then waits for that worker before moving to the next.
                    for (Thread worker : workers) {
                        while (worker.isAlive()) {
                            send.run();
                        }
                        worker.join();
                    }
                } catch (InterruptedException e) {
                }
                // One last send after every worker ended flushes whatever was added after the
                // final send in the loop.
                send.run();
            }
        });
        sender.start();
        int sum = 0;
        // For example, two workers of 100000 calls give expected 200000; the items can arrive over
        // several packets, so packets are read until the sum reaches it.
        while (sum < expected) {
            for (UintStringMap item : next().items) {
                // An item without the key gives null here, and parseInt then throws
                // NumberFormatException.
                sum += Integer.parseInt(item.get(key));
            }
        }
        // If the sum overshoots, the loop still ends and the larger sum is returned for the
        // caller's assertion to reject.
        sender.join();
        return sum;
    }

    @Override
    public void close() throws IOException {
        // The socket stays null when next() was never called.
        if (socket != null) {
            socket.close();
        }
        server.close();
    }

    /**
     * Closes the file before returning its path, so Activation reads the complete text.
     */
    private static String write(File file, String text) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file.getPath();
    }
}
