/*
 * Carries one optional PBPassage at field tag 1 as a Wire protobuf message that can also be passed
 * through an Android Parcel via CREATOR. ReadingAdapter holds all of the encoding logic. decode
 * builds through Builder and keeps any tags it does not recognise as raw bytes, while encode
 * writes the passage and then replays those bytes. newBuilder copies both the passage and the
 * unknown bytes, so a rebuilt message encodes the same way.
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

public final class PresReading extends AndroidMessage<PresReading, PresReading.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR, which captures it on the next line.
   */
  public static final ProtoAdapter<PresReading> ADAPTER = new ReadingAdapter();

  public static final Parcelable.Creator<PresReading> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBPassage#ADAPTER"
  )
  public final PBPassage passage;

  public PresReading(PBPassage passage) {
    this(passage, ByteString.EMPTY);
  }

  public PresReading(PBPassage passage, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.passage = passage;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.passage = passage;
    // Copying the unknown bytes means that editing a rebuilt message still preserves fields this
    // class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PresReading)) return false;
    PresReading o = (PresReading) other;
    // Equality also requires identical unknown bytes, not just equal passages.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(passage, o.passage);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means "uncomputed". For
    // example, an unknown-bytes hash of 1 and a passage hash of 3 give 1*37+3 = 40.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (passage != null ? passage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (passage != null) builder.append(", passage=").append(passage);
    // The leading ", " of the first appended field becomes the class name. With no passage the
    // empty builder yields "PresReading{}".
    return builder.replace(0, 2, "PresReading{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PresReading, Builder> {
    public PBPassage passage;

    public Builder() {
    }

    public Builder passage(PBPassage passage) {
      this.passage = passage;
      return this;
    }

    @Override
    public PresReading build() {
      // buildUnknownFields returns whatever bytes were added through addUnknownFields, whether
      // from newBuilder or from decode.
      return new PresReading(passage, super.buildUnknownFields());
    }
  }

  private static final class ReadingAdapter extends ProtoAdapter<PresReading> {
    ReadingAdapter() {
      // LENGTH_DELIMITED means that, when nested, this message is written as a length-prefixed
      // block.
      super(FieldEncoding.LENGTH_DELIMITED, PresReading.class);
    }

    @Override
    public int encodedSize(PresReading value) {
      // This size must equal what encode writes: the tagged passage (0 bytes when it is null) plus
      // the stored unknown bytes.
      return PBPassage.ADAPTER.encodedSizeWithTag(1, value.passage) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PresReading value) throws IOException {
      PBPassage.ADAPTER.encodeWithTag(writer, 1, value.passage);
      // Unknown fields always follow the known field in the output.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PresReading decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop runs until nextTag returns -1, which marks the end of the message opened by
      // beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.passage(PBPassage.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped in the stream but buffered, so that
            // endMessageAndGetUnknownFields can return them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PresReading redact(PresReading value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the passage, and unknown bytes are discarded rather than copied.
      if (builder.passage != null) builder.passage = PBPassage.ADAPTER.redact(builder.passage);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
