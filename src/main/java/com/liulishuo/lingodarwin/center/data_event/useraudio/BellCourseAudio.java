/*
 * Immutable protobuf message built on the Wire library that carries five optional fields: an
 * activity type, three string ids and a resource kind. It can be written to and read from the
 * protobuf wire format through its nested adapter, and it is Parcelable through a creator built
 * from that same adapter. Decoding fills a Builder one tag at a time and then builds the message.
 * Tags the adapter does not recognise are kept as unknown-field bytes and written back out on
 * encode, so a message survives a round trip unchanged. The nested Resource message declares no
 * fields of its own and mainly scopes the Kind enum used by tag 4.
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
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

public final class BellCourseAudio extends AndroidMessage<BellCourseAudio, BellCourseAudio.Builder> {
    /**
     * The constructors, builder and adapter leave an absent field null rather than filling in
     * these defaults, so callers that need a non-null value must apply them themselves.
     */
    public static final String DEFAULT_ACTIVITY_ID = "";

    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_LESSON_ID = "";

    public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;

    public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

    private static final long serialVersionUID = 0;

    /**
     * Every field may be null; a null field is treated as absent and is skipped when encoding. The
     * adapter string names the enum's static ADAPTER field.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType$Enum#ADAPTER",
            tag = 1
    )
    @Nullable
    public final ActivityType.Enum type;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    @Nullable
    public final String activity_id;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 3
    )
    @Nullable
    public final String lesson_id;

    /**
     * Encoded as a varint enum. On decode, a number outside the known Kind values leaves this
     * field null and keeps the raw value in the unknown fields.
     */
    @WireField(
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.BellCourseAudio$Resource$Kind#ADAPTER",
            tag = 4
    )
    @Nullable
    public final Resource.Kind resource_kind;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 5
    )
    @Nullable
    public final String audio_id;

    /**
     * ADAPTER must be declared before CREATOR because newCreator reads it during static
     * initialisation, which runs in text order; reversing the two lines would pass null.
     */
    public static final ProtoAdapter<BellCourseAudio> ADAPTER = new BellCourseAudioAdapter();

    public static final Parcelable.Creator<BellCourseAudio> CREATOR = newCreator(ADAPTER);

    /**
     * Convenience constructor for a message built in code, so it starts with no unknown fields.
     */
    public BellCourseAudio(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String lesson_id, @Nullable Resource.Kind resource_kind, @Nullable String audio_id) {
        this(type, activity_id, lesson_id, resource_kind, audio_id, ByteString.EMPTY);
    }

    /**
     * The unknown-field bytes go to the superclass so encode and newBuilder can hand them back
     * unchanged.
     */
    public BellCourseAudio(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String lesson_id, @Nullable Resource.Kind resource_kind, @Nullable String audio_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.activity_id = activity_id;
        this.lesson_id = lesson_id;
        this.resource_kind = resource_kind;
        this.audio_id = audio_id;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so editing that builder and
     * calling build yields a new message and leaves this one untouched.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.activity_id = this.activity_id;
        builder.lesson_id = this.lesson_id;
        builder.resource_kind = this.resource_kind;
        builder.audio_id = this.audio_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    /**
     * Mutable counterpart of the message with chainable setters. build does no validation, so any
     * field may still be null in the result.
     */
    public static final class Builder extends Message.Builder<BellCourseAudio, Builder> {
        public String activity_id;

        public String audio_id;

        public String lesson_id;

        public Resource.Kind resource_kind;

        public ActivityType.Enum type;

        public Builder type(ActivityType.Enum type) {
            this.type = type;
            return this;
        }

        public Builder activity_id(String activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder lesson_id(String lesson_id) {
            this.lesson_id = lesson_id;
            return this;
        }

        public Builder resource_kind(Resource.Kind resource_kind) {
            this.resource_kind = resource_kind;
            return this;
        }

        public Builder audio_id(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Override
        public BellCourseAudio build() {
            return new BellCourseAudio(this.type, this.activity_id, this.lesson_id, this.resource_kind, this.audio_id, super.buildUnknownFields());
        }
    }

    /**
     * Unknown fields are part of equality, so two messages with identical known fields but
     * different unrecognised bytes are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof BellCourseAudio))
            return false;
        BellCourseAudio o = (BellCourseAudio) other;
        return (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.activity_id, o.activity_id) && Internal.equals(this.lesson_id, o.lesson_id) && Internal.equals(this.resource_kind, o.resource_kind) && Internal.equals(this.audio_id, o.audio_id));
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means "not yet computed". The
     * value is ((((u*37+t)*37+a)*37+l)*37+k)*37+au, where u is the unknown-bytes hash and each
     * null field adds 0. A true hash of 0 is simply recomputed on every call.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = unknownFields().hashCode();
            ActivityType.Enum enum_ = this.type;
            result = (hashCode * 37 + ((enum_ != null) ? enum_.hashCode() : 0)) * 37;
            String str = this.activity_id;
            result = (result + ((str != null) ? str.hashCode() : 0)) * 37;
            str = this.lesson_id;
            result = (result + ((str != null) ? str.hashCode() : 0)) * 37;
            Resource.Kind kind = this.resource_kind;
            result = (result + ((kind != null) ? kind.hashCode() : 0)) * 37;
            str = this.audio_id;
            result = result + ((str != null) ? str.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Each present field is appended with a leading ", ". The final replace then swaps the first
     * two characters for the class prefix. For example, with only lesson_id="L1" set, ",
     * lesson_id=L1" becomes "BellCourseAudio{lesson_id=L1}". With nothing set the builder is
     * empty, and replace clamps its end index, which gives "BellCourseAudio{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null)
            builder.append(", type=").append(this.type);
        if (this.activity_id != null)
            builder.append(", activity_id=").append(this.activity_id);
        if (this.lesson_id != null)
            builder.append(", lesson_id=").append(this.lesson_id);
        if (this.resource_kind != null)
            builder.append(", resource_kind=").append(this.resource_kind);
        if (this.audio_id != null)
            builder.append(", audio_id=").append(this.audio_id);
        return builder.replace(0, 2, "BellCourseAudio{").append('}').toString();
    }

    private static final class BellCourseAudioAdapter extends ProtoAdapter<BellCourseAudio> {
        public BellCourseAudioAdapter() {
            // LENGTH_DELIMITED because the message is embedded in other messages as a
            // length-prefixed blob.
            super(FieldEncoding.LENGTH_DELIMITED, BellCourseAudio.class);
        }

        @Override
        public int encodedSize(BellCourseAudio value) {
            // Must agree byte for byte with encode below. encodedSizeWithTag returns 0 for a null
            // value, so absent fields add nothing, and the unknown bytes are counted at their raw
            // length.
            return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type) + ProtoAdapter.STRING
                    .encodedSizeWithTag(2, value.activity_id) + ProtoAdapter.STRING
                    .encodedSizeWithTag(3, value.lesson_id) + BellCourseAudio.Resource.Kind.ADAPTER
                    .encodedSizeWithTag(4, value.resource_kind) + ProtoAdapter.STRING
                    .encodedSizeWithTag(5, value.audio_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BellCourseAudio value) throws IOException {
            // Fields are written in ascending tag order, and the preserved unknown bytes are
            // appended last exactly as they were read.
            ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.lesson_id);
            BellCourseAudio.Resource.Kind.ADAPTER.encodeWithTag(writer, 4, value.resource_kind);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.audio_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BellCourseAudio decode(ProtoReader reader) throws IOException {
            BellCourseAudio.Builder builder = new BellCourseAudio.Builder();
            // The token marks the start of this message and must be handed to
            // endMessageAndGetUnknownFields, which also collects whatever readUnknownField
            // recorded.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the length-delimited body is used up, which is the
                // loop's only exit.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            try {
                                // An enum number that Kind or ActivityType cannot map raises
                                // EnumConstantNotFoundException. For example, a value of 7 at tag
                                // 4 leaves resource_kind null and stores 7 as an unknown varint
                                // for tag 4, so a later encode still emits it.
                                builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
                            }
                            continue;
                        case 2:
                            builder.activity_id(ProtoAdapter.STRING.decode(reader));
                            continue;
                        case 3:
                            builder.lesson_id(ProtoAdapter.STRING.decode(reader));
                            continue;
                        case 4:
                            try {
                                builder.resource_kind(BellCourseAudio.Resource.Kind.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
                            }
                            continue;
                        case 5:
                            builder.audio_id(ProtoAdapter.STRING.decode(reader));
                            continue;
                    }
                    // Any tag outside 1 to 5 is consumed here and kept by the reader as an unknown
                    // field rather than dropped.
                    reader.readUnknownField(tag);
                    continue;
                }
                builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                return builder.build();
            }
        }

        /**
         * Redaction only strips unknown fields; all five known fields are carried over as they
         * are.
         */
        @Override
        public BellCourseAudio redact(BellCourseAudio value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Declares no fields of its own, so its whole content is whatever unknown fields it was
     * decoded or built with. Its Kind enum is the type of the outer resource_kind field.
     */
    public static final class Resource extends AndroidMessage<Resource, Resource.Builder> {
        private static final long serialVersionUID = 0;

        public static final ProtoAdapter<Resource> ADAPTER = new ResourceAdapter();

        public static final Parcelable.Creator<Resource> CREATOR = newCreator(ADAPTER);

        public Resource() {
            this(ByteString.EMPTY);
        }

        public Resource(ByteString unknownFields) {
            super(ADAPTER, unknownFields);
        }

        @Override
        public Resource.Builder newBuilder() {
            Resource.Builder builder = new Resource.Builder();
            builder.addUnknownFields(unknownFields());
            return builder;
        }


        public static final class Builder extends Message.Builder<Resource, Resource.Builder> {
            @Override
            public Resource build() {
                return new Resource(super.buildUnknownFields());
            }
        }

        @Override
        public boolean equals(Object other) {
            if (other == this)
                return true;
            if (!(other instanceof Resource))
                return false;
            Resource o = (Resource) other;
            return unknownFields().equals(o.unknownFields());
        }

        @Override
        public int hashCode() {
            return unknownFields().hashCode();
        }

        @Override
        public String toString() {
            // Nothing is appended, so replace acts on an empty builder and the result is always
            // "Resource{}".
            StringBuilder builder = new StringBuilder();
            return builder.replace(0, 2, "Resource{").append('}').toString();
        }

        private static final class ResourceAdapter extends ProtoAdapter<Resource> {
            public ResourceAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, BellCourseAudio.Resource.class);
            }

            @Override
            public int encodedSize(Resource value) {
                // The encoded form consists solely of the preserved unknown bytes.
                return value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Resource value) throws IOException {
                writer.writeBytes(value.unknownFields());
            }

            /**
             * Every tag is unknown to this message, so each one is skipped and recorded, and the
             * result holds only those bytes.
             */
            @Override
            public BellCourseAudio.Resource decode(ProtoReader reader) throws IOException {
                BellCourseAudio.Resource.Builder builder = new BellCourseAudio.Resource.Builder();
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();
                    if (tag != -1) {
                        reader.readUnknownField(tag);
                        continue;
                    }

                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
            }

            @Override
            public BellCourseAudio.Resource redact(BellCourseAudio.Resource value) {
                BellCourseAudio.Resource.Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Wire enum whose protobuf numbers are 0 and 1, exposed through getValue for encoding.
         */
        public enum Kind implements WireEnum {
            INVALID(0),
            AUDIO(1);

            public static final ProtoAdapter<Kind> ADAPTER;

            private final int value;

            Kind(int value) {
                this.value = value;
            }

            @Override
            public int getValue() {
                return this.value;
            }

            static {
                // Created in a static block after the constants exist. The adapter turns a wire
                // number into a constant by delegating to fromValue below.
                ADAPTER = new EnumAdapter<Kind>(Kind.class) {
                    @Override
                    protected BellCourseAudio.Resource.Kind fromValue(int value) {
                        return BellCourseAudio.Resource.Kind.fromValue(value);
                    }
                };
            }

            /**
             * Returns null for any number other than 0 or 1. EnumAdapter reports that null to the
             * decoder as EnumConstantNotFoundException, which the outer decode catches.
             */
            public static Kind fromValue(int value) {
                switch (value) {
                    case 0:
                        return INVALID;
                    case 1:
                        return AUDIO;
                }
                return null;
            }
        }
    }
}
