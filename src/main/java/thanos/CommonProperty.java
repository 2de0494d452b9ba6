/*
 * Carries a nested ClientMeta, a uuid string, a Platform enum value, a creation timestamp in
 * microseconds and tm_gmtoff as an immutable protobuf message with a Builder. Decoding runs
 * through CommonPropertyAdapter, which fills a Builder tag by tag and keeps both unrecognised tags
 * and unrecognised Platform numbers as unknown fields. encode writes tags 1 to 5 and then those
 * unknown bytes. The nested Platform enum maps wire numbers 0 and 1 to constants and has its own
 * adapter. redact delegates the nested message to ClientMeta's adapter and strips unknown fields.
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
 * Immutable protobuf message with the properties shared by every Thanos envelope. Any field may
 * be null, meaning it was absent on the wire; the DEFAULT_ constants are never applied by this
 * class.
 */
public final class CommonProperty extends Message<CommonProperty, CommonProperty.Builder> {
  /**
   * Shared adapter passed to Message by every constructor; Platform.ADAPTER and ClientMeta.ADAPTER
   * handle the enum field and the nested field.
   */
  public static final ProtoAdapter<CommonProperty> ADAPTER = new CommonPropertyAdapter();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_UUID = "";

  public static final Platform DEFAULT_PLATFORM = Platform.UNKNOWN;

  public static final Long DEFAULT_LOG_STRUCT_CREATED_TIMESTAMP_USEC = 0L;

  public static final Integer DEFAULT_TM_GMTOFF = 0;

  @WireField(
      tag = 1,
      adapter = "thanos.ClientMeta#ADAPTER"
  )
  public final ClientMeta client_meta;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uuid;

  @WireField(
      tag = 3,
      adapter = "thanos.CommonProperty$Platform#ADAPTER"
  )
  public final Platform platform;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long log_struct_created_timestamp_usec;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer tm_gmtoff;

  /**
   * For messages built in code, with no unknown fields.
   */
  public CommonProperty(ClientMeta client_meta, String uuid, Platform platform, Long log_struct_created_timestamp_usec, Integer tm_gmtoff) {
    this(client_meta, uuid, platform, log_struct_created_timestamp_usec, tm_gmtoff, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given, nulls included; encode writes unknownFields back after the
   * known tags.
   */
  public CommonProperty(ClientMeta client_meta, String uuid, Platform platform, Long log_struct_created_timestamp_usec, Integer tm_gmtoff, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.client_meta = client_meta;
    this.uuid = uuid;
    this.platform = platform;
    this.log_struct_created_timestamp_usec = log_struct_created_timestamp_usec;
    this.tm_gmtoff = tm_gmtoff;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.client_meta = client_meta;
    builder.uuid = uuid;
    builder.platform = platform;
    builder.log_struct_created_timestamp_usec = log_struct_created_timestamp_usec;
    builder.tm_gmtoff = tm_gmtoff;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonProperty)) return false;
    CommonProperty o = (CommonProperty) other;
    // Equality covers the unknown bytes and, through client_meta's own equals, the nested message;
    // an unrecognised Platform number kept as unknown therefore makes two otherwise equal messages
    // differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(client_meta, o.client_meta)
        && Internal.equals(uuid, o.uuid)
        && Internal.equals(platform, o.platform)
        && Internal.equals(log_struct_created_timestamp_usec, o.log_struct_created_timestamp_usec)
        && Internal.equals(tm_gmtoff, o.tm_gmtoff);
  }

