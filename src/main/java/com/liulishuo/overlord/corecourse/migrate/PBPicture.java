/*
 * Immutable protobuf message for a picture, with five optional fields on tags 1, 4, 5, 6 and 10
 * plus any unknown fields read from the wire. Builder collects values and build creates the
 * message; newBuilder copies a message back into a Builder. The nested adapter, shared through
 * ADAPTER and passed to the superclass, computes the encoded size and encodes known fields in tag
 * order followed by the unknown bytes. It decodes into a Builder, so re-encoding a decoded message
 * keeps the fields it does not know.
 */
package com.liulishuo.overlord.corecourse.migrate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBPicture extends Message<PBPicture, PBPicture.Builder> {
  /**
   * Single shared adapter; every constructor passes it to Message so the message can encode
   * itself.
   */
  public static final ProtoAdapter<PBPicture> ADAPTER = new ProtoAdapter_PBPicture();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_RESOURCE_ID = "";

  public static final Integer DEFAULT_FILESIZE = 0;

  public static final String DEFAULT_FILENAME = "";

  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_CHKSUM = "";

  /**
   * Tag numbers identify fields on the wire; changing one breaks reading data already encoded with
   * the old number.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resource_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer filesize;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String filename;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String chksum;

  public PBPicture(String resource_id, Integer filesize, String filename, String url, String chksum) {
    // Starts with no unknown fields.
    this(resource_id, filesize, filename, url, chksum, ByteString.EMPTY);
  }

  public PBPicture(String resource_id, Integer filesize, String filename, String url, String chksum, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resource_id = resource_id;
    this.filesize = filesize;
    this.filename = filename;
    this.url = url;
    this.chksum = chksum;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resource_id = resource_id;
    builder.filesize = filesize;
    builder.filename = filename;
    builder.url = url;
    builder.chksum = chksum;
    // Unknown fields are copied too, so calling build after newBuilder yields an equal message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBPicture)) return false;
    PBPicture o = (PBPicture) other;
    // Unknown fields count, so two pictures with the same five fields but different unknown bytes
    // are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(resource_id, o.resource_id)
        && Internal.equals(filesize, o.filesize)
        && Internal.equals(filename, o.filename)
        && Internal.equals(url, o.url)
        && Internal.equals(chksum, o.chksum);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on every call. Each step multiplies by 37 and
    // adds the next field's hash, using 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
      result = result * 37 + (filesize != null ? filesize.hashCode() : 0);
      result = result * 37 + (filename != null ? filename.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (chksum != null ? chksum.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (resource_id != null) builder.append(", resource_id=").append(resource_id);
    if (filesize != null) builder.append(", filesize=").append(filesize);
    if (filename != null) builder.append(", filename=").append(filename);
    if (url != null) builder.append(", url=").append(url);
    if (chksum != null) builder.append(", chksum=").append(chksum);
    // Each present field adds a leading ", " and replace swaps the first two characters for the
    // prefix. Example: with only url "a" the builder holds ", url=a", which becomes
    // "PBPicture{url=a}". With every field null the builder is empty and the result is
    // "PBPicture{}".
    return builder.replace(0, 2, "PBPicture{").append('}').toString();
  }

  /**
   * Fields are public and mutable; build checks nothing, so any field may stay null.
   */
  public static final class Builder extends Message.Builder<PBPicture, Builder> {
    public String resource_id;

    public Integer filesize;

    public String filename;

    public String url;

    public String chksum;

    public Builder() {
    }

    public Builder resource_id(String resource_id) {
      this.resource_id = resource_id;
      return this;
    }

    public Builder filesize(Integer filesize) {
      this.filesize = filesize;
      return this;
    }

    public Builder filename(String filename) {
      this.filename = filename;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder chksum(String chksum) {
      this.chksum = chksum;
      return this;
    }

    @Override
    public PBPicture build() {
      return new PBPicture(resource_id, filesize, filename, url, chksum, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBPicture extends ProtoAdapter<PBPicture> {
    ProtoAdapter_PBPicture() {
      super(FieldEncoding.LENGTH_DELIMITED, PBPicture.class);
    }

    @Override
    public int encodedSize(PBPicture value) {
      // Must match what encode writes: null fields add nothing, and unknown fields add their raw
      // byte length.
      return (value.resource_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id) : 0)
          + (value.filesize != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.filesize) : 0)
          + (value.filename != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.filename) : 0)
          + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.url) : 0)
          + (value.chksum != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.chksum) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBPicture value) throws IOException {
      if (value.resource_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
      if (value.filesize != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.filesize);
      if (value.filename != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.filename);
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.url);
      if (value.chksum != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.chksum);
      // Unknown fields are written back verbatim after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBPicture decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket this message; nextTag returns -1 when its bytes run
      // out.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice keeps the last value, since each setter overwrites.
          case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.filesize(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.filename(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.chksum(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read raw by their wire encoding and kept on the builder
            // instead of being dropped.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Fields absent from the input stay null.
      return builder.build();
    }

    @Override
    public PBPicture redact(PBPicture value) {
      // No field is marked for redaction, so redacting only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
