/*
 * Models a speaking question-and-answer item as an immutable Wire protobuf message of five
 * strings, with no repeated or nested fields. Instances come from the constructors, from
 * Builder.build(), or from QaAdapter.decode, which fills a fresh Builder tag by tag. QaAdapter
 * writes tags 1 to 5 in order, followed by any preserved unknown-field bytes. Those bytes also
 * take part in equals and hashCode, and CREATOR parcels the message through the same adapter.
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

import okio.ByteString;

public final class SpeakingQA extends AndroidMessage<SpeakingQA, SpeakingQA.Builder> {
  /**
   * Static fields initialize in textual order, so this must stay above CREATOR, which reads it.
   */
  public static final ProtoAdapter<SpeakingQA> ADAPTER = new QaAdapter();

  public static final Parcelable.Creator<SpeakingQA> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_HINT = "";

  public static final String DEFAULT_REF_TEXT = "";

  public static final String DEFAULT_DELITE_SCORER_ID = "";

  /**
   * 主音频
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 图片
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * 提示
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hint;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ref_text;

  /**
   * delite 评分 ScorerID
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String delite_scorer_id;

  /**
   * Fields are stored as given, including null. A null field is omitted by encode and toString and
   * contributes 0 to hashCode.
   */
  public SpeakingQA(String audio_id, String picture_id, String hint, String ref_text,
      String delite_scorer_id) {
    this(audio_id, picture_id, hint, ref_text, delite_scorer_id, ByteString.EMPTY);
  }

  public SpeakingQA(String audio_id, String picture_id, String hint, String ref_text,
      String delite_scorer_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.picture_id = picture_id;
    this.hint = hint;
    this.ref_text = ref_text;
    this.delite_scorer_id = delite_scorer_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.picture_id = picture_id;
    builder.hint = hint;
    builder.ref_text = ref_text;
    builder.delite_scorer_id = delite_scorer_id;
    // Carries the preserved unknown bytes over, so a message rebuilt from this builder re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpeakingQA)) return false;
    SpeakingQA o = (SpeakingQA) other;
    // Preserved unknown bytes count toward equality, so messages with the same five strings but
    // different extra bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(hint, o.hint)
        && Internal.equals(ref_text, o.ref_text)
        && Internal.equals(delite_scorer_id, o.delite_scorer_id);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed.
    // Multiplying by 37 before adding each field makes field order matter.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + (hint != null ? hint.hashCode() : 0);
      result = result * 37 + (ref_text != null ? ref_text.hashCode() : 0);
      result = result * 37 + (delite_scorer_id != null ? delite_scorer_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (hint != null) builder.append(", hint=").append(hint);
    if (ref_text != null) builder.append(", ref_text=").append(ref_text);
    if (delite_scorer_id != null) builder.append(", delite_scorer_id=").append(delite_scorer_id);
    // Each present field is appended with a leading ", ", and then the first two characters become
    // the type name. With only hint "h" set, ", hint=h" turns into SpeakingQA{hint=h}, and with
    // nothing set the result is SpeakingQA{}.
    return builder.replace(0, 2, "SpeakingQA{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SpeakingQA, Builder> {
    public String audio_id;

    public String picture_id;

    public String hint;

    public String ref_text;

    public String delite_scorer_id;

    public Builder() {
    }

    /**
     * 主音频
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * 图片
     */
    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    /**
     * 提示
     */
    public Builder hint(String hint) {
      this.hint = hint;
      return this;
    }

    public Builder ref_text(String ref_text) {
      this.ref_text = ref_text;
      return this;
    }

    /**
     * delite 评分 ScorerID
     */
    public Builder delite_scorer_id(String delite_scorer_id) {
      this.delite_scorer_id = delite_scorer_id;
      return this;
    }

    @Override
    public SpeakingQA build() {
      // super.buildUnknownFields() supplies the bytes gathered by addUnknownFields in decode or
      // newBuilder.
      return new SpeakingQA(audio_id, picture_id, hint, ref_text, delite_scorer_id, super.buildUnknownFields());
    }
  }

  private static final class QaAdapter extends ProtoAdapter<SpeakingQA> {
    public QaAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SpeakingQA.class);
    }

    @Override
    public int encodedSize(SpeakingQA value) {
      // This sum must equal exactly what encode writes, because Wire uses it as the length prefix
      // when this message is nested. Null strings add 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.hint)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.ref_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.delite_scorer_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpeakingQA value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.hint);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ref_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.delite_scorer_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpeakingQA decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1. A repeated tag overwrites the earlier value through its
      // setter, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.hint(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.ref_text(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.delite_scorer_id(ProtoAdapter.STRING.decode(reader)); break;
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
     * All five strings are kept; only the unknown fields are dropped.
     */
    @Override
    public SpeakingQA redact(SpeakingQA value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
