/*
 * Carries one connection's handshake record as an immutable Wire message of seven nullable int64
 * fields, six timestamps and a response code, plus raw bytes for fields the schema does not
 * define. The mutable Builder collects values and build() freezes them, while newBuilder() copies
 * every field and the unknown bytes back out for edits. The private adapter encodes tags 1 to 7 in
 * order, followed by the unknown bytes, and decodes by filling a Builder tag by tag. It redacts by
 * discarding the unknown bytes. No ordering among the timestamps is checked anywhere in this
 * class.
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
 * Immutable protobuf message with the handshake timings of one WebSocket connection. Any field may
 * be null, meaning it was absent on the wire.
 */
public final class WebSocketHandshake extends Message<WebSocketHandshake, WebSocketHandshake.Builder> {
  /**
   * Codec used by the inherited serialization methods and by enclosing messages that nest this
   * one.
   */
  public static final ProtoAdapter<WebSocketHandshake> ADAPTER = new WebSocketHandshakeAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults only: decode and build keep an absent field null, so a reader that wants 0
   * for a missing timestamp has to apply it itself.
   */
  public static final Long DEFAULT_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TCP_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TCP_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TLS_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TLS_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_RESPONSE_CODE = 0L;

  /**
   * All seven fields use INT64, so negative values are sign-extended to ten-byte varints rather
   * than zigzag-encoded; tags 1 to 7 must match the adapter's switch cases.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long start_timestamp_usec;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tcp_start_timestamp_usec;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tcp_end_timestamp_usec;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tls_start_timestamp_usec;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tls_end_timestamp_usec;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_timestamp_usec;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long response_code;

  public WebSocketHandshake(Long start_timestamp_usec, Long tcp_start_timestamp_usec, Long tcp_end_timestamp_usec, Long tls_start_timestamp_usec, Long tls_end_timestamp_usec, Long end_timestamp_usec, Long response_code) {
    // Delegates with no unknown fields, so only known tags are encoded.
    this(start_timestamp_usec, tcp_start_timestamp_usec, tcp_end_timestamp_usec, tls_start_timestamp_usec, tls_end_timestamp_usec, end_timestamp_usec, response_code, ByteString.EMPTY);
  }

  public WebSocketHandshake(Long start_timestamp_usec, Long tcp_start_timestamp_usec, Long tcp_end_timestamp_usec, Long tls_start_timestamp_usec, Long tls_end_timestamp_usec, Long end_timestamp_usec, Long response_code, ByteString unknownFields) {
    // Fields are stored as given, including null; no range or order check is made.
    super(ADAPTER, unknownFields);
    this.start_timestamp_usec = start_timestamp_usec;
    this.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
    this.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
    this.tls_start_timestamp_usec = tls_start_timestamp_usec;
    this.tls_end_timestamp_usec = tls_end_timestamp_usec;
    this.end_timestamp_usec = end_timestamp_usec;
    this.response_code = response_code;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.start_timestamp_usec = start_timestamp_usec;
    builder.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
    builder.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
    builder.tls_start_timestamp_usec = tls_start_timestamp_usec;
    builder.tls_end_timestamp_usec = tls_end_timestamp_usec;
    builder.end_timestamp_usec = end_timestamp_usec;
    builder.response_code = response_code;
    // Copies the unknown bytes too, so unrecognized fields survive an edit and rebuild.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WebSocketHandshake)) return false;
    WebSocketHandshake o = (WebSocketHandshake) other;
    // Equality covers unknown bytes as well, so the same seven values with different unrecognized
    // fields compare unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(start_timestamp_usec, o.start_timestamp_usec)
        && Internal.equals(tcp_start_timestamp_usec, o.tcp_start_timestamp_usec)
        && Internal.equals(tcp_end_timestamp_usec, o.tcp_end_timestamp_usec)
        && Internal.equals(tls_start_timestamp_usec, o.tls_start_timestamp_usec)
        && Internal.equals(tls_end_timestamp_usec, o.tls_end_timestamp_usec)
        && Internal.equals(end_timestamp_usec, o.end_timestamp_usec)
        && Internal.equals(response_code, o.response_code);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field, where 0 means not computed; each
    // null field contributes 0 before the next multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (start_timestamp_usec != null ? start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tcp_start_timestamp_usec != null ? tcp_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tcp_end_timestamp_usec != null ? tcp_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tls_start_timestamp_usec != null ? tls_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tls_end_timestamp_usec != null ? tls_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (end_timestamp_usec != null ? end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (response_code != null ? response_code.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start_timestamp_usec != null) builder.append(", start_timestamp_usec=").append(start_timestamp_usec);
    if (tcp_start_timestamp_usec != null) builder.append(", tcp_start_timestamp_usec=").append(tcp_start_timestamp_usec);
    if (tcp_end_timestamp_usec != null) builder.append(", tcp_end_timestamp_usec=").append(tcp_end_timestamp_usec);
    if (tls_start_timestamp_usec != null) builder.append(", tls_start_timestamp_usec=").append(tls_start_timestamp_usec);
    if (tls_end_timestamp_usec != null) builder.append(", tls_end_timestamp_usec=").append(tls_end_timestamp_usec);
    if (end_timestamp_usec != null) builder.append(", end_timestamp_usec=").append(end_timestamp_usec);
    if (response_code != null) builder.append(", response_code=").append(response_code);
    // Fields were appended with a leading ", ", and replacing the first two characters puts the
    // class name in its place. For example, just response_code=101 gives
    // WebSocketHandshake{response_code=101}, and an empty buffer gives WebSocketHandshake{}.
    return builder.replace(0, 2, "WebSocketHandshake{").append('}').toString();
  }

  /**
   * Chainable and mutable: each setter overwrites, and passing null clears the field so it is not
   * encoded.
   */
  public static final class Builder extends Message.Builder<WebSocketHandshake, Builder> {
    public Long start_timestamp_usec;

