/*
 * Holds one set of WebSocket connection metrics as a Wire protobuf message with eleven tagged
 * fields, including a nested handshake and a map of per-transaction metrics keyed by int32. Values
 * are gathered in the nested Builder, whose build() produces an immutable message, and
 * newBuilder() copies a message back into a fresh Builder for edits. MetricsAdapter turns messages
 * into bytes and back: decode fills a Builder tag by tag and calls build(), while encode and
 * encodedSize walk the same fields in tag order. Tags this class does not recognise are carried in
 * unknownFields so they survive a decode and re-encode.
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
import java.util.Map;

import okio.ByteString;

/**
 * Equality and hashing cover every field plus the unknown-field bytes, so two messages that differ
 * only in unrecognised data are not equal.
 */
public final class WebSocketMetrics extends Message<WebSocketMetrics, WebSocketMetrics.Builder> {
  /**
   * The DEFAULT_ constants are not read by build() or decode() here, so a field that was never set
   * stays null rather than taking its default.
   */
  public static final String DEFAULT_ERROR_CODE = "";

  public static final String DEFAULT_IP = "";

  public static final String DEFAULT_NETWORK_OPERATOR = "";

  public static final String DEFAULT_RADIO_ACCESS_TECHNOLOGY = "";

  public static final String DEFAULT_URL = "";

  /**
   * Single shared adapter, passed to the superclass by every constructor and used by encode,
   * decode and redact for this message type.
   */
  public static final ProtoAdapter<WebSocketMetrics> ADAPTER = new MetricsAdapter();

  private static final long serialVersionUID = 0L;

  public static final NetworkState DEFAULT_NETWORK_STATE = NetworkState.UNKNOWN;

  public static final ErrorType DEFAULT_ERROR_TYPE = ErrorType.NONE;

  public static final Long DEFAULT_CLOSE_TIMESTAMP_USEC = 0L;

  public static final Boolean DEFAULT_IS_PROXY_CONNECTION = false;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String url;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String ip;

