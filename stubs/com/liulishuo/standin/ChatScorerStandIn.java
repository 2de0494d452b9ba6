// Stands in for the conversation's online scorer (the app's ChatOnlineScorerProcessor socket, the setting scorer): takes a take's request and audio until "EOS" and answers its score, computed from the audio it was sent.
package com.liulishuo.standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One take: the request (JSON text), the audio chunks (binary), then "EOS"; the answer is one binary JSON
 * {score, url, fluencyScore, integrityScore, pronunciationScore}: 0 for a take without audio, else 50 and one
 * more for each two chunks of audio, up to 100.
 */
final class ChatScorerStandIn extends SocketStandIn.Peer {
    private int chunks;

    /** A take's score from the chunks of audio it was sent: 0 without audio, else 50 and one more for each two chunks, up to 100. */
    static int score(int chunks) {
        return chunks == 0 ? 0 : Math.min(100, 50 + chunks / 2);
    }

    @Override
    void binary(ByteBuffer message) {
        if (!"EOS".equals(StandardCharsets.UTF_8.decode(message.duplicate()).toString())) {
            chunks++;
            return;
        }
        int score = score(chunks);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("score", score);
        answer.put("url", "");
        answer.put("fluencyScore", score);
        answer.put("integrityScore", score);
        answer.put("pronunciationScore", score);
        System.out.println("stand-in: scorer " + chunks + " chunks -> " + score);
        if (socket.isOpen()) socket.send(StandInServer.write(answer).getBytes(StandardCharsets.UTF_8));
    }
}
