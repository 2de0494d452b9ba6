// Stands in for the app's game and chat socket servers, beside the stand-in server (StandInServer starts and stops it): one websocket port whose path picks the endpoint (/c2c the partner game, /apollo the conversation's chat, /scorer its online scorer and the bell's, /live/<id>/chat the live room's chat), each a plain stand-in in its own file answering from <data>/sockets/.
package com.liulishuo.standin;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/** A websocket server on 127.0.0.1 that hands each connection to the endpoint its path names. */
final class SocketStandIn extends WebSocketServer {
    /** One connection's end of an endpoint. */
    abstract static class Peer {
        WebSocket socket;
        void opened() {}
        void text(String message) {}
        void binary(ByteBuffer message) {}
        void closed() {}
    }

    private final Path data;
    private final int httpPort;
    private final CountDownLatch started = new CountDownLatch(1);

    SocketStandIn(Path data, int port, int httpPort) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.data = data;
        this.httpPort = httpPort;
        setReuseAddr(true);
        // Pings every 10 s: the chat's heartbeat counts the server's pings each 18 s.
        setConnectionLostTimeout(10);
    }

    void begin() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The server goes away: its connections drop without a close, as a stopped server's do. */
    void end() {
        for (WebSocket conn : getConnections()) conn.closeConnection(1006, "stand-in stopped");
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** <data>/sockets/<name>.json, read as JSON. */
    Map<?, ?> read(String name) {
        return readData("sockets/" + name + ".json");
    }

    /** A JSON file of the data folder. */
    Map<?, ?> readData(String path) {
        Path file = data.resolve(path);
        try {
            return (Map<?, ?>) new StandInServer.Json(new String(Files.readAllBytes(file), "UTF-8")).value();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in sockets: no " + file, e);
        }
    }

    /** A path on the stand-in server ("/cc/...") as the app fetches it. */
    String http(String path) {
        return path.startsWith("/") ? "http://127.0.0.1:" + httpPort + path : path;
    }

    /**
     * A Wire message of [type] from JSON named by its fields (as the .proto names them): numbers, strings,
     * booleans, enum constants by name, lists and nested messages; strings that start with "/" are paths on the
     * stand-in server.
     */
    Object wire(java.lang.reflect.Type type, Object json) throws ReflectiveOperationException {
        if (json == null) return null;
        if (type instanceof java.lang.reflect.ParameterizedType) {
            java.util.List<Object> out = new java.util.ArrayList<>();
            for (Object e : (java.util.List<?>) json) out.add(wire(((java.lang.reflect.ParameterizedType) type).getActualTypeArguments()[0], e));
            return out;
        }
        Class<?> c = (Class<?>) type;
        String text = String.valueOf(json);
        if (c == String.class) return http(text);
        if (c == Long.class) return Long.valueOf(text);
        if (c == Integer.class) return Integer.valueOf(text);
        if (c == Float.class) return Float.valueOf(text);
        if (c == Double.class) return Double.valueOf(text);
        if (c == Boolean.class) return Boolean.valueOf(text);
        if (c.isEnum()) return Enum.valueOf(c.asSubclass(Enum.class), text);
        Class<?> builderType = Class.forName(c.getName() + "$Builder");
        Object builder = builderType.getConstructor().newInstance();
        for (Map.Entry<?, ?> field : ((Map<?, ?>) json).entrySet()) {
            java.lang.reflect.Field f = c.getField(String.valueOf(field.getKey()));
            builderType.getMethod(f.getName(), f.getType()).invoke(builder, wire(f.getGenericType(), field.getValue()));
        }
        return builderType.getMethod("build").invoke(builder);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = conn.getResourceDescriptor();
        System.out.println("stand-in: socket " + path.replaceAll("token=[^&]*", "token=..."));
        Peer peer = path.startsWith("/c2c") ? new C2CGameStandIn(this)
                : path.startsWith("/apollo") ? new ChatStandIn(this, path)
                // The scorer takes the user whose id and session key its headers carry.
                : path.startsWith("/scorer") && handshake.hasFieldValue("X-User-Id") && !handshake.getFieldValue("X-Token").isEmpty() ? new ChatScorerStandIn()
                // The bell's scorer, on the same setting, sends no user: its take's meta comes as the first text frame.
                : path.startsWith("/scorer") ? new BellScorerStandIn()
                : path.matches("/live/[^/]+/chat.*") ? new LiveChatStandIn(this)
                : null;
        if (peer == null) {
            conn.close(1008, "no such endpoint");
            return;
        }
        peer.socket = conn;
        conn.setAttachment(peer);
        peer.opened();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Peer peer = conn.getAttachment();
        if (peer != null) peer.closed();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Peer peer = conn.getAttachment();
        if (peer != null) peer.text(message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
        Peer peer = conn.getAttachment();
        if (peer != null) peer.binary(message);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("stand-in: socket error " + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
