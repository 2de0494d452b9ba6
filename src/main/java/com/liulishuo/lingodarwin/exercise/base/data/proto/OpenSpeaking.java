/*
 * Defines an immutable protobuf message for an open speaking exercise, with a Wire adapter that
 * encodes, decodes and redacts it. The message holds an instruction, lists of texts and hints, and
 * a list of answers, where each answer has a reference text and nested score points of key words.
 * Decoding walks tags into a mutable Builder and finishes with build(), which freezes the lists in
 * the message constructor. Each nested type repeats this pattern and delegates to its child's
 * ADAPTER for its repeated sub-messages. Tags the decoder does not recognise are kept as unknown
 * fields and written back out after the known fields.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class OpenSpeaking extends AndroidMessage<OpenSpeaking, OpenSpeaking.Builder> {
    public static final ProtoAdapter<OpenSpeaking> ADAPTER;
    public static final Parcelable.Creator<OpenSpeaking> CREATOR;
    private static final long serialVersionUID = 0L;
    /**
     * Not read by the code shown; a missing instruction stays null in the message and is not
     * replaced by this value.
     */
    public static final String DEFAULT_INSTRUCTION = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String instruction;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
    public final List<String> texts;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 3)
    public final List<String> hints;
    @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.OpenSpeaking$Answer#ADAPTER", label = WireField.Label.REPEATED, tag = 4)
    public final List<Answer> answers;

    /**
     * Convenience form for callers with no unknown fields; passes an empty ByteString so that
     * equals and hashCode compare cleanly with decoded messages that had none.
     */
    public OpenSpeaking(String instruction, List<String> texts, List<String> hints,
            List<Answer> answers) {
        this(instruction, texts, hints, answers, ByteString.EMPTY);
    }

    public OpenSpeaking(String instruction, List<String> texts, List<String> hints,
            List<Answer> answers, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.instruction = instruction;
        // Each list goes through Internal.immutableCopyOf, which rejects a null list or null
        // elements under the given field name, so the public final lists cannot be changed after
        // construction.
        this.texts = Internal.immutableCopyOf("texts", texts);
        this.hints = Internal.immutableCopyOf("hints", hints);
        this.answers = Internal.immutableCopyOf("answers", answers);
    }

    /**
     * Hands mutable copies of the lists to the Builder, so editing the builder never touches this
     * message; unknown fields carry over so that a round trip keeps them.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.instruction = this.instruction;
        builder.texts = Internal.copyOf(this.texts);
        builder.hints = Internal.copyOf(this.hints);
        builder.answers = Internal.copyOf(this.answers);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OpenSpeaking)) {
            return false;
        }
        OpenSpeaking o = (OpenSpeaking) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unrecognised tags are not equal; instruction uses Internal.equals because it
        // may be null.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.instruction, o.instruction) && this.texts.equals(o.texts) && this.hints.equals(o.hints) && this.answers.equals(o.answers))) {
            return false;
        }
        return true;
    }

    /**
     * The result is cached in the inherited hashCode field, with zero meaning not yet computed; a
     * message whose real hash is zero is recomputed on every call, which costs time but gives the
     * same answer.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds each part in with a factor of 37: with unknown hash u, instruction hash i, and
        // list hashes t, h, a, the result is (((u*37+i)*37+t)*37+h)*37+a, with int overflow simply
        // wrapping. A null instruction counts as 0.
        result = (((((((unknownFields().hashCode() * 37) + (this.instruction != null ? this.instruction.hashCode() : 0)) * 37) + this.texts.hashCode()) * 37) + this.hints.hashCode()) * 37) + this.answers.hashCode();
        this.hashCode = result;
        return result;
    }

    /**
     * Only present fields are appended, each with a leading ", " separator; null instruction and
     * empty lists are left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.instruction != null) {
            builder.append(", instruction=").append(this.instruction);
        }
        if (!this.texts.isEmpty()) {
            builder.append(", texts=").append(this.texts);
        }
        if (!this.hints.isEmpty()) {
            builder.append(", hints=").append(this.hints);
        }
        if (!this.answers.isEmpty()) {
            builder.append(", answers=").append(this.answers);
        }
        // Replacing the first two characters swaps the leading ", " for the type name. With only
        // instruction "Say hi" set, ", instruction=Say hi" becomes "OpenSpeaking{instruction=Say
        // hi}". With nothing set the builder is empty, replace just inserts the prefix, and the
        // result is "OpenSpeaking{}".
        return builder.replace(0, 2, "OpenSpeaking{").append('}').toString();
    }

    static {
        // ADAPTER must exist before any instance is built, because the constructors pass it to
        // super; the static initializer guarantees that. CREATOR reuses the adapter, so parcelling
        // goes through the protobuf encoding.
        ADAPTER = new OpenSpeakingAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    /**
     * Length-delimited encoding means that, when nested, the whole message is written as a
     * byte-count prefix followed by its fields.
     */
    private static final class OpenSpeakingAdapter extends ProtoAdapter<OpenSpeaking> {
        public OpenSpeakingAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, OpenSpeaking.class);
        }

        /**
         * Must equal exactly the number of bytes encode writes, field by field in the same tag
         * order, plus the raw unknown-field bytes. A null instruction contributes nothing, and
         * each repeated string adds one tagged entry per element.
         */
        public int encodedSize(OpenSpeaking value) {
            return (((ProtoAdapter.STRING.encodedSizeWithTag(1, value.instruction) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.texts)) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.hints)) + Answer.ADAPTER.asRepeated().encodedSizeWithTag(4, value.answers)) + value.unknownFields().size();
        }

        /**
         * Known fields are written in tag order 1 to 4, then the preserved unknown bytes are
         * appended verbatim, so data from newer schemas survives a decode–encode round trip.
         */
        public void encode(ProtoWriter writer, OpenSpeaking value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.instruction);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.texts);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.hints);
            Answer.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.answers);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a fresh Builder while reading tags; the token from beginMessage marks where this
         * message ends and must be handed back to endMessageAndGetUnknownFields.
         */
        public OpenSpeaking decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 means the reader has reached the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each occurrence overwrites the last, so
                        // the final value wins.
                        builder.instruction(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Repeated fields are appended one element per occurrence of the tag, in
                        // wire order, so duplicates are kept.
                        builder.texts.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.hints.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.answers.add(Answer.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are captured rather than skipped, so that they end up
                        // in the unknown fields collected below.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            // Collects everything readUnknownField captured and closes the message scope; build()
            // then makes the lists immutable.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        /**
         * Redaction works on a builder copy, so the input message is left unchanged.
         */
        public OpenSpeaking redact(OpenSpeaking value) {
            Builder builder = value.newBuilder();
            // Each answer is replaced by its own redacted form; instruction, texts and hints pass
            // through as they are.
            Internal.redactElements(builder.answers, Answer.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * One accepted answer: an optional reference text and the score points used to judge it, with
     * the same constructor, equality, hashing and adapter pattern as the outer message.
     */
    public static final class Answer extends AndroidMessage<Answer, Answer.Builder> {
        public static final ProtoAdapter<Answer> ADAPTER;
        public static final Parcelable.Creator<Answer> CREATOR;
        private static final long serialVersionUID = 0L;
        public static final String DEFAULT_REF_TEXT = "";
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String ref_text;
        @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.OpenSpeaking$Answer$ScorePoint#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
        public final List<ScorePoint> score_points;

        public Answer(String ref_text, List<ScorePoint> score_points) {
            this(ref_text, score_points, ByteString.EMPTY);
        }

        /**
         * score_points is frozen the same way as the outer lists, so a null list or null element
         * fails here.
         */
        public Answer(String ref_text, List<ScorePoint> score_points, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.ref_text = ref_text;
            this.score_points = Internal.immutableCopyOf("score_points", score_points);
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.ref_text = this.ref_text;
            builder.score_points = Internal.copyOf(this.score_points);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Answer)) {
                return false;
            }
            Answer o = (Answer) other;
            if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.ref_text, o.ref_text) && this.score_points.equals(o.score_points))) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int result = this.hashCode;
            if (result != 0) {
                return result;
            }
            // Same 37-factor fold over unknown fields, ref_text (0 when null) and the score point
            // list, cached in the inherited field.
            result = (((unknownFields().hashCode() * 37) + (this.ref_text != null ? this.ref_text.hashCode() : 0)) * 37) + this.score_points.hashCode();
            this.hashCode = result;
            return result;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.ref_text != null) {
                builder.append(", ref_text=").append(this.ref_text);
            }
            if (!this.score_points.isEmpty()) {
                builder.append(", score_points=").append(this.score_points);
            }
            // With no ref_text and no score points the output is "Answer{}", for the same reason
            // as in the outer toString.
            return builder.replace(0, 2, "Answer{").append('}').toString();
        }

        static {
            ADAPTER = new AnswerAdapter();
            CREATOR = AndroidMessage.newCreator(ADAPTER);
        }

        private static final class AnswerAdapter extends ProtoAdapter<Answer> {
            public AnswerAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Answer.class);
            }

            /**
             * Size is the tagged ref_text plus each score point as a length-prefixed sub-message,
             * plus raw unknown bytes.
             */
            public int encodedSize(Answer value) {
                return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.ref_text) + ScorePoint.ADAPTER.asRepeated().encodedSizeWithTag(2, value.score_points)) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Answer value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ref_text);
                ScorePoint.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.score_points);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Unlike the outer decoder, this one finishes inside the loop: it returns from the
             * branch where the end tag is seen.
             */
            public Answer decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }
                    switch (tag) {
                        case 1:
                            builder.ref_text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            // Each score point is decoded by the nested adapter from its own
                            // length-delimited section, so its unknown fields stay with that score
                            // point.
                            builder.score_points.add(ScorePoint.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                            break;
                    }
                }
            }

            /**
             * Redacts every score point, which here only clears their unknown fields, and then
             * clears this answer's own unknown fields; ref_text is kept.
             */
            public Answer redact(Answer value) {
                Builder builder = value.newBuilder();
                Internal.redactElements(builder.score_points, ScorePoint.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * A group of key words for one scoring criterion; its only field is a repeated string
         * list.
         */
        public static final class ScorePoint extends AndroidMessage<ScorePoint, ScorePoint.Builder> {
            public static final ProtoAdapter<ScorePoint> ADAPTER;
            public static final Parcelable.Creator<ScorePoint> CREATOR;
            private static final long serialVersionUID = 0L;
            @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 1)
            public final List<String> key_words;

            public ScorePoint(List<String> key_words) {
                this(key_words, ByteString.EMPTY);
            }

            /**
             * Rejects a null list or null words and stores an immutable version, so key_words is
             * never null.
             */
            public ScorePoint(List<String> key_words, ByteString unknownFields) {
                super(ADAPTER, unknownFields);
                this.key_words = Internal.immutableCopyOf("key_words", key_words);
            }

            public Builder newBuilder() {
                Builder builder = new Builder();
                builder.key_words = Internal.copyOf(this.key_words);
                builder.addUnknownFields(unknownFields());
                return builder;
            }

            public boolean equals(Object other) {
                if (other == this) {
                    return true;
                }
                if (!(other instanceof ScorePoint)) {
                    return false;
                }
                ScorePoint o = (ScorePoint) other;
                if (!(unknownFields().equals(o.unknownFields()) && this.key_words.equals(o.key_words))) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                int result = this.hashCode;
                if (result != 0) {
                    return result;
                }
                // With unknown hash u and list hash k the result is u*37+k, cached after the first
                // non-zero result.
                result = (unknownFields().hashCode() * 37) + this.key_words.hashCode();
                this.hashCode = result;
                return result;
            }

            public String toString() {
                StringBuilder builder = new StringBuilder();
                if (!this.key_words.isEmpty()) {
                    builder.append(", key_words=").append(this.key_words);
                }
                return builder.replace(0, 2, "ScorePoint{").append('}').toString();
            }

            static {
                ADAPTER = new ScorePointAdapter();
                CREATOR = AndroidMessage.newCreator(ADAPTER);
            }

            private static final class ScorePointAdapter extends ProtoAdapter<ScorePoint> {
                public ScorePointAdapter() {
                    super(FieldEncoding.LENGTH_DELIMITED, ScorePoint.class);
                }

                public int encodedSize(ScorePoint value) {
                    // Each key word adds one tag, a length prefix and its UTF-8 bytes; unknown
                    // bytes are added as they are.
                    return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.key_words) + value.unknownFields().size();
                }

                public void encode(ProtoWriter writer, ScorePoint value) throws IOException {
                    ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.key_words);
                    writer.writeBytes(value.unknownFields());
                }

                public ScorePoint decode(ProtoReader reader) throws IOException {
                    Builder builder = new Builder();
                    long token = reader.beginMessage();
                    while (true) {
                        int tag = reader.nextTag();
                        if (tag == -1) {
                            // Same end-of-message handling as the other decoders: unknown fields
                            // are gathered before the message is built.
                            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                            return builder.build();
                        }
                        switch (tag) {
                            case 1:
                                builder.key_words.add(ProtoAdapter.STRING.decode(reader));
                                break;
                            default:
                                reader.readUnknownField(tag);
                                break;
                        }
                    }
                }

                /**
                 * No field here contains sub-messages, so redaction only drops unknown fields and
                 * keeps the key words.
                 */
                public ScorePoint redact(ScorePoint value) {
                    Builder builder = value.newBuilder();
                    builder.clearUnknownFields();
                    return builder.build();
                }
            }

            /**
             * Mutable staging area used by the decoder and newBuilder; key_words starts as an
             * empty mutable list so that decode can add to it directly.
             */
            public static final class Builder extends Message.Builder<ScorePoint, Builder> {
                public List<String> key_words = Internal.newMutableList();

                /**
                 * Checks for null elements, then stores the caller's list itself rather than a
                 * copy, so changes the caller makes before build() still show up in the built
                 * message.
                 */
                public Builder key_words(List<String> key_words) {
                    Internal.checkElementsNotNull(key_words);
                    this.key_words = key_words;
                    return this;
                }

                public ScorePoint build() {
                    return new ScorePoint(this.key_words, super.buildUnknownFields());
                }
            }
        }

        /**
         * Builder for Answer: ref_text may stay null, and score_points starts empty so that decode
         * can append to it.
         */
        public static final class Builder extends Message.Builder<Answer, Builder> {
            public String ref_text;
            public List<ScorePoint> score_points = Internal.newMutableList();

            public Builder ref_text(String ref_text) {
                this.ref_text = ref_text;
                return this;
            }

            /**
             * As with key words, the given list replaces the default and is held by reference
             * until build() freezes it.
             */
            public Builder score_points(List<ScorePoint> score_points) {
                Internal.checkElementsNotNull(score_points);
                this.score_points = score_points;
                return this;
            }

            public Answer build() {
                return new Answer(this.ref_text, this.score_points, super.buildUnknownFields());
            }
        }
    }

    /**
     * Builder for the outer message; all three lists start empty and mutable so that decode can
     * append, and instruction stays null unless set.
     */
    public static final class Builder extends Message.Builder<OpenSpeaking, Builder> {
        public List<Answer> answers = Internal.newMutableList();
        public String instruction;
        public List<String> texts = Internal.newMutableList();
        public List<String> hints = Internal.newMutableList();

        public Builder instruction(String instruction) {
            this.instruction = instruction;
            return this;
        }

        /**
         * A list holding null elements is rejected here before it is stored; the texts, hints and
         * answers setters all replace the whole list rather than adding to it.
         */
        public Builder texts(List<String> texts) {
            Internal.checkElementsNotNull(texts);
            this.texts = texts;
            return this;
        }

        public Builder hints(List<String> hints) {
            Internal.checkElementsNotNull(hints);
            this.hints = hints;
            return this;
        }

        public Builder answers(List<Answer> answers) {
            Internal.checkElementsNotNull(answers);
            this.answers = answers;
            return this;
        }

        /**
         * The constructor turns each list into an immutable one and checks it, so a builder list
         * that was set to null fails at this point rather than in the setter.
         */
        public OpenSpeaking build() {
            return new OpenSpeaking(this.instruction, this.texts, this.hints, this.answers, super.buildUnknownFields());
        }
    }
}
