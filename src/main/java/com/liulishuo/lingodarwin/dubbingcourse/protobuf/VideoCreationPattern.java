/*
 * Defines an empty protobuf message that carries Enum, the ways a course video can be made: NORMAL
 * at 0 and MULTIPLE_PARTS at 1, where the video is built from several articles. The message itself
 * holds only unknown-field bytes. Decode collects every tag into those bytes and encode writes
 * them back, so a decode-encode round trip keeps them. equals, hashCode and encodedSize read
 * nothing else. newBuilder copies the bytes into a Builder, and redact empties them.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

/**
 * 课程视频制作的模式
 */
public final class VideoCreationPattern extends Message<VideoCreationPattern, VideoCreationPattern.Builder> {
    public static final ProtoAdapter<VideoCreationPattern> ADAPTER = new ProtoAdapter_VideoCreationPattern();

    private static final long serialVersionUID = 0L;


    public VideoCreationPattern() {
        this(ByteString.EMPTY);
    }


    public VideoCreationPattern(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }


    @Override
    public VideoCreationPattern.Builder newBuilder() {
        VideoCreationPattern.Builder builder = new VideoCreationPattern.Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof VideoCreationPattern)) {
            return false;
        } else {
            VideoCreationPattern o = (VideoCreationPattern) other;
            return unknownFields().equals(o.unknownFields());
        }
    }


    @Override
    public int hashCode() {
        return unknownFields().hashCode();
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // The builder is empty, so replace clamps its end to 0 and inserts the prefix; output is
        // always "VideoCreationPattern{}".
        return builder.replace(0, 2, "VideoCreationPattern{")
                .append('}')
                .toString();
    }

    private static final class ProtoAdapter_VideoCreationPattern extends ProtoAdapter<VideoCreationPattern> {
        ProtoAdapter_VideoCreationPattern() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoCreationPattern.class);
        }

        @Override
        public int encodedSize(VideoCreationPattern value) {
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, VideoCreationPattern value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoCreationPattern decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage's token pairs with endMessageAndGetUnknownFields; the loop ends when
            // nextTag returns -1.
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    default: {
                        // Every tag is unknown to this message, so each is stored and re-emitted
                        // later by encode.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public VideoCreationPattern redact(VideoCreationPattern value) {
            // The only content is unknown bytes, so the redacted result equals new
            // VideoCreationPattern().
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public enum Enum implements WireEnum {

        /**
         * Unlike the other enums here, 0 is a real value, not INVALID: a zero read from the wire
         * means NORMAL.
         */
        NORMAL(0),

        /**
         * 多篇文章, 课程视频有多篇文章组成
         */
        MULTIPLE_PARTS(1);

        public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Enum fromValue(int value) {
            // Only 0 and 1 resolve; any other number, e.g. 2, returns null, which cannot be
            // confused with NORMAL.
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return MULTIPLE_PARTS;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
            ProtoAdapter_Enum() {
                super(Enum.class);
            }

            @Override
            protected Enum fromValue(int value) {
                // EnumAdapter calls this when decoding; null tells it that the number matches no
                // constant.
                return Enum.fromValue(value);
            }
        }
    }

    public static final class Builder extends Message.Builder<VideoCreationPattern, VideoCreationPattern.Builder> {
        @Override
        public VideoCreationPattern build() {
            // The new message holds only the builder's unknown bytes.
            return new VideoCreationPattern(super.buildUnknownFields());
        }
    }
}
