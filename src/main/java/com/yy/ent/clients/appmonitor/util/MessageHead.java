/*
 * Describes the sender of a report: the day string, a server name built from Activation.appid,
 * server id, group, the local site IP and port, flattened into a Uint-keyed map by toMap. The IP
 * is looked up once for the class and shared by all instances; the other fields belong to each
 * instance and come from the constructor or setters.
 */
package com.yy.ent.clients.appmonitor.util;

import com.yy.ent.clients.appmonitor.act.Activation;
import com.yy.ent.commons.protopack.util.Uint;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class MessageHead {

    /**
     * Resolved once when the class initializes; stays an empty string if no site-local address is
     * found.
     */
    private static String fromIP = getLocalHostIP(); // 本机IP

    private String dataTime; // 错误日志当天时间

    private String fromSvrID;

    private String fromGroup;

    private String fromPort;

    public MessageHead() {
    }

    public MessageHead(String dataTime) {
        this.dataTime = dataTime;
    }

    /**
     * dataTime is stored as is and may be null, while id, group and port go through getters that
     * turn null into an empty string.
     */
    public Map<Uint, String> toMap(){
        String fromSvrName = "java.yymusic." + Activation.appid;
        Map<Uint, String> map = new HashMap<Uint, String>();
        map.put(new Uint(1), dataTime);
        map.put(new Uint(11), fromSvrName);
        map.put(new Uint(12), getFromSvrID());
        map.put(new Uint(16), getFromGroup());
        map.put(new Uint(13), fromIP);
        map.put(new Uint(14), getFromPort());
        return map;
    }
    
    /**
     * The break only leaves the inner loop, so scanning continues over later interfaces and the
     * last site-local address seen wins; a SocketException yields an empty string.
     */
    public static String getLocalHostIP(){
        String ipv4 = "";
        try {
            Enumeration<NetworkInterface> netIf = NetworkInterface.getNetworkInterfaces();   
            while (netIf.hasMoreElements()) {  
              NetworkInterface nwi = netIf.nextElement();  
              Enumeration<InetAddress> address = nwi.getInetAddresses();  
              while (address.hasMoreElements()) {  
                 InetAddress in = address.nextElement();  
                 if(in.isSiteLocalAddress()){  
                     ipv4 = in.getHostAddress();  
                     break;
                 }
              }  
           }
        } catch (SocketException e) {
        }
        return ipv4;
    }

    public String getDataTime() {
        return dataTime == null ? "" : dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getFromSvrID() {
        return fromSvrID == null ? "" : fromSvrID;
    }

    public void setFromSvrID(String fromSvrID) {
        this.fromSvrID = fromSvrID;
    }

    public String getFromGroup() {
        return fromGroup == null ? "" : fromGroup;
    }

    public void setFromGroup(String fromGroup) {
        this.fromGroup = fromGroup;
    }

    public String getFromPort() {
        return fromPort == null ? "" : fromPort;
    }

    public void setFromPort(String fromPort) {
        this.fromPort = fromPort;
    }
}
