/*
 * Defines a protobuf message holding one optional string, page_name, at tag 1, alongside any
 * unrecognised fields. Decoding fills the builder from tag 1 and keeps all other tags as raw
 * unknown bytes. Encoding writes page_name and then re-emits those bytes, so unrecognised fields
 * are not lost on a decode-encode round trip. newBuilder and build move both parts between the
 * immutable message and its builder.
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

public final class StayPagePayload extends AndroidMessage<StayPagePayload, StayPagePayload.Builder> {
  /**
   * ADAPTER must stay above CREATOR, because static initialisers run in order and CREATOR is built
   * from it.
   */
  public static final ProtoAdapter<StayPagePayload> ADAPTER = new StayPagePayloadAdapter();

  public static final Parcelable.Creator<StayPagePayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PAGE_NAME = "";

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String page_name;

  public StayPagePayload(String page_name) {
    this(page_name, ByteString.EMPTY);
  }

  /**
   * page_name may be null, as it is after decoding input without tag 1, and the adapter then
   * writes nothing for it.
   */
  public StayPagePayload(String page_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.page_name = page_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.page_name = page_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StayPagePayload)) return false;
    StayPagePayload o = (StayPagePayload) other;
    // Unknown bytes count toward equality, so the same page_name with different unknown bytes is
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(page_name, o.page_name);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. The
    // formula is h(unknown) * 37 + h(page_name), where a null name adds 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (page_name != null ? page_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (page_name != null) builder.append(", page_name=").append(page_name);
    // With page_name null the builder is empty, and replace clamps its end to 0, giving
    // StayPagePayload{}. Otherwise the leading comma and space is replaced, giving
    // StayPagePayload{page_name=P}.
    return builder.replace(0, 2, "StayPagePayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StayPagePayload, Builder> {
    public String page_name;

    public Builder page_name(String page_name) {
      this.page_name = page_name;
      return this;
    }

    @Override
    public StayPagePayload build() {
      return new StayPagePayload(page_name, super.buildUnknownFields());
    }
  }

  private static final class StayPagePayloadAdapter extends ProtoAdapter<StayPagePayload> {
    public StayPagePayloadAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, StayPagePayload.class);
    }

    @Override
    public int encodedSize(StayPagePayload value) {
      // The size must equal exactly what encode writes, since it becomes the length prefix when
      // this message is nested in another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.page_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StayPagePayload value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.page_name);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StayPagePayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.page_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StayPagePayload redact(StayPagePayload value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
