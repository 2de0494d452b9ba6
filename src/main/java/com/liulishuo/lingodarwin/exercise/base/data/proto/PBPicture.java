/*
 * Immutable picture record (resource id, file size, file name, URL, checksum) exchanged as a Wire
 * protocol buffer message that can also be passed through Android Parcels. Messages are built by
 * the constructors, by Builder.build, or by ADAPTER.decode, which fills a Builder tag by tag.
 * newBuilder copies a message back into a Builder for edits. Tags this class does not know are
 * kept as unknown-field bytes, and those bytes take part in equality, hashing and re-encoding.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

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

public final class PBPicture extends AndroidMessage<PBPicture, PBPicture.Builder> {
  /**
   * Declared before CREATOR because static initialisers run in textual order and CREATOR reads
   * ADAPTER; if the two were swapped, CREATOR would receive null.
   */
  public static final ProtoAdapter<PBPicture> ADAPTER = new ProtoAdapter_PBPicture();

  public static final Parcelable.Creator<PBPicture> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Nothing in this class applies these defaults, so an unset field stays null in the message.
   */
  public static final String DEFAULT_RESOURCE_ID = "";

  public static final Integer DEFAULT_FILESIZE = 0;

  public static final String DEFAULT_FILENAME = "";

  public static final String DEFAULT_URL = "";

  public static final String DEFAULT_CHKSUM = "";

  /**
   * Tags are not contiguous (1, 4, 5, 6, 10) and identify fields on the wire; encode, encodedSize
   * and the decode switch must all use the same numbers.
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
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBPicture)) return false;
    PBPicture o = (PBPicture) other;
    // Unknown fields are compared too, so two pictures with equal known fields but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(resource_id, o.resource_id)
        && Internal.equals(filesize, o.filesize)
        && Internal.equals(filename, o.filename)
        && Internal.equals(url, o.url)
        && Internal.equals(chksum, o.chksum);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 is recomputed on each call.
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
    // Each present field starts with ", ", and replacing the first two characters swaps that
    // separator for the prefix: with only url=a the buffer holds ", url=a" and becomes
    // "PBPicture{url=a}". With nothing set, the end index is clamped to the empty buffer and the
    // result is "PBPicture{}".
    return builder.replace(0, 2, "PBPicture{").append('}').toString();
  }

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
      return new PBPicture(resource_id, filesize, filename, url, chksum, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBPicture extends ProtoAdapter<PBPicture> {
    ProtoAdapter_PBPicture() {
      super(FieldEncoding.LENGTH_DELIMITED, PBPicture.class);
    }

    @Override
    public int encodedSize(PBPicture value) {
      // Must match what encode writes, byte for byte; null fields add nothing and unknown fields
      // add their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.filesize)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.filename)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.url)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.chksum)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBPicture value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.filesize);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.filename);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.url);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.chksum);
      // Unknown bytes are written after all known fields, so their original position among the
      // known fields is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBPicture decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at this message's end; a repeated tag overwrites the
      // earlier value, and unrecognised tags are buffered by the reader until
      // endMessageAndGetUnknownFields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.filesize(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.filename(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.chksum(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PBPicture redact(PBPicture value) {
      // Drops only the unknown fields; every known field is kept as it is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
