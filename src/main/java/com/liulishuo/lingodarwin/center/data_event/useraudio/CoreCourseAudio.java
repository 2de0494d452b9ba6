/*
 * Defines an immutable Wire protobuf message holding an activity type, an activity id, a resource
 * kind and audio and video-clip ids, as five optional fields tagged 1 to 5. Instances come from
 * the constructors or from the mutable Builder. The nested adapter turns them into protobuf bytes
 * and back, and CREATOR reuses that adapter to pass them through Android Parcels. Decoding keeps
 * unrecognised tags, and enum numbers it cannot map, as unknown-field bytes, so re-encoding a
 * decoded message writes them out again. The nested Resource message has no fields of its own; its
 * Kind enum is the type of tag 3.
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

public final class CoreCourseAudio extends AndroidMessage<CoreCourseAudio, CoreCourseAudio.Builder> {
  /**
   * Shared, stateless codec for this message; every encode, decode, size and redact call goes
   * through this single instance.
   */
  public static final ProtoAdapter<CoreCourseAudio> ADAPTER = new ProtoAdapter_CoreCourseAudio();
  
  /**
   * Must be declared after ADAPTER: static fields initialise in source order, so moving it above
   * would hand newCreator a null adapter.
   */
  public static final Parcelable.Creator<CoreCourseAudio> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  private static final long serialVersionUID = 0L;
  
  /**
   * These defaults are not applied by the constructors or build(); an unset field stays null and
   * is simply left out of the encoding.
   */
  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;
  
  public static final String DEFAULT_ACTIVITY_ID = "";
  
  public static final Resource.Kind DEFAULT_RESOURCE_KIND = Resource.Kind.INVALID;
  
  public static final String DEFAULT_AUDIO_ID = "";
  
  public static final String DEFAULT_VIDEO_CLIP_ID = "";
  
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
   * The adapter string points at Resource.Kind, so this field accepts only INVALID, AUDIO or
   * VIDEO_CLIP; other wire numbers end up in unknownFields.
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.center.data_event.useraudio.CoreCourseAudio$Resource$Kind#ADAPTER"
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
  
  /**
   * Convenience form for hand-built messages; it starts with no unknown fields.
   */
  public CoreCourseAudio(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable Resource.Kind resource_kind, @Nullable String audio_id, @Nullable String video_clip_id) {
    this(type, activity_id, resource_kind, audio_id, video_clip_id, ByteString.EMPTY);
  }
  
  /**
   * Field values are stored exactly as given, and null means the field is absent on the wire;
   * unknownFields holds raw bytes appended after the known fields when encoding.
   */
  public CoreCourseAudio(@Nullable ActivityType.Enum type, @Nullable String activity_id, @Nullable Resource.Kind resource_kind, @Nullable String audio_id, @Nullable String video_clip_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.type = type;
    this.activity_id = activity_id;
    this.resource_kind = resource_kind;
    this.audio_id = audio_id;
    this.video_clip_id = video_clip_id;
  }
  
  /**
   * Copies every field and the unknown bytes into a fresh Builder, so changing that builder never
   * alters this immutable instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.type = type;
    builder.activity_id = activity_id;
    builder.resource_kind = resource_kind;
    builder.audio_id = audio_id;
    builder.video_clip_id = video_clip_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  /**
   * Unknown bytes count toward equality, so two messages with the same five fields but different
   * preserved unknown fields are not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CoreCourseAudio)) return false;
    CoreCourseAudio o = (CoreCourseAudio) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(type, o.type)
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(resource_kind, o.resource_kind)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(video_clip_id, o.video_clip_id);
  }
  
  /**
   * Caches the hash in the inherited hashCode field, where zero means not yet computed; a hash
   * that really is 0 is recomputed on each call, which gives the same answer.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field's hash, so the same values in
      // different fields give different results; a null field adds 0.
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (resource_kind != null ? resource_kind.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (video_clip_id != null ? video_clip_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  /**
   * Only non-null fields are printed, each with a leading ", ".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (type != null) builder.append(", type=").append(type);
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (resource_kind != null) builder.append(", resource_kind=").append(resource_kind);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (video_clip_id != null) builder.append(", video_clip_id=").append(video_clip_id);
    // Swaps the first ", " for the class prefix; with no fields set the builder is empty, replace
    // clamps its end to length 0, and the result is CoreCourseAudio{}.
    return builder.replace(0, 2, "CoreCourseAudio{").append('}').toString();
  }
  
  /**
   * Mutable and not thread-safe; each setter returns this so calls can be chained, and fields left
   * unset stay null in the built message.
   */
  public static final class Builder extends Message.Builder<CoreCourseAudio, Builder> {
    public ActivityType.Enum type;
    
    public String activity_id;
    
    public Resource.Kind resource_kind;
    
    public String audio_id;
    
    public String video_clip_id;
    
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
    
    /**
     * Hands over whatever unknown fields were collected through addUnknownFields, including those
     * from newBuilder or decode.
     */
    @Override
    public CoreCourseAudio build() {
      return new CoreCourseAudio(type, activity_id, resource_kind, audio_id, video_clip_id, super.buildUnknownFields());
    }
  }
  
  /**
   * Encodes the message as a length-delimited record, so it can sit as a field inside another
   * message.
   */
  private static final class ProtoAdapter_CoreCourseAudio extends ProtoAdapter<CoreCourseAudio> {
    public ProtoAdapter_CoreCourseAudio() {
      super(FieldEncoding.LENGTH_DELIMITED, CoreCourseAudio.class);
    }
    
    /**
     * Must count exactly the bytes encode writes; null fields add 0 because encodedSizeWithTag
     * skips them, and unknown bytes add their raw length.
     */
    @Override
    public int encodedSize(CoreCourseAudio value) {
      return ActivityType.Enum.ADAPTER.encodedSizeWithTag(1, value.type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.activity_id)
          + Resource.Kind.ADAPTER.encodedSizeWithTag(3, value.resource_kind)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.video_clip_id)
          + value.unknownFields().size();
    }
    
    /**
     * Writes tags 1 to 5 in order, skipping nulls, then copies the unknown bytes verbatim, so
     * preserved fields always come after the known ones.
     */
    @Override
    public void encode(ProtoWriter writer, CoreCourseAudio value) throws IOException {
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 1, value.type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.activity_id);
      Resource.Kind.ADAPTER.encodeWithTag(writer, 3, value.resource_kind);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.video_clip_id);
      writer.writeBytes(value.unknownFields());
    }
    
    @Override
    public CoreCourseAudio decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds; a later duplicate of a tag
      // overwrites the earlier value in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // Kind and ActivityType adapters throw instead of returning null when fromValue has
              // no match.
              builder.type(ActivityType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps the raw number, e.g. an unmapped type value 9 becomes unknown varint tag 1 =
              // 9, so it is not lost when the message is re-encoded.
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
          // Unrecognised tags are read past and buffered by the reader rather than dropped.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the buffered unknown tags; beginMessage and this call must be paired with the
      // same token.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    /**
     * No field here is marked redacted, so redaction only strips unknown fields and leaves all
     * five values intact.
     */
    @Override
    public CoreCourseAudio redact(CoreCourseAudio value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  /**
   * Has no declared fields, so its encoding consists only of whatever unknown bytes it was decoded
   * with.
   */
  public static final class Resource extends AndroidMessage<Resource, Resource.Builder> {
    public static final ProtoAdapter<Resource> ADAPTER = new ProtoAdapter_Resource();
    
    public static final Parcelable.Creator<Resource> CREATOR = AndroidMessage.newCreator(ADAPTER);
    
    private static final long serialVersionUID = 0L;
    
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
      return Internal.equals(unknownFields(), o.unknownFields());
    }
    
    @Override
    public int hashCode() {
      return unknownFields().hashCode();
    }
    
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      return builder.replace(0, 2, "Resource{").append('}').toString();
    }
    
    /**
     * Wire numbers are fixed by the constructor arguments; renumbering a constant changes how
     * previously stored bytes decode.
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
       * Returns null for any number outside 0 to 2, e.g. 3 gives null, which the EnumAdapter turns
       * into an EnumConstantNotFoundException.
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
          return Kind.fromValue(value);
        }
      }
    }
    
    public static final class Builder extends Message.Builder<Resource, Builder> {
      public Builder() {
      }
      
      @Override
      public Resource build() {
        return new Resource(super.buildUnknownFields());
      }
    }
    
    /**
     * Every tag read is treated as unknown, so decoding and re-encoding reproduces the input tags
     * as preserved bytes.
     */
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
      
      /**
       * Clearing unknown fields leaves an empty Resource, since it has nothing else to keep.
       */
      @Override
      public Resource redact(Resource value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
