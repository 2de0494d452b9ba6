/*
 * Models a speaking multiple-choice item as an immutable Wire protobuf message with five string
 * fields and a repeated list of nested Answer messages, each holding option text and a checked
 * flag. The Builder classes collect values, and build() passes them to the constructors. Each
 * private adapter sizes and writes the fields with their tags. It decodes by looping over tags
 * into a fresh Builder and keeps unrecognized tags as unknown-field bytes, which are written back
 * out and take part in equals and hashCode. CREATOR lets Android parcel both messages through
 * these adapters.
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

public final class SpeakingMCQ extends AndroidMessage<SpeakingMCQ, SpeakingMCQ.Builder> {
  /**
   * Shared serializer, handed to the superclass by every constructor and read by CREATOR below.
   * Static fields initialize in textual order, so this must stay above CREATOR or CREATOR would
   * receive null.
   */
  public static final ProtoAdapter<SpeakingMCQ> ADAPTER = new McqAdapter();

  public static final Parcelable.Creator<SpeakingMCQ> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_REF_TEXT = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_SCORER_ID = "";

  /**
   * 主音频
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 主要文本
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  /**
   * 参考朗读
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ref_text;

  /**
   * Declared between tags 3 and 4, so the adapter writes tag 5 before tag 4. Decoding accepts tags
   * in any order, so this only affects the byte layout.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * 候选项
   */
  @WireField(
      tag = 4,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpeakingMCQ$Answer#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Answer> answer;

  /**
   * 评分 ScorerID
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scorer_id;

  public SpeakingMCQ(String audio_id, String text, String ref_text, String picture_id,
      List<Answer> answer, String scorer_id) {
    this(audio_id, text, ref_text, picture_id, answer, scorer_id, ByteString.EMPTY);
  }

  public SpeakingMCQ(String audio_id, String text, String ref_text, String picture_id,
      List<Answer> answer, String scorer_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.text = text;
    this.ref_text = ref_text;
    this.picture_id = picture_id;
    // The list is frozen through Internal.immutableCopyOf. equals, hashCode and toString call
    // answer directly, unlike the null-checked string fields, so they depend on answer never being
    // null here.
    this.answer = Internal.immutableCopyOf("answer", answer);
    this.scorer_id = scorer_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.text = text;
    builder.ref_text = ref_text;
    builder.picture_id = picture_id;
    // Gives the Builder a list made with Internal.copyOf, so add() calls on builder.answer work on
    // that list and leave this message's frozen list alone.
    builder.answer = Internal.copyOf(answer);
    builder.scorer_id = scorer_id;
    // Carries the preserved unknown-field bytes over, so a message rebuilt from this builder
    // re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpeakingMCQ)) return false;
    SpeakingMCQ o = (SpeakingMCQ) other;
    // Preserved unknown bytes are part of equality, so two messages with identical known fields
    // but different extra bytes are unequal. Answer lists must match element by element, in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(text, o.text)
        && Internal.equals(ref_text, o.ref_text)
        && Internal.equals(picture_id, o.picture_id)
        && answer.equals(o.answer)
        && Internal.equals(scorer_id, o.scorer_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes on each call. Multiplying by 37 before adding each
    // field makes field order matter, and null strings add 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (ref_text != null ? ref_text.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + answer.hashCode();
      result = result * 37 + (scorer_id != null ? scorer_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (text != null) builder.append(", text=").append(text);
    if (ref_text != null) builder.append(", ref_text=").append(ref_text);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (!answer.isEmpty()) builder.append(", answer=").append(answer);
    if (scorer_id != null) builder.append(", scorer_id=").append(scorer_id);
    // Each present field is appended with a leading ", ", and then the first two characters are
    // replaced by the type name. For example, audio_id "a" and text "b" give
    // SpeakingMCQ{audio_id=a, text=b}, and with nothing set the empty buffer becomes
    // SpeakingMCQ{}.
    return builder.replace(0, 2, "SpeakingMCQ{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SpeakingMCQ, Builder> {
    public String audio_id;

    public String text;

    public String ref_text;

    public String picture_id;

    public List<Answer> answer;

    public String scorer_id;

    public Builder() {
      // Starts with a mutable list because decode appends each tag-4 entry to builder.answer
      // directly instead of going through the answer setter.
      answer = Internal.newMutableList();
    }

    /**
     * 主音频
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * 主要文本
     */
    public Builder text(String text) {
      this.text = text;
      return this;
    }

    /**
     * 参考朗读
     */
    public Builder ref_text(String ref_text) {
      this.ref_text = ref_text;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    /**
     * 候选项
     */
    public Builder answer(List<Answer> answer) {
      // Checks the given list for null elements, then stores that very list object until build()
      // passes it to the constructor.
      Internal.checkElementsNotNull(answer);
      this.answer = answer;
      return this;
    }

    /**
     * 评分 ScorerID
     */
    public Builder scorer_id(String scorer_id) {
      this.scorer_id = scorer_id;
      return this;
    }

    @Override
    public SpeakingMCQ build() {
      // super.buildUnknownFields() supplies the bytes gathered by addUnknownFields, whether they
      // came from decode or from newBuilder.
      return new SpeakingMCQ(audio_id, text, ref_text, picture_id, answer, scorer_id, super.buildUnknownFields());
    }
  }

  private static final class McqAdapter extends ProtoAdapter<SpeakingMCQ> {
    public McqAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SpeakingMCQ.class);
    }

    @Override
    public int encodedSize(SpeakingMCQ value) {
      // This sum must equal exactly what encode writes, because Wire uses it as the length prefix
      // when the message is nested. A null string adds 0 here and is not written by encode either.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.ref_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.picture_id)
          + Answer.ADAPTER.asRepeated().encodedSizeWithTag(4, value.answer)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.scorer_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpeakingMCQ value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ref_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.picture_id);
      // asRepeated writes one tag-4 record per Answer, each an embedded length-delimited Answer
      // message, in list order.
      Answer.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.answer);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.scorer_id);
      // Unknown-field bytes go after all known fields, so tags this class does not model survive a
      // decode-then-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpeakingMCQ decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop. The token from
      // beginMessage identifies which nested message endMessageAndGetUnknownFields closes.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ref_text(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-4 record adds one Answer, so repeated records accumulate in wire order. For
          // the string tags, a later duplicate overwrites the earlier value through its setter.
          case 4: builder.answer.add(Answer.ADAPTER.decode(reader)); break;
          case 6: builder.scorer_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips a tag this class does not model while the reader records its bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Redaction keeps every known value, passes each Answer through Answer.ADAPTER.redact, and
     * drops all unknown fields.
     */
    @Override
    public SpeakingMCQ redact(SpeakingMCQ value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.answer, Answer.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Nested option message; the parent decodes and encodes it under tag 4. Its text and checked
   * stay null when absent from the input.
   */
  public static final class Answer extends AndroidMessage<Answer, Answer.Builder> {
    public static final ProtoAdapter<Answer> ADAPTER = new AnswerAdapter();

    public static final Parcelable.Creator<Answer> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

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
     * 是否选择
     */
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
      if (!(other instanceof Answer)) return false;
      Answer o = (Answer) other;
      return unknownFields().equals(o.unknownFields())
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

    public static final class Builder extends Message.Builder<Answer, Builder> {
      public String text;

      public Boolean checked;

      public Builder() {
      }

      /**
       * 选项文本
       */
      public Builder text(String text) {
        this.text = text;
        return this;
      }

      /**
       * 是否选择
       */
      public Builder checked(Boolean checked) {
        this.checked = checked;
        return this;
      }

      @Override
      public Answer build() {
        return new Answer(text, checked, super.buildUnknownFields());
      }
    }

    private static final class AnswerAdapter extends ProtoAdapter<Answer> {
      public AnswerAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Answer.class);
      }

      @Override
      public int encodedSize(Answer value) {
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

      /**
       * Same loop shape as the parent's decode: tag 1 is text, tag 2 is read with BOOL, duplicates
       * overwrite earlier values, and any other tag is kept as unknown bytes.
       */
      @Override
      public Answer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      /**
       * Only the unknown fields are dropped; text and checked are kept as they are.
       */
      @Override
      public Answer redact(Answer value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
