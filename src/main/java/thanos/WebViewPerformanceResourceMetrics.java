/*
 * Holds one resource-loading entry of a page, as carried in the resources list of
 * WebViewPagePerformance under tag 17, and converts it to and from protobuf bytes.
 * ResourceFromType labels the entry with one of four wire numbers, and the other fields are
 * strings and int32 values. Values flow from a Builder, filled by a caller or by the adapter's
 * decode loop, into the constructor and its final fields, and newBuilder() copies them back for
 * edits. encodedSize, encode and decode each list the same 22 tags and have to be changed
 * together.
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
 * Immutable Wire message for one resource timing entry of a WebView page. Any field may
 * be null, meaning it was absent on the wire. The field names domain_loolup_start and
 * conenct_end are kept as spelled because callers use them.
 */
public final class WebViewPerformanceResourceMetrics extends Message<WebViewPerformanceResourceMetrics, WebViewPerformanceResourceMetrics.Builder> {
  public static final ProtoAdapter<WebViewPerformanceResourceMetrics> ADAPTER = new WebViewPerformanceResourceMetricsAdapter();

  /**
   * Fixed stream id for the serializable message, independent of the class's current shape.
   */
  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is read in this class, and a field absent from the input stays null. A
   * caller wanting the default writes, for example, from_type == null ? DEFAULT_FROM_TYPE :
   * from_type, remembering that from_type is also null when decode met an unrecognised number.
   */
  public static final ResourceFromType DEFAULT_FROM_TYPE = ResourceFromType.UNKNOWN;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_ENTRY_TYPE = "";

  public static final Integer DEFAULT_START_TIME = 0;

  public static final Integer DEFAULT_DURATION = 0;

  public static final String DEFAULT_INITIATOR_TYPE = "";

  public static final String DEFAULT_NEXT_HOP_PROTOCOL = "";

  public static final Integer DEFAULT_WORKER_START = 0;

  public static final Integer DEFAULT_REDIRECT_START = 0;

  public static final Integer DEFAULT_REDIRECT_END = 0;

  public static final Integer DEFAULT_FETCH_START = 0;

  public static final Integer DEFAULT_DOMAIN_LOOLUP_START = 0;

  public static final Integer DEFAULT_DOMAIN_LOOKUP_END = 0;

  public static final Integer DEFAULT_CONNECT_START = 0;

  public static final Integer DEFAULT_CONENCT_END = 0;

  public static final Integer DEFAULT_SECURE_CONNECTION_START = 0;

  public static final Integer DEFAULT_REQUEST_START = 0;

  public static final Integer DEFAULT_RESPONSE_START = 0;

  public static final Integer DEFAULT_RESPONSE_END = 0;

  public static final Integer DEFAULT_TRANSFER_SIZE = 0;

  public static final Integer DEFAULT_ENCODED_BODY_SIZE = 0;

  public static final Integer DEFAULT_DECODED_BODY_SIZE = 0;

  /**
   * Only wire numbers 0 to 3 arrive here. Any other number for tag 1 is kept in unknownFields
   * while this field stays null.
   */
  @WireField(
      tag = 1,
      adapter = "thanos.WebViewPerformanceResourceMetrics$ResourceFromType#ADAPTER"
  )
  public final ResourceFromType from_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String entry_type;

