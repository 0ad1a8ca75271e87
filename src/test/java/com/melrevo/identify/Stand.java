package com.melrevo.identify;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.IdentifyServer;

/**
 * The server stand-in, started once on loopback, and the setting that points the app at it. The
 * app reads the setting when its classes load, so this runs before the application is created.
 */
public class Stand {

    private static IdentifyServer server;

    public static synchronized IdentifyServer server() {
        if (server == null) {
            try {
                server = IdentifyServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("identify.server", server.baseUrl());
        }
        return server;
    }
}
