/*
 * Holds one protobuf message made of a resource id string (tag 1) and a repeated list of Activity
 * messages (tag 2), and turns it into and out of wire bytes and Android parcels. Instances are
 * immutable: newBuilder() copies the fields into a mutable Builder, and that Builder's build()
 * creates a new message. ProtoAdapter_Group does the byte work. Its encode writes tag 1, then one
 * tag 2 record per activity, then any unknown fields kept from an earlier decode, and its decode
 * fills a Builder tag by tag. CREATOR parcels through the same adapter, so the parcel form and the
 * wire form match.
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

public final class Group extends AndroidMessage<Group, Group.Builder> {
  /**
   * Declared before CREATOR because CREATOR reads it while the class initialises.
   */
  public static final ProtoAdapter<Group> ADAPTER = new ProtoAdapter_Group();

  public static final Parcelable.Creator<Group> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The shown constructors, builder and decoder never apply this constant, so a Group without tag
   * 1 keeps resource_id as null, not as this empty string.
   */
  public static final String DEFAULT_RESOURCE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resource_id;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.Activity#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Activity> activities;

  public Group(String resource_id, List<Activity> activities) {
    this(resource_id, activities, ByteString.EMPTY);
  }

  public Group(String resource_id, List<Activity> activities, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.resource_id = resource_id;
    // The message gets its own unmodifiable list, so later edits to a Builder's list do not reach
    // it.
    this.activities = Internal.immutableCopyOf("activities", activities);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.resource_id = resource_id;
    // Internal.copyOf gives the builder a mutable copy, so adding to builder.activities leaves
    // this message unchanged.
    builder.activities = Internal.copyOf(activities);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Group)) return false;
    Group o = (Group) other;
    // Unknown fields count toward equality, so two Groups with the same id and activities but
    // different unrecognised bytes compare unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(resource_id, o.resource_id)
        && activities.equals(o.activities);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // Group whose hash really is 0 recomputes it on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (resource_id != null ? resource_id.hashCode() : 0);
      result = result * 37 + activities.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (resource_id != null) builder.append(", resource_id=").append(resource_id);
    if (!activities.isEmpty()) builder.append(", activities=").append(activities);
    // Each present field adds a ", name=value" piece, and replacing the first two characters swaps
    // the leading ", " for the class name. For example, resource_id "a" with no activities gives
    // "Group{resource_id=a}", and no fields at all gives "Group{}".
    return builder.replace(0, 2, "Group{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Group, Builder> {
    public String resource_id;

    public List<Activity> activities;

    public Builder() {
      activities = Internal.newMutableList();
    }

    public Builder resource_id(String resource_id) {
      this.resource_id = resource_id;
      return this;
    }

    public Builder activities(List<Activity> activities) {
      // Rejects a list that holds null elements, then stores the list as given until build()
      // copies it.
      Internal.checkElementsNotNull(activities);
      this.activities = activities;
      return this;
    }

    @Override
    public Group build() {
      return new Group(resource_id, activities, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Group extends ProtoAdapter<Group> {
    ProtoAdapter_Group() {
      super(FieldEncoding.LENGTH_DELIMITED, Group.class);
    }

    @Override
    public int encodedSize(Group value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
          + Activity.ADAPTER.asRepeated().encodedSizeWithTag(2, value.activities)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Group value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
      Activity.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.activities);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Group decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's extent. nextTag returns -1 at its end,
      // and endMessageAndGetUnknownFields needs the same token.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 appears more than once, each value overwrites the last, so the final one
          // wins.
          case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
          // Appends straight to the builder's list, one Activity per tag 2 record, keeping wire
          // order.
          case 2: builder.activities.add(Activity.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered and attached below, so re-encoding writes them back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Group redact(Group value) {
      Builder builder = value.newBuilder();
      // Only the nested activities are redacted. resource_id is kept and unknown fields are
      // dropped.
      Internal.redactElements(builder.activities, Activity.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