  /**
   * The int fields from here on hold plain int values. The class applies no range, unit or
   * ordering check, so response_end smaller than request_start, or a negative size, is stored and
   * encoded as given.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_time;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String initiator_type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String next_hop_protocol;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer worker_start;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer redirect_start;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer redirect_end;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer fetch_start;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer domain_loolup_start;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer domain_lookup_end;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer connect_start;

  /**
   * Tag 15 is the last tag whose key fits in one byte; from tag 16 onward each key takes two
   * bytes.
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer conenct_end;

  /**
   * Key for tag 16 is 16 << 3 = 128, which needs two varint bytes, so a value of 0 here costs 3
   * bytes where the same value under tag 15 costs 2.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer secure_connection_start;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer request_start;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer response_start;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer response_end;

  /**
   * A negative value in any of these INT32 size fields is sign-extended on the wire and takes ten
   * bytes plus the key.
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer transfer_size;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer encoded_body_size;

  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer decoded_body_size;

  /**
   * Copies each builder field as it stands; there are no lists here, so nothing goes through a
   * copying step. Builder.build() supplies the buffered unknown bytes.
   */
  public WebViewPerformanceResourceMetrics(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_type = builder.from_type;
    this.name = builder.name;
    this.entry_type = builder.entry_type;
    this.start_time = builder.start_time;
    this.duration = builder.duration;
    this.initiator_type = builder.initiator_type;
    this.next_hop_protocol = builder.next_hop_protocol;
    this.worker_start = builder.worker_start;
    this.redirect_start = builder.redirect_start;
    this.redirect_end = builder.redirect_end;
    this.fetch_start = builder.fetch_start;
    this.domain_loolup_start = builder.domain_loolup_start;
    this.domain_lookup_end = builder.domain_lookup_end;
    this.connect_start = builder.connect_start;
    this.conenct_end = builder.conenct_end;
    this.secure_connection_start = builder.secure_connection_start;
    this.request_start = builder.request_start;
    this.response_start = builder.response_start;
    this.response_end = builder.response_end;
    this.transfer_size = builder.transfer_size;
    this.encoded_body_size = builder.encoded_body_size;
    this.decoded_body_size = builder.decoded_body_size;
  }

