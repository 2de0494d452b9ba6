/*
 * Carries an ordered list of Activity messages (field 1) and an optional 64-bit integer timestamp
 * (field 2), plus unrecognised bytes. Built messages keep a read-only copy of the list. Builder
 * holds a mutable list that starts empty, so decoding can append each field-1 entry as it arrives
 * before build copies it. newBuilder hands out a fresh mutable copy, so edits never reach an
 * existing message.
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
import java.util.List;

import okio.ByteString;

public final class StageQuizInfo extends AndroidMessage<StageQuizInfo, StageQuizInfo.Builder> {
  public static final ProtoAdapter<StageQuizInfo> ADAPTER = new ProtoAdapter_StageQuizInfo();

  public static final Parcelable.Creator<StageQuizInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Not applied anywhere in this class: a missing timestamp stays null.
   */
  public static final Long DEFAULT_STUDY_TIMESTAMP_USEC = 0L;

  /**
   * Repeated: each element goes on the wire as its own field-1 entry, in list order.
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.Activity#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Activity> activities;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long study_timestamp_usec;

  public StageQuizInfo(List<Activity> activities, Long study_timestamp_usec) {
    this(activities, study_timestamp_usec, ByteString.EMPTY);
  }

  public StageQuizInfo(List<Activity> activities, Long study_timestamp_usec,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is copied here, so later edits to the list passed in, such as a Builder's, do not
    // change this message.
    this.activities = Internal.immutableCopyOf("activities", activities);
    this.study_timestamp_usec = study_timestamp_usec;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy lets the Builder add or remove activities without touching this message's
    // read-only list.
    builder.activities = Internal.copyOf(activities);
    builder.study_timestamp_usec = study_timestamp_usec;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StageQuizInfo)) return false;
    StageQuizInfo o = (StageQuizInfo) other;
    // activities is always a list, never null, so it is compared directly, element by element in
    // order.
    return unknownFields().equals(o.unknownFields())
        && activities.equals(o.activities)
        && Internal.equals(study_timestamp_usec, o.study_timestamp_usec);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // No null check is needed for the list; an empty list still contributes its List hash, which
      // is 1.
      result = result * 37 + activities.hashCode();
      result = result * 37 + (study_timestamp_usec != null ? study_timestamp_usec.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list is left out like a null field, so an empty list and null timestamp give
    // "StageQuizInfo{}".
    if (!activities.isEmpty()) builder.append(", activities=").append(activities);
    if (study_timestamp_usec != null) builder.append(", study_timestamp_usec=").append(study_timestamp_usec);
    return builder.replace(0, 2, "StageQuizInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StageQuizInfo, Builder> {
    public List<Activity> activities;

    public Long study_timestamp_usec;

    public Builder() {
      // Starting with an empty mutable list lets decode append elements without a null check.
      activities = Internal.newMutableList();
    }

    public Builder activities(List<Activity> activities) {
      // Null elements are rejected here, but the list itself is stored as given, so changes the
      // caller makes to it before build still show up in the built message.
      Internal.checkElementsNotNull(activities);
      this.activities = activities;
      return this;
    }

    public Builder study_timestamp_usec(Long study_timestamp_usec) {
      this.study_timestamp_usec = study_timestamp_usec;
      return this;
    }

    @Override
    public StageQuizInfo build() {
      return new StageQuizInfo(activities, study_timestamp_usec, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StageQuizInfo extends ProtoAdapter<StageQuizInfo> {
    ProtoAdapter_StageQuizInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, StageQuizInfo.class);
    }

    @Override
    public int encodedSize(StageQuizInfo value) {
      // The element adapter is wrapped so each Activity is sized with its own tag and length; a
      // null timestamp adds 0 bytes.
      return Activity.ADAPTER.asRepeated().encodedSizeWithTag(1, value.activities)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.study_timestamp_usec)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StageQuizInfo value) throws IOException {
      Activity.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.activities);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.study_timestamp_usec);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StageQuizInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 entry appends, so element order and duplicates are kept, while a repeated
          // tag 2 keeps only the last value.
          case 1: builder.activities.add(Activity.ADAPTER.decode(reader)); break;
          case 2: builder.study_timestamp_usec(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StageQuizInfo redact(StageQuizInfo value) {
      Builder builder = value.newBuilder();
      // Each element in the Builder's own copy is replaced by its redacted form; the timestamp is
      // kept and unknown bytes are dropped.
      Internal.redactElements(builder.activities, Activity.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
