/*
 * Represents an episode as an immutable protobuf message holding a resource id (tag 1), a repeated
 * list of Group messages (tag 2) and a category enum (tag 3). The nested adapter encodes fields in
 * tag order and decodes by filling a Builder, whose build passes the collected unknown fields to
 * the constructor. Category numbers the enum does not know are not dropped: they are kept as
 * unknown varint fields, so they survive a decode-encode round trip. Builder, newBuilder,
 * equality, hashing and parceling all carry the unknown-field bytes alongside the declared fields.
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
import java.util.List;

import okio.ByteString;

public final class Episode extends AndroidMessage<Episode, Episode.Builder> {
    public static final ProtoAdapter<Episode> ADAPTER;
    public static final Parcelable.Creator<Episode> CREATOR;
    /**
     * Assigned QUIZ in the static block; the constructor does not apply it, so a missing category
     * stays null.
     */
    public static final EpisodeCategory.Enum DEFAULT_CATEGORY;
    public static final String DEFAULT_RESOURCE_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_course.EpisodeCategory$Enum#ADAPTER", tag = 3)
    public final EpisodeCategory.Enum category;
    @WireField(adapter = "com.liulishuo.engzo.bell.proto.bell_course.Group#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<Group> groups;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String resource_id;

    static {
        // ADAPTER is created first because CREATOR is derived from it.
        ADAPTER = new EpisodeAdapter();
        CREATOR = AndroidMessage.newCreator(ADAPTER);
        DEFAULT_CATEGORY = EpisodeCategory.Enum.QUIZ;
    }

    public Episode(String resource_id, List<Group> groups, EpisodeCategory.Enum category) {
        this(resource_id, groups, category, ByteString.EMPTY);
    }

    public Episode(String resource_id, List<Group> groups, EpisodeCategory.Enum category, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resource_id = resource_id;
        // Copies groups into an immutable list; a null list is rejected, so the groups field is
        // never null.
        this.groups = Internal.immutableCopyOf("groups", groups);
        this.category = category;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resource_id = this.resource_id;
        // A mutable copy lets callers append groups on the builder without touching this message.
        builder.groups = Internal.copyOf(this.groups);
        builder.category = this.category;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Episode)) {
            return false;
        }
        Episode o = (Episode) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.resource_id, o.resource_id) && this.groups.equals(o.groups) && Internal.equals(this.category, o.category)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not computed. For unknown-field hash u,
        // resource id hash r, list hash g and category hash c, the result is ((u*37+r)*37+g)*37+c,
        // with null fields counting as 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        int hashCode = unknownFields().hashCode() * 37;
        if (this.resource_id != null) {
            i = this.resource_id.hashCode();
        } else {
            i = 0;
        }
        hashCode = (((hashCode + i) * 37) + this.groups.hashCode()) * 37;
        if (this.category != null) {
            i = this.category.hashCode();
        } else {
            i = 0;
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.resource_id != null) {
            builder.append(", resource_id=");
            builder.append(this.resource_id);
        }
        if (!this.groups.isEmpty()) {
            builder.append(", groups=");
            builder.append(this.groups);
        }
        if (this.category != null) {
            builder.append(", category=");
            builder.append(this.category);
        }
        // Drops the leading comma of the first appended field; with nothing set the result is
        // Episode{}.
        return builder.replace(0, 2, "Episode{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Episode, Builder> {
        public EpisodeCategory.Enum category;
        public List<Group> groups = Internal.newMutableList();
        public String resource_id;

        public Builder resource_id(String resource_id) {
            this.resource_id = resource_id;
            return this;
        }

        /**
         * Replaces the whole list after rejecting null elements, whereas decode appends to the
         * existing list.
         */
        public Builder groups(List<Group> groups) {
            Internal.checkElementsNotNull(groups);
            this.groups = groups;
            return this;
        }

        public Builder category(EpisodeCategory.Enum category) {
            this.category = category;
            return this;
        }

        public Episode build() {
            return new Episode(this.resource_id, this.groups, this.category, super.buildUnknownFields());
        }
    }

    private static final class EpisodeAdapter extends ProtoAdapter<Episode> {
        public EpisodeAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Episode.class);
        }

        public int encodedSize(Episode value) {
            // Nulls and an empty list contribute 0 bytes; the unknown bytes, including any kept
            // category numbers, count at their raw size.
            return ((ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id) + Group.ADAPTER.asRepeated().encodedSizeWithTag(2, value.groups)) + EpisodeCategory.Enum.ADAPTER.encodedSizeWithTag(3, value.category)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Episode value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
            Group.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.groups);
            EpisodeCategory.Enum.ADAPTER.encodeWithTag(writer, 3, value.category);
            writer.writeBytes(value.unknownFields());
        }

        public Episode decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // End of message: the unknown fields gathered by the reader are merged with
                    // any added for unrecognised categories before building.
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.resource_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence decodes one nested Group and appends it in wire
                        // order.
                        builder.groups.add(Group.ADAPTER.decode(reader));
                        break;
                    case 3:
                        try {
                            // The enum adapter throws when a number has no constant. For example,
                            // a wire value of 7 leaves category null and is stored as unknown
                            // field 3 with varint 7, so encode writes it back.
                            builder.category(EpisodeCategory.Enum.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Keep unrecognized enum values as unknown fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    default:
                        reader.readUnknownField(tag);
                        break;
                }
            }
        }

        public Episode redact(Episode value) {
            Builder builder = value.newBuilder();
            // Redacts each group inside the builder's own copy, then drops unknown fields, which
            // also discards any unrecognised category number; resource_id and category are kept.
            Internal.redactElements(builder.groups, Group.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
