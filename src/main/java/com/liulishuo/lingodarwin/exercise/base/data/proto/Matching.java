/*
 * Defines a protocol-buffer message for a matching exercise: an ordered list of Option entries
 * under field 1 and an instruction string under field 2. Each Option holds a text plus at most one
 * of plain_text or audio_id. MatchingAdapter.decode fills a Builder tag by tag and hands each
 * embedded option to Option's adapter. Encoding walks the same fields in the same order. Messages
 * are immutable and keep unrecognized fields, so those fields survive a decode-then-encode round
 * trip; builders are the only mutable state, and newBuilder copies a message back into one.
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

public final class Matching extends AndroidMessage<Matching, Matching.Builder> {
    /**
     * Single shared codec for this message; CREATOR, the field annotations and the super
     * constructor all use it, so it must be initialised before CREATOR, as the declaration order
     * ensures.
     */
    public static final ProtoAdapter<Matching> ADAPTER = new MatchingAdapter();
    public static final Parcelable.Creator<Matching> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_INSTRUCTION = "";
    /**
     * Repeated field 1: every tag-1 record on the wire adds one element, and wire order becomes
     * list order.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Matching$Option#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 1
    )
    public final List<Matching.Option> options;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String instruction;

    public Matching(List<Option> options, String instruction) {
        this(options, instruction, ByteString.EMPTY);
    }

    /**
     * Primary constructor; the list is copied into an immutable one, so later changes to the
     * caller's or a builder's list never reach the message.
     */
    public Matching(List<Option> options, String instruction, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.options = Internal.immutableCopyOf("options", options);
        this.instruction = instruction;
    }

    /**
     * Copies the options into a fresh mutable list, so editing the builder, for example adding to
     * builder.options, cannot touch this message; unknown fields carry over as well.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.options = Internal.copyOf(this.options);
        builder.instruction = this.instruction;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Matching)) {
            return false;
        } else {
            Matching o = (Matching) other;
            // Equal only when the unknown fields, the option list (element by element, in order)
            // and the null-safe instruction all match.
            return !this.unknownFields().equals(o.unknownFields()) || !this.options.equals(o.options) || !Internal.equals(this.instruction, o.instruction) ? false : true;
        }
    }

    public int hashCode() {
        // Caches the hash in the inherited hashCode field, with 0 meaning not yet computed, so a
        // hash that really is 0 is recomputed on each call. Fields are folded in with multiplier
        // 37, and nulls count as 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.options.hashCode();
            result = result * 37 + (this.instruction != null ? this.instruction.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.options.isEmpty()) {
            builder.append(", options=").append(this.options);
        }

        if (this.instruction != null) {
            builder.append(", instruction=").append(this.instruction);
        }

        // Each present field was appended with a leading ", ", so replacing the first two
        // characters swaps that separator for the type name. With only instruction "hi" set, the
        // text ", instruction=hi" becomes "Matching{instruction=hi}"; with nothing present the
        // empty buffer becomes "Matching{}".
        return builder.replace(0, 2, "Matching{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Matching, Builder> {
        public List<Matching.Option> options = Internal.newMutableList();
        public String instruction;

        public Builder() {
        }

        /**
         * Replaces the list reference after rejecting null elements; the list is not copied here
         * but in the constructor at build time.
         */
        public Builder options(List<Matching.Option> options) {
            Internal.checkElementsNotNull(options);
            this.options = options;
            return this;
        }

        public Builder instruction(String instruction) {
            this.instruction = instruction;
            return this;
        }

        /**
         * Passes the current builder state to the primary constructor, which makes the immutable
         * copy of options.
         */
        public Matching build() {
            return new Matching(this.options, this.instruction, this.buildUnknownFields());
        }
    }

    /**
     * One matchable item: free text under field 1 plus at most one of plain_text (field 2) or
     * audio_id (field 3), a rule the constructor enforces and the builder setters preserve.
     */
    public static final class Option extends AndroidMessage<Option, Option.Builder> {
        public static final ProtoAdapter<Option> ADAPTER = new OptionAdapter();
        public static final Parcelable.Creator<Option> CREATOR = AndroidMessage.newCreator(ADAPTER);
        private static final long serialVersionUID = 0L;
        public static final String DEFAULT_TEXT = "";
        public static final String DEFAULT_PLAIN_TEXT = "";
        public static final String DEFAULT_AUDIO_ID = "";
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String text;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
        public final String plain_text;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
        public final String audio_id;

        public Option(String text, String plain_text, String audio_id) {
            this(text, plain_text, audio_id, ByteString.EMPTY);
        }

        public Option(String text, String plain_text, String audio_id, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // plain_text and audio_id form a one-of pair: if both are non-null, construction fails
            // with IllegalArgumentException; leaving both null is allowed.
            if (Internal.countNonNull(plain_text, audio_id) > 1) {
                throw new IllegalArgumentException("at most one of plain_text, audio_id may be non-null");
            } else {
                this.text = text;
                this.plain_text = plain_text;
                this.audio_id = audio_id;
            }
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.text = this.text;
            builder.plain_text = this.plain_text;
            builder.audio_id = this.audio_id;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (!(other instanceof Option)) {
                return false;
            } else {
                Option o = (Option) other;
                return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.text, o.text) || !Internal.equals(this.plain_text, o.plain_text) || !Internal.equals(this.audio_id, o.audio_id) ? false : true;
            }
        }

        /**
         * Uses the same lazy caching and multiplier 37 as Matching.hashCode, over text, plain_text
         * and audio_id in that order.
         */
        public int hashCode() {
            int result = this.hashCode;
            if (result == 0) {
                result = this.unknownFields().hashCode();
                result = result * 37 + (this.text != null ? this.text.hashCode() : 0);
                result = result * 37 + (this.plain_text != null ? this.plain_text.hashCode() : 0);
                result = result * 37 + (this.audio_id != null ? this.audio_id.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.text != null) {
                builder.append(", text=").append(this.text);
            }

            if (this.plain_text != null) {
                builder.append(", plain_text=").append(this.plain_text);
            }

            if (this.audio_id != null) {
                builder.append(", audio_id=").append(this.audio_id);
            }

            return builder.replace(0, 2, "Option{").append('}').toString();
        }

        /**
         * Codec for Option; encodedSize and encode must cover fields 1, 2, 3 and then the unknown
         * bytes identically, because the size becomes the length prefix when an Option is nested
         * inside Matching.
         */
        private static final class OptionAdapter extends ProtoAdapter<Option> {
            OptionAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Option.class);
            }

            public int encodedSize(Option value) {
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.plain_text) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Option value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.plain_text);
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Reads tags until nextTag returns -1 at the end of this message, then attaches the
             * unknown fields gathered since beginMessage and builds. A string field seen twice
             * keeps its last value.
             */
            public Option decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();

                while (true) {
                    while (true) {
                        int tag = reader.nextTag();
                        if (tag == -1) {
                            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                            return builder.build();
                        }

                        switch (tag) {
                            case 1:
                                builder.text(ProtoAdapter.STRING.decode(reader));
                                break;
                            case 2:
                                // Going through the builder setters means a later tag 2 or 3
                                // clears the other, so input holding both never trips the
                                // constructor's check. For example, tag 2 "a" followed by tag 3
                                // "x" yields plain_text null and audio_id "x".
                                builder.plain_text(ProtoAdapter.STRING.decode(reader));
                                break;
                            case 3:
                                builder.audio_id(ProtoAdapter.STRING.decode(reader));
                                break;
                            default:
                                // Unrecognized tags are skipped here and returned by
                                // endMessageAndGetUnknownFields, so encode writes them out again.
                                reader.readUnknownField(tag);
                        }
                    }
                }
            }

            /**
             * No Option field is marked as redacted, so redacting only drops the unknown fields.
             */
            public Option redact(Option value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<Option, Builder> {
            public String text;
            public String plain_text;
            public String audio_id;

            public Builder() {
            }

            public Builder text(String text) {
                this.text = text;
                return this;
            }

            /**
             * Setting one member of the plain_text/audio_id pair nulls the other, so build never
             * fails the at-most-one check through these setters; assigning the public fields
             * directly does not get this clearing.
             */
            public Builder plain_text(String plain_text) {
                this.plain_text = plain_text;
                this.audio_id = null;
                return this;
            }

            public Builder audio_id(String audio_id) {
                this.audio_id = audio_id;
                this.plain_text = null;
                return this;
            }

            public Option build() {
                return new Option(this.text, this.plain_text, this.audio_id, this.buildUnknownFields());
            }
        }
    }

    /**
     * Codec for Matching: options are written as repeated embedded Option messages under tag 1
     * through Option.ADAPTER.asRepeated(), then the instruction under tag 2, then the unknown
     * bytes.
     */
    private static final class MatchingAdapter extends ProtoAdapter<Matching> {
        MatchingAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Matching.class);
        }

        public int encodedSize(Matching value) {
            return Option.ADAPTER.asRepeated().encodedSizeWithTag(1, value.options) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.instruction) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Matching value) throws IOException {
            Option.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.options);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.instruction);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1, then merges the skipped unknown fields into the builder
         * and builds; a repeated instruction keeps the last value.
         */
        public Matching decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                while (true) {
                    int tag = reader.nextTag();
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            // Each tag-1 record holds one whole Option, which is decoded by
                            // Option's adapter and appended to the builder's mutable list; for
                            // example, three tag-1 records produce a list of three options in wire
                            // order.
                            builder.options.add(Option.ADAPTER.decode(reader));
                            break;
                        case 2:
                            builder.instruction(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }
        }

        /**
         * Works on newBuilder's copied list, so the original message is untouched. Each option is
         * redacted through Option.ADAPTER, which strips its unknown fields, and then this
         * message's own unknown fields are dropped.
         */
        public Matching redact(Matching value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.options, Option.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
