/*
 * Holds a level-test batch as a protobuf message: a uint64 id, two int32 values named part and
 * level, and a list of Activity messages. It also has a Builder and a binary adapter. decode reads
 * tags into a Builder and build() freezes the list into the message, while newBuilder hands back a
 * mutable copy for editing or redaction. encodedSize and encode both walk tags 1 to 4 and then the
 * unknown fields, and their byte counts must agree.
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
import java.util.List;

import okio.ByteString;

public final class LevelTestActivities extends AndroidMessage<LevelTestActivities, LevelTestActivities.Builder> {
  /**
   * Shared by CREATOR, by the Message base class and by any message that embeds this type.
   */
  public static final ProtoAdapter<LevelTestActivities> ADAPTER = new ProtoAdapter_LevelTestActivities();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<LevelTestActivities> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are only declared: if a field is missing on the wire, its value stays null
   * instead of taking them.
   */
  public static final Long DEFAULT_ID = 0L;

  public static final Integer DEFAULT_PART = 0;

  public static final Integer DEFAULT_LEVEL = 0;

  /**
   * As a uint64, ids above Long.MAX_VALUE come out as negative Java longs.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      tag = 1
  )
  public final Long id;

  /**
   * int32 on the wire: a negative part takes a full 10-byte varint. For example, part = -1 costs
   * 11 bytes with its tag, while part = 3 costs 2.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer part;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer level;

  @WireField(
      tag = 4,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Activity#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Activity> activities;

  public LevelTestActivities(Long id, Integer part, Integer level, List<Activity> activities) {
    this(id, part, level, activities, ByteString.EMPTY);
  }

  public LevelTestActivities(Long id, Integer part, Integer level, List<Activity> activities,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.part = part;
    this.level = level;
    // The unmodifiable copy guarantees activities is non-null. equals, hashCode and toString rely
    // on that.
    this.activities = Internal.immutableCopyOf("activities", activities);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.part = part;
    builder.level = level;
    // Copies only the list itself; the Activity elements are shared with this message.
    builder.activities = Internal.copyOf(activities);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LevelTestActivities)) return false;
    LevelTestActivities o = (LevelTestActivities) other;
    // Unknown fields count toward equality, so messages that differ only in tags this class
    // doesn't model are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(part, o.part)
        && Internal.equals(level, o.level)
        && activities.equals(o.activities);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not computed", so a real
    // hash of 0 is just recomputed each time. Each field is folded in as result * 37 + fieldHash,
    // with 0 used for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (part != null ? part.hashCode() : 0);
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + activities.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (part != null) builder.append(", part=").append(part);
    if (level != null) builder.append(", level=").append(level);
    if (!activities.isEmpty()) builder.append(", activities=").append(activities);
    // The leading ", " of the first field is replaced by the prefix, so an empty message prints as
    // "LevelTestActivities{}" and level=2 alone prints as "LevelTestActivities{level=2}".
    return builder.replace(0, 2, "LevelTestActivities{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LevelTestActivities, Builder> {
    public Long id;

    public Integer part;

    public Integer level;

    public List<Activity> activities;

    public Builder() {
      // The list is created up front so that decode can add to it without a null check.
      activities = Internal.newMutableList();
    }

    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    public Builder part(Integer part) {
      this.part = part;
      return this;
    }

    public Builder level(Integer level) {
      this.level = level;
      return this;
    }

    public Builder activities(List<Activity> activities) {
      // Rejects null elements but keeps the caller's list itself, so later changes to it count
      // until build() copies it.
      Internal.checkElementsNotNull(activities);
      this.activities = activities;
      return this;
    }

    @Override
    public LevelTestActivities build() {
      return new LevelTestActivities(id, part, level, activities, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LevelTestActivities extends ProtoAdapter<LevelTestActivities> {
    ProtoAdapter_LevelTestActivities() {
      super(FieldEncoding.LENGTH_DELIMITED, LevelTestActivities.class);
    }

    @Override
    public int encodedSize(LevelTestActivities value) {
      // An absent field adds 0 here, and likewise nothing is written for it in encode.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.part)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.level)
          + Activity.ADAPTER.asRepeated().encodedSizeWithTag(4, value.activities)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LevelTestActivities value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.part);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.level);
      Activity.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.activities);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LevelTestActivities decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop stops when nextTag returns -1, at the end of this message. A repeated scalar tag
      // keeps only its last value, while each tag-4 entry adds one Activity.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.part(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.level(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.activities.add(Activity.ADAPTER.decode(reader)); break;
          // Unrecognised tags are buffered by the reader and come back from
          // endMessageAndGetUnknownFields, so they survive a decode and encode round trip.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LevelTestActivities redact(LevelTestActivities value) {
      // Only the nested activities are redacted; id, part and level are copied over unchanged, and
      // unknown fields are then cleared.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.activities, Activity.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
