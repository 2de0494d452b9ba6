/*
 * Holds one response record as an immutable Wire message with five nullable fields, plus the raw
 * bytes of any fields this schema does not define. Values are collected in the mutable Builder,
 * which build() freezes into a message. newBuilder() goes the other way, copying every field and
 * the unknown bytes into a fresh Builder. The private adapter decodes by filling a Builder tag by
 * tag and encodes known tags 1 to 5 in order, followed by the saved unknown bytes. It redacts by
 * stripping unknown bytes and passing the nested common_size to its own adapter.
 */
package thanos;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Immutable Wire message describing the response side of one HTTP hop. Any field may be
 * null, meaning it was absent on the wire.
 */
public final class NetworkTransactionMetricsResponse extends Message<NetworkTransactionMetricsResponse, NetworkTransactionMetricsResponse.Builder> {
  /**
   * Shared codec instance, handed to the superclass so the message can serialize itself; other
   * messages reach it through the WireField adapter string.
   */
  public static final ProtoAdapter<NetworkTransactionMetricsResponse> ADAPTER = new NetworkTransactionMetricsResponseAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults that decode and build never substitute: an absent field stays null, so a
   * caller that wants the default has to apply it itself.
   */
  public static final ErrorType DEFAULT_ERROR_TYPE = ErrorType.NONE;

  public static final String DEFAULT_X_B3_TRACE_ID = "";

  public static final String DEFAULT_ERROR_CODE = "";

  public static final Integer DEFAULT_STATUS_CODE = 0;

  /**
   * Tags 1 to 5 here must match the cases in the adapter's encodedSize, encode and decode.
   */
  @WireField(
      tag = 1,
      adapter = "thanos.NetworkTransactionMetricsResponse$ErrorType#ADAPTER"
  )
  public final ErrorType error_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String x_b3_trace_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_code;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status_code;

  @WireField(
      tag = 5,
      adapter = "thanos.NetworkTransactionMetricsCommonSize#ADAPTER"
  )
  public final NetworkTransactionMetricsCommonSize common_size;

  public NetworkTransactionMetricsResponse(ErrorType error_type, String x_b3_trace_id, String error_code, Integer status_code, NetworkTransactionMetricsCommonSize common_size) {
    this(error_type, x_b3_trace_id, error_code, status_code, common_size, ByteString.EMPTY);
  }

