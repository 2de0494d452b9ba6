/*
 * Defines the protobuf message describing the client app, device and user, with its builder and
 * the adapter that reads and writes it. ClientMetaAdapter.decode fills a Builder tag by tag, and
 * build() produces the immutable ClientMeta. encode writes tags 1 to 9 in order, followed by any
 * unknown fields retained from decoding. os_type is decoded through OSType.ADAPTER, and an
 * unrecognized number for it is kept as an unknown field rather than failing the decode. Tags in
 * the annotations, encode, encodedSize and decode must agree.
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
 * Immutable Wire message describing the client app, device and user that a Thanos
 * envelope comes from. Any field may be null, meaning it was absent on the wire.
 */
public final class ClientMeta extends Message<ClientMeta, ClientMeta.Builder> {
  /**
   * Single adapter instance that the constructor hands to Message; every encode or decode of this
   * type routes through it.
   */
  public static final ProtoAdapter<ClientMeta> ADAPTER = new ClientMetaAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Proto defaults for each field, exposed for callers. Decoding does not apply them, so an absent
   * field is null rather than "" or false.
   */
  public static final String DEFAULT_USER_LOGIN = "";

  public static final String DEFAULT_APP_ID = "";

  public static final String DEFAULT_APP_VERSION = "";

  public static final String DEFAULT_DEVICE_ID = "";

  public static final OSType DEFAULT_OS_TYPE = OSType.UNKNOWN;

  public static final String DEFAULT_DEVICE_MODEL = "";

  public static final String DEFAULT_OS_VERSION = "";

  public static final Boolean DEFAULT_USER_LOGGED = false;

  public static final String DEFAULT_THANOS_SDK_VERSION = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_login;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  /**
   * Tag 5 holds an OSType by its varint number. When that number has no OSType constant, this
   * field is left null and the number survives among the unknown fields.
   */
  @WireField(
      tag = 5,
      adapter = "thanos.OSType#ADAPTER"
  )
  public final OSType os_type;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_model;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;

  /**
   * A boxed Boolean allows three states: true, false, or null when the field was not sent.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean user_logged;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String thanos_sdk_version;

  /**
   * Creates a message with no unknown fields, as when a caller builds one directly.
   */
  public ClientMeta(String user_login, String app_id, String app_version, String device_id, OSType os_type, String device_model, String os_version, Boolean user_logged, String thanos_sdk_version) {
    this(user_login, app_id, app_version, device_id, os_type, device_model, os_version, user_logged, thanos_sdk_version, ByteString.EMPTY);
  }

  /**
   * Values are stored unvalidated. unknownFields holds raw encoded bytes, which encode later
   * appends after the known fields.
   */
  public ClientMeta(String user_login, String app_id, String app_version, String device_id, OSType os_type, String device_model, String os_version, Boolean user_logged, String thanos_sdk_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_login = user_login;
    this.app_id = app_id;
    this.app_version = app_version;
    this.device_id = device_id;
    this.os_type = os_type;
    this.device_model = device_model;
    this.os_version = os_version;
    this.user_logged = user_logged;
    this.thanos_sdk_version = thanos_sdk_version;
  }

