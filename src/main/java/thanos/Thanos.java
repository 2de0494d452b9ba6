/*
 * Holds a message made of a nested CommonProperty, a name string and a raw byte payload, and
 * converts it to and from protobuf wire format through the shared ADAPTER. Instances are
 * immutable; changes go through newBuilder, which copies every field plus any unknown fields into
 * a Builder whose build call makes a fresh instance. Decoding reads tags until the message ends
 * and fills a Builder. Any tag other than 1 to 3 is kept as an unknown field, so encoding the
 * result writes it back after the known fields.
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

public final class Thanos extends Message<Thanos, Thanos.Builder> {
  public static final ProtoAdapter<Thanos> ADAPTER = new ThanosAdapter();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_MESSAGE_NAME = "";

  public static final ByteString DEFAULT_MESSAGE_BYTES = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "thanos.CommonProperty#ADAPTER"
  )
  public final CommonProperty common_property;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String message_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString message_bytes;

  public Thanos(CommonProperty common_property, String message_name, ByteString message_bytes) {
    this(common_property, message_name, message_bytes, ByteString.EMPTY);
  }

  /**
   * Any field may be null; a null field is left out of the encoding and of toString, and counts as
   * 0 in hashCode.
   */
  public Thanos(CommonProperty common_property, String message_name, ByteString message_bytes, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.common_property = common_property;
    this.message_name = message_name;
    this.message_bytes = message_bytes;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.common_property = common_property;
    builder.message_name = message_name;
    builder.message_bytes = message_bytes;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Thanos)) return false;
    Thanos o = (Thanos) other;
    // Unknown fields are compared too, so two instances with equal known fields but different
    // retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(common_property, o.common_property)
        && Internal.equals(message_name, o.message_name)
        && Internal.equals(message_bytes, o.message_bytes);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a result
    // that happens to be 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null; starting from
      // 1 with field hashes 5, 2 and null gives (1*37+5)*37+2 = 1556, then 1556*37+0 = 57572.
      result = result * 37 + (common_property != null ? common_property.hashCode() : 0);
      result = result * 37 + (message_name != null ? message_name.hashCode() : 0);
      result = result * 37 + (message_bytes != null ? message_bytes.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (common_property != null) builder.append(", common_property=").append(common_property);
    if (message_name != null) builder.append(", message_name=").append(message_name);
    if (message_bytes != null) builder.append(", message_bytes=").append(message_bytes);
    // Every part starts with ", ", so replacing the first two characters with the class name drops
    // the leading separator; with all fields null the empty builder becomes Thanos{} because
    // replace clamps its end to the length.
    return builder.replace(0, 2, "Thanos{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Thanos, Builder> {
    public CommonProperty common_property;

    public String message_name;

    public ByteString message_bytes;

    public Builder() {
    }

    public Builder common_property(CommonProperty common_property) {
      this.common_property = common_property;
      return this;
    }

    public Builder message_name(String message_name) {
      this.message_name = message_name;
      return this;
    }

    public Builder message_bytes(ByteString message_bytes) {
      this.message_bytes = message_bytes;
      return this;
    }

    @Override
    public Thanos build() {
      return new Thanos(common_property, message_name, message_bytes, super.buildUnknownFields());
    }
  }

  private static final class ThanosAdapter extends ProtoAdapter<Thanos> {
    public ThanosAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, Thanos.class);
    }

    @Override
    public int encodedSize(Thanos value) {
      // Sums the tagged size of each field, where a null field adds nothing, plus the raw length
      // of the unknown bytes, which encode writes unchanged at the end.
      return CommonProperty.ADAPTER.encodedSizeWithTag(1, value.common_property) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.message_name) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.message_bytes) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Thanos value) throws IOException {
      CommonProperty.ADAPTER.encodeWithTag(writer, 1, value.common_property);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message_name);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.message_bytes);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Thanos decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage so the reader knows where this
      // length-delimited message ends; nextTag returns -1 at that point.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.common_property(CommonProperty.ADAPTER.decode(reader)); break;
          case 2: builder.message_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.message_bytes(ProtoAdapter.BYTES.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire encoding and kept, so it
          // survives a decode and re-encode.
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
    public Thanos redact(Thanos value) {
      Builder builder = value.newBuilder();
      // Only the nested CommonProperty is redacted, through its own adapter, and unknown fields
      // are dropped; message_name and message_bytes are kept as they are.
      if (builder.common_property != null) builder.common_property = CommonProperty.ADAPTER.redact(builder.common_property);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
