/*
 * Immutable Wire protobuf message holding an audio id, a text and a repeated list of nested Stem
 * entries, each a text with a checked flag. Each message type pairs a private adapter, which
 * sizes, writes, reads and redacts the wire form field by field, with a mutable Builder. Decoding
 * and newBuilder fill that Builder, and build() freezes its values into a new message. The public
 * ADAPTER instances are the shared entry point: the Parcelable CREATORs, the repeated stem field
 * and the nested Stem encoding all go through them. Bytes under unrecognised tags are kept as
 * unknown fields and written back out, so a decode and re-encode does not drop them.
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

public final class ChooseAllWords extends AndroidMessage<ChooseAllWords, ChooseAllWords.Builder> {
    /**
     * ADAPTER must stay above CREATOR: static initialisers run in textual order and newCreator
     * receives ADAPTER here, so swapping the two lines would pass it null.
     */
    public static final ProtoAdapter<ChooseAllWords> ADAPTER = new ChooseAllWordsAdapter();
    public static final Parcelable.Creator<ChooseAllWords> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    /**
     * Neither the constructors nor the decoder apply these DEFAULT_ values. A field absent from
     * the input stays null, so readers must fall back to these constants themselves.
     */
    public static final String DEFAULT_AUDIO_ID = "";
    public static final String DEFAULT_TEXT = "";
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String audio_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String text;
    /**
     * REPEATED means each occurrence of tag 3 on the wire becomes one list element, kept in the
     * order read.
     */
    @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ChooseAllWords$Stem#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<Stem> stem;

    public ChooseAllWords(String str, String str2, List<Stem> list) {
        this(str, str2, list, ByteString.EMPTY);
    }

    /**
     * Receives the unknown-field bytes the adapter collected while decoding; the shorter
     * constructor passes ByteString.EMPTY for messages built directly in code.
     */
    public ChooseAllWords(String str, String str2, List<Stem> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.audio_id = str;
        this.text = str2;
        this.stem = Internal.immutableCopyOf("stem", list);
    }

    /**
     * The builder gets its stem list through Internal.copyOf rather than the message's own field,
     * and the unknown fields are carried over, so calling build() on an untouched builder yields
     * an equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.audio_id = this.audio_id;
        builder.text = this.text;
        builder.stem = Internal.copyOf(this.stem);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality, so two messages with identical known fields but
     * different unrecognised bytes are not equal. Internal.equals accepts null audio_id or text on
     * either side.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChooseAllWords)) {
            return false;
        }
        ChooseAllWords chooseAllWords = (ChooseAllWords) obj;
        if (unknownFields().equals(chooseAllWords.unknownFields()) && Internal.equals(this.audio_id, chooseAllWords.audio_id) && Internal.equals(this.text, chooseAllWords.text) && this.stem.equals(chooseAllWords.stem)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // this.hashCode is the cache inherited from Message. Zero means "not computed yet", so a
        // message whose computed hash is exactly 0 repeats the calculation on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds unknown fields, audio_id, text and stem in that order, multiplying by 37 between
        // steps; a null field adds 0.
        i = ((unknownFields().hashCode() * 37) + (this.audio_id != null ? this.audio_id.hashCode() : 0)) * 37;
        i = ((i + (this.text != null ? this.text.hashCode() : 0)) * 37) + this.stem.hashCode();
        this.hashCode = i;
        return i;
    }

    /**
     * Each present field is written with a leading ", ", and replace(0, 2, ...) swaps the first
     * separator for the type name. For example, with only text "hi" set the buffer is ", text=hi",
     * which becomes "ChooseAllWords{text=hi}". With nothing set the buffer is empty, replace
     * clamps its end to length 0, and the result is "ChooseAllWords{}".
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.audio_id != null) {
            stringBuilder.append(", audio_id=");
            stringBuilder.append(this.audio_id);
        }
        if (this.text != null) {
            stringBuilder.append(", text=");
            stringBuilder.append(this.text);
        }
        if (!this.stem.isEmpty()) {
            stringBuilder.append(", stem=");
            stringBuilder.append(this.stem);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "ChooseAllWords{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * LENGTH_DELIMITED because this message is written nested inside others. The value from
     * encodedSize becomes its length prefix, so encodedSize and encode must cover the same fields
     * and unknown bytes, or the prefix will not match what is written.
     */
    private static final class ChooseAllWordsAdapter extends ProtoAdapter<ChooseAllWords> {
        ChooseAllWordsAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ChooseAllWords.class);
        }

        /**
         * Sums the tagged size of each field, the repeated stem list sized through
         * Stem.ADAPTER.asRepeated(), plus the raw unknown-field bytes that encode appends
         * verbatim.
         */
        public int encodedSize(ChooseAllWords chooseAllWords) {
            return ((ProtoAdapter.STRING.encodedSizeWithTag(1, chooseAllWords.audio_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, chooseAllWords.text)) + Stem.ADAPTER.asRepeated().encodedSizeWithTag(3, chooseAllWords.stem)) + chooseAllWords.unknownFields().size();
        }

        /**
         * Writes tags 1, 2 and 3 in ascending order, each stem as its own tagged entry, then the
         * retained unknown-field bytes unchanged.
         */
        public void encode(ProtoWriter protoWriter, ChooseAllWords chooseAllWords) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, chooseAllWords.audio_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, chooseAllWords.text);
            Stem.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, chooseAllWords.stem);
            protoWriter.writeBytes(chooseAllWords.unknownFields());
        }

        /**
         * beginMessage returns a token that endMessageAndGetUnknownFields needs in order to close
         * this message and return the bytes of every tag passed to readUnknownField. nextTag
         * returns -1 once the message body is exhausted.
         */
        public ChooseAllWords decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    // For tags 1 and 2 a later occurrence overwrites an earlier one through the
                    // builder setter. Tag 3 appends instead, so a body containing tag 3 three
                    // times decodes into three stems.
                    switch (nextTag) {
                        case 1:
                            builder.audio_id(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 2:
                            builder.text(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 3:
                            builder.stem.add(Stem.ADAPTER.decode(protoReader));
                            break;
                        default:
                            // An unrecognised tag is not an error. Its bytes are kept and attached
                            // to the message after the loop, so fields this reader does not know
                            // survive a re-encode.
                            protoReader.readUnknownField(nextTag);
                            break;
                    }
                } else {
                    builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                    return builder.build();
                }
            }
        }

        /**
         * Starts from a builder copy, redacts every nested Stem with Stem.ADAPTER and drops the
         * unknown fields. audio_id and text are returned as they were.
         */
        public ChooseAllWords redact(ChooseAllWords chooseAllWords) {
            Builder newBuilder = chooseAllWords.newBuilder();
            Internal.redactElements(newBuilder.stem, Stem.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Nested entry with text at tag 1 and checked at tag 2. The fields are declared in the reverse
     * order, but encode, decode, hashCode and toString follow tag order.
     */
    public static final class Stem extends AndroidMessage<Stem, Stem.Builder> {
        public static final ProtoAdapter<Stem> ADAPTER = new StemAdapter();
        public static final Parcelable.Creator<Stem> CREATOR = AndroidMessage.newCreator(ADAPTER);
        /**
         * checked stays null after decoding when the flag is absent; DEFAULT_CHECKED (false) is
         * there for callers to fall back on.
         */
        public static final Boolean DEFAULT_CHECKED = Boolean.valueOf(false);
        public static final String DEFAULT_TEXT = "";
        private static final long serialVersionUID = 0;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
        public final Boolean checked;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String text;

        public Stem(String str, Boolean bool) {
            this(str, bool, ByteString.EMPTY);
        }

        public Stem(String str, Boolean bool, ByteString byteString) {
            super(ADAPTER, byteString);
            this.text = str;
            this.checked = bool;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.text = this.text;
            builder.checked = this.checked;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Stem)) {
                return false;
            }
            Stem stem = (Stem) obj;
            if (unknownFields().equals(stem.unknownFields()) && Internal.equals(this.text, stem.text) && Internal.equals(this.checked, stem.checked)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int i = this.hashCode;
            if (i != 0) {
                return i;
            }
            // The same cached 37-fold as the outer hashCode, over unknown fields, text and then
            // checked, with null adding 0.
            i = ((unknownFields().hashCode() * 37) + (this.text != null ? this.text.hashCode() : 0)) * 37;
            i += this.checked != null ? this.checked.hashCode() : 0;
            this.hashCode = i;
            return i;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (this.text != null) {
                stringBuilder.append(", text=");
                stringBuilder.append(this.text);
            }
            if (this.checked != null) {
                stringBuilder.append(", checked=");
                stringBuilder.append(this.checked);
            }
            // The same ", " stripping as the outer toString; a Stem with neither field set prints
            // as "Stem{}".
            StringBuilder replace = stringBuilder.replace(0, 2, "Stem{");
            replace.append('}');
            return replace.toString();
        }

        private static final class StemAdapter extends ProtoAdapter<Stem> {
            StemAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Stem.class);
            }

            public int encodedSize(Stem stem) {
                return (ProtoAdapter.STRING.encodedSizeWithTag(1, stem.text) + ProtoAdapter.BOOL.encodedSizeWithTag(2, stem.checked)) + stem.unknownFields().size();
            }

            public void encode(ProtoWriter protoWriter, Stem stem) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, stem.text);
                ProtoAdapter.BOOL.encodeWithTag(protoWriter, 2, stem.checked);
                protoWriter.writeBytes(stem.unknownFields());
            }

            public Stem decode(ProtoReader protoReader) throws IOException {
                Builder builder = new Builder();
                long beginMessage = protoReader.beginMessage();
                while (true) {
                    int nextTag = protoReader.nextTag();
                    if (nextTag != -1) {
                        switch (nextTag) {
                            case 1:
                                builder.text(ProtoAdapter.STRING.decode(protoReader));
                                break;
                            case 2:
                                builder.checked(ProtoAdapter.BOOL.decode(protoReader));
                                break;
                            default:
                                protoReader.readUnknownField(nextTag);
                                break;
                        }
                    } else {
                        builder.addUnknownFields(protoReader.endMessageAndGetUnknownFields(beginMessage));
                        return builder.build();
                    }
                }
            }

            /**
             * Only the unknown fields are cleared; text and checked are kept as they were.
             */
            public Stem redact(Stem stem) {
                Builder newBuilder = stem.newBuilder();
                newBuilder.clearUnknownFields();
                return newBuilder.build();
            }
        }

        /**
         * Mutable holder filled by StemAdapter.decode and newBuilder. build() turns the current
         * values and the unknown fields accumulated so far into a new Stem.
         */
        public static final class Builder extends Message.Builder<Stem, Builder> {
            public Boolean checked;
            public String text;

            public Builder text(String str) {
                this.text = str;
                return this;
            }

            public Builder checked(Boolean bool) {
                this.checked = bool;
                return this;
            }

            public Stem build() {
                return new Stem(this.text, this.checked, super.buildUnknownFields());
            }
        }
    }

    /**
     * The stem list starts out mutable so that decode can append one element per tag 3 occurrence.
     */
    public static final class Builder extends Message.Builder<ChooseAllWords, Builder> {
        public String audio_id;
        public List<Stem> stem = Internal.newMutableList();
        public String text;

        public Builder audio_id(String str) {
            this.audio_id = str;
            return this;
        }

        public Builder text(String str) {
            this.text = str;
            return this;
        }

        /**
         * Keeps the caller's list object itself after Internal.checkElementsNotNull, so changes
         * the caller makes to that list before build() show up in this builder.
         */
        public Builder stem(List<Stem> list) {
            Internal.checkElementsNotNull(list);
            this.stem = list;
            return this;
        }

        /**
         * Passes the fields together with the unknown fields gathered through addUnknownFields
         * into the full constructor.
         */
        public ChooseAllWords build() {
            return new ChooseAllWords(this.audio_id, this.text, this.stem, super.buildUnknownFields());
        }
    }
}
