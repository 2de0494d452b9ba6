/*
 * A Wire protobuf message with three optional fields, two strings and a boolean, plus any unknown
 * fields seen while decoding. Its private adapter writes the fields in tag order 1, 2, 3, followed
 * by the raw unknown bytes. It decodes by filling a Builder, which then builds the immutable
 * message. equals, hashCode and toString treat a null field as absent, and newBuilder copies every
 * field, so a message is changed by rebuilding it. CREATOR parcels the message through the same
 * adapter.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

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

import okio.ByteString;

public final class ActivityTypeMeta extends AndroidMessage<ActivityTypeMeta, ActivityTypeMeta.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<ActivityTypeMeta> ADAPTER = new ActivityTypeMetaAdapter();

    public static final Parcelable.Creator<ActivityTypeMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Default values offered to callers; neither the constructors nor the Builder fill a null
     * field with them, so an unset field stays null.
     */
    public static final String DEFAULT_CATEGORY = "";

    public static final String DEFAULT_TAG = "";

    public static final Boolean DEFAULT_NON_DISPLAY = false;

    /**
     * The tag numbers in these annotations must match the cases in the adapter's encode and
     * decode.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String category;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tag;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean non_display;

    /**
     * Leaves the message with no unknown bytes.
     */
    public ActivityTypeMeta(
        String category, String tag, Boolean non_display
    ) {
        this(category, tag, non_display, ByteString.EMPTY);
    }

    public ActivityTypeMeta(
        String category, String tag, Boolean non_display, ByteString unknownFields
    ) {
        super(ADAPTER, unknownFields);
        this.category = category;
        this.tag = tag;
        this.non_display = non_display;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.category = category;
        builder.tag = tag;
        builder.non_display = non_display;
        // Copying the fields and the unknown bytes means newBuilder().build() is equal to this
        // message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ActivityTypeMeta)) return false;
        ActivityTypeMeta o = (ActivityTypeMeta) other;
        // Internal.equals treats two nulls as equal, so absent fields compare alike.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(category, o.category)
            && Internal.equals(tag, o.tag)
            && Internal.equals(non_display, o.non_display);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from Message, where 0 means not yet computed; a
        // true hash of 0 is therefore recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, or 0 for null: with
            // unknown-bytes hash u and field hashes c, t and n, the result is
            // ((u*37+c)*37+t)*37+n, with int overflow allowed.
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (tag != null ? tag.hashCode() : 0);
            result = result * 37 + (non_display != null ? non_display.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended with a leading comma and space.
        if (category != null) builder.append(", category=").append(category);
        if (tag != null) builder.append(", tag=").append(tag);
        if (non_display != null) builder.append(", non_display=").append(non_display);
        // replace swaps the first leading comma and space for the prefix: category "a", tag null
        // and non_display true give ActivityTypeMeta{category=a, non_display=true}; with every
        // field null the builder is empty and only the prefix is inserted, giving
        // ActivityTypeMeta{}.
        return builder.replace(0, 2, "ActivityTypeMeta{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ActivityTypeMeta, Builder> {
        public String category;

        public String tag;

        public Boolean non_display;

        /**
         * Setters return the builder, so calls can be chained before build().
         */
        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder non_display(Boolean non_display) {
            this.non_display = non_display;
            return this;
        }

        @Override
        public ActivityTypeMeta build() {
            // Fields are passed as they stand, so any left unset become null in the message.
            return new ActivityTypeMeta(category, tag, non_display, super.buildUnknownFields());
        }
    }

    private static final class ActivityTypeMetaAdapter extends ProtoAdapter<ActivityTypeMeta> {
        ActivityTypeMetaAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ActivityTypeMeta.class);
        }

        @Override
        public int encodedSize(ActivityTypeMeta value) {
            // Wire gives a null field a size of 0, and encodeWithTag writes nothing for it, so
            // absent fields cost no bytes; this sum must cover the same fields that encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.category)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tag)
                + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.non_display)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ActivityTypeMeta value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.category);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tag);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.non_display);
            // Unknown bytes go last, already tagged from when they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActivityTypeMeta decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1; if a tag repeats, the later value overwrites the
            // earlier one through the setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.category(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.tag(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.non_display(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Tags other than 1, 2 and 3 are kept, so re-encoding passes them on.
                        reader.readUnknownField(tag);
                    }
                }
            }
            // Closes the message opened by beginMessage, using its token, and collects the unknown
            // bytes read above.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public ActivityTypeMeta redact(ActivityTypeMeta value) {
            Builder builder = value.newBuilder();
            // Only the unknown bytes are dropped; category, tag and non_display carry over
            // unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
