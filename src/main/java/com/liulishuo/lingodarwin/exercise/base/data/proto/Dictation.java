/*
 * Defines a three-level protocol buffer message tree for Android. A Dictation holds an ordered
 * list of DictSentence messages and two optional string ids. Each DictSentence holds an optional
 * audio id and an ordered list of Stem messages, and each Stem holds optional text and an optional
 * checked flag. Every level has an immutable message class, a mutable Builder that gathers values
 * until build() freezes them, and a private ProtoAdapter that sizes, writes, reads and redacts it,
 * descending into the child type's ADAPTER for nested fields. Every level keeps bytes for
 * unrecognised tags in unknownFields so they survive a decode-encode round trip.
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

public final class Dictation extends AndroidMessage<Dictation, Dictation.Builder> {
    public static final Parcelable.Creator<Dictation> CREATOR;
    public static final ProtoAdapter<Dictation> ADAPTER = new DictationAdapter();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_PICTURE_ID = "";
    public static final String DEFAULT_AUDIO_ID = "";
    /**
     * The tag, label and adapter in each WireField annotation must match the numbers hard-coded in
     * DictationAdapter below. This field is repeated, so each occurrence of tag 1 on the wire
     * becomes one list element, in wire order.
     */
    @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Dictation$DictSentence#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<DictSentence> dict_sentences;
    /**
     * Tags 2 and 3 are optional strings. A null value means the field is absent, and toString then
     * leaves it out.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String picture_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String audio_id;

    public Dictation(List<DictSentence> dict_sentences, String picture_id, String audio_id) {
        this(dict_sentences, picture_id, audio_id, ByteString.EMPTY);
    }

    /**
     * Only the list goes through Internal.immutableCopyOf. Both strings are kept exactly as given,
     * null included.
     */
    public Dictation(List<DictSentence> dict_sentences, String picture_id, String audio_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.dict_sentences = Internal.immutableCopyOf("dict_sentences", dict_sentences);
        this.picture_id = picture_id;
        this.audio_id = audio_id;
    }

    /**
     * Moves every field and the unknown bytes into a fresh Builder, so a changed message can be
     * built while this one stays as it is. The list is passed through Internal.copyOf rather than
     * handed over by assignment.
     */
    public Dictation.Builder newBuilder() {
        Dictation.Builder builder = new Dictation.Builder();
        builder.dict_sentences = Internal.copyOf(this.dict_sentences);
        builder.picture_id = this.picture_id;
        builder.audio_id = this.audio_id;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof Dictation)) {
            return false;
        } else {
            Dictation dictation = (Dictation)other;
            // Any one mismatch, in unknown bytes, in the sentence list compared element by element
            // in order, or in either string, yields false. The ternary returns true only when all
            // four checks pass.
            return !this.unknownFields().equals(dictation.unknownFields()) || !this.dict_sentences.equals(dictation.dict_sentences) || !Internal.equals(this.picture_id, dictation.picture_id) || !Internal.equals(this.audio_id, dictation.audio_id) ? false : true;
        }
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. A
        // message whose hash really is 0 is simply recomputed on each call, and the fields are
        // final, so the answer never changes.
        int result = this.hashCode;
        if(result == 0) {
            int partial = this.unknownFields().hashCode();
            // Fields are folded in declaration order with multiplier 37: ((U*37 + L)*37 + P)*37 +
            // A. Here U is the unknown-bytes hash, L the list hash, and P and A the string hashes,
            // with 0 for a null string. For example, U=1, L=2 and both strings null gives
            // 1*37+2=39, then 39*37=1443, then 1443*37=53391. Int arithmetic wraps silently on
            // overflow.
            result = (partial * 37 + this.dict_sentences.hashCode()) * 37;
            String value = this.picture_id;
            int fieldHash;
            if(value != null) {
                fieldHash = value.hashCode();
            } else {
                fieldHash = 0;
            }

            partial = (result + fieldHash) * 37;
            value = this.audio_id;
            if(value != null) {
                fieldHash = value.hashCode();
            } else {
                fieldHash = 0;
            }

            result = partial + fieldHash;
            this.hashCode = result;
        }

        return result;
    }

    static {
        // Static initialisers run in source order, so ADAPTER, declared above, is already set when
        // it is passed to newCreator. Moving this block above that declaration would pass null
        // instead.
        CREATOR = AndroidMessage.newCreator(ADAPTER);
    }

    /**
     * Each present field is appended with a leading ", ". An empty list and null strings are
     * skipped.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(!this.dict_sentences.isEmpty()) {
            builder.append(", dict_sentences=");
            builder.append(this.dict_sentences);
        }

        if(this.picture_id != null) {
            builder.append(", picture_id=");
            builder.append(this.picture_id);
        }

        if(this.audio_id != null) {
            builder.append(", audio_id=");
            builder.append(this.audio_id);
        }

        // The replace turns the first two characters, the leading ", ", into "Dictation{". With no
        // field present the builder is empty; replace then clamps its end to the length, and the
        // result is "Dictation{}".
        return builder.replace(0, 2, "Dictation{").append('}').toString();
    }

    /**
     * Leaf message. A null text or a null checked means not set, which is distinct from an empty
     * string or false.
     */
    public static final class Stem extends AndroidMessage<Stem, Stem.Builder> {
        public static final Parcelable.Creator<Stem> CREATOR;
        public static final ProtoAdapter<Stem> ADAPTER = new StemAdapter();
        /**
         * These defaults are not applied by the constructors or Builder here, so a Stem built
         * without checked holds null, not false.
         */
        public static final Boolean DEFAULT_CHECKED = Boolean.valueOf(false);
        private static final long serialVersionUID = 0;
        public static final String DEFAULT_TEXT = "";
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String text;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
        public final Boolean checked;

        public Stem(String text, Boolean checked) {
            this(text, checked, ByteString.EMPTY);
        }

        public Stem(String text, Boolean checked, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.text = text;
            this.checked = checked;
        }

        public Stem.Builder newBuilder() {
            Stem.Builder builder = new Stem.Builder();
            builder.text = this.text;
            builder.checked = this.checked;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if(other == this) {
                return true;
            } else if(!(other instanceof Stem)) {
                return false;
            } else {
                Stem stem = (Stem)other;
                return !this.unknownFields().equals(stem.unknownFields()) || !Internal.equals(this.text, stem.text) || !Internal.equals(this.checked, stem.checked)?false:true;
            }
        }

        public int hashCode() {
            int result = this.hashCode;
            if(result == 0) {
                int partial = this.unknownFields().hashCode();
                String textValue = this.text;
                int fieldHash;
                if(textValue != null) {
                    fieldHash = textValue.hashCode();
                } else {
                    fieldHash = 0;
                }

                // Gives (U*37 + T)*37 + C, where T and C are 0 for null fields. With both text and
                // checked null this reduces to U*1369.
                partial = (partial * 37 + fieldHash) * 37;
                Boolean checkedValue = this.checked;
                fieldHash = 0;
                if(checkedValue != null) {
                    fieldHash = checkedValue.hashCode();
                }

                result = partial + fieldHash;
                this.hashCode = result;
            }

            return result;
        }

        static {
            CREATOR = AndroidMessage.newCreator(ADAPTER);
        }

        /**
         * Appends only non-null fields, then swaps the leading ", " for "Stem{". When both fields
         * are null the result is "Stem{}".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if(this.text != null) {
                builder.append(", text=");
                builder.append(this.text);
            }

            if(this.checked != null) {
                builder.append(", checked=");
                builder.append(this.checked);
            }

            return builder.replace(0, 2, "Stem{").append('}').toString();
        }

        /**
         * Both fields start null. Each setter overwrites and returns the builder for chaining, so
         * the last call for a field wins.
         */
        public static final class Builder extends Message.Builder<Dictation.Stem, Dictation.Stem.Builder> {
            public Boolean checked;
            public String text;

            public Builder() {
            }

            public Dictation.Stem.Builder text(String text) {
                this.text = text;
                return this;
            }

            public Dictation.Stem.Builder checked(Boolean checked) {
                this.checked = checked;
                return this;
            }

            public Dictation.Stem build() {
                return new Dictation.Stem(this.text, this.checked, this.buildUnknownFields());
            }
        }

        private static final class StemAdapter extends ProtoAdapter<Dictation.Stem> {
            StemAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Dictation.Stem.class);
            }

            public int encodedSize(Dictation.Stem stem) {
                // This must equal the byte count that encode writes, because a parent message
                // writes it as this Stem's length prefix before calling encode.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, stem.text) + ProtoAdapter.BOOL.encodedSizeWithTag(2, stem.checked) + stem.unknownFields().size();
            }

            /**
             * Known fields are written in tag order, and the stored unknown bytes are appended
             * unchanged at the end.
             */
            public void encode(ProtoWriter writer, Dictation.Stem stem) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, stem.text);
                ProtoAdapter.BOOL.encodeWithTag(writer, 2, stem.checked);
                writer.writeBytes(stem.unknownFields());
            }

            /**
             * Reads tag by tag until nextTag returns -1 at the end of this nested message. The
             * token from beginMessage is passed back so the reader closes the same nesting level.
             * A scalar tag seen twice keeps its last value, because the setter overwrites.
             */
            public Dictation.Stem decode(ProtoReader reader) throws IOException {
                Dictation.Stem.Builder builder = new Dictation.Stem.Builder();
                long token = reader.beginMessage();

                while(true) {
                    int tag = reader.nextTag();
                    if(tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch(tag) {
                        case 1:
                            builder.text(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.checked(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is kept by the reader, and the builder receives
                            // those bytes when the message ends.
                            reader.readUnknownField(tag);
                    }
                }
            }

            /**
             * Keeps text and checked and drops only the unknown bytes.
             */
            public Dictation.Stem redact(Dictation.Stem stem) {
                Dictation.Stem.Builder builder = stem.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    public static final class Builder extends Message.Builder<Dictation, Builder> {
        public String audio_id;
        public String picture_id;
        /**
         * Starts as a mutable list so DictationAdapter.decode can append to it directly.
         */
        public List<DictSentence> dict_sentences = Internal.newMutableList();

        public Builder() {
        }

        /**
         * Rejects a list containing null via checkElementsNotNull. It then stores the caller's
         * list object itself, replacing the builder's own list.
         */
        public Builder dict_sentences(List<DictSentence> dict_sentences) {
            Internal.checkElementsNotNull(dict_sentences);
            this.dict_sentences = dict_sentences;
            return this;
        }

        public Builder picture_id(String picture_id) {
            this.picture_id = picture_id;
            return this;
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        /**
         * Strings that were never set stay null. The list is whatever the builder holds at this
         * moment.
         */
        public Dictation build() {
            return new Dictation(this.dict_sentences, this.picture_id, this.audio_id, this.buildUnknownFields());
        }
    }

    /**
     * Middle level, holding an optional audio id and an ordered list of Stem messages.
     */
    public static final class DictSentence extends AndroidMessage<DictSentence, DictSentence.Builder> {
        public static final Parcelable.Creator<DictSentence> CREATOR;
        public static final ProtoAdapter<DictSentence> ADAPTER = new DictSentenceAdapter();
        private static final long serialVersionUID = 0;
        public static final String DEFAULT_AUDIO_ID = "";
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String audio_id;
        @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Dictation$Stem#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
        public final List<Dictation.Stem> stems;

        public DictSentence(String audio_id, List<Dictation.Stem> stems) {
            this(audio_id, stems, ByteString.EMPTY);
        }

        public DictSentence(String audio_id, List<Dictation.Stem> stems, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.audio_id = audio_id;
            // Only the list goes through Internal.immutableCopyOf. audio_id is kept as given.
            this.stems = Internal.immutableCopyOf("stems", stems);
        }

        public DictSentence.Builder newBuilder() {
            DictSentence.Builder builder = new DictSentence.Builder();
            builder.audio_id = this.audio_id;
            builder.stems = Internal.copyOf(this.stems);
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if(other == this) {
                return true;
            } else if(!(other instanceof DictSentence)) {
                return false;
            } else {
                DictSentence sentence = (DictSentence)other;
                // Returns true only when unknown bytes, audio_id (both null counts as a match) and
                // the stem list, compared in order, all agree.
                return !this.unknownFields().equals(sentence.unknownFields()) || !Internal.equals(this.audio_id, sentence.audio_id) || !this.stems.equals(sentence.stems)?false:true;
            }
        }

        public int hashCode() {
            int result = this.hashCode;
            if(result == 0) {
                int partial = this.unknownFields().hashCode();
                String value = this.audio_id;
                int fieldHash;
                if(value != null) {
                    fieldHash = value.hashCode();
                } else {
                    fieldHash = 0;
                }

                // Gives (U*37 + A)*37 + S, where S is the list hash and comes last, following
                // field declaration order. For example, U=1, A=0 and S=5 gives 37*37+5=1374.
                result = (partial * 37 + fieldHash) * 37 + this.stems.hashCode();
                this.hashCode = result;
            }

            return result;
        }

        static {
            CREATOR = AndroidMessage.newCreator(ADAPTER);
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            if(this.audio_id != null) {
                builder.append(", audio_id=");
                builder.append(this.audio_id);
            }

            if(!this.stems.isEmpty()) {
                builder.append(", stems=");
                builder.append(this.stems);
            }

            // As in Dictation, the first ", " becomes "DictSentence{". With no audio id and no
            // stems the result is "DictSentence{}".
            return builder.replace(0, 2, "DictSentence{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<Dictation.DictSentence, Dictation.DictSentence.Builder> {
            public String audio_id;
            /**
             * Mutable from the start so that decode can add each Stem as it is read.
             */
            public List<Dictation.Stem> stems = Internal.newMutableList();

            public Builder() {
            }

            public Dictation.DictSentence.Builder audio_id(String audio_id) {
                this.audio_id = audio_id;
                return this;
            }

            public Dictation.DictSentence.Builder stems(List<Dictation.Stem> stems) {
                Internal.checkElementsNotNull(stems);
                this.stems = stems;
                return this;
            }

            public Dictation.DictSentence build() {
                return new Dictation.DictSentence(this.audio_id, this.stems, this.buildUnknownFields());
            }
        }

        private static final class DictSentenceAdapter extends ProtoAdapter<Dictation.DictSentence> {
            DictSentenceAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, Dictation.DictSentence.class);
            }

            public int encodedSize(Dictation.DictSentence sentence) {
                // asRepeated sizes every Stem as its own tag-2 entry with its own length prefix,
                // matching how encode writes them.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, sentence.audio_id) + Dictation.Stem.ADAPTER.asRepeated().encodedSizeWithTag(2, sentence.stems) + sentence.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Dictation.DictSentence sentence) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, sentence.audio_id);
                Dictation.Stem.ADAPTER.asRepeated().encodeWithTag(writer, 2, sentence.stems);
                writer.writeBytes(sentence.unknownFields());
            }

            public Dictation.DictSentence decode(ProtoReader reader) throws IOException {
                Dictation.DictSentence.Builder builder = new Dictation.DictSentence.Builder();
                long token = reader.beginMessage();

                while(true) {
                    int tag = reader.nextTag();
                    if(tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch(tag) {
                        case 1:
                            builder.audio_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            // Each occurrence of tag 2 decodes one nested Stem and appends it, so
                            // stems accumulate in wire order.
                            builder.stems.add(Dictation.Stem.ADAPTER.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }

            public Dictation.DictSentence redact(Dictation.DictSentence sentence) {
                Dictation.DictSentence.Builder builder = sentence.newBuilder();
                // Redacting element by element with Stem.ADAPTER strips unknown bytes from each
                // nested Stem too.
                Internal.redactElements(builder.stems, Dictation.Stem.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    private static final class DictationAdapter extends ProtoAdapter<Dictation> {
        DictationAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Dictation.class);
        }

        public int encodedSize(Dictation dictation) {
            // Adds up the repeated sentences, both ids and the unknown bytes. This must match
            // encode exactly, or the length prefix written for this message would be wrong.
            return Dictation.DictSentence.ADAPTER.asRepeated().encodedSizeWithTag(1, dictation.dict_sentences) + ProtoAdapter.STRING.encodedSizeWithTag(2, dictation.picture_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, dictation.audio_id) + dictation.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Dictation dictation) throws IOException {
            // Writes sentences first, then the two ids, then unknown bytes. decode below accepts
            // these tags in any order.
            Dictation.DictSentence.ADAPTER.asRepeated().encodeWithTag(writer, 1, dictation.dict_sentences);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, dictation.picture_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, dictation.audio_id);
            writer.writeBytes(dictation.unknownFields());
        }

        public Dictation decode(ProtoReader reader) throws IOException {
            Dictation.Builder builder = new Dictation.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // Decodes one whole DictSentence, with all its Stems, per occurrence of
                        // tag 1 and appends it to the builder's list.
                        builder.dict_sentences.add(Dictation.DictSentence.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Repeated scalar tags keep the last value read.
                        builder.picture_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.audio_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
        }

        public Dictation redact(Dictation dictation) {
            Dictation.Builder builder = dictation.newBuilder();
            // The recursion reaches every Stem through DictSentence's adapter, so unknown bytes
            // are cleared at all three levels while every known field is kept.
            Internal.redactElements(builder.dict_sentences, Dictation.DictSentence.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
