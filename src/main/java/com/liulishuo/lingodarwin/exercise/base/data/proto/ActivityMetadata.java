/*
 * Holds a message with two repeated fields, activity notes under tag 1 and rejoinders under tag 8,
 * plus any unrecognized bytes. It moves this message between protobuf wire form, Android parcels
 * and an editable builder. ADAPTER does the wire work: decode fills a Builder field by field and
 * then calls build, while encode writes the notes, then the rejoinders, then the raw unknown
 * bytes, and encodedSize must add up the same three parts. newBuilder and Builder.build convert
 * between the fixed message and the mutable builder, and CREATOR routes parcelling through
 * ADAPTER.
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

public final class ActivityMetadata extends AndroidMessage<ActivityMetadata, ActivityMetadata.Builder> {
  /**
   * ADAPTER must be initialized before CREATOR, because the next field builds CREATOR from it
   * during static initialization.
   */
  public static final ProtoAdapter<ActivityMetadata> ADAPTER = new ProtoAdapter_ActivityMetadata();

  public static final Parcelable.Creator<ActivityMetadata> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityNote#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ActivityNote> note;

  @WireField(
      tag = 8,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Rejoinder#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Rejoinder> rejoinders;

  public ActivityMetadata(List<ActivityNote> note, List<Rejoinder> rejoinders) {
    this(note, rejoinders, ByteString.EMPTY);
  }

  /**
   * Both lists go through Internal.immutableCopyOf, so the message keeps its own read-only lists;
   * the first argument names the field in any error it raises.
   */
  public ActivityMetadata(List<ActivityNote> note, List<Rejoinder> rejoinders, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.note = Internal.immutableCopyOf("note", note);
    this.rejoinders = Internal.immutableCopyOf("rejoinders", rejoinders);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copying lets the builder be edited without touching this message's lists.
    builder.note = Internal.copyOf(note);
    builder.rejoinders = Internal.copyOf(rejoinders);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ActivityMetadata)) return false;
    ActivityMetadata o = (ActivityMetadata) other;
    return unknownFields().equals(o.unknownFields())
        && note.equals(o.note)
        && rejoinders.equals(o.rejoinders);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the base class, and 0 means not yet computed, so a
    // message whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + note.hashCode();
      result = result * 37 + rejoinders.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part begins with ", ", and the replace below swaps those first two characters for the
    // class prefix. With notes [n] only, ", note=[n]" becomes "ActivityMetadata{note=[n]}"; with
    // both lists empty, the empty builder becomes "ActivityMetadata{}".
    if (!note.isEmpty()) builder.append(", note=").append(note);
    if (!rejoinders.isEmpty()) builder.append(", rejoinders=").append(rejoinders);
    return builder.replace(0, 2, "ActivityMetadata{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ActivityMetadata, Builder> {
    public List<ActivityNote> note;

    public List<Rejoinder> rejoinders;

    public Builder() {
      // Lists start empty and mutable so decode can append to them directly.
      note = Internal.newMutableList();
      rejoinders = Internal.newMutableList();
    }

    /**
     * The list and its elements must be non-null; the reference is stored as is, and build copies
     * it later.
     */
    public Builder note(List<ActivityNote> note) {
      Internal.checkElementsNotNull(note);
      this.note = note;
      return this;
    }

    public Builder rejoinders(List<Rejoinder> rejoinders) {
      Internal.checkElementsNotNull(rejoinders);
      this.rejoinders = rejoinders;
      return this;
    }

    @Override
    public ActivityMetadata build() {
      // Unknown fields collected by addUnknownFields go into the message; the constructor then
      // copies the lists, so later edits to this builder do not reach the built message.
      return new ActivityMetadata(note, rejoinders, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ActivityMetadata extends ProtoAdapter<ActivityMetadata> {
    ProtoAdapter_ActivityMetadata() {
      super(FieldEncoding.LENGTH_DELIMITED, ActivityMetadata.class);
    }

    @Override
    public int encodedSize(ActivityMetadata value) {
      // Must equal the byte count that encode writes; an empty list contributes 0.
      return ActivityNote.ADAPTER.asRepeated().encodedSizeWithTag(1, value.note)
          + Rejoinder.ADAPTER.asRepeated().encodedSizeWithTag(8, value.rejoinders)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActivityMetadata value) throws IOException {
      ActivityNote.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.note);
      Rejoinder.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.rejoinders);
      // Unknown fields go last, so re-encoding keeps unrecognized data but not its original
      // position among the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActivityMetadata decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessageAndGetUnknownFields bracket the loop; the token ties them to
      // this message, and nextTag returns -1 at its end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of a repeated tag appends one element, so entries keep their wire
          // order even when tags 1 and 8 interleave.
          case 1: builder.note.add(ActivityNote.ADAPTER.decode(reader)); break;
          case 8: builder.rejoinders.add(Rejoinder.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are read and kept so that re-encoding does not lose them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActivityMetadata redact(ActivityMetadata value) {
      Builder builder = value.newBuilder();
      // Each element is replaced by its adapter's redacted form, and unknown fields are then
      // dropped.
      Internal.redactElements(builder.note, ActivityNote.ADAPTER);
      Internal.redactElements(builder.rejoinders, Rejoinder.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
