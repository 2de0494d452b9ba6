/*
 * Defines a protobuf message with no declared fields. It carries the nested Type filter with the
 * values ALL, IS_DELITE and NOT_DELITE. The message itself keeps only the unknown bytes read from
 * the wire, and its equality, hash, encoding, redaction and builder act on those bytes alone.
 * Type.ADAPTER converts between wire numbers and constants for any message field that uses it.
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

public final class SearchByDelite extends Message<SearchByDelite, SearchByDelite.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<SearchByDelite> ADAPTER = new ProtoAdapter_SearchByDelite();

  public SearchByDelite() {
    this(ByteString.EMPTY);
  }

  public SearchByDelite(ByteString unknownFields) {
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
    if (!(other instanceof SearchByDelite)) return false;
    SearchByDelite o = (SearchByDelite) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The StringBuilder is empty, so replace clamps its end to 0 and only inserts the prefix.
    // Every instance prints SearchByDelite{}, even when it holds unknown bytes.
    return builder.replace(0, 2, "SearchByDelite{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SearchByDelite, Builder> {
    @Override
    public SearchByDelite build() {
      return new SearchByDelite(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SearchByDelite extends ProtoAdapter<SearchByDelite> {
    ProtoAdapter_SearchByDelite() {
      super(FieldEncoding.LENGTH_DELIMITED, SearchByDelite.class);
    }

    @Override
    public int encodedSize(SearchByDelite value) {
      // No declared fields, so the size is just the retained unknown bytes, for example 0 for a
      // message built from ByteString.EMPTY.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SearchByDelite value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SearchByDelite decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No tag is known here, so every field is skipped into the reader's unknown-field buffer.
      // The buffer is attached to the builder once nextTag returns -1.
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
    public SearchByDelite redact(SearchByDelite value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown bytes leaves an empty message equal to new SearchByDelite().
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public enum Type implements WireEnum {
    ALL(0),
    IS_DELITE(1),
    NOT_DELITE(2);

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
     * Returns null for numbers outside 0 to 2. The EnumAdapter takes that null as an unknown
     * constant and throws EnumConstantNotFoundException, so a message decoding a Type field can
     * handle it.
     */
    public static Type fromValue(int value) {
      switch (value) {
        case 0: return ALL;
        case 1: return IS_DELITE;
        case 2: return NOT_DELITE;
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
