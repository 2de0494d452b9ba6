/*
 * Protocol Buffers message, built on the Wire library, that holds one video's resource id, file
 * size, file name, URL and checksum, plus repeated PBScorer and PBVideoClip sub-messages.
 * Instances are immutable and come from three places: a constructor, Builder.build(), or
 * VideoAdapter.decode, which reads tags from the wire into a fresh Builder. newBuilder does the
 * reverse and turns a message back into an editable Builder. The shared ADAPTER handles encoding,
 * size calculation and redaction, and through CREATOR it also handles Android parceling. Tags the
 * adapter does not know are kept as raw unknownFields bytes, written back on encode and counted in
 * equals and hashCode.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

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

public final class PBVideo extends AndroidMessage<PBVideo, PBVideo.Builder> {

    /**
     * Declared before CREATOR because static fields initialise in textual order and CREATOR reads
     * ADAPTER, which would still be null if the order were swapped.
     */
    public static final ProtoAdapter<PBVideo> ADAPTER = new VideoAdapter();
    /**
     * Parceling runs through ADAPTER, so a parceled PBVideo is written and read as its protobuf
     * encoding.
     */
    public static final Parcelable.Creator<PBVideo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The constructors and the decoder do not apply these DEFAULT_ values: a field missing from
     * the input stays null, and these constants hold the proto defaults a reader can substitute.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final Integer DEFAULT_FILESIZE = 0;

    public static final String DEFAULT_FILENAME = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_CHKSUM = "";

    /**
     * 视频资源id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String resource_id;

    /**
     * 文件大小
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer filesize;

    /**
     * 文件名
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String filename;

    /**
     * Tag 4, a plain string; like every scalar field here, it is null when the encoded input did
     * not contain it.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * 文件校验和
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String chksum;

    /**
     * 打分器列表
     */
    @WireField(tag = 6, adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBScorer#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PBScorer> scorers;

    /**
     * 视频片段列表
     */
    @WireField(tag = 7, adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideoClip#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PBVideoClip> clips;

    /**
     * Convenience form for messages with no unrecognised data; it passes ByteString.EMPTY as the
     * unknown fields.
     */
    public PBVideo(String resource_id, Integer filesize, String filename, String url, String chksum, List<PBScorer> scorers, List<PBVideoClip> clips) {
        this(resource_id, filesize, filename, url, chksum, scorers, clips, ByteString.EMPTY);
    }

    public PBVideo(String resource_id, Integer filesize, String filename, String url, String chksum, List<PBScorer> scorers, List<PBVideoClip> clips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resource_id = resource_id;
        this.filesize = filesize;
        this.filename = filename;
        this.url = url;
        this.chksum = chksum;
        // The lists go through Internal.immutableCopyOf, so the message never keeps the caller's
        // mutable list and its own lists cannot be changed afterwards.
        this.scorers = Internal.immutableCopyOf("scorers", scorers);
        this.clips = Internal.immutableCopyOf("clips", clips);
    }

    @Override
    public Builder newBuilder() {
        // Scalars are carried over as they are. The lists are put into mutable copies so the
        // builder can add to them. The unknown bytes are kept too, so build() on an unchanged
        // builder gives a message equal to this one.
        Builder builder = new Builder();
        builder.resource_id = resource_id;
        builder.filesize = filesize;
        builder.filename = filename;
        builder.url = url;
        builder.chksum = chksum;
        builder.scorers = Internal.copyOf(scorers);
        builder.clips = Internal.copyOf(clips);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBVideo)) return false;
        PBVideo o = (PBVideo) other;
        // Unknown bytes are part of equality, so two messages with the same known fields but
        // different unrecognised data are not equal; a null field only equals null.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(resource_id, o.resource_id)
                && Internal.equals(filesize, o.filesize)
                && Internal.equals(filename, o.filename)
                && Internal.equals(url, o.url)
                && Internal.equals(chksum, o.chksum)
                && scorers.equals(o.scorers)
                && clips.equals(o.clips);
    }

    @Override
    public int hashCode() {
        // The value is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 just recomputes on every call. Each step folds in one
        // field as result * 37 + fieldHash, with null counting as 0. For example, a running value
        // of 2 and a field hash of 5 give 2 * 37 + 5 = 79, and int overflow simply wraps.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
            result = result * 37 + (filesize != null ? filesize.hashCode() : 0);
            result = result * 37 + (filename != null ? filename.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (chksum != null ? chksum.hashCode() : 0);
            result = result * 37 + scorers.hashCode();
            result = result * 37 + clips.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present part is appended with a leading ", ", and replace(0, 2, ...) then swaps the
        // first separator for the prefix. So a message with only url "u" prints PBVideo{url=u},
        // and one with nothing set prints PBVideo{}. Empty lists are skipped just like null
        // scalars.
        StringBuilder builder = new StringBuilder();
        if (resource_id != null) builder.append(", resource_id=").append(resource_id);
        if (filesize != null) builder.append(", filesize=").append(filesize);
        if (filename != null) builder.append(", filename=").append(filename);
        if (url != null) builder.append(", url=").append(url);
        if (chksum != null) builder.append(", chksum=").append(chksum);
        if (!scorers.isEmpty()) builder.append(", scorers=").append(scorers);
        if (!clips.isEmpty()) builder.append(", clips=").append(clips);
        return builder.replace(0, 2, "PBVideo{").append('}').toString();
    }

    /**
     * Binary codec for PBVideo, using length-delimited encoding so it can be nested as a field
     * inside another message.
     */
    private static final class VideoAdapter extends ProtoAdapter<PBVideo> {
        VideoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBVideo.class);
        }

        @Override
        public int encodedSize(PBVideo value) {
            // Must stay in step with encode, using the same tags, adapters and fields plus the raw
            // unknown bytes, so the stated length matches what is written. A null scalar or an
            // empty list adds nothing.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.filesize)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.filename)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.chksum)
                    + PBScorer.ADAPTER.asRepeated().encodedSizeWithTag(6, value.scorers)
                    + PBVideoClip.ADAPTER.asRepeated().encodedSizeWithTag(7, value.clips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBVideo value) throws IOException {
            // Known fields are written in tag order 1 to 7, each list element under its own tag,
            // and the kept unknown bytes are appended last.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.filesize);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.filename);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.chksum);
            PBScorer.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.scorers);
            PBVideoClip.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.clips);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBVideo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessageAndGetUnknownFields
            // once nextTag returns -1 at the end of this message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a scalar tag appears more than once, each setter call overwrites the
                        // last, so the final occurrence wins.
                        builder.resource_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.filesize(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.filename(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.chksum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        // Each tag 6 occurrence appends one scorer. This works without a null
                        // check because the Builder constructor has already created the list.
                        builder.scorers.add(PBScorer.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.clips.add(PBVideoClip.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read and buffered instead of failing the decode,
                        // and they come back from the end-of-message call that follows the loop.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBVideo redact(PBVideo value) {
            // All five scalars are kept; each scorer and clip is redacted through its own adapter,
            // and unknown fields are dropped.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.scorers, PBScorer.ADAPTER);
            Internal.redactElements(builder.clips, PBVideoClip.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Editable counterpart used by decode and by callers. Its fields are public and start null,
     * and they can be set directly or through the chained setters.
     */
    public static final class Builder extends Message.Builder<PBVideo, Builder> {
        public String resource_id;

        public Integer filesize;
        public String filename;

        public String url;

        public String chksum;

        public List<PBScorer> scorers;

        public List<PBVideoClip> clips;

        /**
         * Both lists start empty and mutable, so decode and callers can add elements without
         * creating them first.
         */
        public Builder() {
            scorers = Internal.newMutableList();
            clips = Internal.newMutableList();
        }

        public Builder resource_id(String resource_id) {
            this.resource_id = resource_id;
            return this;
        }

        public Builder filesize(Integer filesize) {
            this.filesize = filesize;
            return this;
        }

        public Builder filename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder chksum(String chksum) {
            this.chksum = chksum;
            return this;
        }

        public Builder scorers(List<PBScorer> scorers) {
            // Null elements are rejected here, but the list itself is stored by reference until
            // build() makes the immutable copy.
            Internal.checkElementsNotNull(scorers);
            this.scorers = scorers;
            return this;
        }

        public Builder clips(List<PBVideoClip> clips) {
            Internal.checkElementsNotNull(clips);
            this.clips = clips;
            return this;
        }

        @Override
        public PBVideo build() {
            // Any unknown fields gathered through addUnknownFields become the new message's
            // unknownFields.
            return new PBVideo(resource_id, filesize, filename, url, chksum, scorers, clips, super.buildUnknownFields());
        }
    }
}
