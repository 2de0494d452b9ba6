/*
 * Defines the immutable protobuf message for one HTTP hop's timing record and the adapter that
 * turns it into bytes and back. A message is built through the mutable Builder: set fields with
 * the chained setters, then call build(). The adapter's encodedSize and encode walk the fields in
 * tag order and append preserved unknown bytes at the end. The adapter's decode fills a fresh
 * Builder tag by tag and then builds. Nested request and response messages are encoded through
 * their own adapters, so those types must stay wire-compatible with tags 14 and 15 here.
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
 * Immutable Wire message with the timings of one HTTP hop, in microseconds. Any field
 * may be null, meaning it was absent on the wire.
 */
public final class NetworkTransactionMetrics extends Message<NetworkTransactionMetrics, NetworkTransactionMetrics.Builder> {
  /**
   * Single shared codec for this type, passed to the Message superclass by every instance. Callers
   * encode and decode through it, for example ADAPTER.encode(msg) or ADAPTER.decode(bytes). It is
   * created during static initialisation, before any constructor can run.
   */
  public static final ProtoAdapter<NetworkTransactionMetrics> ADAPTER = new NetworkTransactionMetricsAdapter();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FETCH_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DNS_START_LOOKUP_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_DNS_END_LOOKUP_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TCP_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TLS_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TLS_END_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_TCP_END_TIMESTAMP_USEC = 0L;

  public static final Boolean DEFAULT_IS_PROXY_CONNECTION = false;

  public static final Long DEFAULT_REQUEST_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_REQUEST_END_TIMESTAMP_USEC = 0L;

  public static final String DEFAULT_NETWORK_PROTOCOL_NAME = "";

  public static final Long DEFAULT_RESPONSE_START_TIMESTAMP_USEC = 0L;

  public static final Long DEFAULT_RESPONSE_END_TIMESTAMP_USEC = 0L;

  public static final Boolean DEFAULT_IS_REUSED_CONNECTION = false;

  /**
   * The tag numbers, not the Java names, identify fields on the wire. Renaming a field keeps old
   * bytes readable; changing a tag or an adapter type breaks decoding of bytes already written.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long fetch_start_timestamp_usec;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dns_start_lookup_timestamp_usec;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long dns_end_lookup_timestamp_usec;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tcp_start_timestamp_usec;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tls_start_timestamp_usec;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tls_end_timestamp_usec;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long tcp_end_timestamp_usec;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_proxy_connection;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_start_timestamp_usec;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_end_timestamp_usec;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_protocol_name;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long response_start_timestamp_usec;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long response_end_timestamp_usec;

  /**
   * Nested message field, written as a length-delimited sub-message by
   * NetworkTransactionMetricsRequest.ADAPTER. A null value writes nothing, so an absent request
   * costs zero bytes.
   */
  @WireField(
      tag = 14,
      adapter = "thanos.NetworkTransactionMetricsRequest#ADAPTER"
  )
  public final NetworkTransactionMetricsRequest request;

  @WireField(
      tag = 15,
      adapter = "thanos.NetworkTransactionMetricsResponse#ADAPTER"
  )
  public final NetworkTransactionMetricsResponse response;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_reused_connection;

  /**
   * Copies every builder field by reference and does no validation, so each field keeps whatever
   * the builder held, including null. The unknown-field bytes are handed to Message and re-emitted
   * unchanged by encode.
   */
  public NetworkTransactionMetrics(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.fetch_start_timestamp_usec = builder.fetch_start_timestamp_usec;
    this.dns_start_lookup_timestamp_usec = builder.dns_start_lookup_timestamp_usec;
    this.dns_end_lookup_timestamp_usec = builder.dns_end_lookup_timestamp_usec;
    this.tcp_start_timestamp_usec = builder.tcp_start_timestamp_usec;
    this.tls_start_timestamp_usec = builder.tls_start_timestamp_usec;
    this.tls_end_timestamp_usec = builder.tls_end_timestamp_usec;
    this.tcp_end_timestamp_usec = builder.tcp_end_timestamp_usec;
    this.is_proxy_connection = builder.is_proxy_connection;
    this.request_start_timestamp_usec = builder.request_start_timestamp_usec;
    this.request_end_timestamp_usec = builder.request_end_timestamp_usec;
    this.network_protocol_name = builder.network_protocol_name;
    this.response_start_timestamp_usec = builder.response_start_timestamp_usec;
    this.response_end_timestamp_usec = builder.response_end_timestamp_usec;
    this.request = builder.request;
    this.response = builder.response;
    this.is_reused_connection = builder.is_reused_connection;
  }