  @WireField(
      adapter = "thanos.WebSocketMetrics$NetworkState#ADAPTER",
      tag = 3
  )
  public final NetworkState network_state;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
  )
  public final String network_operator;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
  )
  public final String radio_access_technology;

  @WireField(
      adapter = "thanos.WebSocketHandshake#ADAPTER",
      tag = 6
  )
  public final WebSocketHandshake shake_hands;

  /**
   * Unlike the other fields, this map is used without a null check in equals, hashCode, toString
   * and the adapter, so every instance must hold a map, possibly empty.
   */
  @WireField(
      adapter = "thanos.WebSocketTransactionMetrics#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 7
  )
  public final Map<Integer, WebSocketTransactionMetrics> transaction;

  @WireField(
      adapter = "thanos.WebSocketMetrics$ErrorType#ADAPTER",
      tag = 8
  )
  public final ErrorType error_type;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 9
  )
  public final String error_code;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 10
  )
  public final Long close_timestamp_usec;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 11
  )
  public final Boolean is_proxy_connection;

  /**
   * Convenience form for messages built in code, which start with no unknown-field bytes.
   */
  public WebSocketMetrics(String url, String ip, NetworkState network_state,
      String network_operator, String radio_access_technology, WebSocketHandshake shake_hands,
      Map<Integer, WebSocketTransactionMetrics> transaction, ErrorType error_type, String error_code,
      Long close_timestamp_usec, Boolean is_proxy_connection) {
    this(url, ip, network_state, network_operator, radio_access_technology, shake_hands, transaction, error_type, error_code, close_timestamp_usec, is_proxy_connection, ByteString.EMPTY);
  }

  public WebSocketMetrics(String url, String ip, NetworkState network_state,
      String network_operator, String radio_access_technology, WebSocketHandshake shake_hands,
      Map<Integer, WebSocketTransactionMetrics> transaction, ErrorType error_type, String error_code,
      Long close_timestamp_usec, Boolean is_proxy_connection, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.url = url;
    this.ip = ip;
    this.network_state = network_state;
    this.network_operator = network_operator;
    this.radio_access_technology = radio_access_technology;
    this.shake_hands = shake_hands;
    // The message keeps its own immutable copy, so later changes to the caller's or a Builder's
    // map do not leak into this instance.
    this.transaction = Internal.immutableCopyOf("transaction", transaction);
    this.error_type = error_type;
    this.error_code = error_code;
    this.close_timestamp_usec = close_timestamp_usec;
    this.is_proxy_connection = is_proxy_connection;
  }

  @Override
  public Builder newBuilder() {
    // Starts from an empty Builder and copies every field across, so build() on it unchanged
    // yields a message equal to this one.
    Builder builder = new Builder();
    builder.url = url;
    builder.ip = ip;
    builder.network_state = network_state;
    builder.network_operator = network_operator;
    builder.radio_access_technology = radio_access_technology;
    builder.shake_hands = shake_hands;
    // A mutable copy lets Builder code add or remove entries without touching this message's
    // immutable map.
    builder.transaction = Internal.copyOf("transaction", transaction);
    builder.error_type = error_type;
    builder.error_code = error_code;
    builder.close_timestamp_usec = close_timestamp_usec;
    builder.is_proxy_connection = is_proxy_connection;
    // Carrying unknown fields over keeps data from unrecognised tags when a decoded message is
    // edited and re-encoded.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WebSocketMetrics)) return false;
    WebSocketMetrics o = (WebSocketMetrics) other;
    // Unknown fields are compared first, and the map uses plain equals because it is never null,
    // while the nullable fields go through the null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(url, o.url)
        && Internal.equals(ip, o.ip)
        && Internal.equals(network_state, o.network_state)
        && Internal.equals(network_operator, o.network_operator)
        && Internal.equals(radio_access_technology, o.radio_access_technology)
        && Internal.equals(shake_hands, o.shake_hands)
        && transaction.equals(o.transaction)
        && Internal.equals(error_type, o.error_type)
        && Internal.equals(error_code, o.error_code)
        && Internal.equals(close_timestamp_usec, o.close_timestamp_usec)
        && Internal.equals(is_proxy_connection, o.is_proxy_connection);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with zero meaning not yet computed; a
    // message whose real hash is zero recomputes on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, or zero for
      // null; for example a running value of 2 and a url hash of 5 give 2*37+5 = 79.
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (network_state != null ? network_state.hashCode() : 0);
      result = result * 37 + (network_operator != null ? network_operator.hashCode() : 0);
      result = result * 37 + (radio_access_technology != null ? radio_access_technology.hashCode() : 0);
      result = result * 37 + (shake_hands != null ? shake_hands.hashCode() : 0);
      result = result * 37 + transaction.hashCode();
      result = result * 37 + (error_type != null ? error_type.hashCode() : 0);
      result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
      result = result * 37 + (close_timestamp_usec != null ? close_timestamp_usec.hashCode() : 0);
      result = result * 37 + (is_proxy_connection != null ? is_proxy_connection.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", " separator, which the final replace turns
    // into the opening brace text.
    if (url != null) builder.append(", url=").append(url);
    if (ip != null) builder.append(", ip=").append(ip);
    if (network_state != null) builder.append(", network_state=").append(network_state);
    if (network_operator != null) builder.append(", network_operator=").append(network_operator);
    if (radio_access_technology != null) builder.append(", radio_access_technology=").append(radio_access_technology);
    if (shake_hands != null) builder.append(", shake_hands=").append(shake_hands);
    // An empty transaction map is left out just like a null field elsewhere.
    if (!transaction.isEmpty()) builder.append(", transaction=").append(transaction);
    if (error_type != null) builder.append(", error_type=").append(error_type);
    if (error_code != null) builder.append(", error_code=").append(error_code);
    if (close_timestamp_usec != null) builder.append(", close_timestamp_usec=").append(close_timestamp_usec);
    if (is_proxy_connection != null) builder.append(", is_proxy_connection=").append(is_proxy_connection);
    // With url "a" and ip "b" set, ", url=a, ip=b" becomes "WebSocketMetrics{url=a, ip=b}"; with
    // nothing set the buffer is empty and the result is "WebSocketMetrics{}".
    return builder.replace(0, 2, "WebSocketMetrics{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields can be set directly or through the chained setters before
   * build(); decode and redact both work through one.
   */
  public static final class Builder extends Message.Builder<WebSocketMetrics, Builder> {
    public String url;

    public String ip;

    public NetworkState network_state;

    public String network_operator;

    public String radio_access_technology;

    public WebSocketHandshake shake_hands;

    public Map<Integer, WebSocketTransactionMetrics> transaction;

    public ErrorType error_type;

    public String error_code;

    public Long close_timestamp_usec;

    public Boolean is_proxy_connection;

    public Builder() {
      // Starting with an empty mutable map lets decode call putAll on it without a null check.
      transaction = Internal.newMutableMap();
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    public Builder network_state(NetworkState network_state) {
      this.network_state = network_state;
      return this;
    }

    public Builder network_operator(String network_operator) {
      this.network_operator = network_operator;
      return this;
    }

    public Builder radio_access_technology(String radio_access_technology) {
      this.radio_access_technology = radio_access_technology;
      return this;
    }

    public Builder shake_hands(WebSocketHandshake shake_hands) {
      this.shake_hands = shake_hands;
      return this;
    }

    public Builder transaction(Map<Integer, WebSocketTransactionMetrics> transaction) {
      // Checks that the supplied map holds no null entries; the map itself is stored by reference
      // and only copied when build() runs.
      Internal.checkElementsNotNull(transaction);
      this.transaction = transaction;
      return this;
    }

    public Builder error_type(ErrorType error_type) {
      this.error_type = error_type;
      return this;
    }

    public Builder error_code(String error_code) {
      this.error_code = error_code;
      return this;
    }

    public Builder close_timestamp_usec(Long close_timestamp_usec) {
      this.close_timestamp_usec = close_timestamp_usec;
      return this;
    }

    public Builder is_proxy_connection(Boolean is_proxy_connection) {
      this.is_proxy_connection = is_proxy_connection;
      return this;
    }

    @Override
    public WebSocketMetrics build() {
      // Unknown fields added during decode are folded into the message here, and the constructor
      // copies the transaction map into an immutable one.
      return new WebSocketMetrics(url, ip, network_state, network_operator, radio_access_technology, shake_hands, transaction, error_type, error_code, close_timestamp_usec, is_proxy_connection, super.buildUnknownFields());
    }
  }

  /**
   * Wire enum for field 3, where each constant carries the integer written on the wire.
   */
  public enum NetworkState implements WireEnum {
    UNKNOWN(0),

    WWAN(1),

    WIFI(2),

    NOT_REACHABLE(3);

    public static final ProtoAdapter<NetworkState> ADAPTER = new NetworkStateAdapter();

    private final int value;

    NetworkState(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number outside 0 to 3, which the adapter reports as an unknown constant
     * so decode can keep the raw number.
     */
    public static NetworkState fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return WWAN;
        case 2: return WIFI;
        case 3: return NOT_REACHABLE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Maps wire integers to constants through fromValue, so adding a constant means updating that
     * switch as well.
     */
    private static final class NetworkStateAdapter extends EnumAdapter<NetworkState> {
      NetworkStateAdapter() {
        super(NetworkState.class);
      }

      @Override
      protected NetworkState fromValue(int value) {
        return NetworkState.fromValue(value);
      }
    }
  }

  /**
   * Wire enum for field 8, decoded with the same unknown-value handling as NetworkState.
   */
  public enum ErrorType implements WireEnum {
    NONE(0),

    WEB_SOCKET(1),

    NETWORK(2),

    CANCEL(3);

    public static final ProtoAdapter<ErrorType> ADAPTER = new ErrorTypeAdapter();

    private final int value;

    ErrorType(int value) {
      this.value = value;
    }

    public static ErrorType fromValue(int value) {
      switch (value) {
        case 0: return NONE;
        case 1: return WEB_SOCKET;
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

  /**
   * Converts WebSocketMetrics to and from the protobuf wire format; encode, encodedSize and decode
   * must agree on tag numbers and on which adapter serves each tag.
   */
  private static final class MetricsAdapter extends ProtoAdapter<WebSocketMetrics> {
    /**
     * Built once per adapter instance; each map entry is written as its own tag-7 record pairing
     * an int32 key with a WebSocketTransactionMetrics value.
     */
    private final ProtoAdapter<Map<Integer, WebSocketTransactionMetrics>> transactionAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, WebSocketTransactionMetrics.ADAPTER);

    MetricsAdapter() {
      // LENGTH_DELIMITED means that when this message is nested in another, it is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, WebSocketMetrics.class);
    }

    @Override
    public int encodedSize(WebSocketMetrics value) {
      // The total must match the bytes encode() writes exactly, because an enclosing message uses
      // it as the length prefix; a field added to one method has to be added to the other with the
      // same null check.
      return (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.url) : 0)
          + (value.ip != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.ip) : 0)
          + (value.network_state != null ? NetworkState.ADAPTER.encodedSizeWithTag(3, value.network_state) : 0)
          + (value.network_operator != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.network_operator) : 0)
          + (value.radio_access_technology != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.radio_access_technology) : 0)
          + (value.shake_hands != null ? WebSocketHandshake.ADAPTER.encodedSizeWithTag(6, value.shake_hands) : 0)
          + transactionAdapter.encodedSizeWithTag(7, value.transaction)
          + (value.error_type != null ? ErrorType.ADAPTER.encodedSizeWithTag(8, value.error_type) : 0)
          + (value.error_code != null ? ProtoAdapter.STRING.encodedSizeWithTag(9, value.error_code) : 0)
          + (value.close_timestamp_usec != null ? ProtoAdapter.INT64.encodedSizeWithTag(10, value.close_timestamp_usec) : 0)
          + (value.is_proxy_connection != null ? ProtoAdapter.BOOL.encodedSizeWithTag(11, value.is_proxy_connection) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WebSocketMetrics value) throws IOException {
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
      if (value.ip != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ip);
      if (value.network_state != null) NetworkState.ADAPTER.encodeWithTag(writer, 3, value.network_state);
      if (value.network_operator != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.network_operator);
      if (value.radio_access_technology != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.radio_access_technology);
      if (value.shake_hands != null) WebSocketHandshake.ADAPTER.encodeWithTag(writer, 6, value.shake_hands);
      // No null check is needed because the map is always present; an empty map writes no entries.
      transactionAdapter.encodeWithTag(writer, 7, value.transaction);
      if (value.error_type != null) ErrorType.ADAPTER.encodeWithTag(writer, 8, value.error_type);
      if (value.error_code != null) ProtoAdapter.STRING.encodeWithTag(writer, 9, value.error_code);
      if (value.close_timestamp_usec != null) ProtoAdapter.INT64.encodeWithTag(writer, 10, value.close_timestamp_usec);
      if (value.is_proxy_connection != null) ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.is_proxy_connection);
      // Unknown fields are written after all known tags, so their position can differ from where
      // they appeared in the decoded input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WebSocketMetrics decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage so the reader knows where
      // this message's bytes end.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up; a repeated scalar tag calls its
      // setter again, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.ip(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            // Unrecognized enum values are kept as unknown fields.
            try {
              builder.network_state(NetworkState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For example a tag-3 value of 7 has no constant, so network_state stays null and 7
              // is stored as a varint unknown field, to be written back out after the known tags.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.network_operator(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.radio_access_technology(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.shake_hands(WebSocketHandshake.ADAPTER.decode(reader)); break;
          // Each tag-7 record holds one entry, so putAll merges them into the Builder's map, and a
          // key seen twice keeps the later value.
          case 7: builder.transaction.putAll(transactionAdapter.decode(reader)); break;
          case 8: {
            try {
              builder.error_type(ErrorType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: builder.error_code(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.close_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 11: builder.is_proxy_connection(ProtoAdapter.BOOL.decode(reader)); break;
          // Unrecognised tags are read with the raw adapter for their wire type and kept as
          // unknown fields instead of being dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Ends the message before building, so every field and unknown field gathered in the loop is
      // included in the result.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WebSocketMetrics redact(WebSocketMetrics value) {
      // Works on a Builder copy so the original message is left unchanged; the top-level fields
      // are copied through as they are, and only the nested handshake and each transaction value
      // are passed to their own adapters' redact.
      Builder builder = value.newBuilder();
      if (builder.shake_hands != null) builder.shake_hands = WebSocketHandshake.ADAPTER.redact(builder.shake_hands);
      Internal.redactElements(builder.transaction, WebSocketTransactionMetrics.ADAPTER);
      // Unknown fields are removed, since their contents cannot be inspected to decide what to
      // keep.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
