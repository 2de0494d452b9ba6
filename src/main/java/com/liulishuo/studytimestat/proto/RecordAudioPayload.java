/*
 * Defines a protobuf message holding one optional string, uri, at tag 1, plus any unrecognised
 * fields. The adapter reads tag 1 into the builder and keeps other tags as unknown bytes. It
 * writes uri followed by those bytes, so fields it does not know survive a decode-encode round
 * trip. newBuilder and build copy both parts between the immutable message and its mutable
 * builder.
 */
package com.liulishuo.studytimestat.proto;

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

public final class RecordAudioPayload extends AndroidMessage<RecordAudioPayload, RecordAudioPayload.Builder> {
  /**
   * ADAPTER must stay above CREATOR, because static initialisers run in order and CREATOR is built
   * from it.
   */
  public static final ProtoAdapter<RecordAudioPayload> ADAPTER = new RecordAudioPayloadAdapter();

  public static final Parcelable.Creator<RecordAudioPayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_URI = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String uri;

  public RecordAudioPayload(String uri) {
    this(uri, ByteString.EMPTY);
  }

  public RecordAudioPayload(String uri, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // uri may be null. It stays null after decoding when tag 1 is absent, and the adapter neither
    // writes nor counts a null uri.
    this.uri = uri;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uri = uri;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RecordAudioPayload)) return false;
    RecordAudioPayload o = (RecordAudioPayload) other;
    // Unknown bytes take part in equality, so two messages with the same uri but different unknown
    // bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uri, o.uri);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really comes out as 0 is recomputed on every call. The formula is result =
    // h(unknown) * 37 + h(uri), where a null uri adds 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uri != null ? uri.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uri != null) builder.append(", uri=").append(uri);
    // Each field appends a leading comma and space, and replace(0, 2, ...) swaps the first one for
    // the prefix. For example, uri a gives RecordAudioPayload{uri=a}.
    return builder.replace(0, 2, "RecordAudioPayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RecordAudioPayload, Builder> {
    public String uri;

    public Builder uri(String uri) {
      this.uri = uri;
      return this;
    }

    @Override
    public RecordAudioPayload build() {
      return new RecordAudioPayload(uri, super.buildUnknownFields());
    }
  }

  private static final class RecordAudioPayloadAdapter extends ProtoAdapter<RecordAudioPayload> {
    public RecordAudioPayloadAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, RecordAudioPayload.class);
    }

    @Override
    public int encodedSize(RecordAudioPayload value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uri)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RecordAudioPayload value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uri);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RecordAudioPayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uri(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RecordAudioPayload redact(RecordAudioPayload value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
