/*
 * Defines an immutable protobuf message holding an audio id, a text, a translated text, a repeated
 * list of picture ids and an int-keyed map of Choice entries, with its builder and codec. Decoding
 * sends each tag to the Builder: single strings replace earlier values, picture ids are appended,
 * and map entries are merged. build() freezes these values into the message. Encoding writes the
 * five fields in tag order, followed by any unknown fields. The shared ADAPTER also backs
 * parcelling through CREATOR and redaction, and changes go through newBuilder() followed by
 * building a new message.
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
import java.util.Map;

import okio.ByteString;

public final class MultiChoiceQuestion4A extends AndroidMessage<MultiChoiceQuestion4A, MultiChoiceQuestion4A.Builder> {
  /**
   * One codec instance, passed to the base class and used by CREATOR, so protobuf bytes and
   * parcels share one format.
   */
  public static final ProtoAdapter<MultiChoiceQuestion4A> ADAPTER = new MultiChoiceQuestion4AAdapter();

  public static final Parcelable.Creator<MultiChoiceQuestion4A> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_TR_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * A repeated field with tag 3: each id is its own tag-3 record, and their order on the wire is
   * the list order.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> picture_id;

  /**
   * Map field with tag 4 and int32 keys, written as one tag-4 record per entry.
   */
  @WireField(
      tag = 4,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<Integer, Choice> choice;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tr_text;

  public MultiChoiceQuestion4A(String audio_id, String text, List<String> picture_id, Map<Integer, Choice> choice, String tr_text) {
    // Uses ByteString.EMPTY, so messages made with this constructor carry no unknown fields.
    this(audio_id, text, picture_id, choice, tr_text, ByteString.EMPTY);
  }

  public MultiChoiceQuestion4A(String audio_id, String text, List<String> picture_id, Map<Integer, Choice> choice, String tr_text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    // The list and the map are each copied into immutable collections, so later builder or caller
    // edits cannot change this message.
    this.picture_id = Internal.immutableCopyOf("picture_id", picture_id);
    this.choice = Internal.immutableCopyOf("choice", choice);
    this.tr_text = tr_text;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    // The builder gets mutable copies of the list and the map, so editing it does not change this
    // message.
    builder.picture_id = Internal.copyOf(picture_id);
    builder.choice = Internal.copyOf(choice);
    builder.tr_text = tr_text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion4A)) return false;
    MultiChoiceQuestion4A o = (MultiChoiceQuestion4A) other;
    // Unknown fields are part of equality, and the list comparison is order-sensitive, so
    // ["a","b"] and ["b","a"] give unequal messages.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && picture_id.equals(o.picture_id)
        && choice.equals(o.choice)
        && Internal.equals(tr_text, o.tr_text);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with zero meaning not yet computed; a
    // real hash of zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + picture_id.hashCode();
      result = result * 37 + choice.hashCode();
      result = result * 37 + (tr_text != null ? tr_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    // Empty collections are left out, and strings only when null.
    if (!picture_id.isEmpty()) builder.append(", picture_id=").append(picture_id);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    if (tr_text != null) builder.append(", tr_text=").append(tr_text);
    // Removes the leading ", " of the first part and adds the class name; with nothing set the
    // output is "MultiChoiceQuestion4A{}".
    return builder.replace(0, 2, "MultiChoiceQuestion4A{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion4A, Builder> {
    public String audio_id;

    public String text;

    public List<String> picture_id;

    public Map<Integer, Choice> choice;

    public String tr_text;

    public Builder() {
      // Both collections start empty and mutable because decode adds to them directly rather than
      // through the setters.
      picture_id = Internal.newMutableList();
      choice = Internal.newMutableMap();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder picture_id(List<String> picture_id) {
      // The list is stored without copying after the element check, so the caller's later changes
      // still show up until build() copies it.
      Internal.checkElementsNotNull(picture_id);
      this.picture_id = picture_id;
      return this;
    }

    public Builder choice(Map<Integer, Choice> choice) {
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    public Builder tr_text(String tr_text) {
      this.tr_text = tr_text;
      return this;
    }

    @Override
    public MultiChoiceQuestion4A build() {
      // The collections are copied by the message constructor, so the builder may be reused or
      // changed after this call.
      return new MultiChoiceQuestion4A(audio_id, text, picture_id, choice, tr_text, super.buildUnknownFields());
    }
  }

  private static final class MultiChoiceQuestion4AAdapter extends ProtoAdapter<MultiChoiceQuestion4A> {
    /**
     * The Choice entry adapter is built once per codec instance and reused by size, encode and
     * decode.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choiceAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    public MultiChoiceQuestion4AAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion4A.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion4A value) {
      // Must list the same fields and tags as encode, or the length prefix written for this
      // message will not match its bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.picture_id)
          + choiceAdapter.encodedSizeWithTag(4, value.choice)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.tr_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion4A value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      // Writes one tag-3 record per list element, in list order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.picture_id);
      choiceAdapter.encodeWithTag(writer, 4, value.choice);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tr_text);
      // Unknown fields go last, so tags from a newer schema survive decoding and encoding again.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion4A decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.audio_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.text(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // Each tag-3 record adds one id, so with ids "p1" then "p2" on the wire the list
            // becomes [p1, p2].
            builder.picture_id.add(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 4: {
            // Each tag-4 record holds one entry and is merged into the builder's map; a repeated
            // key keeps the value read last.
            builder.choice.putAll(choiceAdapter.decode(reader));
            break;
          }
          case 5: {
            builder.tr_text(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Bytes of unknown tags are kept by the reader and returned when the message is closed
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token returned by beginMessage closes this message and yields the unknown fields
      // collected while reading it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestion4A redact(MultiChoiceQuestion4A value) {
      Builder builder = value.newBuilder();
      // Redacts only the Choice values; the picture ids and other strings are kept as they are,
      // and the next line clears the unknown fields.
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