  /**
   * Produces a Builder seeded with this message's values and unknown bytes, so a caller can change
   * one field and rebuild. The nested request and response are shared by reference, which works
   * because those messages have only final fields.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
    builder.dns_start_lookup_timestamp_usec = dns_start_lookup_timestamp_usec;
    builder.dns_end_lookup_timestamp_usec = dns_end_lookup_timestamp_usec;
    builder.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
    builder.tls_start_timestamp_usec = tls_start_timestamp_usec;
    builder.tls_end_timestamp_usec = tls_end_timestamp_usec;
    builder.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
    builder.is_proxy_connection = is_proxy_connection;
    builder.request_start_timestamp_usec = request_start_timestamp_usec;
    builder.request_end_timestamp_usec = request_end_timestamp_usec;
    builder.network_protocol_name = network_protocol_name;
    builder.response_start_timestamp_usec = response_start_timestamp_usec;
    builder.response_end_timestamp_usec = response_end_timestamp_usec;
    builder.request = request;
    builder.response = response;
    builder.is_reused_connection = is_reused_connection;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkTransactionMetrics)) return false;
    NetworkTransactionMetrics o = (NetworkTransactionMetrics) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different preserved extra bytes compare unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(fetch_start_timestamp_usec, o.fetch_start_timestamp_usec)
        && Internal.equals(dns_start_lookup_timestamp_usec, o.dns_start_lookup_timestamp_usec)
        && Internal.equals(dns_end_lookup_timestamp_usec, o.dns_end_lookup_timestamp_usec)
        && Internal.equals(tcp_start_timestamp_usec, o.tcp_start_timestamp_usec)
        && Internal.equals(tls_start_timestamp_usec, o.tls_start_timestamp_usec)
        && Internal.equals(tls_end_timestamp_usec, o.tls_end_timestamp_usec)
        && Internal.equals(tcp_end_timestamp_usec, o.tcp_end_timestamp_usec)
        && Internal.equals(is_proxy_connection, o.is_proxy_connection)
        && Internal.equals(request_start_timestamp_usec, o.request_start_timestamp_usec)
        && Internal.equals(request_end_timestamp_usec, o.request_end_timestamp_usec)
        && Internal.equals(network_protocol_name, o.network_protocol_name)
        && Internal.equals(response_start_timestamp_usec, o.response_start_timestamp_usec)
        && Internal.equals(response_end_timestamp_usec, o.response_end_timestamp_usec)
        && Internal.equals(request, o.request)
        && Internal.equals(response, o.response)
        && Internal.equals(is_reused_connection, o.is_reused_connection);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result, and 0 means "not yet computed".
    // A message whose hash really comes out as 0 is recomputed on every call, which gives the same
    // value. Starting from the unknown-field hash, each field multiplies the running total by 37
    // and adds its own hash, or 0 when it is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (fetch_start_timestamp_usec != null ? fetch_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dns_start_lookup_timestamp_usec != null ? dns_start_lookup_timestamp_usec.hashCode() : 0);
      result = result * 37 + (dns_end_lookup_timestamp_usec != null ? dns_end_lookup_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tcp_start_timestamp_usec != null ? tcp_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tls_start_timestamp_usec != null ? tls_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tls_end_timestamp_usec != null ? tls_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tcp_end_timestamp_usec != null ? tcp_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (is_proxy_connection != null ? is_proxy_connection.hashCode() : 0);
      result = result * 37 + (request_start_timestamp_usec != null ? request_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (request_end_timestamp_usec != null ? request_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (network_protocol_name != null ? network_protocol_name.hashCode() : 0);
      result = result * 37 + (response_start_timestamp_usec != null ? response_start_timestamp_usec.hashCode() : 0);
      result = result * 37 + (response_end_timestamp_usec != null ? response_end_timestamp_usec.hashCode() : 0);
      result = result * 37 + (request != null ? request.hashCode() : 0);
      result = result * 37 + (response != null ? response.hashCode() : 0);
      result = result * 37 + (is_reused_connection != null ? is_reused_connection.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null fields are appended, each prefixed with ", ".
    StringBuilder builder = new StringBuilder();
    if (fetch_start_timestamp_usec != null) builder.append(", fetch_start_timestamp_usec=").append(fetch_start_timestamp_usec);
    if (dns_start_lookup_timestamp_usec != null) builder.append(", dns_start_lookup_timestamp_usec=").append(dns_start_lookup_timestamp_usec);
    if (dns_end_lookup_timestamp_usec != null) builder.append(", dns_end_lookup_timestamp_usec=").append(dns_end_lookup_timestamp_usec);
    if (tcp_start_timestamp_usec != null) builder.append(", tcp_start_timestamp_usec=").append(tcp_start_timestamp_usec);
    if (tls_start_timestamp_usec != null) builder.append(", tls_start_timestamp_usec=").append(tls_start_timestamp_usec);
    if (tls_end_timestamp_usec != null) builder.append(", tls_end_timestamp_usec=").append(tls_end_timestamp_usec);
    if (tcp_end_timestamp_usec != null) builder.append(", tcp_end_timestamp_usec=").append(tcp_end_timestamp_usec);
    if (is_proxy_connection != null) builder.append(", is_proxy_connection=").append(is_proxy_connection);
    if (request_start_timestamp_usec != null) builder.append(", request_start_timestamp_usec=").append(request_start_timestamp_usec);
    if (request_end_timestamp_usec != null) builder.append(", request_end_timestamp_usec=").append(request_end_timestamp_usec);
    if (network_protocol_name != null) builder.append(", network_protocol_name=").append(network_protocol_name);
    if (response_start_timestamp_usec != null) builder.append(", response_start_timestamp_usec=").append(response_start_timestamp_usec);
    if (response_end_timestamp_usec != null) builder.append(", response_end_timestamp_usec=").append(response_end_timestamp_usec);
    if (request != null) builder.append(", request=").append(request);
    if (response != null) builder.append(", response=").append(response);
    if (is_reused_connection != null) builder.append(", is_reused_connection=").append(is_reused_connection);
    // replace(0, 2, …) swaps the first ", " for the type name and brace. With every field null the
    // builder is empty; StringBuilder clamps the end index to length 0, so the result is
    // "NetworkTransactionMetrics{}" rather than an exception.
    return builder.replace(0, 2, "NetworkTransactionMetrics{").append('}').toString();
  }

  /**
   * Mutable staging object whose public fields mirror the message's. It can be filled field by
   * field, by setters or by newBuilder(). build() may be called more than once; each call makes a
   * new immutable message from the current values.
   */
  public static final class Builder extends Message.Builder<NetworkTransactionMetrics, Builder> {
    public Long fetch_start_timestamp_usec;

