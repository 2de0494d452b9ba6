// Stands in for the partner game's server (the app's C2CEvent messages over the game socket, config gameWsUrl): authorizes the user, matches them with the one partner of <data>/sockets/c2c.json, hands on its session, runs the warm-up, reading and game, plays the partner's turns and reports from the user's answer.
package com.liulishuo.standin;

import com.liulishuo.lingodarwin.exercise.base.data.proto.Activity;
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CActivityReport;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceAnswer;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceReport;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoose;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventAction;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventResult;
import com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventType;
import com.liulishuo.lingodarwin.exercise.base.data.proto.UserC2CReport;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The game as the app's C2CExerciseViewModel waits for it: AUTHORIZATION → MATCH (the partner) → LOAD (the
 * session) → on the user's LOAD end, WARM_UP → READ_ONLY → GAME round 1, each after the one before's time; the
 * partner speaks at the game's start and after each recording of the user; the user's ANSWER gets its verdict
 * (against the choice's checked answers), the partner's answer, and the GAME end with the report of both.
 */
final class C2CGameStandIn extends SocketStandIn.Peer {
    private final SocketStandIn server;
    private final Map<?, ?> data;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in c2c");
        t.setDaemon(true);
        return t;
    });
    private Long userId;
    private C2CEvent.PlayerInfo partner;
    private C2CEvent.Session session;
    private long gameStart;

    C2CGameStandIn(SocketStandIn server) {
        this.server = server;
        this.data = server.read("c2c");
    }

    @Override
    void binary(ByteBuffer message) {
        try {
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            C2CEvent event = C2CEvent.ADAPTER.decode(bytes);
            System.out.println("stand-in: c2c <- " + event.event_type + " " + event.event_action);
            answer(event);
        } catch (Exception e) {
            System.out.println("stand-in: c2c " + e);
        }
    }

    @Override
    void closed() {
        clock.shutdownNow();
    }

    private void answer(C2CEvent event) throws ReflectiveOperationException {
        switch (event.event_type) {
            case AUTHORIZATION: {
                String token = event.authorization != null ? event.authorization.token : null;
                boolean known = token != null && !token.isEmpty();
                // The user's id on this server: one per token.
                if (known) userId = (long) (token.hashCode() & 0x7fffffff) + 1;
                send(event(C2CEventType.Enum.AUTHORIZATION, C2CEventAction.Enum.END)
                        .event_result(known ? C2CEventResult.Enum.SUCCESS : C2CEventResult.Enum.FAIL).user_id(userId));
                break;
            }
            case MATCH:
                partner = (C2CEvent.PlayerInfo) server.wire(C2CEvent.PlayerInfo.class, data.get("partner"));
                session = (C2CEvent.Session) server.wire(C2CEvent.Session.class, data.get("session"));
                send(event(C2CEventType.Enum.MATCH, C2CEventAction.Enum.END).event_result(C2CEventResult.Enum.SUCCESS)
                        .match_result(new C2CEvent.MatchResult(partner)));
                send(event(C2CEventType.Enum.LOAD, C2CEventAction.Enum.BEGIN).content(new C2CEvent.Content(session)));
                break;
            case LOAD:
                if (event.event_result != C2CEventResult.Enum.SUCCESS) break;
                int warmUp = seconds("warmUpSec"), read = seconds("readSec");
                send(event(C2CEventType.Enum.WARM_UP, C2CEventAction.Enum.BEGIN)
                        .warm_up(new C2CEvent.WarmUp(warmUp, activity(ActivityType.Enum.C2C_WARM_UP).id)));
                later(warmUp, () -> send(event(C2CEventType.Enum.READ_ONLY, C2CEventAction.Enum.BEGIN)
                        .read_only(new C2CEvent.ReadOnly(read, activity(ActivityType.Enum.C2C_CHOOSE).id))));
                later(warmUp + read, () -> {
                    gameStart = System.currentTimeMillis();
                    send(event(C2CEventType.Enum.GAME, C2CEventAction.Enum.BEGIN).game(new C2CEvent.Game.Builder()
                            .round(1).game_id(session.session_id).activity_id(activity(ActivityType.Enum.C2C_CHOOSE).id)
                            .timeout_in_sec(seconds("gameSec")).build()));
                    partnerSpeaks();
                });
                break;
            case MESSAGE:
                if (event.event_action == C2CEventAction.Enum.END) later(1, this::partnerSpeaks);
                break;
            case ANSWER:
                if (event.answer != null) answered(event.answer);
                break;
            case EXIT:
                send(event(C2CEventType.Enum.EXIT, C2CEventAction.Enum.END).user_id(userId));
                socket.close();
                break;
            default:
        }
    }

    /** The partner records a line: its begin, then the recording that <data>'s partnerAudio names. */
    private void partnerSpeaks() {
        send(event(C2CEventType.Enum.MESSAGE, C2CEventAction.Enum.BEGIN).user_id(partner.user_id).receiver_id(userId)
                .message(new C2CEvent.Message.Builder().receiver_id(userId).build()));
        send(event(C2CEventType.Enum.MESSAGE, C2CEventAction.Enum.END).user_id(partner.user_id).receiver_id(userId)
                .message(new C2CEvent.Message.Builder().receiver_id(userId).request_timestamp_usec(System.currentTimeMillis() * 1000)
                        .audio_url(server.http(String.valueOf(data.get("partnerAudio")))).duration_in_sec(seconds("partnerAudioSec")).build()));
    }

    private void answered(C2CEvent.Answer answer) {
        Activity activity = activity(ActivityType.Enum.C2C_CHOOSE);
        C2CChoose choose = activity.content.darwin_comprehension.c2c_choose;
        List<String> right = new ArrayList<>();
        for (C2CChoose.Answer a : choose.answers) if (Boolean.TRUE.equals(a.checked)) right.add(a.text);
        List<String> given = answer.c2c_choice_answer != null ? answer.c2c_choice_answer.answers : Collections.<String>emptyList();
        boolean correct = new HashSet<>(given).equals(new HashSet<>(right));
        send(event(C2CEventType.Enum.ANSWER, C2CEventAction.Enum.END).user_id(userId)
                .answer_result(new C2CEvent.AnswerResult(userId, activity.id, correct)));
        // The partner answers the question it was told of: the checked answers.
        send(event(C2CEventType.Enum.ANSWER, C2CEventAction.Enum.BEGIN).user_id(partner.user_id)
                .answer(new C2CEvent.Answer.Builder().activity_id(activity.id).c2c_choice_answer(new C2CChoiceAnswer(true, right)).build()));
        send(event(C2CEventType.Enum.ANSWER, C2CEventAction.Enum.END).user_id(partner.user_id)
                .answer_result(new C2CEvent.AnswerResult(partner.user_id, activity.id, true)));
        C2CChoiceReport.Builder report = new C2CChoiceReport.Builder().question(choose.stem_text).correct_answers(right);
        int duration = (int) ((System.currentTimeMillis() - gameStart) / 1000);
        later(1, () -> send(event(C2CEventType.Enum.GAME, C2CEventAction.Enum.END).report(new C2CEvent.Report.Builder()
                .reason(correct ? C2CEvent.Report.GameOverReason.SUCCESS : C2CEvent.Report.GameOverReason.FAILED)
                .conversation_duration_in_sec(duration)
                .user_report(new UserC2CReport(userId, correct, Collections.singletonList(new C2CActivityReport(activity.id, report.answers(given).build()))))
                .peer_report(new UserC2CReport(partner.user_id, true, Collections.singletonList(new C2CActivityReport(activity.id, report.answers(right).build()))))
                .build())));
    }

    private Activity activity(ActivityType.Enum type) {
        for (Activity a : session.activities) if (a.type == type) return a;
        throw new IllegalStateException("stand-in: the c2c session has no " + type);
    }

    private int seconds(String name) {
        return Integer.parseInt(String.valueOf(data.get(name)));
    }

    private static C2CEvent.Builder event(C2CEventType.Enum type, C2CEventAction.Enum action) {
        return new C2CEvent.Builder().event_type(type).event_action(action);
    }

    private void send(C2CEvent.Builder event) {
        C2CEvent built = event.build();
        System.out.println("stand-in: c2c -> " + built.event_type + " " + built.event_action);
        if (socket.isOpen()) socket.send(C2CEvent.ADAPTER.encode(built));
    }

    private void later(int seconds, Runnable step) {
        clock.schedule(() -> {
            try {
                step.run();
            } catch (RuntimeException e) {
                System.out.println("stand-in: c2c " + e);
            }
        }, seconds, TimeUnit.SECONDS);
    }
}
