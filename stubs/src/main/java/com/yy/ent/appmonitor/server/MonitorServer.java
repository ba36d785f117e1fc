/*
 * Stand-in of the monitoring server, which can't be had: listens on the port
 * given, reads each YYP packet that clients-appmonitor sends, decodes it and
 * prints its uri, its head and one line per item.
 */
package com.yy.ent.appmonitor.server;

import com.yy.ent.clients.appmonitor.util.Constants;
import com.yy.ent.clients.appmonitor.util.UintStringMap;
import com.yy.ent.commons.protopack.base.Unpack;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class MonitorServer {

    public static class Packet {

        public int uri;

        public UintStringMap head = new UintStringMap();

        public List<UintStringMap> items = new ArrayList<UintStringMap>();
    }

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("monitor server stand-in listening on port " + server.getLocalPort());
        while (true) {
            final Socket socket = server.accept();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }).start();
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            for (Packet packet = read(in); packet != null; packet = read(in)) {
                System.out.println("uri " + packet.uri + " head " + packet.head);
                for (UintStringMap item : packet.items) {
                    System.out.println("  item " + item);
                }
            }
        } catch (IOException e) {
            System.out.println("connection from " + socket.getRemoteSocketAddress() + " failed: " + e);
        }
    }

    /**
     * Reads and decodes the next packet; null when the stream ends before one.
     */
    public static Packet read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        byte[] length = new byte[4];
        try {
            data.readFully(length);
        } catch (EOFException e) {
            return null;
        }
        byte[] packet = new byte[new Unpack(length).popInt()];
        System.arraycopy(length, 0, packet, 0, 4);
        data.readFully(packet, 4, packet.length - 4);
        return decode(packet);
    }

    private static Packet decode(byte[] bytes) throws IOException {
        Unpack unpack = new Unpack(bytes);
        Packet packet = new Packet();
        unpack.popInt(); // length
        packet.uri = unpack.popInt();
        unpack.popShort(); // result code
        if (packet.uri == Constants.MONITOR_URI) {
            unpack.popInt();
        } else if (packet.uri != Constants.ERRLOG_URI) {
            throw new IOException("unknown uri " + packet.uri);
        }
        unpack.popVarstr();
        packet.head.unmarshal(unpack);
        int size = unpack.popInt();
        for (int i = 0; i < size; i++) {
            UintStringMap item = new UintStringMap();
            item.unmarshal(unpack);
            packet.items.add(item);
        }
        new UintStringMap().unmarshal(unpack);
        return packet;
    }
}
