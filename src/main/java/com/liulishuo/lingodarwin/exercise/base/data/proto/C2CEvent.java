/*
 * Reads and writes an event message in the protobuf wire format through the Wire library, together
 * with the nested message types and the one enum that the event carries. Each message type works
 * the same way: a Builder collects values, build() hands them and any unknown-field bytes to the
 * constructor, newBuilder() copies a message back into a Builder, and a private ProtoAdapter
 * encodes, sizes, decodes and redacts it. Decoding walks the tags in a ProtoReader and feeds each
 * value to a Builder. Bytes that cannot be mapped are kept as unknown fields, so a later encode
 * writes them back. On C2CEvent the eleven fields from authorization to report form a group in
 * which at most one may be set: the constructor checks this and the Builder setters keep it.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * Immutable event envelope. It holds three enum header fields, two UINT64 ids, an optional error
 * and at most one payload message. Every field is final and is null when its tag was absent from
 * the input or was never set on the Builder. Nothing here fills in defaults. Instances are
 * therefore plain value objects whose identity comes from equals and hashCode below.
 */
public final class C2CEvent extends AndroidMessage<C2CEvent, C2CEvent.Builder> {
    /**
     * Single shared adapter for the type. The constructor hands it to the AndroidMessage base,
     * CREATOR wraps it, and the adapters of enclosing messages reach this type through it. It is
     * declared above CREATOR because static initialisers run in textual order, and newCreator must
     * receive a non-null adapter.
     */
    public static final ProtoAdapter<C2CEvent> ADAPTER = new C2CEventAdapter();

    /**
     * Lets Android put an event into a Parcel by way of its protobuf bytes and decode it on the
     * other side through ADAPTER. A parcelled event therefore follows the same tag rules, and
     * keeps the same unknown fields, as one sent over the network.
     */
    public static final Parcelable.Creator<C2CEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants in this class are published for callers only. No constructor, Builder
     * or adapter here applies them. An event decoded without tag 1 has event_type null, not
     * UNKNOWN, so a reader that wants UNKNOWN must substitute this constant itself.
     */
    public static final C2CEventType.Enum DEFAULT_EVENT_TYPE = C2CEventType.Enum.UNKNOWN;

    public static final C2CEventAction.Enum DEFAULT_EVENT_ACTION = C2CEventAction.Enum.UNKNOWN;

    public static final C2CEventResult.Enum DEFAULT_EVENT_RESULT = C2CEventResult.Enum.UNKNOWN;

    /**
     * Zero default for the user id. DEFAULT_RECEIVER_ID on the next line points at this same Long
     * object, so the two defaults are equal and also identical references.
     */
    public static final Long DEFAULT_USER_ID = 0L;

    public static final Long DEFAULT_RECEIVER_ID = DEFAULT_USER_ID;

    /**
     * 事件类型
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventType$Enum#ADAPTER",
            tag = 1
    )
    public final C2CEventType.Enum event_type;

    /**
     * 事件动作
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventAction$Enum#ADAPTER",
            tag = 2
    )
    public final C2CEventAction.Enum event_action;

    /**
     * 事件结果
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEventResult$Enum#ADAPTER",
            tag = 3
    )
    public final C2CEventResult.Enum event_result;

    /**
     * 用户 ID
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 4
    )
    public final Long user_id;

    /**
     * 接收方 ID
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 16
    )
    public final Long receiver_id;

    /**
     * Lies outside the payload group, so an event can carry an error together with any one
     * payload. Tag 17 needs a two-byte key on the wire (17 << 3 | 2 = 138, above the single-byte
     * limit of 127), whereas tags 1 to 15 fit in one byte. The simple name Error resolves to the
     * message type of this package, as the adapter string shows, because same-package types shadow
     * the implicitly imported java.lang ones.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Error#ADAPTER",
            tag = 17
    )
    public final Error error;

    /**
     * First member of the payload group, which spans tags 5 to 15. In any constructed event at
     * most one of these eleven fields is non-null.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Authorization#ADAPTER",
            tag = 5
    )
    public final Authorization authorization;

    /**
     * Payload at tag 6. If a buffer holds tag 5 and then tag 6, decoding keeps only this field,
     * because the Builder setter used by readFrom nulls authorization.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Match#ADAPTER",
            tag = 6
    )
    public final Match match;

    /**
     * Payload at tag 7. It nests a single PlayerInfo.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$MatchResult#ADAPTER",
            tag = 7
    )
    public final MatchResult match_result;

    /**
     * Payload at tag 8. Through Session it is the only payload whose contents include a repeated
     * field.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Content#ADAPTER",
            tag = 8
    )
    public final Content content;

    /**
     * WarmUp and ReadOnly declare the same two fields with the same tags. On the wire only the
     * enclosing tag, 9 versus 10, tells them apart.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$WarmUp#ADAPTER",
            tag = 9
    )
    public final WarmUp warm_up;

    /**
     * Payload at tag 10. Its layout is identical to warm_up's, so moving a value between the two
     * types changes only which enclosing tag is written.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$ReadOnly#ADAPTER",
            tag = 10
    )
    public final ReadOnly read_only;

    /**
     * Payload at tag 11. It carries the ids and counters of a single game.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Game#ADAPTER",
            tag = 11
    )
    public final Game game;

    /**
     * The nested class named Message hides com.squareup.wire.Message everywhere inside C2CEvent.
     * That is why each Builder below spells out the library base class by its full name.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Message#ADAPTER",
            tag = 12
    )
    public final Message message;

    /**
     * Payload at tag 13. It nests an activity id and a C2CChoiceAnswer.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Answer#ADAPTER",
            tag = 13
    )
    public final Answer answer;

    /**
     * Payload at tag 14. It holds a user id, an activity id and a boolean.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$AnswerResult#ADAPTER",
            tag = 14
    )
    public final AnswerResult answer_result;

    /**
     * Payload at tag 15, the last member of the group. It is the only payload here with its own
     * nested enum.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Report#ADAPTER",
            tag = 15
    )
    public final Report report;

    /**
     * Convenience constructor for building by hand. It passes ByteString.EMPTY for the unknown
     * fields, and it still goes through the payload check in the full constructor.
     */
    public C2CEvent(C2CEventType.Enum event_type, C2CEventAction.Enum event_action, C2CEventResult.Enum event_result, Long user_id, Long receiver_id, Error error, Authorization authorization, Match match, MatchResult match_result, Content content, WarmUp warm_up, ReadOnly read_only, Game game, Message message, Answer answer, AnswerResult answer_result, Report report) {
        this(event_type, event_action, event_result, user_id, receiver_id, error, authorization, match, match_result, content, warm_up, read_only, game, message, answer, answer_result, report, ByteString.EMPTY);
    }

    /**
     * Full constructor used by build() and by the short constructor. Arguments are stored as
     * given, so null means absent.
     */
    public C2CEvent(C2CEventType.Enum event_type, C2CEventAction.Enum event_action, C2CEventResult.Enum event_result, Long user_id, Long receiver_id, Error error, Authorization authorization, Match match, MatchResult match_result, Content content, WarmUp warm_up, ReadOnly read_only, Game game, Message message, Answer answer, AnswerResult answer_result, Report report, ByteString unknownFields) {
        // The super call must come before the check below, as Java requires. It stores the adapter
        // and the unknown bytes that equals, hashCode and encoding read later.
        super(ADAPTER, unknownFields);
        // Counts the non-null payload arguments; the header fields, ids and error are not counted.
        // Passing both match and game counts 2 and throws IllegalArgumentException. Passing none
        // counts 0 and is accepted, so an event with only headers is valid.
        if (Internal.countNonNull(authorization, match, match_result, content, warm_up, read_only, game, message, answer, answer_result, report) > 1) {
            throw new IllegalArgumentException("at most one of authorization, match, match_result, content, warm_up, read_only, game, message, answer, answer_result, report may be non-null");
        }
        // Plain assignments with no defaulting or copying. The nested values are themselves
        // immutable messages, so the event can share them.
        this.event_type = event_type;
        this.event_action = event_action;
        this.event_result = event_result;
        this.user_id = user_id;
        this.receiver_id = receiver_id;
        this.error = error;
        this.authorization = authorization;
        this.match = match;
        this.match_result = match_result;
        this.content = content;
        this.warm_up = warm_up;
        this.read_only = read_only;
        this.game = game;
        this.message = message;
        this.answer = answer;
        this.answer_result = answer_result;
        this.report = report;
    }

    /**
     * Copies every field into the Builder's public fields directly rather than through its
     * setters. Calling the payload setters here would make each one null the others. The direct
     * copy is sound because the source event already holds at most one payload. Unknown fields are
     * carried over, so rebuilding without changes re-encodes the same bytes.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.event_type = event_type;
        builder.event_action = event_action;
        builder.event_result = event_result;
        builder.user_id = user_id;
        builder.receiver_id = receiver_id;
        builder.error = error;
        builder.authorization = authorization;
        builder.match = match;
        builder.match_result = match_result;
        builder.content = content;
        builder.warm_up = warm_up;
        builder.read_only = read_only;
        builder.game = game;
        builder.message = message;
        builder.answer = answer;
        builder.answer_result = answer_result;
        builder.report = report;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Value equality over the unknown bytes and all seventeen fields, using Internal.equals so
     * that two nulls match. Two events with identical known fields but different unrecognised tags
     * therefore compare unequal.
     */
    @Override
    public boolean equals(Object other) {
        // Identity shortcut. It also makes an event equal to itself without walking the fields.
        if (other == this) return true;
        if (!(other instanceof C2CEvent)) return false;
        C2CEvent o = (C2CEvent) other;
        // The unknown bytes are compared first. Nested payloads are compared through their own
        // equals, which compares recursively.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(event_type, o.event_type)
                && Internal.equals(event_action, o.event_action)
                && Internal.equals(event_result, o.event_result)
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(receiver_id, o.receiver_id)
                && Internal.equals(error, o.error)
                && Internal.equals(authorization, o.authorization)
                && Internal.equals(match, o.match)
                && Internal.equals(match_result, o.match_result)
                && Internal.equals(content, o.content)
                && Internal.equals(warm_up, o.warm_up)
                && Internal.equals(read_only, o.read_only)
                && Internal.equals(game, o.game)
                && Internal.equals(message, o.message)
                && Internal.equals(answer, o.answer)
                && Internal.equals(answer_result, o.answer_result)
                && Internal.equals(report, o.report);
    }

    /**
     * Caches the hash in the inherited hashCode field and treats 0 as not yet computed. A message
     * whose hash really comes out as 0 is recomputed on every call but still returns the same
     * value. The cache stays valid because every field of this class is final.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Starts from the hash of the unknown bytes, then folds each field in declaration
            // order as result * 37 + hash, using 0 for null. With seed s and only user_id = 5 set,
            // the result is s·37^17 + 5·37^13, wrapping on int overflow. Reordering these lines
            // changes the hash values but not equality.
            result = unknownFields().hashCode();
            result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
            result = result * 37 + (event_action != null ? event_action.hashCode() : 0);
            result = result * 37 + (event_result != null ? event_result.hashCode() : 0);
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (receiver_id != null ? receiver_id.hashCode() : 0);
            result = result * 37 + (error != null ? error.hashCode() : 0);
            result = result * 37 + (authorization != null ? authorization.hashCode() : 0);
            result = result * 37 + (match != null ? match.hashCode() : 0);
            result = result * 37 + (match_result != null ? match_result.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (warm_up != null ? warm_up.hashCode() : 0);
            result = result * 37 + (read_only != null ? read_only.hashCode() : 0);
            result = result * 37 + (game != null ? game.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (answer != null ? answer.hashCode() : 0);
            result = result * 37 + (answer_result != null ? answer_result.hashCode() : 0);
            result = result * 37 + (report != null ? report.hashCode() : 0);
            // Stores the result so that later calls take the early return.
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only the non-null fields, each one prefixed with ", ". The final replace swaps the
     * leading two characters for the class name and the opening brace. With only user_id 7 set,
     * the buffer ", user_id=7" becomes "C2CEvent{user_id=7}". With nothing set, replace on the
     * empty buffer clamps its end to 0 and yields "C2CEvent{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (event_type != null) builder.append(", event_type=").append(event_type);
        if (event_action != null) builder.append(", event_action=").append(event_action);
        if (event_result != null) builder.append(", event_result=").append(event_result);
        if (user_id != null) builder.append(", user_id=").append(user_id);
        if (receiver_id != null) builder.append(", receiver_id=").append(receiver_id);
        if (error != null) builder.append(", error=").append(error);
        if (authorization != null) builder.append(", authorization=").append(authorization);
        if (match != null) builder.append(", match=").append(match);
        if (match_result != null) builder.append(", match_result=").append(match_result);
        if (content != null) builder.append(", content=").append(content);
        if (warm_up != null) builder.append(", warm_up=").append(warm_up);
        if (read_only != null) builder.append(", read_only=").append(read_only);
        if (game != null) builder.append(", game=").append(game);
        if (message != null) builder.append(", message=").append(message);
        if (answer != null) builder.append(", answer=").append(answer);
        if (answer_result != null) builder.append(", answer_result=").append(answer_result);
        if (report != null) builder.append(", report=").append(report);
        return builder.replace(0, 2, "C2CEvent{").append('}').toString();
    }

    /**
     * Binds C2CEvent to Wire. The four overrides forward to the public helpers below, which do the
     * actual encoding, sizing, decoding and redacting.
     */
    private static final class C2CEventAdapter extends ProtoAdapter<C2CEvent> {
        /**
         * Called by ProtoAdapter.decode on raw bytes, and by enclosing adapters once they have
         * entered this message's length-delimited range.
         */
        @Override
        public C2CEvent decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, C2CEvent value) throws IOException {
            writeTo(writer, value);
        }

