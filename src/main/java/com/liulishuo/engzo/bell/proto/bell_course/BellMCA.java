/*
 * Defines an immutable protobuf message holding audio, text and picture ids, a translation, a
 * passage, nested activity metadata, an instruction and a repeated list of Answer entries, each an
 * audio id with a checked flag. Values are gathered in a Builder and frozen by build(), and
 * newBuilder() copies a message back into a Builder for edits. Each message class has its own
 * ProtoAdapter that sizes, writes, reads and redacts it, and that adapter also backs the
 * Parcelable CREATOR. Tags the adapters do not know are kept as unknownFields and written back
 * out, so they survive a decode-then-encode round trip.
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

/**
 * Instances cannot be changed after construction; to alter one, call newBuilder(), set fields,
 * then build() a new message.
 */
public final class BellMCA extends AndroidMessage<BellMCA, BellMCA.Builder> {
  /**
   * Single shared adapter used for encoding, decoding, redaction and parcelling; the constructors
   * pass it to the superclass.
   */
  public static final ProtoAdapter<BellMCA> ADAPTER = new BellMCAAdapter();

  /**
   * Parcels a message as its protobuf bytes through ADAPTER, so parcel contents follow the same
   * field rules as the wire format.
   */
  public static final Parcelable.Creator<BellMCA> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor the Builder apply these DEFAULT_ values: a field that is never
   * set, or is absent when decoding, stays null.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_TR_TEXT = "";

  public static final String DEFAULT_PASSAGE = "";

  public static final String DEFAULT_TR_AUDIO_ID = "";

  public static final Boolean DEFAULT_IS_DISPLAY_TR = false;

  public static final String DEFAULT_INSTRUCTION = "";

