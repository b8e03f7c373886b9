package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own backend (every host the app's URLs name), which can't be had here.
 * A JDK HTTPS server on this machine that computes each answer from the JSON files in
 * stubs/server/data. Started by the tests and the start command; -Djdk.net.hosts.file points the
 * app's host names at it and -Djavax.net.ssl.trustStore makes its key trusted.
 */
public class StubServer {
    private static HttpsServer server;
    private static final Map<String, JSONObject> data = new HashMap<>();
    static final File dataDir = new File(System.getProperty("stub.data", "stubs/server/data"));

    public static synchronized void start() throws Exception {
        if (server != null) return;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pass = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/tls/stub.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // Inside Robolectric the default TLS provider is Conscrypt: start the server from a test, not
        // before Robolectric has set its providers up.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.ip", "127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static void stop() {
        HttpsServer running;
        synchronized (StubServer.class) {
            running = server;
            server = null;
        }
        // Stopped outside the lock: stop waits for an answer under way, which may need data().
        if (running != null) running.stop(0);
    }

    /**
     * The data file of that name (without .json), as the server now holds it; a test may change it.
     */
    public static synchronized JSONObject data(String name) {
        try {
            if (!data.containsKey(name))
                data.put(name, new JSONObject(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8)));
            return data.get(name);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Forgets every change: the data files are read again.
     */
    public static synchronized void reset() {
        data.clear();
    }

    private static void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                File file = path.startsWith("/files/fonts/") ? new File("src/main/assets/fonts", path.substring(13))
                        : new File(dataDir, path.substring(1));
                if (!file.isFile()) {
                    send(x, 404, "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(x, 200, Files.readAllBytes(file.toPath()));
                }
                return;
            }
            JSONObject answer = Api.answer(path, x.getRequestMethod(),
                    new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (answer == null) {
                send(x, 404, "{\"status\":false}".getBytes(StandardCharsets.UTF_8));
            } else {
                x.getResponseHeaders().set("Content-Type", "application/json");
                send(x, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(x, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private static void send(HttpExchange x, int code, byte[] body) throws Exception {
        x.sendResponseHeaders(code, body.length);
        x.getResponseBody().write(body);
        x.close();
    }
}
