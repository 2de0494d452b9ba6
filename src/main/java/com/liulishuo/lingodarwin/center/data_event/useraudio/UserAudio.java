/*
 * Defines an immutable Wire protobuf message that carries one recording of a user's speech: a
 * 64-bit fingerprint, the raw audio bytes, an enum naming the audio container format, and scorer
 * output as text. ProtoAdapter_UserAudio converts between the message and protobuf bytes; it
 * decodes tag by tag into a Builder, and it encodes the four tags in order followed by any unknown
 * fields. The Parcelable CREATOR reuses that adapter. ContentType supplies the mapping from
 * numbers to constants that its enum adapter uses when reading tag 3.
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
 * 包含用户说话的数据，包括音频及音频对应的评分数据
 */
public final class UserAudio extends AndroidMessage<UserAudio, UserAudio.Builder> {
    /**
     * CREATOR below is built from this adapter, and static fields initialize top to bottom, so
     * this declaration has to stay first.
     */
    public static final ProtoAdapter<UserAudio> ADAPTER = new ProtoAdapter_UserAudio();

    public static final Parcelable.Creator<UserAudio> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * None of these DEFAULT_ values is applied by build(); a field that was never set stays null,
     * which is distinct from 0, empty bytes or an empty string.
     */
    public static final Long DEFAULT_FINGERPRINT = 0L;

    public static final ByteString DEFAULT_AUDIO = ByteString.EMPTY;

    public static final UserAudio.ContentType DEFAULT_CONTENT_TYPE = UserAudio.ContentType.INVALID;

    public static final String DEFAULT_SCORER_OUTPUT = "";

    /**
     * 指纹码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long fingerprint;

    /**
     * 音频数据
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    @Nullable
    public final ByteString audio;

    /**
     * 音频类型
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.UserAudio$ContentType#ADAPTER"
    )
    @Nullable
    public final UserAudio.ContentType content_type;

    /**
     * scorer输出
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String scorer_output;

    /**
     * Null arguments mark absent fields, which encode skips; the message carries no unknown
     * fields.
     */
    public UserAudio(@Nullable Long fingerprint, @Nullable ByteString audio, @Nullable UserAudio.ContentType content_type, @Nullable String scorer_output) {
        this(fingerprint, audio, content_type, scorer_output, ByteString.EMPTY);
    }

    /**
     * build() and decode reach this form so that unrecognized wire data is kept and re-emitted by
     * encode.
     */
    public UserAudio(@Nullable Long fingerprint, @Nullable ByteString audio, @Nullable UserAudio.ContentType content_type, @Nullable String scorer_output, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.fingerprint = fingerprint;
        this.audio = audio;
        this.content_type = content_type;
        this.scorer_output = scorer_output;
    }

    /**
     * Fields are copied by reference into a new Builder, so the builder shares the same audio
     * ByteString rather than a copy of its bytes.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fingerprint = fingerprint;
        builder.audio = audio;
        builder.content_type = content_type;
        builder.scorer_output = scorer_output;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserAudio)) {
            return false;
        }
        UserAudio o = (UserAudio) other;
        // Unknown fields must match too; audio is compared through ByteString.equals, which
        // compares the bytes, so the cost grows with the recording's length.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(fingerprint, o.fingerprint)
                && Internal.equals(audio, o.audio)
                && Internal.equals(content_type, o.content_type)
                && Internal.equals(scorer_output, o.scorer_output);
    }

    @Override
    public int hashCode() {
        // Computed once and stored in the inherited hashCode field; 0 means not yet computed, so a
        // true hash of 0 is recomputed each time. Hashing audio visits every byte on the first
        // call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (fingerprint != null ? fingerprint.hashCode() : 0);
            result = result * 37 + (audio != null ? audio.hashCode() : 0);
            result = result * 37 + (content_type != null ? content_type.hashCode() : 0);
            result = result * 37 + (scorer_output != null ? scorer_output.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (fingerprint != null) {
            builder.append(", fingerprint=").append(fingerprint);
        }
        if (audio != null) {
            builder.append(", audio=").append(audio);
        }
        if (content_type != null) {
            builder.append(", content_type=").append(content_type);
        }
        if (scorer_output != null) {
            builder.append(", scorer_output=").append(scorer_output);
        }
        // Only non-null fields appear, each after ", ", and the first two characters become the
        // prefix: fingerprint=5 and content_type=WAV give "UserAudio{fingerprint=5,
        // content_type=WAV}". When all fields are null the result is "UserAudio{}".
        return builder.replace(0, 2, "UserAudio{").append('}').toString();
    }

    /**
     * Mutable and chainable; newBuilder fills its public fields directly, and build() freezes them
     * into a new message.
     */
    public static final class Builder extends Message.Builder<UserAudio, Builder> {
        @Nullable
        public Long fingerprint;

