/*
 * Holds one scored word from a recording: the word, its score and its start and end times in
 * milliseconds, as an immutable Wire message. Values arrive either through Builder setters or
 * through the adapter's decode, which fills a Builder tag by tag and then calls build. encode
 * writes tags 1 to 4 in order, then any unknown bytes. All four fields may be null, meaning absent
 * on the wire; equals, hashCode and toString each handle null. newBuilder copies every field and
 * the unknown bytes back into a Builder, so a changed copy can be built.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class WordScore extends Message<WordScore, WordScore.Builder> {
    public static final ProtoAdapter<WordScore> ADAPTER = new ProtoAdapter_WordScore();

    private static final long serialVersionUID = 0L;

    /**
     * Neither the constructors nor build apply these defaults: a field absent from the input stays
     * null rather than taking the value here.
     */
    public static final String DEFAULT_WORD = "";

    public static final Float DEFAULT_OVERALL = 0F;

    public static final Long DEFAULT_START_MS = 0L;

    public static final Long DEFAULT_END_MS = 0L;

    /**
     * 单词
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String word;

    /**
     * 单词的分数
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float overall;

    /**
     * 单词起始的毫秒时间
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long start_ms;

    /**
     * 单词结束的毫秒时间
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long end_ms;

    public WordScore(String word, Float overall, Long start_ms, Long end_ms) {
        this(word, overall, start_ms, end_ms, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, nulls included; nothing checks that end_ms is not below
     * start_ms.
     */
    public WordScore(String word, Float overall, Long start_ms, Long end_ms, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.word = word;
        this.overall = overall;
        this.start_ms = start_ms;
        this.end_ms = end_ms;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.word = word;
        builder.overall = overall;
        builder.start_ms = start_ms;
        builder.end_ms = end_ms;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WordScore)) return false;
        WordScore o = (WordScore) other;
        // Internal.equals counts two nulls as equal; Float.equals makes NaN equal NaN but 0.0f
        // unequal to -0.0f, so two scores that compare equal with == can still make messages
        // unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(word, o.word)
                && Internal.equals(overall, o.overall)
                && Internal.equals(start_ms, o.start_ms)
                && Internal.equals(end_ms, o.end_ms);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message; 0 means not yet computed, so a
        // message whose hash is truly 0 is recomputed on every call. Each field is folded in with
        // multiplier 37, and a null field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (word != null ? word.hashCode() : 0);
            result = result * 37 + (overall != null ? overall.hashCode() : 0);
            result = result * 37 + (start_ms != null ? start_ms.hashCode() : 0);
            result = result * 37 + (end_ms != null ? end_ms.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading ", " that the replace below overwrites with the
        // prefix; e.g. word "hi" and overall 1.0 give "WordScore{word=hi, overall=1.0}", and
        // all-null gives "WordScore{}".
        if (word != null) builder.append(", word=").append(word);
        if (overall != null) builder.append(", overall=").append(overall);
        if (start_ms != null) builder.append(", start_ms=").append(start_ms);
        if (end_ms != null) builder.append(", end_ms=").append(end_ms);
        return builder.replace(0, 2, "WordScore{").append('}').toString();
    }

    private static final class ProtoAdapter_WordScore extends ProtoAdapter<WordScore> {
        ProtoAdapter_WordScore() {
            super(FieldEncoding.LENGTH_DELIMITED, WordScore.class);
        }

        @Override
        public int encodedSize(WordScore value) {
            // encodedSizeWithTag returns 0 for null, so absent fields cost nothing; e.g. word "hi"
            // costs 4 bytes (tag, length, two characters), overall always 5 (tag plus fixed 4
            // bytes), and start_ms 1500 costs 3, while a negative int64 costs 11.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.overall)
                    + ProtoAdapter.INT64.encodedSizeWithTag(3, value.start_ms)
                    + ProtoAdapter.INT64.encodedSizeWithTag(4, value.end_ms)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WordScore value) throws IOException {
            // Fields go out in tag order, with unknown bytes last; this must write exactly what
            // encodedSize counted, or a length prefix written from that size would be wrong.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.overall);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.start_ms);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, value.end_ms);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WordScore decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // A tag that repeats overwrites the earlier value, so the last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.word(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.overall(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 3:
                        builder.start_ms(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.end_ms(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 4, e.g. 5, are kept as unknown bytes and written
                        // back after the known fields on encode.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public WordScore redact(WordScore value) {
            // Redaction keeps all four fields and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and can be assigned directly as well as through the setters; build reads
     * them as they are.
     */
    public static final class Builder extends Message.Builder<WordScore, Builder> {
        public String word;

        public Float overall;

        public Long start_ms;

        public Long end_ms;

        public Builder() {
        }

        /**
         * 单词
         */
        public Builder word(String word) {
            this.word = word;
            return this;
        }

        /**
         * 单词的分数
         */
        public Builder overall(Float overall) {
            this.overall = overall;
            return this;
        }

        /**
         * 单词起始的毫秒时间
         */
        public Builder start_ms(Long start_ms) {
            this.start_ms = start_ms;
            return this;
        }

        /**
         * 单词结束的毫秒时间
         */
        public Builder end_ms(Long end_ms) {
            this.end_ms = end_ms;
            return this;
        }

        @Override
        public WordScore build() {
            // build validates nothing: any field may be null, and no order between start_ms and
            // end_ms is enforced.
            return new WordScore(word, overall, start_ms, end_ms, super.buildUnknownFields());
        }
    }
}
