/*
 * Wire protobuf message pairing one id string with an ordered list of PBVideoClip messages, with
 * its Builder, codec and Parcelable CREATOR. The message holds the list as an immutable copy,
 * while the Builder holds a mutable one. Decoding appends one clip for each tag-2 entry, and
 * encoding writes each clip through PBVideoClip.ADAPTER as a nested length-delimited message.
 * Redaction reaches into every clip and strips unknown fields at both levels.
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

public final class PBVideoElement extends AndroidMessage<PBVideoElement, PBVideoElement.Builder> {
    public static final ProtoAdapter<PBVideoElement> ADAPTER = new PBVideoElementAdapter();

    public static final Parcelable.Creator<PBVideoElement> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_VIDEO_ID = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String video_id;

    @WireField(
            tag = 2,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideoClip#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBVideoClip> clips;

    public PBVideoElement(String video_id, List<PBVideoClip> clips) {
        this(video_id, clips, ByteString.EMPTY);
    }

    public PBVideoElement(String video_id, List<PBVideoClip> clips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.video_id = video_id;
        // The list is copied into an immutable one, so later changes to the caller's or a
        // Builder's list cannot alter this message.
        this.clips = Internal.immutableCopyOf("clips", clips);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.video_id = video_id;
        // Hands the builder a fresh mutable copy, so editing the builder's list leaves this
        // message's clips unchanged.
        builder.clips = Internal.copyOf(clips);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBVideoElement)) return false;
        PBVideoElement o = (PBVideoElement) other;
        // clips is compared with List.equals, element by element in order, so the same clips in a
        // different order make two messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(video_id, o.video_id)
                && clips.equals(o.clips);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (video_id != null ? video_id.hashCode() : 0);
            result = result * 37 + clips.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (video_id != null) builder.append(", video_id=").append(video_id);
        // An empty list is left out of the text just like a null field, so an element with only
        // video_id "v1" prints as PBVideoElement{video_id=v1}.
        if (!clips.isEmpty()) builder.append(", clips=").append(clips);
        return builder.replace(0, 2, "PBVideoElement{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBVideoElement, Builder> {
        public String video_id;

        public List<PBVideoClip> clips;

        public Builder() {
            // Starts with an empty mutable list so decode can append clips one at a time without
            // checking for null.
            clips = Internal.newMutableList();
        }

        public Builder video_id(String video_id) {
            this.video_id = video_id;
            return this;
        }

        /**
         * Replaces the whole list rather than appending to it, and keeps the caller's own list
         * object, so edits made to it before build() still take effect. checkElementsNotNull
         * rejects null entries at this point.
         */
        public Builder clips(List<PBVideoClip> clips) {
            Internal.checkElementsNotNull(clips);
            this.clips = clips;
            return this;
        }

        @Override
        public PBVideoElement build() {
            return new PBVideoElement(video_id, clips, super.buildUnknownFields());
        }
    }

    private static final class PBVideoElementAdapter extends ProtoAdapter<PBVideoElement> {
        PBVideoElementAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBVideoElement.class);
        }

        @Override
        public int encodedSize(PBVideoElement value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.video_id)
                    + PBVideoClip.ADAPTER.asRepeated().encodedSizeWithTag(2, value.clips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBVideoElement value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.video_id);
            // asRepeated writes each clip as its own tag-2 entry in list order, and encodedSize
            // above sizes the list the same way.
            PBVideoClip.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.clips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBVideoElement decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.video_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 entry holds one clip, so repeated entries build up in wire
                        // order, even when other tags appear between them.
                        builder.clips.add(PBVideoClip.ADAPTER.decode(reader));
                        break;
                    default:
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBVideoElement redact(PBVideoElement value) {
            Builder builder = value.newBuilder();
            // Each clip is first replaced by its own redacted form, which drops that clip's
            // unknown fields, and then this message's unknown fields are cleared.
            Internal.redactElements(builder.clips, PBVideoClip.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
