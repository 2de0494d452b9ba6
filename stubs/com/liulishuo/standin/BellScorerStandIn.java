// Stands in for the bell's online scorer (center's BellScorerProcessor socket at LingoConstantPool.getBellScoreUrl(), the setting scorer): takes a take's meta (BellAudioMeta's JSON), its audio until "EOS" and answers its score, computed from the audio it was sent.
package com.liulishuo.standin;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One take: the meta (a text frame: request_id, activity_type, bellkp_res with the spoken text and the
 * activity id, audio_format), the audio (binary frames), then the text "EOS"; the answer is one text frame
 * {request_id, type "success", general_score}, the score as ChatScorerStandIn's (0 for a take without audio).
 * The word quiz (start-data's lessons' activities) reads no report of the take, so the answer has no data.
 */
final class BellScorerStandIn extends SocketStandIn.Peer {
    private Map<?, ?> meta;
    private int chunks;

    @Override
    void text(String message) {
        if (!"EOS".equals(message)) {
            meta = (Map<?, ?>) new StandInServer.Json(message).value();
            chunks = 0;
            Map<?, ?> kp = (Map<?, ?>) meta.get("bellkp_res");
            System.out.println("stand-in: bell scorer take " + meta.get("request_id") + " of activity " + kp.get("activity_id")
                    + " (type " + meta.get("activity_type") + "): \"" + kp.get("spoken_text") + "\"");
            return;
        }
        if (meta == null) {
            socket.close(1008, "no meta before EOS");
            return;
        }
        int score = ChatScorerStandIn.score(chunks);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("request_id", meta.get("request_id"));
        answer.put("type", "success");
        answer.put("general_score", score);
        System.out.println("stand-in: bell scorer " + chunks + " chunks -> " + score);
        if (socket.isOpen()) socket.send(StandInServer.write(answer));
    }

    @Override
    void binary(ByteBuffer message) {
        chunks++;
    }
}
