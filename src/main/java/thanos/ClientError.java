/*
 * Describes an error as an immutable Wire protobuf message made of a domain string, an int32 code
 * and a description string. Builder gathers fields for build(), and newBuilder() copies a message
 * back into a Builder together with its unknown-field bytes. ClientErrorAdapter encodes the three
 * tags in order plus any preserved unknown fields, decodes tags into a Builder, and redacts by
 * clearing unknown fields.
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
 * Common error descriptor.
 */
public final class ClientError extends Message<ClientError, ClientError.Builder> {
  public static final ProtoAdapter<ClientError> ADAPTER = new ClientErrorAdapter();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_DOMAIN = "";

  /**
   * Proto default for code. An error decoded without tag 2 has a null code, not zero, so an unset
   * code can be told apart from an explicit zero.
   */
  public static final Integer DEFAULT_CODE = 0;

  public static final String DEFAULT_ERROR_DESCRIPTION = "";

  /**
   * Error domain.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String domain;

  /**
   * Error code.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer code;

  /**
   * Error description.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String error_description;

  public ClientError(String domain, Integer code, String error_description) {
    this(domain, code, error_description, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, including null. unknownFields holds the raw bytes of unrecognised
   * tags so they can be passed through on encode.
   */
  public ClientError(String domain, Integer code, String error_description, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.domain = domain;
    this.code = code;
    this.error_description = error_description;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.domain = domain;
    builder.code = code;
    builder.error_description = error_description;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientError)) return false;
    ClientError o = (ClientError) other;
    // Unknown fields take part in equality, so two errors with the same three fields are unequal
    // if one carries extra tags from the wire.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(domain, o.domain)
        && Internal.equals(code, o.code)
        && Internal.equals(error_description, o.error_description);
  }

  @Override
  public int hashCode() {
    // Combines hashes as ((u*37 + domain)*37 + code)*37 + description, using zero for null. For
    // example, code 5 contributes 5, since an Integer hashes to its own value. A zero in the
    // cached field marks it as not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (domain != null ? domain.hashCode() : 0);
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (error_description != null ? error_description.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (domain != null) builder.append(", domain=").append(domain);
    if (code != null) builder.append(", code=").append(code);
    if (error_description != null) builder.append(", error_description=").append(error_description);
    // Drops the leading ", " of the first present field. For example, code 404 alone gives
    // "ClientError{code=404}".
    return builder.replace(0, 2, "ClientError{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ClientError, Builder> {
    public String domain;

    public Integer code;

    public String error_description;

    public Builder() {
    }

    public Builder domain(String domain) {
      this.domain = domain;
      return this;
    }

    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder error_description(String error_description) {
      this.error_description = error_description;
      return this;
    }

    @Override
    public ClientError build() {
      return new ClientError(domain, code, error_description, super.buildUnknownFields());
    }
  }

  private static final class ClientErrorAdapter extends ProtoAdapter<ClientError> {
    ClientErrorAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ClientError.class);
    }

    @Override
    public int encodedSize(ClientError value) {
      // Must equal the bytes encode writes. Code 5 costs one tag byte and one varint byte. A
      // negative code is sign-extended to a 10-byte varint, 11 bytes with its tag.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.domain)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.code)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.error_description)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClientError value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.domain);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.code);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.error_description);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClientError decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.domain(ProtoAdapter.STRING.decode(reader)); break;
          // A later tag 2 replaces an earlier one.
          case 2: builder.code(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.error_description(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags beyond 3 are decoded only by wire type and kept for encode to write back after
            // the known fields.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the span opened by beginMessage using its token. It must run after the loop so the
      // reader resumes the enclosing data correctly.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public ClientError redact(ClientError value) {
      // No field of an error is redacted; the copy differs from the input only in having no
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
