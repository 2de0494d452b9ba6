/*
 * Holds a teaching video element, an ordered list of audio ids and activity type metadata as an
 * immutable Wire protocol buffer message. A Builder with a mutable list assembles instances. A
 * nested adapter sizes, encodes, decodes and redacts them, and decoding appends each audio id to
 * the builder's list as it arrives. Encoding and sizing walk tags 1 to 3 in order and then append
 * the stored unknown-field bytes. Android parceling reuses the same adapter.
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

public final class MPTeachingVideo extends AndroidMessage<MPTeachingVideo, MPTeachingVideo.Builder> {
  /**
   * CREATOR is built from this adapter in the next initializer, so this declaration must stay
   * first.
   */
  public static final ProtoAdapter<MPTeachingVideo> ADAPTER = new TeachingVideoAdapter();

  public static final Parcelable.Creator<MPTeachingVideo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideoElement#ADAPTER"
  )
  public final PBVideoElement video_element;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> audio_ids;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  public MPTeachingVideo(PBVideoElement video_element, List<String> audio_ids, ActivityTypeMeta activity_type_meta) {
    this(video_element, audio_ids, activity_type_meta, ByteString.EMPTY);
  }

  public MPTeachingVideo(PBVideoElement video_element, List<String> audio_ids, ActivityTypeMeta activity_type_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_element = video_element;
    // A null list makes the copy fail, so audio_ids is never null on a built instance.
    this.audio_ids = Internal.immutableCopyOf("audio_ids", audio_ids);
    this.activity_type_meta = activity_type_meta;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_element = video_element;
    // The builder gets its own list, so edits made through it leave this message's list untouched.
    builder.audio_ids = Internal.copyOf(audio_ids);
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MPTeachingVideo)) return false;
    MPTeachingVideo o = (MPTeachingVideo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_element, o.video_element)
        && audio_ids.equals(o.audio_ids)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_element != null ? video_element.hashCode() : 0);
      // The list hash depends on element order, so ["a","b"] and ["b","a"] usually hash
      // differently.
      result = result * 37 + audio_ids.hashCode();
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_element != null) builder.append(", video_element=").append(video_element);
    // An empty list is left out like a null field. "MPTeachingVideo{}" means all three fields are
    // absent or empty.
    if (!audio_ids.isEmpty()) builder.append(", audio_ids=").append(audio_ids);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    return builder.replace(0, 2, "MPTeachingVideo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MPTeachingVideo, Builder> {
    public PBVideoElement video_element;

    public List<String> audio_ids;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
      // The list starts empty and mutable so decode can append ids through add without calling the
      // setter.
      audio_ids = Internal.newMutableList();
    }

    public Builder video_element(PBVideoElement video_element) {
      this.video_element = video_element;
      return this;
    }

    public Builder audio_ids(List<String> audio_ids) {
      // A null element is rejected here. The list itself is then held by reference, so later
      // changes by the caller show up until build copies it.
      Internal.checkElementsNotNull(audio_ids);
      this.audio_ids = audio_ids;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    @Override
    public MPTeachingVideo build() {
      // The constructor copies audio_ids, so changing the builder after build does not affect the
      // returned message.
      return new MPTeachingVideo(video_element, audio_ids, activity_type_meta, super.buildUnknownFields());
    }
  }

  private static final class TeachingVideoAdapter extends ProtoAdapter<MPTeachingVideo> {
    public TeachingVideoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MPTeachingVideo.class);
    }

    @Override
    public int encodedSize(MPTeachingVideo value) {
      // Each string costs one key byte, a length prefix and its UTF-8 bytes. ["a","bc"] adds
      // (1+1+1)+(1+1+2)=7 bytes, and an empty list adds 0.
      return PBVideoElement.ADAPTER.encodedSizeWithTag(1, value.video_element)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.audio_ids)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(3, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MPTeachingVideo value) throws IOException {
      PBVideoElement.ADAPTER.encodeWithTag(writer, 1, value.video_element);
      // Each id is written as its own tag-2 entry in list order, so an empty list writes nothing.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.audio_ids);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 3, value.activity_type_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MPTeachingVideo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.video_element(PBVideoElement.ADAPTER.decode(reader)); break;
          // Every tag-2 occurrence appends one string, so the list keeps wire order and
          // duplicates. Tags 1 and 3 replace any earlier value.
          case 2: builder.audio_ids.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          default: {
            // The skipped field's bytes are kept by the reader and collected after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token pairs this call with beginMessage, and the returned bytes are the fields skipped
      // in the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MPTeachingVideo redact(MPTeachingVideo value) {
      // Nested messages are redacted and unknown fields dropped. audio_ids is carried over
      // unchanged from newBuilder's copy.
      Builder builder = value.newBuilder();
      if (builder.video_element != null) builder.video_element = PBVideoElement.ADAPTER.redact(builder.video_element);
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