    public Long dns_start_lookup_timestamp_usec;

    public Long dns_end_lookup_timestamp_usec;

    public Long tcp_start_timestamp_usec;

    public Long tls_start_timestamp_usec;

    public Long tls_end_timestamp_usec;

    public Long tcp_end_timestamp_usec;

    public Boolean is_proxy_connection;

    public Long request_start_timestamp_usec;

    public Long request_end_timestamp_usec;

    public String network_protocol_name;

    public Long response_start_timestamp_usec;

    public Long response_end_timestamp_usec;

    public NetworkTransactionMetricsRequest request;

    public NetworkTransactionMetricsResponse response;

    public Boolean is_reused_connection;

    public Builder() {
    }

    /**
     * Each setter stores its argument, null included, and returns this so that calls can be
     * chained. A later call overwrites an earlier one.
     */
    public Builder fetch_start_timestamp_usec(Long fetch_start_timestamp_usec) {
      this.fetch_start_timestamp_usec = fetch_start_timestamp_usec;
      return this;
    }

    public Builder dns_start_lookup_timestamp_usec(Long dns_start_lookup_timestamp_usec) {
      this.dns_start_lookup_timestamp_usec = dns_start_lookup_timestamp_usec;
      return this;
    }

    public Builder dns_end_lookup_timestamp_usec(Long dns_end_lookup_timestamp_usec) {
      this.dns_end_lookup_timestamp_usec = dns_end_lookup_timestamp_usec;
      return this;
    }

