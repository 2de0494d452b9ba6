/*
 * Defines a protobuf message with no declared fields, so its whole content is whatever unknown
 * fields were read while decoding. equals and hashCode compare only those bytes, encode writes
 * them back unchanged, and redact drops them, leaving an empty message. Builder lets the usual
 * newBuilder, build and decode flow work the same way as for messages with fields.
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

public final class PlayAudioPayload extends AndroidMessage<PlayAudioPayload, PlayAudioPayload.Builder> {
  public static final ProtoAdapter<PlayAudioPayload> ADAPTER = new ProtoAdapter_PlayAudioPayload();

  public static final Parcelable.Creator<PlayAudioPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public PlayAudioPayload() {
    this(ByteString.EMPTY);
  }

  public PlayAudioPayload(ByteString unknownFields) {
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
    if (!(other instanceof PlayAudioPayload)) return false;
    PlayAudioPayload o = (PlayAudioPayload) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Not cached, unlike the messages with fields; it returns the unknown fields' hash on each
    // call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is always empty, and replace on an empty StringBuilder clamps the end to 0, so
    // this always returns "PlayAudioPayload{}".
    return builder.replace(0, 2, "PlayAudioPayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PlayAudioPayload, Builder> {
    public Builder() {
    }

    @Override
    public PlayAudioPayload build() {
      return new PlayAudioPayload(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PlayAudioPayload extends ProtoAdapter<PlayAudioPayload> {
    ProtoAdapter_PlayAudioPayload() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayAudioPayload.class);
    }

    @Override
    public int encodedSize(PlayAudioPayload value) {
      // The size is exactly the unknown bytes, matching what encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayAudioPayload value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayAudioPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls into default, so each one read before -1 is kept as an unknown field
      // rather than lost.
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
    public PlayAudioPayload redact(PlayAudioPayload value) {
      Builder builder = value.newBuilder();
      // With no fields to keep, clearing the unknown fields yields an empty message that encodes
      // to zero bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
