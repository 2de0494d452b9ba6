/*
 * An immutable Wire protobuf message holding two optional strings, pos and content. It is built
 * through the constructor or Builder, converted to and from bytes by the private adapter, and
 * parcelled on Android through CREATOR with that same encoding. Unknown fields read from the input
 * are kept, so a decode followed by an encode writes them back.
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

public final class WordBrief extends AndroidMessage<WordBrief, WordBrief.Builder> {
  public static final ProtoAdapter<WordBrief> ADAPTER = new WordBriefAdapter();

  public static final Parcelable.Creator<WordBrief> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied anywhere in the class: a string that is absent from the input
   * stays null, not "".
   */
  public static final String DEFAULT_POS = "";

  public static final String DEFAULT_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pos;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  public WordBrief(String pos, String content) {
    this(pos, content, ByteString.EMPTY);
  }

  public WordBrief(String pos, String content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.pos = pos;
    this.content = content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.pos = pos;
    builder.content = content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WordBrief)) return false;
    WordBrief o = (WordBrief) other;
    // Unknown field bytes count toward equality, so two briefs with the same pos and content can
    // still be unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(pos, o.pos)
        && Internal.equals(content, o.content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and zero means not yet computed; an actual hash
    // of zero is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (pos != null ? pos.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (pos != null) builder.append(", pos=").append(pos);
    if (content != null) builder.append(", content=").append(content);
    // The leading ", " of the first present field is replaced by the prefix; with both fields null
    // the result is "WordBrief{}".
    return builder.replace(0, 2, "WordBrief{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WordBrief, Builder> {
    public String pos;

    public String content;

    public Builder() {
    }

    public Builder pos(String pos) {
      this.pos = pos;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    @Override
    public WordBrief build() {
      return new WordBrief(pos, content, super.buildUnknownFields());
    }
  }

  private static final class WordBriefAdapter extends ProtoAdapter<WordBrief> {
    WordBriefAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, WordBrief.class);
    }

    @Override
    public int encodedSize(WordBrief value) {
      // A null string adds zero bytes, so for example a brief with only content set has the size
      // of tag 2 alone plus any unknown fields.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.pos)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WordBrief value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pos);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WordBrief decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // For a repeated tag the later value overwrites the earlier one; any tag other than 1 or 2
      // is skipped here and collected into the unknown fields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.pos(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WordBrief redact(WordBrief value) {
      // Neither field is marked redacted, so redaction only drops the unknown fields and keeps pos
      // and content as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
