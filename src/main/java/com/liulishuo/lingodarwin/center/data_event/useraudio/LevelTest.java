/*
 * Carries one record's activity type, activity id and audio id as an immutable protobuf message,
 * which can also be passed through an Android Parcel by way of CREATOR. Instances come from the
 * constructors, from Builder.build, or from ADAPTER.decode, which fills a Builder tag by tag.
 * ADAPTER.encode and encodedSize write the same three tags back, followed by any unknown-field
 * bytes kept from decoding. newBuilder copies a message's fields into a fresh Builder so an edited
 * copy can be built. Every field is nullable, and a null field is left off the wire.
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class LevelTest extends AndroidMessage<LevelTest, LevelTest.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<LevelTest> ADAPTER = new ProtoAdapter_LevelTest();

    public static final Parcelable.Creator<LevelTest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Default values for the three fields. Neither the constructors nor decode apply them, so a
     * field missing from the input stays null.
     */
    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

    public static final String DEFAULT_ACTIVITY_ID = "";

    public static final String DEFAULT_AUDIO_ID = "";

    /**
     * The tag numbers here must match the ones used in encodedSize, encode and the decode switch,
     * or a message will not read back as it was written.
     */
    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType$Enum#ADAPTER"
    )
    @Nullable
    public final ActivityType.Enum type;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String activity_id;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String audio_id;

    public LevelTest(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String audio_id) {
        // Starts with no unknown fields, so a message built this way encodes to just its three
        // fields.
        this(type, activity_id, audio_id, ByteString.EMPTY);
    }

    public LevelTest(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String audio_id,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.activity_id = activity_id;
        this.audio_id = audio_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.activity_id = activity_id;
        builder.audio_id = audio_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LevelTest)) return false;
        LevelTest o = (LevelTest) other;
        // Unknown fields are compared too, so two messages with equal fields but different
        // leftover bytes from decoding are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(activity_id, o.activity_id)
                && Internal.equals(audio_id, o.audio_id);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached value held by the Message base class, and 0 means not yet
        // computed, so a result that happens to be 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, using 0 for null, so
            // field order affects the result.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (type != null) builder.append(", type=").append(type);
        if (activity_id != null) builder.append(", activity_id=").append(activity_id);
        if (audio_id != null) builder.append(", audio_id=").append(audio_id);
        // Every part starts with ", ", and replacing the first two characters swaps that separator
        // for the prefix. For example, type X and audio_id "a1" give ", type=X, audio_id=a1",
        // which becomes "LevelTest{type=X, audio_id=a1}". With all fields null the builder is
        // empty, replace only inserts the prefix, and the result is "LevelTest{}".
        return builder.replace(0, 2, "LevelTest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<LevelTest, Builder> {
        public ActivityType.Enum type;

        public String activity_id;

        public String audio_id;

        public Builder type(ActivityType.Enum type) {
            this.type = type;
            return this;
        }

        public Builder activity_id(String activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Override
        public LevelTest build() {
            // buildUnknownFields gathers what decode or addUnknownFields stored, so unrecognized
            // input survives into the message.
            return new LevelTest(type, activity_id, audio_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_LevelTest extends ProtoAdapter<LevelTest> {
        public ProtoAdapter_LevelTest() {
            super(FieldEncoding.LENGTH_DELIMITED, LevelTest.class);
        }

        @Override
        public int encodedSize(LevelTest value) {
            // A null field sizes to 0, just as encode writes nothing for it. The total must equal
            // the number of bytes encode produces.
            return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LevelTest value) throws IOException {
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
            // Unknown bytes go last, after the known tags, wherever they appeared in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LevelTest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessageAndGetUnknownFields after
            // the loop, which closes this message and returns the fields skipped inside it.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A tag seen twice overwrites the
            // builder field, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // An enum number this adapter does not know, for example 99, is kept
                            // as a varint unknown field under tag 1 instead of failing. type stays
                            // null, and re-encoding writes the number back.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Any other tag is read and held by the reader, to be returned with the
                        // token after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public LevelTest redact(LevelTest value) {
            Builder builder = value.newBuilder();
            // No field here is marked redacted, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
