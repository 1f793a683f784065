/*
 * Runs a loopback HTTP server that gives the same current-weather JSON to every request to
 * /weather, whatever its query, and is meant for try-with-resources. The base URL goes through a
 * JVM-wide system property, so two servers open at once would overwrite each other's setting.
 */
package com.lorsaria.gpsphotolocation.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A weather service on this machine: answers the current-weather request with the weather it is
 * given, and points the app's weather setting (openweathermap.base_url) at itself.
 */
public class WeatherServer implements AutoCloseable {

    private final HttpServer server;

    public WeatherServer(String description, String icon, double temperature) throws IOException {
        String body = "{\"weather\":[{\"main\":\"" + description + "\",\"description\":\"" + description
                + "\",\"icon\":\"" + icon + "\"}],\"main\":{\"temp\":" + temperature + "}}";
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("openweathermap.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void close() {
        // 0 stops at once, without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("openweathermap.base_url");
    }
}
