/*
 * A Wire message with no declared fields. decode stores every tag in unknownFields, encode writes
 * those bytes back, and encodedSize, equals and hashCode are all computed from them. Two subtitles
 * are equal exactly when their stored bytes are equal. redact clears the bytes and yields an empty
 * subtitle.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * A video's subtitle. Nothing reads its fields, so every tag is kept as an unknown field.
 */
public final class DubbingSubtitle extends Message<DubbingSubtitle, DubbingSubtitle.Builder> {
  public static final ProtoAdapter<DubbingSubtitle> ADAPTER = new ProtoAdapter_DubbingSubtitle();

  private static final long serialVersionUID = 0L;

  public DubbingSubtitle() {
    super(ADAPTER, ByteString.EMPTY);
  }

  public DubbingSubtitle(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DubbingSubtitle)) return false;
    DubbingSubtitle o = (DubbingSubtitle) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Recomputed from the bytes on every call; nothing is cached.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder starts empty, so the result is always "DubbingSubtitle{}" whatever bytes are
    // stored.
    return builder.replace(0, 2, "DubbingSubtitle{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DubbingSubtitle, Builder> {
    @Override
    public DubbingSubtitle build() {
      return new DubbingSubtitle(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DubbingSubtitle extends ProtoAdapter<DubbingSubtitle> {
    ProtoAdapter_DubbingSubtitle() {
      super(FieldEncoding.LENGTH_DELIMITED, DubbingSubtitle.class);
    }

    @Override
    public int encodedSize(DubbingSubtitle value) {
      // Equals the number of bytes encode writes, since those bytes are the whole message.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DubbingSubtitle value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Every tag is kept as an unknown field, so re-encoding reproduces the received bytes.
     */
    @Override
    public DubbingSubtitle decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DubbingSubtitle redact(DubbingSubtitle value) {
      Builder builder = value.newBuilder();
      // All content is unknown bytes, so redacting leaves a subtitle with nothing in it.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