  @Override
  public int hashCode() {
    // Cached hash in which 0 means "not computed", so the hash is rebuilt on each call if it works
    // out to 0. Each field folds in as result*37 plus its hash, with null counting as 0 and
    // client_meta contributing its own hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (client_meta != null ? client_meta.hashCode() : 0);
      result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (log_struct_created_timestamp_usec != null ? log_struct_created_timestamp_usec.hashCode() : 0);
      result = result * 37 + (tm_gmtoff != null ? tm_gmtoff.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (client_meta != null) builder.append(", client_meta=").append(client_meta);
    if (uuid != null) builder.append(", uuid=").append(uuid);
    if (platform != null) builder.append(", platform=").append(platform);
    if (log_struct_created_timestamp_usec != null) builder.append(", log_struct_created_timestamp_usec=").append(log_struct_created_timestamp_usec);
    if (tm_gmtoff != null) builder.append(", tm_gmtoff=").append(tm_gmtoff);
    // The leading comma of the first listed field is replaced by the class name; with no fields
    // set the output is CommonProperty{}.
    return builder.replace(0, 2, "CommonProperty{").append('}').toString();
  }

  /**
   * Builder with public fields and chaining setters; decode fills it, and newBuilder copies a
   * message into it.
   */
  public static final class Builder extends Message.Builder<CommonProperty, Builder> {
    public ClientMeta client_meta;

    public String uuid;

    public Platform platform;

    public Long log_struct_created_timestamp_usec;

    public Integer tm_gmtoff;

    public Builder() {
    }

    public Builder client_meta(ClientMeta client_meta) {
      this.client_meta = client_meta;
      return this;
    }

    public Builder uuid(String uuid) {
      this.uuid = uuid;
      return this;
    }

    public Builder platform(Platform platform) {
      this.platform = platform;
      return this;
    }

    public Builder log_struct_created_timestamp_usec(Long log_struct_created_timestamp_usec) {
      this.log_struct_created_timestamp_usec = log_struct_created_timestamp_usec;
      return this;
    }

    public Builder tm_gmtoff(Integer tm_gmtoff) {
      this.tm_gmtoff = tm_gmtoff;
      return this;
    }

    @Override
    public CommonProperty build() {
      return new CommonProperty(client_meta, uuid, platform, log_struct_created_timestamp_usec, tm_gmtoff, super.buildUnknownFields());
    }
  }

  /**
   * Wire enum whose constants carry their protobuf numbers; getValue returns the number written to
   * the wire.
   */
  public enum Platform implements WireEnum {
    UNKNOWN(0),

    CLIENT(1);

    public static final ProtoAdapter<Platform> ADAPTER = new PlatformAdapter();

    private final int value;

    Platform(int value) {
      this.value = value;
    }

    /**
     * Return the constant for {@code value} or null.
     */
    public static Platform fromValue(int value) {
      // Any number other than 0 or 1 yields null, which EnumAdapter turns into
      // EnumConstantNotFoundException during decode.
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return CLIENT;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Lets Wire decode a varint into a Platform by looking it up through fromValue.
     */
    private static final class PlatformAdapter extends EnumAdapter<Platform> {
      PlatformAdapter() {
        super(Platform.class);
      }

      @Override
      protected Platform fromValue(int value) {
        return Platform.fromValue(value);
      }
    }
  }

  private static final class CommonPropertyAdapter extends ProtoAdapter<CommonProperty> {
    public CommonPropertyAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, CommonProperty.class);
    }

    @Override
    public int encodedSize(CommonProperty value) {
      // Sizes must agree with encode; null fields add 0, and client_meta's size, including its
      // length prefix, comes from its own adapter.
      return ClientMeta.ADAPTER.encodedSizeWithTag(1, value.client_meta)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.uuid)
          + Platform.ADAPTER.encodedSizeWithTag(3, value.platform)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.log_struct_created_timestamp_usec)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.tm_gmtoff)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonProperty value) throws IOException {
      ClientMeta.ADAPTER.encodeWithTag(writer, 1, value.client_meta);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.uuid);
      // A null platform writes nothing, so tag 3 is left out of the known fields both when the
      // platform is unset and when it held an unrecognised number.
      Platform.ADAPTER.encodeWithTag(writer, 3, value.platform);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.log_struct_created_timestamp_usec);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.tm_gmtoff);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonProperty decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage after nextTag returns -1 at the
      // end of the message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.client_meta(ClientMeta.ADAPTER.decode(reader)); break;
          case 2: builder.uuid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // For an unrecognised number such as 7 the enum adapter throws, and the catch
              // records tag 3 with value 7 as an unknown varint; platform stays null, yet the 7 is
              // re-encoded later.
              builder.platform(Platform.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.log_struct_created_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.tm_gmtoff(ProtoAdapter.INT32.decode(reader)); break;
          // Other tags are read raw by their wire encoding and kept as unknown fields; a repeated
          // known tag simply overwrites the earlier value through its setter.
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
    public CommonProperty redact(CommonProperty value) {
      Builder builder = value.newBuilder();
      // Only the nested message is redacted, by its own adapter; uuid, platform, the timestamp and
      // tm_gmtoff are kept unchanged.
      if (builder.client_meta != null) builder.client_meta = ClientMeta.ADAPTER.redact(builder.client_meta);
      // Clearing unknown fields also drops any unrecognised Platform number that decode stored.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