    public Builder tcp_start_timestamp_usec(Long tcp_start_timestamp_usec) {
      this.tcp_start_timestamp_usec = tcp_start_timestamp_usec;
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

    public Builder tcp_end_timestamp_usec(Long tcp_end_timestamp_usec) {
      this.tcp_end_timestamp_usec = tcp_end_timestamp_usec;
      return this;
    }

    public Builder is_proxy_connection(Boolean is_proxy_connection) {
      this.is_proxy_connection = is_proxy_connection;
      return this;
    }

    public Builder request_start_timestamp_usec(Long request_start_timestamp_usec) {
      this.request_start_timestamp_usec = request_start_timestamp_usec;
      return this;
    }

    public Builder request_end_timestamp_usec(Long request_end_timestamp_usec) {
      this.request_end_timestamp_usec = request_end_timestamp_usec;
      return this;
    }

    public Builder network_protocol_name(String network_protocol_name) {
      this.network_protocol_name = network_protocol_name;
      return this;
    }

    public Builder response_start_timestamp_usec(Long response_start_timestamp_usec) {
      this.response_start_timestamp_usec = response_start_timestamp_usec;
      return this;
    }

    public Builder response_end_timestamp_usec(Long response_end_timestamp_usec) {
      this.response_end_timestamp_usec = response_end_timestamp_usec;
      return this;
    }

    public Builder request(NetworkTransactionMetricsRequest request) {
      this.request = request;
      return this;
    }

    public Builder response(NetworkTransactionMetricsResponse response) {
      this.response = response;
      return this;
    }

    public Builder is_reused_connection(Boolean is_reused_connection) {
      this.is_reused_connection = is_reused_connection;
      return this;
    }

    @Override
    public NetworkTransactionMetrics build() {
      // buildUnknownFields() gathers the extra fields added through addUnknownField or
      // addUnknownFields during decode or newBuilder. When none were added, the message is given
      // an empty unknown-field buffer.
      return new NetworkTransactionMetrics(this, super.buildUnknownFields());
    }
  }

  /**
   * Codec for this message, reached only through ADAPTER. encodedSize and encode must agree byte
   * for byte, because an enclosing writer uses encodedSize to write the length prefix in front of
   * the encoded bytes.
   */
  private static final class NetworkTransactionMetricsAdapter extends ProtoAdapter<NetworkTransactionMetrics> {
    NetworkTransactionMetricsAdapter() {
      // LENGTH_DELIMITED tells an enclosing message to write this one as a key, a length varint
      // and then the body.
      super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetrics.class);
    }