        /**
         * Enclosing adapters use this size to write the length prefix in front of an embedded
         * event, so it must match what encode writes byte for byte.
         */
        @Override
        public int encodedSize(C2CEvent value) {
            return computeSize(value);
        }

        /**
         * Called by ProtoAdapter users that want a copy fit for display. Its rules are in
         * redactFields.
         */
        @Override
        public C2CEvent redact(C2CEvent value) {
            return redactFields(value);
        }

        public C2CEventAdapter() {
            // LENGTH_DELIMITED tells Wire that an embedded event is written as key, length, bytes.
            // The class argument is the Java type this adapter reports.
            super(FieldEncoding.LENGTH_DELIMITED, C2CEvent.class);
        }

        /**
         * Sums each field's tagged size plus the raw unknown bytes; a null field contributes
         * nothing. It must name the same fields and tags as writeTo, or the length prefix written
         * for an embedded event will not match its bytes. For example, user_id 300 alone costs 1
         * key byte (4 << 3 = 32) plus 2 varint bytes, 3 in total. The same value in receiver_id
         * costs 4, because tag 16 needs a two-byte key.
         */
        public int computeSize(C2CEvent value) {
            return C2CEventType.Enum.ADAPTER.encodedSizeWithTag(1, value.event_type) + C2CEventAction.Enum.ADAPTER.encodedSizeWithTag(2, value.event_action) + C2CEventResult.Enum.ADAPTER.encodedSizeWithTag(3, value.event_result) + UINT64.encodedSizeWithTag(4, value.user_id) + UINT64.encodedSizeWithTag(16, value.receiver_id) + Error.ADAPTER.encodedSizeWithTag(17, value.error) + Authorization.ADAPTER.encodedSizeWithTag(5, value.authorization) + Match.ADAPTER.encodedSizeWithTag(6, value.match) + MatchResult.ADAPTER.encodedSizeWithTag(7, value.match_result) + Content.ADAPTER.encodedSizeWithTag(8, value.content) + WarmUp.ADAPTER.encodedSizeWithTag(9, value.warm_up) + ReadOnly.ADAPTER.encodedSizeWithTag(10, value.read_only) + Game.ADAPTER.encodedSizeWithTag(11, value.game) + Message.ADAPTER.encodedSizeWithTag(12, value.message) + Answer.ADAPTER.encodedSizeWithTag(13, value.answer) + AnswerResult.ADAPTER.encodedSizeWithTag(14, value.answer_result) + Report.ADAPTER.encodedSizeWithTag(15, value.report) + value.unknownFields().size();
        }

