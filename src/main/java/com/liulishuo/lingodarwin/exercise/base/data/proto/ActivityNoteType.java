/*
 * Defines a message with no declared fields, whose only content is whatever bytes it carries as
 * unknown fields, together with the nested Enum that gives wire numbers 0, 1 and 2 to UNKNOWN,
 * TEXT and IMAGE. Decoding treats every tag as unknown and stores it, and encode writes those
 * bytes back unchanged. Equality and hashing use only those bytes, so two instances are equal
 * exactly when their raw bytes match.
 */
package com.liulishuo.lingodarwin.exercise.base.data.proto;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

public final class ActivityNoteType extends AndroidMessage<ActivityNoteType, ActivityNoteType.Builder> {
  public static final ProtoAdapter<ActivityNoteType> ADAPTER = new ProtoAdapter_ActivityNoteType();

  public static final Parcelable.Creator<ActivityNoteType> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public ActivityNoteType() {
    this(ByteString.EMPTY);
  }

  public ActivityNoteType(ByteString unknownFields) {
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
    if (!(other instanceof ActivityNoteType)) return false;
    ActivityNoteType o = (ActivityNoteType) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike messages with fields, no cache is used here; the unknown bytes are hashed on each
    // call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace(0, 2, ...) inserts the prefix at position 0 and the result
    // is always "ActivityNoteType{}".
    return builder.replace(0, 2, "ActivityNoteType{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    UNKNOWN(0),

    TEXT(1),

    IMAGE(2);

    /**
     * Reads and writes Enum values as their numbers through getValue and fromValue.
     */
    public static final ProtoAdapter<Enum> ADAPTER = new EnumValueAdapter();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Maps a wire number to a constant; any other number, for example 5, yields null, which
     * EnumValueAdapter passes on to EnumAdapter as unrecognized.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return TEXT;
        case 2: return IMAGE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class EnumValueAdapter extends EnumAdapter<Enum> {
      EnumValueAdapter() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<ActivityNoteType, Builder> {
    @Override
    public ActivityNoteType build() {
      return new ActivityNoteType(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ActivityNoteType extends ProtoAdapter<ActivityNoteType> {
    ProtoAdapter_ActivityNoteType() {
      super(FieldEncoding.LENGTH_DELIMITED, ActivityNoteType.class);
    }

    @Override
    public int encodedSize(ActivityNoteType value) {
      // With no declared fields, the size is just the unknown bytes, matching what encode writes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActivityNoteType value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActivityNoteType decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Because no tags are declared, every field lands here and is kept as unknown bytes.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActivityNoteType redact(ActivityNoteType value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves nothing, so redaction always returns an empty instance.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
