/*
 * Holds a stage-quiz reply as an immutable protobuf message built on Wire: a user id, a
 * microsecond request timestamp, and a map from string keys to StageQuizInfo entries. The nested
 * Builder collects field values, and build() turns them into a message. The private adapter turns
 * messages into protobuf bytes and back, and decode fills a Builder tag by tag. Android parceling
 * goes through CREATOR, which uses that same adapter.
 */
package com.liulishuo.engzo.bell.proto.bell_course;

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

//阶段测验-请求响应
public final class StageQuizResponse extends AndroidMessage<StageQuizResponse, StageQuizResponse.Builder> {
  public static final ProtoAdapter<StageQuizResponse> ADAPTER = new StageQuizResponseAdapter();

  /**
   * CREATOR depends on ADAPTER, which is declared just above it, so it is already set when this
   * static initializer runs.
   */
  public static final Parcelable.Creator<StageQuizResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The constructors never apply these defaults, so a field missing from the input stays null
   * rather than 0.
   */
  public static final Long DEFAULT_USER_ID = 0L;

  public static final Long DEFAULT_REQUEST_TIMESTAMP_USEC = 0L;

  private static final long serialVersionUID = 0L;

  //用户 id
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long user_id;

  //时间戳
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long request_timestamp_usec;

  /**
   * Under tag 3, each map entry travels as its own nested record with the key as field 1 and the
   * StageQuizInfo as field 2, so entry order on the wire is not significant.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.StageQuizInfo#ADAPTER"
  )
  public final Map<String, StageQuizInfo> lesson_stage_quiz;

  public StageQuizResponse(Long user_id, Long request_timestamp_usec,
      Map<String, StageQuizInfo> lesson_stage_quiz) {
    // No unknown fields are kept, so encoding writes only tags 1 to 3.
    this(user_id, request_timestamp_usec, lesson_stage_quiz, ByteString.EMPTY);
  }

  public StageQuizResponse(Long user_id, Long request_timestamp_usec,
      Map<String, StageQuizInfo> lesson_stage_quiz, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.request_timestamp_usec = request_timestamp_usec;
    // The map is copied into an unmodifiable one, so later changes to the Builder's map, or to the
    // caller's map, do not reach this message.
    this.lesson_stage_quiz = Internal.immutableCopyOf("lesson_stage_quiz", lesson_stage_quiz);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.request_timestamp_usec = request_timestamp_usec;
    // The builder needs a mutable copy, because the message's own map is unmodifiable.
    builder.lesson_stage_quiz = Internal.copyOf(lesson_stage_quiz);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StageQuizResponse)) return false;
    StageQuizResponse o = (StageQuizResponse) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unread tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(request_timestamp_usec, o.request_timestamp_usec)
        && lesson_stage_quiz.equals(o.lesson_stage_quiz);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means "not computed yet", so a
    // hash that really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (request_timestamp_usec != null ? request_timestamp_usec.hashCode() : 0);
      result = result * 37 + lesson_stage_quiz.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (request_timestamp_usec != null) builder.append(", request_timestamp_usec=").append(request_timestamp_usec);
    if (!lesson_stage_quiz.isEmpty()) builder.append(", lesson_stage_quiz=").append(lesson_stage_quiz);
    // Each part begins with ", ", and the first two characters are then swapped for the class
    // prefix; for example, with only user_id 7 this yields "StageQuizResponse{user_id=7}", and
    // with no fields it yields "StageQuizResponse{}".
    return builder.replace(0, 2, "StageQuizResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StageQuizResponse, Builder> {
    public Long user_id;

    public Long request_timestamp_usec;

    public Map<String, StageQuizInfo> lesson_stage_quiz;

    public Builder() {
      // The map starts out mutable and empty, so decode can putAll into it directly.
      lesson_stage_quiz = Internal.newMutableMap();
    }

    //用户 id
    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    //时间戳
    public Builder request_timestamp_usec(Long request_timestamp_usec) {
      this.request_timestamp_usec = request_timestamp_usec;
      return this;
    }

    public Builder lesson_stage_quiz(Map<String, StageQuizInfo> lesson_stage_quiz) {
      // Null keys or values are rejected here, and the caller's map itself is kept, not a copy,
      // until build() copies it.
      Internal.checkElementsNotNull(lesson_stage_quiz);
      this.lesson_stage_quiz = lesson_stage_quiz;
      return this;
    }

    @Override
    public StageQuizResponse build() {
      return new StageQuizResponse(user_id, request_timestamp_usec, lesson_stage_quiz, super.buildUnknownFields());
    }
  }

  private static final class StageQuizResponseAdapter extends ProtoAdapter<StageQuizResponse> {
    /**
     * One map adapter is created per codec and reused for every size, encode and decode call.
     */
    private final ProtoAdapter<Map<String, StageQuizInfo>> lessonStageQuizAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, StageQuizInfo.ADAPTER);

    public StageQuizResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, StageQuizResponse.class);
    }

    @Override
    public int encodedSize(StageQuizResponse value) {
      // A null field adds 0 bytes, so only the fields that are present, plus the unknown bytes,
      // count toward the size.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.request_timestamp_usec)
          + lessonStageQuizAdapter.encodedSizeWithTag(3, value.lesson_stage_quiz)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StageQuizResponse value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.request_timestamp_usec);
      lessonStageQuizAdapter.encodeWithTag(writer, 3, value.lesson_stage_quiz);
      // Unknown fields are written back after the known ones, so tags this class does not read
      // survive a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StageQuizResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; if tag 1 or 2 repeats, the last
      // value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.user_id(ProtoAdapter.UINT64.decode(reader));
            break;
          }
          case 2: {
            builder.request_timestamp_usec(ProtoAdapter.INT64.decode(reader));
            break;
          }
          case 3: {
            // Each tag-3 record holds one entry, so entries are merged into the map, and a
            // repeated key keeps the later value.
            builder.lesson_stage_quiz.putAll(lessonStageQuizAdapter.decode(reader));
            break;
          }
          default: {
            // The field is skipped, but its bytes are buffered, and endMessageAndGetUnknownFields
            // returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StageQuizResponse redact(StageQuizResponse value) {
      Builder builder = value.newBuilder();
      // Every map value is replaced by its redacted form, and the keys and both scalar fields are
      // kept as they are.
      Internal.redactElements(builder.lesson_stage_quiz, StageQuizInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
