/*
 * An immutable Wire protobuf message for a flashcard: one word string plus ordered lists of
 * Phonetic and WordBrief entries. The constructor stores unmodifiable copies of both lists, and
 * newBuilder hands back mutable copies, so a built card cannot be changed through any builder. The
 * private adapter writes each list element as its own tagged field and, on decode, appends each
 * occurrence to the builder's list, so input order is kept. CREATOR parcels the card through this
 * same protobuf encoding.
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

public final class VocabularyFlashCard extends AndroidMessage<VocabularyFlashCard, VocabularyFlashCard.Builder> {
  public static final ProtoAdapter<VocabularyFlashCard> ADAPTER = new VocabularyFlashCardAdapter();

  public static final Parcelable.Creator<VocabularyFlashCard> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_WORD = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String word;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Phonetic#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Phonetic> phonetic;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.WordBrief#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WordBrief> word_brief;

  public VocabularyFlashCard(String word, List<Phonetic> phonetic, List<WordBrief> word_brief) {
    this(word, phonetic, word_brief, ByteString.EMPTY);
  }

  public VocabularyFlashCard(String word, List<Phonetic> phonetic, List<WordBrief> word_brief,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.word = word;
    // The lists are copied here, so changes made later to the list that was passed in, or to the
    // builder's list, do not reach the message.
    this.phonetic = Internal.immutableCopyOf("phonetic", phonetic);
    this.word_brief = Internal.immutableCopyOf("word_brief", word_brief);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.word = word;
    // The builder gets its own mutable copy, so adding to or clearing it does not touch this
    // card's lists.
    builder.phonetic = Internal.copyOf(phonetic);
    builder.word_brief = Internal.copyOf(word_brief);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VocabularyFlashCard)) return false;
    VocabularyFlashCard o = (VocabularyFlashCard) other;
    // The lists are compared with equals, which is order-sensitive: two cards that hold the same
    // entries in a different order are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(word, o.word)
        && phonetic.equals(o.phonetic)
        && word_brief.equals(o.word_brief);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (word != null ? word.hashCode() : 0);
      // Lists are hashed directly, without a null check, because the constructor always stores a
      // copy in both fields.
      result = result * 37 + phonetic.hashCode();
      result = result * 37 + word_brief.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (word != null) builder.append(", word=").append(word);
    // Empty lists are left out of the text, the same way null scalars are; a card with no fields
    // set prints as "VocabularyFlashCard{}".
    if (!phonetic.isEmpty()) builder.append(", phonetic=").append(phonetic);
    if (!word_brief.isEmpty()) builder.append(", word_brief=").append(word_brief);
    return builder.replace(0, 2, "VocabularyFlashCard{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VocabularyFlashCard, Builder> {
    public String word;

    public List<Phonetic> phonetic;

    public List<WordBrief> word_brief;

    public Builder() {
      // The lists start out empty rather than null, so that decode can add to them directly.
      phonetic = Internal.newMutableList();
      word_brief = Internal.newMutableList();
    }

    public Builder word(String word) {
      this.word = word;
      return this;
    }

    /**
     * Null elements are rejected now, but the list is stored by reference; changes made to it
     * before build still show up in the built card.
     */
    public Builder phonetic(List<Phonetic> phonetic) {
      Internal.checkElementsNotNull(phonetic);
      this.phonetic = phonetic;
      return this;
    }

    public Builder word_brief(List<WordBrief> word_brief) {
      Internal.checkElementsNotNull(word_brief);
      this.word_brief = word_brief;
      return this;
    }

    @Override
    public VocabularyFlashCard build() {
      return new VocabularyFlashCard(word, phonetic, word_brief, super.buildUnknownFields());
    }
  }

  private static final class VocabularyFlashCardAdapter extends ProtoAdapter<VocabularyFlashCard> {
    VocabularyFlashCardAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, VocabularyFlashCard.class);
    }

    @Override
    public int encodedSize(VocabularyFlashCard value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.word)
          + Phonetic.ADAPTER.asRepeated().encodedSizeWithTag(2, value.phonetic)
          + WordBrief.ADAPTER.asRepeated().encodedSizeWithTag(3, value.word_brief)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VocabularyFlashCard value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.word);
      // asRepeated writes one tag-2 field for each element, in list order; an empty list writes
      // nothing.
      Phonetic.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.phonetic);
      WordBrief.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.word_brief);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VocabularyFlashCard decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.word(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 2 appends one decoded element, so the list is rebuilt in the
          // order it appears in the input.
          case 2: builder.phonetic.add(Phonetic.ADAPTER.decode(reader)); break;
          case 3: builder.word_brief.add(WordBrief.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VocabularyFlashCard redact(VocabularyFlashCard value) {
      Builder builder = value.newBuilder();
      // The elements are redacted in place in the builder's copy, each through its own adapter;
      // the card's own lists are not touched.
      Internal.redactElements(builder.phonetic, Phonetic.ADAPTER);
      Internal.redactElements(builder.word_brief, WordBrief.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
