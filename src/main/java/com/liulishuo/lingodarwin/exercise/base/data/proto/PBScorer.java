/*
 * Immutable description of a scorer file (size, name, URL) carried as a Wire protocol buffer
 * message and usable as an Android Parcelable. Values enter through the constructors, through
 * Builder.build, or through ADAPTER.decode, which fills a Builder per tag. newBuilder copies a
 * message back for changes. Tags 1 to 3 are known; any other tags are kept as unknown-field bytes
 * that affect equals, hashCode and re-encoding.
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

public final class PBScorer extends AndroidMessage<PBScorer, PBScorer.Builder> {
  /**
   * Must be initialised before CREATOR, which is built from it in the next static initialiser.
   */
  public static final ProtoAdapter<PBScorer> ADAPTER = new ProtoAdapter_PBScorer();

  public static final Parcelable.Creator<PBScorer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are only published; absent fields decode and build as null.
   */
  public static final Integer DEFAULT_FILESIZE = 0;

  public static final String DEFAULT_FILENAME = "";

  public static final String DEFAULT_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer filesize;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String filename;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String url;

  public PBScorer(Integer filesize, String filename, String url) {
    this(filesize, filename, url, ByteString.EMPTY);
  }

  /**
   * Values are stored as given, including null; unknownFields carries unrecognised tag bytes so
   * that a decode followed by an encode keeps them.
   */
  public PBScorer(Integer filesize, String filename, String url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.filesize = filesize;
    this.filename = filename;
    this.url = url;
  }

  @Override
  public Builder newBuilder() {
    // Copies the unknown fields as well, so building without changes yields an equal message.
    Builder builder = new Builder();
    builder.filesize = filesize;
    builder.filename = filename;
    builder.url = url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBScorer)) return false;
    PBScorer o = (PBScorer) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(filesize, o.filesize)
        && Internal.equals(filename, o.filename)
        && Internal.equals(url, o.url);
  }

  @Override
  public int hashCode() {
    // Lazily caches the hash in the inherited field, where 0 also means not computed; null fields
    // contribute 0, and a result that is itself 0 is simply recomputed on the next call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (filesize != null ? filesize.hashCode() : 0);
      result = result * 37 + (filename != null ? filename.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (filesize != null) builder.append(", filesize=").append(filesize);
    if (filename != null) builder.append(", filename=").append(filename);
    if (url != null) builder.append(", url=").append(url);
    // The leading ", " of the first present field is replaced by the prefix: filesize=3 and url=u
    // give ", filesize=3, url=u", which becomes "PBScorer{filesize=3, url=u}".
    return builder.replace(0, 2, "PBScorer{").append('}').toString();
  }

  /**
   * Setters overwrite the stored value and return this for chaining; none of them checks for null.
   */
  public static final class Builder extends Message.Builder<PBScorer, Builder> {
    public Integer filesize;

    public String filename;

    public String url;

    public Builder() {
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

    @Override
    public PBScorer build() {
      return new PBScorer(filesize, filename, url, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBScorer extends ProtoAdapter<PBScorer> {
    ProtoAdapter_PBScorer() {
      super(FieldEncoding.LENGTH_DELIMITED, PBScorer.class);
    }

    @Override
    public int encodedSize(PBScorer value) {
      // Has to equal the byte count that encode produces; each null field counts as zero.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.filesize)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.filename)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBScorer value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.filesize);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.filename);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBScorer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until -1; a later duplicate overwrites the earlier value, and unknown tags are
      // skipped into the reader's buffer, then attached below.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.filesize(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.filename(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PBScorer redact(PBScorer value) {
      // Redaction keeps all three known fields and clears only the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
