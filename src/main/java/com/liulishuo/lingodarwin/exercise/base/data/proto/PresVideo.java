/*
 * Holds one optional PBVideoElement at field tag 1 as a Wire protobuf message, and can be
 * parcelled on Android through a CREATOR that reuses ADAPTER. VideoAdapter performs the
 * serialisation. decode collects tag 1 into a Builder and stores other tags as unknown bytes, and
 * encode writes the element and then those bytes in the same order. newBuilder and build copy the
 * element together with the unknown bytes, so fields not modelled here are kept across edits.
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

import okio.ByteString;

public final class PresVideo extends AndroidMessage<PresVideo, PresVideo.Builder> {
  /**
   * This static adapter must exist before CREATOR is created from it on the next line.
   */
  public static final ProtoAdapter<PresVideo> ADAPTER = new VideoAdapter();

  public static final Parcelable.Creator<PresVideo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideoElement#ADAPTER"
  )
  public final PBVideoElement video_element;

  public PresVideo(PBVideoElement video_element) {
    this(video_element, ByteString.EMPTY);
  }

  public PresVideo(PBVideoElement video_element, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_element = video_element;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_element = video_element;
    builder.addUnknownFields(unknownFields());
    // Without this copy, a message rebuilt from newBuilder would silently lose any unrecognised
    // fields.
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PresVideo)) return false;
    PresVideo o = (PresVideo) other;
    // Equality compares the raw unknown bytes as well as the element.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_element, o.video_element);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field stores the computed value, with 0 meaning "pending". For
    // example, hashes of 3 for the unknown bytes and 7 for the element give 3*37+7 = 118.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_element != null ? video_element.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_element != null) builder.append(", video_element=").append(video_element);
    // Only a present field is appended, and the replace turns its leading ", " into "PresVideo{".
    // With no field the result is "PresVideo{}".
    return builder.replace(0, 2, "PresVideo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PresVideo, Builder> {
    public PBVideoElement video_element;

    public Builder() {
    }

    public Builder video_element(PBVideoElement video_element) {
      this.video_element = video_element;
      return this;
    }

    @Override
    public PresVideo build() {
      return new PresVideo(video_element, super.buildUnknownFields());
    }
  }

  private static final class VideoAdapter extends ProtoAdapter<PresVideo> {
    VideoAdapter() {
      // LENGTH_DELIMITED means that, when nested, this message is framed as length-prefixed bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PresVideo.class);
    }

    @Override
    public int encodedSize(PresVideo value) {
      // This size has to match encode exactly: the tagged element size, which is 0 for null, plus
      // the unknown byte count.
      return PBVideoElement.ADAPTER.encodedSizeWithTag(1, value.video_element) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PresVideo value) throws IOException {
      PBVideoElement.ADAPTER.encodeWithTag(writer, 1, value.video_element);
      // Writing the unknown bytes last restores exactly what decode buffered.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PresVideo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag reports -1 at the end of this message, and other tags are
      // skipped but kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 is repeated, only the last element decoded is kept.
          case 1: builder.video_element(PBVideoElement.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The buffered unknown fields are added to the builder before build() creates the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PresVideo redact(PresVideo value) {
      Builder builder = value.newBuilder();
      // The element is redacted recursively, and the unknown bytes are cleared so that they are
      // not carried into the redacted copy.
      if (builder.video_element != null) builder.video_element = PBVideoElement.ADAPTER.redact(builder.video_element);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
