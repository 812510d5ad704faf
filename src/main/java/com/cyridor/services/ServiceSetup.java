/*
 * Holds the server's domain and port in mutable static fields and builds an HTTPS base URL from
 * them, leaving the port out when it is zero.
 */
package com.cyridor.services;

public class ServiceSetup
{
    public static String SERVER_DOMAIN  = "192.168.1.15";
    public static int    SERVER_PORT =0;
    /**
     * Computed once when the class is initialized, so assigning the two fields above directly
     * leaves this URL stale until setup runs.
     */
    public static String  SERVER_URL    = "https://" + SERVER_DOMAIN + (SERVER_PORT == 0 ? "" : (":" + Integer.toString(SERVER_PORT)));
    public static void setup(String domain, int port)
    {
        SERVER_DOMAIN  = domain;
        SERVER_PORT = port;
        // For example, port 8443 appends ":8443", while port 0 appends nothing.
        SERVER_URL    = "https://" + SERVER_DOMAIN + (port == 0 ? "" : (":" + Integer.toString(port)));
    }
}
