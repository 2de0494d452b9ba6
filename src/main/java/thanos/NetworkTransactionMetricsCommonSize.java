/*
 * Defines a small immutable protobuf message holding three 64-bit length counts, together with its
 * builder and its codec. NetworkTransactionMetricsRequest embeds it as tag 6. The request's
 * adapter calls this ADAPTER to size, write, read and redact it. Values come in through the
 * constructors or through Builder.build(). The adapter's decode keeps any tags other than 1 to 3
 * as unknown bytes, and encode writes them back after the known fields.
 */
package thanos;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Immutable Wire message with the header, body and total byte counts of a request or
 * response. Any field may be null, meaning it was absent on the wire.
 */
public final class NetworkTransactionMetricsCommonSize extends Message<NetworkTransactionMetricsCommonSize, NetworkTransactionMetricsCommonSize.Builder> {
  public static final ProtoAdapter<NetworkTransactionMetricsCommonSize> ADAPTER = new NetworkTransactionMetricsCommonSizeAdapter();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_HEADER_LENGTH = 0L;

  public static final Long DEFAULT_BODY_LENGTH = 0L;

  public static final Long DEFAULT_TOTAL_LENGTH = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long header_length;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long body_length;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long total_length;

  /**
   * Convenience constructor for callers that have no unknown wire bytes to keep. It passes
   * ByteString.EMPTY.
   */
  public NetworkTransactionMetricsCommonSize(Long header_length, Long body_length, Long total_length) {
    this(header_length, body_length, total_length, ByteString.EMPTY);
  }

  /**
   * Stores the three values as given. There is no check that total_length matches the other two,
   * and any of them may be null.
   */
  public NetworkTransactionMetricsCommonSize(Long header_length, Long body_length, Long total_length, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.header_length = header_length;
    this.body_length = body_length;
    this.total_length = total_length;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.header_length = header_length;
    builder.body_length = body_length;
    builder.total_length = total_length;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkTransactionMetricsCommonSize)) return false;
    NetworkTransactionMetricsCommonSize o = (NetworkTransactionMetricsCommonSize) other;
    // Unknown bytes count toward equality, as in the other messages; null equals null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(header_length, o.header_length)
        && Internal.equals(body_length, o.body_length)
        && Internal.equals(total_length, o.total_length);
  }

  @Override
  public int hashCode() {
    // Cached in Message's hashCode field, where 0 means not yet computed. The hash folds in the
    // unknown-field hash and then each length, multiplied by 37, with 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (header_length != null ? header_length.hashCode() : 0);
      result = result * 37 + (body_length != null ? body_length.hashCode() : 0);
      result = result * 37 + (total_length != null ? total_length.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (header_length != null) builder.append(", header_length=").append(header_length);
    if (body_length != null) builder.append(", body_length=").append(body_length);
    if (total_length != null) builder.append(", total_length=").append(total_length);
    // Drops the leading ", " from the first appended field. With all three fields null this gives
    // "NetworkTransactionMetricsCommonSize{}".
    return builder.replace(0, 2, "NetworkTransactionMetricsCommonSize{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NetworkTransactionMetricsCommonSize, Builder> {
    public Long header_length;

    public Long body_length;

    public Long total_length;

    public Builder() {
    }

    public Builder header_length(Long header_length) {
      this.header_length = header_length;
      return this;
    }

    public Builder body_length(Long body_length) {
      this.body_length = body_length;
      return this;
    }

    public Builder total_length(Long total_length) {
      this.total_length = total_length;
      return this;
    }

    @Override
    public NetworkTransactionMetricsCommonSize build() {
      // Passes the builder values straight to the full constructor, together with any unknown
      // fields gathered during decode or newBuilder.
      return new NetworkTransactionMetricsCommonSize(header_length, body_length, total_length, super.buildUnknownFields());
    }
  }

  private static final class NetworkTransactionMetricsCommonSizeAdapter extends ProtoAdapter<NetworkTransactionMetricsCommonSize> {
    NetworkTransactionMetricsCommonSizeAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetricsCommonSize.class);
    }

    @Override
    public int encodedSize(NetworkTransactionMetricsCommonSize value) {
      // Each non-null length costs a one-byte key plus its varint. For header_length 300,
      // body_length 1000 and total_length 1300, that is 3 + 3 + 3 = 9 bytes, because each of these
      // values needs a two-byte varint. A negative length always costs 11 bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.header_length)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.body_length)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.total_length)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkTransactionMetricsCommonSize value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.header_length);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.body_length);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.total_length);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkTransactionMetricsCommonSize decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1. A repeated tag overwrites the earlier value, and
      // unrecognised tags are kept raw as unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.header_length(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.body_length(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.total_length(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public NetworkTransactionMetricsCommonSize redact(NetworkTransactionMetricsCommonSize value) {
      // With no nested messages, redacting only removes the unknown fields; all three lengths are
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
