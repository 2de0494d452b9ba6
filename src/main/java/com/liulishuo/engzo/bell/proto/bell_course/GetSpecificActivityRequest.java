/*
 * Models a request that names an activity either by type or by id, but never both, and converts it
 * to and from protobuf bytes. The two fields form a one-of: the Builder setters clear each other,
 * and the constructor rejects a pair with both set. The nested adapter decodes through the
 * Builder, so a message carrying both tags keeps only the later one. Enum numbers this code does
 * not define are kept as unknown fields, so decoding does not fail on them.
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

public final class GetSpecificActivityRequest extends AndroidMessage<GetSpecificActivityRequest, GetSpecificActivityRequest.Builder> {
  public static final ProtoAdapter<GetSpecificActivityRequest> ADAPTER = new ProtoAdapter_GetSpecificActivityRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetSpecificActivityRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The constructors never apply this default, so an unset activity_type stays null.
   */
  public static final ActivityType.Enum DEFAULT_ACTIVITY_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final String DEFAULT_ACTIVITY_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityType$Enum#ADAPTER"
  )
  public final ActivityType.Enum activity_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String activity_id;

  public GetSpecificActivityRequest(ActivityType.Enum activity_type, String activity_id) {
    this(activity_type, activity_id, ByteString.EMPTY);
  }

  public GetSpecificActivityRequest(ActivityType.Enum activity_type, String activity_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // countNonNull counts the non-null arguments. With both fields set it returns 2 and
    // construction fails; with both null it returns 0, which is allowed.
    if (Internal.countNonNull(activity_type, activity_id) > 1) {
      throw new IllegalArgumentException("at most one of activity_type, activity_id may be non-null");
    }
    this.activity_type = activity_type;
    this.activity_id = activity_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.activity_type = activity_type;
    builder.activity_id = activity_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSpecificActivityRequest)) return false;
    GetSpecificActivityRequest o = (GetSpecificActivityRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(activity_type, o.activity_type)
        && Internal.equals(activity_id, o.activity_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (activity_type != null ? activity_type.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (activity_type != null) builder.append(", activity_type=").append(activity_type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    return builder.replace(0, 2, "GetSpecificActivityRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetSpecificActivityRequest, Builder> {
    public ActivityType.Enum activity_type;

    public String activity_id;

    public Builder() {
    }

    public Builder activity_type(ActivityType.Enum activity_type) {
      this.activity_type = activity_type;
      // Clearing the other field keeps the one-of rule, so calling only the setters cannot reach
      // the constructor's exception. Assigning both public fields directly still can.
      this.activity_id = null;
      return this;
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      this.activity_type = null;
      return this;
    }

    @Override
    public GetSpecificActivityRequest build() {
      return new GetSpecificActivityRequest(activity_type, activity_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetSpecificActivityRequest extends ProtoAdapter<GetSpecificActivityRequest> {
    ProtoAdapter_GetSpecificActivityRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSpecificActivityRequest.class);
    }

    @Override
    public int encodedSize(GetSpecificActivityRequest value) {
      // At most one of the two fields is non-null, so at most one tag adds to the size.
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.activity_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSpecificActivityRequest value) throws IOException {
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.activity_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSpecificActivityRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Because the setters clear each other, input with tag 1 and then tag 2 gives a message with
      // only activity_id set. The reverse order keeps only activity_type.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.activity_type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number not defined in ActivityType.Enum throws here. Its raw number is
              // stored as a varint unknown field under tag 1 so that it is written back on
              // re-encode, and activity_type and activity_id are left as they were.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.activity_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetSpecificActivityRequest redact(GetSpecificActivityRequest value) {
      // Only unknown fields are removed; activity_type and activity_id stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
