/*
 * Holds one audio-course event record with three optional fields (a Kind at tag 1 and two string
 * ids at tags 2 and 3), plus any fields this schema does not know, kept as raw bytes.
 * AudioCourseAdapter encodes the fields in tag order followed by the unknown bytes. It decodes by
 * dispatching on each tag into a Builder, so a decode-then-encode round trip keeps unknown tags
 * and unrecognised enum numbers. Builder and newBuilder copy state both ways, which lets redact
 * and callers derive modified copies of the otherwise immutable message. CREATOR routes Parcel
 * transport through the same adapter.
 */
package com.liulishuo.lingodarwin.center.data_event;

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

public final class AudioCourse extends AndroidMessage<AudioCourse, AudioCourse.Builder> {
    public static final ProtoAdapter<AudioCourse> ADAPTER = new AudioCourseAdapter();
    public static final Parcelable.Creator<AudioCourse> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * These constants give the protobuf defaults only; fields stay null when absent on the wire,
     * and the constructor does not substitute these values.
     */
    public static final String DEFAULT_ACTIVITY_ID = "";
    public static final String DEFAULT_SENTENCE_ID = "";
    private static final long serialVersionUID = 0L;
    public static final Kind DEFAULT_KIND = Kind.INVALID;
    /**
     * 这个活动什么种类
     */
    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.center.data_event.AudioCourse$Kind#ADAPTER"
    )
    @Nullable
    public final Kind kind;
    /**
     * 活动id
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String activity_id;
    /**
     * 句子id
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String sentence_id;

    /**
     * Convenience form with no unknown fields; any argument may be null, meaning that field is
     * absent, not encoded and not counted in the size.
     */
    public AudioCourse(@Nullable Kind kind, @Nullable String activity_id, @Nullable String sentence_id) {
        this(kind, activity_id, sentence_id, ByteString.EMPTY);
    }

    public AudioCourse(@Nullable Kind kind, @Nullable String activity_id, @Nullable String sentence_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.kind = kind;
        this.activity_id = activity_id;
        this.sentence_id = sentence_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.kind = kind;
        builder.activity_id = activity_id;
        builder.sentence_id = sentence_id;
        // Unknown fields are copied too, so newBuilder().build() yields an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AudioCourse)) return false;
        AudioCourse o = (AudioCourse) other;
        // Comparing unknownFields first means two messages with identical known fields still
        // differ if one carried extra tags; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields()) &&
                Internal.equals(kind, o.kind) &&
                Internal.equals(activity_id, o.activity_id) &&
                Internal.equals(sentence_id, o.sentence_id);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from Message, and 0 means not yet computed, so a
        // message whose hash really is 0 is recomputed on every call; caching works because all
        // three fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Example: with unknown-fields hash h and all three fields null, the result is
            // ((h*37+0)*37+0)*37+0, which is h*50653.
            result = result * 37 + (kind != null ? kind.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (sentence_id != null ? sentence_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field appends a leading ", " pair; replacing the first two characters swaps
        // that separator for the prefix, so kind=QUIZ alone gives "AudioCourse{kind=QUIZ}" and no
        // fields gives "AudioCourse{}".
        if (kind != null) builder.append(", kind=").append(kind);
        if (activity_id != null) builder.append(", activity_id=").append(activity_id);
        if (sentence_id != null) builder.append(", sentence_id=").append(sentence_id);
        return builder.replace(0, 2, "AudioCourse{").append('}').toString();
    }

    /**
     * Numbers 0 to 3 map to the constants; fromValue returns null for anything else, which the
     * adapter reports as unknown so readValue can keep the raw number.
     */
    public enum Kind implements WireEnum {
        INVALID(0),
        PRACTICE(1),
        QUIZ(2),
        WELCOME(3);

        public static final ProtoAdapter<Kind> ADAPTER = new AudioCourseKindAdapter();
        private final int value;

        Kind(int value) {
            this.value = value;
        }

        public static Kind fromValue(int value) {
            switch (value) {
                case 0: {
                    return INVALID;
                }
                case 1: {
                    return PRACTICE;
                }
                case 2: {
                    return QUIZ;
                }
                case 3: {
                    return WELCOME;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public int getValue() {
            return value;
        }

        private static final class AudioCourseKindAdapter extends EnumAdapter<Kind> {
            AudioCourseKindAdapter() {
                super(Kind.class);
            }

            @Override
            protected Kind fromValue(int value) {
                return Kind.fromValue(value);
            }
        }
    }

    private static final class AudioCourseAdapter extends ProtoAdapter {

        public AudioCourseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AudioCourse.class);
        }

        public int computeSize(AudioCourse value) {
            // This must add up to exactly the bytes writeValue produces; each encodedSizeWithTag
            // counts tag plus value and contributes 0 when the field is null.
            return Kind.ADAPTER.encodedSizeWithTag(1, value.kind) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.sentence_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeValue(writer, (AudioCourse) value);
        }

        public void writeValue(ProtoWriter writer, AudioCourse value) throws IOException {
            // Fields are written in ascending tag order with the preserved unknown bytes last; a
            // null field emits nothing.
            Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.sentence_id);
            writer.writeBytes(value.unknownFields());
        }

        public AudioCourse readValue(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token is passed back to endMessageAndGetUnknownFields below to collect whatever
            // readUnknownField buffered for this message.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                {
                    switch (tag) {
                        case 1: {
                            try {
                                // An enum number outside 0 to 3 throws
                                // EnumConstantNotFoundException, and the catch re-stores it as a
                                // varint unknown field under tag 1, so kind stays null but
                                // re-encoding still carries it; a 7 read here is written back as
                                // tag 1, value 7.
                                builder.kind(Kind.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        }
                        case 2: {
                            // If a tag repeats, the later decode overwrites the builder field, so
                            // the last value on the wire wins.
                            builder.activity_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        }
                        case 3: {
                            builder.sentence_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        }
                        default: {
                            // Tags other than 1 to 3 are buffered by the reader and returned by
                            // endMessageAndGetUnknownFields after the loop.
                            reader.readUnknownField(tag);
                        }
                    }
                }
            }
            // This adds the skipped tags to any unknown field the enum catch already placed on the
            // builder.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((AudioCourse) value);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readValue(reader);
        }

        @Override
        public Object redact(Object value) {
            // Redaction here only strips unknown fields; kind and both ids are kept.
            return withoutUnknownFields((AudioCourse) value);
        }

        public AudioCourse withoutUnknownFields(AudioCourse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area used by readValue and newBuilder; setters return this for chaining, and
     * build() reads the current values, so the builder can be built again after changes.
     */
    public static final class Builder extends Message.Builder<AudioCourse, Builder> {
        /**
         * 这个活动什么种类
         */
        public Kind kind;
        /**
         * 活动id
         */
        public String activity_id;
        /**
         * 句子id
         */
        public String sentence_id;

        public Builder kind(Kind kind) {
            this.kind = kind;
            return this;
        }

        public Builder activity_id(String activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder sentence_id(String sentence_id) {
            this.sentence_id = sentence_id;
            return this;
        }

        @Override
        public AudioCourse build() {
            // Nulls pass through unchanged, because build() performs no required-field check.
            return new AudioCourse(kind, activity_id, sentence_id, super.buildUnknownFields());
        }
    }
}
