/*
 * Carries three optional strings, lesson_id, lesson_slice_id and user_work_id, as an immutable
 * protobuf message that can be encoded, decoded, parceled on Android and redacted. Values move
 * from Builder to message through build and back again through newBuilder. The adapter writes the
 * strings under tags 1, 2 and 3 in that order and then the unknown fields. Decode rebuilds a
 * Builder from the same tags and keeps unrecognised ones, so a re-encode preserves them.
 */
package com.liulishuo.studytimestat.proto;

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

public final class DubbingCoursePayload extends AndroidMessage<DubbingCoursePayload, DubbingCoursePayload.Builder> {
  /**
   * Shared by every instance through the superclass and used by CREATOR below, which needs it
   * initialised first.
   */
  public static final ProtoAdapter<DubbingCoursePayload> ADAPTER = new ProtoAdapter_DubbingCoursePayload();

  public static final Parcelable.Creator<DubbingCoursePayload> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_LESSON_ID = "";

  public static final String DEFAULT_LESSON_SLICE_ID = "";

  public static final String DEFAULT_USER_WORK_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lesson_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lesson_slice_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_work_id;

  public DubbingCoursePayload(String lesson_id, String lesson_slice_id, String user_work_id) {
    this(lesson_id, lesson_slice_id, user_work_id, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags this class does not read. They take part in equals
   * and hashCode and are written back after tag 3.
   */
  public DubbingCoursePayload(String lesson_id, String lesson_slice_id, String user_work_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.lesson_id = lesson_id;
    this.lesson_slice_id = lesson_slice_id;
    this.user_work_id = user_work_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.lesson_id = lesson_id;
    builder.lesson_slice_id = lesson_slice_id;
    builder.user_work_id = user_work_id;
    // Carrying the unknown fields over means a message rebuilt from its own builder equals the
    // original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DubbingCoursePayload)) return false;
    DubbingCoursePayload o = (DubbingCoursePayload) other;
    // Unknown fields are compared first, and Internal.equals is used for the strings because any
    // of them may be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lesson_id, o.lesson_id)
        && Internal.equals(lesson_slice_id, o.lesson_slice_id)
        && Internal.equals(user_work_id, o.user_work_id);
  }

  @Override
  public int hashCode() {
    // Computed once and kept in the inherited hashCode field while it is non-zero. For example,
    // unknown fields hashing to 1, lesson_id hashing to 2 and the other two null give
    // ((1*37+2)*37+0)*37+0 = 53391.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
      result = result * 37 + (lesson_slice_id != null ? lesson_slice_id.hashCode() : 0);
      result = result * 37 + (user_work_id != null ? user_work_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
    if (lesson_slice_id != null) builder.append(", lesson_slice_id=").append(lesson_slice_id);
    if (user_work_id != null) builder.append(", user_work_id=").append(user_work_id);
    // Only non-null fields appear, and the ", " before the first one is overwritten by the prefix,
    // so a lone lesson_id L prints as "DubbingCoursePayload{lesson_id=L}".
    return builder.replace(0, 2, "DubbingCoursePayload{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DubbingCoursePayload, Builder> {
    public String lesson_id;

    public String lesson_slice_id;

    public String user_work_id;

    public Builder() {
    }

    public Builder lesson_id(String lesson_id) {
      this.lesson_id = lesson_id;
      return this;
    }

    public Builder lesson_slice_id(String lesson_slice_id) {
      this.lesson_slice_id = lesson_slice_id;
      return this;
    }

    public Builder user_work_id(String user_work_id) {
      this.user_work_id = user_work_id;
      return this;
    }

    @Override
    public DubbingCoursePayload build() {
      return new DubbingCoursePayload(lesson_id, lesson_slice_id, user_work_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DubbingCoursePayload extends ProtoAdapter<DubbingCoursePayload> {
    ProtoAdapter_DubbingCoursePayload() {
      super(FieldEncoding.LENGTH_DELIMITED, DubbingCoursePayload.class);
    }

    @Override
    public int encodedSize(DubbingCoursePayload value) {
      // Must match encode term by term: null strings count as zero bytes here and are skipped
      // there.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.lesson_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.lesson_slice_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_work_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DubbingCoursePayload value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.lesson_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.lesson_slice_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_work_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DubbingCoursePayload decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1, so the order of fields in the input does not matter.
      // Duplicates of tags 1 to 3 keep the last value, and any other tag is skipped into the
      // unknown-field buffer.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.lesson_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.lesson_slice_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_work_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token ties this call to beginMessage above, and the returned bytes become the
      // message's unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DubbingCoursePayload redact(DubbingCoursePayload value) {
      // The three strings pass through as they are; redaction here only strips unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
