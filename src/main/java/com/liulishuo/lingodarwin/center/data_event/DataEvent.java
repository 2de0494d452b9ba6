/*
 * Defines a protobuf message for one logged data event: a Kind value plus four optional payload
 * messages, each in its own nullable field. Values are built with Builder, serialized and parsed
 * by the nested DataEventAdapter, and carried through Android Parcels by CREATOR, which goes
 * through the same adapter. Tags 1 to 5 in the WireField annotations must match the tags in
 * encodedSize, encode and decode, and encodedSize must equal what encode writes. Unrecognised tags
 * and unknown Kind numbers are kept as unknown fields, so a decode followed by an encode writes
 * them back.
 */
package com.liulishuo.lingodarwin.center.data_event;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.data_event.page_duration.PackedPageDurationMeta;
import com.liulishuo.lingodarwin.center.data_event.useraudio.PackedUserAudioMeta;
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

/**
 * Every field is final and set once in the constructor; to change a value, call newBuilder, set
 * fields, then build.
 */
public final class DataEvent extends AndroidMessage<DataEvent, DataEvent.Builder> {
  /**
   * Declared before CREATOR because Java runs static initialisers in order and newCreator reads
   * ADAPTER; swapping the two would hand it null.
   */
  public static final ProtoAdapter<DataEvent> ADAPTER = new DataEventAdapter();

  public static final Parcelable.Creator<DataEvent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A declared default only: neither constructor nor decode applies it, so an event without tag 1
   * keeps kind as null.
   */
  public static final Kind DEFAULT_KIND = Kind.INVALID;

