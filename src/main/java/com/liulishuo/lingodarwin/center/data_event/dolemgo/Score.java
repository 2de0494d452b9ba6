/*
 * Defines three nested, immutable protobuf message types on the Wire library. Score holds six
 * string fields, ten float fields and a repeated list of WordScore; WordScore pairs a string with
 * an optional WordScoreDetail; WordScoreDetail holds seven floats. Values are gathered in a
 * Builder, whose build() passes them with any buffered unknown fields to the message constructor,
 * and newBuilder() copies a message back into a Builder for edits. Each type's private
 * ProtoAdapter sizes, writes and reads the binary form field by field in tag order, delegating
 * nested entries to the next type's adapter, and the same adapters back the Parcelable CREATOR
 * constants and the redact() chain.
 */
package com.liulishuo.lingodarwin.center.data_event.dolemgo;

import android.os.Parcelable;

import androidx.annotation.Nullable;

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

/**
 * Top-level message. Every field is final, and every field except words is marked nullable. Its
 * single constructor takes a Builder, so instances come from Builder.build() or from decoding
 * through ADAPTER.
 */
public final class Score extends AndroidMessage<Score, Score.Builder> {
    /**
     * Shared codec for Score. Encoding, decoding, redaction and the Parcelable CREATOR below all
     * go through this instance, and the super constructor receives it so the base message can
     * serialize itself.
     */
    public static final ProtoAdapter<Score> ADAPTER = new ProtoAdapter_Score();
    /**
     * Parcelable support is built from ADAPTER, so a parcelled Score travels as the same protobuf
     * bytes that ADAPTER writes and reads.
     */
    public static final Parcelable.Creator<Score> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0;
    /**
     * These are zero-value defaults for the scalar fields: empty text for strings and 0.0f for
     * floats. The constructor and decoder do not substitute them, so a field that is never set, or
     * never appears on the wire, stays null.
     */
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_LOCALE = "";
    public static final String DEFAULT_AM_VERSION = "";
    public static final String DEFAULT_SM_VERSION = "";
    public static final String DEFAULT_SNR = "";
    public static final String DEFAULT_SIL_PROB = "";
    public static final Float DEFAULT_OVERALL = 0.0f;
    public static final Float DEFAULT_PRONUNCIATION = 0.0f;
    public static final Float DEFAULT_AVGKWS = 0.0f;
    public static final Float DEFAULT_TEMPO = 0.0f;
    public static final Float DEFAULT_STRESS = 0.0f;
    public static final Float DEFAULT_INTONATION = 0.0f;
    public static final Float DEFAULT_ACCURACY = 0.0f;
    public static final Float DEFAULT_INTEGRITY = 0.0f;
    public static final Float DEFAULT_CONFIDENCE = 0.0f;
    public static final Float DEFAULT_FLUENCY = 0.0f;
    /**
     * Tags 1 to 6 are optional strings encoded as length-delimited protobuf strings. The tag
     * numbers must match those in encodedSize, encode and the decode switch of ProtoAdapter_Score,
     * or a value would be written under one number and read back into a different field.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 1
    )
    @Nullable
    public final String version;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable
    public final String locale;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    @Nullable
    public final String am_version;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 4
    )
    @Nullable
    public final String sm_version;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    @Nullable
    public final String snr;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 6
    )
    @Nullable
    public final String sil_prob;
    /**
     * Tags 7 to 16 are optional floats written as protobuf fixed32 values, so each present one
     * costs four payload bytes plus its key. A null value means the field was absent.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 7
    )
    @Nullable
    public final Float overall;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 8
    )
    @Nullable
    public final Float pronunciation;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 9
    )
    @Nullable
    public final Float avgkws;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 10
    )
    @Nullable
    public final Float tempo;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 11
    )
    @Nullable
    public final Float stress;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 12
    )
    @Nullable
    public final Float intonation;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 13
    )
    @Nullable
    public final Float accuracy;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 14
    )
    @Nullable
    public final Float integrity;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 15
    )
    @Nullable
    public final Float confidence;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
            tag = 16
    )
    @Nullable
    public final Float fluency;
    /**
     * Each WordScore is written as its own tag 17 record, and decoding appends records in the
     * order they arrive. The field carries no nullable mark; an empty list stands for no entries
     * and makes toString skip it.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.center.data_event.dolemgo.Score$WordScore#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 17
    )
    public final List<WordScore> words;

    /**
     * Copies every scalar straight from the builder and hands unknownFields to the base class,
     * where unknownFields() and the adapter's encode read them back. Builder.build() supplies the
     * buffered unknown fields, whether they came from decoding or from addUnknownFields.
     */
    public Score(Builder builder, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.version = builder.version;
        this.locale = builder.locale;
        this.am_version = builder.am_version;
        this.sm_version = builder.sm_version;
        this.snr = builder.snr;
        this.sil_prob = builder.sil_prob;
        this.overall = builder.overall;
        this.pronunciation = builder.pronunciation;
        this.avgkws = builder.avgkws;
        this.tempo = builder.tempo;
        this.stress = builder.stress;
        this.intonation = builder.intonation;
        this.accuracy = builder.accuracy;
        this.integrity = builder.integrity;
        this.confidence = builder.confidence;
        this.fluency = builder.fluency;
        // The list goes through immutableCopyOf rather than being assigned directly. As a result,
        // later changes to builder.words cannot alter this message or the hash it caches.
        this.words = Internal.immutableCopyOf("words", builder.words);
    }

