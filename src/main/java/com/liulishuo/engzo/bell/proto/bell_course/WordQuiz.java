/*
 * Defines an immutable protobuf message holding a word quiz's audio id, phonetic alphabet, nested
 * activity type metadata and rich text. It is built through the mutable Builder and turned to and
 * from wire bytes by the private adapter, which also serves Android parcelling through CREATOR.
 * Decoding fills a Builder tag by tag and keeps unrecognized tags as unknown-field bytes, which
 * encode later writes back unchanged.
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

import okio.ByteString;

public final class WordQuiz extends AndroidMessage<WordQuiz, WordQuiz.Builder> {
  /**
   * Must be declared before CREATOR, because static initializers run in order and CREATOR reads
   * ADAPTER; the constructor also hands this same adapter to the superclass.
   */
  public static final ProtoAdapter<WordQuiz> ADAPTER = new ProtoAdapter_WordQuiz();

  public static final Parcelable.Creator<WordQuiz> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by the constructor or by decode, so a field absent from the
   * wire stays null.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PHONETIC_ALPHABET = "";

  public static final String DEFAULT_RICH_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phonetic_alphabet;

  /**
   * A nested message, written length-delimited under tag 3 by ActivityTypeMeta's own adapter.
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_text;

  public WordQuiz(String audio_id, String phonetic_alphabet, ActivityTypeMeta activity_type_meta,
      String rich_text) {
    // Shortcut for a message with no unknown fields.
    this(audio_id, phonetic_alphabet, activity_type_meta, rich_text, ByteString.EMPTY);
  }

  public WordQuiz(String audio_id, String phonetic_alphabet, ActivityTypeMeta activity_type_meta,
      String rich_text, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.phonetic_alphabet = phonetic_alphabet;
    this.activity_type_meta = activity_type_meta;
    this.rich_text = rich_text;
  }

  @Override
  public Builder newBuilder() {
    // Copies every known field and the unknown bytes, so building an untouched builder gives a
    // message equal to this one.
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.phonetic_alphabet = phonetic_alphabet;
    builder.activity_type_meta = activity_type_meta;
    builder.rich_text = rich_text;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WordQuiz)) return false;
    WordQuiz o = (WordQuiz) other;
    // Unknown bytes take part in equality, so two quizzes with the same four fields but different
    // unknown fields are not equal; two null fields count as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(phonetic_alphabet, o.phonetic_alphabet)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(rich_text, o.rich_text);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited field, with 0 meaning not yet computed, so a hash that
    // really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (phonetic_alphabet != null ? phonetic_alphabet.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are shown, each with a leading ", " that is trimmed below.
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (phonetic_alphabet != null) builder.append(", phonetic_alphabet=").append(phonetic_alphabet);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    // Swaps the first ", " for the prefix: with only audio_id "a" set, ", audio_id=a" becomes
    // "WordQuiz{audio_id=a}", and with every field null the result is "WordQuiz{}".
    return builder.replace(0, 2, "WordQuiz{").append('}').toString();
  }

  /**
   * Performs no checks, so any field may be left null; each setter returns the builder for
   * chaining.
   */
  public static final class Builder extends Message.Builder<WordQuiz, Builder> {
    public String audio_id;

    public String phonetic_alphabet;

    public ActivityTypeMeta activity_type_meta;

    public String rich_text;

    public Builder() {
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder phonetic_alphabet(String phonetic_alphabet) {
      this.phonetic_alphabet = phonetic_alphabet;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
      return this;
    }

    @Override
    public WordQuiz build() {
      // Attaches whatever unknown fields were added, such as those gathered by decode or copied by
      // newBuilder.
      return new WordQuiz(audio_id, phonetic_alphabet, activity_type_meta, rich_text, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WordQuiz extends ProtoAdapter<WordQuiz> {
    public ProtoAdapter_WordQuiz() {
      super(FieldEncoding.LENGTH_DELIMITED, WordQuiz.class);
    }

    @Override
    public int encodedSize(WordQuiz value) {
      // A null field adds 0 bytes; the sum has to match exactly what encode writes, including the
      // raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phonetic_alphabet)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(3, value.activity_type_meta)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.rich_text)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WordQuiz value) throws IOException {
      // Fields are written in tag order and null fields are skipped; the unknown bytes go last,
      // untouched.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phonetic_alphabet);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 3, value.activity_type_meta);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.rich_text);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WordQuiz decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields; nextTag returns -1 once
      // this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 4: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Reads past a tag this class does not know; the reader keeps its bytes, and they are
            // attached after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WordQuiz redact(WordQuiz value) {
      // Only the nested metadata is redacted through its adapter, while the three strings are kept
      // as they are and all unknown fields are dropped.
      Builder builder = value.newBuilder();
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
