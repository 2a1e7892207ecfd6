// Stand-in for the static file host (CDN) that the app fetches its training videos, their thumbnails and the
// config files (time zones, languages, environments, developer codes) from, which can't be had here: a small
// listener on 127.0.0.1 and the port of the app's own setting (the resource imgServerUrl), started and stopped
// with the StubServer. It serves the files of the seed that the test or run hands in (see StubServer.serveCdn).
package com.ralrotix.rib.zipschedules.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Answers a GET of {@code /<path>} with the file of the seed's "cdn" section under that path: a JSON value is
 * the file's JSON; a string names a local file (relative to the working directory) whose bytes are served.
 * Any other path is not found (404).
 */
class CdnServer {
    /** This JVM's listener: a server started while another still listens takes the port over. */
    private static HttpServer current;
    private final HttpServer http;

    CdnServer(StubServer server, JsonObject files, int port) throws IOException {
        synchronized (CdnServer.class) {
            if (current != null) current.stop(0);
            http = bind(port);
            current = http;
        }
        http.createContext("/", exchange -> serve(server, files, exchange));
        http.start();
    }

    /** The port is fixed by the setting: while another JVM on this machine (another build's test) holds it, waits for it. */
    private static HttpServer bind(int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (i == 1500) throw e;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    void stop() {
        synchronized (CdnServer.class) {
            http.stop(0);
            if (current == http) current = null;
        }
    }

    private static void serve(StubServer server, JsonObject files, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (server) {
            server.calls.add(path);
        }
        JsonElement file = files == null ? null : files.get(path.substring(1));
        byte[] bytes = file == null ? new byte[0]
                : file.isJsonPrimitive() ? Files.readAllBytes(Paths.get(file.getAsString()))
                : StubServer.GSON.toJson(file).getBytes(StandardCharsets.UTF_8);
        if (file != null && !file.isJsonPrimitive()) exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