    public Long tcp_start_timestamp_usec;

    public Long tcp_end_timestamp_usec;

    public Long tls_start_timestamp_usec;

    public Long tls_end_timestamp_usec;

    public Long end_timestamp_usec;

    public Long response_code;

    public Builder() {
    }

    public Builder start_timestamp_usec(Long start_timestamp_usec) {
      this.start_timestamp_usec = start_timestamp_usec;
      return this;
    }

    public Builder tcp_start_timestamp_usec(Long tcp_start_timestamp_usec) {
      this.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
      return this;
    }

    public Builder tcp_end_timestamp_usec(Long tcp_end_timestamp_usec) {
      this.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
      return this;
    }

    public Builder tls_start_timestamp_usec(Long tls_start_timestamp_usec) {
      this.tls_start_timestamp_usec = tls_start_timestamp_usec;
      return this;
    }

    public Builder tls_end_timestamp_usec(Long tls_end_timestamp_usec) {
      this.tls_end_timestamp_usec = tls_end_timestamp_usec;
      return this;
    }

    public Builder end_timestamp_usec(Long end_timestamp_usec) {
      this.end_timestamp_usec = end_timestamp_usec;
      return this;
    }

    public Builder response_code(Long response_code) {
      this.response_code = response_code;
      return this;
    }

    @Override
    public WebSocketHandshake build() {
      // Combines the current fields with unknown bytes added through addUnknownField or
      // addUnknownFields, such as those decode preserved.
      return new WebSocketHandshake(start_timestamp_usec, tcp_start_timestamp_usec, tcp_end_timestamp_usec, tls_start_timestamp_usec, tls_end_timestamp_usec, end_timestamp_usec, response_code, super.buildUnknownFields());
    }
  }

  private static final class WebSocketHandshakeAdapter extends ProtoAdapter<WebSocketHandshake> {
    public WebSocketHandshakeAdapter() {
      // LENGTH_DELIMITED because a nested copy of this message is written as a byte length
      // followed by its contents.
      super(FieldEncoding.LENGTH_DELIMITED, WebSocketHandshake.class);
    }

    @Override
    public int encodedSize(WebSocketHandshake value) {
      // Has to equal the bytes encode writes, since an enclosing message uses it as the length
      // prefix, and null fields add nothing. Example: response_code 300 costs 3 bytes, one key
      // byte for tag 7 plus two varint bytes for its 9 bits. A timestamp of 2^50 needs 8 varint
      // bytes for its 51 bits, 9 with the key, and any negative value costs 11.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.tcp_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.tcp_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.tls_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.tls_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.response_code)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WebSocketHandshake value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.tcp_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.tcp_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.tls_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.tls_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.response_code);
      // Unknown bytes always go last, after tag 7, whatever their position when decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebSocketHandshake decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessage after the loop ends, which closes this message's
      // scope in the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. A repeated tag calls the same
      // setter again, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.tcp_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.tcp_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.tls_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.tls_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.response_code(ProtoAdapter.INT64.decode(reader)); break;
          // Any other tag is decoded with the raw adapter for its wire type and kept as an unknown
          // field, so encode can write it back.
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
    public WebSocketHandshake redact(WebSocketHandshake value) {
      Builder builder = value.newBuilder();
      // Only unknown bytes are removed; the seven known values pass through unchanged because none
      // is marked redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
