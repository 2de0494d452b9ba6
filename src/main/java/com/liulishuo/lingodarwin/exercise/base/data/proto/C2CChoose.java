/*
 * Defines a Wire protocol-buffer message for a choose-style exercise. It has nine optional fields
 * with tags 1 to 9: strings, an INT32 and a repeated nested Answer message that holds a text and a
 * checked flag. The shared ADAPTER reads and writes it in the protobuf wire format and, through
 * CREATOR, in Android Parcels. Decoding goes tag by tag into a Builder, whose build() calls the
 * full constructor, and newBuilder() reverses that, so a message is changed by copying it into a
 * Builder, editing it and building again. Unrecognised tags are kept as unknown fields, compared
 * by equals and hashCode, and written back last on encode, so a round trip keeps data this class
 * does not model.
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

public final class C2CChoose extends AndroidMessage<C2CChoose, C2CChoose.Builder> {
  /**
   * This one adapter instance does encoding, decoding and redaction, and gives Parcel support
   * through CREATOR. It must be initialised before CREATOR reads it in static initialisation
   * order, so it is declared first.
   */
  public static final ProtoAdapter<C2CChoose> ADAPTER = new C2CChooseAdapter();

  public static final Parcelable.Creator<C2CChoose> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_TASK_TYPE = "";

  public static final String DEFAULT_TASK_TITLE = "";

  public static final String DEFAULT_INFO_INSTRUCTION = "";

  public static final String DEFAULT_PIC_ID = "";

  public static final String DEFAULT_TASK_REF = "";

  public static final String DEFAULT_STEM_TEXT = "";

  public static final Integer DEFAULT_ROLE = 0;

  public static final String DEFAULT_HINT = "";

  /**
   * The tag numbers in these annotations must stay equal to the ones hard-coded in
   * C2CChooseAdapter, which writes and reads the fields by number without looking at the
   * annotations.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String task_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String task_title;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String info_instruction;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pic_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String task_ref;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stem_text;

  /**
   * This is a repeated field. Each Answer is written as its own tag-7 entry, and decoding appends
   * one element per entry in wire order.
   */
  @WireField(
      tag = 7,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoose$Answer#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Answer> answers;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer role;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hint;

  /**
   * Convenience constructor for messages with no unknown fields; with ByteString.EMPTY,
   * encodedSize adds zero for them.
   */
  public C2CChoose(String task_type, String task_title, String info_instruction, String pic_id,
      String task_ref, String stem_text, List<Answer> answers, Integer role, String hint) {
    this(task_type, task_title, info_instruction, pic_id, task_ref, stem_text, answers, role, hint, ByteString.EMPTY);
  }

  public C2CChoose(String task_type, String task_title, String info_instruction, String pic_id,
      String task_ref, String stem_text, List<Answer> answers, Integer role, String hint, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.task_type = task_type;
    this.task_title = task_title;
    this.info_instruction = info_instruction;
    this.pic_id = pic_id;
    this.task_ref = task_ref;
    this.stem_text = stem_text;
    // The stored list comes from Internal.immutableCopyOf. equals, hashCode and toString later
    // call methods on answers with no null check, so they rely on this field holding a list.
    this.answers = Internal.immutableCopyOf("answers", answers);
    this.role = role;
    this.hint = hint;
  }

  @Override
  public Builder newBuilder() {
    // Every field and the unknown fields go into a fresh Builder, so build() on an unchanged
    // builder yields a message equal to this one.
    Builder builder = new Builder();
    builder.task_type = task_type;
    builder.task_title = task_title;
    builder.info_instruction = info_instruction;
    builder.pic_id = pic_id;
    builder.task_ref = task_ref;
    builder.stem_text = stem_text;
    // The builder gets its answers through Internal.copyOf rather than taking the message's field
    // directly. redact then rewrites builder.answers element by element.
    builder.answers = Internal.copyOf(answers);
    builder.role = role;
    builder.hint = hint;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof C2CChoose)) return false;
    C2CChoose o = (C2CChoose) other;
    // Unknown fields take part in equality, so two messages with the same modelled fields but
    // different unrecognised tags compare unequal. answers is compared with List.equals, element
    // by element through Answer.equals.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(task_type, o.task_type)
        && Internal.equals(task_title, o.task_title)
        && Internal.equals(info_instruction, o.info_instruction)
        && Internal.equals(pic_id, o.pic_id)
        && Internal.equals(task_ref, o.task_ref)
        && Internal.equals(stem_text, o.stem_text)
        && answers.equals(o.answers)
        && Internal.equals(role, o.role)
        && Internal.equals(hint, o.hint);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field from the Message base class, and zero means not yet computed, so a
    // hash that truly comes out as zero is recomputed on every call. Each step multiplies by 37
    // and adds the next field's hash, and a null field adds 0. For example, with unknown-field
    // hash h and task_type "a" (hash 97), the value after two steps is h*37+97. Overflow wraps as
    // ordinary int arithmetic.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (task_type != null ? task_type.hashCode() : 0);
      result = result * 37 + (task_title != null ? task_title.hashCode() : 0);
      result = result * 37 + (info_instruction != null ? info_instruction.hashCode() : 0);
      result = result * 37 + (pic_id != null ? pic_id.hashCode() : 0);
      result = result * 37 + (task_ref != null ? task_ref.hashCode() : 0);
      result = result * 37 + (stem_text != null ? stem_text.hashCode() : 0);
      result = result * 37 + answers.hashCode();
      result = result * 37 + (role != null ? role.hashCode() : 0);
      result = result * 37 + (hint != null ? hint.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and the first two characters are then
    // replaced by the header. For example, task_type "a" and role 1 give ", task_type=a, role=1",
    // which becomes "C2CChoose{task_type=a, role=1}". With nothing set the buffer is empty,
    // replace clamps its end to the length, and the result is "C2CChoose{}". answers is shown only
    // when non-empty.
    StringBuilder builder = new StringBuilder();
    if (task_type != null) builder.append(", task_type=").append(task_type);
    if (task_title != null) builder.append(", task_title=").append(task_title);
    if (info_instruction != null) builder.append(", info_instruction=").append(info_instruction);
    if (pic_id != null) builder.append(", pic_id=").append(pic_id);
    if (task_ref != null) builder.append(", task_ref=").append(task_ref);
    if (stem_text != null) builder.append(", stem_text=").append(stem_text);
    if (!answers.isEmpty()) builder.append(", answers=").append(answers);
    if (role != null) builder.append(", role=").append(role);
    if (hint != null) builder.append(", hint=").append(hint);
    return builder.replace(0, 2, "C2CChoose{").append('}').toString();
  }

  /**
   * Nested message for one option: its text (tag 1) and whether it is checked (tag 2). It follows
   * the same builder, equality, hashing and unknown-field rules as the outer message, which embeds
   * each instance as a length-delimited tag-7 entry.
   */
  public static final class Answer extends AndroidMessage<C2CChoose.Answer, C2CChoose.Answer.Builder> {
    public static final ProtoAdapter<C2CChoose.Answer> ADAPTER = new AnswerAdapter();

    public static final Parcelable.Creator<C2CChoose.Answer> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    public static final Boolean DEFAULT_CHECKED = false;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean checked;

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
      if (!(other instanceof C2CChoose.Answer)) return false;
      C2CChoose.Answer o = (C2CChoose.Answer) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(text, o.text)
          && Internal.equals(checked, o.checked);
    }

    @Override
    public int hashCode() {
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
      StringBuilder builder = new StringBuilder();
      if (text != null) builder.append(", text=").append(text);
      if (checked != null) builder.append(", checked=").append(checked);
      return builder.replace(0, 2, "Answer{").append('}').toString();
    }

    private static final class AnswerAdapter extends ProtoAdapter<C2CChoose.Answer> {
      AnswerAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, C2CChoose.Answer.class);
      }

      @Override
      public int encodedSize(C2CChoose.Answer value) {
        // The size must agree byte for byte with what encode writes. Wire's encodedSizeWithTag and
        // encodeWithTag both skip a null value, so an unset field adds nothing to either.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, C2CChoose.Answer value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
        // Unknown fields are written after the known ones as raw bytes that already contain their
        // own tags.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public C2CChoose.Answer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // beginMessage returns a token that endMessageAndGetUnknownFields needs in order to close
        // this nested message and return the unrecognised tags read inside it. nextTag returns -1
        // at the end of the message.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // If a tag appears twice on the wire, the second value overwrites the first in the
            // builder, so the last occurrence wins.
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              // Unrecognised tags are recorded, not dropped, so re-encoding the decoded message
              // writes them back.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public C2CChoose.Answer redact(C2CChoose.Answer value) {
        // No Answer field is marked for redaction, so redaction only drops unknown fields and
        // keeps text and checked.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<C2CChoose.Answer, Builder> {
      public String text;

      public Boolean checked;

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder checked(Boolean checked) {
        this.checked = checked;
        return this;
      }

      @Override
      public C2CChoose.Answer build() {
        return new C2CChoose.Answer(text, checked, super.buildUnknownFields());
      }
    }
  }

  private static final class C2CChooseAdapter extends ProtoAdapter<C2CChoose> {
    C2CChooseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, C2CChoose.class);
    }

    @Override
    public int encodedSize(C2CChoose value) {
      // Sums the sizes of all nine fields plus the raw unknown bytes. Tag 7 goes through
      // asRepeated(), which counts one tagged, length-delimited entry per Answer, so an empty list
      // adds 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.task_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.task_title)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.info_instruction)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.pic_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.task_ref)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.stem_text)
          + C2CChoose.Answer.ADAPTER.asRepeated().encodedSizeWithTag(7, value.answers)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.role)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.hint)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, C2CChoose value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.task_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.task_title);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.info_instruction);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.pic_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.task_ref);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.stem_text);
      // Answers are written in list order, each as a separate tag-7 entry, and decode restores
      // that order.
      C2CChoose.Answer.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.answers);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.role);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.hint);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public C2CChoose decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's boundaries to the endMessageAndGetUnknownFields call after
      // the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.task_type(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.task_title(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.info_instruction(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.pic_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.task_ref(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.stem_text(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-7 entry appends one Answer to the list that the Builder constructor created
          // empty. Several entries therefore accumulate instead of replacing one another, unlike
          // the single-valued tags.
          case 7: builder.answers.add(C2CChoose.Answer.ADAPTER.decode(reader)); break;
          case 8: builder.role(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.hint(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags read during the loop are attached to the builder here, so build() stores them
      // on the result.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public C2CChoose redact(C2CChoose value) {
      Builder builder = value.newBuilder();
      // Each Answer is redacted through its own adapter, which strips its unknown fields, and then
      // this message's unknown fields are dropped. The nine modelled fields are kept as they are.
      Internal.redactElements(builder.answers, C2CChoose.Answer.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart of the message. Its fields are public and start null, except answers,
   * which starts as an empty list so that decode can add to it at once.
   */
  public static final class Builder extends Message.Builder<C2CChoose, Builder> {
    public String task_type;

    public String task_title;

    public String info_instruction;

    public String pic_id;

    public String task_ref;

    public String stem_text;

    public List<C2CChoose.Answer> answers;

    public Integer role;

    public String hint;

    public Builder() {
      answers = Internal.newMutableList();
    }

    public Builder task_type(String task_type) {
      this.task_type = task_type;
      return this;
    }

    public Builder task_title(String task_title) {
      this.task_title = task_title;
      return this;
    }

    public Builder info_instruction(String info_instruction) {
      this.info_instruction = info_instruction;
      return this;
    }

    public Builder pic_id(String pic_id) {
      this.pic_id = pic_id;
      return this;
    }

    public Builder task_ref(String task_ref) {
      this.task_ref = task_ref;
      return this;
    }

    public Builder stem_text(String stem_text) {
      this.stem_text = stem_text;
      return this;
    }

    /**
     * Internal.checkElementsNotNull is applied to the list, and then the caller's list object
     * itself is stored. Later changes to builder.answers therefore also change the caller's list
     * until build() runs.
     */
    public Builder answers(List<C2CChoose.Answer> answers) {
      Internal.checkElementsNotNull(answers);
      this.answers = answers;
      return this;
    }

    public Builder role(Integer role) {
      this.role = role;
      return this;
    }

    public Builder hint(String hint) {
      this.hint = hint;
      return this;
    }

    @Override
    public C2CChoose build() {
      // Unknown fields added to the builder through addUnknownFields are gathered by
      // buildUnknownFields and stored on the new message.
      return new C2CChoose(task_type, task_title, info_instruction, pic_id, task_ref, stem_text, answers, role, hint, super.buildUnknownFields());
    }
  }
}
