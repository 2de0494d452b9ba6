/*
 * Defines an immutable protobuf message for an audio resource on the Wire runtime, holding sixteen
 * optional fields of strings, 32-bit integers and one boolean. Values are set on the mutable
 * Builder and frozen by build() into a PBAudio. newBuilder() turns a PBAudio back into a Builder
 * for edits. The nested adapter sizes, writes and reads the fields through that same Builder, and
 * keeps bytes with tags it does not know so they survive a decode and re-encode. The same adapter
 * also backs Parcelable transport through CREATOR.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PBAudio extends AndroidMessage<PBAudio, PBAudio.Builder> {
  /**
   * Single shared adapter that does all binary sizing, encoding, decoding and redaction for this
   * type; the constructor hands it to the superclass, and CREATOR reuses it.
   */
  public static final ProtoAdapter<PBAudio> ADAPTER = new ProtoAdapter_PBAudio();

  /**
   * Rebuilds instances from a Parcel by decoding protobuf bytes with ADAPTER, so parcel contents
   * follow the same tag layout as the wire form.
   */
  public static final Parcelable.Creator<PBAudio> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and decoder in this class copy values as they come and never substitute these
   * defaults, so a field that was not set, or was not on the wire, reads as null.
   */
  public static final String DEFAULT_RESOURCE_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final Integer DEFAULT_DURATION = 0;

  public static final String DEFAULT_FILENAME = "";

  public static final Integer DEFAULT_FILESIZE = 0;

  public static final String DEFAULT_SPOKEN_TEXT = "";

  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_SCORER_URL = "";

  public static final String DEFAULT_SCORER_VERSION = "";

  public static final String DEFAULT_CHKSUM = "";

  public static final String DEFAULT_SCORER_FILENAME = "";

  public static final Boolean DEFAULT_IS_CONCATENATED = false;

  public static final Integer DEFAULT_CREATED_AT_SEC = 0;

  public static final Integer DEFAULT_UPDATED_AT_SEC = 0;

  public static final String DEFAULT_ORIGIN_FILENAME = "";

  public static final String DEFAULT_RICH_TEXT = "";

  /**
   * The tag, not the declaration order, identifies a field on the wire and in the adapter's
   * switch, so changing a tag breaks compatibility with existing encoded data.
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
   * Declared between tags 8 and 10 although its tag is 13; encode follows declaration order, so
   * its bytes come before chksum's, which decoding accepts because it dispatches by tag.
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scorer_version;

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

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_concatenated;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer created_at_sec;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer updated_at_sec;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String origin_filename;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_text;

  /**
   * Copies each builder value as-is, nulls included, and passes the unknown bytes to the
   * superclass so encode can emit them again.
   */
  public PBAudio(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resource_id = builder.resource_id;
    this.text = builder.text;
    this.duration = builder.duration;
    this.filename = builder.filename;
    this.filesize = builder.filesize;
    this.spoken_text = builder.spoken_text;
    this.url = builder.url;
    this.scorer_url = builder.scorer_url;
    this.scorer_version = builder.scorer_version;
    this.chksum = builder.chksum;
    this.scorer_filename = builder.scorer_filename;
    this.is_concatenated = builder.is_concatenated;
    this.created_at_sec = builder.created_at_sec;
    this.updated_at_sec = builder.updated_at_sec;
    this.origin_filename = builder.origin_filename;
    this.rich_text = builder.rich_text;
  }

  /**
   * Returns a fresh Builder preloaded with every field, so changing one setter and calling build()
   * yields a modified copy while this instance stays unchanged.
   */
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
    builder.scorer_version = scorer_version;
    builder.chksum = chksum;
    builder.scorer_filename = scorer_filename;
    builder.is_concatenated = is_concatenated;
    builder.created_at_sec = created_at_sec;
    builder.updated_at_sec = updated_at_sec;
    builder.origin_filename = origin_filename;
    builder.rich_text = rich_text;
    // Without this, unknown bytes from a decoded message would be lost when it is edited and
    // rebuilt.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Internal.equals treats two nulls as equal, so an unset field matches only another unset field,
   * and an empty string differs from null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAudio)) return false;
    PBAudio o = (PBAudio) other;
    // Unknown bytes are compared first, so a message decoded from data with an extra unrecognized
    // tag never equals one built locally with the same fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(resource_id, o.resource_id)
        && Internal.equals(text, o.text)
        && Internal.equals(duration, o.duration)
        && Internal.equals(filename, o.filename)
        && Internal.equals(filesize, o.filesize)
        && Internal.equals(spoken_text, o.spoken_text)
        && Internal.equals(url, o.url)
        && Internal.equals(scorer_url, o.scorer_url)
        && Internal.equals(scorer_version, o.scorer_version)
        && Internal.equals(chksum, o.chksum)
        && Internal.equals(scorer_filename, o.scorer_filename)
        && Internal.equals(is_concatenated, o.is_concatenated)
        && Internal.equals(created_at_sec, o.created_at_sec)
        && Internal.equals(updated_at_sec, o.updated_at_sec)
        && Internal.equals(origin_filename, o.origin_filename)
        && Internal.equals(rich_text, o.rich_text);
  }

  /**
   * Folds the unknown bytes and then each field into a base-37 polynomial, with null counting as
   * 0. The result is cached in the inherited hashCode field, which is safe because every field is
   * final.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks "not yet computed"; a message whose real hash is 0 is just recomputed on each
    // call and still returns the same value.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (filename != null ? filename.hashCode() : 0);
      result = result * 37 + (filesize != null ? filesize.hashCode() : 0);
      result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (scorer_url != null ? scorer_url.hashCode() : 0);
      result = result * 37 + (scorer_version != null ? scorer_version.hashCode() : 0);
      result = result * 37 + (chksum != null ? chksum.hashCode() : 0);
      result = result * 37 + (scorer_filename != null ? scorer_filename.hashCode() : 0);
      result = result * 37 + (is_concatenated != null ? is_concatenated.hashCode() : 0);
      result = result * 37 + (created_at_sec != null ? created_at_sec.hashCode() : 0);
      result = result * 37 + (updated_at_sec != null ? updated_at_sec.hashCode() : 0);
      result = result * 37 + (origin_filename != null ? origin_filename.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only non-null fields as ", name=value" pieces, then swaps the leading ", " for
   * "PBAudio{". For example, text="hi" and duration=3 give "PBAudio{text=hi, duration=3}". With no
   * fields set, replace clamps its end on the empty buffer and the result is "PBAudio{}". Unknown
   * bytes are never shown.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (resource_id != null) builder.append(", resource_id=").append(resource_id);
    if (text != null) builder.append(", text=").append(text);
    if (duration != null) builder.append(", duration=").append(duration);
    if (filename != null) builder.append(", filename=").append(filename);
    if (filesize != null) builder.append(", filesize=").append(filesize);
    if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
    if (url != null) builder.append(", url=").append(url);
    if (scorer_url != null) builder.append(", scorer_url=").append(scorer_url);
    if (scorer_version != null) builder.append(", scorer_version=").append(scorer_version);
    if (chksum != null) builder.append(", chksum=").append(chksum);
    if (scorer_filename != null) builder.append(", scorer_filename=").append(scorer_filename);
    if (is_concatenated != null) builder.append(", is_concatenated=").append(is_concatenated);
    if (created_at_sec != null) builder.append(", created_at_sec=").append(created_at_sec);
    if (updated_at_sec != null) builder.append(", updated_at_sec=").append(updated_at_sec);
    if (origin_filename != null) builder.append(", origin_filename=").append(origin_filename);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    return builder.replace(0, 2, "PBAudio{").append('}').toString();
  }

  /**
   * Mutable holder whose setters store their argument, null included, and return this for
   * chaining; unknown bytes added through the inherited methods are attached by build().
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

    public String scorer_version;

    public String chksum;

    public String scorer_filename;

    public Boolean is_concatenated;

    public Integer created_at_sec;

    public Integer updated_at_sec;

    public String origin_filename;

    public String rich_text;

    /**
     * Setting a field again replaces the earlier value; because the decoder relies on this, a tag
     * repeated in the input keeps its last occurrence.
     */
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

    public Builder scorer_version(String scorer_version) {
      this.scorer_version = scorer_version;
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

    public Builder is_concatenated(Boolean is_concatenated) {
      this.is_concatenated = is_concatenated;
      return this;
    }

    public Builder created_at_sec(Integer created_at_sec) {
      this.created_at_sec = created_at_sec;
      return this;
    }

    public Builder updated_at_sec(Integer updated_at_sec) {
      this.updated_at_sec = updated_at_sec;
      return this;
    }

    public Builder origin_filename(String origin_filename) {
      this.origin_filename = origin_filename;
      return this;
    }

    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
      return this;
    }

    @Override
    public PBAudio build() {
      return new PBAudio(this, super.buildUnknownFields());
    }
  }

  /**
   * encodedSize and encode must agree field by field, because the size is used to write the length
   * prefix when this message is nested in another.
   */
  private static final class ProtoAdapter_PBAudio extends ProtoAdapter<PBAudio> {
    public ProtoAdapter_PBAudio() {
      // LENGTH_DELIMITED means a PBAudio embedded in another message is written as a
      // length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, PBAudio.class);
    }

    /**
     * Sums each field's tag-plus-value size, where a null field adds 0 because Wire's scalar
     * adapters skip nulls, plus the raw length of the unknown bytes. For example, text="hi" alone
     * costs one key byte, one length byte and two data bytes, 4 in total.
     */
    @Override
    public int encodedSize(PBAudio value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.duration)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.filename)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.filesize)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.spoken_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.url)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.scorer_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(13, value.scorer_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.chksum)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.scorer_filename)
          + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.is_concatenated)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.created_at_sec)
          + ProtoAdapter.INT32.encodedSizeWithTag(15, value.updated_at_sec)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.origin_filename)
          + ProtoAdapter.STRING.encodedSizeWithTag(21, value.rich_text)
          + value.unknownFields().size();
    }

    /**
     * Writes the non-null fields in declaration order (tags 1 to 8, 13, 10 to 12, 14 to 16, 21),
     * then appends the unknown bytes verbatim, so tags this class does not know round-trip
     * unchanged.
     */
    @Override
    public void encode(ProtoWriter writer, PBAudio value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.duration);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.filename);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.filesize);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.spoken_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.url);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.scorer_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 13, value.scorer_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.chksum);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.scorer_filename);
      ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.is_concatenated);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.created_at_sec);
      ProtoAdapter.INT32.encodeWithTag(writer, 15, value.updated_at_sec);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.origin_filename);
      // Tag 21 needs a two-byte key, since (21 << 3) | 2 = 170 exceeds the 127 that fits in one
      // varint byte.
      ProtoAdapter.STRING.encodeWithTag(writer, 21, value.rich_text);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Fills a Builder tag after tag until nextTag returns -1 at the end of this message's bytes,
     * so fields may arrive in any order.
     */
    @Override
    public PBAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts and must be passed to
      // endMessageAndGetUnknownFields so the reader can close this scope and return what it
      // buffered.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
          case 12: builder.is_concatenated(ProtoAdapter.BOOL.decode(reader)); break;
          case 13: builder.scorer_version(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.created_at_sec(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.updated_at_sec(ProtoAdapter.INT32.decode(reader)); break;
          case 16: builder.origin_filename(ProtoAdapter.STRING.decode(reader)); break;
          case 21: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          // Tags without a case, such as 9 or 17 to 20, are consumed and buffered as unknown
          // fields instead of being dropped.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaching the buffered bytes before build() lets encode write them back and makes equals
      // and hashCode take them into account.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Keeps all known fields and removes only the unknown bytes; no field here is annotated as
     * redacted, so nothing else is cleared.
     */
    @Override
    public PBAudio redact(PBAudio value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
