/*
 * Defines an immutable protobuf message, built on the Wire runtime, that records an activity type
 * and id, a resource kind and an audio or video clip id, with a fluent Builder and a ProtoAdapter
 * that converts it to and from bytes. Values are created through Builder.build() or decoded by
 * ProtoAdapter_Pronco.decode(), which fills a Builder tag by tag and then builds it. Bytes for
 * unrecognised tags, and enum numbers with no matching constant, are kept as unknown fields,
 * carried through newBuilder() and written back by encode(). The nested Resource message has no
 * fields of its own and only hosts the Kind enum used by resource_kind.
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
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

public final class Pronco extends AndroidMessage<Pronco, Pronco.Builder> {
  /**
   * ADAPTER must stay declared before CREATOR: static fields initialise in source order, so
   * CREATOR would otherwise be handed a null adapter.
   */
  public static final ProtoAdapter<Pronco> ADAPTER = new ProtoAdapter_Pronco();

    private static final long serialVersionUID = 0L;

    /**
     * Parcels the message by encoding it to protobuf bytes through ADAPTER and decoding them back.
     */
    public static final Parcelable.Creator<Pronco> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The DEFAULT_ constants are not applied by the constructors or build(), so a field that was
   * never set stays null.
   */
  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final String DEFAULT_ACTIVITY_ID = "";

  public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_VIDEO_CLIP_ID = "";

  /**
   * The tag number, not the field name, identifies the value on the wire; changing it breaks
   * compatibility with bytes already written.
   */
  @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType$Enum#ADAPTER"
    )
  @Nullable
  public final ActivityType.Enum type;

  @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
  @Nullable
  public final String activity_id;

  /**
   * Encoded as the varint of Kind.getValue(); a number with no Kind constant decodes to an unknown
   * field instead of a value here.
   */
  @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.Pronco$Resource$Kind#ADAPTER"
    )
  @Nullable
  public final Resource.Kind resource_kind;

  @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
  @Nullable
  public final String audio_id;

  @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
  @Nullable
  public final String video_clip_id;

  public Pronco(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable Resource.Kind resource_kind, @Nullable String audio_id, @Nullable String video_clip_id) {
    // Convenience constructor for values with no unknown fields.
    this(type, activity_id, resource_kind, audio_id, video_clip_id, ByteString.EMPTY);
  }

  public Pronco(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable Resource.Kind resource_kind, @Nullable String audio_id, @Nullable String video_clip_id, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes, which unknownFields(), equals,
    // hashCode, encode and Parcelable support all read.
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.resource_kind = resource_kind;
    this.audio_id = audio_id;
    this.video_clip_id = video_clip_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.activity_id = activity_id;
    builder.resource_kind = resource_kind;
    builder.audio_id = audio_id;
    builder.video_clip_id = video_clip_id;
    // Copying the unknown fields lets a decode, modify, re-encode round trip keep tags this class
    // does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Pronco)) return false;
    Pronco o = (Pronco) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(type, o.type)
            && Internal.equals(activity_id, o.activity_id)
            && Internal.equals(resource_kind, o.resource_kind)
            && Internal.equals(audio_id, o.audio_id)
            && Internal.equals(video_clip_id, o.video_clip_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
        // Each null field contributes 0 before the running value is multiplied by 37, so the
        // position of a field changes its effect on the result.
        result = result * 37 + (type != null ? type.hashCode() : 0);
        result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
        result = result * 37 + (resource_kind != null ? resource_kind.hashCode() : 0);
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (video_clip_id != null ? video_clip_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (resource_kind != null) builder.append(", resource_kind=").append(resource_kind);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (video_clip_id != null) builder.append(", video_clip_id=").append(video_clip_id);
    // Each present field is appended with a leading ", "; replacing the first two characters swaps
    // that separator for "Pronco{". With no fields set the builder is empty and the result is
    // "Pronco{}".
    return builder.replace(0, 2, "Pronco{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Pronco, Builder> {
    public ActivityType.Enum type;

    public String activity_id;

    public Resource.Kind resource_kind;

    public String audio_id;

    public String video_clip_id;

    public Builder type(ActivityType.Enum type) {
      this.type = type;
      return this;
    }

    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder resource_kind(Resource.Kind resource_kind) {
      this.resource_kind = resource_kind;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder video_clip_id(String video_clip_id) {
      this.video_clip_id = video_clip_id;
      return this;
    }

    @Override
    public Pronco build() {
      // Fields are passed through as they are, so unset ones stay null rather than taking the
      // DEFAULT_ values.
      return new Pronco(type, activity_id, resource_kind, audio_id, video_clip_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Pronco extends ProtoAdapter<Pronco> {
    public ProtoAdapter_Pronco() {
        // LENGTH_DELIMITED is the wire type used when this message is nested as a field of another
        // message.
        super(FieldEncoding.LENGTH_DELIMITED, Pronco.class);
    }

    @Override
    public int encodedSize(Pronco value) {
      // Must add up to exactly the bytes encode() writes; a null field adds 0, since
      // encodedSizeWithTag skips absent values.
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
                + Resource.Kind.ADAPTER.encodedSizeWithTag(3, value.resource_kind)
                + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio_id)
                + ProtoAdapter.STRING.encodedSizeWithTag(5, value.video_clip_id)
                + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Pronco value) throws IOException {
      // Fields are written in tag order and null ones are skipped, so an all-null message with no
      // unknown fields encodes to zero bytes.
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
        Resource.Kind.ADAPTER.encodeWithTag(writer, 3, value.resource_kind);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.video_clip_id);
      // Unknown fields go after the known ones, so their original position relative to known tags
      // is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Pronco decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes; if a tag appears more than once,
      // the later value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: {
                try {
              // If the number has no constant (for example 99), type stays unset and tag 1 with
              // varint 99 is kept as an unknown field, so re-encoding still writes it.
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
              break;
            }
          case 2: {
                builder.activity_id(ProtoAdapter.STRING.decode(reader));
              break;
            }
          case 3: {
                try {
              builder.resource_kind(Resource.Kind.ADAPTER.decode(reader));
                } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                }
              break;
            }
          case 4: {
                builder.audio_id(ProtoAdapter.STRING.decode(reader));
              break;
            }
          case 5: {
                builder.video_clip_id(ProtoAdapter.STRING.decode(reader));
              break;
            }
          default: {
            // readUnknownField() records the skipped field so it is included in the bytes that
            // endMessageAndGetUnknownFields() returns.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage() must be handed back here to close this nested read and
      // collect the unknown fields it saw.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Pronco redact(Pronco value) {
        // Redaction only drops unknown fields; no field here is marked redacted, so every known
        // value is kept.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
  }

  /**
   * A message with no declared fields: every tag it decodes becomes an unknown field, so equality,
   * hashing and encoding depend on those bytes alone.
   */
  public static final class Resource extends AndroidMessage<Resource, Resource.Builder> {
    public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();

        private static final long serialVersionUID = 0L;

        public static final Parcelable.Creator<Resource> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public Resource() {
      this(ByteString.EMPTY);
    }

    public Resource(ByteString unknownFields) {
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
      if (!(other instanceof Resource)) return false;
      Resource o = (Resource) other;
      return unknownFields().equals(o.unknownFields());
    }

    @Override
    public int hashCode() {
      return unknownFields().hashCode();
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Nothing is appended, so replace() on the empty builder just inserts the prefix and the
      // result is always "Resource{}".
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Resource, Builder> {
      @Override
      public Resource build() {
        return new Resource(super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Resource extends ProtoAdapter<Resource> {
      public ProtoAdapter_Resource() {
        super(FieldEncoding.LENGTH_DELIMITED, Resource.class);
      }

      @Override
      public int encodedSize(Resource value) {
        return value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Resource value) throws IOException {
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Resource decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // The switch has only a default branch, so every tag is skipped and recorded as unknown.
        for (int tag; (tag = reader.nextTag()) != -1; ) {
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
      public Resource redact(Resource value) {
        Builder builder = value.newBuilder();
          builder.clearUnknownFields();
          return builder.build();
        }
      }

      /**
       * Enum whose wire numbers are returned by getValue(); resource_kind in Pronco is encoded as
       * these numbers.
       */
      public enum Kind implements WireEnum {
        INVALID(0),

        AUDIO(1),

        VIDEO_CLIP(2);

      public static final ProtoAdapter<Kind> ADAPTER = new ProtoAdapter_Kind();

        private final int value;

        Kind(int value) {
          this.value = value;
        }

        @Override
        public int getValue() {
          return value;
        }

        /**
         * Returns null for numbers with no constant; the EnumAdapter turns that null into an
         * EnumConstantNotFoundException, which Pronco.decode() catches.
         */
        public static Kind fromValue(int value) {
          switch (value) {
            case 0: return INVALID;
            case 1: return AUDIO;
            case 2: return VIDEO_CLIP;
            default: return null;
          }
        }

        private static final class ProtoAdapter_Kind extends EnumAdapter<Kind> {
          ProtoAdapter_Kind() {
            super(Kind.class);
          }

          @Override
          protected Kind fromValue(int value) {
            // EnumAdapter handles the varint reading and writing and calls this only to map a
            // number to a constant.
            return Kind.fromValue(value);
          }
        }
      }
    }
  }
