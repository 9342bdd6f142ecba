/*
 * Stand-in for the app's backend servers (every http(s) host the code names, and the fixed image IP, which
 * reach this machine through the JVM settings: hosts file, proxy, trust store). A plain data server with no
 * business logic: it answers each request from a file of its data folder chosen by the request path
 * (data/<host>/<path> first, then data/<path>; a path without an extension is a .json file), or from an
 * answer a test put for that path, and records every request so a test can check what the app sent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    /** One request as the server saw it. */
    public static class Request {
        public final String method, host, path, query, contentType;
        public final byte[] raw;

        Request(String method, String host, String path, String query, String contentType, byte[] raw) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.contentType = contentType;
            this.raw = raw;
        }

        public String body() {
            return new String(raw, StandardCharsets.UTF_8);
        }

        /** The query, form-urlencoded or multipart fields (a file part gives its file name). */
        public Map<String, String> form() {
            Map<String, String> out = new LinkedHashMap<>();
            parseUrlEncoded(query, out);
            String ct = contentType == null ? "" : contentType;
            if (ct.startsWith("multipart/")) {
                parseMultipart(ct, body(), out);
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(body(), out);
            }
            return out;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " " + form();
        }
    }

    private static StandInServer instance;

    private final Path data;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    private StandInServer(Path data) {
        this.data = data;
    }

    /** The running server (started on first use, on 127.0.0.1:80 and :443, with the live page socket on :8282). */
    public static synchronized StandInServer get() {
        if (instance == null) {
            StandInServer s = new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/server/data")));
            try {
                s.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            instance = s;
        }
        return instance;
    }

    private void start() throws Exception {
        InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", 0);
        HttpServer http = HttpServer.create(loopback, 50);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();
        relay(new ServerSocket(80, 50, loopback.getAddress()), http.getAddress());

        String pass = System.getProperty("standin.storepass", "changeit");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin/standin.p12"))) {
            ks.load(in, pass.toCharArray());
        }
        // By name: Robolectric puts Conscrypt first, and the JDK https server needs the JDK's own engine.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback.getAddress(), 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this);
        https.setExecutor(Executors.newCachedThreadPool(daemon()));
        https.start();

        // the live course's page socket (socket.liveschool.example:8282)
        LiveSocketServer.get();
    }

    /**
     * Port 80 hands each connection on to the JDK server, with the leading slashes of its request line's target
     * collapsed: the app asks for some paths as "//...", which the JDK server refuses before any handler runs.
     * The plain-http answers close their connection, so each connection holds one request line.
     */
    private static void relay(ServerSocket front, InetSocketAddress to) {
        daemon().newThread(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    Socket server = new Socket(to.getAddress(), to.getPort());
                    daemon().newThread(() -> pump(server, client, null)).start();
                    daemon().newThread(() -> pump(client, server, new ByteArrayOutputStream())).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    /** Copies from one socket to the other until the end; a line buffer given rewrites the first line. */
    private static void pump(Socket from, Socket to, ByteArrayOutputStream line) {
        try (InputStream in = from.getInputStream()) {
            OutputStream out = to.getOutputStream();
            if (line != null) {
                for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
                    line.write(c);
                }
                out.write((line.toString(StandardCharsets.ISO_8859_1).replaceFirst("^(\\S+ )/{2,}", "$1/") + "\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
            }
            in.transferTo(out);
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        } finally {
            if (line == null) {
                close(from);
                close(to);
            }
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        };
    }

    /** The test's own answer for a path, whatever the host. */
    public void put(String path, String body) {
        answers.put(normalize(path), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The test's own answer for a path on one host. */
    public void put(String host, String path, String body) {
        answers.put(host + normalize(path), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Forgets the test answers and the recorded requests, and lets held answers go. */
    public void reset() {
        answers.clear();
        requests.clear();
        for (String path : new ArrayList<>(held.keySet())) {
            release(path);
        }
    }

    /** Answers to this path wait until the test releases them, so that the app gets answers in a set order. */
    public void hold(String path) {
        held.put(normalize(path), new CountDownLatch(1));
    }

    public void release(String path) {
        CountDownLatch latch = held.remove(normalize(path));
        if (latch != null) {
            latch.countDown();
        }
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The latest request to this path, or null. */
    public Request last(String path) {
        String p = normalize(path);
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals(p)) {
                return all.get(i);
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = normalize(ex.getRequestURI().getRawPath() == null ? "/" : ex.getRequestURI().getPath());
            byte[] raw = readAll(ex.getRequestBody());
            Request request = new Request(ex.getRequestMethod(), host, path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), raw);

            byte[] body = answers.get(host + path);
            if (body == null) {
                body = answers.get(path);
            }
            String name = path;
            if (body == null) {
                Path file = find(host, path);
                if (file != null) {
                    body = Files.readAllBytes(file);
                    name = file.getFileName().toString();
                }
            }
            int status = 200;
            if (body == null) {
                status = 404;
                body = "{}".getBytes(StandardCharsets.UTF_8);
            }
            CountDownLatch latch = held.get(path);
            if (latch != null) {
                latch.await(30, TimeUnit.SECONDS);
            }
            // recorded once its answer is chosen, before the app can read it
            requests.add(request);
            ex.getResponseHeaders().set("Content-Type", contentType(name));
            if (!(ex instanceof HttpsExchange)) {
                ex.getResponseHeaders().set("Connection", "close");
            }
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    private Path find(String host, String path) {
        String rel = path.substring(1);
        if (rel.isEmpty()) {
            rel = "index";
        }
        String[] names = rel.contains(".") && !rel.endsWith(".php") && rel.lastIndexOf('.') > rel.lastIndexOf('/')
                ? new String[]{rel} : new String[]{rel + ".json"};
        for (String n : names) {
            for (Path p : new Path[]{data.resolve(host).resolve(n), data.resolve(n)}) {
                if (p.normalize().startsWith(data.normalize()) && Files.isRegularFile(p)) {
                    return p;
                }
            }
        }
        return null;
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/json; charset=utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String contentType, String body, Map<String, String> out) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String value = file.find() ? file.group(1) : part.substring(head + 4).replaceFirst("\r\n$", "");
            out.put(name.group(1), value);
        }
    }
}
