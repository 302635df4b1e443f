/*
 * Stand-in server (not part of the app): answers, on this machine, the requests that the app makes
 * to outside IPTV services, portals, playlist and EPG hosts. The app's fixed host names stay in
 * its code; runs and tests reach this server through the JVM's proxy settings
 * (http.proxyHost/http.proxyPort), so a request keeps its Host and its absolute URL. HTTPS requests
 * (https.proxyHost/https.proxyPort) go through a CONNECT tunnel to an HTTPS copy of the server,
 * whose certificate names the fixed https hosts and is this JVM's trust store.
 * Each area's hosts live in a Handler of their own, listed in HANDLERS; answers are computed from
 * the request and from the data files under stubs/server/data.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {

    /** One group of hosts: answers the request and returns true, or returns false to pass it on. */
    public interface Handler {
        boolean serve(Exchange ex) throws IOException;
    }

    /** The handlers, asked in order. */
    static final List<Handler> HANDLERS = List.of(
            new EpgHosts(),
            new StreamHost(),
            new PlaylistHosts(),
            new ApiHosts(),
            new PortalHost(),
            new TemplateHost());

    /** Where the data files are: stubs/server/data, or the folder named by -Dstubs.data. */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stubs.data", "stubs/server/data"));
    }

    /** The fixed https hosts that the app asks; the HTTPS copy's certificate names them. */
    static final List<String> HTTPS_HOSTS = List.of("app.greatiptv.cc", "usnd.to", "www.ipstream.one",
            "www.ishara.tv", "conf.playtv.pro", "list.playtv.pro", "templates.example", "iptvx.one", "api.iptv.so");

    /** The CONNECT tunnel that ends the TLS of HTTPS requests; started once per JVM. */
    private static ServerSocket tunnel;

    /** The port of the server that the tunnel hands the requests on to. */
    private static volatile int plainPort;

    /** Starts the server on 127.0.0.1 (port 0 takes a free one; see getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange http) throws IOException {
        Exchange ex = new Exchange(http);
        try {
            for (Handler h : HANDLERS) {
                if (h.serve(ex)) return;
            }
            ex.send(404, "text/plain", "no stand-in for " + ex.host + ex.path);
        } catch (Exception e) {
            ex.send(500, "text/plain", String.valueOf(e));
        } finally {
            http.close();
        }
    }

    /** Sets this JVM's proxy settings so that HTTP and HTTPS requests to any host reach the server. */
    public static void routeHttpTo(HttpServer server) throws IOException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        plainPort = server.getAddress().getPort();
        if (tunnel == null) {
            tunnel = startTunnel();
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    /**
     * Makes a new key pair with the JDK's keytool, for a certificate that names the fixed https
     * hosts, makes that key store the JVM's trust store, and opens the tunnel.
     */
    private static ServerSocket startTunnel() throws IOException {
        // One key store for the JVM, shared by every class loader's copy of this class.
        String made = System.getProperty("stubs.keystore");
        Path keys = made != null ? Paths.get(made) : Files.createTempDirectory("stand-in-tls").resolve("stand-in.p12");
        String password = "stand-in";
        List<String> command = List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "stand-in", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=stand-in", "-ext", "SAN=dns:" + String.join(",dns:", HTTPS_HOSTS),
                "-storetype", "PKCS12", "-keystore", keys.toString(), "-storepass", password, "-keypass", password);
        try {
            if (made == null && new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            System.setProperty("stubs.keystore", keys.toString());
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keys)) {
                store.load(in, password.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password.toCharArray());
            KeyManager[] tls = kmf.getKeyManagers();
            System.setProperty("javax.net.ssl.trustStore", keys.toString());
            System.setProperty("javax.net.ssl.trustStorePassword", password);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    Socket client = socket.accept();
                    daemon(() -> relay(client, tls));
                }
            });
            return socket;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /**
     * Answers one CONNECT request, whatever host it names, ends its TLS and hands the plain
     * requests on to the server.
     */
    private static void relay(Socket client, KeyManager[] keys) throws IOException, GeneralSecurityException {
        try (client; Socket plain = new Socket(InetAddress.getLoopbackAddress(), plainPort)) {
            InputStream in = client.getInputStream();
            // The request line and its headers end with an empty line.
            int newlines = 0;
            while (newlines < 2) {
                int c = in.read();
                if (c < 0) return;
                if (c == '\n') newlines++;
                else if (c != '\r') newlines = 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            // The context is made for each connection, from the security providers of that moment
            // (a test host may put its own TLS provider first).
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys, null, null);
            // The request was read a byte at a time, so the socket holds the client's first TLS bytes.
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(client, "stand-in", client.getPort(), true);
            secure.setUseClientMode(false);
            secure.startHandshake();
            daemon(() -> secure.getInputStream().transferTo(plain.getOutputStream()));
            plain.getInputStream().transferTo(secure.getOutputStream());
        }
    }

    private interface IoTask {
        void run() throws IOException, GeneralSecurityException;
    }

    private static void daemon(IoTask task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (IOException | GeneralSecurityException ignored) {
                // The other side closed the connection.
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port);
        System.out.println("stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** One request: host, path, query and form parameters, headers; and the answer. */
    public static final class Exchange {
        public final HttpExchange http;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;

        Exchange(HttpExchange http) throws IOException {
            this.http = http;
            String h = http.getRequestHeaders().getFirst("Host");
            if (h == null || h.isEmpty()) h = http.getRequestURI().getHost();
            this.host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
            this.path = http.getRequestURI().getPath();
            parse(http.getRequestURI().getRawQuery());
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            http.getRequestBody().transferTo(buf);
            this.body = buf.toByteArray();
            String type = http.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return http.getRequestHeaders().getFirst(name);
        }

        /** A data file's text, from stubs/server/data. */
        public static String data(String name) throws IOException {
            return Files.readString(dataDir().resolve(name), StandardCharsets.UTF_8);
        }

        public void send(int code, String type, String text) throws IOException {
            send(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public void send(int code, String type, byte[] bytes) throws IOException {
            http.getResponseHeaders().set("Content-Type", type);
            http.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = http.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
    }
}
