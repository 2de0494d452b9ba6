// Stands in for the live room's chat server (the app's LiveStreamingEvent messages over LiveChatWebSocket, the room's extra.wsUrl): authorizes the user, sends the room's messages of <data>/sockets/live.json and echoes each message the user sends, as the user of that file.
package com.liulishuo.standin;

import com.liulishuo.overlord.live.data.proto.LSEventAction;
import com.liulishuo.overlord.live.data.proto.LSEventResult;
import com.liulishuo.overlord.live.data.proto.LSEventType;
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

/** The room's chat: AUTHORIZATION → its result and the room's messages; each user MESSAGE → the same message, shown as the room's. */
final class LiveChatStandIn extends SocketStandIn.Peer {
    private final SocketStandIn server;
    private final Map<?, ?> data;
    private long nextId = 1;

    LiveChatStandIn(SocketStandIn server) {
        this.server = server;
        this.data = server.read("live");
    }

    @Override
    void binary(ByteBuffer message) {
        try {
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            LiveStreamingEvent event = LiveStreamingEvent.ADAPTER.decode(bytes);
            System.out.println("stand-in: live chat <- " + event.event_type);
            if (event.event_type == LSEventType.Enum.AUTHORIZATION) {
                String token = event.authorization != null ? event.authorization.token : null;
                boolean known = token != null && !token.isEmpty();
                send(new LiveStreamingEvent.Builder().event_type(LSEventType.Enum.AUTHORIZATION).event_action(LSEventAction.Enum.END)
                        .event_result(known ? LSEventResult.Enum.SUCCESS : LSEventResult.Enum.FAIL));
                if (!known) return;
                for (Object m : (List<?>) data.get("messages")) {
                    Map<?, ?> line = (Map<?, ?>) m;
                    say((LiveStreamingEvent.Message.User) server.wire(LiveStreamingEvent.Message.User.class, line.get("user")),
                            String.valueOf(line.get("content")));
                }
            } else if (event.event_type == LSEventType.Enum.MESSAGE && event.message != null) {
                say((LiveStreamingEvent.Message.User) server.wire(LiveStreamingEvent.Message.User.class, data.get("user")), event.message.content);
            }
        } catch (Exception e) {
            System.out.println("stand-in: live chat " + e);
        }
    }

    private void say(LiveStreamingEvent.Message.User user, String content) {
        send(new LiveStreamingEvent.Builder().event_type(LSEventType.Enum.MESSAGE).event_action(LSEventAction.Enum.END)
                .event_result(LSEventResult.Enum.SUCCESS)
                .message(new LiveStreamingEvent.Message.Builder().id(nextId++).user(user).content(content)
                        .content_type(LiveStreamingEvent.Message.ContentType.TEXT).created_at_sec(System.currentTimeMillis() / 1000).build()));
    }

    private void send(LiveStreamingEvent.Builder event) {
        if (socket.isOpen()) socket.send(LiveStreamingEvent.ADAPTER.encode(event.build()));
    }
}
