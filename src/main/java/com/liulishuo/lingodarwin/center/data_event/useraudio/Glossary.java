/*
 * Defines an immutable Wire protobuf message pairing an activity type and activity id with an
 * audio id, as three optional fields tagged 1 to 3. Values are built through the constructors or
 * the chainable Builder, and the nested adapter encodes and decodes them in protobuf form. CREATOR
 * carries instances through Android Parcels using that same adapter. Unrecognised tags, and
 * activity-type numbers the enum cannot map, survive a decode as unknown-field bytes and are
 * written back out on encode.
 */
package com.liulishuo.lingodarwin.center.data_event.useraudio;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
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

public final class Glossary extends AndroidMessage<Glossary, Glossary.Builder> {
  /**
   * Single shared codec; CREATOR below depends on it already being set, because static fields
   * initialise in source order.
   */
  public static final ProtoAdapter<Glossary> ADAPTER = new ProtoAdapter_Glossary();
  
  public static final Parcelable.Creator<Glossary> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  private static final long serialVersionUID = 0L;
  
  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;
  
  public static final String DEFAULT_ACTIVITY_ID = "";
  
  public static final String DEFAULT_AUDIO_ID = "";
  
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
  
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String audio_id;
  
  /**
   * Starts with no unknown fields; null for any argument means that field is left out of the
   * encoding.
   */
  public Glossary(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String audio_id) {
    this(type, activity_id, audio_id, ByteString.EMPTY);
  }
  
  public Glossary(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable String audio_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.audio_id = audio_id;
  }
  
  /**
   * Copies all three fields plus the unknown bytes into a new Builder, so edits to it never touch
   * this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.activity_id = activity_id;
    builder.audio_id = audio_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  /**
   * Unknown bytes are part of equality, so two instances with matching fields but different
   * preserved bytes differ.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Glossary)) return false;
    Glossary o = (Glossary) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(audio_id, o.audio_id);
  }
  
  /**
   * Computed once and stored in the inherited hashCode field, with zero meaning not yet computed;
   * nulls contribute 0 and each step multiplies by 37.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  /**
   * Prints only non-null fields, then replaces the leading ", " with the prefix; with nothing set
   * the result is Glossary{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    return builder.replace(0, 2, "Glossary{").append('}').toString();
  }
  
  /**
   * Mutable and not thread-safe; build() can be called repeatedly and each call yields a new
   * immutable Glossary.
   */
  public static final class Builder extends Message.Builder<Glossary, Builder> {
    public ActivityType.Enum type;
    
    public String activity_id;
    
    public String audio_id;
    
    public Builder() {
    }
    
    public Builder type(ActivityType.Enum type) {
      this.type = type;
      return this;
    }
    
    public Builder activity_id(String activity_id) {
      this.activity_id = activity_id;
      return this;
    }
    
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }
    
    @Override
    public Glossary build() {
      return new Glossary(type, activity_id, audio_id, super.buildUnknownFields());
    }
  }
  
  /**
   * Length-delimited encoding lets this message be nested as a field of another message.
   */
  private static final class ProtoAdapter_Glossary extends ProtoAdapter<Glossary> {
    public ProtoAdapter_Glossary() {
      super(FieldEncoding.LENGTH_DELIMITED, Glossary.class);
    }
    
    /**
     * Has to match what encode writes byte for byte; null fields contribute nothing and unknown
     * bytes count at their raw length.
     */
    @Override
    public int encodedSize(Glossary value) {
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio_id)
          + value.unknownFields().size();
    }
    
    /**
     * Known fields go out in tag order 1 to 3, skipping nulls, followed by the preserved unknown
     * bytes.
     */
    @Override
    public void encode(ProtoWriter writer, Glossary value) throws IOException {
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio_id);
      writer.writeBytes(value.unknownFields());
    }
    
    /**
     * Loops until nextTag returns -1 at the end of the message; a repeated tag replaces the
     * earlier value.
     */
    @Override
    public Glossary decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An activity-type number with no enum constant, e.g. 9, is kept as unknown varint
              // tag 1 = 9 rather than dropped.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.activity_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.audio_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          // Tags other than 1 to 3 are skipped and buffered by the reader, to be attached after
          // the loop.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Retrieves the buffered unknown tags; it must receive the token that beginMessage returned
      // for this message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    /**
     * With no field marked redacted, the result keeps type, activity_id and audio_id and loses
     * only the unknown fields.
     */
    @Override
    public Glossary redact(Glossary value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
