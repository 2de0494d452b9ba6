/*
 * Holds one presentation activity as a Wire protobuf message: an id, a session kind, a Kind tag,
 * an explanation text and at most one of five payloads (audio, video, reading, dialogue play, text
 * teaching). Instances are made through Builder, whose payload setters clear the other four
 * payloads so that the constructor's at-most-one check passes. ADAPTER does the encoding, decoding
 * and redaction, and CREATOR uses that same adapter to parcel the message on Android. Unknown
 * fields kept from decoding are carried along, written back out, and counted in equals and
 * hashCode.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PresActivity extends AndroidMessage<PresActivity, PresActivity.Builder> {
    public static final ProtoAdapter<PresActivity> ADAPTER = new PresActivityAdapter();

    public static final Parcelable.Creator<PresActivity> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_ID = 0L;

    /**
     * The constructor and readFrom never fill in these defaults, so a field missing from the input
     * stays null rather than taking one of these values.
     */
    public static final SessionKind.Enum DEFAULT_SESSION_KIND = SessionKind.Enum.LISTENING;

    public static final Kind DEFAULT_KIND = Kind.UNKNOWN;

    public static final String DEFAULT_EXPLANATION = "";

    /**
     * Encoded as an unsigned 64-bit varint but held in a signed Long, so wire values above
     * Long.MAX_VALUE read back as negative numbers with the same 64 bits.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long id;

    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SessionKind$Enum#ADAPTER"
    )
    public final SessionKind.Enum session_kind;

    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PresActivity$Kind#ADAPTER"
    )
    public final Kind kind;

    /**
     * Fields 4 to 8 are the mutually exclusive payloads; the kind field is stored independently
     * and is not checked against which payload is set.
     */
    @WireField(
            tag = 4,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PresAudio#ADAPTER"
    )
    public final PresAudio audio;

    @WireField(
            tag = 5,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PresVideo#ADAPTER"
    )
    public final PresVideo video;

    @WireField(
            tag = 6,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PresReading#ADAPTER"
    )
    public final PresReading reading;

    @WireField(
            tag = 7,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PresDialoguePlay#ADAPTER"
    )
    public final PresDialoguePlay dialogue_play;

    @WireField(
            tag = 8,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PresTextTeaching#ADAPTER"
    )
    public final PresTextTeaching text_teaching;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String explanation;

    public PresActivity(Long id, SessionKind.Enum session_kind, Kind kind, String explanation,
                        PresAudio audio, PresVideo video, PresReading reading,
                        PresDialoguePlay dialogue_play, PresTextTeaching text_teaching) {
        // Delegates with ByteString.EMPTY, so a message built this way carries no unknown fields.
        this(id, session_kind, kind, explanation, audio, video, reading, dialogue_play, text_teaching, ByteString.EMPTY);
    }

    public PresActivity(Long id, SessionKind.Enum session_kind, Kind kind, String explanation,
                        PresAudio audio, PresVideo video, PresReading reading,
                        PresDialoguePlay dialogue_play, PresTextTeaching text_teaching, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Rejects two or more payloads, for example both audio and video set gives
        // IllegalArgumentException. The Builder setters prevent this, but assigning the Builder's
        // public fields directly can still reach this throw.
        if (Internal.countNonNull(audio, video, reading, dialogue_play, text_teaching) > 1) {
            throw new IllegalArgumentException("at most one of audio, video, reading, dialogue_play, text_teaching may be non-null");
        }
        this.id = id;
        this.session_kind = session_kind;
        this.kind = kind;
        this.audio = audio;
        this.video = video;
        this.reading = reading;
        this.explanation = explanation;
        this.dialogue_play = dialogue_play;
        this.text_teaching = text_teaching;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so calling build() on the unchanged builder
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.id = id;
        builder.session_kind = session_kind;
        builder.kind = kind;
        builder.audio = audio;
        builder.video = video;
        builder.reading = reading;
        builder.explanation = explanation;
        builder.dialogue_play = dialogue_play;
        builder.text_teaching = text_teaching;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PresActivity)) return false;
        PresActivity o = (PresActivity) other;
        // Unknown fields take part in the comparison, so two messages with the same known fields
        // but different retained unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(id, o.id)
                && Internal.equals(session_kind, o.session_kind)
                && Internal.equals(kind, o.kind)
                && Internal.equals(explanation, o.explanation)
                && Internal.equals(audio, o.audio)
                && Internal.equals(video, o.video)
                && Internal.equals(reading, o.reading)
                && Internal.equals(dialogue_play, o.dialogue_play)
                && Internal.equals(text_teaching, o.text_teaching);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really is 0 is therefore recomputed on every call. Each field is folded in
        // with multiplier 37, and a null field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (session_kind != null ? session_kind.hashCode() : 0);
            result = result * 37 + (kind != null ? kind.hashCode() : 0);
            result = result * 37 + (explanation != null ? explanation.hashCode() : 0);
            result = result * 37 + (audio != null ? audio.hashCode() : 0);
            result = result * 37 + (video != null ? video.hashCode() : 0);
            result = result * 37 + (reading != null ? reading.hashCode() : 0);
            result = result * 37 + (dialogue_play != null ? dialogue_play.hashCode() : 0);
            result = result * 37 + (text_teaching != null ? text_teaching.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) builder.append(", id=").append(id);
        if (session_kind != null) builder.append(", session_kind=").append(session_kind);
        if (kind != null) builder.append(", kind=").append(kind);
        if (explanation != null) builder.append(", explanation=").append(explanation);
        if (audio != null) builder.append(", audio=").append(audio);
        if (video != null) builder.append(", video=").append(video);
        if (reading != null) builder.append(", reading=").append(reading);
        if (dialogue_play != null) builder.append(", dialogue_play=").append(dialogue_play);
        if (text_teaching != null) builder.append(", text_teaching=").append(text_teaching);
        // Every part starts with ", ", so the first two characters are replaced by the prefix:
        // with only id 5 set, ", id=5" becomes "PresActivity{id=5}". With nothing set the buffer
        // is empty and the result is "PresActivity{}".
        return builder.replace(0, 2, "PresActivity{").append('}').toString();
    }

    /**
     * Raw-typed adapter; each overridden method casts its argument and hands off to a typed helper
     * below.
     */
    private static final class PresActivityAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            return readFrom(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object value) throws IOException {
            writeTo(protoWriter, (PresActivity) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((PresActivity) value);
        }

        @Override
        public Object redact(Object value) {
            return stripSensitive((PresActivity) value);
        }

        public PresActivityAdapter() {
            // LENGTH_DELIMITED makes an enclosing message write this one as a length-prefixed byte
            // block.
            super(FieldEncoding.LENGTH_DELIMITED, PresActivity.class);
        }

        public int computeSize(PresActivity value) {
            // Must match the bytes writeTo produces, because a parent message writes this size as
            // the length prefix. Null fields add nothing, and unknown fields add their raw byte
            // count.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
                    + SessionKind.Enum.ADAPTER.encodedSizeWithTag(2, value.session_kind)
                    + Kind.ADAPTER.encodedSizeWithTag(3, value.kind)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.explanation)
                    + PresAudio.ADAPTER.encodedSizeWithTag(4, value.audio)
                    + PresVideo.ADAPTER.encodedSizeWithTag(5, value.video)
                    + PresReading.ADAPTER.encodedSizeWithTag(6, value.reading)
                    + PresDialoguePlay.ADAPTER.encodedSizeWithTag(7, value.dialogue_play)
                    + PresTextTeaching.ADAPTER.encodedSizeWithTag(8, value.text_teaching)
                    + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, PresActivity message) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, message.id);
            SessionKind.Enum.ADAPTER.encodeWithTag(writer, 2, message.session_kind);
            Kind.ADAPTER.encodeWithTag(writer, 3, message.kind);
            // Explanation (tag 9) is written before tags 4 to 8; readFrom handles any order
            // because it switches on each tag as it arrives.
            ProtoAdapter.STRING.encodeWithTag(writer, 9, message.explanation);
            PresAudio.ADAPTER.encodeWithTag(writer, 4, message.audio);
            PresVideo.ADAPTER.encodeWithTag(writer, 5, message.video);
            PresReading.ADAPTER.encodeWithTag(writer, 6, message.reading);
            PresDialoguePlay.ADAPTER.encodeWithTag(writer, 7, message.dialogue_play);
            PresTextTeaching.ADAPTER.encodeWithTag(writer, 8, message.text_teaching);
            // Retained unknown fields are appended verbatim after the known ones, so data this
            // class cannot interpret survives a decode and re-encode.
            writer.writeBytes(message.unknownFields());
        }

        public PresActivity readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessageAndGetUnknownFields, which closes this nested
            // message and returns the unknown fields collected in between.
            long token = reader.beginMessage();
            // nextTag returns -1 once the end of this message is reached, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.id(ProtoAdapter.UINT64.decode(reader)); break;
                    // An enum number with no matching constant raises
                    // EnumConstantNotFoundException; the number is then kept as an unknown varint
                    // under the same tag so it is re-encoded, while session_kind itself stays
                    // null.
                    case 2: {
                        try {
                            builder.session_kind(SessionKind.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 3: {
                        try {
                            builder.kind(Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 9: builder.explanation(ProtoAdapter.STRING.decode(reader)); break;
                    // Each payload setter clears the others, so if the input holds several payload
                    // tags, the last one read is the one kept.
                    case 4: builder.audio(PresAudio.ADAPTER.decode(reader)); break;
                    case 5: builder.video(PresVideo.ADAPTER.decode(reader)); break;
                    case 6: builder.reading(PresReading.ADAPTER.decode(reader)); break;
                    case 7: builder.dialogue_play(PresDialoguePlay.ADAPTER.decode(reader)); break;
                    case 8: builder.text_teaching(PresTextTeaching.ADAPTER.decode(reader)); break;
                    default: {
                        // Skips the field; its bytes are gathered by the reader and come back from
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        public PresActivity stripSensitive(PresActivity value) {
            // Redacts whichever payload is set through its own adapter, keeps id, the two kind
            // fields and the explanation as they are, and drops all unknown fields. Assigning
            // fields directly is fine here because at most one payload is non-null.
            Builder builder = value.newBuilder();
            if (builder.audio != null) builder.audio = PresAudio.ADAPTER.redact(builder.audio);
            if (builder.video != null) builder.video = PresVideo.ADAPTER.redact(builder.video);
            if (builder.reading != null) builder.reading = PresReading.ADAPTER.redact(builder.reading);
            if (builder.dialogue_play != null) builder.dialogue_play = PresDialoguePlay.ADAPTER.redact(builder.dialogue_play);
            if (builder.text_teaching != null) builder.text_teaching = PresTextTeaching.ADAPTER.redact(builder.text_teaching);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Wire numbers 0 to 6; getValue returns the number written to the wire, and fromValue maps it
     * back.
     */
    public enum Kind implements WireEnum {
        UNKNOWN(0),

        AUDIO(1),

        VIDEO(2),

        READING(3),

        DIALOG(4),

        DIALOGUE_PLAY(5),

        TEXT_TEACHING(6);

        public static final ProtoAdapter<Kind> ADAPTER = new KindAdapter();

        private final int value;

        Kind(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Kind fromValue(int value) {
            // Returns null for any number outside 0 to 6; KindAdapter passes that null back, and
            // the resulting EnumConstantNotFoundException is caught in readFrom.
            switch (value) {
                case 0: return UNKNOWN;
                case 1: return AUDIO;
                case 2: return VIDEO;
                case 3: return READING;
                case 4: return DIALOG;
                case 5: return DIALOGUE_PLAY;
                case 6: return TEXT_TEACHING;
                default: return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class KindAdapter extends EnumAdapter<Kind> {
            KindAdapter() {
                super(Kind.class);
            }

            @Override
            protected Kind fromValue(int value) {
                return Kind.fromValue(value);
            }
        }
    }

    /**
     * Mutable counterpart with public fields; readFrom, newBuilder and stripSensitive all produce
     * their messages through it.
     */
    public static final class Builder extends Message.Builder<PresActivity, Builder> {
        public Long id;

        public SessionKind.Enum session_kind;

        public Kind kind;

        public String explanation;

        public PresAudio audio;

        public PresVideo video;

        public PresReading reading;

        public PresDialoguePlay dialogue_play;

        public PresTextTeaching text_teaching;

        public Builder() {
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder session_kind(SessionKind.Enum session_kind) {
            this.session_kind = session_kind;
            return this;
        }

        public Builder kind(Kind kind) {
            this.kind = kind;
            return this;
        }

        public Builder explanation(String explanation) {
            this.explanation = explanation;
            return this;
        }

        /**
         * Clearing the other four payloads keeps the at-most-one rule, so a later payload setter
         * replaces any payload set earlier.
         */
        public Builder audio(PresAudio audio) {
            this.audio = audio;
            this.video = null;
            this.reading = null;
            this.dialogue_play = null;
            this.text_teaching = null;
            return this;
        }

        public Builder video(PresVideo video) {
            this.video = video;
            this.audio = null;
            this.reading = null;
            this.dialogue_play = null;
            this.text_teaching = null;
            return this;
        }

        public Builder reading(PresReading reading) {
            this.reading = reading;
            this.audio = null;
            this.video = null;
            this.dialogue_play = null;
            this.text_teaching = null;
            return this;
        }

        public Builder dialogue_play(PresDialoguePlay dialogue_play) {
            this.dialogue_play = dialogue_play;
            this.audio = null;
            this.video = null;
            this.reading = null;
            this.text_teaching = null;
            return this;
        }

        public Builder text_teaching(PresTextTeaching text_teaching) {
            this.text_teaching = text_teaching;
            this.audio = null;
            this.video = null;
            this.reading = null;
            this.dialogue_play = null;
            return this;
        }

        @Override
        public PresActivity build() {
            // Throws IllegalArgumentException if the public payload fields were assigned directly
            // so that more than one is non-null.
            return new PresActivity(id, session_kind, kind, explanation, audio, video, reading, dialogue_play, text_teaching, super.buildUnknownFields());
        }
    }
}