    @Override
    public int encodedSize(NetworkTransactionMetrics value) {
      // Sums the tagged size of each field; a null field contributes 0. Tags 1 to 15 need a
      // one-byte key, so fetch_start_timestamp_usec = 5 costs 2 bytes, a key and a one-byte
      // varint. A negative INT64 such as -1 always takes a 10-byte varint, so it costs 11 bytes.
      // Tag 16 needs a two-byte key, because 16 << 3 = 128 does not fit in 7 bits, so
      // is_reused_connection = true costs 3 bytes. network_protocol_name "abc" costs 5 bytes: a
      // key, a length of 3 and the 3 UTF-8 bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.fetch_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.dns_start_lookup_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.dns_end_lookup_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.tcp_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.tls_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.tls_end_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.tcp_end_timestamp_usec)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.is_proxy_connection)
          + ProtoAdapter.INT64.encodedSizeWithTag(9, value.request_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(10, value.request_end_timestamp_usec)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.network_protocol_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(12, value.response_start_timestamp_usec)
          + ProtoAdapter.INT64.encodedSizeWithTag(13, value.response_end_timestamp_usec)
          + NetworkTransactionMetricsRequest.ADAPTER.encodedSizeWithTag(14, value.request)
          + NetworkTransactionMetricsResponse.ADAPTER.encodedSizeWithTag(15, value.response)
          + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.is_reused_connection)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkTransactionMetrics value) throws IOException {
      // Fields are written in ascending tag order. Null fields are skipped by encodeWithTag, so
      // absent values do not appear on the wire.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.fetch_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.dns_start_lookup_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.dns_end_lookup_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.tcp_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.tls_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.tls_end_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.tcp_end_timestamp_usec);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.is_proxy_connection);
      ProtoAdapter.INT64.encodeWithTag(writer, 9, value.request_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 10, value.request_end_timestamp_usec);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.network_protocol_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 12, value.response_start_timestamp_usec);
      ProtoAdapter.INT64.encodeWithTag(writer, 13, value.response_end_timestamp_usec);
      // Nested messages are written as key, length from their own encodedSize, and then their
      // body.
      NetworkTransactionMetricsRequest.ADAPTER.encodeWithTag(writer, 14, value.request);
      NetworkTransactionMetricsResponse.ADAPTER.encodeWithTag(writer, 15, value.response);
      ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.is_reused_connection);
      // Preserved unknown fields go after all known ones, so decoding and re-encoding may move
      // them relative to where they were in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkTransactionMetrics decode(ProtoReader reader) throws IOException {
      // Decoding goes through a Builder so that fields can arrive in any order and any number of
      // times.
      Builder builder = new Builder();
      // beginMessage returns a token that marks this message's bounds; endMessage must be given
      // the same token to return the reader to the enclosing scope.
      long token = reader.beginMessage();
      // nextTag returns -1 when the message's bytes are used up. Each case calls a setter, so when
      // a tag repeats, the last value read is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.fetch_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.dns_start_lookup_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.dns_end_lookup_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.tcp_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.tls_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.tls_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.tcp_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 8: builder.is_proxy_connection(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.request_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.request_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 11: builder.network_protocol_name(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.response_start_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 13: builder.response_end_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 14: builder.request(NetworkTransactionMetricsRequest.ADAPTER.decode(reader)); break;
          case 15: builder.response(NetworkTransactionMetricsResponse.ADAPTER.decode(reader)); break;
          case 16: builder.is_reused_connection(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags other than 1 to 16 are read raw with the encoding taken from the wire key and
          // stored as unknown fields. They survive a decode and re-encode instead of being
          // dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage before building.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Returns a copy without the extra wire data the schema does not describe. The nested request
     * and response are redacted recursively, and every known scalar field is kept as it is.
     */
    @Override
    public NetworkTransactionMetrics redact(NetworkTransactionMetrics value) {
      Builder builder = value.newBuilder();
      // The null checks are needed because a missing nested message has nothing to redact.
      if (builder.request != null) builder.request = NetworkTransactionMetricsRequest.ADAPTER.redact(builder.request);
      if (builder.response != null) builder.response = NetworkTransactionMetricsResponse.ADAPTER.redact(builder.response);
      // Unknown fields are removed, since their meaning is not known to this schema.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
