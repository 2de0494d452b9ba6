/*
 * Defines a protobuf message that describes a device's network: its state, carrier codes, radio
 * technology, an IP configuration map, VPN use, public IP, city, country and an optional location.
 * Values are gathered in a mutable Builder, and build() hands them, together with any buffered
 * unknown fields, to the constructor of an immutable instance. DeviceNetworkInfoAdapter encodes
 * tags 1 to 12 in order and then appends the raw unknown bytes. Decoding reads tags into a fresh
 * Builder and keeps any unmatched tag as an unknown field, so re-encoding reproduces it. The
 * nested NetworkState enum and the LocationCoordinate message follow the same pattern for their
 * own values.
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

public final class DeviceNetworkInfo extends Message<DeviceNetworkInfo, DeviceNetworkInfo.Builder> {
  /**
   * Passed to super in every constructor, so a message and its encoding logic always travel
   * together. Static initialisation order puts it before any instance can exist.
   */
  public static final ProtoAdapter<DeviceNetworkInfo> ADAPTER = new DeviceNetworkInfoAdapter();

  /**
   * Neither the constructors nor the Builder substitute these defaults, so a field that is never
   * set stays null instead of taking the value here.
   */
  public static final NetworkState DEFAULT_STATE = NetworkState.UNKNOWN;

  public static final Boolean DEFAULT_USE_VPN = false;

  public static final String DEFAULT_PUBLIC_IP = "";

  public static final String DEFAULT_CITY = "";

  public static final String DEFAULT_COUNTRY = "";

  public static final String DEFAULT_CARRIER_NAME = "";

  public static final String DEFAULT_MOBILE_COUNTRY_CODE = "";

  public static final String DEFAULT_MOBILE_NETWORK_CODE = "";

  public static final String DEFAULT_ISO_COUNTRY_CODE = "";

  public static final String DEFAULT_RADIO_ACCESS_TECHNOLOGY = "";

  private static final long serialVersionUID = 0L;

  /**
   * Wire resolves these adapter strings by name, using the binary name with '$' for nested types.
   * Renaming the nested classes or their ADAPTER fields breaks that lookup unless the strings are
   * changed too.
   */
  @WireField(
      tag = 1,
      adapter = "thanos.DeviceNetworkInfo$NetworkState#ADAPTER"
  )
  public final NetworkState state;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String carrier_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mobile_country_code;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mobile_network_code;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String iso_country_code;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String radio_access_technology;

  /**
   * A map field: keyAdapter encodes each key and adapter encodes each value, both as strings.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> ip_config;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean use_vpn;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String public_ip;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String city;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String country;

  @WireField(
      tag = 12,
      adapter = "thanos.DeviceNetworkInfo$LocationCoordinate#ADAPTER"
  )
  public final LocationCoordinate location;

  /**
   * Convenience form for building a message locally, with no unknown fields to carry.
   */
  public DeviceNetworkInfo(NetworkState state, String carrier_name,
                           String mobile_country_code,
                           String mobile_network_code,
                           String iso_country_code,
                           String radio_access_technology,
                           Map<String, String> ip_config,
                           Boolean use_vpn,
                           String public_ip,
                           String city, String country, LocationCoordinate location) {
    this(state, carrier_name,
            mobile_country_code,
            mobile_network_code,
            iso_country_code,
            radio_access_technology,
            ip_config,
            use_vpn,
            public_ip,
            city, country, location, ByteString.EMPTY);
  }

  public DeviceNetworkInfo(NetworkState state, String carrier_name,
                           String mobile_country_code,
                           String mobile_network_code,
                           String iso_country_code,
                           String radio_access_technology,
                           Map<String, String> ip_config,
                           Boolean use_vpn,
                           String public_ip,
                           String city, String country, LocationCoordinate location, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes, which encode() writes back out
    // after the known fields.
    super(ADAPTER, unknownFields);
    this.state = state;
    this.carrier_name = carrier_name;
    this.mobile_country_code = mobile_country_code;
    this.mobile_network_code = mobile_network_code;
    this.iso_country_code = iso_country_code;
    this.radio_access_technology = radio_access_technology;
    // Copied into an immutable map, so later changes to a builder's or caller's map cannot reach
    // this message. equals, hashCode and toString use ip_config without a null check.
    this.ip_config = Internal.immutableCopyOf("ip_config", ip_config);
    this.use_vpn = use_vpn;
    this.public_ip = public_ip;
    this.city = city; this.country = country;
    this.location = location;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.state = state;
    builder.carrier_name = carrier_name;
    builder.mobile_country_code = mobile_country_code;
    builder.mobile_network_code = mobile_network_code;
    builder.iso_country_code = iso_country_code;
    builder.radio_access_technology = radio_access_technology;
    // A mutable copy, so edits through the builder leave this immutable message unchanged.
    builder.ip_config = Internal.copyOf("ip_config", ip_config);
    builder.use_vpn = use_vpn;
    builder.public_ip = public_ip;
    builder.city = city; builder.country = country;
    builder.location = location;
    // Carries the unknown fields across, so a message rebuilt from this builder still re-encodes
    // tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeviceNetworkInfo)) return false;
    DeviceNetworkInfo o = (DeviceNetworkInfo) other;
    // Unknown fields count toward equality, so two messages that differ only in unrecognised tags
    // are not equal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(state, o.state)
            && Internal.equals(carrier_name, o.carrier_name)
            && Internal.equals(mobile_country_code, o.mobile_country_code)
            && Internal.equals(mobile_network_code, o.mobile_network_code)
            && Internal.equals(iso_country_code, o.iso_country_code)
            && Internal.equals(radio_access_technology, o.radio_access_technology)
            && ip_config.equals(o.ip_config)
            && Internal.equals(use_vpn, o.use_vpn)
            && Internal.equals(public_ip, o.public_ip)
            && Internal.equals(city, o.city)
            && Internal.equals(country, o.country)
            && Internal.equals(location, o.location);
  }

  @Override
  public int hashCode() {
    // The hashCode field is a cache inherited from Message, where 0 means "not yet computed". If
    // the real hash happens to be 0, it is simply recomputed on each call, which is still correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result*37 plus the field's hash, with 0 for null, and int overflow wraps
      // silently. For example, with an unknown-field hash u and state null, the result after this
      // line is u*37.
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (carrier_name != null ? carrier_name.hashCode() : 0);

      result = result * 37 + (mobile_country_code != null ? mobile_country_code.hashCode() : 0);
      result = result * 37 + (mobile_network_code != null ? mobile_network_code.hashCode() : 0);
      result = result * 37 + (iso_country_code != null ? iso_country_code.hashCode() : 0);
      result = result * 37 + (radio_access_technology != null ? radio_access_technology.hashCode() : 0);

      result = result * 37 + ip_config.hashCode();
      result = result * 37 + (use_vpn != null ? use_vpn.hashCode() : 0);
      result = result * 37 + (public_ip != null ? public_ip.hashCode() : 0);
      result = result * 37 + (city != null ? city.hashCode() : 0);
      result = result * 37 + (country != null ? country.hashCode() : 0);
      result = result * 37 + (location != null ? location.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present field is prefixed with ", ". The final replace turns the first two characters
    // into the class-name prefix.
    if (state != null) builder.append(", state=").append(state);
    if (carrier_name != null) builder.append(", carrier_name=").append(carrier_name);
    if (mobile_country_code != null) builder.append(", mobile_country_code=").append(mobile_country_code);
    if (mobile_network_code != null) builder.append(", mobile_network_code=").append(mobile_network_code);
    if (iso_country_code != null) builder.append(", iso_country_code=").append(iso_country_code);
    if (radio_access_technology != null) builder.append(", radio_access_technology=").append(radio_access_technology);
    // Empty maps are left out, just as null scalars are left out above.
    if (!ip_config.isEmpty()) builder.append(", ip_config=").append(ip_config);
    if (use_vpn != null) builder.append(", use_vpn=").append(use_vpn);
    if (public_ip != null) builder.append(", public_ip=").append(public_ip);
    if (city != null) builder.append(", city=").append(city);
    if (country != null) builder.append(", country=").append(country);
    if (location != null) builder.append(", location=").append(location);
    // With only state set to WIFI, ", state=WIFI" becomes "DeviceNetworkInfo{state=WIFI}". If
    // nothing is set the buffer is empty, replace clamps its end to the length 0, and the result
    // is "DeviceNetworkInfo{}".
    return builder.replace(0, 2, "DeviceNetworkInfo{").append('}').toString();
  }

  /**
   * The numbers in parentheses are the values written on the wire, and getValue returns them when
   * encoding.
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
     * Returns null for any number outside 0 to 3. EnumAdapter turns that null into an
     * EnumConstantNotFoundException, which decode catches for tag 1.
     */
    public static NetworkState fromValue(int value) {
      switch (value) {
        case 0:
          return UNKNOWN;
        case 1:
          return WWAN;
        case 2:
          return WIFI;
        case 3:
          return NOT_REACHABLE;
        default:
          return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Lets Wire's EnumAdapter map wire integers back to constants through the explicit switch
     * above.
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

  private static final class DeviceNetworkInfoAdapter extends ProtoAdapter<DeviceNetworkInfo> {
    /**
     * Built once per adapter instance. It writes each map entry as its own length-delimited
     * key/value record under the map's tag.
     */
    private final ProtoAdapter<Map<String, String>> mapAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public DeviceNetworkInfoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, DeviceNetworkInfo.class);
    }

    @Override
    public int encodedSize(DeviceNetworkInfo value) {
      // Must match encode exactly, byte for byte. Wire's encodedSizeWithTag returns 0 for a null
      // value and the map adapter adds nothing for an empty map, so absent fields cost no bytes.
      // Adding a field means updating encodedSize, encode and decode together.
      return NetworkState.ADAPTER.encodedSizeWithTag(1, value.state)
              + ProtoAdapter.STRING.encodedSizeWithTag(2, value.carrier_name)
              + ProtoAdapter.STRING.encodedSizeWithTag(3, value.mobile_country_code)
              + ProtoAdapter.STRING.encodedSizeWithTag(4, value.mobile_network_code)
              + ProtoAdapter.STRING.encodedSizeWithTag(5, value.iso_country_code)
              + ProtoAdapter.STRING.encodedSizeWithTag(6, value.radio_access_technology)
              + mapAdapter.encodedSizeWithTag(7, value.ip_config)
              + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.use_vpn)
              + ProtoAdapter.STRING.encodedSizeWithTag(9, value.public_ip)
              + ProtoAdapter.STRING.encodedSizeWithTag(10, value.city)
              + ProtoAdapter.STRING.encodedSizeWithTag(11, value.country)
              + LocationCoordinate.ADAPTER.encodedSizeWithTag(12, value.location)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeviceNetworkInfo value) throws IOException {
      // Null fields are skipped by encodeWithTag, so only set fields reach the output.
      NetworkState.ADAPTER.encodeWithTag(writer, 1, value.state);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.carrier_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mobile_country_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.mobile_network_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.iso_country_code);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.radio_access_technology);
      mapAdapter.encodeWithTag(writer, 7, value.ip_config);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.use_vpn);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.public_ip);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.city);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.country);
      LocationCoordinate.ADAPTER.encodeWithTag(writer, 12, value.location);

      // Unknown bytes are appended raw after the known fields. They therefore survive a
      // decode-encode round trip, though their position relative to known tags may move.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeviceNetworkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here must be passed to endMessage once the loop ends. nextTag returns
      // -1 at the end of this message's bytes.
      long token = reader.beginMessage();

      for (int nextTag = reader.nextTag(); nextTag != -1; nextTag = reader.nextTag()) {
        switch (nextTag) {
          case 1: {
            try {
              // If tag 1 holds an unrecognised number, say 7, state keeps whatever it held before
              // (null on a fresh builder), and the number is stored as unknown varint field (1, 7)
              // so re-encoding still emits it.
              builder.state(NetworkState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // If a scalar tag appears twice, the later value overwrites the earlier one through
            // the setter.
            builder.carrier_name(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.mobile_country_code(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 4: {
            builder.mobile_network_code(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 5: {
            builder.iso_country_code(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 6: {
            builder.radio_access_technology(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 7: {
            // Each tag-7 record holds one entry, so decode yields a one-entry map. putAll merges
            // it into the builder's map, and for a duplicate key the later record wins. This works
            // without a setter because the Builder starts with a mutable map.
            Map<String, String> item = mapAdapter.decode(reader);
            builder.ip_config.putAll(item);
            break;
          }
          case 8: {
            builder.use_vpn(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 9: {
            builder.public_ip(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 10: {
            builder.city(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 11: {
            builder.country(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 12: {
            builder.location(LocationCoordinate.ADAPTER.decode(reader));
            break;
          }
          default: {
            // The peeked wire type picks a raw adapter that consumes exactly that field's bytes.
            // The value is kept as an unknown field instead of aborting the decode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(nextTag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public DeviceNetworkInfo redact(DeviceNetworkInfo value) {
      // No field here is cleared, so all known values stay. Only the nested location is redacted
      // recursively and the unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.location != null) builder.location = LocationCoordinate.ADAPTER.redact(builder.location);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A nested message holding an optional longitude and latitude as boxed doubles, with its own
   * adapter and builder.
   */
  public static final class LocationCoordinate extends Message<LocationCoordinate, LocationCoordinate.Builder> {
    public static final ProtoAdapter<LocationCoordinate> ADAPTER = new LocationCoordinateAdapter();

    /**
     * As in the outer class, these defaults are not applied. An unset coordinate stays null, and
     * DEFAULT_LATITUDE shares the same 0.0 value.
     */
    public static final Double DEFAULT_LONGITUDE = 0.0;

    public static final Double DEFAULT_LATITUDE = DEFAULT_LONGITUDE;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double longitude;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double latitude;

    /**
     * No unknown fields, for coordinates built locally rather than decoded.
     */
    public LocationCoordinate(Double longitude, Double latitude) {
      this(longitude, latitude, ByteString.EMPTY);
    }

    public LocationCoordinate(Double longitude, Double latitude, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.longitude = longitude;
      this.latitude = latitude;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.longitude = longitude;
      builder.latitude = latitude;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof LocationCoordinate)) return false;
      LocationCoordinate o = (LocationCoordinate) other;
      // Unknown fields take part in equality here as well, matching the outer message.
      return unknownFields().equals(o.unknownFields())
              && Internal.equals(longitude, o.longitude)
              && Internal.equals(latitude, o.latitude);
    }

    @Override
    public int hashCode() {
      // Cached in the inherited field under the same 0-means-unset rule as
      // DeviceNetworkInfo.hashCode.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
        result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (longitude != null) builder.append(", longitude=").append(longitude);
      if (latitude != null) builder.append(", latitude=").append(latitude);
      // With only longitude 1.5 set, ", longitude=1.5" becomes
      // "LocationCoordinate{longitude=1.5}". With neither set, the result is
      // "LocationCoordinate{}".
      return builder.replace(0, 2, "LocationCoordinate{").append('}').toString();
    }

    private static final class LocationCoordinateAdapter extends ProtoAdapter<LocationCoordinate> {
      public LocationCoordinateAdapter() {
        // LENGTH_DELIMITED because the coordinate is embedded in the outer message as a nested
        // message under tag 12.
        super(FieldEncoding.LENGTH_DELIMITED, LocationCoordinate.class);
      }

      @Override
      public int encodedSize(LocationCoordinate value) {
        int size = 0;
        // A double uses the fixed64 wire type, so each present coordinate costs one tag byte ((1
        // << 3) | 1 = 9 for longitude) plus eight value bytes. With both set that is 18 bytes
        // before unknown fields.
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.longitude);
        size += ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.latitude);
        return size + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, LocationCoordinate value) throws IOException {
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.longitude);
        ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.latitude);
        // Unknown bytes follow the two known fields, matching the size computed in encodedSize.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public LocationCoordinate decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();

        // A repeated tag overwrites the earlier value. Other tags are preserved as unknown fields,
        // as in the outer decode.
        for (int nextTag = reader.nextTag(); nextTag != -1; nextTag = reader.nextTag()) {
          switch (nextTag) {
            case 1: {
              builder.longitude(ProtoAdapter.DOUBLE.decode(reader));
              break;
            }
            case 2: {
              builder.latitude(ProtoAdapter.DOUBLE.decode(reader));
              break;
            }
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              Object value = fieldEncoding.rawProtoAdapter().decode(reader);
              builder.addUnknownField(nextTag, fieldEncoding, value);
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }

      @Override
      public LocationCoordinate redact(LocationCoordinate value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<LocationCoordinate, Builder> {
      public Double longitude;

      public Double latitude;

      public LocationCoordinate.Builder longitude(Double longitude) {
        this.longitude = longitude;
        return this;
      }

      public Builder latitude(Double latitude) {
        this.latitude = latitude;
        return this;
      }

      @Override
      public LocationCoordinate build() {
        // buildUnknownFields packs everything added through addUnknownField into the bytes the new
        // message re-encodes.
        return new LocationCoordinate(longitude, latitude, super.buildUnknownFields());
      }
    }
  }

  /**
   * Public mutable fields that the adapters and newBuilder assign directly. Setters just store a
   * value and return this for chaining, and the setters do no validation except for ip_config.
   */
  public static final class Builder extends Message.Builder<DeviceNetworkInfo, Builder> {
    public NetworkState state;

    public String carrier_name;

    public String mobile_country_code;

    public String mobile_network_code;

    public String iso_country_code;

    public String radio_access_technology;

    public Map<String, String> ip_config;

    public Boolean use_vpn;

    public String public_ip;

    public String city, country;

    public LocationCoordinate location;

    public Builder() {
      // Starts with a fresh mutable map, so decode can putAll map entries without calling the
      // ip_config setter.
      ip_config = Internal.newMutableMap();
    }

    public Builder state(NetworkState state) {
      this.state = state;
      return this;
    }

    public Builder carrier_name(String carrier_name) {
      this.carrier_name = carrier_name;
      return this;
    }

    public Builder mobile_country_code(String mobile_country_code) {
      this.mobile_country_code = mobile_country_code;
      return this;
    }

    public Builder mobile_network_code(String mobile_network_code) {
      this.mobile_network_code = mobile_network_code;
      return this;
    }

    public Builder iso_country_code(String iso_country_code) {
      this.iso_country_code = iso_country_code;
      return this;
    }

    public Builder radio_access_technology(String radio_access_technology) {
      this.radio_access_technology = radio_access_technology;
      return this;
    }

    public Builder ip_config(Map<String, String> ip_config) {
      // Rejects null keys or values before they can reach the message.
      Internal.checkElementsNotNull(ip_config);
      // Stored as given, not copied, so the caller's later changes to this map show up in messages
      // built afterwards. The constructor makes the copy at build time.
      this.ip_config = ip_config;
      return this;
    }

    public Builder use_vpn(Boolean use_vpn) {
      this.use_vpn = use_vpn;
      return this;
    }

    public Builder public_ip(String public_ip) {
      this.public_ip = public_ip;
      return this;
    }

    public Builder city(String city) {
      this.city = city;
      return this;
    }

    public Builder country(String country) {
      this.country = country;
      return this;
    }

    public Builder location(LocationCoordinate location) {
      this.location = location;
      return this;
    }

    @Override
    public DeviceNetworkInfo build() {
      // The constructor copies ip_config into an immutable map, so this builder can keep being
      // changed and reused after build without affecting the returned message.
      return new DeviceNetworkInfo(
              state, carrier_name,
              mobile_country_code, mobile_network_code,
              iso_country_code, radio_access_technology,
              ip_config, use_vpn,
              public_ip, city, country,
              location, super.buildUnknownFields());
    }
  }
}