  /**
   * Copies every field and the unknown-field bytes into a new builder. Changes made to that
   * builder never reach this immutable instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_login = user_login;
    builder.app_id = app_id;
    builder.app_version = app_version;
    builder.device_id = device_id;
    builder.os_type = os_type;
    builder.device_model = device_model;
    builder.os_version = os_version;
    builder.user_logged = user_logged;
    builder.thanos_sdk_version = thanos_sdk_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality requires all nine fields and the unknown-field bytes to match. A copy passed through
   * redact() is therefore unequal to an original that carried unknown data.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientMeta)) return false;
    ClientMeta o = (ClientMeta) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_login, o.user_login)
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(app_version, o.app_version)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(os_type, o.os_type)
        && Internal.equals(device_model, o.device_model)
        && Internal.equals(os_version, o.os_version)
        && Internal.equals(user_logged, o.user_logged)
        && Internal.equals(thanos_sdk_version, o.thanos_sdk_version);
  }

  /**
   * Computed once and stored in the inherited hashCode field; because 0 marks "not computed", a
   * true hash of 0 is recomputed on every call. The fold is result * 37 + field hash, with null
   * counted as 0, over the same fields that equals compares.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_login != null ? user_login.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (os_type != null ? os_type.hashCode() : 0);
      result = result * 37 + (device_model != null ? device_model.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + (user_logged != null ? user_logged.hashCode() : 0);
      result = result * 37 + (thanos_sdk_version != null ? thanos_sdk_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Builds ", name=value" pieces for non-null fields only, then replaces the leading ", " with
   * "ClientMeta{". app_id = "x" alone gives "ClientMeta{app_id=x}", and no fields give
   * "ClientMeta{}". Every field, user_login and device_id included, is printed in full.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_login != null) builder.append(", user_login=").append(user_login);
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (os_type != null) builder.append(", os_type=").append(os_type);
    if (device_model != null) builder.append(", device_model=").append(device_model);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (user_logged != null) builder.append(", user_logged=").append(user_logged);
    if (thanos_sdk_version != null) builder.append(", thanos_sdk_version=").append(thanos_sdk_version);
    return builder.replace(0, 2, "ClientMeta{").append('}').toString();
  }

  /**
   * Mutable staging object for decode and newBuilder(). Each setter returns the builder, and
   * passing null clears the field.
   */
  public static final class Builder extends Message.Builder<ClientMeta, Builder> {
    public String user_login;

    public String app_id;

    public String app_version;

    public String device_id;

    public OSType os_type;

    public String device_model;

    public String os_version;

    public Boolean user_logged;

    public String thanos_sdk_version;

    public Builder() {
    }

    public Builder user_login(String user_login) {
      this.user_login = user_login;
      return this;
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder os_type(OSType os_type) {
      this.os_type = os_type;
      return this;
    }

    public Builder device_model(String device_model) {
      this.device_model = device_model;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder user_logged(Boolean user_logged) {
      this.user_logged = user_logged;
      return this;
    }

    public Builder thanos_sdk_version(String thanos_sdk_version) {
      this.thanos_sdk_version = thanos_sdk_version;
      return this;
    }

    /**
     * Packs the current values and the collected unknown fields into a new ClientMeta.
     */
    @Override
    public ClientMeta build() {
      return new ClientMeta(user_login, app_id, app_version, device_id, os_type, device_model, os_version, user_logged, thanos_sdk_version, super.buildUnknownFields());
    }
  }

  /**
   * Length-delimited codec, so a ClientMeta can be nested as a field of another message.
   */
  private static final class ClientMetaAdapter extends ProtoAdapter<ClientMeta> {
    ClientMetaAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientMeta.class);
    }

    @Override
    public int encodedSize(ClientMeta value) {
      // The sum must equal the byte count that encode produces. A null field adds 0 because the
      // WithTag methods skip nulls, and unknown fields add their raw size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_login)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.device_id)
          + OSType.ADAPTER.encodedSizeWithTag(5, value.os_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.device_model)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.os_version)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.user_logged)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.thanos_sdk_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientMeta value) throws IOException {
      // Fields are written in ascending tag order, and then the saved unknown bytes are appended
      // verbatim.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_login);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.device_id);
      OSType.ADAPTER.encodeWithTag(writer, 5, value.os_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.device_model);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.os_version);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.user_logged);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.thanos_sdk_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Opens this message's scope; endMessage(token) closes it after nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A field repeated on the wire keeps its last value, since each case overwrites through
          // the setter.
          case 1: builder.user_login(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: {
            // If the number has no OSType constant, the adapter throws. The catch stores the
            // number, for example 42, as an unknown varint under tag 5 so it is re-emitted later,
            // and os_type stays null.
            try {
              builder.os_type(OSType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.device_model(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.user_logged(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.thanos_sdk_version(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognized tags are decoded raw by their wire type and saved, so fields this schema
          // lacks pass through on re-encode.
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

    /**
     * Strips only unknown fields; every declared field, user_login and device_id included, is
     * copied unchanged.
     */
    @Override
    public ClientMeta redact(ClientMeta value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
