/*
 * Holds an activity type, an activity id and an audio id as an immutable protobuf message, which
 * can also be passed through an Android Parcel by way of CREATOR. ADAPTER turns bytes into a
 * Builder and then a message, and writes the three fields back with the kept unknown bytes
 * appended. newBuilder loads every field and the unknown bytes into a new Builder, so a changed
 * copy can be built from an existing message. Any field may be null, and a null field is simply
 * not written.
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

public final class PlacementTest extends AndroidMessage<PlacementTest, PlacementTest.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<PlacementTest> ADAPTER = new ProtoAdapter_PlacementTest();

    public static final Parcelable.Creator<PlacementTest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Defaults for the three fields. Nothing in this class applies them, so a field absent from
     * the input is null after decode.
     */
    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

    public static final String DEFAULT_ACTIVITY_ID = "";

    public static final String DEFAULT_AUDIO_ID = "";

    /**
     * Tags 1 to 3 are also hard-coded in encodedSize, encode and the decode switch, and all four
     * places must agree.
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

    public PlacementTest(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String audio_id) {
        // A message made here has no unknown fields, so it encodes to its three fields alone.
        this(type, activity_id, audio_id, ByteString.EMPTY);
    }

    public PlacementTest(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String audio_id,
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
        if (!(other instanceof PlacementTest)) return false;
        PlacementTest o = (PlacementTest) other;
        // Leftover bytes from decoding count, so messages with the same three fields but different
        // unknown fields are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(activity_id, o.activity_id)
                && Internal.equals(audio_id, o.audio_id);
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in this field, with 0 standing for not computed, so a
        // hash that works out to 0 is computed again on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field's hash, or 0 for null, is added after multiplying the running value by
            // 37, so swapping two field values changes the hash.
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
        // Every present field adds ", name=value", and the first ", " is replaced by the prefix.
        // For example, activity_id "a" alone gives ", activity_id=a", which becomes
        // "PlacementTest{activity_id=a}". With no fields set, the empty builder yields
        // "PlacementTest{}".
        return builder.replace(0, 2, "PlacementTest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PlacementTest, Builder> {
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
        public PlacementTest build() {
            // buildUnknownFields returns what decode stored through addUnknownField and
            // addUnknownFields, so those bytes stay with the built message.
            return new PlacementTest(type, activity_id, audio_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PlacementTest extends ProtoAdapter<PlacementTest> {
        public ProtoAdapter_PlacementTest() {
            super(FieldEncoding.LENGTH_DELIMITED, PlacementTest.class);
        }

        @Override
        public int encodedSize(PlacementTest value) {
            // encodedSizeWithTag returns 0 for a null value, matching encode, which skips nulls,
            // so the size counts exactly the bytes written.
            return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlacementTest value) throws IOException {
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
            // Preserved unknown bytes are appended after the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlacementTest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks where this message starts. Its token must go to
            // endMessageAndGetUnknownFields once the loop ends.
            long token = reader.beginMessage();
            // The loop stops when nextTag returns -1. Repeated tags overwrite earlier values in
            // the builder, so only the last one is kept.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: {
                        try {
                            builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // A type number the enum does not define, for example 99, leaves type
                            // null but is saved as a varint unknown field under tag 1, so it is
                            // written out again on encode instead of being lost.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Tags other than 1 to 3 are read by the reader and kept with its unknown
                        // fields, which are collected after the loop.
                        reader.readUnknownField(tag);
                    }
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PlacementTest redact(PlacementTest value) {
            Builder builder = value.newBuilder();
            // None of the fields is marked redacted, so the redacted copy differs only by having
            // no unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
