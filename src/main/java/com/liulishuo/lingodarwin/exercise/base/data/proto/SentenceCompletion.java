/*
 * Immutable Wire protobuf message with six string fields, using tags 1 to 6. It is built through
 * the constructors or the nested Builder. The private adapter writes each non-null field as a
 * length-delimited string and reads them back through the Builder, keeping any unrecognised tags
 * as unknown fields. Those unknown fields are re-emitted on encode and count in equals and
 * hashCode. The Parcelable CREATOR uses the same adapter, so parceling and byte encoding share one
 * format.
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

public final class SentenceCompletion extends AndroidMessage<SentenceCompletion, SentenceCompletion.Builder> {
  public static final ProtoAdapter<SentenceCompletion> ADAPTER = new SentenceCompletionAdapter();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<SentenceCompletion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * None of these DEFAULT_ constants is applied by the constructors or the Builder; a field that
   * is never set stays null and is left out of encoding, toString and the hash.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PICTURE_ID = "";

  public static final String DEFAULT_TEXT = "";

  public static final String DEFAULT_REF_TEXT = "";

  public static final String DEFAULT_HINT = "";

  public static final String DEFAULT_DELITE_SCORER_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String text;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ref_text;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hint;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String delite_scorer_id;

  public SentenceCompletion(String audio_id, String picture_id, String text, String ref_text,
      String hint, String delite_scorer_id) {
    // Passing ByteString.EMPTY means a message built this way carries no unknown fields.
    this(audio_id, picture_id, text, ref_text, hint, delite_scorer_id, ByteString.EMPTY);
  }

  public SentenceCompletion(String audio_id, String picture_id, String text, String ref_text,
      String hint, String delite_scorer_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.picture_id = picture_id;
    this.text = text;
    this.ref_text = ref_text;
    this.hint = hint;
    this.delite_scorer_id = delite_scorer_id;
  }

  @Override
  public Builder newBuilder() {
    // All six fields are plain strings copied by reference, and the unknown fields are carried
    // over so that build() on an unchanged builder produces an equal message.
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.picture_id = picture_id;
    builder.text = text;
    builder.ref_text = ref_text;
    builder.hint = hint;
    builder.delite_scorer_id = delite_scorer_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentenceCompletion)) return false;
    SentenceCompletion o = (SentenceCompletion) other;
    // Fields are compared with Internal.equals, which treats two nulls as equal, and the
    // unknown-field bytes must match as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(picture_id, o.picture_id)
        && Internal.equals(text, o.text)
        && Internal.equals(ref_text, o.ref_text)
        && Internal.equals(hint, o.hint)
        && Internal.equals(delite_scorer_id, o.delite_scorer_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and 0 means not computed yet. The hash starts
    // from the unknown-field hash and folds in each field with factor 37, using 0 for a null
    // field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode() * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (ref_text != null ? ref_text.hashCode() : 0);
      result = result * 37 + (hint != null ? hint.hashCode() : 0);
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
    if (text != null) builder.append(", text=").append(text);
    if (ref_text != null) builder.append(", ref_text=").append(ref_text);
    if (hint != null) builder.append(", hint=").append(hint);
    if (delite_scorer_id != null) builder.append(", delite_scorer_id=").append(delite_scorer_id);
    // The leading ", " of the first part is swapped for the class name; for example, with only
    // text set to "a", the builder holds ", text=a", and the result is
    // "SentenceCompletion{text=a}".
    return builder.replace(0, 2, "SentenceCompletion{").append('}').toString();
  }

  /**
   * Setters store the value as given, null included, and return the same builder for chaining;
   * build() creates a new immutable message each time it is called.
   */
  public static final class Builder extends Message.Builder<SentenceCompletion, Builder> {
    public String audio_id;

    public String picture_id;

    public String text;

    public String ref_text;

    public String hint;

    public String delite_scorer_id;

    public Builder() {
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder text(String text) {
      this.text = text;
      return this;
    }

    public Builder ref_text(String ref_text) {
      this.ref_text = ref_text;
      return this;
    }

    public Builder hint(String hint) {
      this.hint = hint;
      return this;
    }

    public Builder delite_scorer_id(String delite_scorer_id) {
      this.delite_scorer_id = delite_scorer_id;
      return this;
    }

    @Override
    public SentenceCompletion build() {
      // buildUnknownFields gathers whatever bytes were added through addUnknownFields, such as
      // those collected by decode.
      return new SentenceCompletion(audio_id, picture_id, text, ref_text, hint, delite_scorer_id, super.buildUnknownFields());
    }
  }

  private static final class SentenceCompletionAdapter extends ProtoAdapter<SentenceCompletion> {
    SentenceCompletionAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SentenceCompletion.class);
    }

    @Override
    public int encodedSize(SentenceCompletion value) {
      // A null field adds 0 to the size and is not written, so this total stays equal to the byte
      // count that encode produces.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.text)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.ref_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.hint)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.delite_scorer_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentenceCompletion value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.text);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ref_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.hint);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.delite_scorer_id);
      // Unknown bytes are appended after tag 6, so after a round trip, fields of a newer schema
      // follow the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentenceCompletion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag occurs more than once, the setter overwrites the earlier value, so the last
          // occurrence wins; for example, two tag-1 records leave only the second audio_id.
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.ref_text(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.hint(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.delite_scorer_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped fields are not lost, because the reader collects them and
            // endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SentenceCompletion redact(SentenceCompletion value) {
      // Redaction only drops the unknown fields; all six strings are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
