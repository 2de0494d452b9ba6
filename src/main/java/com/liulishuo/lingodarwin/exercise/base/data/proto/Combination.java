/*
 * Holds two optional audio links for a combination exercise as an immutable Wire protobuf message:
 * the audio itself under tag 1 and a scorer file under tag 2. The nested adapter measures, writes,
 * reads and redacts the message, and the Builder collects the two strings plus any unknown fields
 * before build() creates an instance. Unknown tags met while reading are kept and written back
 * out, and they take part in equality and hashing.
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

public final class Combination extends AndroidMessage<Combination, Combination.Builder> {
  public static final ProtoAdapter<Combination> ADAPTER = new CombinationAdapter();

  /**
   * Declared after ADAPTER because newCreator reads ADAPTER during static initialization.
   */
  public static final Parcelable.Creator<Combination> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied here; a message decoded without a tag keeps that field null.
   */
  public static final String DEFAULT_AUDIO_URL = "";

  public static final String DEFAULT_AUDIO_SCORER_FILE_URL = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_url;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_scorer_file_url;

  public Combination(String audio_url, String audio_scorer_file_url) {
    this(audio_url, audio_scorer_file_url, ByteString.EMPTY);
  }

  public Combination(String audio_url, String audio_scorer_file_url, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Either string may be null, meaning the field was absent; encode then writes nothing for it.
    this.audio_url = audio_url;
    this.audio_scorer_file_url = audio_scorer_file_url;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_url = audio_url;
    builder.audio_scorer_file_url = audio_scorer_file_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Combination)) {
      return false;
    }
    Combination o = (Combination) other;
    // Internal.equals treats two nulls as equal, and unknown fields must also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_url, o.audio_url)
        && Internal.equals(audio_scorer_file_url, o.audio_scorer_file_url);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not computed yet, so a true hash of 0 is
    // recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_url != null ? audio_url.hashCode() : 0);
      result = result * 37 + (audio_scorer_file_url != null ? audio_scorer_file_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_url != null) {
      builder.append(", audio_url=");
      builder.append(audio_url);
    }
    if (audio_scorer_file_url != null) {
      builder.append(", audio_scorer_file_url=");
      builder.append(audio_scorer_file_url);
    }
    // With only audio_url "x" set this gives "Combination{audio_url=x}"; with neither set the
    // empty builder becomes "Combination{}".
    return builder.replace(0, 2, "Combination{").append('}').toString();
  }

  private static final class CombinationAdapter extends ProtoAdapter<Combination> {
    CombinationAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, Combination.class);
    }

    @Override
    public int encodedSize(Combination value) {
      // A null field contributes 0 bytes, which keeps this total equal to what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.audio_scorer_file_url)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Combination value) throws IOException {
      // Tag 1 then tag 2, followed by the unknown-field bytes exactly as they were read.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.audio_scorer_file_url);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Combination decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If a tag appears more than once, the later value overwrites the earlier one through the
      // setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_url(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.audio_scorer_file_url(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are buffered and attached below once the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Combination redact(Combination value) {
      // Only unknown fields are removed; both URLs are kept in the redacted copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Combination, Builder> {
    public String audio_url;

    public String audio_scorer_file_url;

    /**
     * Both fields start null, so an unset field stays absent in the built message.
     */
    public Builder() {
    }

    public Builder audio_url(String audio_url) {
      this.audio_url = audio_url;
      return this;
    }

    public Builder audio_scorer_file_url(String audio_scorer_file_url) {
      this.audio_scorer_file_url = audio_scorer_file_url;
      return this;
    }

    @Override
    public Combination build() {
      // buildUnknownFields supplies whatever addUnknownFields gathered, such as the bytes
      // collected by decode.
      return new Combination(audio_url, audio_scorer_file_url, super.buildUnknownFields());
    }
  }
}
