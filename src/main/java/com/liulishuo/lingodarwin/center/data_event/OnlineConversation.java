/*
 * Defines a protobuf message with two optional fields: a conversation Kind and a scenarioId
 * string. Instances are built with Builder, encoded and decoded by the nested
 * OnlineConversationAdapter, and carried through Android Parcels by CREATOR using the same
 * adapter. Tags 1 and 2 in the WireField annotations must match those in encodedSize, encode and
 * decode. Unrecognised tags and Kind numbers outside the enum are kept as unknown fields, so
 * re-encoding a decoded message writes them back.
 */
package com.liulishuo.lingodarwin.center.data_event;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class OnlineConversation extends AndroidMessage<OnlineConversation, OnlineConversation.Builder> {
  public static final ProtoAdapter<OnlineConversation> ADAPTER = new OnlineConversationAdapter();

  /**
   * Reads ADAPTER, which is declared above it; static initialisers run in order, so swapping the
   * two would pass null.
   */
  public static final Parcelable.Creator<OnlineConversation> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults only; the constructors and decode leave absent fields null instead of
   * applying these.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  public static final String DEFAULT_SCENARIOID = "";

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.center.data_event.OnlineConversation$Kind#ADAPTER"
  )
  @Nullable
  public final Kind kind;

  /**
   * Null means absent and nothing is written, while an empty string is still written as a present
   * tag 2.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String scenarioId;

  public OnlineConversation(@Nullable Kind kind, @Nullable String scenarioId) {
    this(kind, scenarioId, ByteString.EMPTY);
  }

  /**
   * Used by Builder.build and, through it, by decode, to keep unrecognised bytes with the message.
   */
  public OnlineConversation(@Nullable Kind kind, @Nullable String scenarioId,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.scenarioId = scenarioId;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.scenarioId = scenarioId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof OnlineConversation)) return false;
    OnlineConversation o = (OnlineConversation) other;
    // Unknown bytes are compared too, so messages that differ only there are not equal; two null
    // fields count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(scenarioId, o.scenarioId);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed yet; a null
    // field contributes 0 before each multiply by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (scenarioId != null ? scenarioId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (scenarioId != null) builder.append(", scenarioId=").append(scenarioId);
    // The first ", " is replaced by the class name; with both fields null the result is
    // "OnlineConversation{}".
    return builder.replace(0, 2, "OnlineConversation{").append('}').toString();
  }

  /**
   * The wire numbers are 0 and 1; getValue, not the ordinal, is what goes into the encoded bytes.
   */
  public enum Kind implements WireEnum {
    INVALID(0),

    PRACTICE(1);

    public static final ProtoAdapter<Kind> ADAPTER = new OnlineConversationKindAdapter();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Any other number returns null, which the enum adapter reports as
     * EnumConstantNotFoundException during decode.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return PRACTICE;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class OnlineConversationKindAdapter extends EnumAdapter<Kind> {
      OnlineConversationKindAdapter() {
        super(Kind.class);
      }

      @Override
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }

  /**
   * Each setter returns this for chaining; build copies the current values and the unknown fields
   * added so far into a new message.
   */
  public static final class Builder extends Message.Builder<OnlineConversation, Builder> {
    public Kind kind;

    public String scenarioId;

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder scenarioId(String scenarioId) {
      this.scenarioId = scenarioId;
      return this;
    }

    @Override
    public OnlineConversation build() {
      return new OnlineConversation(kind, scenarioId, super.buildUnknownFields());
    }
  }

  private static final class OnlineConversationAdapter extends ProtoAdapter<OnlineConversation> {
    OnlineConversationAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, OnlineConversation.class);
    }

    @Override
    public int encodedSize(OnlineConversation value) {
      // A null field adds 0; the total must match what encode writes, since an enclosing message
      // uses it for the length prefix.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.scenarioId)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, OnlineConversation value) throws IOException {
      // Writes in tag order, skipping nulls, then appends the unknown bytes unchanged.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.scenarioId);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public OnlineConversation decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A Kind number outside the enum, for example 5, is stored as a varint unknown field
            // on tag 1; kind stays null, and re-encoding writes 5 back.
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If tag 2 repeats, the later string replaces the earlier one.
          case 2: builder.scenarioId(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips the field; the reader keeps its bytes, and they are attached to the builder
            // once the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public OnlineConversation redact(OnlineConversation value) {
      // Keeps kind and scenarioId unchanged and drops only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
