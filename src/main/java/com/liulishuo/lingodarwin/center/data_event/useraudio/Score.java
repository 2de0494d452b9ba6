/*
 * Defines an immutable protobuf message, built on the Wire runtime, that holds one scoring result
 * for a user's speech: a kind, an unsigned score, an error code and a nested scorer message.
 * Instances come from the Builder or from ProtoAdapter_Score, which feeds each recognized tag into
 * a Builder and finishes with build(). encode and encodedSize walk the same four tags in the same
 * order, then append any unknown fields. The same adapter backs the Parcelable CREATOR, so
 * parceling goes through protobuf bytes, and Kind maps wire numbers to constants for its own enum
 * adapter.
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

import android.os.Parcelable;

import androidx.annotation.Nullable;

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

/**
 * 用户说话的分数信息
 */
public final class Score extends AndroidMessage<Score, Score.Builder> {
    /**
     * Static fields initialize in textual order, and CREATOR is built from this adapter, so this
     * line must stay above CREATOR or newCreator would receive null.
     */
    public static final ProtoAdapter<Score> ADAPTER = new ProtoAdapter_Score();

    public static final Parcelable.Creator<Score> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These DEFAULT_ constants are not read by this class; build() never fills them in, so an
     * unset field stays null and a reader must apply the default itself.
     */
    public static final Score.Kind DEFAULT_KIND = Score.Kind.INVALID;

    public static final Integer DEFAULT_SCORE = 0;

    public static final Integer DEFAULT_ERROR_CODE = 0;

