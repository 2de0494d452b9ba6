/*
 * Wraps a single nested Activity message under tag 1 as the reply to a specific-activity request.
 * It has its own adapter for protobuf bytes and a Builder for building and copying.
 * Activity.ADAPTER handles the nested value's encoding, decoding and redaction, while this adapter
 * only deals with the tag and unknown fields.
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

public final class GetSpecificActivityResponse extends AndroidMessage<GetSpecificActivityResponse, GetSpecificActivityResponse.Builder> {
  public static final ProtoAdapter<GetSpecificActivityResponse> ADAPTER = new ProtoAdapter_GetSpecificActivityResponse();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetSpecificActivityResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.Activity#ADAPTER"
  )
  public final Activity activitiy;

  public GetSpecificActivityResponse(Activity activitiy) {
    this(activitiy, ByteString.EMPTY);
  }

  /**
   * activitiy may be null when tag 1 was absent; no default is substituted.
   */
  public GetSpecificActivityResponse(Activity activitiy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.activitiy = activitiy;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.activitiy = activitiy;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSpecificActivityResponse)) return false;
    GetSpecificActivityResponse o = (GetSpecificActivityResponse) other;
    // Internal.equals treats two nulls as equal and otherwise defers to Activity's own equals, so
    // the comparison recurses into the nested message.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(activitiy, o.activitiy);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The nested Activity's hashCode is folded in with the same multiplier 37, and the result is
      // cached as in the other messages.
      result = result * 37 + (activitiy != null ? activitiy.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The nested message prints through its own toString. With no activity the output is
    // GetSpecificActivityResponse{}.
    if (activitiy != null) builder.append(", activitiy=").append(activitiy);
    return builder.replace(0, 2, "GetSpecificActivityResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetSpecificActivityResponse, Builder> {
    public Activity activitiy;

    public Builder() {
    }

    public Builder activitiy(Activity activitiy) {
      this.activitiy = activitiy;
      return this;
    }

    @Override
    public GetSpecificActivityResponse build() {
      return new GetSpecificActivityResponse(activitiy, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetSpecificActivityResponse extends ProtoAdapter<GetSpecificActivityResponse> {
    ProtoAdapter_GetSpecificActivityResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSpecificActivityResponse.class);
    }

    @Override
    public int encodedSize(GetSpecificActivityResponse value) {
      // For this length-delimited field, the size includes the tag, the length prefix and the
      // nested message's bytes as Activity.ADAPTER measures them.
      return Activity.ADAPTER.encodedSizeWithTag(1, value.activitiy)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSpecificActivityResponse value) throws IOException {
      Activity.ADAPTER.encodeWithTag(writer, 1, value.activitiy);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSpecificActivityResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 replaces the earlier Activity, so the fields of the two occurrences
          // are not combined.
          case 1: builder.activitiy(Activity.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetSpecificActivityResponse redact(GetSpecificActivityResponse value) {
      Builder builder = value.newBuilder();
      // Unlike the request and feedback adapters, this one also redacts the nested Activity. The
      // null check keeps redact from being called when there is no activity.
      if (builder.activitiy != null) builder.activitiy = Activity.ADAPTER.redact(builder.activitiy);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
