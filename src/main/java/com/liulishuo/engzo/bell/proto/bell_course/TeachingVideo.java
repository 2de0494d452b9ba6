/*
 * Defines an immutable protobuf message that pairs a PBVideoElement (tag 1) with an
 * ActivityTypeMeta (tag 2), along with the Wire adapter that encodes, decodes and redacts it.
 * Messages are built through Builder, either directly or by ProtoAdapter_TeachingVideo.decode,
 * which fills a Builder from each tag and then calls build. newBuilder copies a message back into
 * a Builder, unknown fields included. Both fields are nested messages whose own ADAPTERs handle
 * their bytes, and either may be null when it is absent from the input.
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

public final class TeachingVideo extends AndroidMessage<TeachingVideo, TeachingVideo.Builder> {
  /**
   * Declared before CREATOR, so it is already set when the creator is built from it.
   */
  public static final ProtoAdapter<TeachingVideo> ADAPTER = new ProtoAdapter_TeachingVideo();

  public static final Parcelable.Creator<TeachingVideo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideoElement#ADAPTER"
  )
  public final PBVideoElement video_element;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  public TeachingVideo(PBVideoElement video_element, ActivityTypeMeta activity_type_meta) {
    // Convenience form for a message that carries no unknown fields.
    this(video_element, activity_type_meta, ByteString.EMPTY);
  }

  public TeachingVideo(PBVideoElement video_element, ActivityTypeMeta activity_type_meta,
      ByteString unknownFields) {
    // The fields are stored as given. A null field means absent and is skipped by encoding,
    // hashing and toString.
    super(ADAPTER, unknownFields);
    this.video_element = video_element;
    this.activity_type_meta = activity_type_meta;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_element = video_element;
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TeachingVideo)) return false;
    TeachingVideo o = (TeachingVideo) other;
    // Unknown fields count toward equality, and the nested messages are compared with their own
    // equals through the null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_element, o.video_element)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, and a computed value of 0 is recomputed on every
    // call. For example, with both fields null the result is unknownFields().hashCode() * 37 * 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_element != null ? video_element.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_element != null) builder.append(", video_element=").append(video_element);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    // If neither field is set, the empty buffer gives "TeachingVideo{}".
    return builder.replace(0, 2, "TeachingVideo{").append('}').toString();
  }

  /**
   * Used both by callers and by decode. The nested messages are held by reference, not copied.
   */
  public static final class Builder extends Message.Builder<TeachingVideo, Builder> {
    public PBVideoElement video_element;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
    }

    public Builder video_element(PBVideoElement video_element) {
      this.video_element = video_element;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    @Override
    public TeachingVideo build() {
      return new TeachingVideo(video_element, activity_type_meta, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TeachingVideo extends ProtoAdapter<TeachingVideo> {
    ProtoAdapter_TeachingVideo() {
      super(FieldEncoding.LENGTH_DELIMITED, TeachingVideo.class);
    }

    @Override
    public int encodedSize(TeachingVideo value) {
      // The sum must match what encode writes, byte for byte; a null field adds nothing.
      return PBVideoElement.ADAPTER.encodedSizeWithTag(1, value.video_element)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(2, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TeachingVideo value) throws IOException {
      PBVideoElement.ADAPTER.encodeWithTag(writer, 1, value.video_element);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 2, value.activity_type_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TeachingVideo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A repeated tag overwrites the earlier value. Unknown tags are skipped here and collected
      // after the loop, so re-encoding keeps them.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.video_element(PBVideoElement.ADAPTER.decode(reader)); break;
          case 2: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TeachingVideo redact(TeachingVideo value) {
      Builder builder = value.newBuilder();
      // Each nested message is redacted by its own adapter, and the unknown fields are then
      // removed.
      if (builder.video_element != null) builder.video_element = PBVideoElement.ADAPTER.redact(builder.video_element);
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
