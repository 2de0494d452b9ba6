/*
 * Defines a protobuf message with no declared fields, so all of its content is the unknown-field
 * bytes it carries. The nested adapter decodes by sending every tag into those bytes and encodes
 * by writing them back unchanged. The builder and newBuilder copy the bytes between instances, and
 * equality, hashing and the Parcelable creator all work from that same byte string.
 */
package com.liulishuo.studytimestat.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class PlayVideoPayload extends AndroidMessage<PlayVideoPayload, PlayVideoPayload.Builder> {
  /**
   * ADAPTER must stay declared before CREATOR, because static initialisers run in order and
   * CREATOR is built from it.
   */
  public static final ProtoAdapter<PlayVideoPayload> ADAPTER = new PlayVideoPayloadAdapter();

  public static final Parcelable.Creator<PlayVideoPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public PlayVideoPayload() {
    this(ByteString.EMPTY);
  }

  public PlayVideoPayload(ByteString unknownFields) {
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
    if (!(other instanceof PlayVideoPayload)) return false;
    PlayVideoPayload o = (PlayVideoPayload) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty here, and replace clamps its end to the length 0, so the result is
    // always PlayVideoPayload{}.
    return builder.replace(0, 2, "PlayVideoPayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlayVideoPayload, Builder> {
    @Override
    public PlayVideoPayload build() {
      return new PlayVideoPayload(super.buildUnknownFields());
    }
  }

  private static final class PlayVideoPayloadAdapter extends ProtoAdapter<PlayVideoPayload> {
    public PlayVideoPayloadAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayVideoPayload.class);
    }

    @Override
    public int encodedSize(PlayVideoPayload value) {
      // With no known fields the size is just the raw unknown bytes. It has to match what encode
      // writes, since a length-delimited parent writes this number as the prefix.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayVideoPayload value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayVideoPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. readUnknownField keeps every other tag so
      // that endMessageAndGetUnknownFields can hand back the raw bytes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlayVideoPayload redact(PlayVideoPayload value) {
      // Redaction drops the unknown bytes, which leaves an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