  /**
   * Reverses the constructor, including the unknown bytes, so an edit made through the returned
   * builder keeps tags this class does not know.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_type = from_type;
    builder.name = name;
    builder.entry_type = entry_type;
    builder.start_time = start_time;
    builder.duration = duration;
    builder.initiator_type = initiator_type;
    builder.next_hop_protocol = next_hop_protocol;
    builder.worker_start = worker_start;
    builder.redirect_start = redirect_start;
    builder.redirect_end = redirect_end;
    builder.fetch_start = fetch_start;
    builder.domain_loolup_start = domain_loolup_start;
    builder.domain_lookup_end = domain_lookup_end;
    builder.connect_start = connect_start;
    builder.conenct_end = conenct_end;
    builder.secure_connection_start = secure_connection_start;
    builder.request_start = request_start;
    builder.response_start = response_start;
    builder.response_end = response_end;
    builder.transfer_size = transfer_size;
    builder.encoded_body_size = encoded_body_size;
    builder.decoded_body_size = decoded_body_size;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WebViewPerformanceResourceMetrics)) return false;
    WebViewPerformanceResourceMetrics o = (WebViewPerformanceResourceMetrics) other;
    // Unknown field bytes are compared first, so equal known values with different unknown bytes
    // still give false. Internal.equals handles each nullable field.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_type, o.from_type)
        && Internal.equals(name, o.name)
        && Internal.equals(entry_type, o.entry_type)
        && Internal.equals(start_time, o.start_time)
        && Internal.equals(duration, o.duration)
        && Internal.equals(initiator_type, o.initiator_type)
        && Internal.equals(next_hop_protocol, o.next_hop_protocol)
        && Internal.equals(worker_start, o.worker_start)
        && Internal.equals(redirect_start, o.redirect_start)
        && Internal.equals(redirect_end, o.redirect_end)
        && Internal.equals(fetch_start, o.fetch_start)
        && Internal.equals(domain_loolup_start, o.domain_loolup_start)
        && Internal.equals(domain_lookup_end, o.domain_lookup_end)
        && Internal.equals(connect_start, o.connect_start)
        && Internal.equals(conenct_end, o.conenct_end)
        && Internal.equals(secure_connection_start, o.secure_connection_start)
        && Internal.equals(request_start, o.request_start)
        && Internal.equals(response_start, o.response_start)
        && Internal.equals(response_end, o.response_end)
        && Internal.equals(transfer_size, o.transfer_size)
        && Internal.equals(encoded_body_size, o.encoded_body_size)
        && Internal.equals(decoded_body_size, o.decoded_body_size);
  }

  @Override
  public int hashCode() {
    // Cached in the field inherited from Message, with 0 meaning not computed yet, so a true hash
    // of 0 is recomputed each call. Each of the 22 fields is folded in as result * 37 plus its
    // hash, with null as 0: a running value of 2 followed by a null field gives 74.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_type != null ? from_type.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (entry_type != null ? entry_type.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (initiator_type != null ? initiator_type.hashCode() : 0);
      result = result * 37 + (next_hop_protocol != null ? next_hop_protocol.hashCode() : 0);
      result = result * 37 + (worker_start != null ? worker_start.hashCode() : 0);
      result = result * 37 + (redirect_start != null ? redirect_start.hashCode() : 0);
      result = result * 37 + (redirect_end != null ? redirect_end.hashCode() : 0);
      result = result * 37 + (fetch_start != null ? fetch_start.hashCode() : 0);
      result = result * 37 + (domain_loolup_start != null ? domain_loolup_start.hashCode() : 0);
      result = result * 37 + (domain_lookup_end != null ? domain_lookup_end.hashCode() : 0);
      result = result * 37 + (connect_start != null ? connect_start.hashCode() : 0);
      result = result * 37 + (conenct_end != null ? conenct_end.hashCode() : 0);
      result = result * 37 + (secure_connection_start != null ? secure_connection_start.hashCode() : 0);
      result = result * 37 + (request_start != null ? request_start.hashCode() : 0);
      result = result * 37 + (response_start != null ? response_start.hashCode() : 0);
      result = result * 37 + (response_end != null ? response_end.hashCode() : 0);
      result = result * 37 + (transfer_size != null ? transfer_size.hashCode() : 0);
      result = result * 37 + (encoded_body_size != null ? encoded_body_size.hashCode() : 0);
      result = result * 37 + (decoded_body_size != null ? decoded_body_size.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Present fields are appended behind ", ", and the first separator then becomes the class
    // prefix. With only from_type NETWORK and duration 12 set, the result is
    // "WebViewPerformanceResourceMetrics{from_type=NETWORK, duration=12}", using the enum
    // constant's name.
    StringBuilder builder = new StringBuilder();
    if (from_type != null) builder.append(", from_type=").append(from_type);
    if (name != null) builder.append(", name=").append(name);
    if (entry_type != null) builder.append(", entry_type=").append(entry_type);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (duration != null) builder.append(", duration=").append(duration);
    if (initiator_type != null) builder.append(", initiator_type=").append(initiator_type);
    if (next_hop_protocol != null) builder.append(", next_hop_protocol=").append(next_hop_protocol);
    if (worker_start != null) builder.append(", worker_start=").append(worker_start);
    if (redirect_start != null) builder.append(", redirect_start=").append(redirect_start);
    if (redirect_end != null) builder.append(", redirect_end=").append(redirect_end);
    if (fetch_start != null) builder.append(", fetch_start=").append(fetch_start);
    if (domain_loolup_start != null) builder.append(", domain_loolup_start=").append(domain_loolup_start);
    if (domain_lookup_end != null) builder.append(", domain_lookup_end=").append(domain_lookup_end);
    if (connect_start != null) builder.append(", connect_start=").append(connect_start);
    if (conenct_end != null) builder.append(", conenct_end=").append(conenct_end);
    if (secure_connection_start != null) builder.append(", secure_connection_start=").append(secure_connection_start);
    if (request_start != null) builder.append(", request_start=").append(request_start);
    if (response_start != null) builder.append(", response_start=").append(response_start);
    if (response_end != null) builder.append(", response_end=").append(response_end);
    if (transfer_size != null) builder.append(", transfer_size=").append(transfer_size);
    if (encoded_body_size != null) builder.append(", encoded_body_size=").append(encoded_body_size);
    if (decoded_body_size != null) builder.append(", decoded_body_size=").append(decoded_body_size);
    return builder.replace(0, 2, "WebViewPerformanceResourceMetrics{").append('}').toString();
  }

  /**
   * Mutable collector; every field starts null, and the setters only assign, so direct field
   * writes have the same effect. There are no list fields, so no element checks happen.
   */
  public static final class Builder extends Message.Builder<WebViewPerformanceResourceMetrics, Builder> {
    public ResourceFromType from_type;

    public String name;

    public String entry_type;

    public Integer start_time;

    public Integer duration;

    public String initiator_type;

    public String next_hop_protocol;

    public Integer worker_start;

    public Integer redirect_start;

    public Integer redirect_end;

    public Integer fetch_start;

    public Integer domain_loolup_start;

    public Integer domain_lookup_end;

    public Integer connect_start;

    public Integer conenct_end;

    public Integer secure_connection_start;

