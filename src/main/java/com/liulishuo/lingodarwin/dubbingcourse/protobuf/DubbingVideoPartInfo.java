/*
 * Holds three optional string URLs for a dubbing video: a resource pack, a cover and the video
 * itself, as an immutable protobuf message. Instances come from the Builder or from
 * ADAPTER.decode, which fills a Builder one tag at a time and builds it at the end. Tags other
 * than 1 to 3 are kept in unknownFields and written back by encode, so an unchanged decode and
 * re-encode keeps them. Equality, hashing and toString all cover the three strings plus those
 * unknown bytes.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 视频配音
 */
public final class DubbingVideoPartInfo extends Message<DubbingVideoPartInfo, DubbingVideoPartInfo.Builder> {
    public static final ProtoAdapter<DubbingVideoPartInfo> ADAPTER = new ProtoAdapter_DubbingVideoPartInfo();

    private static final long serialVersionUID = 0L;

    /**
     * These default constants are not applied by the shown constructors or decode; a URL missing
     * from the input stays null.
     */
    public static final String DEFAULT_RESOURCE_PACK_URL = "";

    public static final String DEFAULT_COVER_URL = "";

    public static final String DEFAULT_VIDEO_URL = "";

    /**
     * 资源包地址
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String resource_pack_url;

    /**
     * 封面地址
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String cover_url;

    /**
     * 视频配音视频地址
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String video_url;

    /**
     * Passes ByteString.EMPTY, so an instance created from code carries no unknown fields.
     */
    public DubbingVideoPartInfo(String resource_pack_url, String cover_url, String video_url) {
        this(resource_pack_url, cover_url, video_url, ByteString.EMPTY);
    }

    public DubbingVideoPartInfo(String resource_pack_url, String cover_url, String video_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.resource_pack_url = resource_pack_url;
        this.cover_url = cover_url;
        this.video_url = video_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.resource_pack_url = resource_pack_url;
        builder.cover_url = cover_url;
        builder.video_url = video_url;
        // Copying the unknown bytes means an edit made through the Builder keeps tags this class
        // does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DubbingVideoPartInfo)) return false;
        DubbingVideoPartInfo o = (DubbingVideoPartInfo) other;
        // Unknown fields are compared first; two messages with the same URLs but different
        // unrecognised tags are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(resource_pack_url, o.resource_pack_url)
                && Internal.equals(cover_url, o.cover_url)
                && Internal.equals(video_url, o.video_url);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not computed; a true hash of 0 is
        // simply recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (resource_pack_url != null ? resource_pack_url.hashCode() : 0);
            result = result * 37 + (cover_url != null ? cover_url.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (resource_pack_url != null) builder.append(", resource_pack_url=").append(resource_pack_url);
        if (cover_url != null) builder.append(", cover_url=").append(cover_url);
        if (video_url != null) builder.append(", video_url=").append(video_url);
        // Dropping the first two characters removes the leading ", "; with all three URLs null the
        // result is "DubbingVideoPartInfo{}".
        return builder.replace(0, 2, "DubbingVideoPartInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<DubbingVideoPartInfo, Builder> {
        public String resource_pack_url;

        public String cover_url;

        public String video_url;

        /**
         * 资源包地址
         */
        public Builder resource_pack_url(String resource_pack_url) {
            this.resource_pack_url = resource_pack_url;
            return this;
        }

        /**
         * 封面地址
         */
        public Builder cover_url(String cover_url) {
            this.cover_url = cover_url;
            return this;
        }

        /**
         * 视频配音视频地址
         */
        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        @Override
        public DubbingVideoPartInfo build() {
            // No URL is required, so any subset of the three may be null in the built message.
            return new DubbingVideoPartInfo(resource_pack_url, cover_url, video_url, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DubbingVideoPartInfo extends ProtoAdapter<DubbingVideoPartInfo> {
        public ProtoAdapter_DubbingVideoPartInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, DubbingVideoPartInfo.class);
        }

        @Override
        public int encodedSize(DubbingVideoPartInfo value) {
            // Must match encode byte for byte; a null string contributes 0, and an empty string
            // still costs its tag and a zero length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_pack_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.cover_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.video_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DubbingVideoPartInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_pack_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.cover_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.video_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DubbingVideoPartInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until the reader reports the end of this message; a repeated tag overwrites
            // the URL read earlier, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.resource_pack_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.cover_url(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.video_url(ProtoAdapter.STRING.decode(reader)); break;
                    // Unrecognised tags are skipped into the reader's buffer and attached to the
                    // builder after the loop.
                    default: reader.readUnknownField(tag); break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DubbingVideoPartInfo redact(DubbingVideoPartInfo value) {
            // No field here is marked redacted and there are no nested messages, so redaction only
            // removes the unknown fields and keeps all three URLs.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
