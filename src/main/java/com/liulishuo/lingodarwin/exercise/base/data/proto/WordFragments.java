/*
 * Models a word-fragments exercise item as an immutable protobuf message with two optional strings
 * and a repeated list of fragment strings. It can be read from and written to the protobuf wire
 * format and Android parcels. ProtoAdapter_WordFragments.decode fills a Builder tag by tag and
 * builds the message, and newBuilder loads a message's values back into a Builder so they can be
 * changed and rebuilt. Bytes for tags the adapter does not know are kept as unknown fields: encode
 * writes them back, equals and hashCode count them, and redact drops them.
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

public final class WordFragments extends AndroidMessage<WordFragments, WordFragments.Builder> {
  /**
   * Must stay declared before CREATOR, because static fields initialize in textual order and
   * CREATOR would otherwise be built from a null adapter.
   */
  public static final ProtoAdapter<WordFragments> ADAPTER = new ProtoAdapter_WordFragments();

  public static final Parcelable.Creator<WordFragments> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PICTURE_ID = "";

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
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> fragment;

  public WordFragments(String audio_id, String picture_id, List<String> fragment) {
    this(audio_id, picture_id, fragment, ByteString.EMPTY);
  }

  public WordFragments(String audio_id, String picture_id, List<String> fragment,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.picture_id = picture_id;
    this.fragment = Internal.immutableCopyOf("fragment", fragment);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.picture_id = picture_id;
    builder.fragment = Internal.copyOf(fragment);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WordFragments)) return false;
    WordFragments o = (WordFragments) other;
    // Unknown fields are compared too, so two messages with the same audio_id, picture_id and
    // fragment are still unequal if they carried different unrecognized bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(picture_id, o.picture_id)
        && fragment.equals(o.fragment);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field is a cache in which 0 means not yet computed. The value is
    // ((unknown*37 + audio)*37 + picture)*37 + list, with 0 used for a null string. A hash that
    // really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      result = result * 37 + fragment.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds ", name=value", and the replace below turns the leading ", " into
    // "WordFragments{". For audio_id "a" and fragment [x, y] the result is
    // "WordFragments{audio_id=a, fragment=[x, y]}". With nothing set, the empty buffer becomes
    // "WordFragments{}".
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    if (!fragment.isEmpty()) builder.append(", fragment=").append(fragment);
    return builder.replace(0, 2, "WordFragments{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<WordFragments, Builder> {
    public String audio_id;

    public String picture_id;

    public List<String> fragment;

    public Builder() {
      // Starts as a list rather than null because decode appends repeated entries straight into
      // it.
      fragment = Internal.newMutableList();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    public Builder fragment(List<String> fragment) {
      // After its elements pass the null check, the caller's own list is stored, so later changes
      // to that list show up in the next build().
      Internal.checkElementsNotNull(fragment);
      this.fragment = fragment;
      return this;
    }

    @Override
    public WordFragments build() {
      return new WordFragments(audio_id, picture_id, fragment, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_WordFragments extends ProtoAdapter<WordFragments> {
    public ProtoAdapter_WordFragments() {
      super(FieldEncoding.LENGTH_DELIMITED, WordFragments.class);
    }

    @Override
    public int encodedSize(WordFragments value) {
      // Must equal the exact number of bytes encode writes: the same three tags in the same order,
      // plus the raw unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.fragment)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WordFragments value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.fragment);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WordFragments decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag 1 or 2 overwrites the
      // earlier value, so the last one wins. Each tag 3 appends, which keeps fragments in wire
      // order: tags 3 "ab" then 3 "cd" give [ab, cd].
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.fragment.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized fields are consumed here and gathered by the reader, then attached
            // below so that a later encode writes them back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public WordFragments redact(WordFragments value) {
      // Every known field is kept, since none is marked redacted; only the unknown bytes are
      // stripped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
