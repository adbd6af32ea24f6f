/*
 * Manages a python3 child process as a JUnit rule: before() starts it, after() kills it, and tests
 * may stop() and start() it in between. The port is chosen once per rule instance. Every restart
 * therefore binds the same address, and the api.base.url system property set on start stays
 * correct. post sends form-encoded requests to that address for test set-up.
 */
package com.brarera.shoppingguide.testutil;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Runs stubs/api_server.py on a free loopback port and points the app at it (api.base.url).
 * stop() and start() again on the same port let a test see the app without its server.
 */
public class ApiServer extends ExternalResource {

    private final int port;
    private Process process;

    public ApiServer() {
        // Port 0 lets the system pick a free port; the number is kept after the socket closes and
        // handed to the script.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port + "/";
    }

    @Override
    protected void before() throws Throwable {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public void start() throws Exception {
        // The stubs.dir system property overrides the folder; by default the script is looked up
        // under stubs relative to the working directory.
        String stubs = System.getProperty("stubs.dir", "stubs");
        // Merging stderr into stdout lets one reader see both the script's messages and its
        // listening line.
        process = new ProcessBuilder("python3", new File(stubs, "api_server.py").getPath(), String.valueOf(port))
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Blocks until the script prints a line containing listening, echoing earlier lines to the
        // test output; if the process ends first, readLine gives null.
        while ((line = reader.readLine()) != null && !line.contains("listening")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("api_server.py did not start");
        }
        // Set only after the listening line, so the app is pointed at a server that is already up.
        System.setProperty("api.base.url", url());
    }

    public void stop() {
        // Does nothing when no process runs, so the rule's after() may follow a test's own stop().
        if (process != null) {
            process.destroy();
            try {
                // Waiting for the exit frees the port before a later start() binds it again; an
                // interrupt is ignored and the process is dropped anyway.
                process.waitFor();
            } catch (InterruptedException ignored) {
            }
            process = null;
        }
    }

    /** Calls a route directly (test set-up), fields as key, value, key, value...; returns the JSON. */
    public String post(String route, String... fields) throws Exception {
        // The route goes in field r, e.g. post("user/login", "phone", "13800138000") sends
        // r=user%2Flogin&phone=13800138000; keys are not encoded and an odd last field is dropped
        // by the i + 1 < length test.
        StringBuilder body = new StringBuilder("r=").append(URLEncoder.encode(route, "UTF-8"));
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
