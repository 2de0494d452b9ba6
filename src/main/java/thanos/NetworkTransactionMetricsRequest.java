/*
 * Defines the immutable protobuf message for the request side of one HTTP hop, together with its
 * NetworkState enum, builder and codec. It embeds a NetworkTransactionMetricsCommonSize at tag 6
 * and is itself embedded by NetworkTransactionMetrics at tag 14. The adapter writes fields in tag
 * order and then the unknown bytes. It reads them back through a Builder. An enum number that this
 * code does not know is kept as an unknown varint instead of failing the decode.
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
 * Immutable Wire message describing the request side of one HTTP hop. Any field may be
 * null, meaning it was absent on the wire.
 */
public final class NetworkTransactionMetricsRequest extends Message<NetworkTransactionMetricsRequest, NetworkTransactionMetricsRequest.Builder> {
  public static final ProtoAdapter<NetworkTransactionMetricsRequest> ADAPTER = new NetworkTransactionMetricsRequestAdapter();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_IP = "";

  public static final String DEFAULT_NETWORK_OPERATOR = "";

  /**
   * UNKNOWN is the constant whose wire number is 0. The field itself stays null when tag 3 is
   * absent or holds a number not listed in NetworkState.
   */
  public static final NetworkState DEFAULT_NETWORK_STATE = NetworkState.UNKNOWN;

  public static final String DEFAULT_RADIO_ACCESS_TECHNOLOGY = "";

  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ip;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String network_operator;

  /**
   * Encoded as a varint of the constant's getValue(), through NetworkState.ADAPTER.
   */
  @WireField(
      tag = 3,
      adapter = "thanos.NetworkTransactionMetricsRequest$NetworkState#ADAPTER"
  )
  public final NetworkState network_state;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String radio_access_technology;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  /**
   * Nested message holding the byte counts; its size and bytes come from
   * NetworkTransactionMetricsCommonSize.ADAPTER.
   */
  @WireField(
      tag = 6,
      adapter = "thanos.NetworkTransactionMetricsCommonSize#ADAPTER"
  )
  public final NetworkTransactionMetricsCommonSize common_size;

  /**
   * Convenience constructor with no unknown wire bytes; it passes ByteString.EMPTY.
   */
  public NetworkTransactionMetricsRequest(String ip, String network_operator, NetworkState network_state, String radio_access_technology, String url, NetworkTransactionMetricsCommonSize common_size) {
    this(ip, network_operator, network_state, radio_access_technology, url, common_size, ByteString.EMPTY);
  }

  public NetworkTransactionMetricsRequest(String ip, String network_operator, NetworkState network_state, String radio_access_technology, String url, NetworkTransactionMetricsCommonSize common_size, ByteString unknownFields) {
    // Stores each argument as given, with no validation; any field may be null.
    super(ADAPTER, unknownFields);
    this.ip = ip;
    this.network_operator = network_operator;
    this.network_state = network_state;
    this.radio_access_technology = radio_access_technology;
    this.url = url;
    this.common_size = common_size;
  }