    /**
     * Reverse of Builder.build(). It loads a fresh builder with this message's values so a caller
     * can change some fields and build a new Score, leaving this one untouched.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.version = this.version;
        builder.locale = this.locale;
        builder.am_version = this.am_version;
        builder.sm_version = this.sm_version;
        builder.snr = this.snr;
        builder.sil_prob = this.sil_prob;
        builder.overall = this.overall;
        builder.pronunciation = this.pronunciation;
        builder.avgkws = this.avgkws;
        builder.tempo = this.tempo;
        builder.stress = this.stress;
        builder.intonation = this.intonation;
        builder.accuracy = this.accuracy;
        builder.integrity = this.integrity;
        builder.confidence = this.confidence;
        builder.fluency = this.fluency;
        // The builder gets its own mutable copy of the list. redact() rewrites builder.words
        // element by element, and callers may add to it, neither of which the message's immutable
        // list would allow.
        builder.words = Internal.copyOf(this.words);
        // Unknown fields are carried over so a rebuilt message still re-encodes tags this class
        // does not know. redact() clears them afterwards when they must go.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Value equality over every field plus the raw unknown-field bytes. Two messages with
     * identical known fields but different unrecognised tags therefore compare unequal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Score)) {
            return false;
        } else {
            Score o = (Score) other;
            // Internal.equals treats two nulls as equal. Floats compare through Float.equals, so
            // NaN matches NaN while 0.0f and -0.0f do not. words is compared without a null guard
            // because the constructor always assigns it.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.version, o.version) && Internal.equals(this.locale, o.locale) && Internal.equals(this.am_version, o.am_version) && Internal.equals(this.sm_version, o.sm_version) && Internal.equals(this.snr, o.snr) && Internal.equals(this.sil_prob, o.sil_prob) && Internal.equals(this.overall, o.overall) && Internal.equals(this.pronunciation, o.pronunciation) && Internal.equals(this.avgkws, o.avgkws) && Internal.equals(this.tempo, o.tempo) && Internal.equals(this.stress, o.stress) && Internal.equals(this.intonation, o.intonation) && Internal.equals(this.accuracy, o.accuracy) && Internal.equals(this.integrity, o.integrity) && Internal.equals(this.confidence, o.confidence) && Internal.equals(this.fluency, o.fluency) && this.words.equals(o.words);
        }
    }

    /**
     * Lazily computes the hash and caches it in the inherited hashCode field. The mix must cover
     * the same fields as equals so that equal messages hash alike.
     */
    public int hashCode() {
        int result = this.hashCode;
        // Zero marks "not yet computed", so a message whose hash genuinely comes out as 0
        // recomputes it on every call. All fields are final, so a cached value never goes stale.
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0, all in wrapping int arithmetic. With unknown-field hash h and
            // version hash v, this step gives 37h + v, and each later null field only multiplies
            // that by 37 again.
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.locale != null ? this.locale.hashCode() : 0);
            result = result * 37 + (this.am_version != null ? this.am_version.hashCode() : 0);
            result = result * 37 + (this.sm_version != null ? this.sm_version.hashCode() : 0);
            result = result * 37 + (this.snr != null ? this.snr.hashCode() : 0);
            result = result * 37 + (this.sil_prob != null ? this.sil_prob.hashCode() : 0);
            result = result * 37 + (this.overall != null ? this.overall.hashCode() : 0);
            result = result * 37 + (this.pronunciation != null ? this.pronunciation.hashCode() : 0);
            result = result * 37 + (this.avgkws != null ? this.avgkws.hashCode() : 0);
            result = result * 37 + (this.tempo != null ? this.tempo.hashCode() : 0);
            result = result * 37 + (this.stress != null ? this.stress.hashCode() : 0);
            result = result * 37 + (this.intonation != null ? this.intonation.hashCode() : 0);
            result = result * 37 + (this.accuracy != null ? this.accuracy.hashCode() : 0);
            result = result * 37 + (this.integrity != null ? this.integrity.hashCode() : 0);
            result = result * 37 + (this.confidence != null ? this.confidence.hashCode() : 0);
            result = result * 37 + (this.fluency != null ? this.fluency.hashCode() : 0);
            // An empty words list still adds 1, because the List hash contract gives 1 for an
            // empty list; this term is never a plain zero like a null scalar.
            result = result * 37 + this.words.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Builds a readable dump that lists only the fields that are set. Each present field
     * contributes a ", name=value" fragment, in tag order.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.version != null) {
            builder.append(", version=").append(this.version);
        }

        if (this.locale != null) {
            builder.append(", locale=").append(this.locale);
        }

        if (this.am_version != null) {
            builder.append(", am_version=").append(this.am_version);
        }

        if (this.sm_version != null) {
            builder.append(", sm_version=").append(this.sm_version);
        }

        if (this.snr != null) {
            builder.append(", snr=").append(this.snr);
        }

        if (this.sil_prob != null) {
            builder.append(", sil_prob=").append(this.sil_prob);
        }

        if (this.overall != null) {
            builder.append(", overall=").append(this.overall);
        }

        if (this.pronunciation != null) {
            builder.append(", pronunciation=").append(this.pronunciation);
        }

        if (this.avgkws != null) {
            builder.append(", avgkws=").append(this.avgkws);
        }

        if (this.tempo != null) {
            builder.append(", tempo=").append(this.tempo);
        }

        if (this.stress != null) {
            builder.append(", stress=").append(this.stress);
        }

        if (this.intonation != null) {
            builder.append(", intonation=").append(this.intonation);
        }

        if (this.accuracy != null) {
            builder.append(", accuracy=").append(this.accuracy);
        }

        if (this.integrity != null) {
            builder.append(", integrity=").append(this.integrity);
        }

        if (this.confidence != null) {
            builder.append(", confidence=").append(this.confidence);
        }

        if (this.fluency != null) {
            builder.append(", fluency=").append(this.fluency);
        }

        // An empty list is skipped just like a null scalar, so a Score with nothing set prints as
        // Score{}.
        if (!this.words.isEmpty()) {
            builder.append(", words=").append(this.words);
        }

        // Swaps the leading ", " of the first fragment for the class prefix. With version "v" and
        // overall 1.0 set, ", version=v, overall=1.0" becomes "Score{version=v, overall=1.0}". An
        // empty buffer also works, because StringBuilder.replace clamps the end index, giving
        // "Score{}".
        return builder.replace(0, 2, "Score{").append('}').toString();
    }

    /**
     * One entry of Score.words: an optional word string and an optional nested WordScoreDetail. It
     * is encoded as its own length-delimited submessage under Score's tag 17.
     */
    public static final class WordScore extends AndroidMessage<WordScore, WordScore.Builder> {
        /**
         * Score's adapter calls this codec for each list element, both directly while decoding and
         * through asRepeated() while sizing and writing.
         */
        public static final ProtoAdapter<WordScore> ADAPTER = new ProtoAdapter_WordScore();
        public static final Parcelable.Creator<WordScore> CREATOR = AndroidMessage.newCreator(ADAPTER);
        private static final long serialVersionUID = 0;
        public static final String DEFAULT_WORD = "";
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                tag = 1
        )
        @Nullable
        public final String word;
        /**
         * Nested message under tag 2. When present, it is written as a length-delimited block
         * whose size comes from WordScoreDetail.ADAPTER; when null, nothing is written for it.
         */
        @WireField(
                adapter = "com.liulishuo.lingodarwin.center.data_event.dolemgo.Score$WordScoreDetail#ADAPTER",
                tag = 2
        )
        @Nullable
        public final WordScoreDetail scores;

        /**
         * Convenience constructor for building in code. It records no unknown fields by passing
         * ByteString.EMPTY.
         */
        public WordScore(@Nullable
                                 String word, @Nullable
                                 WordScoreDetail scores) {
            this(word, scores, ByteString.EMPTY);
        }

        /**
         * Main constructor, used by Builder.build() and by the constructor above. Unlike Score's
         * constructor, it takes field values directly rather than a builder.
         */
        public WordScore(@Nullable
                                 String word, @Nullable
                                 WordScoreDetail scores, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.word = word;
            this.scores = scores;
        }

        /**
         * The nested detail reference is reused, not copied. Its fields are final, so neither the
         * old nor the new message can change it through the other.
         */
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.word = this.word;
            builder.scores = this.scores;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        /**
         * Compares unknown fields, the word and the nested detail. The detail check recurses into
         * WordScoreDetail.equals, so every sub-score must match too.
         */
        public boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (!(other instanceof WordScore)) {
                return false;
            } else {
                WordScore o = (WordScore) other;
                return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.word, o.word) && Internal.equals(this.scores, o.scores);
            }
        }

        /**
         * Same cached 37-multiplier scheme as Score. With unknown-field hash h and both fields
         * null, the result is (h*37 + 0)*37 + 0 = 1369h.
         */
        public int hashCode() {
            int result = this.hashCode;
            if (result == 0) {
                result = this.unknownFields().hashCode();
                result = result * 37 + (this.word != null ? this.word.hashCode() : 0);
                result = result * 37 + (this.scores != null ? this.scores.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }

        /**
         * The nested detail prints through its own toString, for example WordScore{word=cat,
         * scores=WordScoreDetail{overall=80.0}}. With both fields null the result is WordScore{}.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.word != null) {
                builder.append(", word=").append(this.word);
            }

            if (this.scores != null) {
                builder.append(", scores=").append(this.scores);
            }

            return builder.replace(0, 2, "WordScore{").append('}').toString();
        }

        /**
         * Mutable collector for WordScore. Its setters only store the value and return the builder
         * for chaining.
         */
        public static final class Builder extends Message.Builder<WordScore, Builder> {
            public String word;
            public WordScoreDetail scores;

            public Builder word(String word) {
                this.word = word;
                return this;
            }

            public Builder scores(WordScoreDetail scores) {
                this.scores = scores;
                return this;
            }

            /**
             * Unknown fields gathered through addUnknownFields, for example during decoding, are
             * flushed into the new message here.
             */
            public WordScore build() {
                return new WordScore(this.word, this.scores, super.buildUnknownFields());
            }
        }

        /**
         * Length-delimited encoding means a nested WordScore is written behind a byte-length
         * prefix. For that reason encodedSize must exactly match what encode writes.
         */
        private static final class ProtoAdapter_WordScore extends ProtoAdapter<WordScore> {
            public ProtoAdapter_WordScore() {
                super(FieldEncoding.LENGTH_DELIMITED, WordScore.class);
            }

            /**
             * Returns the size in bytes of the encoded body, with null fields counting 0. A word
             * "cat" adds 1 key byte, 1 length byte and 3 text bytes, 5 in all; a present detail
             * adds its key, a length prefix and WordScoreDetail's own size.
             */
            public int encodedSize(WordScore value) {
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word) + WordScoreDetail.ADAPTER.encodedSizeWithTag(2, value.scores) + value.unknownFields().size();
            }

            /**
             * Writes the fields in tag order and appends retained unknown bytes last, so a decoded
             * message re-encodes those bytes unchanged.
             */
            public void encode(ProtoWriter writer, WordScore value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word);
                WordScoreDetail.ADAPTER.encodeWithTag(writer, 2, value.scores);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Reads tag/value pairs until this message's bytes run out. A tag 2 seen twice
             * replaces the earlier detail rather than merging with it, because the builder setter
             * overwrites.
             */
            public WordScore decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                // The token from beginMessage must be handed back to
                // endMessageAndGetUnknownFields. That call closes this nested message and collects
                // its unknown fields.
                long token = reader.beginMessage();

                while (true) {
                    int tag = reader.nextTag();
                    // nextTag returns -1 once this message's bytes are used up, which is the only
                    // way out of the loop.
                    if (tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch (tag) {
                        case 1:
                            builder.word(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.scores(WordScoreDetail.ADAPTER.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are not dropped: the reader keeps them, and they
                            // come back from endMessageAndGetUnknownFields for the builder.
                            reader.readUnknownField(tag);
                    }
                }
            }

            /**
             * Returns a copy with unknown fields removed at this level and, through
             * WordScoreDetail's adapter, inside the nested detail. The word is kept as is.
             */
            public WordScore redact(WordScore value) {
                Builder builder = value.newBuilder();
                // The nested adapter is given the detail object itself, so an absent detail must
                // be skipped here and stays absent.
                if (builder.scores != null) {
                    builder.scores = WordScoreDetail.ADAPTER.redact(builder.scores);
                }

                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Leaf message of seven optional float sub-scores, nested inside WordScore under tag 2. It has
     * no nested messages of its own.
     */
    public static final class WordScoreDetail extends AndroidMessage<WordScoreDetail, WordScoreDetail.Builder> {
        public static final ProtoAdapter<WordScoreDetail> ADAPTER = new ProtoAdapter_WordScoreDetail();
        public static final Parcelable.Creator<WordScoreDetail> CREATOR = AndroidMessage.newCreator(ADAPTER);
        private static final long serialVersionUID = 0;
        public static final Float DEFAULT_OVERALL = 0.0f;
        public static final Float DEFAULT_PRONUNCIATION = 0.0f;
        public static final Float DEFAULT_RAWSCORE = 0.0f;
        public static final Float DEFAULT_STRESS = 0.0f;
        public static final Float DEFAULT_TEMPO = 0.0f;
        public static final Float DEFAULT_INTONATION = 0.0f;
        public static final Float DEFAULT_TONE = 0.0f;
        /**
         * Tags 1 to 7 are all protobuf floats. The same numbers appear in encodedSize, encode and
         * the decode switch below and must stay in step with them.
         */
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                tag = 1
        )
        @Nullable
        public final Float overall;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                tag = 2
        )
        @Nullable
        public final Float pronunciation;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                tag = 3
        )
        @Nullable
        public final Float rawscore;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                tag = 4
        )
        @Nullable
        public final Float stress;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                tag = 5
        )
        @Nullable
        public final Float tempo;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                tag = 6
        )
        @Nullable
        public final Float intonation;
        @WireField(
                adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
                tag = 7
        )
        @Nullable
        public final Float tone;

        /**
         * Constructor for details built in code with no unknown fields. The argument order follows
         * tag order 1 to 7.
         */
        public WordScoreDetail(@Nullable
                                       Float overall, @Nullable
                                       Float pronunciation, @Nullable
                                       Float rawscore, @Nullable
                                       Float stress, @Nullable
                                       Float tempo, @Nullable
                                       Float intonation, @Nullable
                                       Float tone) {
            this(overall, pronunciation, rawscore, stress, tempo, intonation, tone, ByteString.EMPTY);
        }

        /**
         * Full constructor, used by Builder.build(). All seven parameters are Float, so the
         * compiler cannot catch two arguments passed in the wrong order; the Builder sets each
         * value by name.
         */
        public WordScoreDetail(@Nullable
                                       Float overall, @Nullable
                                       Float pronunciation, @Nullable
                                       Float rawscore, @Nullable
                                       Float stress, @Nullable
                                       Float tempo, @Nullable
                                       Float intonation, @Nullable
                                       Float tone, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.overall = overall;
            this.pronunciation = pronunciation;
            this.rawscore = rawscore;
            this.stress = stress;
            this.tempo = tempo;
            this.intonation = intonation;
            this.tone = tone;
        }

        /**
         * Copies the seven floats and the unknown fields into a fresh builder. Float values are
         * immutable, so the builder and this message need no separate copies.
         */
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.overall = this.overall;
            builder.pronunciation = this.pronunciation;
            builder.rawscore = this.rawscore;
            builder.stress = this.stress;
            builder.tempo = this.tempo;
            builder.intonation = this.intonation;
            builder.tone = this.tone;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            } else if (!(other instanceof WordScoreDetail)) {
                return false;
            } else {
                WordScoreDetail o = (WordScoreDetail) other;
                // Compares all seven scores plus the unknown bytes. A score of 0.0f and an absent
                // score compare unequal, because null and a boxed zero differ.
                return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.overall, o.overall) && Internal.equals(this.pronunciation, o.pronunciation) && Internal.equals(this.rawscore, o.rawscore) && Internal.equals(this.stress, o.stress) && Internal.equals(this.tempo, o.tempo) && Internal.equals(this.intonation, o.intonation) && Internal.equals(this.tone, o.tone);
            }
        }

        /**
         * Cached like the others. If only overall is set, with unknown hash h and overall hash a,
         * the result is (h*37 + a)*37^6 in wrapping int arithmetic, since each of the six null
         * fields only multiplies by 37.
         */
        public int hashCode() {
            int result = this.hashCode;
            if (result == 0) {
                result = this.unknownFields().hashCode();
                result = result * 37 + (this.overall != null ? this.overall.hashCode() : 0);
                result = result * 37 + (this.pronunciation != null ? this.pronunciation.hashCode() : 0);
                result = result * 37 + (this.rawscore != null ? this.rawscore.hashCode() : 0);
                result = result * 37 + (this.stress != null ? this.stress.hashCode() : 0);
                result = result * 37 + (this.tempo != null ? this.tempo.hashCode() : 0);
                result = result * 37 + (this.intonation != null ? this.intonation.hashCode() : 0);
                result = result * 37 + (this.tone != null ? this.tone.hashCode() : 0);
                this.hashCode = result;
            }

            return result;
        }

        /**
         * Prints only the scores that are set, for example WordScoreDetail{overall=80.0,
         * tone=1.5}, and WordScoreDetail{} when none are set.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.overall != null) {
                builder.append(", overall=").append(this.overall);
            }

            if (this.pronunciation != null) {
                builder.append(", pronunciation=").append(this.pronunciation);
            }

            if (this.rawscore != null) {
                builder.append(", rawscore=").append(this.rawscore);
            }

            if (this.stress != null) {
                builder.append(", stress=").append(this.stress);
            }

            if (this.tempo != null) {
                builder.append(", tempo=").append(this.tempo);
            }

            if (this.intonation != null) {
                builder.append(", intonation=").append(this.intonation);
            }

            if (this.tone != null) {
                builder.append(", tone=").append(this.tone);
            }

            return builder.replace(0, 2, "WordScoreDetail{").append('}').toString();
        }

        /**
         * Mutable holder for the seven scores. Every field starts null, so calling build() with no
         * setters gives a detail with nothing set.
         */
        public static final class Builder extends Message.Builder<WordScoreDetail, Builder> {
            public Float overall;
            public Float pronunciation;
            public Float rawscore;
            public Float stress;
            public Float tempo;
            public Float intonation;
            public Float tone;

            public Builder overall(Float overall) {
                this.overall = overall;
                return this;
            }

            public Builder pronunciation(Float pronunciation) {
                this.pronunciation = pronunciation;
                return this;
            }

            public Builder rawscore(Float rawscore) {
                this.rawscore = rawscore;
                return this;
            }

            public Builder stress(Float stress) {
                this.stress = stress;
                return this;
            }

            public Builder tempo(Float tempo) {
                this.tempo = tempo;
                return this;
            }

            public Builder intonation(Float intonation) {
                this.intonation = intonation;
                return this;
            }

            public Builder tone(Float tone) {
                this.tone = tone;
                return this;
            }

            /**
             * Passes the values in the same order as the constructor parameters and attaches the
             * unknown fields gathered during decoding.
             */
            public WordScoreDetail build() {
                return new WordScoreDetail(this.overall, this.pronunciation, this.rawscore, this.stress, this.tempo, this.intonation, this.tone, super.buildUnknownFields());
            }
        }

        /**
         * Codec for WordScoreDetail, called by WordScore's adapter for tag 2.
         */
        private static final class ProtoAdapter_WordScoreDetail extends ProtoAdapter<WordScoreDetail> {
            public ProtoAdapter_WordScoreDetail() {
                super(FieldEncoding.LENGTH_DELIMITED, WordScoreDetail.class);
            }

            /**
             * Every present float costs 5 bytes here: one key byte, since tags 1 to 7 fit in a
             * single varint byte, plus four fixed32 bytes. With all seven set and no unknown
             * fields, the body is 35 bytes; with none set, it is 0.
             */
            public int encodedSize(WordScoreDetail value) {
                return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.overall) + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.pronunciation) + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.rawscore) + ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.stress) + ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.tempo) + ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.intonation) + ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.tone) + value.unknownFields().size();
            }

            /**
             * Writes the fields in tag order and the unknown bytes last, matching the sum computed
             * in encodedSize.
             */
            public void encode(ProtoWriter writer, WordScoreDetail value) throws IOException {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.overall);
                ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.pronunciation);
                ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.rawscore);
                ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.stress);
                ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.tempo);
                ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.intonation);
                ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.tone);
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Each known tag overwrites its builder field, unknown tags are kept by the reader,
             * and -1 ends the message.
             */
            public WordScoreDetail decode(ProtoReader reader) throws IOException {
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
                            builder.overall(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 2:
                            builder.pronunciation(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 3:
                            builder.rawscore(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 4:
                            builder.stress(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 5:
                            builder.tempo(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 6:
                            builder.intonation(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        case 7:
                            builder.tone(ProtoAdapter.FLOAT.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }

            /**
             * With no nested messages, redaction here only drops unknown fields; all seven scores
             * are kept.
             */
            public WordScoreDetail redact(WordScoreDetail value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Mutable collector for Score values. The scalar setters just store the value and return the
     * builder; words is the one setter that checks its input.
     */
    public static final class Builder extends Message.Builder<Score, Builder> {
        public String version;
        public String locale;
        public String am_version;
        public String sm_version;
        public String snr;
        public String sil_prob;
        public Float overall;
        public Float pronunciation;
        public Float avgkws;
        public Float tempo;
        public Float stress;
        public Float intonation;
        public Float accuracy;
        public Float integrity;
        public Float confidence;
        public Float fluency;
        /**
         * Starts as an empty mutable list, so decode can call add on it directly for each tag 17
         * record without any setup.
         */
        public List<WordScore> words = Internal.newMutableList();

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        public Builder am_version(String am_version) {
            this.am_version = am_version;
            return this;
        }

        public Builder sm_version(String sm_version) {
            this.sm_version = sm_version;
            return this;
        }

        public Builder snr(String snr) {
            this.snr = snr;
            return this;
        }

        public Builder sil_prob(String sil_prob) {
            this.sil_prob = sil_prob;
            return this;
        }

        public Builder overall(Float overall) {
            this.overall = overall;
            return this;
        }

        public Builder pronunciation(Float pronunciation) {
            this.pronunciation = pronunciation;
            return this;
        }

        public Builder avgkws(Float avgkws) {
            this.avgkws = avgkws;
            return this;
        }

        public Builder tempo(Float tempo) {
            this.tempo = tempo;
            return this;
        }

        public Builder stress(Float stress) {
            this.stress = stress;
            return this;
        }

        public Builder intonation(Float intonation) {
            this.intonation = intonation;
            return this;
        }

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder integrity(Float integrity) {
            this.integrity = integrity;
            return this;
        }

        public Builder confidence(Float confidence) {
            this.confidence = confidence;
            return this;
        }

        public Builder fluency(Float fluency) {
            this.fluency = fluency;
            return this;
        }

        /**
         * Rejects a list containing null elements, then keeps the caller's list object itself.
         * Changes the caller makes to that list before build() therefore still show up, because
         * the copy is taken only in the Score constructor.
         */
        public Builder words(List<WordScore> words) {
            Internal.checkElementsNotNull(words);
            this.words = words;
            return this;
        }

        /**
         * Passes the builder itself to the Score constructor, which reads every field. The unknown
         * fields collected so far go along as a ByteString.
         */
        public Score build() {
            return new Score(this, super.buildUnknownFields());
        }
    }

    /**
     * Score's codec computes the size, writes and reads the binary form, and redacts. It hands
     * each words element to WordScore.ADAPTER.
     */
    private static final class ProtoAdapter_Score extends ProtoAdapter<Score> {
        public ProtoAdapter_Score() {
            // LENGTH_DELIMITED means a Score embedded in another message would be written behind a
            // byte-length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, Score.class);
        }

        /**
         * Must equal the byte count encode produces. Tags 1 to 15 need a one-byte key, but
         * fluency's tag 16 and the words tag 17 need two. A present overall therefore costs 5
         * bytes and a present fluency 6, and each word entry adds 2 key bytes, a length prefix and
         * the entry's own size.
         */
        public int encodedSize(Score value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.version) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.locale) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.am_version) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sm_version) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.snr) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.sil_prob) + ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.overall) + ProtoAdapter.FLOAT.encodedSizeWithTag(8, value.pronunciation) + ProtoAdapter.FLOAT.encodedSizeWithTag(9, value.avgkws) + ProtoAdapter.FLOAT.encodedSizeWithTag(10, value.tempo) + ProtoAdapter.FLOAT.encodedSizeWithTag(11, value.stress) + ProtoAdapter.FLOAT.encodedSizeWithTag(12, value.intonation) + ProtoAdapter.FLOAT.encodedSizeWithTag(13, value.accuracy) + ProtoAdapter.FLOAT.encodedSizeWithTag(14, value.integrity) + ProtoAdapter.FLOAT.encodedSizeWithTag(15, value.confidence) + ProtoAdapter.FLOAT.encodedSizeWithTag(16, value.fluency) + WordScore.ADAPTER.asRepeated().encodedSizeWithTag(17, value.words) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Score value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.locale);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.am_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sm_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.snr);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sil_prob);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.overall);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 8, value.pronunciation);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.avgkws);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 10, value.tempo);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 11, value.stress);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 12, value.intonation);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 13, value.accuracy);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 14, value.integrity);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 15, value.confidence);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 16, value.fluency);
            // asRepeated() writes one tag 17 record per element, in list order, and nothing when
            // the list is empty.
            WordScore.ADAPTER.asRepeated().encodeWithTag(writer, 17, value.words);
            // Unknown bytes go last, after all known fields, so re-encoding keeps them even though
            // this class cannot interpret them.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a fresh builder from the stream. A scalar tag repeated in the input keeps only its
         * last value, while tag 17 accumulates.
         */
        public Score decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // Closes the message with the token from beginMessage and moves the reader's
                    // buffered unknown fields into the builder before building.
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.locale(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.am_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.sm_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.snr(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.sil_prob(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.overall(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 8:
                        builder.pronunciation(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 9:
                        builder.avgkws(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 10:
                        builder.tempo(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 11:
                        builder.stress(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 12:
                        builder.intonation(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 13:
                        builder.accuracy(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 14:
                        builder.integrity(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 15:
                        builder.confidence(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 16:
                        builder.fluency(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 17:
                        // Appends rather than sets, so each tag 17 record becomes one more
                        // element. Records interleaved with other tags still keep their relative
                        // order.
                        builder.words.add(WordScore.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tag numbers are kept by the reader instead of failing the
                        // decode, and they end up in the message's unknown fields.
                        reader.readUnknownField(tag);
                }
            }
        }

        /**
         * Builds a copy with unknown fields removed here and, through WordScore.ADAPTER, in every
         * word entry and its detail. Known values are left as they are.
         */
        public Score redact(Score value) {
            Builder builder = value.newBuilder();
            // Replaces each list element with its redacted version in place. This is why
            // newBuilder gives the builder a mutable copy of words.
            Internal.redactElements(builder.words, WordScore.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
