/*
 * Defines an immutable Wire protobuf message describing the client that produced a record: app,
 * login, device, OS and app versions, platform and timezone offset. Callers set fields on a
 * Builder and call build(). ADAPTER writes the seven tagged fields plus any preserved unknown
 * bytes, and reads them back through a fresh Builder. CREATOR parcels instances through that same
 * adapter, and equals and hashCode cover every field as well as the unknown fields.
 */
package com.liulishuo.studytimestat.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import enums.AppId;
import enums.AppId.Kind;
import enums.Platform;

import java.io.IOException;

import okio.ByteString;

public final class ClientMeta extends AndroidMessage<ClientMeta, ClientMeta.Builder> {
  public static final ProtoAdapter<ClientMeta> ADAPTER = new ProtoAdapter_ClientMeta();

  public static final Parcelable.Creator<ClientMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants are not applied by the constructor or by decode, so any field can be
   * null on an instance.
   */
  public static final Kind DEFAULT_APP_ID = Kind.INVALID;

  public static final Long DEFAULT_USER_LOGIN = 0L;

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_OS_VERSION = "";

  public static final String DEFAULT_APP_VERSION = "";

  public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID_PLATFORM;

  public static final Integer DEFAULT_TIMEZONE_OFFSET = 0;

  @WireField(
      tag = 1,
      adapter = "enums.AppId$Kind#ADAPTER"
  )
  public final Kind app_id;

  /**
   * UINT64 carries an unsigned 64-bit value in a signed Java Long, so wire values above
   * Long.MAX_VALUE read back as negative numbers with the same bits.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long user_login;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  @WireField(
      tag = 6,
      adapter = "enums.Platform$Kind#ADAPTER"
  )
  public final Platform.Kind platform;

  /**
   * Under standard protobuf int32 encoding, a negative offset takes a 10-byte varint, while small
   * positive values take one or two bytes.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer timezone_offset;

  public ClientMeta(Kind app_id, Long user_login, String device_id, String os_version,
      String app_version, Platform.Kind platform, Integer timezone_offset) {
    this(app_id, user_login, device_id, os_version, app_version, platform, timezone_offset, ByteString.EMPTY);
  }

  /**
   * No validation is performed, and all seven fields may be any value, including null.
   */
  public ClientMeta(Kind app_id, Long user_login, String device_id, String os_version,
      String app_version, Platform.Kind platform, Integer timezone_offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.user_login = user_login;
    this.device_id = device_id;
    this.os_version = os_version;
    this.app_version = app_version;
    this.platform = platform;
    this.timezone_offset = timezone_offset;
  }

  /**
   * Carries the unknown fields over as well, so a copy built from this builder equals the
   * original.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.user_login = user_login;
    builder.device_id = device_id;
    builder.os_version = os_version;
    builder.app_version = app_version;
    builder.platform = platform;
    builder.timezone_offset = timezone_offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientMeta)) return false;
    ClientMeta o = (ClientMeta) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(user_login, o.user_login)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(os_version, o.os_version)
        && Internal.equals(app_version, o.app_version)
        && Internal.equals(platform, o.platform)
        && Internal.equals(timezone_offset, o.timezone_offset);
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means it has not been computed yet.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (user_login != null ? user_login.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (timezone_offset != null ? timezone_offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (user_login != null) builder.append(", user_login=").append(user_login);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (platform != null) builder.append(", platform=").append(platform);
    if (timezone_offset != null) builder.append(", timezone_offset=").append(timezone_offset);
    // Drops the leading ", " of the first present field. If every field is null the result is
    // "ClientMeta{}".
    return builder.replace(0, 2, "ClientMeta{").append('}').toString();
  }

  /**
   * Unlike a oneof builder, each setter touches only its own field, so any combination of fields
   * can be set.
   */
  public static final class Builder extends Message.Builder<ClientMeta, Builder> {
    public Kind app_id;

    public Long user_login;

    public String device_id;

    public String os_version;

    public String app_version;

    public Platform.Kind platform;

    public Integer timezone_offset;

    public Builder() {
    }

    public Builder app_id(Kind app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder user_login(Long user_login) {
      this.user_login = user_login;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder platform(Platform.Kind platform) {
      this.platform = platform;
      return this;
    }

    public Builder timezone_offset(Integer timezone_offset) {
      this.timezone_offset = timezone_offset;
      return this;
    }

    @Override
    public ClientMeta build() {
      // Unknown fields gathered through addUnknownFields, or during decoding, become part of the
      // built message.
      return new ClientMeta(app_id, user_login, device_id, os_version, app_version, platform, timezone_offset, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ClientMeta extends ProtoAdapter<ClientMeta> {
    ProtoAdapter_ClientMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientMeta.class);
    }

    @Override
    public int encodedSize(ClientMeta value) {
      // Must list the same tags and adapters as encode(), in the same way. Null fields add 0
      // bytes, so an all-null message with no unknown fields has size 0.
      return AppId.Kind.ADAPTER.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.user_login)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.os_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.app_version)
          + Platform.Kind.ADAPTER.encodedSizeWithTag(6, value.platform)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.timezone_offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientMeta value) throws IOException {
      AppId.Kind.ADAPTER.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.user_login);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.os_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.app_version);
      Platform.Kind.ADAPTER.encodeWithTag(writer, 6, value.platform);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.timezone_offset);
      // Unknown bytes go out verbatim after tag 7, preserving fields this adapter does not know.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // When a tag repeats, the setter overwrites the field, so the last value read for that tag
      // is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.app_id(AppId.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An app_id number that Kind does not define leaves app_id null and keeps the raw
              // number as a varint unknown field under tag 1.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.user_login(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 3: {
            builder.device_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 4: {
            builder.os_version(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 5: {
            builder.app_version(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 6: {
            try {
              builder.platform(Platform.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Unknown platform numbers are kept the same way under tag 6, so encoding again
              // writes them back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: {
            builder.timezone_offset(ProtoAdapter.INT32.decode(reader));
            break;
          }
          default: {
            // Unrecognised tags are collected by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ClientMeta redact(ClientMeta value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
