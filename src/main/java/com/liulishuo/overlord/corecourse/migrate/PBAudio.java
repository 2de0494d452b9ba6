/*
 * Immutable Wire protobuf message describing one audio resource, with ten optional fields on tags
 * 1 to 8, 10 and 11. Instances come from the constructors, from Builder, or from ADAPTER.decode,
 * and newBuilder copies an instance back into a Builder for edits. PBAudioAdapter turns fields
 * into wire bytes and back, skipping null fields. Tags it does not know are carried as unknown
 * fields and written out again on encode. equals and hashCode cover the unknown fields as well as
 * the ten named ones.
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

public final class PBAudio extends Message<PBAudio, PBAudio.Builder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared codec used by Message for serialization and by the two static-free paths encode and
   * decode below.
   */
  public static final ProtoAdapter<PBAudio> ADAPTER = new PBAudioAdapter();

  /**
   * These defaults are never applied by the constructors or the decoder. An absent field stays
   * null, so callers compare against these constants themselves.
   */
  public static final String DEFAULT_RESOURCE_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final Integer DEFAULT_DURATION = 0;

  public static final String DEFAULT_FILENAME = "";

  public static final Integer DEFAULT_FILESIZE = 0;

  public static final String DEFAULT_SPOKEN_TEXT = "";

  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_SCORER_URL = "";

  public static final String DEFAULT_CHKSUM = "";

  public static final String DEFAULT_SCORER_FILENAME = "";

  /**
   * Tag numbers identify fields on the wire, and changing one makes previously encoded bytes
   * decode into the wrong field or into unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resource_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String filename;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer filesize;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String spoken_text;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scorer_url;

  /**
   * Tag 9 is not declared, so a field 9 found on the wire is kept as an unknown field rather than
   * dropped.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String chksum;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scorer_filename;

  public PBAudio(String resource_id, String text, Integer duration, String filename,
      Integer filesize, String spoken_text, String url, String scorer_url, String chksum,
      String scorer_filename) {
    // Convenience form with no unknown fields, using ByteString.EMPTY.
    this(resource_id, text, duration, filename, filesize, spoken_text, url, scorer_url, chksum, scorer_filename, ByteString.EMPTY);
  }

  public PBAudio(String resource_id, String text, Integer duration, String filename,
      Integer filesize, String spoken_text, String url, String scorer_url, String chksum,
      String scorer_filename, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes that encode and equals read
    // back.
    super(ADAPTER, unknownFields);
    this.resource_id = resource_id;
    this.text = text;
    this.duration = duration;
    this.filename = filename;
    this.filesize = filesize;
    this.spoken_text = spoken_text;
    this.url = url;
    this.scorer_url = scorer_url;
    this.chksum = chksum;
    this.scorer_filename = scorer_filename;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resource_id = resource_id;
    builder.text = text;
    builder.duration = duration;
    builder.filename = filename;
    builder.filesize = filesize;
    builder.spoken_text = spoken_text;
    builder.url = url;
    builder.scorer_url = scorer_url;
    builder.chksum = chksum;
    builder.scorer_filename = scorer_filename;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAudio)) return false;
    PBAudio o = (PBAudio) other;
    // Unknown fields are compared first, then each named field through Internal.equals, which
    // treats two nulls as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(resource_id, o.resource_id)
        && Internal.equals(text, o.text)
        && Internal.equals(duration, o.duration)
        && Internal.equals(filename, o.filename)
        && Internal.equals(filesize, o.filesize)
        && Internal.equals(spoken_text, o.spoken_text)
        && Internal.equals(url, o.url)
        && Internal.equals(scorer_url, o.scorer_url)
        && Internal.equals(chksum, o.chksum)
        && Internal.equals(scorer_filename, o.scorer_filename);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means "not yet computed". A
    // message whose real hash is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field multiplies the running value by 37 before adding, so a null still shifts the
      // result and position matters. For example, the same string in text instead of filename
      // gives a different hash.
      result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (filename != null ? filename.hashCode() : 0);
      result = result * 37 + (filesize != null ? filesize.hashCode() : 0);
      result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (scorer_url != null ? scorer_url.hashCode() : 0);
      result = result * 37 + (chksum != null ? chksum.hashCode() : 0);
      result = result * 37 + (scorer_filename != null ? scorer_filename.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every non-null field is appended with a leading ", ", and the first two characters are then
    // replaced by "PBAudio{". For example, only url "x" gives ", url=x" and then "PBAudio{url=x}".
    // With every field null the result is "PBAudio{}".
    StringBuilder builder = new StringBuilder();
    if (resource_id != null) builder.append(", resource_id=").append(resource_id);
    if (text != null) builder.append(", text=").append(text);
    if (duration != null) builder.append(", duration=").append(duration);
    if (filename != null) builder.append(", filename=").append(filename);
    if (filesize != null) builder.append(", filesize=").append(filesize);
    if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
    if (url != null) builder.append(", url=").append(url);
    if (scorer_url != null) builder.append(", scorer_url=").append(scorer_url);
    if (chksum != null) builder.append(", chksum=").append(chksum);
    if (scorer_filename != null) builder.append(", scorer_filename=").append(scorer_filename);
    return builder.replace(0, 2, "PBAudio{").append('}').toString();
  }

  /**
   * Mutable holder with public fields and chaining setters. Unknown fields are collected through
   * the inherited Message.Builder methods.
   */
  public static final class Builder extends Message.Builder<PBAudio, Builder> {
    public String resource_id;

    public String text;

    public Integer duration;

    public String filename;

    public Integer filesize;

    public String spoken_text;

    public String url;

    public String scorer_url;

    public String chksum;

    public String scorer_filename;

    public Builder() {
    }

    public Builder resource_id(String resource_id) {
      this.resource_id = resource_id;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public Builder filename(String filename) {
      this.filename = filename;
      return this;
    }

    public Builder filesize(Integer filesize) {
      this.filesize = filesize;
      return this;
    }

    public Builder spoken_text(String spoken_text) {
      this.spoken_text = spoken_text;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder scorer_url(String scorer_url) {
      this.scorer_url = scorer_url;
      return this;
    }

    public Builder chksum(String chksum) {
      this.chksum = chksum;
      return this;
    }

    public Builder scorer_filename(String scorer_filename) {
      this.scorer_filename = scorer_filename;
      return this;
    }

    @Override
    public PBAudio build() {
      // No validation is done here, so any field may be null in the built message.
      return new PBAudio(resource_id, text, duration, filename, filesize, spoken_text, url, scorer_url, chksum, scorer_filename, buildUnknownFields());
    }
  }

  /**
   * Messages are encoded as length-delimited values when nested inside another message.
   */
  private static final class PBAudioAdapter extends ProtoAdapter<PBAudio> {
    PBAudioAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAudio.class);
    }

    @Override
    public int encodedSize(PBAudio value) {
      // Must agree byte for byte with encode: each non-null field adds its tag and value size, and
      // the unknown fields add their raw length.
      return (value.resource_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id) : 0)
          + (value.text != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.text) : 0)
          + (value.duration != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.duration) : 0)
          + (value.filename != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.filename) : 0)
          + (value.filesize != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.filesize) : 0)
          + (value.spoken_text != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, value.spoken_text) : 0)
          + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.url) : 0)
          + (value.scorer_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.scorer_url) : 0)
          + (value.chksum != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.chksum) : 0)
          + (value.scorer_filename != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, value.scorer_filename) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAudio value) throws IOException {
      // Fields are written in ascending tag order and null fields are skipped. The unknown-field
      // bytes are appended verbatim last.
      if (value.resource_id != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
      if (value.text != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      if (value.duration != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.duration);
      if (value.filename != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.filename);
      if (value.filesize != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.filesize);
      if (value.spoken_text != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.spoken_text);
      if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.url);
      if (value.scorer_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.scorer_url);
      if (value.chksum != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.chksum);
      if (value.scorer_filename != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.scorer_filename);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage so the reader can check it
      // consumed exactly this message's bytes.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag seen twice overwrites the earlier value, because each setter simply assigns.
          case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.filename(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.filesize(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.scorer_url(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.chksum(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.scorer_filename(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are read in their raw wire form and stored with their encoding so
            // encode can reproduce them.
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
    public PBAudio redact(PBAudio value) {
      // Only the unknown fields are removed. No named field is marked redacted, so all ten are
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
