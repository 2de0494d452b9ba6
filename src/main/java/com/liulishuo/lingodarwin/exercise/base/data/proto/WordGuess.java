/*
 * Models a word-guess exercise item as an immutable protobuf message with three optional strings,
 * which can be converted to and from the protobuf wire format and Android parcels. Decoding fills
 * a Builder field by field and then builds the message. newBuilder loads a message's values and
 * unknown fields back into a Builder for edits. Unknown tag bytes survive a decode-then-encode
 * round trip and count toward equality, while redact removes them.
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

public final class WordGuess extends AndroidMessage<WordGuess, WordGuess.Builder> {
  /**
   * Declared ahead of CREATOR because static initializers run top to bottom and CREATOR reads this
   * field when it is created.
   */
  public static final ProtoAdapter<WordGuess> ADAPTER = new ProtoAdapter_WordGuess();

  public static final Parcelable.Creator<WordGuess> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_WORD = "";

  public static final String DEFAULT_AUDIO_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  public WordGuess(String picture_id, String word, String audio_id) {
    this(picture_id, word, audio_id, ByteString.EMPTY);
  }

  /**
   * Values are stored exactly as passed, null included; a null field is simply omitted from
   * toString.
   */
  public WordGuess(String picture_id, String word, String audio_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.picture_id = picture_id;
    this.word = word;
    this.audio_id = audio_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.picture_id = picture_id;
    builder.word = word;
    builder.audio_id = audio_id;
    // Carrying the unknown fields over means build() on an untouched builder yields the same extra
    // bytes, so re-encoding the result writes them again.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WordGuess)) return false;
    WordGuess o = (WordGuess) other;
    // Equality requires identical unknown-field bytes as well as matching picture_id, word and
    // audio_id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(word, o.word)
        && Internal.equals(audio_id, o.audio_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed. Each step multiplies
    // by 37 and adds the next field's hash, or 0 for null, in the order unknown fields,
    // picture_id, word, audio_id.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + (word != null ? word.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // If only word "cat" is set, the buffer holds ", word=cat" and the replace below yields
    // "WordGuess{word=cat}". With all fields null the result is "WordGuess{}".
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (word != null) builder.append(", word=").append(word);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    return builder.replace(0, 2, "WordGuess{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WordGuess, Builder> {
    public String picture_id;

    public String word;

    public String audio_id;

    public Builder() {
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder word(String word) {
      this.word = word;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    @Override
    public WordGuess build() {
      return new WordGuess(picture_id, word, audio_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WordGuess extends ProtoAdapter<WordGuess> {
    public ProtoAdapter_WordGuess() {
      super(FieldEncoding.LENGTH_DELIMITED, WordGuess.class);
    }

    @Override
    public int encodedSize(WordGuess value) {
      // The sum must match what encode writes byte for byte: tags 1, 2 and 3, then the
      // unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.picture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.word)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WordGuess value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.picture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.word);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WordGuess decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order. A tag seen twice overwrites the earlier value through the
      // builder setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.word(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips a field this adapter does not know, while the reader keeps its bytes for
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WordGuess redact(WordGuess value) {
      // The copy keeps picture_id, word and audio_id unchanged and only loses the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