  /**
   * Null means absent, and encode then writes nothing for tag 1; otherwise the enum's getValue
   * number is written as a varint.
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.center.data_event.DataEvent$Kind#ADAPTER"
  )
  @Nullable
  public final Kind kind;

  /**
   * Tags 2 to 5 are independent nested messages; nothing in this class ties which one is set to
   * the value of kind, so several or none may be present.
   */
  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.PackedUserAudioMeta#ADAPTER"
  )
  @Nullable
  public final PackedUserAudioMeta packed_user_audio_meta;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.center.data_event.PackedPlayAudioMeta#ADAPTER"
  )
  @Nullable
  public final PackedPlayAudioMeta packed_play_audio_meta;

  @WireField(
      tag = 4,
      adapter = "com.liulishuo.lingodarwin.center.data_event.PackedUserQuizMeta#ADAPTER"
  )
  @Nullable
  public final PackedUserQuizMeta packed_user_quiz_meta;

  @WireField(
      tag = 5,
      adapter = "com.liulishuo.lingodarwin.center.data_event.page_duration.PackedPageDurationMeta#ADAPTER"
  )
  @Nullable
  public final PackedPageDurationMeta packed_page_duration_meta;

  /**
   * Starts the message with no unknown fields.
   */
  public DataEvent(@Nullable Kind kind,
      @Nullable PackedUserAudioMeta packed_user_audio_meta,
      @Nullable PackedPlayAudioMeta packed_play_audio_meta,
      @Nullable PackedUserQuizMeta packed_user_quiz_meta,
      @Nullable PackedPageDurationMeta packed_page_duration_meta) {
    this(kind, packed_user_audio_meta, packed_play_audio_meta, packed_user_quiz_meta, packed_page_duration_meta, ByteString.EMPTY);
  }

  /**
   * Used by Builder.build and, through it, by decode; unknownFields holds bytes for tags this
   * class does not model and any kind numbers outside Kind.
   */
  public DataEvent(@Nullable Kind kind,
      @Nullable PackedUserAudioMeta packed_user_audio_meta,
      @Nullable PackedPlayAudioMeta packed_play_audio_meta,
      @Nullable PackedUserQuizMeta packed_user_quiz_meta,
      @Nullable PackedPageDurationMeta packed_page_duration_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.kind = kind;
    this.packed_user_audio_meta = packed_user_audio_meta;
    this.packed_play_audio_meta = packed_play_audio_meta;
    this.packed_user_quiz_meta = packed_user_quiz_meta;
    this.packed_page_duration_meta = packed_page_duration_meta;
  }

  /**
   * Copies every field and the unknown bytes, so building an unchanged builder gives an equal
   * message; redact starts from this full copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.kind = kind;
    builder.packed_user_audio_meta = packed_user_audio_meta;
    builder.packed_play_audio_meta = packed_play_audio_meta;
    builder.packed_user_quiz_meta = packed_user_quiz_meta;
    builder.packed_page_duration_meta = packed_page_duration_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DataEvent)) return false;
    DataEvent o = (DataEvent) other;
    // Unknown bytes take part in equality, so two events with the same modelled fields but
    // different unrecognised data are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(kind, o.kind)
        && Internal.equals(packed_user_audio_meta, o.packed_user_audio_meta)
        && Internal.equals(packed_play_audio_meta, o.packed_play_audio_meta)
        && Internal.equals(packed_user_quiz_meta, o.packed_user_quiz_meta)
        && Internal.equals(packed_page_duration_meta, o.packed_page_duration_meta);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed yet; a hash that
    // really works out to 0 is just recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (packed_user_audio_meta != null ? packed_user_audio_meta.hashCode() : 0);
      result = result * 37 + (packed_play_audio_meta != null ? packed_play_audio_meta.hashCode() : 0);
      result = result * 37 + (packed_user_quiz_meta != null ? packed_user_quiz_meta.hashCode() : 0);
      result = result * 37 + (packed_page_duration_meta != null ? packed_page_duration_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (kind != null) builder.append(", kind=").append(kind);
    if (packed_user_audio_meta != null) builder.append(", packed_user_audio_meta=").append(packed_user_audio_meta);
    if (packed_play_audio_meta != null) builder.append(", packed_play_audio_meta=").append(packed_play_audio_meta);
    if (packed_user_quiz_meta != null) builder.append(", packed_user_quiz_meta=").append(packed_user_quiz_meta);
    if (packed_page_duration_meta != null) builder.append(", packed_page_duration_meta=").append(packed_page_duration_meta);
    // Each present field adds a leading ", ", and replacing the first two characters swaps it for
    // the class name; with every field null the builder is empty, the end index is clamped, and
    // the result is "DataEvent{}".
    return builder.replace(0, 2, "DataEvent{").append('}').toString();
  }

  /**
   * Each constant carries its protobuf wire number, which getValue returns and the adapter
   * encodes; the ordinal is not used.
   */
  public enum Kind implements WireEnum {
    INVALID(0),

    RECORD_AUDIO(1),

    PLAY_AUDIO(2),

    AUDIO_COURSE_USER_QUIZ(3),

    PAGE_DURATION(4);

    public static final ProtoAdapter<Kind> ADAPTER = new DataEventKindAdapter();

    private final int value;

    Kind(int value) {
      this.value = value;
    }

    /**
     * Unknown numbers give null instead of throwing; for example 7 returns null, which EnumAdapter
     * turns into EnumConstantNotFoundException during decode.
     */
    public static Kind fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return RECORD_AUDIO;
        case 2: return PLAY_AUDIO;
        case 3: return AUDIO_COURSE_USER_QUIZ;
        case 4: return PAGE_DURATION;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Lets Wire's generic EnumAdapter decode through the explicit switch in fromValue.
     */
    private static final class DataEventKindAdapter extends EnumAdapter<Kind> {
      DataEventKindAdapter() {
        super(Kind.class);
      }

      @Override
      protected Kind fromValue(int value) {
        return Kind.fromValue(value);
      }
    }
  }

  /**
   * Public fields may stay null; build copies them into a new DataEvent together with whatever
   * unknown fields were added to the builder.
   */
  public static final class Builder extends Message.Builder<DataEvent, Builder> {
    public Kind kind;

    public PackedUserAudioMeta packed_user_audio_meta;

    public PackedPlayAudioMeta packed_play_audio_meta;

    public PackedUserQuizMeta packed_user_quiz_meta;

    public PackedPageDurationMeta packed_page_duration_meta;

    public Builder kind(Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder packed_user_audio_meta(PackedUserAudioMeta packed_user_audio_meta) {
      this.packed_user_audio_meta = packed_user_audio_meta;
      return this;
    }

    public Builder packed_play_audio_meta(PackedPlayAudioMeta packed_play_audio_meta) {
      this.packed_play_audio_meta = packed_play_audio_meta;
      return this;
    }

    public Builder packed_user_quiz_meta(PackedUserQuizMeta packed_user_quiz_meta) {
      this.packed_user_quiz_meta = packed_user_quiz_meta;
      return this;
    }

    public Builder packed_page_duration_meta(PackedPageDurationMeta packed_page_duration_meta) {
      this.packed_page_duration_meta = packed_page_duration_meta;
      return this;
    }

    @Override
    public DataEvent build() {
      return new DataEvent(kind, packed_user_audio_meta, packed_play_audio_meta, packed_user_quiz_meta, packed_page_duration_meta, super.buildUnknownFields());
    }
  }

  private static final class DataEventAdapter extends ProtoAdapter<DataEvent> {
    DataEventAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, DataEvent.class);
    }

    @Override
    public int encodedSize(DataEvent value) {
      // A null field contributes 0; the sum must equal what encode writes, because Wire uses it
      // for the length prefix when this message is nested in another.
      return Kind.ADAPTER.encodedSizeWithTag(1, value.kind)
          + PackedUserAudioMeta.ADAPTER.encodedSizeWithTag(2, value.packed_user_audio_meta)
          + PackedPlayAudioMeta.ADAPTER.encodedSizeWithTag(3, value.packed_play_audio_meta)
          + PackedUserQuizMeta.ADAPTER.encodedSizeWithTag(4, value.packed_user_quiz_meta)
          + PackedPageDurationMeta.ADAPTER.encodedSizeWithTag(5, value.packed_page_duration_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DataEvent value) throws IOException {
      // Writes in tag order, skipping null fields, then appends the preserved unknown bytes
      // unchanged.
      Kind.ADAPTER.encodeWithTag(writer, 1, value.kind);
      PackedUserAudioMeta.ADAPTER.encodeWithTag(writer, 2, value.packed_user_audio_meta);
      PackedPlayAudioMeta.ADAPTER.encodeWithTag(writer, 3, value.packed_play_audio_meta);
      PackedUserQuizMeta.ADAPTER.encodeWithTag(writer, 4, value.packed_user_quiz_meta);
      PackedPageDurationMeta.ADAPTER.encodeWithTag(writer, 5, value.packed_page_duration_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DataEvent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token closes this message's scope in endMessageAndGetUnknownFields below; nextTag
      // returns -1 once the message ends.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An unknown enum number, for example 7, raises EnumConstantNotFoundException; it is
            // stored as a varint unknown field under tag 1, so kind stays null but re-encoding
            // writes 7 back.
            try {
              builder.kind(Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag repeats, the setter replaces the earlier nested message with the later one
          // instead of merging them.
          case 2: builder.packed_user_audio_meta(PackedUserAudioMeta.ADAPTER.decode(reader)); break;
          case 3: builder.packed_play_audio_meta(PackedPlayAudioMeta.ADAPTER.decode(reader)); break;
          case 4: builder.packed_user_quiz_meta(PackedUserQuizMeta.ADAPTER.decode(reader)); break;
          case 5: builder.packed_page_duration_meta(PackedPageDurationMeta.ADAPTER.decode(reader)); break;
          // Skips the field; the reader keeps its bytes, and endMessageAndGetUnknownFields hands
          // them to the builder below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DataEvent redact(DataEvent value) {
      // Each present nested message is redacted by its own adapter, kind is kept as is, and
      // unknown fields are dropped because their contents cannot be inspected here.
      Builder builder = value.newBuilder();
      if (builder.packed_user_audio_meta != null) builder.packed_user_audio_meta = PackedUserAudioMeta.ADAPTER.redact(builder.packed_user_audio_meta);
      if (builder.packed_play_audio_meta != null) builder.packed_play_audio_meta = PackedPlayAudioMeta.ADAPTER.redact(builder.packed_play_audio_meta);
      if (builder.packed_user_quiz_meta != null) builder.packed_user_quiz_meta = PackedUserQuizMeta.ADAPTER.redact(builder.packed_user_quiz_meta);
      if (builder.packed_page_duration_meta != null) builder.packed_page_duration_meta = PackedPageDurationMeta.ADAPTER.redact(builder.packed_page_duration_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
