/*
 * Immutable protobuf message built on Wire that holds an INT64 version stamp, a CourseType.Enum
 * value and a string-keyed map of Chunking messages. Instances come from the constructors or the
 * nested Builder. The private adapter converts them to and from wire bytes using tags 1, 2 and 3,
 * and the Parcelable CREATOR reuses that adapter. Bytes for tags the adapter does not know are
 * kept as unknown fields. They are written back on encode and take part in equals and hashCode, so
 * a decode followed by an encode keeps them.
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
import java.util.Map;

import okio.ByteString;

public final class SRChunking extends AndroidMessage<SRChunking, SRChunking.Builder> {
  public static final ProtoAdapter<SRChunking> ADAPTER = new SRChunkingAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Parceling goes through ADAPTER, so a parceled instance carries the same bytes that encode
   * produces.
   */
  public static final Parcelable.Creator<SRChunking> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Neither the constructors nor the Builder apply these defaults, so an unset field stays null
   * and encode simply skips it.
   */
  public static final Long DEFAULT_VERSION_TIMESTAMP_USEC = 0L;

  public static final CourseType.Enum DEFAULT_COURSE_TYPE = CourseType.Enum.UNKNOWN;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long version_timestamp_usec;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.CourseType$Enum#ADAPTER"
  )
  public final CourseType.Enum course_type;

  /**
   * Each map entry travels as its own tag-3 record, with the key encoded as a string and the value
   * encoded by Chunking.ADAPTER.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Chunking#ADAPTER"
  )
  public final Map<String, Chunking> chunking;

  public SRChunking(Long version_timestamp_usec, CourseType.Enum course_type,
      Map<String, Chunking> chunking) {
    this(version_timestamp_usec, course_type, chunking, ByteString.EMPTY);
  }

  public SRChunking(Long version_timestamp_usec, CourseType.Enum course_type,
      Map<String, Chunking> chunking, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.version_timestamp_usec = version_timestamp_usec;
    this.course_type = course_type;
    // The map is replaced with an immutable copy, so a map passed in can be changed later without
    // affecting this message, and the message's own map cannot be mutated.
    this.chunking = Internal.immutableCopyOf("chunking", chunking);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.version_timestamp_usec = version_timestamp_usec;
    builder.course_type = course_type;
    // The builder gets a mutable copy because this message's map is immutable, and decode and
    // redact both modify builder.chunking in place.
    builder.chunking = Internal.copyOf(this.chunking);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SRChunking)) return false;
    SRChunking o = (SRChunking) other;
    // Unknown fields are compared too, so two messages with equal known fields but different
    // leftover bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(version_timestamp_usec, o.version_timestamp_usec)
        && Internal.equals(course_type, o.course_type)
        && chunking.equals(o.chunking);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a hash
    // that really is 0 gets recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode() * 37 + (version_timestamp_usec != null ? version_timestamp_usec.hashCode() : 0);
      result = result * 37 + (course_type != null ? course_type.hashCode() : 0);
      result = result * 37 + chunking.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (version_timestamp_usec != null) builder.append(", version_timestamp_usec=").append(version_timestamp_usec);
    if (course_type != null) builder.append(", course_type=").append(course_type);
    if (!chunking.isEmpty()) builder.append(", chunking=").append(chunking);
    // Every appended part starts with ", ", and replacing the first two characters turns that
    // prefix into the class name; with nothing set, the empty builder simply becomes
    // "SRChunking{}".
    return builder.replace(0, 2, "SRChunking{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SRChunking, Builder> {
    public Long version_timestamp_usec;

    public CourseType.Enum course_type;

    public Map<String, Chunking> chunking;

    public Builder() {
      // The map starts out non-null and mutable, so decode can call putAll on it directly.
      chunking = Internal.newMutableMap();
    }

    public Builder version_timestamp_usec(Long version_timestamp_usec) {
      this.version_timestamp_usec = version_timestamp_usec;
      return this;
    }

    public Builder course_type(CourseType.Enum course_type) {
      this.course_type = course_type;
      return this;
    }

    public Builder chunking(Map<String, Chunking> chunking) {
      // Null keys or values are rejected here, before the map is stored by reference.
      Internal.checkElementsNotNull(chunking);
      this.chunking = chunking;
      return this;
    }

    @Override
    public SRChunking build() {
      return new SRChunking(version_timestamp_usec, course_type, chunking, super.buildUnknownFields());
    }
  }

  private static final class SRChunkingAdapter extends ProtoAdapter<SRChunking> {
    private final ProtoAdapter<Map<String, Chunking>> chunkingAdapter;

    SRChunkingAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SRChunking.class);
      // The map adapter treats each tag-3 record as a one-entry map of string key to Chunking
      // value.
      this.chunkingAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, Chunking.ADAPTER);
    }

    @Override
    public int encodedSize(SRChunking value) {
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.version_timestamp_usec)
          + CourseType.Enum.ADAPTER.encodedSizeWithTag(2, value.course_type)
          + chunkingAdapter.encodedSizeWithTag(3, value.chunking) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SRChunking value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.version_timestamp_usec);
      CourseType.Enum.ADAPTER.encodeWithTag(writer, 2, value.course_type);
      chunkingAdapter.encodeWithTag(writer, 3, value.chunking);
      // Unknown fields are written last, after the known tags, and encodedSize adds their byte
      // count to match.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SRChunking decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields, which
      // also returns the bytes skipped by readUnknownField.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.version_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          case 2: {
            try {
              builder.course_type(CourseType.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A course type number that the enum does not define is kept as a raw varint unknown
              // field, so it survives re-encoding instead of being lost.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Entries are merged with putAll, so several tag-3 records build up one map, and if a
          // key repeats, the last value read wins.
          case 3: builder.chunking.putAll(chunkingAdapter.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SRChunking redact(SRChunking value) {
      Builder builder = value.newBuilder();
      // Each Chunking value is replaced by its redacted form, while the version stamp and course
      // type are left unchanged.
      Internal.redactElements(builder.chunking, Chunking.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
