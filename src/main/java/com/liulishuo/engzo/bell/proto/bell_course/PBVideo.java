/*
 * Holds one video record as an immutable protobuf message and converts it to and from wire bytes
 * and Android parcels. Values are assembled in the nested Builder, either by callers or by
 * PBVideoAdapter.decode as it reads tags, and build() freezes them into a PBVideo.
 * PBVideoAdapter.encode writes the fields back out in tag order, and encodedSize must report
 * exactly the bytes encode writes. Unrecognized tags travel with the message as unknownFields, so
 * a decode followed by an encode preserves data this class does not model. Nested PBScorer and
 * PBVideoClip values are handled by their own ADAPTER instances.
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

/**
 * 视频
 */
public final class PBVideo extends AndroidMessage<PBVideo, PBVideo.Builder> {
    /**
     * Single adapter shared by the constructors, CREATOR and all nested encoding; the
     * repeated-field annotations point other code at the ADAPTER of PBScorer and PBVideoClip the
     * same way.
     */
    public static final ProtoAdapter<PBVideo> ADAPTER = new PBVideoAdapter();

    /**
     * Parcelable support is derived from ADAPTER, so parceling a PBVideo goes through the same
     * protobuf encode and decode as network bytes.
     */
    public static final Parcelable.Creator<PBVideo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_RESOURCE_ID = "";

    public static final Integer DEFAULT_FILESIZE = 0;

    public static final String DEFAULT_FILENAME = "";

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_CHKSUM = "";

    public static final Integer DEFAULT_DURATION_MSEC = 0;

    public static final String DEFAULT_ORIGIN_FILENAME = "";

    public static final Integer DEFAULT_CREATED_AT_SEC = 0;

    public static final Integer DEFAULT_UPDATED_AT_SEC = 0;

    public static final String DEFAULT_ASS_URL = "";