        /**
         * Writes the fields in declaration order, so tags 16 and 17 come before 5 to 15. readFrom
         * switches on the tag rather than expecting an order, so the order does not matter for
         * decoding here. encodeWithTag writes nothing for a null value, so an absent field leaves
         * no bytes.
         */
        public void writeTo(ProtoWriter writer, C2CEvent value) throws IOException {
            // Enums go out as varints of the number from getValue, not of the constant's ordinal.
            C2CEventType.Enum.ADAPTER.encodeWithTag(writer, 1, value.event_type);
            C2CEventAction.Enum.ADAPTER.encodeWithTag(writer, 2, value.event_action);
            C2CEventResult.Enum.ADAPTER.encodeWithTag(writer, 3, value.event_result);
            // UINT64 writes all 64 bits of the Long as an unsigned varint. A non-negative id below
            // 128 takes one byte after the key, and a negative Long takes ten.
            UINT64.encodeWithTag(writer, 4, value.user_id);
            UINT64.encodeWithTag(writer, 16, value.receiver_id);
            Error.ADAPTER.encodeWithTag(writer, 17, value.error);
            // The payload lines follow one another. Because at most one payload is non-null, at
            // most one of them writes anything.
            Authorization.ADAPTER.encodeWithTag(writer, 5, value.authorization);
            Match.ADAPTER.encodeWithTag(writer, 6, value.match);
            MatchResult.ADAPTER.encodeWithTag(writer, 7, value.match_result);
            Content.ADAPTER.encodeWithTag(writer, 8, value.content);
            WarmUp.ADAPTER.encodeWithTag(writer, 9, value.warm_up);
            ReadOnly.ADAPTER.encodeWithTag(writer, 10, value.read_only);
            Game.ADAPTER.encodeWithTag(writer, 11, value.game);
            Message.ADAPTER.encodeWithTag(writer, 12, value.message);
            Answer.ADAPTER.encodeWithTag(writer, 13, value.answer);
            AnswerResult.ADAPTER.encodeWithTag(writer, 14, value.answer_result);
            Report.ADAPTER.encodeWithTag(writer, 15, value.report);
            // Unknown bytes go last and verbatim. They already include their own keys, so they
            // need no tag.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Decodes one event from the reader's current message. beginMessage returns a token that
         * must be handed back to endMessageAndGetUnknownFields after the loop, and nextTag returns
         * -1 once this message's bytes are used up. A tag seen twice overwrites the earlier value.
         * A second payload tag replaces the first through the Builder's clearing setters, so the
         * last payload in the buffer wins.
         */
        public C2CEvent readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // The loop ends only at the end of this message's range. It does not stop at the end
            // of the whole input, which is what lets nested events decode inside other messages.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        try {
                            // A number with no matching constant makes the enum adapter throw
                            // EnumConstantNotFoundException. That class can be named unqualified
                            // here because this adapter extends ProtoAdapter, which declares it.
                            // The static adapters UINT64, STRING, INT32 and so on are inherited
                            // the same way.
                            builder.event_type(C2CEventType.Enum.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // Keeps the unrecognised number as an unknown varint under the same
                            // tag instead of dropping it. For a number 42 with no constant,
                            // event_type stays null and the unknown field (1, VARINT, 42) is
                            // written back on the next encode.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        try {
                            builder.event_action(C2CEventAction.Enum.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // Same treatment for event_action: an unmapped number stays null here
                            // and survives as an unknown varint under tag 2.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 3:
                        try {
                            builder.event_result(C2CEventResult.Enum.ADAPTER.decode(reader));
                        } catch (EnumConstantNotFoundException e) {
                            // Same treatment for event_result, under tag 3.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 4:
                        // UINT64.decode returns a signed Long, so an id of 2^63 or more reads as a
                        // negative number.
                        builder.user_id(UINT64.decode(reader));
                        break;
                    case 5:
                        // Each nested payload is decoded by its own adapter, which reads the
                        // length prefix and stops at its end. The outer loop then resumes with the
                        // next tag.
                        builder.authorization(Authorization.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.match(Match.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.match_result(MatchResult.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.content(Content.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.warm_up(WarmUp.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.read_only(ReadOnly.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.game(Game.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.message(Message.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.answer(Answer.ADAPTER.decode(reader));
                        break;
                    case 14:
                        builder.answer_result(AnswerResult.ADAPTER.decode(reader));
                        break;
                    case 15:
                        builder.report(Report.ADAPTER.decode(reader));
                        break;
                    case 16:
                        // Tag 16 appears here after the payload cases because the switch is
                        // ordered by tag, even though writeTo emits it earlier.
                        builder.receiver_id(UINT64.decode(reader));
                        break;
                    case 17:
                        // A repeated tag 17 replaces the error rather than merging the two
                        // messages.
                        builder.error(Error.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any tag not listed is read past here. The reader records its bytes for
                        // endMessageAndGetUnknownFields, and nothing is thrown.
                        reader.readUnknownField(tag);
                }
            }
            // Gathers the unknown bytes collected during the loop. It must come after the loop and
            // use the token from beginMessage, or the reader's nesting state falls out of step for
            // the enclosing message.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            // build() reruns the payload check. Because decoding only ever used the clearing
            // setters, decoded input always passes it.
            return builder.build();
        }

        /**
         * Returns a copy meant for display. Each nested message goes through its own adapter's
         * redact, and the unknown fields are dropped. The enum header fields and the two ids have
         * no redaction rule and are copied unchanged.
         */
        public C2CEvent redactFields(C2CEvent value) {
            Builder builder = value.newBuilder();
            // Assigns the Builder field directly rather than through a setter, so redacting one
            // nested value cannot null the payload beside it.
            if (builder.error != null) builder.error = Error.ADAPTER.redact(builder.error);
            // Payload lines follow. Only the one non-null payload, if any, is redacted, and the
            // rest are skipped by their null checks.
            if (builder.authorization != null) builder.authorization = Authorization.ADAPTER.redact(builder.authorization);
            if (builder.match != null) builder.match = Match.ADAPTER.redact(builder.match);
            if (builder.match_result != null) builder.match_result = MatchResult.ADAPTER.redact(builder.match_result);
            if (builder.content != null) builder.content = Content.ADAPTER.redact(builder.content);
            if (builder.warm_up != null) builder.warm_up = WarmUp.ADAPTER.redact(builder.warm_up);
            if (builder.read_only != null) builder.read_only = ReadOnly.ADAPTER.redact(builder.read_only);
            if (builder.game != null) builder.game = Game.ADAPTER.redact(builder.game);
            if (builder.message != null) builder.message = Message.ADAPTER.redact(builder.message);
            if (builder.answer != null) builder.answer = Answer.ADAPTER.redact(builder.answer);
            if (builder.answer_result != null) builder.answer_result = AnswerResult.ADAPTER.redact(builder.answer_result);
            if (builder.report != null) builder.report = Report.ADAPTER.redact(builder.report);
            // Unknown fields are removed because their contents cannot be checked for what they
            // hold.
            builder.clearUnknownFields();
            // The rebuilt copy passes the payload check, since it was derived from a valid event.
            return builder.build();
        }
    }

    /**
     * Payload message with four string fields and no nested messages, so its adapter handles only
     * STRING values.
     */
    public static final class Authorization extends AndroidMessage<Authorization, Authorization.Builder> {
        /**
         * Its own adapter instance, referred to by the top-level event's adapter for tag 5.
         */
        public static final ProtoAdapter<Authorization> ADAPTER = new AuthorizationAdapter();

        public static final Parcelable.Creator<Authorization> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Empty-string defaults, published only. A decoded Authorization without tag 1 has app_id
         * null, not "".
         */
        public static final String DEFAULT_APP_ID = "";

        public static final String DEFAULT_DEVICE_ID = "";

        public static final String DEFAULT_SDEVICE_ID = "";

        public static final String DEFAULT_TOKEN = "";

        /**
         * 应用 ID
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 1
        )
        public final String app_id;

        /**
         * 设备 ID
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 2
        )
        public final String device_id;

        /**
         * Tag 3 string. It is handled exactly like device_id in every method below.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 3
        )
        public final String sdevice_id;

        /**
         * Tag 4 string. The adapter reads it the same way as the other three strings.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 4
        )
        public final String token;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Authorization(String app_id, String device_id, String sdevice_id, String token) {
            this(app_id, device_id, sdevice_id, token, ByteString.EMPTY);
        }

        /**
         * Stores the four strings as given. No check applies, since this type has no group rule.
         */
        public Authorization(String app_id, String device_id, String sdevice_id, String token, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.app_id = app_id;
            this.device_id = device_id;
            this.sdevice_id = sdevice_id;
            this.token = token;
        }

        /**
         * Copies the fields and unknown bytes, so a rebuild without changes reproduces the same
         * message.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.app_id = app_id;
            builder.device_id = device_id;
            builder.sdevice_id = sdevice_id;
            builder.token = token;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Value equality over the unknown bytes and all four strings. Null equals null, and ""
         * differs from null.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Authorization)) return false;
            Authorization o = (Authorization) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(app_id, o.app_id)
                    && Internal.equals(device_id, o.device_id)
                    && Internal.equals(sdevice_id, o.sdevice_id)
                    && Internal.equals(token, o.token);
        }

        /**
         * Same caching scheme as C2CEvent.hashCode: seed with the unknown-field hash, then apply
         * result * 37 + field hash in declaration order.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
                result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
                result = result * 37 + (sdevice_id != null ? sdevice_id.hashCode() : 0);
                result = result * 37 + (token != null ? token.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Same ", "-prefix-and-replace scheme as C2CEvent.toString. With only app_id "a" set, the
         * result is "Authorization{app_id=a}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (app_id != null) builder.append(", app_id=").append(app_id);
            if (device_id != null) builder.append(", device_id=").append(device_id);
            if (sdevice_id != null) builder.append(", sdevice_id=").append(sdevice_id);
            if (token != null) builder.append(", token=").append(token);
            return builder.replace(0, 2, "Authorization{").append('}').toString();
        }

        /**
         * Mutable staging area. Its fields may be set directly or through the chaining setters,
         * and no field is required, so build() accepts any combination including none.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Authorization, Builder> {
            public String app_id;

            public String device_id;

            public String sdevice_id;

            public String token;

            public Builder() {
            }

            /**
             * 应用 ID
             */
            public Builder app_id(String app_id) {
                this.app_id = app_id;
                return this;
            }

            /**
             * 设备 ID
             */
            public Builder device_id(String device_id) {
                this.device_id = device_id;
                return this;
            }

            /**
             * Plain setter; nothing else in the Builder depends on this field.
             */
            public Builder sdevice_id(String sdevice_id) {
                this.sdevice_id = sdevice_id;
                return this;
            }

            /**
             * Plain setter; it chains like the rest.
             */
            public Builder token(String token) {
                this.token = token;
                return this;
            }

            /**
             * Snapshots the current values together with any unknown fields added to this Builder.
             */
            @Override
            public Authorization build() {
                return new Authorization(app_id, device_id, sdevice_id, token, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for Authorization. The overrides forward to computeSize, writeTo, readFrom and
         * redactFields.
         */
        private static final class AuthorizationAdapter extends ProtoAdapter<Authorization> {
            @Override
            public Authorization decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Authorization value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Authorization value) {
                return computeSize(value);
            }

            @Override
            public Authorization redact(Authorization value) {
                return redactFields(value);
            }

            public AuthorizationAdapter() {
                // LENGTH_DELIMITED, so the top-level event writes this payload with a length
                // prefix.
                super(FieldEncoding.LENGTH_DELIMITED, Authorization.class);
            }

            /**
             * Each STRING costs key byte + varint length + UTF-8 byte count. A 3-character ASCII
             * app_id costs 1 + 1 + 3 = 5 bytes. A non-ASCII character takes two to four bytes, so
             * the count is not the Java string length.
             */
            public int computeSize(Authorization value) {
                return STRING.encodedSizeWithTag(1, value.app_id) + STRING.encodedSizeWithTag(2, value.device_id) + STRING.encodedSizeWithTag(3, value.sdevice_id) + STRING.encodedSizeWithTag(4, value.token) + value.unknownFields().size();
            }

            /**
             * Writes tags 1 to 4 in order, skips null strings, then appends the unknown bytes.
             */
            public void writeTo(ProtoWriter writer, Authorization value) throws IOException {
                STRING.encodeWithTag(writer, 1, value.app_id);
                STRING.encodeWithTag(writer, 2, value.device_id);
                STRING.encodeWithTag(writer, 3, value.sdevice_id);
                STRING.encodeWithTag(writer, 4, value.token);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Maps tags 1 to 4 to the four strings; a repeated tag keeps the later string. Any
             * other tag is recorded as unknown and re-emitted on encode.
             */
            public Authorization readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.app_id(STRING.decode(reader));
                            break;
                        case 2:
                            builder.device_id(STRING.decode(reader));
                            break;
                        case 3:
                            builder.sdevice_id(STRING.decode(reader));
                            break;
                        case 4:
                            builder.token(STRING.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Only drops the unknown fields. The four strings have no redaction rule and pass
             * through as they are.
             */
            public Authorization redactFields(Authorization value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with a single INT32 timeout.
     */
    public static final class Match extends AndroidMessage<Match, Match.Builder> {
        public static final ProtoAdapter<Match> ADAPTER = new MatchAdapter();

        public static final Parcelable.Creator<Match> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero default, published only. An absent tag 1 leaves timeout_in_sec null.
         */
        public static final Integer DEFAULT_TIMEOUT_IN_SEC = 0;

        /**
         * 匹配超时时间
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 1
        )
        public final Integer timeout_in_sec;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Match(Integer timeout_in_sec) {
            this(timeout_in_sec, ByteString.EMPTY);
        }

        /**
         * Stores the timeout as given, with no range check; negative values are accepted.
         */
        public Match(Integer timeout_in_sec, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.timeout_in_sec = timeout_in_sec;
        }

        /**
         * Copies the timeout and unknown bytes into a fresh Builder.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.timeout_in_sec = timeout_in_sec;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Equal only when both the timeout and the unknown bytes match.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Match)) return false;
            Match o = (Match) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(timeout_in_sec, o.timeout_in_sec);
        }

        /**
         * Seed with the unknown-field hash, then fold in the one field. An Integer's hash is its
         * value, so a timeout of 30 adds 30 to seed × 37.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (timeout_in_sec != null ? timeout_in_sec.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * With timeout 30 the result is "Match{timeout_in_sec=30}"; with nothing set it is
         * "Match{}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (timeout_in_sec != null) builder.append(", timeout_in_sec=").append(timeout_in_sec);
            return builder.replace(0, 2, "Match{").append('}').toString();
        }

        /**
         * Builder with one nullable field and no required values.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Match, Builder> {
            public Integer timeout_in_sec;

            public Builder() {
            }

            /**
             * 匹配超时时间
             */
            public Builder timeout_in_sec(Integer timeout_in_sec) {
                this.timeout_in_sec = timeout_in_sec;
                return this;
            }

            @Override
            public Match build() {
                // Combines the timeout with the unknown bytes added to this Builder.
                return new Match(timeout_in_sec, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for Match; the overrides forward to the helpers below.
         */
        private static final class MatchAdapter extends ProtoAdapter<Match> {
            @Override
            public Match decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Match value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Match value) {
                return computeSize(value);
            }

            @Override
            public Match redact(Match value) {
                return redactFields(value);
            }

            public MatchAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Match.class);
            }

            /**
             * A negative INT32 is sign-extended to a ten-byte varint. A timeout of -1 costs 11
             * bytes with its key, while 30 costs 2.
             */
            public int computeSize(Match value) {
                return INT32.encodedSizeWithTag(1, value.timeout_in_sec) + value.unknownFields().size();
            }

            /**
             * Writes tag 1 if set, then the unknown bytes.
             */
            public void writeTo(ProtoWriter writer, Match value) throws IOException {
                INT32.encodeWithTag(writer, 1, value.timeout_in_sec);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Reads tag 1 into the timeout; a second tag 1 replaces the first value. Other tags
             * become unknown fields.
             */
            public Match readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.timeout_in_sec(INT32.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Drops the unknown fields; the timeout is kept.
             */
            public Match redactFields(Match value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload that wraps one PlayerInfo under tag 2. Tag 1 is not handled, so a tag 1 in the input
     * lands among the unknown fields.
     */
    public static final class MatchResult extends AndroidMessage<MatchResult, MatchResult.Builder> {
        public static final ProtoAdapter<MatchResult> ADAPTER = new MatchResultAdapter();

        public static final Parcelable.Creator<MatchResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * 匹配到的玩家信息
         */
        @WireField(
                adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$PlayerInfo#ADAPTER",
                tag = 2
        )
        public final PlayerInfo peer_info;

        /**
         * Convenience constructor with no unknown fields.
         */
        public MatchResult(PlayerInfo peer_info) {
            this(peer_info, ByteString.EMPTY);
        }

        /**
         * Stores the nested PlayerInfo as given, null included.
         */
        public MatchResult(PlayerInfo peer_info, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.peer_info = peer_info;
        }

        /**
         * Shares the same PlayerInfo object with the Builder; since it is immutable, nothing is
         * copied.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.peer_info = peer_info;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Compares the unknown bytes, then the nested PlayerInfo through its own equals.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof MatchResult)) return false;
            MatchResult o = (MatchResult) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(peer_info, o.peer_info);
        }

        /**
         * Seed with the unknown-field hash, then fold in the nested message's cached hash.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (peer_info != null ? peer_info.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Embeds PlayerInfo's own toString, giving for example
         * "MatchResult{peer_info=PlayerInfo{user_id=1}}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (peer_info != null) builder.append(", peer_info=").append(peer_info);
            return builder.replace(0, 2, "MatchResult{").append('}').toString();
        }

        /**
         * Builder holding the one nested message.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<MatchResult, Builder> {
            public PlayerInfo peer_info;

            public Builder() {
            }

            /**
             * 匹配到的玩家信息
             */
            public Builder peer_info(PlayerInfo peer_info) {
                this.peer_info = peer_info;
                return this;
            }

            @Override
            public MatchResult build() {
                // Combines the nested message with the unknown bytes added here.
                return new MatchResult(peer_info, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for MatchResult; the overrides forward to the helpers below.
         */
        private static final class MatchResultAdapter extends ProtoAdapter<MatchResult> {
            @Override
            public MatchResult decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, MatchResult value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(MatchResult value) {
                return computeSize(value);
            }

            @Override
            public MatchResult redact(MatchResult value) {
                return redactFields(value);
            }

            public MatchResultAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, MatchResult.class);
            }

            public int computeSize(MatchResult value) {
                // PlayerInfo's tagged size already includes its length prefix, because its adapter
                // is LENGTH_DELIMITED. The outer size is therefore key + prefix + body + unknown
                // bytes.
                return PlayerInfo.ADAPTER.encodedSizeWithTag(2, value.peer_info) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, MatchResult value) throws IOException {
                // Delegates the nested bytes to PlayerInfo's adapter, which writes the length
                // prefix first.
                PlayerInfo.ADAPTER.encodeWithTag(writer, 2, value.peer_info);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Only tag 2 is recognised. A second tag 2 replaces the earlier PlayerInfo rather than
             * merging with it.
             */
            public MatchResult readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 2:
                            builder.peer_info(PlayerInfo.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Redacts the nested PlayerInfo before dropping this level's unknown fields, so
             * unknown bytes are removed at both levels.
             */
            public MatchResult redactFields(MatchResult value) {
                Builder builder = value.newBuilder();
                if (builder.peer_info != null) builder.peer_info = PlayerInfo.ADAPTER.redact(builder.peer_info);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Seven scalar fields describing one player. UINT64 ids are mixed with INT32 counters and two
     * strings.
     */
    public static final class PlayerInfo extends AndroidMessage<PlayerInfo, PlayerInfo.Builder> {
        /**
         * Used by MatchResult's adapter for tag 2.
         */
        public static final ProtoAdapter<PlayerInfo> ADAPTER = new PlayerInfoAdapter();

        public static final Parcelable.Creator<PlayerInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Defaults for the seven fields, published only. Decoding never fills them in.
         */
        public static final Long DEFAULT_USER_ID = 0L;

        public static final String DEFAULT_NICKNAME = "";

        public static final String DEFAULT_AVATAR_URL = "";

        public static final Integer DEFAULT_LEVEL = 0;

        public static final Integer DEFAULT_GAME_AMOUNT = 0;

        public static final Long DEFAULT_MILESTONE_ID = 0L;

        public static final Integer DEFAULT_STUDY_TIME_SEC = 0;

        /**
         * 玩家标识
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 1
        )
        public final Long user_id;

        /**
         * 玩家昵称
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 2
        )
        public final String nickname;

        /**
         * 玩家头像
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 3
        )
        public final String avatar_url;

        /**
         * 玩家等级
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 4
        )
        public final Integer level;

        /**
         * INT32 counter at tag 5. Like the other INT32 fields, a negative value costs ten varint
         * bytes.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 5
        )
        public final Integer game_amount;

        /**
         * UINT64 id at tag 6. Values of 2^63 or more read back as negative Longs.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 6
        )
        public final Long milestone_id;

        /**
         * INT32 count at tag 7. It is stored and compared like level.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 7
        )
        public final Integer study_time_sec;

        /**
         * Convenience constructor with no unknown fields.
         */
        public PlayerInfo(Long user_id, String nickname, String avatar_url, Integer level, Integer game_amount, Long milestone_id, Integer study_time_sec) {
            this(user_id, nickname, avatar_url, level, game_amount, milestone_id, study_time_sec, ByteString.EMPTY);
        }

        /**
         * Stores all seven values as given, with no checks.
         */
        public PlayerInfo(Long user_id, String nickname, String avatar_url, Integer level, Integer game_amount, Long milestone_id, Integer study_time_sec, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.user_id = user_id;
            this.nickname = nickname;
            this.avatar_url = avatar_url;
            this.level = level;
            this.game_amount = game_amount;
            this.milestone_id = milestone_id;
            this.study_time_sec = study_time_sec;
        }

        /**
         * Copies all seven fields and the unknown bytes.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.user_id = user_id;
            builder.nickname = nickname;
            builder.avatar_url = avatar_url;
            builder.level = level;
            builder.game_amount = game_amount;
            builder.milestone_id = milestone_id;
            builder.study_time_sec = study_time_sec;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Value equality over the unknown bytes and all seven fields, in declaration order.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof PlayerInfo)) return false;
            PlayerInfo o = (PlayerInfo) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(user_id, o.user_id)
                    && Internal.equals(nickname, o.nickname)
                    && Internal.equals(avatar_url, o.avatar_url)
                    && Internal.equals(level, o.level)
                    && Internal.equals(game_amount, o.game_amount)
                    && Internal.equals(milestone_id, o.milestone_id)
                    && Internal.equals(study_time_sec, o.study_time_sec);
        }

        /**
         * Folds the seven field hashes in declaration order after the unknown-field seed. Long ids
         * hash to their low and high halves XORed together, so an id of 5 contributes 5.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
                result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
                result = result * 37 + (avatar_url != null ? avatar_url.hashCode() : 0);
                result = result * 37 + (level != null ? level.hashCode() : 0);
                result = result * 37 + (game_amount != null ? game_amount.hashCode() : 0);
                result = result * 37 + (milestone_id != null ? milestone_id.hashCode() : 0);
                result = result * 37 + (study_time_sec != null ? study_time_sec.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Prints only the non-null fields. With user_id 1 and level 3 set, the result is
         * "PlayerInfo{user_id=1, level=3}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (user_id != null) builder.append(", user_id=").append(user_id);
            if (nickname != null) builder.append(", nickname=").append(nickname);
            if (avatar_url != null) builder.append(", avatar_url=").append(avatar_url);
            if (level != null) builder.append(", level=").append(level);
            if (game_amount != null) builder.append(", game_amount=").append(game_amount);
            if (milestone_id != null) builder.append(", milestone_id=").append(milestone_id);
            if (study_time_sec != null) builder.append(", study_time_sec=").append(study_time_sec);
            return builder.replace(0, 2, "PlayerInfo{").append('}').toString();
        }

        /**
         * Builder whose seven fields are all optional.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<PlayerInfo, Builder> {
            public Long user_id;

            public String nickname;

            public String avatar_url;

            public Integer level;

            public Integer game_amount;

            public Long milestone_id;

            public Integer study_time_sec;

            public Builder() {
            }

            /**
             * 玩家标识
             */
            public Builder user_id(Long user_id) {
                this.user_id = user_id;
                return this;
            }

            /**
             * 玩家昵称
             */
            public Builder nickname(String nickname) {
                this.nickname = nickname;
                return this;
            }

            /**
             * 玩家头像
             */
            public Builder avatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
                return this;
            }

            /**
             * 玩家等级
             */
            public Builder level(Integer level) {
                this.level = level;
                return this;
            }

            /**
             * Plain setter for tag 5.
             */
            public Builder game_amount(Integer game_amount) {
                this.game_amount = game_amount;
                return this;
            }

            /**
             * Plain setter for tag 6.
             */
            public Builder milestone_id(Long milestone_id) {
                this.milestone_id = milestone_id;
                return this;
            }

            /**
             * Plain setter for tag 7.
             */
            public Builder study_time_sec(Integer study_time_sec) {
                this.study_time_sec = study_time_sec;
                return this;
            }

            /**
             * Snapshots the seven values and the unknown bytes.
             */
            @Override
            public PlayerInfo build() {
                return new PlayerInfo(user_id, nickname, avatar_url, level, game_amount, milestone_id, study_time_sec, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for PlayerInfo; the overrides forward to the helpers below.
         */
        private static final class PlayerInfoAdapter extends ProtoAdapter<PlayerInfo> {
            @Override
            public PlayerInfo decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, PlayerInfo value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(PlayerInfo value) {
                return computeSize(value);
            }

            @Override
            public PlayerInfo redact(PlayerInfo value) {
                return redactFields(value);
            }

            public PlayerInfoAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, PlayerInfo.class);
            }

            public int computeSize(PlayerInfo value) {
                // Sum of seven tagged sizes plus the unknown bytes; every tag is at most 7, so
                // each key is one byte. For example, user_id 1 and nickname "ab" cost (1 + 1) + (1
                // + 1 + 2) = 6 bytes.
                return UINT64.encodedSizeWithTag(1, value.user_id) + STRING.encodedSizeWithTag(2, value.nickname) + STRING.encodedSizeWithTag(3, value.avatar_url) + INT32.encodedSizeWithTag(4, value.level) + INT32.encodedSizeWithTag(5, value.game_amount) + UINT64.encodedSizeWithTag(6, value.milestone_id) + INT32.encodedSizeWithTag(7, value.study_time_sec) + value.unknownFields().size();
            }

            /**
             * Writes tags 1 to 7 in order and skips nulls.
             */
            public void writeTo(ProtoWriter writer, PlayerInfo value) throws IOException {
                UINT64.encodeWithTag(writer, 1, value.user_id);
                STRING.encodeWithTag(writer, 2, value.nickname);
                STRING.encodeWithTag(writer, 3, value.avatar_url);
                INT32.encodeWithTag(writer, 4, value.level);
                INT32.encodeWithTag(writer, 5, value.game_amount);
                UINT64.encodeWithTag(writer, 6, value.milestone_id);
                INT32.encodeWithTag(writer, 7, value.study_time_sec);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Tags 1 to 7 map one to one onto the fields, and a repeated tag keeps the later
             * value. Unlisted tags become unknown fields.
             */
            public PlayerInfo readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.user_id(UINT64.decode(reader));
                            break;
                        case 2:
                            builder.nickname(STRING.decode(reader));
                            break;
                        case 3:
                            builder.avatar_url(STRING.decode(reader));
                            break;
                        case 4:
                            builder.level(INT32.decode(reader));
                            break;
                        case 5:
                            builder.game_amount(INT32.decode(reader));
                            break;
                        case 6:
                            builder.milestone_id(UINT64.decode(reader));
                            break;
                        case 7:
                            builder.study_time_sec(INT32.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Drops the unknown fields only; all seven values are kept.
             */
            public PlayerInfo redactFields(PlayerInfo value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with a single nested Session under tag 1.
     */
    public static final class Content extends AndroidMessage<Content, Content.Builder> {
        public static final ProtoAdapter<Content> ADAPTER = new ContentAdapter();

        public static final Parcelable.Creator<Content> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        @WireField(
                adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Session#ADAPTER",
                tag = 1
        )
        public final Session session;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Content(Session session) {
            this(session, ByteString.EMPTY);
        }

        /**
         * Stores the Session as given; it may be null.
         */
        public Content(Session session, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.session = session;
        }

        /**
         * Shares the immutable Session with the Builder.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.session = session;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Compares the unknown bytes, then the Session, whose own equals includes its activity
         * list.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Content)) return false;
            Content o = (Content) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(session, o.session);
        }

        /**
         * Seed with the unknown-field hash, then fold in the Session's hash.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (session != null ? session.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * With no session the result is "Content{}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (session != null) builder.append(", session=").append(session);
            return builder.replace(0, 2, "Content{").append('}').toString();
        }

        /**
         * Builder with one nested message.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Content, Builder> {
            public Session session;

            public Builder() {
            }

            public Builder session(Session session) {
                this.session = session;
                return this;
            }

            @Override
            public Content build() {
                // Combines the Session with the unknown bytes added here.
                return new Content(session, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for Content; the overrides forward to the helpers below.
         */
        private static final class ContentAdapter extends ProtoAdapter<Content> {
            @Override
            public Content decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Content value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Content value) {
                return computeSize(value);
            }

            @Override
            public Content redact(Content value) {
                return redactFields(value);
            }

            public ContentAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Content.class);
            }

            public int computeSize(Content value) {
                // Session's tagged size includes its length prefix and, through it, every
                // activity.
                return Session.ADAPTER.encodedSizeWithTag(1, value.session) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, Content value) throws IOException {
                // Delegates the nested bytes to Session's adapter.
                Session.ADAPTER.encodeWithTag(writer, 1, value.session);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Only tag 1 is recognised; a second tag 1 replaces the first Session.
             */
            public Content readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.session(Session.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            public Content redactFields(Content value) {
                Builder builder = value.newBuilder();
                // Redacts the nested Session, which in turn redacts each activity, before dropping
                // this level's unknown fields.
                if (builder.session != null) builder.session = Session.ADAPTER.redact(builder.session);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with a timeout and an activity id. ReadOnly has the same layout.
     */
    public static final class WarmUp extends AndroidMessage<WarmUp, WarmUp.Builder> {
        public static final ProtoAdapter<WarmUp> ADAPTER = new WarmUpAdapter();

        public static final Parcelable.Creator<WarmUp> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero defaults for both fields, published only.
         */
        public static final Integer DEFAULT_TIMEOUT_IN_SEC = 0;

        public static final Long DEFAULT_ACTIVITY_ID = 0L;

        /**
         * 预练习超时时间
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 1
        )
        public final Integer timeout_in_sec;

        /**
         * 活动 ID
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 2
        )
        public final Long activity_id;

        /**
         * Convenience constructor with no unknown fields.
         */
        public WarmUp(Integer timeout_in_sec, Long activity_id) {
            this(timeout_in_sec, activity_id, ByteString.EMPTY);
        }

        /**
         * Stores both values as given.
         */
        public WarmUp(Integer timeout_in_sec, Long activity_id, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.timeout_in_sec = timeout_in_sec;
            this.activity_id = activity_id;
        }

        /**
         * Copies both fields and the unknown bytes.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.timeout_in_sec = timeout_in_sec;
            builder.activity_id = activity_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Equal when the unknown bytes, timeout and activity id all match.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof WarmUp)) return false;
            WarmUp o = (WarmUp) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(timeout_in_sec, o.timeout_in_sec)
                    && Internal.equals(activity_id, o.activity_id);
        }

        /**
         * Seed, then timeout, then activity id, each step result * 37 + hash.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (timeout_in_sec != null ? timeout_in_sec.hashCode() : 0);
                result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * With both set, for example, "WarmUp{timeout_in_sec=10, activity_id=2}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (timeout_in_sec != null) builder.append(", timeout_in_sec=").append(timeout_in_sec);
            if (activity_id != null) builder.append(", activity_id=").append(activity_id);
            return builder.replace(0, 2, "WarmUp{").append('}').toString();
        }

        /**
         * Builder with two optional fields.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<WarmUp, Builder> {
            public Integer timeout_in_sec;

            public Long activity_id;

            public Builder() {
            }

            /**
             * 预练习超时时间
             */
            public Builder timeout_in_sec(Integer timeout_in_sec) {
                this.timeout_in_sec = timeout_in_sec;
                return this;
            }

            /**
             * 活动 ID
             */
            public Builder activity_id(Long activity_id) {
                this.activity_id = activity_id;
                return this;
            }

            @Override
            public WarmUp build() {
                // Snapshots both values and the unknown bytes.
                return new WarmUp(timeout_in_sec, activity_id, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for WarmUp; the overrides forward to the helpers below.
         */
        private static final class WarmUpAdapter extends ProtoAdapter<WarmUp> {
            @Override
            public WarmUp decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, WarmUp value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(WarmUp value) {
                return computeSize(value);
            }

            @Override
            public WarmUp redact(WarmUp value) {
                return redactFields(value);
            }

            public WarmUpAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, WarmUp.class);
            }

            public int computeSize(WarmUp value) {
                // One key byte each for tags 1 and 2. A timeout of 10 with activity id 2 costs 2 +
                // 2 = 4 bytes.
                return INT32.encodedSizeWithTag(1, value.timeout_in_sec) + UINT64.encodedSizeWithTag(2, value.activity_id) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, WarmUp value) throws IOException {
                // Writes tag 1 as INT32 and tag 2 as UINT64, skipping nulls.
                INT32.encodeWithTag(writer, 1, value.timeout_in_sec);
                UINT64.encodeWithTag(writer, 2, value.activity_id);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Reads tag 1 as INT32 and tag 2 as UINT64; a repeated tag keeps the later value.
             */
            public WarmUp readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.timeout_in_sec(INT32.decode(reader));
                            break;
                        case 2:
                            builder.activity_id(UINT64.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Drops the unknown fields only.
             */
            public WarmUp redactFields(WarmUp value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with the same fields, adapters and tags as WarmUp. Bytes of one decode as
     * the other, so only the enclosing tag distinguishes them.
     */
    public static final class ReadOnly extends AndroidMessage<ReadOnly, ReadOnly.Builder> {
        public static final ProtoAdapter<ReadOnly> ADAPTER = new ReadOnlyAdapter();

        public static final Parcelable.Creator<ReadOnly> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero defaults, published only.
         */
        public static final Integer DEFAULT_TIMEOUT_IN_SEC = 0;

        public static final Long DEFAULT_ACTIVITY_ID = 0L;

        /**
         * INT32 timeout at tag 1, treated exactly like WarmUp's.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 1
        )
        public final Integer timeout_in_sec;

        /**
         * 活动 ID
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 2
        )
        public final Long activity_id;

        /**
         * Convenience constructor with no unknown fields.
         */
        public ReadOnly(Integer timeout_in_sec, Long activity_id) {
            this(timeout_in_sec, activity_id, ByteString.EMPTY);
        }

        /**
         * Stores both values as given.
         */
        public ReadOnly(Integer timeout_in_sec, Long activity_id, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.timeout_in_sec = timeout_in_sec;
            this.activity_id = activity_id;
        }

        /**
         * Copies both fields and the unknown bytes.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.timeout_in_sec = timeout_in_sec;
            builder.activity_id = activity_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * A ReadOnly never equals a WarmUp with the same values, because the instanceof check
         * fails.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof ReadOnly)) return false;
            ReadOnly o = (ReadOnly) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(timeout_in_sec, o.timeout_in_sec)
                    && Internal.equals(activity_id, o.activity_id);
        }

        /**
         * Same fold as WarmUp.hashCode, so equal values give equal hashes across the two types
         * even though equals says no.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (timeout_in_sec != null ? timeout_in_sec.hashCode() : 0);
                result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Output differs from WarmUp only in the "ReadOnly{" prefix.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (timeout_in_sec != null) builder.append(", timeout_in_sec=").append(timeout_in_sec);
            if (activity_id != null) builder.append(", activity_id=").append(activity_id);
            return builder.replace(0, 2, "ReadOnly{").append('}').toString();
        }

        /**
         * Builder with two optional fields.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<ReadOnly, Builder> {
            public Integer timeout_in_sec;

            public Long activity_id;

            public Builder() {
            }

            /**
             * Plain setter for tag 1.
             */
            public Builder timeout_in_sec(Integer timeout_in_sec) {
                this.timeout_in_sec = timeout_in_sec;
                return this;
            }

            /**
             * 活动 ID
             */
            public Builder activity_id(Long activity_id) {
                this.activity_id = activity_id;
                return this;
            }

            @Override
            public ReadOnly build() {
                // Snapshots both values and the unknown bytes.
                return new ReadOnly(timeout_in_sec, activity_id, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for ReadOnly; the overrides forward to the helpers below.
         */
        private static final class ReadOnlyAdapter extends ProtoAdapter<ReadOnly> {
            @Override
            public ReadOnly decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, ReadOnly value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(ReadOnly value) {
                return computeSize(value);
            }

            @Override
            public ReadOnly redact(ReadOnly value) {
                return redactFields(value);
            }

            public ReadOnlyAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, ReadOnly.class);
            }

            public int computeSize(ReadOnly value) {
                // Same arithmetic as WarmUp's computeSize.
                return INT32.encodedSizeWithTag(1, value.timeout_in_sec) + UINT64.encodedSizeWithTag(2, value.activity_id) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, ReadOnly value) throws IOException {
                // Writes tag 1 as INT32 and tag 2 as UINT64, skipping nulls.
                INT32.encodeWithTag(writer, 1, value.timeout_in_sec);
                UINT64.encodeWithTag(writer, 2, value.activity_id);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Reads tags 1 and 2; others become unknown fields.
             */
            public ReadOnly readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.timeout_in_sec(INT32.decode(reader));
                            break;
                        case 2:
                            builder.activity_id(UINT64.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Drops the unknown fields only.
             */
            public ReadOnly redactFields(ReadOnly value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with five numeric fields. room_id uses INT64 while activity_id and game_id
     * use UINT64. Both adapters write a Long as the same 64-bit varint, so the bytes are identical
     * and only the declared meaning differs.
     */
    public static final class Game extends AndroidMessage<Game, Game.Builder> {
        public static final ProtoAdapter<Game> ADAPTER = new GameAdapter();

        public static final Parcelable.Creator<Game> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero defaults for the five fields, published only.
         */
        public static final Integer DEFAULT_TIMEOUT_IN_SEC = 0;

        public static final Integer DEFAULT_ROUND = 0;

        public static final Long DEFAULT_ROOM_ID = 0L;

        public static final Long DEFAULT_ACTIVITY_ID = 0L;

        public static final Long DEFAULT_GAME_ID = 0L;

        /**
         * INT32 timeout at tag 1.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 1
        )
        public final Integer timeout_in_sec;

        /**
         * INT32 round number at tag 2. A negative value costs ten varint bytes.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 2
        )
        public final Integer round;

        /**
         * INT64 at tag 3; negative values round-trip as negative.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT64",
                tag = 3
        )
        public final Long room_id;

        /**
         * 活动 ID
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 4
        )
        public final Long activity_id;

        /**
         * UINT64 at tag 5.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 5
        )
        public final Long game_id;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Game(Integer timeout_in_sec, Integer round, Long room_id, Long activity_id, Long game_id) {
            this(timeout_in_sec, round, room_id, activity_id, game_id, ByteString.EMPTY);
        }

        /**
         * Stores all five values as given.
         */
        public Game(Integer timeout_in_sec, Integer round, Long room_id, Long activity_id, Long game_id, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.timeout_in_sec = timeout_in_sec;
            this.round = round;
            this.room_id = room_id;
            this.activity_id = activity_id;
            this.game_id = game_id;
        }

        /**
         * Copies the five fields and the unknown bytes.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.timeout_in_sec = timeout_in_sec;
            builder.round = round;
            builder.room_id = room_id;
            builder.activity_id = activity_id;
            builder.game_id = game_id;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Value equality over the unknown bytes and the five fields.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Game)) return false;
            Game o = (Game) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(timeout_in_sec, o.timeout_in_sec)
                    && Internal.equals(round, o.round)
                    && Internal.equals(room_id, o.room_id)
                    && Internal.equals(activity_id, o.activity_id)
                    && Internal.equals(game_id, o.game_id);
        }

        /**
         * Folds the five field hashes in declaration order after the unknown-field seed.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (timeout_in_sec != null ? timeout_in_sec.hashCode() : 0);
                result = result * 37 + (round != null ? round.hashCode() : 0);
                result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
                result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * For example, "Game{round=2, room_id=9}" when only those two are set.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (timeout_in_sec != null) builder.append(", timeout_in_sec=").append(timeout_in_sec);
            if (round != null) builder.append(", round=").append(round);
            if (room_id != null) builder.append(", room_id=").append(room_id);
            if (activity_id != null) builder.append(", activity_id=").append(activity_id);
            if (game_id != null) builder.append(", game_id=").append(game_id);
            return builder.replace(0, 2, "Game{").append('}').toString();
        }

        /**
         * Builder with five optional fields.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Game, Builder> {
            public Integer timeout_in_sec;

            public Integer round;

            public Long room_id;

            public Long activity_id;

            public Long game_id;

            public Builder() {
            }

            /**
             * Plain setter for tag 1.
             */
            public Builder timeout_in_sec(Integer timeout_in_sec) {
                this.timeout_in_sec = timeout_in_sec;
                return this;
            }

            /**
             * Plain setter for tag 2.
             */
            public Builder round(Integer round) {
                this.round = round;
                return this;
            }

            /**
             * Plain setter for tag 3.
             */
            public Builder room_id(Long room_id) {
                this.room_id = room_id;
                return this;
            }

            /**
             * 活动 ID
             */
            public Builder activity_id(Long activity_id) {
                this.activity_id = activity_id;
                return this;
            }

            /**
             * Plain setter for tag 5.
             */
            public Builder game_id(Long game_id) {
                this.game_id = game_id;
                return this;
            }

            @Override
            public Game build() {
                // Snapshots the five values and the unknown bytes.
                return new Game(timeout_in_sec, round, room_id, activity_id, game_id, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for Game; the overrides forward to the helpers below.
         */
        private static final class GameAdapter extends ProtoAdapter<Game> {
            @Override
            public Game decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Game value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Game value) {
                return computeSize(value);
            }

            @Override
            public Game redact(Game value) {
                return redactFields(value);
            }

            public GameAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Game.class);
            }

            public int computeSize(Game value) {
                // Five one-byte keys plus varint bodies. room_id -1 under INT64 costs 1 + 10 = 11
                // bytes, the same as it would under UINT64.
                return INT32.encodedSizeWithTag(1, value.timeout_in_sec) + INT32.encodedSizeWithTag(2, value.round) + INT64.encodedSizeWithTag(3, value.room_id) + UINT64.encodedSizeWithTag(4, value.activity_id) + UINT64.encodedSizeWithTag(5, value.game_id) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, Game value) throws IOException {
                // Writes tags 1 to 5 in order, skipping nulls.
                INT32.encodeWithTag(writer, 1, value.timeout_in_sec);
                INT32.encodeWithTag(writer, 2, value.round);
                INT64.encodeWithTag(writer, 3, value.room_id);
                UINT64.encodeWithTag(writer, 4, value.activity_id);
                UINT64.encodeWithTag(writer, 5, value.game_id);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Each tag maps to one field through the matching adapter; a repeated tag keeps the
             * later value.
             */
            public Game readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.timeout_in_sec(INT32.decode(reader));
                            break;
                        case 2:
                            builder.round(INT32.decode(reader));
                            break;
                        case 3:
                            builder.room_id(INT64.decode(reader));
                            break;
                        case 4:
                            builder.activity_id(UINT64.decode(reader));
                            break;
                        case 5:
                            builder.game_id(UINT64.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Drops the unknown fields only.
             */
            public Game redactFields(Game value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with a timestamp, a receiver id, an audio URL string and a duration. Inside
     * C2CEvent this class hides the Wire library's Message type; code outside names it
     * C2CEvent.Message.
     */
    public static final class Message extends AndroidMessage<Message, Message.Builder> {
        public static final ProtoAdapter<Message> ADAPTER = new MessageAdapter();

        public static final Parcelable.Creator<Message> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero and empty defaults, published only.
         */
        public static final Long DEFAULT_REQUEST_TIMESTAMP_USEC = 0L;

        /**
         * This receiver_id is independent of the top-level C2CEvent.receiver_id at tag 16. Nothing
         * here keeps the two in step.
         */
        public static final Long DEFAULT_RECEIVER_ID = 0L;

        public static final String DEFAULT_AUDIO_URL = "";

        public static final Integer DEFAULT_DURATION_IN_SEC = 0;

        /**
         * INT64 at tag 1, so negative values are kept as negative.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT64",
                tag = 1
        )
        public final Long request_timestamp_usec;

        /**
         * UINT64 at tag 2.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 2
        )
        public final Long receiver_id;

        /**
         * STRING at tag 3, sized by its UTF-8 byte count.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 3
        )
        public final String audio_url;

        /**
         * INT32 at tag 4.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 4
        )
        public final Integer duration_in_sec;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Message(Long request_timestamp_usec, Long receiver_id, String audio_url, Integer duration_in_sec) {
            this(request_timestamp_usec, receiver_id, audio_url, duration_in_sec, ByteString.EMPTY);
        }

        /**
         * Stores the four values as given.
         */
        public Message(Long request_timestamp_usec, Long receiver_id, String audio_url, Integer duration_in_sec, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.request_timestamp_usec = request_timestamp_usec;
            this.receiver_id = receiver_id;
            this.audio_url = audio_url;
            this.duration_in_sec = duration_in_sec;
        }

        /**
         * Copies the four fields and the unknown bytes.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.request_timestamp_usec = request_timestamp_usec;
            builder.receiver_id = receiver_id;
            builder.audio_url = audio_url;
            builder.duration_in_sec = duration_in_sec;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Value equality over the unknown bytes and the four fields.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Message)) return false;
            Message o = (Message) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(request_timestamp_usec, o.request_timestamp_usec)
                    && Internal.equals(receiver_id, o.receiver_id)
                    && Internal.equals(audio_url, o.audio_url)
                    && Internal.equals(duration_in_sec, o.duration_in_sec);
        }

        /**
         * Folds the four field hashes after the unknown-field seed.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (request_timestamp_usec != null ? request_timestamp_usec.hashCode() : 0);
                result = result * 37 + (receiver_id != null ? receiver_id.hashCode() : 0);
                result = result * 37 + (audio_url != null ? audio_url.hashCode() : 0);
                result = result * 37 + (duration_in_sec != null ? duration_in_sec.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Prints the non-null fields only, in declaration order.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (request_timestamp_usec != null) builder.append(", request_timestamp_usec=").append(request_timestamp_usec);
            if (receiver_id != null) builder.append(", receiver_id=").append(receiver_id);
            if (audio_url != null) builder.append(", audio_url=").append(audio_url);
            if (duration_in_sec != null) builder.append(", duration_in_sec=").append(duration_in_sec);
            return builder.replace(0, 2, "Message{").append('}').toString();
        }

        /**
         * The base class is spelled com.squareup.wire.Message.Builder because inside this class
         * the simple name Message means this class itself.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Message, Builder> {
            public Long request_timestamp_usec;

            public Long receiver_id;

            public String audio_url;

            public Integer duration_in_sec;

            public Builder() {
            }

            /**
             * Plain setter for tag 1.
             */
            public Builder request_timestamp_usec(Long request_timestamp_usec) {
                this.request_timestamp_usec = request_timestamp_usec;
                return this;
            }

            /**
             * Plain setter for tag 2. It does not touch the event-level receiver_id.
             */
            public Builder receiver_id(Long receiver_id) {
                this.receiver_id = receiver_id;
                return this;
            }

            /**
             * Plain setter for tag 3.
             */
            public Builder audio_url(String audio_url) {
                this.audio_url = audio_url;
                return this;
            }

            /**
             * Plain setter for tag 4.
             */
            public Builder duration_in_sec(Integer duration_in_sec) {
                this.duration_in_sec = duration_in_sec;
                return this;
            }

            @Override
            public Message build() {
                // Snapshots the four values and the unknown bytes.
                return new Message(request_timestamp_usec, receiver_id, audio_url, duration_in_sec, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for this Message type; the overrides forward to the helpers below.
         */
        private static final class MessageAdapter extends ProtoAdapter<Message> {
            @Override
            public Message decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Message value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Message value) {
                return computeSize(value);
            }

            @Override
            public Message redact(Message value) {
                return redactFields(value);
            }

            public MessageAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Message.class);
            }

            public int computeSize(Message value) {
                // A 10-character ASCII audio_url costs 1 + 1 + 10 = 12 bytes. A string of 128
                // bytes or more needs a two-byte length varint.
                return INT64.encodedSizeWithTag(1, value.request_timestamp_usec) + UINT64.encodedSizeWithTag(2, value.receiver_id) + STRING.encodedSizeWithTag(3, value.audio_url) + INT32.encodedSizeWithTag(4, value.duration_in_sec) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, Message value) throws IOException {
                // Writes tags 1 to 4 in order, skipping nulls.
                INT64.encodeWithTag(writer, 1, value.request_timestamp_usec);
                UINT64.encodeWithTag(writer, 2, value.receiver_id);
                STRING.encodeWithTag(writer, 3, value.audio_url);
                INT32.encodeWithTag(writer, 4, value.duration_in_sec);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Maps tags 1 to 4 to the four fields; other tags become unknown fields.
             */
            public Message readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.request_timestamp_usec(INT64.decode(reader));
                            break;
                        case 2:
                            builder.receiver_id(UINT64.decode(reader));
                            break;
                        case 3:
                            builder.audio_url(STRING.decode(reader));
                            break;
                        case 4:
                            builder.duration_in_sec(INT32.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Drops the unknown fields; the audio_url and the other fields are kept.
             */
            public Message redactFields(Message value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with an activity id and a nested C2CChoiceAnswer.
     */
    public static final class Answer extends AndroidMessage<Answer, Answer.Builder> {
        public static final ProtoAdapter<Answer> ADAPTER = new AnswerAdapter();

        public static final Parcelable.Creator<Answer> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero default, published only.
         */
        public static final Long DEFAULT_ACTIVITY_ID = 0L;

        /**
         * 活动 ID
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 1
        )
        public final Long activity_id;

        /**
         * Nested message at tag 2. Its adapter, decoding and redaction come from C2CChoiceAnswer.
         */
        @WireField(
                adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceAnswer#ADAPTER",
                tag = 2
        )
        public final C2CChoiceAnswer c2c_choice_answer;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Answer(Long activity_id, C2CChoiceAnswer c2c_choice_answer) {
            this(activity_id, c2c_choice_answer, ByteString.EMPTY);
        }

        /**
         * Stores both values as given.
         */
        public Answer(Long activity_id, C2CChoiceAnswer c2c_choice_answer, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.activity_id = activity_id;
            this.c2c_choice_answer = c2c_choice_answer;
        }

        /**
         * Copies both fields and the unknown bytes, sharing the nested message.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.activity_id = activity_id;
            builder.c2c_choice_answer = c2c_choice_answer;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Compares the unknown bytes, the id, and the nested answer through its own equals.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Answer)) return false;
            Answer o = (Answer) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(activity_id, o.activity_id)
                    && Internal.equals(c2c_choice_answer, o.c2c_choice_answer);
        }

        /**
         * Seed, then the id, then the nested answer's hash.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                result = result * 37 + (c2c_choice_answer != null ? c2c_choice_answer.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Embeds the nested answer's own toString.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (activity_id != null) builder.append(", activity_id=").append(activity_id);
            if (c2c_choice_answer != null) builder.append(", c2c_choice_answer=").append(c2c_choice_answer);
            return builder.replace(0, 2, "Answer{").append('}').toString();
        }

        /**
         * Builder with two optional fields.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Answer, Builder> {
            public Long activity_id;

            public C2CChoiceAnswer c2c_choice_answer;

            public Builder() {
            }

            /**
             * 活动 ID
             */
            public Builder activity_id(Long activity_id) {
                this.activity_id = activity_id;
                return this;
            }

            /**
             * Plain setter for the nested answer.
             */
            public Builder c2c_choice_answer(C2CChoiceAnswer c2c_choice_answer) {
                this.c2c_choice_answer = c2c_choice_answer;
                return this;
            }

            @Override
            public Answer build() {
                // Snapshots both values and the unknown bytes.
                return new Answer(activity_id, c2c_choice_answer, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for Answer; the overrides forward to the helpers below.
         */
        private static final class AnswerAdapter extends ProtoAdapter<Answer> {
            @Override
            public Answer decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Answer value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Answer value) {
                return computeSize(value);
            }

            @Override
            public Answer redact(Answer value) {
                return redactFields(value);
            }

            public AnswerAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Answer.class);
            }

            public int computeSize(Answer value) {
                // The nested answer's tagged size includes its own length prefix.
                return UINT64.encodedSizeWithTag(1, value.activity_id) + C2CChoiceAnswer.ADAPTER.encodedSizeWithTag(2, value.c2c_choice_answer) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, Answer value) throws IOException {
                UINT64.encodeWithTag(writer, 1, value.activity_id);
                // Delegates the nested bytes to C2CChoiceAnswer's adapter.
                C2CChoiceAnswer.ADAPTER.encodeWithTag(writer, 2, value.c2c_choice_answer);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Tag 1 is a UINT64 id and tag 2 a nested message; a second tag 2 replaces the first
             * answer.
             */
            public Answer readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.activity_id(UINT64.decode(reader));
                            break;
                        case 2:
                            builder.c2c_choice_answer(C2CChoiceAnswer.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            public Answer redactFields(Answer value) {
                Builder builder = value.newBuilder();
                // Passes the nested answer through its own redact before dropping this level's
                // unknown fields.
                if (builder.c2c_choice_answer != null) builder.c2c_choice_answer = C2CChoiceAnswer.ADAPTER.redact(builder.c2c_choice_answer);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with a user id, an activity id and a boolean flag.
     */
    public static final class AnswerResult extends AndroidMessage<AnswerResult, AnswerResult.Builder> {
        public static final ProtoAdapter<AnswerResult> ADAPTER = new AnswerResultAdapter();

        public static final Parcelable.Creator<AnswerResult> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero and false defaults, published only.
         */
        public static final Long DEFAULT_USER_ID = 0L;

        public static final Long DEFAULT_ACTIVITY_ID = 0L;

        /**
         * A decoded result without tag 3 has correct null. Code that assigns it to a primitive
         * boolean would fail on unboxing unless it falls back to this constant first.
         */
        public static final Boolean DEFAULT_CORRECT = false;

        /**
         * UINT64 at tag 1, independent of the event-level user_id at tag 4.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 1
        )
        public final Long user_id;

        /**
         * UINT64 at tag 2.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 2
        )
        public final Long activity_id;

        /**
         * BOOL is a one-byte varint, 0 or 1, so this field costs 2 bytes with its key when set.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#BOOL",
                tag = 3
        )
        public final Boolean correct;

        /**
         * Convenience constructor with no unknown fields.
         */
        public AnswerResult(Long user_id, Long activity_id, Boolean correct) {
            this(user_id, activity_id, correct, ByteString.EMPTY);
        }

        /**
         * Stores the three values as given.
         */
        public AnswerResult(Long user_id, Long activity_id, Boolean correct, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.user_id = user_id;
            this.activity_id = activity_id;
            this.correct = correct;
        }

        /**
         * Copies the three fields and the unknown bytes.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.user_id = user_id;
            builder.activity_id = activity_id;
            builder.correct = correct;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Value equality over the unknown bytes and the three fields. A null correct differs from
         * false.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof AnswerResult)) return false;
            AnswerResult o = (AnswerResult) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(user_id, o.user_id)
                    && Internal.equals(activity_id, o.activity_id)
                    && Internal.equals(correct, o.correct);
        }

        /**
         * Folds the three field hashes after the seed. Boolean hashes are fixed constants, so true
         * and false always contribute the same two numbers.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
                result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
                result = result * 37 + (correct != null ? correct.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * For example, "AnswerResult{correct=true}" when only the flag is set.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (user_id != null) builder.append(", user_id=").append(user_id);
            if (activity_id != null) builder.append(", activity_id=").append(activity_id);
            if (correct != null) builder.append(", correct=").append(correct);
            return builder.replace(0, 2, "AnswerResult{").append('}').toString();
        }

        /**
         * Builder with three optional fields.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<AnswerResult, Builder> {
            public Long user_id;

            public Long activity_id;

            public Boolean correct;

            public Builder() {
            }

            /**
             * Plain setter for tag 1.
             */
            public Builder user_id(Long user_id) {
                this.user_id = user_id;
                return this;
            }

            /**
             * Plain setter for tag 2.
             */
            public Builder activity_id(Long activity_id) {
                this.activity_id = activity_id;
                return this;
            }

            /**
             * Plain setter for tag 3.
             */
            public Builder correct(Boolean correct) {
                this.correct = correct;
                return this;
            }

            @Override
            public AnswerResult build() {
                // Snapshots the three values and the unknown bytes.
                return new AnswerResult(user_id, activity_id, correct, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for AnswerResult; the overrides forward to the helpers below.
         */
        private static final class AnswerResultAdapter extends ProtoAdapter<AnswerResult> {
            @Override
            public AnswerResult decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, AnswerResult value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(AnswerResult value) {
                return computeSize(value);
            }

            @Override
            public AnswerResult redact(AnswerResult value) {
                return redactFields(value);
            }

            public AnswerResultAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, AnswerResult.class);
            }

            public int computeSize(AnswerResult value) {
                // With user 1, activity 2 and correct true, the size is 2 + 2 + 2 = 6 bytes.
                return UINT64.encodedSizeWithTag(1, value.user_id) + UINT64.encodedSizeWithTag(2, value.activity_id) + BOOL.encodedSizeWithTag(3, value.correct) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, AnswerResult value) throws IOException {
                // Writes tags 1 to 3 in order, skipping nulls.
                UINT64.encodeWithTag(writer, 1, value.user_id);
                UINT64.encodeWithTag(writer, 2, value.activity_id);
                BOOL.encodeWithTag(writer, 3, value.correct);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Reads tags 1 to 3; a repeated tag keeps the later value.
             */
            public AnswerResult readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.user_id(UINT64.decode(reader));
                            break;
                        case 2:
                            builder.activity_id(UINT64.decode(reader));
                            break;
                        case 3:
                            builder.correct(BOOL.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Drops the unknown fields only.
             */
            public AnswerResult redactFields(AnswerResult value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Payload message with a duration, an end reason, and two UserC2CReport values.
     */
    public static final class Report extends AndroidMessage<Report, Report.Builder> {
        public static final ProtoAdapter<Report> ADAPTER = new ReportAdapter();

        public static final Parcelable.Creator<Report> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Zero and UNKNOWN defaults, published only. A decoded report without tag 2 has reason
         * null.
         */
        public static final Integer DEFAULT_CONVERSATION_DURATION_IN_SEC = 0;

        /**
         * Refers to the nested enum below, whose UNKNOWN has wire number 0.
         */
        public static final GameOverReason DEFAULT_REASON = GameOverReason.UNKNOWN;

        /**
         * INT32 at tag 1.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT32",
                tag = 1
        )
        public final Integer conversation_duration_in_sec;

        /**
         * Enum at tag 2. Unmapped numbers are kept as unknown fields by readFrom rather than
         * failing the decode.
         */
        @WireField(
                adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CEvent$Report$GameOverReason#ADAPTER",
                tag = 2
        )
        public final GameOverReason reason;

        /**
         * user_report and peer_report share the UserC2CReport type and adapter. Only the tag, 3 or
         * 4, tells them apart, so swapping the tags would swap their meaning for every reader.
         */
        @WireField(
                adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.UserC2CReport#ADAPTER",
                tag = 3
        )
        public final UserC2CReport user_report;

        /**
         * Tag 4 counterpart of user_report.
         */
        @WireField(
                adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.UserC2CReport#ADAPTER",
                tag = 4
        )
        public final UserC2CReport peer_report;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Report(Integer conversation_duration_in_sec, GameOverReason reason, UserC2CReport user_report, UserC2CReport peer_report) {
            this(conversation_duration_in_sec, reason, user_report, peer_report, ByteString.EMPTY);
        }

        /**
         * Stores the four values as given.
         */
        public Report(Integer conversation_duration_in_sec, GameOverReason reason, UserC2CReport user_report, UserC2CReport peer_report, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.conversation_duration_in_sec = conversation_duration_in_sec;
            this.reason = reason;
            this.user_report = user_report;
            this.peer_report = peer_report;
        }

        /**
         * Copies the four fields and the unknown bytes, sharing the nested reports.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.conversation_duration_in_sec = conversation_duration_in_sec;
            builder.reason = reason;
            builder.user_report = user_report;
            builder.peer_report = peer_report;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Value equality over the unknown bytes, the duration, the enum constant and both reports.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Report)) return false;
            Report o = (Report) other;
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(conversation_duration_in_sec, o.conversation_duration_in_sec)
                    && Internal.equals(reason, o.reason)
                    && Internal.equals(user_report, o.user_report)
                    && Internal.equals(peer_report, o.peer_report);
        }

        /**
         * Folds the four field hashes after the seed. The enum contributes its identity hash, so
         * the value can vary between runs of the program.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (conversation_duration_in_sec != null ? conversation_duration_in_sec.hashCode() : 0);
                result = result * 37 + (reason != null ? reason.hashCode() : 0);
                result = result * 37 + (user_report != null ? user_report.hashCode() : 0);
                result = result * 37 + (peer_report != null ? peer_report.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * For example, "Report{reason=TIMEOUT}" when only the reason is set.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (conversation_duration_in_sec != null) builder.append(", conversation_duration_in_sec=").append(conversation_duration_in_sec);
            if (reason != null) builder.append(", reason=").append(reason);
            if (user_report != null) builder.append(", user_report=").append(user_report);
            if (peer_report != null) builder.append(", peer_report=").append(peer_report);
            return builder.replace(0, 2, "Report{").append('}').toString();
        }

        /**
         * The wire number of each constant is its constructor argument, returned by getValue, not
         * its ordinal. A new constant also needs a case in fromValue, or incoming data with its
         * number will never decode to it.
         */
        public enum GameOverReason implements WireEnum {
            UNKNOWN(0),
            SUCCESS(1),
            FAILED(2),
            TIMEOUT(3);

            /**
             * Enum adapter used by Report's adapter for tag 2.
             */
            public static final ProtoAdapter<GameOverReason> ADAPTER = new GameOverReasonAdapter();

            /**
             * Wire number stored per constant.
             */
            private final int value;

            GameOverReason(int value) {
                this.value = value;
            }

            /**
             * Return the constant for {@code value} or null.
             */
            public static GameOverReason fromValue(int value) {
                // Returns null for any number without a case, for example 7. The EnumAdapter turns
                // that null into EnumConstantNotFoundException, which ReportAdapter.readFrom
                // catches and keeps as an unknown field.
                switch (value) {
                    case 0: return UNKNOWN;
                    case 1: return SUCCESS;
                    case 2: return FAILED;
                    case 3: return TIMEOUT;
                    default: return null;
                }
            }

            /**
             * Number written on the wire when the constant is encoded.
             */
            @Override
            public int getValue() {
                return value;
            }

            /**
             * Links Wire's enum handling to fromValue above. Encoding uses getValue, and decoding
             * reads a varint and looks it up here.
             */
            private static final class GameOverReasonAdapter extends EnumAdapter<GameOverReason> {
                GameOverReasonAdapter() {
                    super(GameOverReason.class);
                }

                @Override
                protected GameOverReason fromValue(int value) {
                    return GameOverReason.fromValue(value);
                }
            }
        }

        /**
         * Builder with four optional fields.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Report, Builder> {
            public Integer conversation_duration_in_sec;

            public GameOverReason reason;

            public UserC2CReport user_report;

            public UserC2CReport peer_report;

            public Builder() {
            }

            /**
             * Plain setter for tag 1.
             */
            public Builder conversation_duration_in_sec(Integer conversation_duration_in_sec) {
                this.conversation_duration_in_sec = conversation_duration_in_sec;
                return this;
            }

            /**
             * Plain setter for tag 2. Setting null leaves the reason absent on encode.
             */
            public Builder reason(GameOverReason reason) {
                this.reason = reason;
                return this;
            }

            /**
             * Plain setter for tag 3.
             */
            public Builder user_report(UserC2CReport user_report) {
                this.user_report = user_report;
                return this;
            }

            /**
             * Plain setter for tag 4.
             */
            public Builder peer_report(UserC2CReport peer_report) {
                this.peer_report = peer_report;
                return this;
            }

            @Override
            public Report build() {
                // Snapshots the four values and the unknown bytes.
                return new Report(conversation_duration_in_sec, reason, user_report, peer_report, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for Report; the overrides forward to the helpers below.
         */
        private static final class ReportAdapter extends ProtoAdapter<Report> {
            @Override
            public Report decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Report value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Report value) {
                return computeSize(value);
            }

            @Override
            public Report redact(Report value) {
                return redactFields(value);
            }

            public ReportAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Report.class);
            }

            public int computeSize(Report value) {
                // The enum sizes as key + varint of its number. Both report sizes include their
                // own length prefixes.
                return INT32.encodedSizeWithTag(1, value.conversation_duration_in_sec) + GameOverReason.ADAPTER.encodedSizeWithTag(2, value.reason) + UserC2CReport.ADAPTER.encodedSizeWithTag(3, value.user_report) + UserC2CReport.ADAPTER.encodedSizeWithTag(4, value.peer_report) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, Report value) throws IOException {
                // Writes tags 1 to 4 in order, skipping nulls.
                INT32.encodeWithTag(writer, 1, value.conversation_duration_in_sec);
                GameOverReason.ADAPTER.encodeWithTag(writer, 2, value.reason);
                UserC2CReport.ADAPTER.encodeWithTag(writer, 3, value.user_report);
                UserC2CReport.ADAPTER.encodeWithTag(writer, 4, value.peer_report);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Follows the same loop as the other adapters, except that the enum at tag 2 can fail
             * and is caught below.
             */
            public Report readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.conversation_duration_in_sec(INT32.decode(reader));
                            break;
                        case 2:
                            try {
                                // Throws EnumConstantNotFoundException when the number has no
                                // constant.
                                builder.reason(GameOverReason.ADAPTER.decode(reader));
                            } catch (EnumConstantNotFoundException e) {
                                // Stores the number as an unknown varint under tag 2. reason stays
                                // null, and the number is written back on the next encode.
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        case 3:
                            // A second tag 3 replaces the earlier report rather than merging it.
                            builder.user_report(UserC2CReport.ADAPTER.decode(reader));
                            break;
                        case 4:
                            builder.peer_report(UserC2CReport.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Redacts both nested reports through their own adapter, then drops this level's
             * unknown fields. The duration and reason are kept.
             */
            public Report redactFields(Report value) {
                Builder builder = value.newBuilder();
                if (builder.user_report != null) builder.user_report = UserC2CReport.ADAPTER.redact(builder.user_report);
                if (builder.peer_report != null) builder.peer_report = UserC2CReport.ADAPTER.redact(builder.peer_report);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Builder for the top-level event. Each of the eleven payload setters stores its argument and
     * nulls the other ten, so the last payload set wins: match(m) followed by game(g) leaves match
     * null and game g. Assigning the public fields directly skips that clearing, and build() then
     * throws IllegalArgumentException if two payloads are non-null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<C2CEvent, Builder> {
        /**
         * Public so that newBuilder and redactFields can copy and replace values without
         * triggering the payload setters.
         */
        public C2CEventType.Enum event_type;

        public C2CEventAction.Enum event_action;

        public C2CEventResult.Enum event_result;

        public Long user_id;

        public Long receiver_id;

        /**
         * Not part of the payload group. Neither its setter nor a direct assignment affects the
         * payloads.
         */
        public Error error;

        /**
         * Payload fields follow. Keep at most one of them non-null before build().
         */
        public Authorization authorization;

        public Match match;

        public MatchResult match_result;

        public Content content;

        public WarmUp warm_up;

        public ReadOnly read_only;

        public Game game;

        public Message message;

        public Answer answer;

        public AnswerResult answer_result;

        public Report report;

        public Builder() {
        }

        /**
         * 事件类型
         */
        public Builder event_type(C2CEventType.Enum event_type) {
            this.event_type = event_type;
            return this;
        }

        /**
         * 事件动作
         */
        public Builder event_action(C2CEventAction.Enum event_action) {
            this.event_action = event_action;
            return this;
        }

        /**
         * 事件结果
         */
        public Builder event_result(C2CEventResult.Enum event_result) {
            this.event_result = event_result;
            return this;
        }

        /**
         * 用户 ID
         */
        public Builder user_id(Long user_id) {
            this.user_id = user_id;
            return this;
        }

        /**
         * 接收方 ID
         */
        public Builder receiver_id(Long receiver_id) {
            this.receiver_id = receiver_id;
            return this;
        }

        /**
         * Plain setter; it leaves every payload as it is.
         */
        public Builder error(Error error) {
            this.error = error;
            return this;
        }

        /**
         * Calling this with null still nulls the other ten, so it empties the whole payload group.
         */
        public Builder authorization(Authorization authorization) {
            this.authorization = authorization;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern: keeps match and nulls the other ten.
         */
        public Builder match(Match match) {
            this.match = match;
            this.authorization = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for match_result.
         */
        public Builder match_result(MatchResult match_result) {
            this.match_result = match_result;
            this.authorization = null;
            this.match = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for content.
         */
        public Builder content(Content content) {
            this.content = content;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for warm_up.
         */
        public Builder warm_up(WarmUp warm_up) {
            this.warm_up = warm_up;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for read_only.
         */
        public Builder read_only(ReadOnly read_only) {
            this.read_only = read_only;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for game.
         */
        public Builder game(Game game) {
            this.game = game;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for message.
         */
        public Builder message(Message message) {
            this.message = message;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.answer = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for answer.
         */
        public Builder answer(Answer answer) {
            this.answer = answer;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer_result = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for answer_result.
         */
        public Builder answer_result(AnswerResult answer_result) {
            this.answer_result = answer_result;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.report = null;
            return this;
        }

        /**
         * Same clearing pattern for report, the last member of the group. A new payload field
         * would need a line added to each of these setters and to the constructor's count.
         */
        public Builder report(Report report) {
            this.report = report;
            this.authorization = null;
            this.match = null;
            this.match_result = null;
            this.content = null;
            this.warm_up = null;
            this.read_only = null;
            this.game = null;
            this.message = null;
            this.answer = null;
            this.answer_result = null;
            return this;
        }

        /**
         * Hands every field and the collected unknown bytes to the full constructor, which
         * rechecks the payload rule.
         */
        @Override
        public C2CEvent build() {
            return new C2CEvent(event_type, event_action, event_result, user_id, receiver_id, error, authorization, match, match_result, content, warm_up, read_only, game, message, answer, answer_result, report, super.buildUnknownFields());
        }
    }

    /**
     * Session is the only field of Content. It is the one type here with a repeated field, and the
     * one whose field order differs from its tag order: type is declared second but uses tag 6.
     */
    public static final class Session extends AndroidMessage<Session, Session.Builder> {
        public static final ProtoAdapter<Session> ADAPTER = new SessionAdapter();

        public static final Parcelable.Creator<Session> CREATOR = AndroidMessage.newCreator(ADAPTER);

        private static final long serialVersionUID = 0L;

        /**
         * Empty and zero defaults, published only.
         */
        public static final String DEFAULT_TITLE = "";

        public static final String DEFAULT_TYPE = "";

        public static final Long DEFAULT_SESSION_ID = 0L;

        public static final String DEFAULT_KEY = "";

        public static final Long DEFAULT_SESSION_TIMESTAMP_USEC = 0L;

        /**
         * STRING at tag 1.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 1
        )
        public final String title;

        /**
         * STRING at tag 6. It is declared after title, so computeSize and writeTo emit it second,
         * while readFrom handles it in the last case of its switch.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 6
        )
        public final String type;

        /**
         * UINT64 at tag 2.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#UINT64",
                tag = 2
        )
        public final Long session_id;

        /**
         * STRING at tag 3.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 3
        )
        public final String key;

        /**
         * INT64 at tag 4, so negative values are kept as negative.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#INT64",
                tag = 4
        )
        public final Long session_timestamp_usec;

        /**
         * Repeated message field. The methods below use it without a null check, so a Session
         * holds a list, empty when no tag 5 was seen.
         */
        @WireField(
                adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Activity#ADAPTER",
                label = WireField.Label.REPEATED,
                tag = 5
        )
        public final List<Activity> activities;

        /**
         * Convenience constructor with no unknown fields.
         */
        public Session(String title, String type, Long session_id, String key, Long session_timestamp_usec, List<Activity> activities) {
            this(title, type, session_id, key, session_timestamp_usec, activities, ByteString.EMPTY);
        }

        /**
         * Stores the scalars as given and the list through Internal.immutableCopyOf.
         */
        public Session(String title, String type, Long session_id, String key, Long session_timestamp_usec, List<Activity> activities, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.title = title;
            this.type = type;
            this.session_id = session_id;
            this.key = key;
            this.session_timestamp_usec = session_timestamp_usec;
            // Wraps the list through Internal.immutableCopyOf, so that changes to the builder's
            // list after build() cannot reach this Session.
            this.activities = Internal.immutableCopyOf("activities", activities);
        }

        /**
         * Copies the scalars and the unknown bytes, and gives the Builder its own mutable list.
         */
        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.title = title;
            builder.type = type;
            builder.session_id = session_id;
            builder.key = key;
            builder.session_timestamp_usec = session_timestamp_usec;
            // Through Internal.copyOf the Builder gets a list of its own. Adding to it or
            // redacting it does not change this Session's list.
            builder.activities = Internal.copyOf(activities);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        /**
         * Value equality over the unknown bytes, the five scalars and the list.
         */
        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Session)) return false;
            Session o = (Session) other;
            // The list is compared with List.equals, element by element and in order. The same
            // activities in a different order are unequal.
            return unknownFields().equals(o.unknownFields())
                    && Internal.equals(title, o.title)
                    && Internal.equals(type, o.type)
                    && Internal.equals(session_id, o.session_id)
                    && Internal.equals(key, o.key)
                    && Internal.equals(session_timestamp_usec, o.session_timestamp_usec)
                    && activities.equals(o.activities);
        }

        /**
         * Folds the five scalar hashes and then the list's hash, which also depends on element
         * order.
         */
        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + (title != null ? title.hashCode() : 0);
                result = result * 37 + (type != null ? type.hashCode() : 0);
                result = result * 37 + (session_id != null ? session_id.hashCode() : 0);
                result = result * 37 + (key != null ? key.hashCode() : 0);
                result = result * 37 + (session_timestamp_usec != null ? session_timestamp_usec.hashCode() : 0);
                result = result * 37 + activities.hashCode();
                hashCode = result;
            }
            return result;
        }

        /**
         * Omits null scalars and an empty list. A Session with only title "t" prints
         * "Session{title=t}".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (title != null) builder.append(", title=").append(title);
            if (type != null) builder.append(", type=").append(type);
            if (session_id != null) builder.append(", session_id=").append(session_id);
            if (key != null) builder.append(", key=").append(key);
            if (session_timestamp_usec != null) builder.append(", session_timestamp_usec=").append(session_timestamp_usec);
            // The isEmpty check stands in for a null check, since the list always exists.
            if (!activities.isEmpty()) builder.append(", activities=").append(activities);
            return builder.replace(0, 2, "Session{").append('}').toString();
        }

        /**
         * Builder with five optional scalars and a list.
         */
        public static final class Builder extends com.squareup.wire.Message.Builder<Session, Builder> {
            public String title;

            public String type;

            public Long session_id;

            public String key;

            public Long session_timestamp_usec;

            public List<Activity> activities;

            /**
             * The list starts empty and mutable because readFrom appends to it for each tag 5.
             */
            public Builder() {
                activities = Internal.newMutableList();
            }

            /**
             * Plain setter for tag 1.
             */
            public Builder title(String title) {
                this.title = title;
                return this;
            }

            /**
             * Plain setter for tag 6.
             */
            public Builder type(String type) {
                this.type = type;
                return this;
            }

            /**
             * Plain setter for tag 2.
             */
            public Builder session_id(Long session_id) {
                this.session_id = session_id;
                return this;
            }

            /**
             * Plain setter for tag 3.
             */
            public Builder key(String key) {
                this.key = key;
                return this;
            }

            /**
             * Plain setter for tag 4.
             */
            public Builder session_timestamp_usec(Long session_timestamp_usec) {
                this.session_timestamp_usec = session_timestamp_usec;
                return this;
            }

            /**
             * Rejects null elements immediately but keeps a reference to the caller's list until
             * build(). Changing that list before build() therefore changes what is built.
             */
            public Builder activities(List<Activity> activities) {
                Internal.checkElementsNotNull(activities);
                this.activities = activities;
                return this;
            }

            /**
             * Snapshots the scalars, the list and the unknown bytes.
             */
            @Override
            public Session build() {
                return new Session(title, type, session_id, key, session_timestamp_usec, activities, super.buildUnknownFields());
            }
        }

        /**
         * Adapter for Session; the overrides forward to the helpers below.
         */
        private static final class SessionAdapter extends ProtoAdapter<Session> {
            @Override
            public Session decode(ProtoReader reader) throws IOException {
                return readFrom(reader);
            }

            @Override
            public void encode(ProtoWriter writer, Session value) throws IOException {
                writeTo(writer, value);
            }

            @Override
            public int encodedSize(Session value) {
                return computeSize(value);
            }

            @Override
            public Session redact(Session value) {
                return redactFields(value);
            }

            public SessionAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Session.class);
            }

            public int computeSize(Session value) {
                // asRepeated sizes each element with its own tag-5 key and length prefix, so three
                // activities cost three keys and three prefixes. The terms follow declaration
                // order (1, 6, 2, 3, 4, 5), but the sum is the same in any order.
                return STRING.encodedSizeWithTag(1, value.title) + STRING.encodedSizeWithTag(6, value.type) + UINT64.encodedSizeWithTag(2, value.session_id) + STRING.encodedSizeWithTag(3, value.key) + INT64.encodedSizeWithTag(4, value.session_timestamp_usec) + Activity.ADAPTER.asRepeated().encodedSizeWithTag(5, value.activities) + value.unknownFields().size();
            }

            public void writeTo(ProtoWriter writer, Session value) throws IOException {
                // Writes the fields in declaration order, so tag 6 comes second. Decoding does not
                // depend on that order.
                STRING.encodeWithTag(writer, 1, value.title);
                STRING.encodeWithTag(writer, 6, value.type);
                UINT64.encodeWithTag(writer, 2, value.session_id);
                STRING.encodeWithTag(writer, 3, value.key);
                INT64.encodeWithTag(writer, 4, value.session_timestamp_usec);
                // Writes one tag-5 record per element, in list order. Message elements are never
                // packed, and an empty list writes nothing.
                Activity.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.activities);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Reads the scalars by tag and appends activities. Tag 6 is handled last in the
             * switch, though it was written second.
             */
            public Session readFrom(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                int tag;
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.title(STRING.decode(reader));
                            break;
                        case 2:
                            builder.session_id(UINT64.decode(reader));
                            break;
                        case 3:
                            builder.key(STRING.decode(reader));
                            break;
                        case 4:
                            builder.session_timestamp_usec(INT64.decode(reader));
                            break;
                        case 5:
                            // Appends rather than replaces. Each tag 5 adds one element, so the
                            // order in the buffer becomes the list order, and repeated tag-5
                            // records are all kept.
                            builder.activities.add(Activity.ADAPTER.decode(reader));
                            break;
                        case 6:
                            // A repeated tag 6 keeps the later string, as with the other scalars.
                            builder.type(STRING.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }

            /**
             * Redacts each activity through Activity's adapter, then drops the unknown fields; the
             * scalars are kept.
             */
            public Session redactFields(Session value) {
                Builder builder = value.newBuilder();
                // Replaces the elements in the list the Builder received from newBuilder, leaving
                // the original Session's list untouched.
                Internal.redactElements(builder.activities, Activity.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
}