    public Integer request_start;

    public Integer response_start;

    public Integer response_end;

    public Integer transfer_size;

    public Integer encoded_body_size;

    public Integer decoded_body_size;

    public Builder() {
    }

    public Builder from_type(ResourceFromType from_type) {
      this.from_type = from_type;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder entry_type(String entry_type) {
      this.entry_type = entry_type;
      return this;
    }

    public Builder start_time(Integer start_time) {
      this.start_time = start_time;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public Builder initiator_type(String initiator_type) {
      this.initiator_type = initiator_type;
      return this;
    }

    public Builder next_hop_protocol(String next_hop_protocol) {
      this.next_hop_protocol = next_hop_protocol;
      return this;
    }

    public Builder worker_start(Integer worker_start) {
      this.worker_start = worker_start;
      return this;
    }

    public Builder redirect_start(Integer redirect_start) {
      this.redirect_start = redirect_start;
      return this;
    }

    public Builder redirect_end(Integer redirect_end) {
      this.redirect_end = redirect_end;
      return this;
    }

    public Builder fetch_start(Integer fetch_start) {
      this.fetch_start = fetch_start;
      return this;
    }

    public Builder domain_loolup_start(Integer domain_loolup_start) {
      this.domain_loolup_start = domain_loolup_start;
      return this;
    }

    public Builder domain_lookup_end(Integer domain_lookup_end) {
      this.domain_lookup_end = domain_lookup_end;
      return this;
    }

    public Builder connect_start(Integer connect_start) {
      this.connect_start = connect_start;
      return this;
    }

    public Builder conenct_end(Integer conenct_end) {
      this.conenct_end = conenct_end;
      return this;
    }

    public Builder secure_connection_start(Integer secure_connection_start) {
      this.secure_connection_start = secure_connection_start;
      return this;
    }

    public Builder request_start(Integer request_start) {
      this.request_start = request_start;
      return this;
    }

    public Builder response_start(Integer response_start) {
      this.response_start = response_start;
      return this;
    }

    public Builder response_end(Integer response_end) {
      this.response_end = response_end;
      return this;
    }

    public Builder transfer_size(Integer transfer_size) {
      this.transfer_size = transfer_size;
      return this;
    }

    public Builder encoded_body_size(Integer encoded_body_size) {
      this.encoded_body_size = encoded_body_size;
      return this;
    }

    public Builder decoded_body_size(Integer decoded_body_size) {
      this.decoded_body_size = decoded_body_size;
      return this;
    }

    @Override
    public WebViewPerformanceResourceMetrics build() {
      // Each call yields a new message from the current values and the buffered unknown bytes.
      return new WebViewPerformanceResourceMetrics(this, super.buildUnknownFields());
    }
  }

  /**
   * Wire enum for tag 1. Only the numbers given to the constructor go on the wire, not the
   * declaration order.
   */
  public enum ResourceFromType implements WireEnum {
    UNKNOWN(0),

    SYSTEM(1),

    CACHE(2),

    NETWORK(3);

    public static final ProtoAdapter<ResourceFromType> ADAPTER = new ResourceFromTypeAdapter();

    private final int value;

    ResourceFromType(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static ResourceFromType fromValue(int value) {
      // Reverse of getValue(): fromValue(3) gives NETWORK and fromValue(4) gives null, which makes
      // the adapter treat 4 as unknown. A new constant needs a case here too.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return SYSTEM;
        case 2: return CACHE;
        case 3: return NETWORK;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * EnumAdapter does the varint reading and writing, and this subclass supplies only the lookup.
     * A null lookup makes EnumAdapter throw EnumConstantNotFoundException, which decode catches
     * for tag 1.
     */
    private static final class ResourceFromTypeAdapter extends EnumAdapter<ResourceFromType> {
      ResourceFromTypeAdapter() {
        super(ResourceFromType.class);
      }

      @Override
      protected ResourceFromType fromValue(int value) {
        return ResourceFromType.fromValue(value);
      }
    }
  }

  private static final class WebViewPerformanceResourceMetricsAdapter extends ProtoAdapter<WebViewPerformanceResourceMetrics> {
    WebViewPerformanceResourceMetricsAdapter() {
      // LENGTH_DELIMITED is the encoding used inside WebViewPagePerformance, where this message's
      // bytes follow a length prefix taken from encodedSize.
      super(FieldEncoding.LENGTH_DELIMITED, WebViewPerformanceResourceMetrics.class);
    }

    @Override
    public int encodedSize(WebViewPerformanceResourceMetrics value) {
      // Must equal what encode writes, because the sum becomes the length prefix in the enclosing
      // message. Null fields add 0, while a 0 still adds bytes: from_type UNKNOWN adds 2, and
      // request_start 0 under tag 17 adds 3 because of its two-byte key.
      return ResourceFromType.ADAPTER.encodedSizeWithTag(1, value.from_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.entry_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.start_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.duration)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.initiator_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.next_hop_protocol)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.worker_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.redirect_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.redirect_end)
          + ProtoAdapter.INT32.encodedSizeWithTag(11, value.fetch_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(12, value.domain_loolup_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(13, value.domain_lookup_end)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.connect_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(15, value.conenct_end)
          + ProtoAdapter.INT32.encodedSizeWithTag(16, value.secure_connection_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(17, value.request_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(18, value.response_start)
          + ProtoAdapter.INT32.encodedSizeWithTag(19, value.response_end)
          + ProtoAdapter.INT32.encodedSizeWithTag(20, value.transfer_size)
          + ProtoAdapter.INT32.encodedSizeWithTag(21, value.encoded_body_size)
          + ProtoAdapter.INT32.encodedSizeWithTag(22, value.decoded_body_size)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WebViewPerformanceResourceMetrics value) throws IOException {
      // Fields go out in ascending tag order with nulls skipped; the kept unknown bytes follow
      // last, already carrying their own keys.
      ResourceFromType.ADAPTER.encodeWithTag(writer, 1, value.from_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.entry_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.start_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.duration);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.initiator_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.next_hop_protocol);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.worker_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.redirect_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.redirect_end);
      ProtoAdapter.INT32.encodeWithTag(writer, 11, value.fetch_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 12, value.domain_loolup_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 13, value.domain_lookup_end);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.connect_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 15, value.conenct_end);
      ProtoAdapter.INT32.encodeWithTag(writer, 16, value.secure_connection_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 17, value.request_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 18, value.response_start);
      ProtoAdapter.INT32.encodeWithTag(writer, 19, value.response_end);
      ProtoAdapter.INT32.encodeWithTag(writer, 20, value.transfer_size);
      ProtoAdapter.INT32.encodeWithTag(writer, 21, value.encoded_body_size);
      ProtoAdapter.INT32.encodeWithTag(writer, 22, value.decoded_body_size);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebViewPerformanceResourceMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message's bytes, and nextTag returns -1 at the
      // end. Setters overwrite, so a tag that appears twice keeps its later value.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // An unrecognised from_type number does not fail the decode. It is kept as a VARINT
          // unknown field under tag 1, so a later encode writes it back while from_type stays
          // null.
          case 1: {
            try {
              builder.from_type(ResourceFromType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.entry_type(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.start_time(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.initiator_type(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.next_hop_protocol(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.worker_start(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.redirect_start(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.redirect_end(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.fetch_start(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.domain_loolup_start(ProtoAdapter.INT32.decode(reader)); break;
          case 13: builder.domain_lookup_end(ProtoAdapter.INT32.decode(reader)); break;
          case 14: builder.connect_start(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.conenct_end(ProtoAdapter.INT32.decode(reader)); break;
          case 16: builder.secure_connection_start(ProtoAdapter.INT32.decode(reader)); break;
          case 17: builder.request_start(ProtoAdapter.INT32.decode(reader)); break;
          case 18: builder.response_start(ProtoAdapter.INT32.decode(reader)); break;
          case 19: builder.response_end(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.transfer_size(ProtoAdapter.INT32.decode(reader)); break;
          case 21: builder.encoded_body_size(ProtoAdapter.INT32.decode(reader)); break;
          case 22: builder.decoded_body_size(ProtoAdapter.INT32.decode(reader)); break;
          // Other unknown tags are read raw by their wire type and kept for re-encoding.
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
    public WebViewPerformanceResourceMetrics redact(WebViewPerformanceResourceMetrics value) {
      // There are no nested messages and no field is cleared, so the result differs from the input
      // only in having no unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
