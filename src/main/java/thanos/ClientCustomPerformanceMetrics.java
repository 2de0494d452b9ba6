/*
 * Carries one custom performance measurement as an immutable Wire protobuf message: domain and
 * action strings, a microsecond timestamp, a double value, and a string-to-string attribute map
 * under tag 5. Builder collects the fields, and build() produces the message, whose constructor
 * freezes the map with an immutable copy. newBuilder() goes the other way with a mutable copy, so
 * edits to a builder do not reach the original message. CustomPerformanceMetricsAdapter encodes
 * the fields in tag order followed by preserved unknown fields, decodes tags into a Builder, and
 * redacts by dropping only the unknown fields.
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
import java.util.Map;

import okio.ByteString;

/**
 * Represents a single client custom performance metrics entry.
 */
public final class ClientCustomPerformanceMetrics extends Message<ClientCustomPerformanceMetrics, ClientCustomPerformanceMetrics.Builder> {
  public static final ProtoAdapter<ClientCustomPerformanceMetrics> ADAPTER = new CustomPerformanceMetricsAdapter();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_DOMAIN = "";

  public static final String DEFAULT_ACTION = "";

  /**
   * Proto default for timestamp_usec. The constructor stores whatever it is given, so an absent
   * tag 3 leaves the field null rather than zero.
   */
  public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

  public static final Double DEFAULT_VALUE = 0D;

  /**
   * Domain entity.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String domain;

  /**
   * Action entity.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String action;

  /**
   * Metrics timestamp in microseconds.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timestamp_usec;

  /**
   * Metrics value.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
  )
  public final Double value;

  /**
   * Custom attributes which describe this metrics entry.
   */
  @WireField(
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final Map<String, String> attributes;

  public ClientCustomPerformanceMetrics(String domain, String action, Long timestamp_usec,
      Double value, Map<String, String> attributes) {
    this(domain, action, timestamp_usec, value, attributes, ByteString.EMPTY);
  }

  public ClientCustomPerformanceMetrics(String domain, String action, Long timestamp_usec,
      Double value, Map<String, String> attributes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.domain = domain;
    this.action = action;
    this.timestamp_usec = timestamp_usec;
    this.value = value;
    // After this copy, attributes is held as an immutable map, and equals, hashCode and toString
    // all use it without null checks.
    this.attributes = Internal.immutableCopyOf("attributes", attributes);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.domain = domain;
    builder.action = action;
    builder.timestamp_usec = timestamp_usec;
    builder.value = value;
    // A mutable copy, so putAll during decode or later edits through the builder change only the
    // builder's map, not this message's.
    builder.attributes = Internal.copyOf("attributes", attributes);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientCustomPerformanceMetrics)) return false;
    ClientCustomPerformanceMetrics o = (ClientCustomPerformanceMetrics) other;
    // Unlike the boxed scalars, attributes is compared directly. Map equality ignores entry order,
    // so two messages whose maps hold the same pairs are equal whatever order the pairs were
    // inserted in.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(domain, o.domain)
        && Internal.equals(action, o.action)
        && Internal.equals(timestamp_usec, o.timestamp_usec)
        && Internal.equals(value, o.value)
        && attributes.equals(o.attributes);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, with zero meaning not yet computed. A map's hash is the sum
    // of its entry hashes, so this result is also independent of insertion order.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (domain != null ? domain.hashCode() : 0);
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      result = result * 37 + attributes.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (domain != null) builder.append(", domain=").append(domain);
    if (action != null) builder.append(", action=").append(action);
    if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
    if (value != null) builder.append(", value=").append(value);
    // The map is printed only when it is not empty. With nothing set at all, the result is
    // "ClientCustomPerformanceMetrics{}".
    if (!attributes.isEmpty()) builder.append(", attributes=").append(attributes);
    return builder.replace(0, 2, "ClientCustomPerformanceMetrics{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClientCustomPerformanceMetrics, Builder> {
    public String domain;

    public String action;

    public Long timestamp_usec;

    public Double value;

    public Map<String, String> attributes;

    public Builder() {
      // The map starts empty and mutable, so decode can putAll into it directly without going
      // through attributes(...).
      attributes = Internal.newMutableMap();
    }

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder action(String action) {
      this.action = action;
      return this;
    }

    public Builder timestamp_usec(Long timestamp_usec) {
      this.timestamp_usec = timestamp_usec;
      return this;
    }

    public Builder value(Double value) {
      this.value = value;
      return this;
    }

    public Builder attributes(Map<String, String> attributes) {
      // Null keys or values are rejected here. The given map is then held by reference until
      // build() copies it.
      Internal.checkElementsNotNull(attributes);
      this.attributes = attributes;
      return this;
    }

    @Override
    public ClientCustomPerformanceMetrics build() {
      return new ClientCustomPerformanceMetrics(domain, action, timestamp_usec, value, attributes, super.buildUnknownFields());
    }
  }

  private static final class CustomPerformanceMetricsAdapter extends ProtoAdapter<ClientCustomPerformanceMetrics> {
    /**
     * Protobuf encodes a map as repeated entry messages, each with the key at field 1 and the
     * value at field 2; this adapter reads and writes those entries under whatever tag it is
     * given.
     */
    private final ProtoAdapter<Map<String, String>> attributes = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    CustomPerformanceMetricsAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientCustomPerformanceMetrics.class);
    }

    @Override
    public int encodedSize(ClientCustomPerformanceMetrics value) {
      // Sizes must agree with encode. A timestamp_usec of 1,000,000 needs 20 bits, which takes
      // three varint bytes plus one tag byte, 4 in all. A value under tag 4 is always one tag byte
      // plus 8 fixed bytes, 9 in all. Null scalar fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.domain)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.action)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp_usec)
          + ProtoAdapter.DOUBLE.encodedSizeWithTag(4, value.value)
          + attributes.encodedSizeWithTag(5, value.attributes)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientCustomPerformanceMetrics value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.domain);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.action);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp_usec);
      ProtoAdapter.DOUBLE.encodeWithTag(writer, 4, value.value);
      attributes.encodeWithTag(writer, 5, value.attributes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientCustomPerformanceMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.domain(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.action(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.value(ProtoAdapter.DOUBLE.decode(reader)); break;
          // Each map entry arrives as its own tag-5 record, so entries are merged into the
          // builder's map rather than replacing it. A key seen twice keeps the later value.
          case 5: builder.attributes.putAll(attributes.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are kept together with their wire encoding so that encode can write
            // them back after the known fields.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Pairs with beginMessage. The loop above ends when nextTag reports the end of this
      // message's span.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ClientCustomPerformanceMetrics redact(ClientCustomPerformanceMetrics value) {
      // No field here is redacted; only unknown fields are dropped. newBuilder's map copy leaves
      // the input message untouched.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