  /**
   * 音频 ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * Tag numbers must stay stable, because the adapter writes and reads fields by tag, not by name
   * or position.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * 图片 ID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * 答案列表
   */
  @WireField(
      tag = 4,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.BellMCA$Answer#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Answer> answer;

  /**
   * 翻译的文本
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tr_text;

  /**
   * 原文
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String passage;

  @WireField(
      tag = 7,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  /**
   * 翻译的音频ID
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tr_audio_id;

  /**
   * A Boolean object rather than a boolean, so null, meaning not set and not written, is kept
   * apart from false.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_display_tr;

  /**
   * 指令
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String instruction;

  /**
   * Parameter order differs from tag order: tr_audio_id and is_display_tr come before passage, so
   * positional callers must follow this list, not the tag numbers.
   */
  public BellMCA(String audio_id, String text, String picture_id, List<Answer> answer,
      String tr_text, String tr_audio_id, Boolean is_display_tr, String passage,
      ActivityTypeMeta activity_type_meta, String instruction) {
    this(audio_id, text, picture_id, answer, tr_text, tr_audio_id, is_display_tr, passage, activity_type_meta, instruction, ByteString.EMPTY);
  }

  /**
   * Takes the unknown-field bytes a decoder or Builder has gathered; the shorter constructor
   * passes ByteString.EMPTY.
   */
  public BellMCA(String audio_id, String text, String picture_id, List<Answer> answer,
      String tr_text, String tr_audio_id, Boolean is_display_tr, String passage,
      ActivityTypeMeta activity_type_meta, String instruction, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    this.picture_id = picture_id;
    // Keeps answer as an unmodifiable list, so later changes to the caller's list cannot alter
    // this message, and equals and hashCode can call it without a null check.
    this.answer = Internal.immutableCopyOf("answer", answer);
    this.tr_text = tr_text;
    this.tr_audio_id = tr_audio_id;
    this.is_display_tr = is_display_tr;
    this.passage = passage;
    this.activity_type_meta = activity_type_meta;
    this.instruction = instruction;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    builder.picture_id = picture_id;
    // A mutable copy, so adds or removes on the Builder leave this message's unmodifiable list
    // alone.
    builder.answer = Internal.copyOf(answer);
    builder.tr_text = tr_text;
    builder.tr_audio_id = tr_audio_id;
    builder.is_display_tr = is_display_tr;
    builder.passage = passage;
    builder.activity_type_meta = activity_type_meta;
    builder.instruction = instruction;
    // Carries unknown fields over so a rebuilt message still writes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellMCA)) return false;
    BellMCA o = (BellMCA) other;
    // Unknown fields are compared first, so two messages with equal known fields but different
    // unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && Internal.equals(picture_id, o.picture_id)
        && answer.equals(o.answer)
        && Internal.equals(tr_text, o.tr_text)
        && Internal.equals(tr_audio_id, o.tr_audio_id)
        && Internal.equals(is_display_tr, o.is_display_tr)
        && Internal.equals(passage, o.passage)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(instruction, o.instruction);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from the message base class; 0 means not yet computed,
    // so a result that truly is 0 gets recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null; for Answer
      // with unknownFields hash U, null audio_id and checked TRUE this gives (U*37 + 0)*37 + 1231.
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + answer.hashCode();
      result = result * 37 + (tr_text != null ? tr_text.hashCode() : 0);
      result = result * 37 + (tr_audio_id != null ? tr_audio_id.hashCode() : 0);
      result = result * 37 + (is_display_tr != null ? is_display_tr.hashCode() : 0);
      result = result * 37 + (passage != null ? passage.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      result = result * 37 + (instruction != null ? instruction.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    // An empty answer list is left out, just as null fields are.
    if (!answer.isEmpty()) builder.append(", answer=").append(answer);
    if (tr_text != null) builder.append(", tr_text=").append(tr_text);
    if (tr_audio_id != null) builder.append(", tr_audio_id=").append(tr_audio_id);
    if (is_display_tr != null) builder.append(", is_display_tr=").append(is_display_tr);
    if (passage != null) builder.append(", passage=").append(passage);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (instruction != null) builder.append(", instruction=").append(instruction);
    // Swaps the leading ", " of the first field for the class name; with only audio_id "a1" set,
    // ", audio_id=a1" becomes "BellMCA{audio_id=a1}", and with nothing set the empty text becomes
    // "BellMCA{}".
    return builder.replace(0, 2, "BellMCA{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields can be set directly or through the chained setters; build()
   * can be called more than once, and each call makes a new message.
   */
  public static final class Builder extends Message.Builder<BellMCA, Builder> {
    public String audio_id;

    public String text;

    public String picture_id;

    public List<Answer> answer;

    public String tr_text;

    public String tr_audio_id;

    public Boolean is_display_tr;

    public String passage;

    public ActivityTypeMeta activity_type_meta;

    public String instruction;

    public Builder() {
      // Starts as an empty mutable list so decode can append repeated entries straight to it.
      answer = Internal.newMutableList();
    }

    /**
     * 音频 ID
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    /**
     * 图片 ID
     */
    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    /**
     * 答案列表
     */
    public Builder answer(List<Answer> answer) {
      // Rejects a list that holds null elements; the list is then kept by reference, so later
      // changes to it before build() show up in the built message.
      Internal.checkElementsNotNull(answer);
      this.answer = answer;
      return this;
    }

    /**
     * 翻译的文本
     */
    public Builder tr_text(String tr_text) {
      this.tr_text = tr_text;
      return this;
    }

    /**
     * 翻译的音频ID
     */
    public Builder tr_audio_id(String tr_audio_id) {
      this.tr_audio_id = tr_audio_id;
      return this;
    }

    public Builder is_display_tr(Boolean is_display_tr) {
      this.is_display_tr = is_display_tr;
      return this;
    }

    /**
     * 原文
     */
    public Builder passage(String passage) {
      this.passage = passage;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    /**
     * 指令
     */
    public Builder instruction(String instruction) {
      this.instruction = instruction;
      return this;
    }

    @Override
    public BellMCA build() {
      // Arguments follow the constructor's order, not tag order; buildUnknownFields() collects any
      // unknown bytes added through addUnknownFields.
      return new BellMCA(audio_id, text, picture_id, answer, tr_text, tr_audio_id, is_display_tr, passage, activity_type_meta, instruction, super.buildUnknownFields());
    }
  }

  /**
   * Field-by-field codec whose encodedSize, encode and decode must all list the same tags, or size
   * and bytes would disagree.
   */
  private static final class BellMCAAdapter extends ProtoAdapter<BellMCA> {
    BellMCAAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, BellMCA.class);
    }

    @Override
    public int encodedSize(BellMCA value) {
      // Null fields add nothing to the size; the sum must equal the byte count encode writes,
      // since a nested message's length prefix is taken from it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.picture_id)
          + Answer.ADAPTER.asRepeated().encodedSizeWithTag(4, value.answer)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.tr_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.tr_audio_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.is_display_tr)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.passage)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(7, value.activity_type_meta)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.instruction)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellMCA value) throws IOException {
      // Fields are written in constructor order, not tag order, and null fields are skipped;
      // readers match fields by tag, so this order does not change what decode gets back.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.picture_id);
      // Each list entry is written as its own tag-4 field; an empty list writes nothing.
      Answer.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.answer);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.tr_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.tr_audio_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.is_display_tr);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.passage);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 7, value.activity_type_meta);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.instruction);
      // Unknown bytes are copied out unchanged after the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellMCA decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts so endMessageAndGetUnknownFields can close it
      // and return the unknown bytes read in between.
      long token = reader.beginMessage();
      int tag;
      // nextTag() returns -1 at the end of this message's bytes, which ends the loop.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          // For a single-value tag that appears more than once, each setter call overwrites the
          // last, so the final occurrence is the one kept.
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          // Repeated tag: each occurrence appends one decoded Answer, keeping the order they were
          // read in.
          case 4: builder.answer.add(Answer.ADAPTER.decode(reader)); break;
          case 5: builder.tr_text(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.tr_audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.is_display_tr(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.passage(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 10: builder.instruction(ProtoAdapter.STRING.decode(reader)); break;
          // An unrecognised tag is read and kept, not dropped, so encoding the result writes it
          // back out.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Builds a copy in which nested messages are passed through their own adapters' redact and
     * unknown fields are dropped; the string and boolean fields are kept as they are, since none
     * is marked redacted.
     */
    @Override
    public BellMCA redact(BellMCA value) {
      Builder builder = value.newBuilder();
      // Replaces each answer in the builder's copied list with its redacted form, leaving the
      // source message untouched.
      Internal.redactElements(builder.answer, Answer.ADAPTER);
      // The null check is needed because activity_type_meta is optional and may be unset.
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A single option inside the enclosing message's repeated answer field, with the same Builder,
   * adapter and unknown-field handling on a smaller scale.
   */
  public static final class Answer extends AndroidMessage<Answer, Answer.Builder> {
    public static final ProtoAdapter<Answer> ADAPTER = new AnswerAdapter();

    public static final Parcelable.Creator<Answer> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIO_ID = "";

    /**
     * As in the outer message, this default is not applied: an unset checked stays null.
     */
    public static final Boolean DEFAULT_CHECKED = false;

    /**
     * 音频ID
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    /**
     * 是否选中
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean checked;

    public Answer(String audio_id, Boolean checked) {
      this(audio_id, checked, ByteString.EMPTY);
    }

    /**
     * Both fields may be null; unknownFields holds the bytes of tags this class does not know.
     */
    public Answer(String audio_id, Boolean checked, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio_id = audio_id;
      this.checked = checked;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.audio_id = audio_id;
      builder.checked = checked;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Answer)) return false;
      Answer o = (Answer) other;
      // Unknown fields count toward equality, as in the outer message.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(audio_id, o.audio_id)
          && Internal.equals(checked, o.checked);
    }

    @Override
    public int hashCode() {
      // Uses the same cached-hash scheme as the outer message, with 0 meaning not yet computed.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (checked != null ? checked.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (checked != null) builder.append(", checked=").append(checked);
      // With neither field set the result is "Answer{}".
      return builder.replace(0, 2, "Answer{").append('}').toString();
    }

    /**
     * The constructor sets nothing, so both fields start as null until a setter or direct
     * assignment.
     */
    public static final class Builder extends Message.Builder<Answer, Builder> {
      public String audio_id;

      public Boolean checked;

      public Builder() {
      }

      /**
       * 音频ID
       */
      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      /**
       * 是否选中
       */
      public Builder checked(Boolean checked) {
        this.checked = checked;
        return this;
      }

      @Override
      public Answer build() {
        // Each call makes a new Answer from the current fields and any unknown bytes added.
        return new Answer(audio_id, checked, super.buildUnknownFields());
      }
    }

    private static final class AnswerAdapter extends ProtoAdapter<Answer> {
      AnswerAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Answer.class);
      }

      @Override
      public int encodedSize(Answer value) {
        // Must list the same tags as encode; null fields add nothing.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
            + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Answer value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
        // A null checked writes no field at all, so a reader cannot tell it from a field that was
        // never set.
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Answer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        int tag;
        // Reads until the end of this nested message's bytes, which nextTag() signals with -1.
        while ((tag = reader.nextTag()) != -1) {
          switch (tag) {
            case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            // A repeated tag 2 overwrites the earlier value, so the last one wins.
            case 2: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        // Closes the message begun with token and keeps any unknown tags read.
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
}
