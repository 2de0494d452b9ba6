/*
 * Holds a Chinese-to-English translation exercise as an immutable protocol-buffer message with one
 * optional string and three repeated string lists, and converts it to and from wire bytes.
 * C2ETranslateAdapter writes the fields in tag order 1 to 4. It reads them back into a fresh
 * Builder, whose build() makes the message; newBuilder goes the other way, so a message can be
 * edited and rebuilt. Fields under tags it does not know are carried in unknownFields, count in
 * equals and hashCode, and are written back after the known fields.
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
import okio.ByteString;
import java.io.IOException;
import java.util.List;

/**
 * A Chinese-to-English translation activity: the Chinese sentence, hint words, the accepted
 * answers and the points the scorer checks.
 */
public final class C2ETranslate extends AndroidMessage<C2ETranslate, C2ETranslate.Builder> {
  /**
   * The single adapter every instance hands to its superclass; CREATOR and the decoder both go
   * through it.
   */
  public static final ProtoAdapter<C2ETranslate> ADAPTER = new C2ETranslateAdapter();

  /**
   * Lets Android rebuild a message from a Parcel by decoding it through ADAPTER.
   */
  public static final Parcelable.Creator<C2ETranslate> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> hint;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> answers;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> score_points;

  public C2ETranslate(String text, List<String> hint, List<String> answers, List<String> score_points) {
    this(text, hint, answers, score_points, ByteString.EMPTY);
  }

  /**
   * The trailing ByteString holds the fields read under tags other than 1 to 4; the four-argument
   * constructor passes ByteString.EMPTY, so a message built by hand has none.
   */
  public C2ETranslate(String text, List<String> hint, List<String> answers, List<String> score_points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.text = text;
    this.hint = Internal.immutableCopyOf("hint", hint);
    this.answers = Internal.immutableCopyOf("answers", answers);
    this.score_points = Internal.immutableCopyOf("score_points", score_points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.text = text;
    builder.hint = Internal.copyOf("hint", hint);
    builder.answers = Internal.copyOf("answers", answers);
    builder.score_points = Internal.copyOf("score_points", score_points);
    // Unknown fields move into the builder too, so rebuilding an unedited message gives one equal
    // to this.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof C2ETranslate)) return false;
    C2ETranslate o = (C2ETranslate) other;
    // Unknown fields take part in equality, so two messages with the same four fields but
    // different extra tags are not equal; text may be null and is compared null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(text, o.text)
        && hint.equals(o.hint)
        && answers.equals(o.answers)
        && score_points.equals(o.score_points);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed; a message
    // whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + its hash, and a null text adds 0; from unknown-field
      // hash h and text hash t the running value is 37h + t before the lists join.
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + hint.hashCode();
      result = result * 37 + answers.hashCode();
      result = result * 37 + score_points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a ", name=value" piece; a null text and empty lists are left out.
    if (text != null) builder.append(", text=").append(text);
    if (!hint.isEmpty()) builder.append(", hint=").append(hint);
    if (!answers.isEmpty()) builder.append(", answers=").append(answers);
    if (!score_points.isEmpty()) builder.append(", score_points=").append(score_points);
    // Replacing the first two characters turns the leading ", " into the prefix: text "x" and
    // answers [a] give ", text=x, answers=[a]", then "C2ETranslate{text=x, answers=[a]}". With no
    // fields the empty buffer becomes "C2ETranslate{}".
    return builder.replace(0, 2, "C2ETranslate{").append('}').toString();
  }

  private static final class C2ETranslateAdapter extends ProtoAdapter<C2ETranslate> {
    C2ETranslateAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, C2ETranslate.class);
    }

    @Override
    public int encodedSize(C2ETranslate value) {
      // The size is the sum of every tagged field plus the raw unknown bytes; a repeated field
      // counts one tagged entry per string, so it must match what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.hint)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.answers)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.score_points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, C2ETranslate value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.hint);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.answers);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.score_points);
      // Unknown fields go last, after tags 1 to 4, as the bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public C2ETranslate decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 at the end of this message. Each tag occurrence is handled in turn, so
      // tag 3 seen three times adds three answers in the order read, and a second tag 1 replaces
      // the first text.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.hint.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.answers.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.score_points.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read, not skipped blindly, and the reader collects them until
            // endMessageAndGetUnknownFields hands them to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public C2ETranslate redact(C2ETranslate value) {
      // Only the unknown fields are removed; all four declared fields stay as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<C2ETranslate, Builder> {
    public String text;

    public List<String> hint;

    public List<String> answers;

    public List<String> score_points;

    /**
     * The lists start empty and mutable because the decoder appends to them one string at a time.
     */
    public Builder() {
      hint = Internal.newMutableList();
      answers = Internal.newMutableList();
      score_points = Internal.newMutableList();
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder hint(List<String> hint) {
      // Each list setter rejects a list holding a null element and then keeps that very list.
      Internal.checkElementsNotNull(hint);
      this.hint = hint;
      return this;
    }

    public Builder answers(List<String> answers) {
      Internal.checkElementsNotNull(answers);
      this.answers = answers;
      return this;
    }

    public Builder score_points(List<String> score_points) {
      Internal.checkElementsNotNull(score_points);
      this.score_points = score_points;
      return this;
    }

    @Override
    public C2ETranslate build() {
      // buildUnknownFields returns what addUnknownFields gathered, so a decoded message keeps its
      // unknown tags.
      return new C2ETranslate(text, hint, answers, score_points, super.buildUnknownFields());
    }
  }
}