        @Nullable
        public ByteString audio;

        @Nullable
        public UserAudio.ContentType content_type;

        @Nullable
        public String scorer_output;

        public Builder fingerprint(@Nullable Long fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public Builder audio(@Nullable ByteString audio) {
            this.audio = audio;
            return this;
        }

        public Builder content_type(@Nullable UserAudio.ContentType content_type) {
            this.content_type = content_type;
            return this;
        }

        public Builder scorer_output(@Nullable String scorer_output) {
            this.scorer_output = scorer_output;
            return this;
        }

        @Override
        public UserAudio build() {
            // Attaches the unknown fields collected through addUnknownField and addUnknownFields,
            // for example enum numbers that decode could not map.
            return new UserAudio(fingerprint, audio, content_type, scorer_output, super.buildUnknownFields());
        }
    }

    /**
     * 音频类型
     */
    public enum ContentType implements WireEnum {
        /**
         * 不合法
         */
        INVALID(0),

        /**
         * .m4a
         */
        M4A(1),

        /**
         * .flac
         */
        FLAC(2),

        /**
         * .wav
         */
        WAV(3);

        public static final ProtoAdapter<UserAudio.ContentType> ADAPTER = new ProtoAdapter_ContentType();

        private final int value;

        ContentType(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static UserAudio.ContentType fromValue(int value) {
            // Numbers 0 to 3 map to constants; anything else returns null, which EnumAdapter
            // reports as EnumConstantNotFoundException and decode catches.
            switch (value) {
                case 0: return INVALID;
                case 1: return M4A;
                case 2: return FLAC;
                case 3: return WAV;
                default: return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Bridges ContentType to EnumAdapter: getValue supplies the varint written out, and
         * fromValue maps it back on reading.
         */
        private static final class ProtoAdapter_ContentType extends EnumAdapter<UserAudio.ContentType> {
            ProtoAdapter_ContentType() {
                super(UserAudio.ContentType.class);
            }

            @Override
            protected UserAudio.ContentType fromValue(int value) {
                return UserAudio.ContentType.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_UserAudio extends ProtoAdapter<UserAudio> {
        ProtoAdapter_UserAudio() {
            super(FieldEncoding.LENGTH_DELIMITED, UserAudio.class);
        }

        @Override
        public int encodedSize(UserAudio value) {
            // Has to match encode exactly, since it serves as the length prefix when this message
            // is nested; null fields count zero. For example, fingerprint 300 costs one key byte
            // plus two varint bytes, 3 in all.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fingerprint)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.audio)
                    + UserAudio.ContentType.ADAPTER.encodedSizeWithTag(3, value.content_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.scorer_output)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserAudio value) throws IOException {
            // fingerprint is an unsigned 64-bit varint stored in a Java Long, so wire values above
            // Long.MAX_VALUE come back negative.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fingerprint);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.audio);
            UserAudio.ContentType.ADAPTER.encodeWithTag(writer, 3, value.content_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.scorer_output);
            // Unknown fields follow the four known tags as bytes that are already encoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserAudio decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1 at this message's end; order of tags is free,
            // and a later duplicate replaces the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.fingerprint(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.audio(ProtoAdapter.BYTES.decode(reader)); break;
                    case 3: {
                        try {
                            builder.content_type(UserAudio.ContentType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An unmapped number such as 9 under tag 3 is stored as unknown field
                            // (3, VARINT, 9) and content_type stays null, so the value is not lost
                            // on re-encoding.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 4: builder.scorer_output(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Unrecognized tags are skipped, but the reader keeps them for
                        // endMessageAndGetUnknownFields.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Has to run after the loop, with the token from beginMessage, to close this message
            // and collect its buffered unknown fields.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public UserAudio redact(UserAudio value) {
            // There is no nested message to redact here, so only unknown fields are cleared;
            // fingerprint, audio, content_type and scorer_output pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
