/*
 * Defines an immutable protobuf message, built on the Wire runtime, that holds a timezone integer
 * and a timestamp_usec count, with a fluent Builder and a ProtoAdapter for encoding and decoding.
 * Decoding fills a Builder field by field and then builds it; any unrecognised tags are kept as
 * unknown fields, copied by newBuilder() and written back after the known fields by encode().
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

import android.os.Parcelable;

import androidx.annotation.Nullable;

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

public final class RecordTime extends AndroidMessage<RecordTime, RecordTime.Builder> {
  public static final ProtoAdapter<RecordTime> ADAPTER = new ProtoAdapter_RecordTime();

    private static final long serialVersionUID = 0L;

    public static final Parcelable.Creator<RecordTime> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Not substituted by the constructors or build(); a field that was never set stays null.
   */
  public static final Integer DEFAULT_TIMEZONE = 0;

  public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

  @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
  @Nullable
  public final Integer timezone;

  /**
   * Sent as an unsigned 64-bit varint, while Java reads the Long as signed; a value above
   * Long.MAX_VALUE on the wire decodes to a negative Long.
   */
  @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
  @Nullable
  public final Long timestamp_usec;

  public RecordTime(@Nullable Integer timezone, @Nullable Long timestamp_usec) {
    this(timezone, timestamp_usec, ByteString.EMPTY);
  }

  public RecordTime(@Nullable Integer timezone, @Nullable Long timestamp_usec, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.timezone = timezone;
    this.timestamp_usec = timestamp_usec;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.timezone = timezone;
    builder.timestamp_usec = timestamp_usec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RecordTime)) return false;
    RecordTime o = (RecordTime) other;
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(timezone, o.timezone)
            && Internal.equals(timestamp_usec, o.timestamp_usec);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Cached in the inherited hashCode field; 0 means not computed yet, so a real hash of 0 is
      // recomputed each call.
      result = unknownFields().hashCode();
        result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
        result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (timezone != null) builder.append(", timezone=").append(timezone);
    if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
    // Replaces the leading ", " of the first present field with the prefix; with neither field set
    // the output is "RecordTime{}".
    return builder.replace(0, 2, "RecordTime{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RecordTime, Builder> {
    public Integer timezone;

    public Long timestamp_usec;

    public Builder timezone(Integer timezone) {
      this.timezone = timezone;
      return this;
    }

    public Builder timestamp_usec(Long timestamp_usec) {
      this.timestamp_usec = timestamp_usec;
      return this;
    }

    @Override
    public RecordTime build() {
      // Unset fields stay null here; encode() then omits them instead of writing the defaults.
      return new RecordTime(timezone, timestamp_usec, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RecordTime extends ProtoAdapter<RecordTime> {
    public ProtoAdapter_RecordTime() {
        super(FieldEncoding.LENGTH_DELIMITED, RecordTime.class);
    }

    @Override
    public int encodedSize(RecordTime value) {
      // Must match what encode() writes. A negative timezone is sign-extended to a 10-byte varint,
      // so -1 costs 11 bytes with its tag, while 8 costs 2.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.timezone)
                + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp_usec)
                + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RecordTime value) throws IOException {
        // Null fields are skipped, so only fields that were actually set appear on the wire.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.timezone);
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RecordTime decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: {
                builder.timezone(ProtoAdapter.INT32.decode(reader));
              break;
            }
          case 2: {
                // A repeated tag 2 overwrites the earlier value, so the last occurrence wins.
                builder.timestamp_usec(ProtoAdapter.UINT64.decode(reader));
              break;
            }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RecordTime redact(RecordTime value) {
        // Only unknown fields are removed; timezone and timestamp_usec are kept as they are.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
  }
}