  public NetworkTransactionMetricsResponse(ErrorType error_type, String x_b3_trace_id, String error_code, Integer status_code, NetworkTransactionMetricsCommonSize common_size, ByteString unknownFields) {
    // Fields are stored as given with no check, so a null argument yields a null field.
    super(ADAPTER, unknownFields);
    this.error_type = error_type;
    this.x_b3_trace_id = x_b3_trace_id;
    this.error_code = error_code;
    this.status_code = status_code;
    this.common_size = common_size;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.error_type = error_type;
    builder.x_b3_trace_id = x_b3_trace_id;
    builder.error_code = error_code;
    builder.status_code = status_code;
    builder.common_size = common_size;
    // Carries the unknown bytes over, so a rebuilt copy still encodes fields this schema did not
    // recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkTransactionMetricsResponse)) return false;
    NetworkTransactionMetricsResponse o = (NetworkTransactionMetricsResponse) other;
    // Unknown bytes take part in equality, so identical known fields with different unrecognized
    // fields compare unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(error_type, o.error_type)
        && Internal.equals(x_b3_trace_id, o.x_b3_trace_id)
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(status_code, o.status_code)
        && Internal.equals(common_size, o.common_size);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed. A result that
    // happens to mix to 0 is recomputed on each call, which is still correct because the fields
    // never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (error_type != null ? error_type.hashCode() : 0);
      result = result * 37 + (x_b3_trace_id != null ? x_b3_trace_id.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (status_code != null ? status_code.hashCode() : 0);
      result = result * 37 + (common_size != null ? common_size.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (error_type != null) builder.append(", error_type=").append(error_type);
    if (x_b3_trace_id != null) builder.append(", x_b3_trace_id=").append(x_b3_trace_id);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (status_code != null) builder.append(", status_code=").append(status_code);
    if (common_size != null) builder.append(", common_size=").append(common_size);
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // puts the class name there. For example, only status_code=200 gives
    // NetworkTransactionMetricsResponse{status_code=200}, and with no fields the clamped replace
    // gives NetworkTransactionMetricsResponse{}.
    return builder.replace(0, 2, "NetworkTransactionMetricsResponse{").append('}').toString();
  }

  /**
   * Mutable and chainable: each setter overwrites the earlier value, and null clears the field so
   * it is not encoded.
   */
  public static final class Builder extends Message.Builder<NetworkTransactionMetricsResponse, Builder> {
    public ErrorType error_type;

    public String x_b3_trace_id;

    public String error_code;

    public Integer status_code;

    public NetworkTransactionMetricsCommonSize common_size;

    public Builder() {
    }

    public Builder error_type(ErrorType error_type) {
      this.error_type = error_type;
      return this;
    }

    public Builder x_b3_trace_id(String x_b3_trace_id) {
      this.x_b3_trace_id = x_b3_trace_id;
      return this;
    }

    public Builder error_code(String error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder status_code(Integer status_code) {
      this.status_code = status_code;
      return this;
    }

    public Builder common_size(NetworkTransactionMetricsCommonSize common_size) {
      this.common_size = common_size;
      return this;
    }

    @Override
    public NetworkTransactionMetricsResponse build() {
      return new NetworkTransactionMetricsResponse(error_type, x_b3_trace_id, error_code, status_code, common_size, super.buildUnknownFields());
    }
  }

  /**
   * The numbers in parentheses are what travel on the wire, so renumbering a constant changes how
   * already encoded data reads.
   */
  public enum ErrorType implements WireEnum {
    NONE(0),

    HTTP(1),

    NETWORK(2),

    CANCEL(3);

    public static final ProtoAdapter<ErrorType> ADAPTER = new ErrorTypeAdapter();

    private final int value;

    ErrorType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ErrorType fromValue(int value) {
      // Any number outside 0 to 3 maps to null, which makes the enum adapter throw
      // EnumConstantNotFoundException during decode.
      switch (value) {
        case 0: return NONE;
        case 1: return HTTP;
        case 2: return NETWORK;
        case 3: return CANCEL;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ErrorTypeAdapter extends EnumAdapter<ErrorType> {
      ErrorTypeAdapter() {
        super(ErrorType.class);
      }

      @Override
      protected ErrorType fromValue(int value) {
        return ErrorType.fromValue(value);
      }
    }
  }

  private static final class NetworkTransactionMetricsResponseAdapter extends ProtoAdapter<NetworkTransactionMetricsResponse> {
    NetworkTransactionMetricsResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetricsResponse.class);
    }

    @Override
    public int encodedSize(NetworkTransactionMetricsResponse value) {
      // Must agree byte for byte with encode, since an enclosing message writes this size as its
      // length prefix, and a null field adds nothing. Example: status_code 200 alone costs 3
      // bytes, one key byte for tag 4 and two varint bytes because 200 exceeds 127. A negative
      // status_code is sign-extended to a ten-byte varint, 11 bytes in all.
      return ErrorType.ADAPTER.encodedSizeWithTag(1, value.error_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.x_b3_trace_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.error_code)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.status_code)
          + NetworkTransactionMetricsCommonSize.ADAPTER.encodedSizeWithTag(5, value.common_size)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkTransactionMetricsResponse value) throws IOException {
      ErrorType.ADAPTER.encodeWithTag(writer, 1, value.error_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.x_b3_trace_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.error_code);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.status_code);
      NetworkTransactionMetricsCommonSize.ADAPTER.encodeWithTag(writer, 5, value.common_size);
      // Unknown bytes go after the known tags, so a decoded message may re-encode its fields in a
      // different order than they arrived.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkTransactionMetricsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessage once the loop ends, which closes this message's
      // scope in the reader.
      long token = reader.beginMessage();
      // nextTag yields -1 at the end of this message. A tag seen twice calls its setter again, so
      // the last occurrence wins, including for common_size.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.error_type(ErrorType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An error_type number this enum lacks, say 7, leaves error_type null but keeps the
              // raw varint as unknown tag 1, so encode writes it back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.x_b3_trace_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.error_code(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.status_code(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.common_size(NetworkTransactionMetricsCommonSize.ADAPTER.decode(reader)); break;
          // Other tags are read with the raw adapter for their wire type and kept verbatim as
          // unknown fields.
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
    public NetworkTransactionMetricsResponse redact(NetworkTransactionMetricsResponse value) {
      Builder builder = value.newBuilder();
      // No field here is itself marked redacted; only the nested common_size goes through its
      // adapter's redact.
      if (builder.common_size != null) builder.common_size = NetworkTransactionMetricsCommonSize.ADAPTER.redact(builder.common_size);
      // Unknown bytes are dropped entirely, so a redacted message never encodes unrecognized
      // fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
