// Stands in for the conversation's chat server (the app's JSON frames over ChatSocket, the setting apollo): authorizes the user by the token of the socket's address, matches them with the partner of <data>/sockets/conversation.json, hands on its scenario's lines (<data>/GET/nico/conversation/scenario/<id>.json), records the partner's lines after each of the user's, and ends the chat once the user has said each of theirs.
package com.liulishuo.standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The chat as the app's ChatThread and ChatFragment wait for it: on connect a MATCH (partner, scenario, the user's
 * role, a session); each frame of the app is acknowledged; on the app's CLIENT_READY status, the scenario's lines
 * (SCENARIO, by position and role) and the partner's recordings (RECORD) up to the user's first line; on each
 * RECORD of the user, the partner's recordings of the lines after it, and once every line of the user's role has
 * a recording, the ORDER that closes the chat as completed (reason 100).
 */
final class ChatStandIn extends SocketStandIn.Peer {
    private static final int ACK = 1, MATCH = 2, STATUS_SYNC = 3, ORDER = 4, SCENARIO = 5, RECORD = 6;
    private static final int CLIENT_READY = 1, CLOSE_CONNECTION = 1, COMPLETED = 100;

    private final SocketStandIn server;
    private final Map<?, ?> data;
    private final String token;
    /** The scenario's lines by position. */
    private final TreeMap<Integer, Map<?, ?>> lines = new TreeMap<>();
    private final List<Integer> said = new ArrayList<>();
    private String userId = "";
    private int commandId;

    ChatStandIn(SocketStandIn server, String path) {
        this.server = server;
        this.data = server.read("conversation");
        String t = "";
        for (String pair : path.contains("?") ? path.substring(path.indexOf('?') + 1).split("&") : new String[0]) {
            if (pair.startsWith("token=")) t = pair.substring(6);
        }
        this.token = t;
        Map<?, ?> scenario = server.readData("GET/nico/conversation/scenario/" + data.get("scenarioId") + ".json");
        // The chat counts its lines from 0, in the scenario's order.
        TreeMap<Integer, Map<?, ?>> byPosition = new TreeMap<>();
        for (Object line : (List<?>) scenario.get("contents")) {
            byPosition.put(number(((Map<?, ?>) line).get("position")), (Map<?, ?>) line);
        }
        for (Map<?, ?> line : byPosition.values()) lines.put(lines.size(), line);
    }

    @Override
    void opened() {
        if (token.isEmpty()) {
            socket.close(1008, "unauthorized");
            return;
        }
        Map<String, Object> match = new LinkedHashMap<>();
        match.put("peerId", String.valueOf(((Map<?, ?>) data.get("partner")).get("peerId")));
        match.put("scenarioId", String.valueOf(data.get("scenarioId")));
        match.put("role", role());
        match.put("sessionId", "session-" + Math.abs(token.hashCode()));
        match.put("matchId", UUID.randomUUID().toString());
        match.put("matchType", 1);
        match.put("matchLogic", 1);
        match.put("scriptLogic", 1);
        send(MATCH, match);
    }

    @Override
    void text(String message) {
        try {
            Map<?, ?> frame = (Map<?, ?>) new StandInServer.Json(message).value();
            int type = number(frame.get("bizType"));
            Map<?, ?> body = (Map<?, ?>) frame.get("bizData");
            System.out.println("stand-in: chat <- " + type);
            if (type == ACK) return;
            Map<String, Object> ack = new LinkedHashMap<>();
            ack.put("ackId", String.valueOf(frame.get("bizId")));
            send(ACK, ack);
            if (type == STATUS_SYNC && number(body.get("code")) == CLIENT_READY) {
                userId = String.valueOf(body.get("senderId"));
                for (Map.Entry<Integer, Map<?, ?>> entry : lines.entrySet()) {
                    Map<?, ?> line = entry.getValue();
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("position", entry.getKey());
                    item.put("role", number(line.get("role")));
                    // The app tells its own lines from the partner's by the role.
                    item.put("chatType", 0);
                    item.put("originalContent", String.valueOf(line.get("originalContent")));
                    item.put("translateContent", line.get("translateContent") == null ? "" : String.valueOf(line.get("translateContent")));
                    item.put("id", number(line.get("id")));
                    item.put("isGuide", Boolean.TRUE.equals(line.get("isGuide")));
                    send(SCENARIO, item);
                }
                partnerSays(lines.firstKey());
            } else if (type == RECORD) {
                int position = number(body.get("position"));
                if (!said.contains(position)) said.add(position);
                partnerSays(position + 1);
                boolean all = true;
                for (Map.Entry<Integer, Map<?, ?>> line : lines.entrySet()) {
                    if (number(line.getValue().get("role")) == role() && !said.contains(line.getKey())) all = false;
                }
                if (all) {
                    Map<String, Object> order = new LinkedHashMap<>();
                    order.put("code", CLOSE_CONNECTION);
                    order.put("reason", COMPLETED);
                    send(ORDER, order);
                }
            }
        } catch (RuntimeException e) {
            System.out.println("stand-in: chat " + e);
        }
    }

    @Override
    void binary(ByteBuffer message) {
        text(StandardCharsets.UTF_8.decode(message).toString());
    }

    /** The partner's recordings of its lines from [from] on, up to the user's next line. */
    private void partnerSays(int from) {
        for (Map.Entry<Integer, Map<?, ?>> entry : lines.tailMap(from).entrySet()) {
            Map<?, ?> line = entry.getValue();
            if (number(line.get("role")) == role()) return;
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("senderId", String.valueOf(((Map<?, ?>) data.get("partner")).get("peerId")));
            record.put("receiverId", userId);
            record.put("position", entry.getKey());
            record.put("audioUrl", server.http(String.valueOf(data.get("partnerAudio"))));
            record.put("audioDuration", number(data.get("partnerAudioSec")));
            send(RECORD, record);
        }
    }

    /** The user's role in the scenario. */
    private int role() {
        return number(data.get("role"));
    }

    private static int number(Object o) {
        return o == null ? 0 : Integer.parseInt(String.valueOf(o));
    }

    /** A frame: {bizId, bizType, sentAt, commandId, bizData}, as the app's ChatMsgModel; binary, as the app reads it. */
    private void send(int type, Map<String, Object> body) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("bizId", UUID.randomUUID().toString());
        frame.put("bizType", type);
        frame.put("sentAt", System.currentTimeMillis());
        frame.put("commandId", commandId++);
        frame.put("bizData", body);
        System.out.println("stand-in: chat -> " + type);
        if (socket.isOpen()) socket.send(StandInServer.write(frame).getBytes(StandardCharsets.UTF_8));
    }
}