    /**
     * Tag numbers in these annotations must match encodedSize, encode and decode; changing one
     * silently breaks reading of data written with the old number.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String resource_id;

    /**
     * 视频大小
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer filesize;

    /**
     * 视频文件名称 (example.mp4)
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String filename;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String chksum;

    /**
     * Repeated message field: decode appends one PBScorer per occurrence of tag 6, so order on the
     * wire is the list order.
     */
    @WireField(
            tag = 6,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBScorer#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBScorer> scorers;

    /**
     * Tags 7 and 12 share the PBVideoClip type but are separate lists; decode routes each tag only
     * to its own list.
     */
    @WireField(
            tag = 7,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideoClip#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBVideoClip> clips;

    /**
     * 视频时长(ms）
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer duration_msec;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String origin_filename;

    /**
     * Stored as INT32 like the other numeric fields, so values outside the 32-bit signed range
     * cannot be represented.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer created_at_sec;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer updated_at_sec;

    @WireField(
            tag = 12,
            adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideoClip#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBVideoClip> original_clips;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ass_url;

    /**
     * Convenience form that records no unknown fields, passing ByteString.EMPTY.
     */
    public PBVideo(String resource_id, Integer filesize, String filename, String url, String chksum,
                   List<PBScorer> scorers, List<PBVideoClip> clips, Integer duration_msec, String origin_filename,
                   Integer created_at_sec, Integer updated_at_sec, List<PBVideoClip> original_clips, String ass_url) {
        this(resource_id, filesize, filename, url, chksum, scorers, clips, duration_msec, origin_filename, created_at_sec, updated_at_sec, original_clips, ass_url, ByteString.EMPTY);
    }

    /**
     * Scalar fields may stay null, meaning unset; the three list fields go through
     * Internal.immutableCopyOf, and equals, hashCode and toString later call list methods on them
     * without null checks, so they are relied on being non-null.
     */
    public PBVideo(String resource_id, Integer filesize, String filename, String url, String chksum,
                   List<PBScorer> scorers, List<PBVideoClip> clips, Integer duration_msec, String origin_filename,
                   Integer created_at_sec, Integer updated_at_sec, List<PBVideoClip> original_clips, String ass_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resource_id = resource_id;
        this.filesize = filesize;
        this.filename = filename;
        this.url = url;
        this.chksum = chksum;
        this.scorers = Internal.immutableCopyOf("scorers", scorers);
        this.clips = Internal.immutableCopyOf("clips", clips);
        this.duration_msec = duration_msec;
        this.origin_filename = origin_filename;
        this.created_at_sec = created_at_sec;
        this.updated_at_sec = updated_at_sec;
        this.original_clips = Internal.immutableCopyOf("original_clips", original_clips);
        this.ass_url = ass_url;
    }

    /**
     * Produces an editable copy; lists go through Internal.copyOf because redact rewrites builder
     * list elements in place and decode appends to them, which needs mutable lists.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resource_id = resource_id;
        builder.filesize = filesize;
        builder.filename = filename;
        builder.url = url;
        builder.chksum = chksum;
        builder.scorers = Internal.copyOf(scorers);
        builder.clips = Internal.copyOf(clips);
        builder.duration_msec = duration_msec;
        builder.origin_filename = origin_filename;
        builder.created_at_sec = created_at_sec;
        builder.updated_at_sec = updated_at_sec;
        builder.original_clips = Internal.copyOf(original_clips);
        builder.ass_url = ass_url;
        // Unknown fields are carried into the builder so that rebuilding keeps bytes this class
        // did not recognize.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBVideo)) return false;
        PBVideo o = (PBVideo) other;
        // Unknown fields take part in equality, so two videos with the same known fields but
        // different unrecognized bytes compare unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(resource_id, o.resource_id)
                && Internal.equals(filesize, o.filesize)
                && Internal.equals(filename, o.filename)
                && Internal.equals(url, o.url)
                && Internal.equals(chksum, o.chksum)
                && scorers.equals(o.scorers)
                && clips.equals(o.clips)
                && Internal.equals(duration_msec, o.duration_msec)
                && Internal.equals(origin_filename, o.origin_filename)
                && Internal.equals(created_at_sec, o.created_at_sec)
                && Internal.equals(updated_at_sec, o.updated_at_sec)
                && original_clips.equals(o.original_clips)
                && Internal.equals(ass_url, o.ass_url);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field with 0 meaning not yet computed; a
        // message whose hash really is 0 just recomputes on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, null counting as 0; fields are
            // immutable, so the cached value never goes stale.
            result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
            result = result * 37 + (filesize != null ? filesize.hashCode() : 0);
            result = result * 37 + (filename != null ? filename.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (chksum != null ? chksum.hashCode() : 0);
            result = result * 37 + scorers.hashCode();
            result = result * 37 + clips.hashCode();
            result = result * 37 + (duration_msec != null ? duration_msec.hashCode() : 0);
            result = result * 37 + (origin_filename != null ? origin_filename.hashCode() : 0);
            result = result * 37 + (created_at_sec != null ? created_at_sec.hashCode() : 0);
            result = result * 37 + (updated_at_sec != null ? updated_at_sec.hashCode() : 0);
            result = result * 37 + original_clips.hashCode();
            result = result * 37 + (ass_url != null ? ass_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", " and unset or empty fields are
        // skipped.
        StringBuilder builder = new StringBuilder();
        if (resource_id != null) builder.append(", resource_id=").append(resource_id);
        if (filesize != null) builder.append(", filesize=").append(filesize);
        if (filename != null) builder.append(", filename=").append(filename);
        if (url != null) builder.append(", url=").append(url);
        if (chksum != null) builder.append(", chksum=").append(chksum);
        if (!scorers.isEmpty()) builder.append(", scorers=").append(scorers);
        if (!clips.isEmpty()) builder.append(", clips=").append(clips);
        if (duration_msec != null) builder.append(", duration_msec=").append(duration_msec);
        if (origin_filename != null)
            builder.append(", origin_filename=").append(origin_filename);
        if (created_at_sec != null)
            builder.append(", created_at_sec=").append(created_at_sec);
        if (updated_at_sec != null)
            builder.append(", updated_at_sec=").append(updated_at_sec);
        if (!original_clips.isEmpty())
            builder.append(", original_clips=").append(original_clips);
        if (ass_url != null) builder.append(", ass_url=").append(ass_url);
        // Replacing the first two characters swaps the first field's leading ", " for the prefix:
        // with only url "a" set, ", url=a" becomes "PBVideo{url=a}". With nothing set the buffer
        // is empty, replace clamps the end to length 0, and the result is "PBVideo{}".
        return builder.replace(0, 2, "PBVideo{").append('}').toString();
    }

    /**
     * Length-delimited because a PBVideo nested in another message is written as a length-prefixed
     * blob.
     */
    private static final class PBVideoAdapter extends ProtoAdapter<PBVideo> {
        public PBVideoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBVideo.class);
        }

        @Override
        public int encodedSize(PBVideo value) {
            // Null scalars contribute no bytes, matching encode, which writes nothing for them;
            // the unknown-field bytes are added last because encode appends them unchanged.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(2, value.filesize)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.filename)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.chksum)
                    + PBScorer.ADAPTER.asRepeated().encodedSizeWithTag(6, value.scorers)
                    + PBVideoClip.ADAPTER.asRepeated().encodedSizeWithTag(7, value.clips)
                    + ProtoAdapter.INT32.encodedSizeWithTag(8, value.duration_msec)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.origin_filename)
                    + ProtoAdapter.INT32.encodedSizeWithTag(10, value.created_at_sec)
                    + ProtoAdapter.INT32.encodedSizeWithTag(11, value.updated_at_sec)
                    + PBVideoClip.ADAPTER.asRepeated().encodedSizeWithTag(12, value.original_clips)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.ass_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PBVideo value) throws IOException {
            // Fields are written in ascending tag order; the reader in decode accepts any order,
            // but encodedSize and encode must stay in step field for field.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.filesize);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.filename);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.chksum);
            PBScorer.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.scorers);
            PBVideoClip.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.clips);
            ProtoAdapter.INT32.encodeWithTag(writer, 8, value.duration_msec);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.origin_filename);
            ProtoAdapter.INT32.encodeWithTag(writer, 10, value.created_at_sec);
            ProtoAdapter.INT32.encodeWithTag(writer, 11, value.updated_at_sec);
            PBVideoClip.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.original_clips);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.ass_url);
            // Raw unknown bytes go after the known fields exactly as they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PBVideo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage marks this message's bounds and must be handed back to
            // endMessageAndGetUnknownFields after the loop.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, which ends the loop; an
            // empty message yields a builder with every scalar null and every list empty.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // For scalar tags a repeated occurrence overwrites the earlier value
                        // through the setter, so the last one on the wire wins.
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
                        // Repeated tags append straight onto the builder's list, which the Builder
                        // constructor created mutable for this purpose.
                        builder.scorers.add(PBScorer.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.clips.add(PBVideoClip.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.duration_msec(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 9:
                        builder.origin_filename(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.created_at_sec(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 11:
                        builder.updated_at_sec(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 12:
                        builder.original_clips.add(PBVideoClip.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.ass_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are not dropped; the reader keeps them and returns
                        // them at endMessage.
                        reader.readUnknownField(tag);
                }
            }
            // Unknown fields must be collected before build(), which reads them through
            // buildUnknownFields.
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public PBVideo redact(PBVideo value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.scorers, PBScorer.ADAPTER);
            Internal.redactElements(builder.clips, PBVideoClip.ADAPTER);
            Internal.redactElements(builder.original_clips, PBVideoClip.ADAPTER);
            // Cleared because unrecognized bytes could hold anything, including fields that should
            // have been redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area used by callers and by decode; fields are public so decode and redact
     * can reach the lists directly.
     */
    public static final class Builder extends Message.Builder<PBVideo, Builder> {

        public String resource_id;

        public Integer filesize;

        public String filename;

        public String url;

        public String chksum;

        public List<PBScorer> scorers;

        public List<PBVideoClip> clips;

        public Integer duration_msec;

        public String origin_filename;

        public Integer created_at_sec;

        public Integer updated_at_sec;

        public List<PBVideoClip> original_clips;

        public String ass_url;

        /**
         * Lists start empty and mutable so decode can add to them and so build never receives a
         * null list unless a caller assigns one.
         */
        public Builder() {
            scorers = Internal.newMutableList();
            clips = Internal.newMutableList();
            original_clips = Internal.newMutableList();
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

        /**
         * Rejects a list that contains null elements, then stores the caller's list object itself,
         * so changes the caller makes to that list before build show up in the message.
         */
        public Builder scorers(List<PBScorer> scorers) {
            Internal.checkElementsNotNull(scorers);
            this.scorers = scorers;
            return this;
        }

        /**
         * Same rule as scorers: null elements are refused and the given list object is kept as is.
         */
        public Builder clips(List<PBVideoClip> clips) {
            Internal.checkElementsNotNull(clips);
            this.clips = clips;
            return this;
        }

        public Builder duration_msec(Integer duration_msec) {
            this.duration_msec = duration_msec;
            return this;
        }

        public Builder origin_filename(String origin_filename) {
            this.origin_filename = origin_filename;
            return this;
        }

        public Builder created_at_sec(Integer created_at_sec) {
            this.created_at_sec = created_at_sec;
            return this;
        }

        public Builder updated_at_sec(Integer updated_at_sec) {
            this.updated_at_sec = updated_at_sec;
            return this;
        }

        /**
         * Same rule as scorers: null elements are refused and the given list object is kept as is.
         */
        public Builder original_clips(List<PBVideoClip> original_clips) {
            Internal.checkElementsNotNull(original_clips);
            this.original_clips = original_clips;
            return this;
        }

        public Builder ass_url(String ass_url) {
            this.ass_url = ass_url;
            return this;
        }

        @Override
        public PBVideo build() {
            // Passes everything gathered so far, including unknown fields added via
            // addUnknownFields, to the full constructor, which makes the lists immutable.
            return new PBVideo(resource_id, filesize, filename, url, chksum, scorers, clips, duration_msec, origin_filename, created_at_sec, updated_at_sec, original_clips, ass_url, super.buildUnknownFields());
        }
    }
}
