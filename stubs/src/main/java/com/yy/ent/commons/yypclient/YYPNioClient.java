/*
 * Stand-in of YY's YYPNioClient, which can't be had: writes each request's
 * packet to one TCP connection to host:port, made on the first send and made
 * again after a failure, which reaches the caller.
 */
package com.yy.ent.commons.yypclient;

import com.yy.ent.commons.yypclient.adapter.ClientRequest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class YYPNioClient {

    private final InetSocketAddress address;

    private SocketChannel channel;

    public YYPNioClient(String host, int port) {
        this.address = new InetSocketAddress(host, port);
    }

    public synchronized void send(ClientRequest request) throws IOException {
        try {
            if (channel == null) {
                channel = SocketChannel.open(address);
            }
            ByteBuffer packet = ByteBuffer.wrap(request.toPacket());
            while (packet.hasRemaining()) {
                channel.write(packet);
            }
        } catch (IOException e) {
            if (channel != null) {
                channel.close();
                channel = null;
            }
            throw e;
        }
    }
}
