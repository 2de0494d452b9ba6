/*
 * Holds one question record of an audio id, an ordered list of picture ids, a map from integer
 * keys to Choice values and a passage string, and converts it to and from protobuf bytes with the
 * Wire library. Decoding runs through the nested adapter, which fills a Builder tag by tag and
 * then calls build(). The constructor freezes the list and the map, so a built message does not
 * change afterwards. newBuilder() goes the other way and hands editable copies back to a Builder.
 * Bytes under tags this code does not recognise are kept as unknown fields and written back out on
 * encode, so they survive a decode-encode round trip.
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

public final class MultiChoiceQuestion6A extends AndroidMessage<MultiChoiceQuestion6A, MultiChoiceQuestion6A.Builder> {
  /**
   * Shared codec for all instances. The constructor passes it to the base class and CREATOR is
   * built from it, so parceling produces the same protobuf bytes as encoding; any new field must
   * be handled in encodedSize, encode and decode alike.
   */
  public static final ProtoAdapter<MultiChoiceQuestion6A> ADAPTER = new ProtoAdapter_MultiChoiceQuestion6A();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<MultiChoiceQuestion6A> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PASSAGE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> picture_id;

  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Choice#ADAPTER"
  )
  public final Map<Integer, Choice> choice;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String passage;

  public MultiChoiceQuestion6A(String audio_id, List<String> picture_id,
      Map<Integer, Choice> choice, String passage) {
    this(audio_id, picture_id, choice, passage, ByteString.EMPTY);
  }

  public MultiChoiceQuestion6A(String audio_id, List<String> picture_id,
      Map<Integer, Choice> choice, String passage, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    // Freezing the collections here is what keeps the message immutable, while the Builder that
    // passed them in may go on editing its own list and map.
    this.picture_id = Internal.immutableCopyOf("picture_id", picture_id);
    this.choice = Internal.immutableCopyOf("choice", choice);
    this.passage = passage;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    // Gives the builder copies of the frozen collections so that edits made through the builder
    // never reach this message.
    builder.picture_id = Internal.copyOf(picture_id);
    builder.choice = Internal.copyOf(choice);
    builder.passage = passage;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultiChoiceQuestion6A)) return false;
    MultiChoiceQuestion6A o = (MultiChoiceQuestion6A) other;
    // Unknown fields take part in equality, so two questions with the same known fields but
    // different unrecognised tags from the wire compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && picture_id.equals(o.picture_id)
        && choice.equals(o.choice)
        && Internal.equals(passage, o.passage);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field from the base message in which 0 means not yet computed; a message
    // whose real hash is 0 is simply recomputed on every call. Each field is folded in with the
    // multiplier 37, and null strings count as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + picture_id.hashCode();
      result = result * 37 + choice.hashCode();
      result = result * 37 + (passage != null ? passage.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", " and the final replace swaps those first
    // two characters for the class name and brace. For example, a message with only passage "hi"
    // gives MultiChoiceQuestion6A{passage=hi}. Empty collections are omitted, and with nothing
    // present the buffer is empty, replace clamps its end, and the result is
    // MultiChoiceQuestion6A{}.
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (!picture_id.isEmpty()) builder.append(", picture_id=").append(picture_id);
    if (!choice.isEmpty()) builder.append(", choice=").append(choice);
    if (passage != null) builder.append(", passage=").append(passage);
    return builder.replace(0, 2, "MultiChoiceQuestion6A{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultiChoiceQuestion6A, Builder> {
    public String audio_id;

    public List<String> picture_id;

    public Map<Integer, Choice> choice;

    public String passage;

    /**
     * Starts with empty mutable collections so that decode() can add to picture_id and choice
     * directly without going through the setters.
     */
    public Builder() {
      picture_id = Internal.newMutableList();
      choice = Internal.newMutableMap();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder picture_id(List<String> picture_id) {
      // Rejects null elements up front and then keeps the caller's own list; it is copied only
      // when build() runs the constructor, so edits to that list made before build() are still
      // picked up.
      Internal.checkElementsNotNull(picture_id);
      this.picture_id = picture_id;
      return this;
    }

    public Builder choice(Map<Integer, Choice> choice) {
      Internal.checkElementsNotNull(choice);
      this.choice = choice;
      return this;
    }

    public Builder passage(String passage) {
      this.passage = passage;
      return this;
    }

    @Override
    public MultiChoiceQuestion6A build() {
      return new MultiChoiceQuestion6A(audio_id, picture_id, choice, passage, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultiChoiceQuestion6A extends ProtoAdapter<MultiChoiceQuestion6A> {
    /**
     * Map adapter used by size, encode and decode alike; it writes each map entry as its own
     * record under tag 3, with an int32 key and a Choice value.
     */
    private final ProtoAdapter<Map<Integer, Choice>> choice = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, Choice.ADAPTER);

    ProtoAdapter_MultiChoiceQuestion6A() {
      super(FieldEncoding.LENGTH_DELIMITED, MultiChoiceQuestion6A.class);
    }

    @Override
    public int encodedSize(MultiChoiceQuestion6A value) {
      // Must equal the number of bytes encode writes, field for field, because the writer uses
      // this size as the length prefix when the message is nested inside another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.picture_id)
          + choice.encodedSizeWithTag(3, value.choice)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.passage)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultiChoiceQuestion6A value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      // Writes one tag-2 record per picture id, in list order.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.picture_id);
      choice.encodeWithTag(writer, 3, value.choice);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.passage);
      // Unknown fields go last, after every known tag, as the same bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultiChoiceQuestion6A decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. Tags 1 and 4 overwrite, so the last
      // occurrence wins; tag 2 appends, so records "a" then "b" decode to [a, b]; tag 3 merges
      // entries, and a repeated key replaces the earlier Choice.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.choice.putAll(choice.decode(reader)); break;
          case 4: builder.passage(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers unrecognised tags instead of dropping them, and
            // endMessageAndGetUnknownFields below returns them for the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultiChoiceQuestion6A redact(MultiChoiceQuestion6A value) {
      // Returns a new message in which each Choice value has been passed through Choice.ADAPTER's
      // redaction and the unknown fields have been cleared. The string fields and picture ids are
      // copied unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.choice, Choice.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