  @Override
  public Builder newBuilder() {
    // Copies all fields and unknown bytes into a new Builder; common_size is shared by reference.
    Builder builder = new Builder();
    builder.ip = ip;
    builder.network_operator = network_operator;
    builder.network_state = network_state;
    builder.radio_access_technology = radio_access_technology;
    builder.url = url;
    builder.common_size = common_size;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkTransactionMetricsRequest)) return false;
    NetworkTransactionMetricsRequest o = (NetworkTransactionMetricsRequest) other;
    // Unknown fields count toward equality, and null equals null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ip, o.ip)
        && Internal.equals(network_operator, o.network_operator)
        && Internal.equals(network_state, o.network_state)
        && Internal.equals(radio_access_technology, o.radio_access_technology)
        && Internal.equals(url, o.url)
        && Internal.equals(common_size, o.common_size);
  }

  @Override
  public int hashCode() {
    // Uses the cached hash when it is nonzero; otherwise folds the unknown-field hash and each
    // field, multiplied by 37, with 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (network_operator != null ? network_operator.hashCode() : 0);
      result = result * 37 + (network_state != null ? network_state.hashCode() : 0);
      result = result * 37 + (radio_access_technology != null ? radio_access_technology.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (common_size != null ? common_size.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ip != null) builder.append(", ip=").append(ip);
    if (network_operator != null) builder.append(", network_operator=").append(network_operator);
    if (network_state != null) builder.append(", network_state=").append(network_state);
    if (radio_access_technology != null) builder.append(", radio_access_technology=").append(radio_access_technology);
    if (url != null) builder.append(", url=").append(url);
    if (common_size != null) builder.append(", common_size=").append(common_size);
    // Replaces the leading ", " with the type name; with every field null the result is
    // "NetworkTransactionMetricsRequest{}".
    return builder.replace(0, 2, "NetworkTransactionMetricsRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NetworkTransactionMetricsRequest, Builder> {
    public String ip;

    public String network_operator;

    public NetworkState network_state;

    public String radio_access_technology;

    public String url;

    public NetworkTransactionMetricsCommonSize common_size;

    public Builder() {
    }

    public Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    public Builder network_operator(String network_operator) {
      this.network_operator = network_operator;
      return this;
    }

    public Builder network_state(NetworkState network_state) {
      this.network_state = network_state;
      return this;
    }

    public Builder radio_access_technology(String radio_access_technology) {
      this.radio_access_technology = radio_access_technology;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder common_size(NetworkTransactionMetricsCommonSize common_size) {
      this.common_size = common_size;
      return this;
    }

    @Override
    public NetworkTransactionMetricsRequest build() {
      return new NetworkTransactionMetricsRequest(ip, network_operator, network_state, radio_access_technology, url, common_size, super.buildUnknownFields());
    }
  }

  /**
   * Wire numbers are fixed per constant. Reordering the constants is harmless, but changing a
   * number changes how existing bytes decode.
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
     * Return the constant for {@code value} or null.
     */
    public static NetworkState fromValue(int value) {
      // Maps a wire number to its constant, for example 2 to WIFI. Any other number, such as 7 or
      // -1, gives null, which EnumAdapter reports as EnumConstantNotFoundException.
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
     * Lets Wire's generic enum codec read the numbers through fromValue.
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

  private static final class NetworkTransactionMetricsRequestAdapter extends ProtoAdapter<NetworkTransactionMetricsRequest> {
    NetworkTransactionMetricsRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkTransactionMetricsRequest.class);
    }

    @Override
    public int encodedSize(NetworkTransactionMetricsRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ip)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.network_operator)
          + NetworkState.ADAPTER.encodedSizeWithTag(3, value.network_state)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.radio_access_technology)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.url)
          + NetworkTransactionMetricsCommonSize.ADAPTER.encodedSizeWithTag(6, value.common_size)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkTransactionMetricsRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ip);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.network_operator);
      NetworkState.ADAPTER.encodeWithTag(writer, 3, value.network_state);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.radio_access_technology);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.url);
      NetworkTransactionMetricsCommonSize.ADAPTER.encodeWithTag(writer, 6, value.common_size);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkTransactionMetricsRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ip(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.network_operator(ProtoAdapter.STRING.decode(reader)); break;
          // The enum case needs special handling because an unrecognised number throws rather than
          // returning null.
          case 3: {
            try {
              builder.network_state(NetworkState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown number is kept as a raw varint under tag 3. For wire value 7,
              // network_state stays null, and a later encode writes tag 3 = 7 again, but after
              // common_size.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.radio_access_technology(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.common_size(NetworkTransactionMetricsCommonSize.ADAPTER.decode(reader)); break;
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
    public NetworkTransactionMetricsRequest redact(NetworkTransactionMetricsRequest value) {
      Builder builder = value.newBuilder();
      // common_size is redacted recursively, which removes its unknown fields; the null check
      // skips a missing size block.
      if (builder.common_size != null) builder.common_size = NetworkTransactionMetricsCommonSize.ADAPTER.redact(builder.common_size);
      // The request's own unknown fields, including any unrecognised network_state number, are
      // removed as well.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
