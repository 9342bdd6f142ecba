/*
 * Stand-in for the live course's page socket (socket.liveschool.example:8282, which the hosts file sends to
 * 127.0.0.1:8282), as school/activity/LiveNewActivity speaks it: JSON objects written back to back on a raw
 * TCP socket. It sends each new connection {"type":"login","client_id":ID}; the client answers with its room,
 * {"static":2,"Room_id":ROOM,"clientId":ID}, sends {"static":0} every 2 s, and the teacher's screen sends
 * {"static":1,"page":N,"clientId":ID} when its page turns, which goes to the room's other clients as
 * {"type":"seed","page":N}. A plain relay with no business logic.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveSocketServer {

    private static LiveSocketServer instance;

    private final ServerSocket server;
    /** The room of every open connection that answered its login. */
    private final Map<Socket, String> rooms = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private LiveSocketServer() throws IOException {
        server = new ServerSocket();
        server.bind(new InetSocketAddress("127.0.0.1", 8282));
    }

    /** The running server (started on the first call, with the backend stand-in). */
    public static synchronized LiveSocketServer get() {
        if (instance == null) {
            try {
                instance = new LiveSocketServer();
            } catch (IOException e) {
                throw new IllegalStateException("live socket stand-in did not start", e);
            }
            daemon(instance::accept);
        }
        return instance;
    }

    /** The room of every client now in one (a room shows once per client). */
    public List<String> rooms() {
        return new ArrayList<>(rooms.values());
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "live socket stand-in");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = server.accept();
                daemon(() -> serve(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            send(client, "{\"type\":\"login\",\"client_id\":\"" + ids.incrementAndGet() + "\"}");
            Reader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            for (String message; (message = next(in)) != null; ) {
                JSONObject json = new JSONObject(message);
                switch (json.optInt("static", -1)) {
                    case 2:
                        rooms.put(client, json.getString("Room_id"));
                        break;
                    case 1:
                        relay(client, json.getInt("page"));
                        break;
                    default:
                        // the heartbeat
                        break;
                }
            }
        } catch (IOException | JSONException e) {
            // the client went, or wrote what no client of the app writes
        } finally {
            rooms.remove(client);
            try {
                client.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** Sends the page to the other clients of the sender's room. */
    private void relay(Socket from, int page) {
        String room = rooms.get(from);
        for (Map.Entry<Socket, String> e : rooms.entrySet()) {
            if (e.getKey() != from && e.getValue().equals(room)) {
                try {
                    send(e.getKey(), "{\"type\":\"seed\",\"page\":" + page + "}");
                } catch (IOException ex) {
                    // that client went; its own thread lets it go
                }
            }
        }
    }

    /** One message in one write, so that the client reads it whole. */
    private static void send(Socket client, String message) throws IOException {
        OutputStream out = client.getOutputStream();
        synchronized (client) {
            out.write(message.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** The next JSON object of the stream (the client writes them with nothing between), or null at its end. */
    private static String next(Reader in) throws IOException {
        StringBuilder b = new StringBuilder();
        int depth = 0;
        boolean string = false;
        boolean escape = false;
        for (int c; (c = in.read()) >= 0; ) {
            if (depth == 0 && c != '{') {
                continue;
            }
            b.append((char) c);
            if (string) {
                if (escape) {
                    escape = false;
                } else if (c == '\\') {
                    escape = true;
                } else if (c == '"') {
                    string = false;
                }
            } else if (c == '"') {
                string = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return b.toString();
            }
        }
        return null;
    }
}
