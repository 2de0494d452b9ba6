/*
 * Defines an immutable protobuf message with three text fields, an ActivityTypeMeta, a repeated
 * list of nested vocab entries and a shadowing flag, along with the Wire adapter that turns it
 * into bytes and back. Instances come either from Builder or from
 * ProtoAdapter_SyllableStress.decode, which fills a Builder tag by tag and then calls build.
 * newBuilder goes the other way and copies a message back into a mutable Builder. The nested vocab
 * type follows the same pattern for its three strings and is written inside the outer message as
 * tag 5, and tags not listed here survive a decode-then-encode round trip as unknown fields.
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

public final class SyllableStress extends AndroidMessage<SyllableStress, SyllableStress.Builder> {
  /**
   * Shared adapter that the constructors, CREATOR, encoding, decoding and redaction all use. It is
   * declared before CREATOR, so it is already set when the creator is built from it; reordering
   * the two would hand newCreator a null.
   */
  public static final ProtoAdapter<SyllableStress> ADAPTER = new ProtoAdapter_SyllableStress();

  /**
   * Android parcelling goes through ADAPTER, so a parcelled message is written with its proto
   * encoding.
   */
  public static final Parcelable.Creator<SyllableStress> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Neither the constructors nor the decoder applies the DEFAULT_ constants. A field missing from
   * the input stays null, so readers of these fields must handle null themselves.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PHONETIC_ALPHABET = "";

  public static final String DEFAULT_RICH_TEXT = "";

  public static final Boolean DEFAULT_SHADOWING = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 音标
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phonetic_alphabet;

  /**
   * 富文本
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_text;

  @WireField(
      tag = 4,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  /**
   * Repeated field: each tag-5 entry on the wire becomes one list element, kept in wire order.
   */
  @WireField(
      tag = 5,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.SyllableStress$vocab#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<vocab> vocabs;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean shadowing;

  /**
   * Convenience form for a message that carries no unknown fields.
   */
  public SyllableStress(String audio_id, String phonetic_alphabet, String rich_text,
      ActivityTypeMeta activity_type_meta, List<vocab> vocabs, Boolean shadowing) {
    this(audio_id, phonetic_alphabet, rich_text, activity_type_meta, vocabs, shadowing, ByteString.EMPTY);
  }

  public SyllableStress(String audio_id, String phonetic_alphabet, String rich_text,
      ActivityTypeMeta activity_type_meta, List<vocab> vocabs, Boolean shadowing,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.phonetic_alphabet = phonetic_alphabet;
    this.rich_text = rich_text;
    this.activity_type_meta = activity_type_meta;
    // Stores an immutable copy, so later changes to the caller's list or a Builder's list do not
    // alter this message.
    this.vocabs = Internal.immutableCopyOf("vocabs", vocabs);
    this.shadowing = shadowing;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.phonetic_alphabet = phonetic_alphabet;
    builder.rich_text = rich_text;
    builder.activity_type_meta = activity_type_meta;
    // Internal.copyOf gives the builder its own mutable list, so adding to builder.vocabs leaves
    // this message unchanged.
    builder.vocabs = Internal.copyOf(vocabs);
    builder.shadowing = shadowing;
    // Carries the unknown fields over, so a message rebuilt from this builder still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SyllableStress)) return false;
    SyllableStress o = (SyllableStress) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different unknown tags are not equal. vocabs is compared element by element, in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(phonetic_alphabet, o.phonetic_alphabet)
        && Internal.equals(rich_text, o.rich_text)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && vocabs.equals(o.vocabs)
        && Internal.equals(shadowing, o.shadowing);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from the message base class, and 0 means not yet
    // computed, so a message whose real hash is 0 recomputes on every call. Each field folds in as
    // result * 37 + fieldHash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (phonetic_alphabet != null ? phonetic_alphabet.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      result = result * 37 + vocabs.hashCode();
      result = result * 37 + (shadowing != null ? shadowing.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) then swaps the
    // first separator for the class name. For example, with only audio_id "a1" set the result is
    // "SyllableStress{audio_id=a1}"; with nothing set the buffer is empty and the result is
    // "SyllableStress{}".
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (phonetic_alphabet != null) builder.append(", phonetic_alphabet=").append(phonetic_alphabet);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    // An empty list is left out, just as null scalar fields are.
    if (!vocabs.isEmpty()) builder.append(", vocabs=").append(vocabs);
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    return builder.replace(0, 2, "SyllableStress{").append('}').toString();
  }

  /**
   * Mutable counterpart used both by callers and by the decoder. Its fields are public, so they
   * can be set directly as well as through the chained setters.
   */
  public static final class Builder extends Message.Builder<SyllableStress, Builder> {
    public String audio_id;

    public String phonetic_alphabet;

    public String rich_text;

    public ActivityTypeMeta activity_type_meta;

    public List<vocab> vocabs;

    public Boolean shadowing;

    /**
     * Starts vocabs as an empty mutable list, which decode relies on when it adds elements one at
     * a time.
     */
    public Builder() {
      vocabs = Internal.newMutableList();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * 音标
     */
    public Builder phonetic_alphabet(String phonetic_alphabet) {
      this.phonetic_alphabet = phonetic_alphabet;
      return this;
    }

    /**
     * 富文本
     */
    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    public Builder vocabs(List<vocab> vocabs) {
      // Rejects a list that contains null elements. The list itself is kept by reference until
      // build copies it, so changing it afterward still changes what build produces.
      Internal.checkElementsNotNull(vocabs);
      this.vocabs = vocabs;
      return this;
    }

    public Builder shadowing(Boolean shadowing) {
      this.shadowing = shadowing;
      return this;
    }

    @Override
    public SyllableStress build() {
      // buildUnknownFields returns whatever addUnknownFields gathered, whether from newBuilder or
      // from decode.
      return new SyllableStress(audio_id, phonetic_alphabet, rich_text, activity_type_meta, vocabs, shadowing, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED makes the writer prefix this message with its byte length when it is nested
   * inside another message.
   */
  private static final class ProtoAdapter_SyllableStress extends ProtoAdapter<SyllableStress> {
    ProtoAdapter_SyllableStress() {
      super(FieldEncoding.LENGTH_DELIMITED, SyllableStress.class);
    }

    @Override
    public int encodedSize(SyllableStress value) {
      // Must add up to exactly what encode writes, field by field, because an enclosing message's
      // length prefix is taken from this value. A null field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.phonetic_alphabet)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(4, value.activity_type_meta)
          + vocab.ADAPTER.asRepeated().encodedSizeWithTag(5, value.vocabs)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.shadowing)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SyllableStress value) throws IOException {
      // Fields are written in tag order, and the saved unknown-field bytes are then appended
      // verbatim.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.phonetic_alphabet);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 4, value.activity_type_meta);
      vocab.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.vocabs);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.shadowing);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SyllableStress decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage marks this message's bounds. nextTag returns -1 once the end
      // is reached, and the same token must then be passed to endMessageAndGetUnknownFields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated scalar tag calls the setter again, so the last value read wins.
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          // Appends instead of replacing, so repeated tag-5 entries build up the list; this is why
          // Builder starts with a non-null list.
          case 5: builder.vocabs.add(vocab.ADAPTER.decode(reader)); break;
          case 6: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here, but the reader records them, and they are added
            // to the builder after the loop so that re-encoding keeps them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SyllableStress redact(SyllableStress value) {
      Builder builder = value.newBuilder();
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      Internal.redactElements(builder.vocabs, vocab.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A single vocabulary entry in the vocabs list. It builds, compares, prints and encodes the same
   * way as the outer message, but with three string fields.
   */
  public static final class vocab extends AndroidMessage<vocab, vocab.Builder> {
    public static final ProtoAdapter<vocab> ADAPTER = new ProtoAdapter_vocab();

    public static final Parcelable.Creator<vocab> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * As in the outer message, these defaults are never filled in, so absent fields stay null.
     */
    public static final String DEFAULT_WORD = "";

    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_POS = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String word;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String desc;

    /**
     * part of speech 词性
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String pos;

    public vocab(String word, String desc, String pos) {
      this(word, desc, pos, ByteString.EMPTY);
    }

    public vocab(String word, String desc, String pos, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.word = word;
      this.desc = desc;
      this.pos = pos;
    }

    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.word = word;
      builder.desc = desc;
      builder.pos = pos;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof vocab)) return false;
      vocab o = (vocab) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(word, o.word)
          && Internal.equals(desc, o.desc)
          && Internal.equals(pos, o.pos);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      // Same cached-hash scheme as the outer message: a stored 0 triggers recomputation.
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (word != null ? word.hashCode() : 0);
        result = result * 37 + (desc != null ? desc.hashCode() : 0);
        result = result * 37 + (pos != null ? pos.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (word != null) builder.append(", word=").append(word);
      if (desc != null) builder.append(", desc=").append(desc);
      if (pos != null) builder.append(", pos=").append(pos);
      // For example, with only word "cat" and pos "n" set the result is "vocab{word=cat, pos=n}".
      return builder.replace(0, 2, "vocab{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<vocab, Builder> {
      public String word;

      public String desc;

      public String pos;

      public Builder() {
      }

      public Builder word(String word) {
        this.word = word;
        return this;
      }

      public Builder desc(String desc) {
        this.desc = desc;
        return this;
      }

      /**
       * part of speech 词性
       */
      public Builder pos(String pos) {
        this.pos = pos;
        return this;
      }

      @Override
      public vocab build() {
        return new vocab(word, desc, pos, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_vocab extends ProtoAdapter<vocab> {
      ProtoAdapter_vocab() {
        super(FieldEncoding.LENGTH_DELIMITED, vocab.class);
      }

      @Override
      public int encodedSize(vocab value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.desc)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.pos)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, vocab value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.desc);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.pos);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public vocab decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Each case calls a setter, so a later duplicate of a tag overwrites the earlier value.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.word(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.desc(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.pos(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public vocab redact(vocab value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
