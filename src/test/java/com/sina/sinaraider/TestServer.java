package com.sina.sinaraider;

import java.io.File;

import standin.StandinServer;

/**
 * Starts the stand-in API server on its data folder once and points the app's server setting at it.
 */
public final class TestServer {
    private static StandinServer server;

    private TestServer() {
    }

    public static synchronized StandinServer get() {
        if (server == null) {
            try {
                server = StandinServer.start(new File("stubs/standin/data"), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("sinaraider.server", server.getUrl());
        }
        return server;
    }
}
