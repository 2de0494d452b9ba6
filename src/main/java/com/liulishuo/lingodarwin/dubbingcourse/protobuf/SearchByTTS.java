/*
 * Defines a protobuf message with no declared fields that carries the nested Type filter: ALL,
 * IS_TTS or NOT_TTS. An instance holds only the unknown bytes read for it, and equals, hashCode,
 * encoding, redaction and the builder use those bytes alone. Type.ADAPTER maps wire numbers to
 * constants for any message field that uses this filter.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class SearchByTTS extends Message<SearchByTTS, SearchByTTS.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SearchByTTS> ADAPTER = new ProtoAdapter_SearchByTTS();

  public SearchByTTS() {
    this(ByteString.EMPTY);
  }

  public SearchByTTS(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SearchByTTS)) return false;
    SearchByTTS o = (SearchByTTS) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Replacing the first two characters of an empty StringBuilder just inserts the prefix, so the
    // output is always SearchByTTS{}, whatever unknown bytes the instance holds.
    return builder.replace(0, 2, "SearchByTTS{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SearchByTTS, Builder> {
    @Override
    public SearchByTTS build() {
      return new SearchByTTS(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SearchByTTS extends ProtoAdapter<SearchByTTS> {
    ProtoAdapter_SearchByTTS() {
      super(FieldEncoding.LENGTH_DELIMITED, SearchByTTS.class);
    }

    @Override
    public int encodedSize(SearchByTTS value) {
      // With no declared fields, the encoded size equals the unknown bytes kept. A fresh instance
      // gives 0.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SearchByTTS value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SearchByTTS decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag is unknown here, so each field is skipped into the reader's unknown-field
      // buffer. That buffer is returned by endMessageAndGetUnknownFields and attached to the
      // builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SearchByTTS redact(SearchByTTS value) {
      Builder builder = value.newBuilder();
      // Dropping the unknown bytes leaves an empty message equal to new SearchByTTS().
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum Type implements WireEnum {
    ALL(0),
    IS_TTS(1),
    NOT_TTS(2);

    public static final ProtoAdapter<Type> ADAPTER = new ProtoAdapter_Type();

    private final int value;

    Type(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Any number other than 0, 1 or 2 yields null. The EnumAdapter turns that null into an
     * EnumConstantNotFoundException while decoding.
     */
    public static Type fromValue(int value) {
      switch (value) {
        case 0: return ALL;
        case 1: return IS_TTS;
        case 2: return NOT_TTS;
        default: return null;
      }
    }

    private static final class ProtoAdapter_Type extends EnumAdapter<Type> {
      ProtoAdapter_Type() {
        super(Type.class);
      }

      @Override
      protected Type fromValue(int value) {
        return Type.fromValue(value);
      }
    }
  }
}