    /**
     * 分数类型
     */
    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.Score$Kind#ADAPTER"
    )
    @Nullable
    public final Score.Kind kind;

    /**
     * 分数
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    @Nullable
    public final Integer score;

    /**
     * 错误码
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    @Nullable
    public final Integer error_code;

    /**
     * 评分器输出
     */
    @WireField(
            tag = 4,
            adapter = "com.liulishuo.lingodarwin.center.data_event.dolemgo.Score#ADAPTER"
    )
    @Nullable
    public final com.liulishuo.lingodarwin.center.data_event.dolemgo.Score scorer_output;

    /**
     * Every argument may be null, meaning the field is absent and encode writes nothing for it; no
     * unknown fields are attached.
     */
    public Score(@Nullable Score.Kind kind, @Nullable Integer score, @Nullable Integer error_code, @Nullable com.liulishuo.lingodarwin.center.data_event.dolemgo.Score scorer_output) {
        this(kind, score, error_code, scorer_output, ByteString.EMPTY);
    }

    /**
     * build() uses this form so that unknown fields gathered during decode survive into the
     * message and are written back out by encode.
     */
    public Score(@Nullable Score.Kind kind, @Nullable Integer score, @Nullable Integer error_code, @Nullable com.liulishuo.lingodarwin.center.data_event.dolemgo.Score scorer_output, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.kind = kind;
        this.score = score;
        this.error_code = error_code;
        this.scorer_output = scorer_output;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so changing the builder
     * never touches this instance; redact relies on this copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kind = kind;
        builder.score = score;
        builder.error_code = error_code;
        builder.scorer_output = scorer_output;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Score)) {
            return false;
        }
        Score o = (Score) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unrecognized tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(kind, o.kind)
                && Internal.equals(score, o.score)
                && Internal.equals(error_code, o.error_code)
                && Internal.equals(scorer_output, o.scorer_output);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a
        // message whose real hash is 0 is just recomputed on each call. The fields are final, so
        // the cache cannot go stale.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (kind != null ? kind.hashCode() : 0);
            result = result * 37 + (score != null ? score.hashCode() : 0);
            result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
            result = result * 37 + (scorer_output != null ? scorer_output.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (kind != null) {
            builder.append(", kind=").append(kind);
        }
        if (score != null) {
            builder.append(", score=").append(score);
        }
        if (error_code != null) {
            builder.append(", error_code=").append(error_code);
        }
        if (scorer_output != null) {
            builder.append(", scorer_output=").append(scorer_output);
        }
        // Each part starts with ", " and replace swaps the first two characters for the prefix:
        // kind=ERROR alone gives ", kind=ERROR", then "Score{kind=ERROR}". With every field null
        // the builder is empty, replace clamps its end to 0, and the result is "Score{}".
        return builder.replace(0, 2, "Score{").append('}').toString();
    }

    /**
     * Mutable staging object; its public fields may be set directly, as newBuilder and redact do,
     * or through the chained setters.
     */
    public static final class Builder extends Message.Builder<Score, Builder> {
        @Nullable
        public Score.Kind kind;

        @Nullable
        public Integer score;

        @Nullable
        public Integer error_code;

        @Nullable
        public com.liulishuo.lingodarwin.center.data_event.dolemgo.Score scorer_output;

        public Builder kind(@Nullable Score.Kind kind) {
            this.kind = kind;
            return this;
        }

        public Builder score(@Nullable Integer score) {
            this.score = score;
            return this;
        }

        public Builder error_code(@Nullable Integer error_code) {
            this.error_code = error_code;
            return this;
        }

        public Builder scorer_output(@Nullable com.liulishuo.lingodarwin.center.data_event.dolemgo.Score scorer_output) {
            this.scorer_output = scorer_output;
            return this;
        }

        @Override
        public Score build() {
            // buildUnknownFields returns what addUnknownField and addUnknownFields collected,
            // which is how decode keeps unrecognized tags and enum numbers.
            return new Score(kind, score, error_code, scorer_output, super.buildUnknownFields());
        }
    }

    /**
     * 分数类型
     */
    public enum Kind implements WireEnum {
        /**
         * 不合法
         */
        INVALID(0),

        /**
         * 过程出现错误
         */
        ERROR(1),

        /**
         * 100分制分数
         */
        SCALE_100(2);

        public static final ProtoAdapter<Score.Kind> ADAPTER = new ProtoAdapter_Kind();

        private final int value;

        Kind(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Score.Kind fromValue(int value) {
            // Any number outside 0..2 yields null instead of throwing; EnumAdapter turns that null
            // into EnumConstantNotFoundException, which decode catches.
            switch (value) {
                case 0: return INVALID;
                case 1: return ERROR;
                case 2: return SCALE_100;
                default: return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Lets EnumAdapter write Kind as a varint from getValue and read it back through
         * fromValue.
         */
        private static final class ProtoAdapter_Kind extends EnumAdapter<Score.Kind> {
            ProtoAdapter_Kind() {
                super(Score.Kind.class);
            }

            @Override
            protected Score.Kind fromValue(int value) {
                return Score.Kind.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_Score extends ProtoAdapter<Score> {
        ProtoAdapter_Score() {
            super(FieldEncoding.LENGTH_DELIMITED, Score.class);
        }

        @Override
        public int encodedSize(Score value) {
            // Must agree field for field with encode, because the size is used as the length
            // prefix when this message is nested; a null field adds nothing.
            return Score.Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.score)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.error_code)
                    + com.liulishuo.lingodarwin.center.data_event.dolemgo.Score.ADAPTER.encodedSizeWithTag(4, value.scorer_output)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Score value) throws IOException {
            Score.Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
            // score and error_code go out as unsigned 32-bit varints held in a Java Integer, so a
            // wire value above 2147483647 reads back as a negative number.
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.score);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.error_code);
            com.liulishuo.lingodarwin.center.data_event.dolemgo.Score.ADAPTER.encodeWithTag(writer, 4, value.scorer_output);
            // Unknown fields are appended after the known tags as bytes that are already encoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Score decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; tags may arrive in any order,
            // and a repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.kind(Score.Kind.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unknown enum number, say 7 under tag 1, is kept as unknown field
                            // (1, VARINT, 7) rather than failing the decode; kind stays null and
                            // encode writes the 7 back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.score(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.error_code(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.scorer_output(com.liulishuo.lingodarwin.center.data_event.dolemgo.Score.ADAPTER.decode(reader)); break;
                    default: {
                        // The reader skips the tag but buffers it, and
                        // endMessageAndGetUnknownFields later returns it.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Must come after the loop; the token from beginMessage closes exactly this message's
            // scope.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Score redact(Score value) {
            Builder builder = value.newBuilder();
            // Only the nested scorer message is redacted, by its own adapter; kind, score and
            // error_code are copied as they are.
            if (builder.scorer_output != null) builder.scorer_output = com.liulishuo.lingodarwin.center.data_event.dolemgo.Score.ADAPTER.redact(builder.scorer_output);
            // Unknown fields are removed, so the redacted copy need not equal the input even when
            // nothing else changed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
