/*
 * Records whether a choice was correct and the answer strings given, as an immutable, parcelable
 * protobuf message. Builder gathers the flag and a mutable list, and build copies that list into
 * an unmodifiable one, so later changes to the builder never reach built messages. The nested
 * adapter writes the flag under tag 1 and one tag-2 entry per answer. Reading appends each tag-2
 * entry in the order it arrives.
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

public final class C2CChoiceAnswer extends AndroidMessage<C2CChoiceAnswer, C2CChoiceAnswer.Builder> {
  public static final ProtoAdapter<C2CChoiceAnswer> ADAPTER = new C2CChoiceAnswerAdapter();

  public static final Parcelable.Creator<C2CChoiceAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * build does not apply this default: an unset correct stays null, and equals treats null as
   * different from false.
   */
  public static final Boolean DEFAULT_CORRECT = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean correct;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> answers;

  public C2CChoiceAnswer(Boolean correct, List<String> answers) {
    this(correct, answers, ByteString.EMPTY);
  }

  public C2CChoiceAnswer(Boolean correct, List<String> answers, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.correct = correct;
    // Stores an unmodifiable copy, so the builder's list can keep changing without affecting this
    // message. equals, hashCode and toString then use answers without a null check.
    this.answers = Internal.immutableCopyOf("answers", answers);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.correct = correct;
    // Gives the builder its own mutable copy, so adding to builder.answers cannot alter this
    // message's list.
    builder.answers = Internal.copyOf(answers);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof C2CChoiceAnswer)) return false;
    C2CChoiceAnswer o = (C2CChoiceAnswer) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(correct, o.correct)
        && answers.equals(o.answers);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (correct != null ? correct.hashCode() : 0);
      result = result * 37 + answers.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (correct != null) builder.append(", correct=").append(correct);
    // An empty list is left out, just like a null field. For example, correct false with answers
    // [a, b] prints C2CChoiceAnswer{correct=false, answers=[a, b]}.
    if (!answers.isEmpty()) builder.append(", answers=").append(answers);
    return builder.replace(0, 2, "C2CChoiceAnswer{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<C2CChoiceAnswer, Builder> {
    public Boolean correct;

    public List<String> answers;

    public Builder() {
      // Starting with an empty mutable list lets decode append answers one at a time without
      // calling the setter.
      answers = Internal.newMutableList();
    }

    public Builder correct(Boolean correct) {
      this.correct = correct;
      return this;
    }

    public Builder answers(List<String> answers) {
      // Null elements are rejected here. The list passed in is kept as is, not copied, until build
      // copies it.
      Internal.checkElementsNotNull(answers);
      this.answers = answers;
      return this;
    }

    @Override
    public C2CChoiceAnswer build() {
      return new C2CChoiceAnswer(correct, answers, super.buildUnknownFields());
    }
  }

  private static final class C2CChoiceAnswerAdapter extends ProtoAdapter<C2CChoiceAnswer> {
    C2CChoiceAnswerAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, C2CChoiceAnswer.class);
    }

    @Override
    public int encodedSize(C2CChoiceAnswer value) {
      // Repeated strings are not packed: each element is sized with its own tag-2 key, so three
      // answers cost three keys plus each answer's length prefix and bytes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.correct)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.answers)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, C2CChoiceAnswer value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.correct);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.answers);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public C2CChoiceAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.correct(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag-2 entry appends one answer, so the input order is kept and the same answer
          // may appear more than once.
          case 2: builder.answers.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public C2CChoiceAnswer redact(C2CChoiceAnswer value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are cleared; correct and answers pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
