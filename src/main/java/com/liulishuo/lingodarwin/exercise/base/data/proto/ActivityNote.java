/*
 * Holds a note with an optional string title under tag 1 and a repeated list of note items under
 * tag 2, plus any unrecognized bytes. It converts this note between protobuf wire form, Android
 * parcels and a mutable Builder. Its ADAPTER decodes into a Builder, and it encodes the title, the
 * items and the raw unknown bytes in that order, sizing them the same way. A null title means the
 * field is absent: it is skipped on the wire, compared with Internal.equals, hashed as 0 and left
 * out of toString.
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

public final class ActivityNote extends AndroidMessage<ActivityNote, ActivityNote.Builder> {
  public static final ProtoAdapter<ActivityNote> ADAPTER = new ProtoAdapter_ActivityNote();

  public static final Parcelable.Creator<ActivityNote> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TITLE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.NoteItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<NoteItem> note_item;

  public ActivityNote(String title, List<NoteItem> note_item) {
    this(title, note_item, ByteString.EMPTY);
  }

  public ActivityNote(String title, List<NoteItem> note_item, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The title is stored as given with no copy or check; unlike the list, it may be null.
    this.title = title;
    this.note_item = Internal.immutableCopyOf("note_item", note_item);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.title = title;
    // The list is copied so builder edits stay separate, while the immutable String can be shared.
    builder.note_item = Internal.copyOf(note_item);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ActivityNote)) return false;
    ActivityNote o = (ActivityNote) other;
    // Internal.equals treats two null titles as equal, and list equality compares items in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(title, o.title)
        && note_item.equals(o.note_item);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null title adds 0 before the next multiply by 37.
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + note_item.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty but non-null title still prints as "title=".
    if (title != null) builder.append(", title=").append(title);
    if (!note_item.isEmpty()) builder.append(", note_item=").append(note_item);
    return builder.replace(0, 2, "ActivityNote{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ActivityNote, Builder> {
    public String title;

    public List<NoteItem> note_item;

    public Builder() {
      // title stays null, meaning absent, until set; only the list needs to start empty so decode
      // can append to it.
      note_item = Internal.newMutableList();
    }

    /**
     * Accepts null, which clears the field.
     */
    public Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * The list and its elements must be non-null; the list is stored by reference and copied at
     * build.
     */
    public Builder note_item(List<NoteItem> note_item) {
      Internal.checkElementsNotNull(note_item);
      this.note_item = note_item;
      return this;
    }

    @Override
    public ActivityNote build() {
      return new ActivityNote(title, note_item, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ActivityNote extends ProtoAdapter<ActivityNote> {
    ProtoAdapter_ActivityNote() {
      super(FieldEncoding.LENGTH_DELIMITED, ActivityNote.class);
    }

    @Override
    public int encodedSize(ActivityNote value) {
      // For a null title the STRING adapter sizes the field as 0 and encode writes nothing for it,
      // so size and output stay in step.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title)
          + NoteItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.note_item)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ActivityNote value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
      NoteItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.note_item);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ActivityNote decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the title, so the last one in the stream wins, while each
          // tag 2 appends one item.
          case 1: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.note_item.add(NoteItem.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ActivityNote redact(ActivityNote value) {
      Builder builder = value.newBuilder();
      // The title is kept as it is; only the items are redacted element by element, and unknown
      // fields are removed.
      Internal.redactElements(builder.note_item, NoteItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
