/*
 * Defines an immutable protobuf message for a course item, generated in the Wire style. It carries
 * audio, picture, passage, instruction and stem texts, a list of answer options (each with text
 * and a checked flag), and nested activity-type metadata. Values are assembled in a Builder, then
 * frozen by build(). ADAPTER converts between the object and field tags 1 to 9 of the wire format,
 * and CREATOR builds Android Parcel support from ADAPTER. Decoding goes through a Builder and
 * keeps unrecognized tags as unknownFields, which encode writes back out so that unknown data
 * survives a round trip.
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

public final class BellMCT extends AndroidMessage<BellMCT, BellMCT.Builder> {
  /**
   * ADAPTER must be declared before CREATOR. Static fields initialize in textual order, so if the
   * two were swapped, newCreator would receive null.
   */
  public static final ProtoAdapter<BellMCT> ADAPTER = new BellMCTAdapter();

  public static final Parcelable.Creator<BellMCT> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_* constants are not applied anywhere in this class. A field that is never set
   * stays null, and encodeWithTag omits null values from the output.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_TR_TEXT = "";

  public static final String DEFAULT_PASSAGE = "";

  public static final String DEFAULT_INSTRUCTION = "";

  /**
   * 音频id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * The field is deprecated but still sized, encoded and decoded under tag 2, so payloads that
   * carry it keep it through a round trip.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Deprecated
  public final String text;

  /**
   * 图片id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * 答案
   */
  @WireField(
      tag = 4,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.BellMCT$Answer#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Answer> answer;

  /**
   * Unlike the other strings, tag 5 has no doc comment. It is handled exactly like them: optional,
   * and null when absent.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tr_text;

  /**
   * 文章
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String passage;

  /**
   * 指令
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String instruction;

  /**
   * Each element is written as its own tag-8 entry, and decode appends the entries in the order
   * they arrive.
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> stem_texts;

  /**
   * 活动类型的元数据
   */
  @WireField(
      tag = 9,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  /**
   * This convenience constructor is for messages built in code, so there are no unrecognized bytes
   * to carry.
   */
  public BellMCT(String audio_id, String text, String picture_id, List<Answer> answer,
      String tr_text, String passage, String instruction, List<String> stem_texts,
      ActivityTypeMeta activity_type_meta) {
    this(audio_id, text, picture_id, answer, tr_text, passage, instruction, stem_texts, activity_type_meta, ByteString.EMPTY);
  }

  public BellMCT(String audio_id, String text, String picture_id, List<Answer> answer,
      String tr_text, String passage, String instruction, List<String> stem_texts,
      ActivityTypeMeta activity_type_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    this.picture_id = picture_id;
    // equals, hashCode and toString call methods on answer and stem_texts without null checks, so
    // these two list fields are relied upon to be non-null.
    this.answer = Internal.immutableCopyOf("answer", answer);
    this.tr_text = tr_text;
    this.passage = passage;
    this.instruction = instruction;
    this.stem_texts = Internal.immutableCopyOf("stem_texts", stem_texts);
    this.activity_type_meta = activity_type_meta;
  }

  @Override
  public Builder newBuilder() {
    // The builder receives every field plus the unknown fields. A message rebuilt from it
    // therefore re-encodes to the same bytes unless a field is changed. redact depends on this
    // method to start from a full copy.
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    builder.picture_id = picture_id;
    builder.answer = Internal.copyOf(answer);
    builder.tr_text = tr_text;
    builder.passage = passage;
    builder.instruction = instruction;
    builder.stem_texts = Internal.copyOf(stem_texts);
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellMCT)) return false;
    BellMCT o = (BellMCT) other;
    // Equality includes unknownFields, so two messages with identical known fields but different
    // unrecognized bytes are unequal. Nullable fields go through Internal.equals, while the lists
    // are compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && Internal.equals(picture_id, o.picture_id)
        && answer.equals(o.answer)
        && Internal.equals(tr_text, o.tr_text)
        && Internal.equals(passage, o.passage)
        && Internal.equals(instruction, o.instruction)
        && stem_texts.equals(o.stem_texts)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and zero means "not yet computed". A
    // message whose real hash is 0 is therefore recomputed on every call. Each step multiplies by
    // 37 and adds the next field's hash, with null counting as 0. For example, a running result of
    // 2 followed by a null audio_id gives 74.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + answer.hashCode();
      result = result * 37 + (tr_text != null ? tr_text.hashCode() : 0);
      result = result * 37 + (passage != null ? passage.hashCode() : 0);
      result = result * 37 + (instruction != null ? instruction.hashCode() : 0);
      result = result * 37 + stem_texts.hashCode();
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ". replace(0, 2, ...) then swaps the first
    // separator for the class prefix. For example, with only passage "p" set, the buffer ",
    // passage=p" becomes "BellMCT{passage=p}". With nothing set, replace clamps on the empty
    // buffer and the result is "BellMCT{}".
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (!answer.isEmpty()) builder.append(", answer=").append(answer);
    if (tr_text != null) builder.append(", tr_text=").append(tr_text);
    if (passage != null) builder.append(", passage=").append(passage);
    if (instruction != null) builder.append(", instruction=").append(instruction);
    if (!stem_texts.isEmpty()) builder.append(", stem_texts=").append(stem_texts);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    return builder.replace(0, 2, "BellMCT{").append('}').toString();
  }

  /**
   * Nested message for one answer option: tag 1 holds its text and tag 2 holds whether it is
   * checked. It follows the same immutable, builder and adapter pattern as the outer message.
   */
  public static final class Answer extends AndroidMessage<Answer, Answer.Builder> {
    public static final ProtoAdapter<Answer> ADAPTER = new AnswerAdapter();

    public static final Parcelable.Creator<Answer> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    /**
     * checked is a boxed Boolean, so null ("not set") stays distinct from false and is left out
     * when encoding.
     */
    public static final Boolean DEFAULT_CHECKED = false;

    /**
     * 选项文本
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * 是否被勾选
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean checked;

    /**
     * Used when building in code; decoded instances come through the builder instead, carrying any
     * unknown bytes.
     */
    public Answer(String text, Boolean checked) {
      this(text, checked, ByteString.EMPTY);
    }

    public Answer(String text, Boolean checked, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.text = text;
      this.checked = checked;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.text = text;
      builder.checked = checked;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Answer)) return false;
      Answer o = (Answer) other;
      // As in the outer class, unknown bytes take part in equality.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(text, o.text)
          && Internal.equals(checked, o.checked);
    }

    @Override
    public int hashCode() {
      // The same zero-means-uncached scheme as the outer hashCode, here over two fields.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (text != null ? text.hashCode() : 0);
        result = result * 37 + (checked != null ? checked.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      // With neither field set this yields "Answer{}", because replace on the empty buffer only
      // inserts the prefix.
      StringBuilder builder = new StringBuilder();
      if (text != null) builder.append(", text=").append(text);
      if (checked != null) builder.append(", checked=").append(checked);
      return builder.replace(0, 2, "Answer{").append('}').toString();
    }

    /**
     * The fields are public and mutable. build() reads them together with any unknown fields
     * gathered by the base builder.
     */
    public static final class Builder extends Message.Builder<Answer, Builder> {
      public String text;

      public Boolean checked;

      public Builder() {
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder checked(Boolean checked) {
        this.checked = checked;
        return this;
      }

      @Override
      public Answer build() {
        return new Answer(text, checked, super.buildUnknownFields());
      }
    }

    /**
     * LENGTH_DELIMITED because an Answer is always embedded in a BellMCT as a length-prefixed
     * record under tag 4.
     */
    private static final class AnswerAdapter extends ProtoAdapter<Answer> {
      AnswerAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Answer.class);
      }

      @Override
      public int encodedSize(Answer value) {
        // The sum must match exactly what encode writes: tagged text, tagged checked, then the raw
        // unknown bytes. The enclosing message uses this size for the length prefix.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Answer value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Answer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // nextTag returns -1 at the end of this message's bytes. If a tag repeats, the setter is
        // called again and the last value wins.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              // Unrecognized tags are consumed here and buffered by the reader.
              // endMessageAndGetUnknownFields(token) later hands them back.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Answer redact(Answer value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Mutable staging area for BellMCT. Both lists start empty so that decode can call add() on them
   * directly.
   */
  public static final class Builder extends Message.Builder<BellMCT, Builder> {
    public String audio_id;

    public String text;

    public String picture_id;

    public List<Answer> answer;

    public String tr_text;

    public String passage;

    public String instruction;

    public List<String> stem_texts;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
      answer = Internal.newMutableList();
      stem_texts = Internal.newMutableList();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    @Deprecated
    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    /**
     * Null elements are rejected. The given list object itself is stored, so callers who change it
     * before build() change what gets built.
     */
    public Builder answer(List<Answer> answer) {
      Internal.checkElementsNotNull(answer);
      this.answer = answer;
      return this;
    }

    public Builder tr_text(String tr_text) {
      this.tr_text = tr_text;
      return this;
    }

    public Builder passage(String passage) {
      this.passage = passage;
      return this;
    }

    public Builder instruction(String instruction) {
      this.instruction = instruction;
      return this;
    }

    /**
     * Same element check and storage of the caller's list as answer(...).
     */
    public Builder stem_texts(List<String> stem_texts) {
      Internal.checkElementsNotNull(stem_texts);
      this.stem_texts = stem_texts;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    @Override
    public BellMCT build() {
      // Unknown fields are collected from the base builder, so both decoded and
      // newBuilder()-derived bytes pass through.
      return new BellMCT(audio_id, text, picture_id, answer, tr_text, passage, instruction, stem_texts, activity_type_meta, super.buildUnknownFields());
    }
  }

  private static final class BellMCTAdapter extends ProtoAdapter<BellMCT> {
    BellMCTAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, BellMCT.class);
    }

    @Override
    public int encodedSize(BellMCT value) {
      // Repeated fields are sized by asRepeated(): one tagged entry per element, and zero bytes
      // for an empty list. A null activity_type_meta also adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.picture_id)
          + Answer.ADAPTER.asRepeated().encodedSizeWithTag(4, value.answer)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.tr_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.passage)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.instruction)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(8, value.stem_texts)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(9, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellMCT value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.picture_id);
      // Each Answer is written as a separate tag-4 length-delimited record, in list order.
      Answer.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.answer);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tr_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.passage);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.instruction);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 8, value.stem_texts);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 9, value.activity_type_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellMCT decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags 4 and 8 append, so two tag-4 records produce an answer list of size 2. Scalar tags
      // overwrite, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.answer.add(Answer.ADAPTER.decode(reader)); break;
          case 5: builder.tr_text(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.passage(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.instruction(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.stem_texts.add(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message scope opened by beginMessage and attaches every unrecognized field that
      // was read, before build() freezes the lists.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellMCT redact(BellMCT value) {
      Builder builder = value.newBuilder();
      // Each answer is replaced in place by its redacted form. activity_type_meta is redacted only
      // when present, and then top-level unknown fields are cleared.
      Internal.redactElements(builder.answer, Answer.ADAPTER);
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
