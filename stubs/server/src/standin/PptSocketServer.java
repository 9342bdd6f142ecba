package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the live rooms' PPT web socket (the setting room.ppt.socket points the app at it,
 * ws://127.0.0.1:9501/ROOM). It keeps the connections by room and sends what a test hands it;
 * it holds no business logic.
 */
public class PptSocketServer extends WebSocketServer {

    private static PptSocketServer instance;

    /** The room of every open connection (the path of its address, without the slash). */
    private final List<String> rooms = Collections.synchronizedList(new ArrayList<String>());

    private PptSocketServer() {
        super(new InetSocketAddress("127.0.0.1", 9501), Collections.<Draft>singletonList(new Draft_10()));
    }

    /** The running server (started on the first call). */
    public static synchronized PptSocketServer get() {
        if (instance == null) {
            instance = new PptSocketServer();
            instance.start();
        }
        return instance;
    }

    /** Rooms that have an open connection now. */
    public List<String> rooms() {
        synchronized (rooms) {
            return new ArrayList<>(rooms);
        }
    }

    /** Sends the text to every connection of the room. */
    public void send(String room, String text) {
        for (WebSocket ws : connections()) {
            if (room.equals(room(ws))) {
                ws.send(text);
            }
        }
    }

    private static String room(WebSocket ws) {
        String d = ws.getResourceDescriptor();
        return d == null ? "" : d.replaceFirst("^/", "");
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        rooms.add(room(conn));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        rooms.remove(room(conn));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
