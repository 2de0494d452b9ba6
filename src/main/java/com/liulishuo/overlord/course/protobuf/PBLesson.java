/*
 * Defines the message types of a lesson and how each one is read from and written to protocol
 * buffer bytes with Wire. PBLesson holds a list of PBActivity, and each activity carries a
 * required resource_id plus optional sub-messages (teaching, sentence speaking, dialogues, single
 * response, open speech, listening, pictionary, sequence, video dialogue), which in turn hold
 * questions, answers and sentences. Every type pairs an immutable message with a public Builder
 * and a private ProtoAdapter. decode fills a fresh Builder tag by tag and ends with build(), which
 * rejects missing required fields. encode and encodedSize walk the same tags in the same order and
 * append unknown fields last. newBuilder copies a message back into a Builder, and redact goes
 * through newBuilder to drop unknown bytes and redact nested messages.
 */
package com.liulishuo.overlord.course.protobuf;

import static com.squareup.wire.internal.Internal.checkElementsNotNull;
import static com.squareup.wire.internal.Internal.copyOf;
import static com.squareup.wire.internal.Internal.immutableCopyOf;
import static com.squareup.wire.internal.Internal.missingRequiredFields;
import static com.squareup.wire.internal.Internal.newMutableList;
import static com.squareup.wire.internal.Internal.redactElements;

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

/**
 * ---- Lesson ----
 */
public final class PBLesson extends Message<PBLesson, PBLesson.Builder> {
  /**
   * The one adapter shared by every PBLesson. The constructors hand it to Message, and Message's
   * encode methods delegate to it. It is created during static initialization, before any instance
   * can exist, so a constructor never sees it null.
   */
  public static final ProtoAdapter<PBLesson> ADAPTER = new ProtoAdapter_PBLesson();

  private static final long serialVersionUID = 0L;

  /**
   * Tag 1 is repeated, so each activity is written as its own tag-1 record, and decode appends one
   * element per record, keeping wire order. The adapter string names PBActivity's ADAPTER by its
   * binary class name, so renaming the nested class or that field must be mirrored here.
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBActivity#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBActivity> activities;

  /**
   * Convenience form for messages built in code. With no unrecognised bytes to carry, it passes
   * ByteString.EMPTY and leaves the copying to the full constructor.
   */
  public PBLesson(List<PBActivity> activities) {
    this(activities, ByteString.EMPTY);
  }

  public PBLesson(List<PBActivity> activities, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // immutableCopyOf rejects a null list and stores an unmodifiable copy. A caller who keeps
    // mutating the list passed in therefore cannot change this message, and equals and the cached
    // hash stay stable.
    this.activities = immutableCopyOf("activities", activities);
  }

  @Override
  public Builder newBuilder() {
    // Returns a Builder seeded with this message's state, so a caller can change a few fields and
    // build a new lesson. This message itself is never altered.
    Builder builder = new Builder();
    // copyOf gives the builder its own mutable list. Adding to builder.activities therefore leaves
    // this message's list untouched, and redact relies on that.
    builder.activities = copyOf(activities);
    // Carrying unknown fields over means a message rebuilt from this builder still re-encodes the
    // tags this code does not recognise, unless redact clears them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equality covers unknown bytes as well as activities. Two lessons with the same activities but
   * different unrecognised fields compare unequal. The list comparison goes element by element, in
   * order.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBLesson)) return false;
    PBLesson o = (PBLesson) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && activities.equals(o.activities);
  }

  @Override
  public int hashCode() {
    // The hashCode field is inherited from Message and starts at 0, which this method treats as
    // "not yet computed". A message whose real hash is 0 is simply recomputed on each call, which
    // stays correct because its fields never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result*37 plus its own hash, with int overflow wrapping silently.
      // With an unknown-field hash of 5 and an activities hash of 7, the result is 5*37 + 7 = 192.
      result = result * 37 + activities.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each field is appended with a leading ", " and an empty list is skipped, so only fields with
    // content appear.
    if (!activities.isEmpty()) builder.append(", activities=").append(activities);
    // replace(0, 2, ...) swaps the first ", " for the type name and an opening brace. When nothing
    // was appended the builder is empty, StringBuilder clamps the end index to its length, and the
    // result is "PBLesson{}". With activities it reads "PBLesson{activities=[...]}".
    return builder.replace(0, 2, "PBLesson{").append('}').toString();
  }

  /**
   * Mutable staging object for a PBLesson. Its fields are public so that decode and redact can
   * work on them directly, and only build() turns them into an immutable message.
   */
  public static final class Builder extends Message.Builder<PBLesson, Builder> {
    /**
     * Starts as an empty mutable list, so decode can append one element per tag-1 record without a
     * null check.
     */
    public List<PBActivity> activities;

    public Builder() {
      activities = newMutableList();
    }

    /**
     * The list is kept by reference, not copied. Later changes by the caller show up in the
     * builder until build() takes its immutable copy.
     */
    public Builder activities(List<PBActivity> activities) {
      // checkElementsNotNull throws for a null list or one holding a null element, so bad input
      // fails at this call rather than later in build().
      checkElementsNotNull(activities);
      this.activities = activities;
      return this;
    }

    @Override
    public PBLesson build() {
      // PBLesson has no required fields, so build() never throws for missing data, and an empty
      // builder gives a lesson with no activities. buildUnknownFields returns the unknown bytes
      // added so far, or an empty ByteString.
      return new PBLesson(activities, super.buildUnknownFields());
    }
  }

  /**
   * Serializer for PBLesson. encodedSize, encode and decode must agree on tag numbers and
   * encodings, so a new field needs a change in each of them, plus newBuilder, equals, hashCode,
   * toString and redact.
   */
  private static final class ProtoAdapter_PBLesson extends ProtoAdapter<PBLesson> {
    ProtoAdapter_PBLesson() {
      // LENGTH_DELIMITED tells Wire that a PBLesson embedded in another message is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PBLesson.class);
    }

    @Override
    public int encodedSize(PBLesson value) {
      // Computes the size without writing anything. Each activity costs one tag byte, a length
      // varint and its own encoded size, and the raw unknown bytes are added on top. Two
      // activities of 4 bytes each give (1+1+4)*2 = 12 bytes.
      return PBActivity.ADAPTER.asRepeated().encodedSizeWithTag(1, value.activities)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBLesson value) throws IOException {
      // Writes the activities in list order under tag 1. An empty list writes nothing, so an empty
      // lesson with no unknown fields encodes to zero bytes.
      PBActivity.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.activities);
      // Unknown fields are copied back verbatim after the known ones, so bytes this schema does
      // not know survive a decode followed by an encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBLesson decode(ProtoReader reader) throws IOException {
      // A fresh builder per message. Its list starts empty, so case 1 can append directly.
      Builder builder = new Builder();
      // beginMessage returns a token that must be handed back to endMessageAndGetUnknownFields to
      // close this message's nesting level. Nested decodes open and close their own levels in
      // between.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop. Tags may
      // arrive in any order, and repeated ones more than once.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record becomes one PBActivity through that type's adapter. That decode
          // throws if the activity lacks its required resource_id, which aborts this decode as
          // well.
          case 1: builder.activities.add(PBActivity.ADAPTER.decode(reader)); break;
          default: {
            // An unrecognised tag is read past and kept by the reader instead of failing the
            // decode, so its bytes can be written out again on encode.
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes this nesting level and attaches the unknown bytes the reader collected for it to
      // the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // build() cannot fail here for missing fields, because PBLesson has none. Errors come only
      // from nested decodes or from the reader.
      return builder.build();
    }

    @Override
    public PBLesson redact(PBLesson value) {
      // Redaction works on a builder copy, so the message passed in is left as it was.
      Builder builder = value.newBuilder();
      // redactElements replaces each activity in the builder's list with its redacted form, in
      // place. This relies on the list from newBuilder being mutable.
      redactElements(builder.activities, PBActivity.ADAPTER);
      // Unknown bytes cannot be inspected field by field, so redaction drops them entirely.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * ---- Activity ----
   */
  public static final class PBActivity extends Message<PBActivity, PBActivity.Builder> {
    /**
     * Adapter for activities. PBLesson uses it both in code and by name in its WireField
     * annotation, so renaming it has to be mirrored there.
     */
    public static final ProtoAdapter<PBActivity> ADAPTER = new ProtoAdapter_PBActivity();

    private static final long serialVersionUID = 0L;

    /**
     * Named default for resource_id. decode does not substitute it, so bytes without a resource_id
     * still make build() throw instead of yielding this value.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    /**
     * The only required field of an activity. build() throws when it is null, so every activity
     * that comes out of decode or build() has one.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String resource_id;

    /**
     * Tags 2 through 11 each hold an optional sub-message that stays null when absent. Nothing in
     * this class limits an activity to one of them: any combination can be set, encoded and
     * decoded.
     */
    @WireField(
        tag = 2,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBTeaching#ADAPTER"
    )
    public final PBTeaching teaching;

    @WireField(
        tag = 3,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBSentenceSpeaking#ADAPTER"
    )
    public final PBSentenceSpeaking sentence_speaking;

    @WireField(
        tag = 4,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBDialogue#ADAPTER"
    )
    public final PBDialogue dialogue;

    @WireField(
        tag = 5,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBSingleResponse#ADAPTER"
    )
    public final PBSingleResponse single_response;

    @WireField(
        tag = 6,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBOpenSpeech#ADAPTER"
    )
    public final PBOpenSpeech open_speech;

    /**
     * Same type as dialogue, but a separate slot on tag 7. The two are told apart only by tag
     * number, so exchanging the tags would exchange their contents whenever existing bytes are
     * read.
     */
    @WireField(
        tag = 7,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBDialogue#ADAPTER"
    )
    public final PBDialogue practice_dialogue;

    @WireField(
        tag = 8,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBListening#ADAPTER"
    )
    public final PBListening listening;

    @WireField(
        tag = 9,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBPictionary#ADAPTER"
    )
    public final PBPictionary pictionary;

    @WireField(
        tag = 10,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBSequence#ADAPTER"
    )
    public final PBSequence sequence;

    @WireField(
        tag = 11,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBVideoDialogue#ADAPTER"
    )
    public final PBVideoDialogue video_dialogue;

    /**
     * Convenience constructor taking every field positionally. practice_dialogue comes seventh,
     * after open_speech, so arguments of the same PBDialogue type can be swapped without any
     * compile error.
     */
    public PBActivity(String resource_id, PBTeaching teaching,
        PBSentenceSpeaking sentence_speaking, PBDialogue dialogue, PBSingleResponse single_response,
        PBOpenSpeech open_speech, PBDialogue practice_dialogue, PBListening listening,
        PBPictionary pictionary, PBSequence sequence, PBVideoDialogue video_dialogue) {
      this(resource_id, teaching, sentence_speaking, dialogue, single_response, open_speech, practice_dialogue, listening, pictionary, sequence, video_dialogue, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given, without null checks or copies. The sub-messages are
     * immutable themselves, so sharing them with the caller is harmless.
     */
    public PBActivity(String resource_id, PBTeaching teaching,
        PBSentenceSpeaking sentence_speaking, PBDialogue dialogue, PBSingleResponse single_response,
        PBOpenSpeech open_speech, PBDialogue practice_dialogue, PBListening listening,
        PBPictionary pictionary, PBSequence sequence, PBVideoDialogue video_dialogue,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.teaching = teaching;
      this.sentence_speaking = sentence_speaking;
      this.dialogue = dialogue;
      this.single_response = single_response;
      this.open_speech = open_speech;
      this.practice_dialogue = practice_dialogue;
      this.listening = listening;
      this.pictionary = pictionary;
      this.sequence = sequence;
      this.video_dialogue = video_dialogue;
    }

    @Override
    public Builder newBuilder() {
      // The builder receives the same sub-message references. Because those messages are
      // immutable, an edit through the builder replaces a reference rather than changing a shared
      // object.
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.teaching = teaching;
      builder.sentence_speaking = sentence_speaking;
      builder.dialogue = dialogue;
      builder.single_response = single_response;
      builder.open_speech = open_speech;
      builder.practice_dialogue = practice_dialogue;
      builder.listening = listening;
      builder.pictionary = pictionary;
      builder.sequence = sequence;
      builder.video_dialogue = video_dialogue;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBActivity)) return false;
      PBActivity o = (PBActivity) other;
      // resource_id is compared with equals directly because build() never lets it be null. The
      // optional sub-messages go through Internal.equals, which treats two nulls as equal and a
      // null against a value as unequal.
      return Internal.equals(unknownFields(), o.unknownFields())
          && resource_id.equals(o.resource_id)
          && Internal.equals(teaching, o.teaching)
          && Internal.equals(sentence_speaking, o.sentence_speaking)
          && Internal.equals(dialogue, o.dialogue)
          && Internal.equals(single_response, o.single_response)
          && Internal.equals(open_speech, o.open_speech)
          && Internal.equals(practice_dialogue, o.practice_dialogue)
          && Internal.equals(listening, o.listening)
          && Internal.equals(pictionary, o.pictionary)
          && Internal.equals(sequence, o.sequence)
          && Internal.equals(video_dialogue, o.video_dialogue);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        // A null sub-message adds 0, so each absent slot only multiplies by 37. An activity with
        // only resource_id set hashes to u*37^11 + r*37^10, where u and r are the unknown-field
        // and resource_id hashes, wrapping on int overflow.
        result = result * 37 + (teaching != null ? teaching.hashCode() : 0);
        result = result * 37 + (sentence_speaking != null ? sentence_speaking.hashCode() : 0);
        result = result * 37 + (dialogue != null ? dialogue.hashCode() : 0);
        result = result * 37 + (single_response != null ? single_response.hashCode() : 0);
        result = result * 37 + (open_speech != null ? open_speech.hashCode() : 0);
        result = result * 37 + (practice_dialogue != null ? practice_dialogue.hashCode() : 0);
        result = result * 37 + (listening != null ? listening.hashCode() : 0);
        result = result * 37 + (pictionary != null ? pictionary.hashCode() : 0);
        result = result * 37 + (sequence != null ? sequence.hashCode() : 0);
        result = result * 37 + (video_dialogue != null ? video_dialogue.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // resource_id is always appended because it is required, so the leading ", " that replace
      // removes is its own. An activity holding only resource_id "r1" prints as
      // "PBActivity{resource_id=r1}".
      builder.append(", resource_id=").append(resource_id);
      if (teaching != null) builder.append(", teaching=").append(teaching);
      if (sentence_speaking != null) builder.append(", sentence_speaking=").append(sentence_speaking);
      if (dialogue != null) builder.append(", dialogue=").append(dialogue);
      if (single_response != null) builder.append(", single_response=").append(single_response);
      if (open_speech != null) builder.append(", open_speech=").append(open_speech);
      if (practice_dialogue != null) builder.append(", practice_dialogue=").append(practice_dialogue);
      if (listening != null) builder.append(", listening=").append(listening);
      if (pictionary != null) builder.append(", pictionary=").append(pictionary);
      if (sequence != null) builder.append(", sequence=").append(sequence);
      if (video_dialogue != null) builder.append(", video_dialogue=").append(video_dialogue);
      return builder.replace(0, 2, "PBActivity{").append('}').toString();
    }

    /**
     * Builder for PBActivity. decode calls its setters one tag at a time, and redact assigns its
     * sub-message fields directly.
     */
    public static final class Builder extends Message.Builder<PBActivity, Builder> {
      public String resource_id;

      public PBTeaching teaching;

      public PBSentenceSpeaking sentence_speaking;

      public PBDialogue dialogue;

      public PBSingleResponse single_response;

      public PBOpenSpeech open_speech;

      public PBDialogue practice_dialogue;

      public PBListening listening;

      public PBPictionary pictionary;

      public PBSequence sequence;

      public PBVideoDialogue video_dialogue;

      /**
       * Every field starts null. build() insists only on resource_id, so the sub-message slots may
       * stay unset.
       */
      public Builder() {
      }

      /**
       * Each setter returns the builder so calls can be chained. Passing null clears a field,
       * which for resource_id makes a later build() throw.
       */
      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder teaching(PBTeaching teaching) {
        this.teaching = teaching;
        return this;
      }

      public Builder sentence_speaking(PBSentenceSpeaking sentence_speaking) {
        this.sentence_speaking = sentence_speaking;
        return this;
      }

      public Builder dialogue(PBDialogue dialogue) {
        this.dialogue = dialogue;
        return this;
      }

      public Builder single_response(PBSingleResponse single_response) {
        this.single_response = single_response;
        return this;
      }

      public Builder open_speech(PBOpenSpeech open_speech) {
        this.open_speech = open_speech;
        return this;
      }

      public Builder practice_dialogue(PBDialogue practice_dialogue) {
        this.practice_dialogue = practice_dialogue;
        return this;
      }

      public Builder listening(PBListening listening) {
        this.listening = listening;
        return this;
      }

      public Builder pictionary(PBPictionary pictionary) {
        this.pictionary = pictionary;
        return this;
      }

      public Builder sequence(PBSequence sequence) {
        this.sequence = sequence;
        return this;
      }

      public Builder video_dialogue(PBVideoDialogue video_dialogue) {
        this.video_dialogue = video_dialogue;
        return this;
      }

      @Override
      public PBActivity build() {
        // The required field is checked here rather than in the constructor, so only build(), and
        // therefore decode, enforces it.
        if (resource_id == null) {
          // missingRequiredFields takes value-and-name pairs and returns an exception naming the
          // ones that are null. This method throws what it returns.
          throw Internal.missingRequiredFields(resource_id, "resource_id");
        }
        return new PBActivity(resource_id, teaching, sentence_speaking, dialogue, single_response, open_speech, practice_dialogue, listening, pictionary, sequence, video_dialogue, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBActivity extends ProtoAdapter<PBActivity> {
      ProtoAdapter_PBActivity() {
        super(FieldEncoding.LENGTH_DELIMITED, PBActivity.class);
      }

      @Override
      public int encodedSize(PBActivity value) {
        // A null sub-message adds nothing, because encodedSizeWithTag returns 0 for null. An
        // activity with the ASCII resource_id "r1" and nothing else costs 1 tag byte + 1 length
        // byte + 2 = 4 bytes; inside a PBLesson it takes 1 + 1 + 4 = 6.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + PBTeaching.ADAPTER.encodedSizeWithTag(2, value.teaching)
            + PBSentenceSpeaking.ADAPTER.encodedSizeWithTag(3, value.sentence_speaking)
            + PBDialogue.ADAPTER.encodedSizeWithTag(4, value.dialogue)
            + PBSingleResponse.ADAPTER.encodedSizeWithTag(5, value.single_response)
            + PBOpenSpeech.ADAPTER.encodedSizeWithTag(6, value.open_speech)
            + PBDialogue.ADAPTER.encodedSizeWithTag(7, value.practice_dialogue)
            + PBListening.ADAPTER.encodedSizeWithTag(8, value.listening)
            + PBPictionary.ADAPTER.encodedSizeWithTag(9, value.pictionary)
            + PBSequence.ADAPTER.encodedSizeWithTag(10, value.sequence)
            + PBVideoDialogue.ADAPTER.encodedSizeWithTag(11, value.video_dialogue)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBActivity value) throws IOException {
        // Fields go out in ascending tag order, and null ones are skipped by encodeWithTag, so
        // only the sub-messages that are set appear in the output. Each one is preceded by its
        // length, taken from its adapter's encodedSize.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        PBTeaching.ADAPTER.encodeWithTag(writer, 2, value.teaching);
        PBSentenceSpeaking.ADAPTER.encodeWithTag(writer, 3, value.sentence_speaking);
        PBDialogue.ADAPTER.encodeWithTag(writer, 4, value.dialogue);
        PBSingleResponse.ADAPTER.encodeWithTag(writer, 5, value.single_response);
        PBOpenSpeech.ADAPTER.encodeWithTag(writer, 6, value.open_speech);
        PBDialogue.ADAPTER.encodeWithTag(writer, 7, value.practice_dialogue);
        PBListening.ADAPTER.encodeWithTag(writer, 8, value.listening);
        PBPictionary.ADAPTER.encodeWithTag(writer, 9, value.pictionary);
        PBSequence.ADAPTER.encodeWithTag(writer, 10, value.sequence);
        PBVideoDialogue.ADAPTER.encodeWithTag(writer, 11, value.video_dialogue);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBActivity decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // The setters overwrite, so when a tag appears twice the last value read wins, for
            // strings and sub-messages alike. Earlier occurrences are replaced, not merged.
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.teaching(PBTeaching.ADAPTER.decode(reader)); break;
            case 3: builder.sentence_speaking(PBSentenceSpeaking.ADAPTER.decode(reader)); break;
            case 4: builder.dialogue(PBDialogue.ADAPTER.decode(reader)); break;
            case 5: builder.single_response(PBSingleResponse.ADAPTER.decode(reader)); break;
            case 6: builder.open_speech(PBOpenSpeech.ADAPTER.decode(reader)); break;
            // Tag 7 reuses the PBDialogue adapter but fills practice_dialogue, matching the encode
            // side, where tag 7 carries that field.
            case 7: builder.practice_dialogue(PBDialogue.ADAPTER.decode(reader)); break;
            case 8: builder.listening(PBListening.ADAPTER.decode(reader)); break;
            case 9: builder.pictionary(PBPictionary.ADAPTER.decode(reader)); break;
            case 10: builder.sequence(PBSequence.ADAPTER.decode(reader)); break;
            case 11: builder.video_dialogue(PBVideoDialogue.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        // Throws if the bytes held no tag-1 record. Because PBLesson decodes activities through
        // this adapter, such a failure aborts the whole lesson decode.
        return builder.build();
      }

      @Override
      public PBActivity redact(PBActivity value) {
        // resource_id is kept as it is. Only sub-messages are redacted, and the unknown bytes are
        // dropped.
        Builder builder = value.newBuilder();
        // Each null check keeps absent sub-messages absent. Only present ones are replaced by the
        // redacted copy their adapter returns.
        if (builder.teaching != null) builder.teaching = PBTeaching.ADAPTER.redact(builder.teaching);
        if (builder.sentence_speaking != null) builder.sentence_speaking = PBSentenceSpeaking.ADAPTER.redact(builder.sentence_speaking);
        if (builder.dialogue != null) builder.dialogue = PBDialogue.ADAPTER.redact(builder.dialogue);
        if (builder.single_response != null) builder.single_response = PBSingleResponse.ADAPTER.redact(builder.single_response);
        if (builder.open_speech != null) builder.open_speech = PBOpenSpeech.ADAPTER.redact(builder.open_speech);
        if (builder.practice_dialogue != null) builder.practice_dialogue = PBDialogue.ADAPTER.redact(builder.practice_dialogue);
        if (builder.listening != null) builder.listening = PBListening.ADAPTER.redact(builder.listening);
        if (builder.pictionary != null) builder.pictionary = PBPictionary.ADAPTER.redact(builder.pictionary);
        if (builder.sequence != null) builder.sequence = PBSequence.ADAPTER.redact(builder.sequence);
        if (builder.video_dialogue != null) builder.video_dialogue = PBVideoDialogue.ADAPTER.redact(builder.video_dialogue);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBListening extends Message<PBListening, PBListening.Builder> {
    /**
     * Adapter for PBListening. PBActivity refers to it by name for its tag-8 field and calls it
     * from its own adapter.
     */
    public static final ProtoAdapter<PBListening> ADAPTER = new ProtoAdapter_PBListening();

    private static final long serialVersionUID = 0L;

    /**
     * Named fallbacks for callers. decode leaves absent fields null and does not put these values
     * in their place.
     */
    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_AVATAR_FILENAME = "";

    public static final String DEFAULT_AUDIO = "";

    public static final String DEFAULT_PICTURE = "";

    /**
     * ---- listening -----------------------------------------------------------------------------
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text;

    /**
     * The second required string. build() rejects a listening without avatar_filename just as it
     * does one without text.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    /**
     * Optional, as is picture at tag 4. It stays null when absent, encoding skips it, and equals
     * compares it through Internal.equals.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String picture;

    public PBListening(String text, String avatar_filename, String audio, String picture) {
      this(text, avatar_filename, audio, picture, ByteString.EMPTY);
    }

    public PBListening(String text, String avatar_filename, String audio, String picture,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.text = text;
      this.avatar_filename = avatar_filename;
      this.audio = audio;
      this.picture = picture;
    }

    @Override
    public Builder newBuilder() {
      // Strings are immutable, so the builder can share them. Unknown fields are copied so a
      // rebuilt message keeps them.
      Builder builder = new Builder();
      builder.text = text;
      builder.avatar_filename = avatar_filename;
      builder.audio = audio;
      builder.picture = picture;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBListening)) return false;
      PBListening o = (PBListening) other;
      // text and avatar_filename are compared directly because build() guarantees them. audio and
      // picture may be null and go through the null-tolerant Internal.equals.
      return Internal.equals(unknownFields(), o.unknownFields())
          && text.equals(o.text)
          && avatar_filename.equals(o.avatar_filename)
          && Internal.equals(audio, o.audio)
          && Internal.equals(picture, o.picture);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // With audio and picture both null, the last two steps only multiply by 37, giving (u*37^2
        // + t*37 + a)*37^2 for unknown-field, text and avatar_filename hashes u, t and a.
        result = unknownFields().hashCode();
        result = result * 37 + text.hashCode();
        result = result * 37 + avatar_filename.hashCode();
        result = result * 37 + (audio != null ? audio.hashCode() : 0);
        result = result * 37 + (picture != null ? picture.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // text is required and always printed first, so its ", " is the one replaced by
      // "PBListening{". The optional fields follow only when non-null.
      builder.append(", text=").append(text);
      builder.append(", avatar_filename=").append(avatar_filename);
      if (audio != null) builder.append(", audio=").append(audio);
      if (picture != null) builder.append(", picture=").append(picture);
      return builder.replace(0, 2, "PBListening{").append('}').toString();
    }

    /**
     * Builder for PBListening. Its four string fields all start null, and decode fills them by
     * tag.
     */
    public static final class Builder extends Message.Builder<PBListening, Builder> {
      public String text;

      public String avatar_filename;

      public String audio;

      public String picture;

      public Builder() {
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      public Builder audio(String audio) {
        this.audio = audio;
        return this;
      }

      public Builder picture(String picture) {
        this.picture = picture;
        return this;
      }

      @Override
      public PBListening build() {
        // Both required fields are checked together. The exception names only those that are
        // actually null, so a builder missing only avatar_filename reports just that name.
        if (text == null
            || avatar_filename == null) {
          throw Internal.missingRequiredFields(text, "text",
              avatar_filename, "avatar_filename");
        }
        return new PBListening(text, avatar_filename, audio, picture, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBListening extends ProtoAdapter<PBListening> {
      ProtoAdapter_PBListening() {
        super(FieldEncoding.LENGTH_DELIMITED, PBListening.class);
      }

      @Override
      public int encodedSize(PBListening value) {
        // Null optional strings add 0. With ASCII text "hi", avatar_filename "ab" and no audio or
        // picture, the size is (1+1+2) + (1+1+2) = 8 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.avatar_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.picture)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBListening value) throws IOException {
        // Tags are written in ascending order, 1 to 4, followed by unknown bytes. encodedSize sums
        // the same four fields, so the two must change together.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.avatar_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.picture);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBListening decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each string tag overwrites the builder field, so a repeated tag 1 leaves the last
            // text read.
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.audio(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.picture(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        // Throws if either required tag was missing from the bytes, which in turn fails the
        // PBActivity decode that called this adapter.
        return builder.build();
      }

      @Override
      public PBListening redact(PBListening value) {
        // PBListening has no nested messages, so redaction only drops the unknown bytes. The four
        // strings pass through unchanged.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBOpenSpeech extends Message<PBOpenSpeech, PBOpenSpeech.Builder> {
    /**
     * Adapter for PBOpenSpeech, used by PBActivity for its tag-6 field.
     */
    public static final ProtoAdapter<PBOpenSpeech> ADAPTER = new ProtoAdapter_PBOpenSpeech();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_PICTURE = "";

    public static final String DEFAULT_AUDIO = "";

    public static final String DEFAULT_AVATAR_FILENAME = "";

    /**
     * ---- open speech ---------------------------------------------------------------------------
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text;

    /**
     * Here picture is required, unlike in PBListening and PBTeaching. All four strings at tags 1
     * to 4 must be set before build() succeeds.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String picture;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String audio;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    /**
     * Repeated list of tips whose type belongs to PBKnowledgePoint. Each tip is written as its own
     * tag-5 record, using that class's adapter.
     */
    @WireField(
        tag = 5,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBTip#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBKnowledgePoint.PBTip> text_tips;

    public PBOpenSpeech(String text, String picture, String audio, String avatar_filename,
        List<PBKnowledgePoint.PBTip> text_tips) {
      // Passes an empty ByteString for unknown fields. The full constructor still copies
      // text_tips.
      this(text, picture, audio, avatar_filename, text_tips, ByteString.EMPTY);
    }

    public PBOpenSpeech(String text, String picture, String audio, String avatar_filename,
        List<PBKnowledgePoint.PBTip> text_tips, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.text = text;
      this.picture = picture;
      this.audio = audio;
      this.avatar_filename = avatar_filename;
      // The strings are stored as given; only the list is copied into an unmodifiable form, so a
      // null text_tips is rejected here.
      this.text_tips = immutableCopyOf("text_tips", text_tips);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.text = text;
      builder.picture = picture;
      builder.audio = audio;
      builder.avatar_filename = avatar_filename;
      // A separate mutable list for the builder, so redact can replace tips in it without touching
      // this message.
      builder.text_tips = copyOf(text_tips);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBOpenSpeech)) return false;
      PBOpenSpeech o = (PBOpenSpeech) other;
      // Every string is compared directly because all four are required. text_tips compares
      // element by element, in order.
      return Internal.equals(unknownFields(), o.unknownFields())
          && text.equals(o.text)
          && picture.equals(o.picture)
          && audio.equals(o.audio)
          && avatar_filename.equals(o.avatar_filename)
          && text_tips.equals(o.text_tips);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + text.hashCode();
        result = result * 37 + picture.hashCode();
        result = result * 37 + audio.hashCode();
        result = result * 37 + avatar_filename.hashCode();
        // An empty text_tips list still contributes its list hash; it is never skipped the way
        // null optional fields are elsewhere.
        result = result * 37 + text_tips.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // All four strings are always printed because none can be null after build(). text opens the
      // output, so its ", " is the one replaced.
      builder.append(", text=").append(text);
      builder.append(", picture=").append(picture);
      builder.append(", audio=").append(audio);
      builder.append(", avatar_filename=").append(avatar_filename);
      // An empty tip list is left out of the text entirely, rather than printed as "[]".
      if (!text_tips.isEmpty()) builder.append(", text_tips=").append(text_tips);
      return builder.replace(0, 2, "PBOpenSpeech{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBOpenSpeech, Builder> {
      public String text;

      public String picture;

      public String audio;

      public String avatar_filename;

      public List<PBKnowledgePoint.PBTip> text_tips;

      public Builder() {
        // Starts empty, so decode can append tips directly and build() succeeds without any tips.
        text_tips = newMutableList();
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder picture(String picture) {
        this.picture = picture;
        return this;
      }

      public Builder audio(String audio) {
        this.audio = audio;
        return this;
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      /**
       * Rejects a null list or a null tip up front. The list is kept by reference until build()
       * copies it.
       */
      public Builder text_tips(List<PBKnowledgePoint.PBTip> text_tips) {
        checkElementsNotNull(text_tips);
        this.text_tips = text_tips;
        return this;
      }

      @Override
      public PBOpenSpeech build() {
        // All four strings are required, but text_tips may stay empty. A missing picture alone is
        // enough to throw.
        if (text == null
            || picture == null
            || audio == null
            || avatar_filename == null) {
          // The exception lists only the null fields among the four pairs, so a message missing
          // both audio and picture names exactly those two.
          throw missingRequiredFields(text, "text",
              picture, "picture",
              audio, "audio",
              avatar_filename, "avatar_filename");
        }
        return new PBOpenSpeech(text, picture, audio, avatar_filename, text_tips, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBOpenSpeech extends ProtoAdapter<PBOpenSpeech> {
      ProtoAdapter_PBOpenSpeech() {
        super(FieldEncoding.LENGTH_DELIMITED, PBOpenSpeech.class);
      }

      @Override
      public int encodedSize(PBOpenSpeech value) {
        // Each tip costs a tag byte, a length varint and its own size. With ASCII strings "a",
        // "b", "c", "d" and no tips, the size is 4*(1+1+1) = 12 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.picture)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.avatar_filename)
            + PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodedSizeWithTag(5, value.text_tips)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBOpenSpeech value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.picture);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.avatar_filename);
        // Tips go out after the four strings, under tag 5, in list order.
        PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.text_tips);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBOpenSpeech decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.picture(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.audio(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag-5 record appends one tip, so their order on the wire is kept in the list.
            case 5: builder.text_tips.add(PBKnowledgePoint.PBTip.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        // Throws if any of the four required strings was absent from the bytes.
        return builder.build();
      }

      @Override
      public PBOpenSpeech redact(PBOpenSpeech value) {
        Builder builder = value.newBuilder();
        // Each tip is replaced by its redacted copy from its own class's adapter; the strings are
        // left as they are.
        redactElements(builder.text_tips, PBKnowledgePoint.PBTip.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBSequence extends Message<PBSequence, PBSequence.Builder> {
    /**
     * Adapter for PBSequence, which PBActivity reaches through its tag-10 field.
     */
    public static final ProtoAdapter<PBSequence> ADAPTER = new ProtoAdapter_PBSequence();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AVATAR_FILENAME = "";

    public static final String DEFAULT_ANSWER_TYPE = "";

    /**
     * Required, like answer_type at tag 4. The two lists between them may be empty.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    /**
     * Questions and answers are separate repeated fields on tags 2 and 3. Nothing here ties a
     * question to an answer; their positions in the lists are all that relate them.
     */
    @WireField(
        tag = 2,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBQuestion#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBQuestion> questions;

    @WireField(
        tag = 3,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBAnswer#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBAnswer> answers;

    /**
     * A required string stored as given. Nothing in this class checks its content against the
     * questions or answers.
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String answer_type;

    public PBSequence(String avatar_filename, List<PBQuestion> questions, List<PBAnswer> answers,
        String answer_type) {
      this(avatar_filename, questions, answers, answer_type, ByteString.EMPTY);
    }

    public PBSequence(String avatar_filename, List<PBQuestion> questions, List<PBAnswer> answers,
        String answer_type, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.avatar_filename = avatar_filename;
      // Both lists are copied into unmodifiable form. A null list for either field is rejected
      // here.
      this.questions = immutableCopyOf("questions", questions);
      this.answers = immutableCopyOf("answers", answers);
      this.answer_type = answer_type;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.avatar_filename = avatar_filename;
      // Each list gets its own mutable copy in the builder, which redact needs in order to replace
      // elements in place.
      builder.questions = copyOf(questions);
      builder.answers = copyOf(answers);
      builder.answer_type = answer_type;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBSequence)) return false;
      PBSequence o = (PBSequence) other;
      // avatar_filename and answer_type are compared directly, being required. The lists compare
      // in order, so the same questions in a different order are unequal.
      return Internal.equals(unknownFields(), o.unknownFields())
          && avatar_filename.equals(o.avatar_filename)
          && questions.equals(o.questions)
          && answers.equals(o.answers)
          && answer_type.equals(o.answer_type);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Fields fold in tag order: avatar_filename, questions, answers, answer_type, each as
        // result*37 plus its hash.
        result = result * 37 + avatar_filename.hashCode();
        result = result * 37 + questions.hashCode();
        result = result * 37 + answers.hashCode();
        result = result * 37 + answer_type.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // avatar_filename opens the output, so its ", " is the one replaced. Empty lists are
      // skipped, while answer_type is always printed last.
      builder.append(", avatar_filename=").append(avatar_filename);
      if (!questions.isEmpty()) builder.append(", questions=").append(questions);
      if (!answers.isEmpty()) builder.append(", answers=").append(answers);
      builder.append(", answer_type=").append(answer_type);
      return builder.replace(0, 2, "PBSequence{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBSequence, Builder> {
      public String avatar_filename;

      public List<PBQuestion> questions;

      public List<PBAnswer> answers;

      public String answer_type;

      public Builder() {
        // Both lists start empty, so decode can append to either, and a sequence with no questions
        // or answers still builds.
        questions = newMutableList();
        answers = newMutableList();
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      /**
       * Validates the list and keeps it by reference. build() later copies it through the message
       * constructor.
       */
      public Builder questions(List<PBQuestion> questions) {
        checkElementsNotNull(questions);
        this.questions = questions;
        return this;
      }

      public Builder answers(List<PBAnswer> answers) {
        checkElementsNotNull(answers);
        this.answers = answers;
        return this;
      }

      public Builder answer_type(String answer_type) {
        this.answer_type = answer_type;
        return this;
      }

      @Override
      public PBSequence build() {
        // Only the two strings are required; empty lists are allowed. A builder with answer_type
        // set but no avatar_filename throws naming just avatar_filename.
        if (avatar_filename == null
            || answer_type == null) {
          throw missingRequiredFields(avatar_filename, "avatar_filename",
              answer_type, "answer_type");
        }
        return new PBSequence(avatar_filename, questions, answers, answer_type, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBSequence extends ProtoAdapter<PBSequence> {
      ProtoAdapter_PBSequence() {
        super(FieldEncoding.LENGTH_DELIMITED, PBSequence.class);
      }

      @Override
      public int encodedSize(PBSequence value) {
        // Each list element costs a tag byte, a length varint and its size. With two questions of
        // 6 bytes each, questions add 2*(1+1+6) = 16 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.avatar_filename)
            + PBQuestion.ADAPTER.asRepeated().encodedSizeWithTag(2, value.questions)
            + PBAnswer.ADAPTER.asRepeated().encodedSizeWithTag(3, value.answers)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.answer_type)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBSequence value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.avatar_filename);
        // All questions are written before any answer, whatever order the original bytes had, so
        // re-encoding can reorder records without changing the decoded result.
        PBQuestion.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.questions);
        PBAnswer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.answers);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.answer_type);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBSequence decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            // Questions and answers may be interleaved in the bytes. Each list keeps the relative
            // order of its own records.
            case 2: builder.questions.add(PBQuestion.ADAPTER.decode(reader)); break;
            case 3: builder.answers.add(PBAnswer.ADAPTER.decode(reader)); break;
            case 4: builder.answer_type(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        // Throws if avatar_filename or answer_type was missing from the bytes.
        return builder.build();
      }

      @Override
      public PBSequence redact(PBSequence value) {
        Builder builder = value.newBuilder();
        // Both lists are redacted element by element, in place, before unknown bytes are dropped.
        redactElements(builder.questions, PBQuestion.ADAPTER);
        redactElements(builder.answers, PBAnswer.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBPictionary extends Message<PBPictionary, PBPictionary.Builder> {
    /**
     * Adapter for PBPictionary, used by PBActivity for its tag-9 field.
     */
    public static final ProtoAdapter<PBPictionary> ADAPTER = new ProtoAdapter_PBPictionary();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AVATAR_FILENAME = "";

    /**
     * The only required field. A pictionary with both lists empty still builds.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    /**
     * Same question and answer layout as PBSequence on tags 2 and 3, but without an answer_type.
     */
    @WireField(
        tag = 2,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBQuestion#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBQuestion> questions;

    @WireField(
        tag = 3,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBAnswer#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBAnswer> answers;

    public PBPictionary(String avatar_filename, List<PBQuestion> questions,
        List<PBAnswer> answers) {
      this(avatar_filename, questions, answers, ByteString.EMPTY);
    }

    public PBPictionary(String avatar_filename, List<PBQuestion> questions, List<PBAnswer> answers,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.avatar_filename = avatar_filename;
      // Both lists become unmodifiable copies. A null list for either one is rejected at this
      // point.
      this.questions = immutableCopyOf("questions", questions);
      this.answers = immutableCopyOf("answers", answers);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.avatar_filename = avatar_filename;
      // Separate mutable copies, so builder edits and redaction do not reach this message's lists.
      builder.questions = copyOf(questions);
      builder.answers = copyOf(answers);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBPictionary)) return false;
      PBPictionary o = (PBPictionary) other;
      // avatar_filename is compared directly; the lists compare in order, element by element.
      return Internal.equals(unknownFields(), o.unknownFields())
          && avatar_filename.equals(o.avatar_filename)
          && questions.equals(o.questions)
          && answers.equals(o.answers);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // avatar_filename, questions and answers fold in that order, each as result*37 plus its
        // hash.
        result = result * 37 + avatar_filename.hashCode();
        result = result * 37 + questions.hashCode();
        result = result * 37 + answers.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // avatar_filename is always printed and opens the output; the lists appear only when they
      // are non-empty.
      builder.append(", avatar_filename=").append(avatar_filename);
      if (!questions.isEmpty()) builder.append(", questions=").append(questions);
      if (!answers.isEmpty()) builder.append(", answers=").append(answers);
      return builder.replace(0, 2, "PBPictionary{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBPictionary, Builder> {
      public String avatar_filename;

      public List<PBQuestion> questions;

      public List<PBAnswer> answers;

      public Builder() {
        // Both lists start empty and mutable, ready for decode to append.
        questions = newMutableList();
        answers = newMutableList();
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      public Builder questions(List<PBQuestion> questions) {
        checkElementsNotNull(questions);
        this.questions = questions;
        return this;
      }

      public Builder answers(List<PBAnswer> answers) {
        checkElementsNotNull(answers);
        this.answers = answers;
        return this;
      }

      @Override
      public PBPictionary build() {
        // Only avatar_filename is checked, so a builder with just that field set builds
        // successfully.
        if (avatar_filename == null) {
          throw missingRequiredFields(avatar_filename, "avatar_filename");
        }
        return new PBPictionary(avatar_filename, questions, answers, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBPictionary extends ProtoAdapter<PBPictionary> {
      ProtoAdapter_PBPictionary() {
        super(FieldEncoding.LENGTH_DELIMITED, PBPictionary.class);
      }

      @Override
      public int encodedSize(PBPictionary value) {
        // An empty list adds 0 bytes. With ASCII avatar_filename "ab" and both lists empty, the
        // size is 1+1+2 = 4 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.avatar_filename)
            + PBQuestion.ADAPTER.asRepeated().encodedSizeWithTag(2, value.questions)
            + PBAnswer.ADAPTER.asRepeated().encodedSizeWithTag(3, value.answers)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBPictionary value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.avatar_filename);
        // Questions go out before answers, each list in its own order, followed by unknown bytes.
        PBQuestion.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.questions);
        PBAnswer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.answers);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBPictionary decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag-2 or tag-3 record appends to its list, so interleaved records still end up
            // in two ordered lists.
            case 2: builder.questions.add(PBQuestion.ADAPTER.decode(reader)); break;
            case 3: builder.answers.add(PBAnswer.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBPictionary redact(PBPictionary value) {
        Builder builder = value.newBuilder();
        // Questions and answers are redacted through their own adapters before unknown bytes are
        // dropped.
        redactElements(builder.questions, PBQuestion.ADAPTER);
        redactElements(builder.answers, PBAnswer.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBSingleResponse extends Message<PBSingleResponse, PBSingleResponse.Builder> {
    /**
     * Adapter for PBSingleResponse, reached through PBActivity's tag-5 field.
     */
    public static final ProtoAdapter<PBSingleResponse> ADAPTER = new ProtoAdapter_PBSingleResponse();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AVATAR_FILENAME = "";

    public static final String DEFAULT_CORRECT_ANSWER = "";

    public static final String DEFAULT_RESPONSE_TYPE = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    @WireField(
        tag = 2,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBQuestion#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBQuestion> questions;

    @WireField(
        tag = 3,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBAnswer#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBAnswer> answers;

    /**
     * A required string stored as given. Nothing here checks that it matches any entry in answers.
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String correct_answer;

    /**
     * Required as well, so a single response needs avatar_filename, correct_answer and
     * response_type before build() succeeds.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String response_type;

    public PBSingleResponse(String avatar_filename, List<PBQuestion> questions,
        List<PBAnswer> answers, String correct_answer, String response_type) {
      this(avatar_filename, questions, answers, correct_answer, response_type, ByteString.EMPTY);
    }

    public PBSingleResponse(String avatar_filename, List<PBQuestion> questions,
        List<PBAnswer> answers, String correct_answer, String response_type,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.avatar_filename = avatar_filename;
      // Lists are copied into unmodifiable form, while the three strings are stored as they are.
      this.questions = immutableCopyOf("questions", questions);
      this.answers = immutableCopyOf("answers", answers);
      this.correct_answer = correct_answer;
      this.response_type = response_type;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.avatar_filename = avatar_filename;
      builder.questions = copyOf(questions);
      builder.answers = copyOf(answers);
      builder.correct_answer = correct_answer;
      builder.response_type = response_type;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBSingleResponse)) return false;
      PBSingleResponse o = (PBSingleResponse) other;
      // The three required strings are compared directly, and the lists in order.
      return Internal.equals(unknownFields(), o.unknownFields())
          && avatar_filename.equals(o.avatar_filename)
          && questions.equals(o.questions)
          && answers.equals(o.answers)
          && correct_answer.equals(o.correct_answer)
          && response_type.equals(o.response_type);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + avatar_filename.hashCode();
        result = result * 37 + questions.hashCode();
        result = result * 37 + answers.hashCode();
        // correct_answer and response_type fold in after the lists, matching tag order, each as
        // result*37 plus its hash.
        result = result * 37 + correct_answer.hashCode();
        result = result * 37 + response_type.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", avatar_filename=").append(avatar_filename);
      if (!questions.isEmpty()) builder.append(", questions=").append(questions);
      if (!answers.isEmpty()) builder.append(", answers=").append(answers);
      // Both trailing strings are always printed, after any non-empty lists.
      builder.append(", correct_answer=").append(correct_answer);
      builder.append(", response_type=").append(response_type);
      return builder.replace(0, 2, "PBSingleResponse{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBSingleResponse, Builder> {
      public String avatar_filename;

      public List<PBQuestion> questions;

      public List<PBAnswer> answers;

      public String correct_answer;

      public String response_type;

      public Builder() {
        // Both lists start empty, so a response may have no questions or answers and still build.
        questions = newMutableList();
        answers = newMutableList();
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      public Builder questions(List<PBQuestion> questions) {
        checkElementsNotNull(questions);
        this.questions = questions;
        return this;
      }

      public Builder answers(List<PBAnswer> answers) {
        checkElementsNotNull(answers);
        this.answers = answers;
        return this;
      }

      public Builder correct_answer(String correct_answer) {
        this.correct_answer = correct_answer;
        return this;
      }

      public Builder response_type(String response_type) {
        this.response_type = response_type;
        return this;
      }

      @Override
      public PBSingleResponse build() {
        // Three required strings are checked. The lists are not, so empty ones pass.
        if (avatar_filename == null
            || correct_answer == null
            || response_type == null) {
          throw missingRequiredFields(avatar_filename, "avatar_filename",
              correct_answer, "correct_answer",
              response_type, "response_type");
        }
        return new PBSingleResponse(avatar_filename, questions, answers, correct_answer, response_type, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBSingleResponse extends ProtoAdapter<PBSingleResponse> {
      ProtoAdapter_PBSingleResponse() {
        super(FieldEncoding.LENGTH_DELIMITED, PBSingleResponse.class);
      }

      @Override
      public int encodedSize(PBSingleResponse value) {
        // With ASCII strings "a", "b", "c" and both lists empty, the size is 3*(1+1+1) = 9 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.avatar_filename)
            + PBQuestion.ADAPTER.asRepeated().encodedSizeWithTag(2, value.questions)
            + PBAnswer.ADAPTER.asRepeated().encodedSizeWithTag(3, value.answers)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.correct_answer)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.response_type)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBSingleResponse value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.avatar_filename);
        PBQuestion.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.questions);
        PBAnswer.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.answers);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.correct_answer);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.response_type);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBSingleResponse decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.questions.add(PBQuestion.ADAPTER.decode(reader)); break;
            case 3: builder.answers.add(PBAnswer.ADAPTER.decode(reader)); break;
            // Tags 4 and 5 are plain strings; a repeat overwrites the earlier value.
            case 4: builder.correct_answer(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.response_type(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBSingleResponse redact(PBSingleResponse value) {
        Builder builder = value.newBuilder();
        // Questions and answers are redacted in place; the three strings pass through unchanged.
        redactElements(builder.questions, PBQuestion.ADAPTER);
        redactElements(builder.answers, PBAnswer.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBTeaching extends Message<PBTeaching, PBTeaching.Builder> {
    /**
     * Adapter for PBTeaching, reached through PBActivity's tag-2 field.
     */
    public static final ProtoAdapter<PBTeaching> ADAPTER = new ProtoAdapter_PBTeaching();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_AVATAR_FILENAME = "";

    public static final String DEFAULT_VIDEO = "";

    public static final String DEFAULT_AUDIO = "";

    public static final String DEFAULT_PICTURE = "";

    public static final String DEFAULT_VIDEO_COVER = "";

    /**
     * Integer defaults of 0 for the two durations. decode does not apply them, so an absent
     * duration stays null rather than becoming 0.
     */
    public static final Integer DEFAULT_VIDEO_DURATION = 0;

    public static final Integer DEFAULT_AUDIO_DURATION = 0;

    /**
     * ---- teaching ------------------------------------------------------------------------------
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    /**
     * video, audio, picture and video_cover are optional strings that stay null when absent. Only
     * text and avatar_filename are required.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String video;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String picture;

    /**
     * Repeated tips, using PBKnowledgePoint's tip type, written one record per tip under tag 6.
     */
    @WireField(
        tag = 6,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBTip#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBKnowledgePoint.PBTip> text_tips;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String video_cover;

    /**
     * An optional boxed INT32. null means the field was absent, which is distinct from an explicit
     * 0: the value 0 is still encoded and survives a round trip.
     */
    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer video_duration;

    @WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer audio_duration;

    public PBTeaching(String text, String avatar_filename, String video, String audio,
        String picture, List<PBKnowledgePoint.PBTip> text_tips, String video_cover,
        Integer video_duration, Integer audio_duration) {
      this(text, avatar_filename, video, audio, picture, text_tips, video_cover, video_duration, audio_duration, ByteString.EMPTY);
    }

    public PBTeaching(String text, String avatar_filename, String video, String audio,
        String picture, List<PBKnowledgePoint.PBTip> text_tips, String video_cover,
        Integer video_duration, Integer audio_duration, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.text = text;
      this.avatar_filename = avatar_filename;
      this.video = video;
      this.audio = audio;
      this.picture = picture;
      // Only text_tips is copied; the seven other fields are stored as given, and a null tip list
      // is rejected here.
      this.text_tips = immutableCopyOf("text_tips", text_tips);
      this.video_cover = video_cover;
      this.video_duration = video_duration;
      this.audio_duration = audio_duration;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.text = text;
      builder.avatar_filename = avatar_filename;
      builder.video = video;
      builder.audio = audio;
      builder.picture = picture;
      builder.text_tips = copyOf(text_tips);
      builder.video_cover = video_cover;
      builder.video_duration = video_duration;
      builder.audio_duration = audio_duration;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBTeaching)) return false;
      PBTeaching o = (PBTeaching) other;
      // The two required strings are compared directly. The optional strings and the Integer
      // durations go through Internal.equals, so null matches only null.
      return Internal.equals(unknownFields(), o.unknownFields())
          && text.equals(o.text)
          && avatar_filename.equals(o.avatar_filename)
          && Internal.equals(video, o.video)
          && Internal.equals(audio, o.audio)
          && Internal.equals(picture, o.picture)
          && text_tips.equals(o.text_tips)
          && Internal.equals(video_cover, o.video_cover)
          && Internal.equals(video_duration, o.video_duration)
          && Internal.equals(audio_duration, o.audio_duration);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + text.hashCode();
        result = result * 37 + avatar_filename.hashCode();
        result = result * 37 + (video != null ? video.hashCode() : 0);
        result = result * 37 + (audio != null ? audio.hashCode() : 0);
        result = result * 37 + (picture != null ? picture.hashCode() : 0);
        result = result * 37 + text_tips.hashCode();
        result = result * 37 + (video_cover != null ? video_cover.hashCode() : 0);
        // Integer.hashCode is the value itself, so a video_duration of 90 adds 90 after the
        // multiply; a null one adds 0, just like an explicit 0.
        result = result * 37 + (video_duration != null ? video_duration.hashCode() : 0);
        result = result * 37 + (audio_duration != null ? audio_duration.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", text=").append(text);
      builder.append(", avatar_filename=").append(avatar_filename);
      // Optional fields are printed only when non-null, while text_tips appears only when
      // non-empty.
      if (video != null) builder.append(", video=").append(video);
      if (audio != null) builder.append(", audio=").append(audio);
      if (picture != null) builder.append(", picture=").append(picture);
      if (!text_tips.isEmpty()) builder.append(", text_tips=").append(text_tips);
      if (video_cover != null) builder.append(", video_cover=").append(video_cover);
      // A duration of 0 is still printed because the test is for null, not for zero.
      if (video_duration != null) builder.append(", video_duration=").append(video_duration);
      if (audio_duration != null) builder.append(", audio_duration=").append(audio_duration);
      return builder.replace(0, 2, "PBTeaching{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBTeaching, Builder> {
      public String text;

      public String avatar_filename;

      public String video;

      public String audio;

      public String picture;

      public List<PBKnowledgePoint.PBTip> text_tips;

      public String video_cover;

      public Integer video_duration;

      public Integer audio_duration;

      public Builder() {
        // text_tips starts empty; every other field starts null.
        text_tips = newMutableList();
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      public Builder video(String video) {
        this.video = video;
        return this;
      }

      public Builder audio(String audio) {
        this.audio = audio;
        return this;
      }

      public Builder picture(String picture) {
        this.picture = picture;
        return this;
      }

      public Builder text_tips(List<PBKnowledgePoint.PBTip> text_tips) {
        checkElementsNotNull(text_tips);
        this.text_tips = text_tips;
        return this;
      }

      public Builder video_cover(String video_cover) {
        this.video_cover = video_cover;
        return this;
      }

      /**
       * Accepts null to clear the duration, which then leaves it out of encoding.
       */
      public Builder video_duration(Integer video_duration) {
        this.video_duration = video_duration;
        return this;
      }

      public Builder audio_duration(Integer audio_duration) {
        this.audio_duration = audio_duration;
        return this;
      }

      @Override
      public PBTeaching build() {
        // Only text and avatar_filename are checked; every other field may be left unset.
        if (text == null
            || avatar_filename == null) {
          throw missingRequiredFields(text, "text",
              avatar_filename, "avatar_filename");
        }
        return new PBTeaching(text, avatar_filename, video, audio, picture, text_tips, video_cover, video_duration, audio_duration, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBTeaching extends ProtoAdapter<PBTeaching> {
      ProtoAdapter_PBTeaching() {
        super(FieldEncoding.LENGTH_DELIMITED, PBTeaching.class);
      }

      @Override
      public int encodedSize(PBTeaching value) {
        // A non-negative INT32 is a tag byte plus a varint: a video_duration of 300 takes 1 + 2 =
        // 3 bytes. A negative value would take a tag byte plus 10 varint bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.avatar_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.video)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.audio)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.picture)
            + PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodedSizeWithTag(6, value.text_tips)
            + ProtoAdapter.STRING.encodedSizeWithTag(7, value.video_cover)
            + ProtoAdapter.INT32.encodedSizeWithTag(8, value.video_duration)
            + ProtoAdapter.INT32.encodedSizeWithTag(9, value.audio_duration)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBTeaching value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.avatar_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.video);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.audio);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.picture);
        PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.text_tips);
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.video_cover);
        // Durations are written only when non-null, after video_cover, in tag order 8 then 9.
        ProtoAdapter.INT32.encodeWithTag(writer, 8, value.video_duration);
        ProtoAdapter.INT32.encodeWithTag(writer, 9, value.audio_duration);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBTeaching decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.video(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.audio(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.picture(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.text_tips.add(PBKnowledgePoint.PBTip.ADAPTER.decode(reader)); break;
            case 7: builder.video_cover(ProtoAdapter.STRING.decode(reader)); break;
            // The INT32 adapter yields a boxed Integer, so a decoded duration is non-null exactly
            // when tag 8 was present.
            case 8: builder.video_duration(ProtoAdapter.INT32.decode(reader)); break;
            case 9: builder.audio_duration(ProtoAdapter.INT32.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBTeaching redact(PBTeaching value) {
        Builder builder = value.newBuilder();
        // Only the tips are redacted; strings and durations pass through unchanged.
        redactElements(builder.text_tips, PBKnowledgePoint.PBTip.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBSentenceSpeaking extends Message<PBSentenceSpeaking, PBSentenceSpeaking.Builder> {
    /**
     * Adapter for PBSentenceSpeaking, reached through PBActivity's tag-3 field.
     */
    public static final ProtoAdapter<PBSentenceSpeaking> ADAPTER = new ProtoAdapter_PBSentenceSpeaking();

    private static final long serialVersionUID = 0L;

    /**
     * A single required PBSentence. This wrapper holds nothing else, so building it needs a
     * complete sentence.
     */
    @WireField(
        tag = 1,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBSentence#ADAPTER",
        label = WireField.Label.REQUIRED
    )
    public final PBSentence sentence;

    public PBSentenceSpeaking(PBSentence sentence) {
      this(sentence, ByteString.EMPTY);
    }

    public PBSentenceSpeaking(PBSentence sentence, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Stored as given, without a null check; build() is where the requirement is enforced.
      this.sentence = sentence;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.sentence = sentence;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBSentenceSpeaking)) return false;
      PBSentenceSpeaking o = (PBSentenceSpeaking) other;
      // The sentence is compared directly, which delegates to PBSentence.equals, including its
      // unknown fields.
      return Internal.equals(unknownFields(), o.unknownFields())
          && sentence.equals(o.sentence);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + sentence.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // The sentence is always printed, so the output nests PBSentence's own text, as in
      // "PBSentenceSpeaking{sentence=PBSentence{...}}".
      builder.append(", sentence=").append(sentence);
      return builder.replace(0, 2, "PBSentenceSpeaking{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBSentenceSpeaking, Builder> {
      public PBSentence sentence;

      public Builder() {
      }

      public Builder sentence(PBSentence sentence) {
        this.sentence = sentence;
        return this;
      }

      @Override
      public PBSentenceSpeaking build() {
        // Throws if no sentence was set, naming the sentence field.
        if (sentence == null) {
          throw missingRequiredFields(sentence, "sentence");
        }
        return new PBSentenceSpeaking(sentence, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBSentenceSpeaking extends ProtoAdapter<PBSentenceSpeaking> {
      ProtoAdapter_PBSentenceSpeaking() {
        super(FieldEncoding.LENGTH_DELIMITED, PBSentenceSpeaking.class);
      }

      @Override
      public int encodedSize(PBSentenceSpeaking value) {
        // The sentence is length-delimited, so its size is a tag byte, a length varint and the
        // sentence's own encoded size.
        return PBSentence.ADAPTER.encodedSizeWithTag(1, value.sentence)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBSentenceSpeaking value) throws IOException {
        PBSentence.ADAPTER.encodeWithTag(writer, 1, value.sentence);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBSentenceSpeaking decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Decoding the nested sentence runs PBSentence's build(), which throws if that
            // sentence lacks any of its six required strings.
            case 1: builder.sentence(PBSentence.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        // Throws if tag 1 never appeared in the bytes.
        return builder.build();
      }

      @Override
      public PBSentenceSpeaking redact(PBSentenceSpeaking value) {
        Builder builder = value.newBuilder();
        // Unlike PBActivity's optional slots, this field is required, so it is redacted without a
        // null check.
        builder.sentence = PBSentence.ADAPTER.redact(builder.sentence);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBVideoDialogue extends Message<PBVideoDialogue, PBVideoDialogue.Builder> {
    /**
     * Adapter for PBVideoDialogue, reached through PBActivity's tag-11 field.
     */
    public static final ProtoAdapter<PBVideoDialogue> ADAPTER = new ProtoAdapter_PBVideoDialogue();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_VIDEO_FILENAME = "";

    public static final String DEFAULT_BACKGROUND_AUDIO_MP3_FILENAME = "";

    public static final String DEFAULT_BACKGROUND_AUDIO_M4A_FILENAME = "";

    /**
     * A repeated list on tag 1. Unlike most types here, the first tag is a list rather than a
     * required string.
     */
    @WireField(
        tag = 1,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBVideoSentence#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBVideoSentence> sentences;

    /**
     * The three filename strings on tags 2 to 4 are all required. sentences may be empty.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String video_filename;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String background_audio_mp3_filename;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String background_audio_m4a_filename;

    public PBVideoDialogue(List<PBVideoSentence> sentences, String video_filename,
        String background_audio_mp3_filename, String background_audio_m4a_filename) {
      this(sentences, video_filename, background_audio_mp3_filename, background_audio_m4a_filename, ByteString.EMPTY);
    }

    public PBVideoDialogue(List<PBVideoSentence> sentences, String video_filename,
        String background_audio_mp3_filename, String background_audio_m4a_filename,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // sentences is copied into unmodifiable form and rejected if null; the filenames are stored
      // as given.
      this.sentences = immutableCopyOf("sentences", sentences);
      this.video_filename = video_filename;
      this.background_audio_mp3_filename = background_audio_mp3_filename;
      this.background_audio_m4a_filename = background_audio_m4a_filename;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.sentences = copyOf(sentences);
      builder.video_filename = video_filename;
      builder.background_audio_mp3_filename = background_audio_mp3_filename;
      builder.background_audio_m4a_filename = background_audio_m4a_filename;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBVideoDialogue)) return false;
      PBVideoDialogue o = (PBVideoDialogue) other;
      // sentences compare in order, and the three required filenames are compared directly.
      return Internal.equals(unknownFields(), o.unknownFields())
          && sentences.equals(o.sentences)
          && video_filename.equals(o.video_filename)
          && background_audio_mp3_filename.equals(o.background_audio_mp3_filename)
          && background_audio_m4a_filename.equals(o.background_audio_m4a_filename);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + sentences.hashCode();
        result = result * 37 + video_filename.hashCode();
        result = result * 37 + background_audio_mp3_filename.hashCode();
        result = result * 37 + background_audio_m4a_filename.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // Because sentences is printed first only when non-empty, the ", " that replace strips is
      // the sentences one if there are sentences, and video_filename's otherwise.
      if (!sentences.isEmpty()) builder.append(", sentences=").append(sentences);
      builder.append(", video_filename=").append(video_filename);
      builder.append(", background_audio_mp3_filename=").append(background_audio_mp3_filename);
      builder.append(", background_audio_m4a_filename=").append(background_audio_m4a_filename);
      return builder.replace(0, 2, "PBVideoDialogue{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBVideoDialogue, Builder> {
      public List<PBVideoSentence> sentences;

      public String video_filename;

      public String background_audio_mp3_filename;

      public String background_audio_m4a_filename;

      public Builder() {
        // Starts empty, so a video dialogue without sentences can still build once its three
        // filenames are set.
        sentences = newMutableList();
      }

      public Builder sentences(List<PBVideoSentence> sentences) {
        checkElementsNotNull(sentences);
        this.sentences = sentences;
        return this;
      }

      public Builder video_filename(String video_filename) {
        this.video_filename = video_filename;
        return this;
      }

      public Builder background_audio_mp3_filename(String background_audio_mp3_filename) {
        this.background_audio_mp3_filename = background_audio_mp3_filename;
        return this;
      }

      public Builder background_audio_m4a_filename(String background_audio_m4a_filename) {
        this.background_audio_m4a_filename = background_audio_m4a_filename;
        return this;
      }

      @Override
      public PBVideoDialogue build() {
        // The three filenames are required; a missing m4a filename alone is enough to fail.
        if (video_filename == null
            || background_audio_mp3_filename == null
            || background_audio_m4a_filename == null) {
          throw missingRequiredFields(video_filename, "video_filename",
              background_audio_mp3_filename, "background_audio_mp3_filename",
              background_audio_m4a_filename, "background_audio_m4a_filename");
        }
        return new PBVideoDialogue(sentences, video_filename, background_audio_mp3_filename, background_audio_m4a_filename, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBVideoDialogue extends ProtoAdapter<PBVideoDialogue> {
      ProtoAdapter_PBVideoDialogue() {
        super(FieldEncoding.LENGTH_DELIMITED, PBVideoDialogue.class);
      }

      @Override
      public int encodedSize(PBVideoDialogue value) {
        // With no sentences and ASCII filenames "v", "m" and "a", the size is 3*(1+1+1) = 9 bytes.
        return PBVideoSentence.ADAPTER.asRepeated().encodedSizeWithTag(1, value.sentences)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.video_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.background_audio_mp3_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.background_audio_m4a_filename)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBVideoDialogue value) throws IOException {
        // Sentences are written first, in list order, then the three filenames, then unknown
        // bytes.
        PBVideoSentence.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.sentences);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.video_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.background_audio_mp3_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.background_audio_m4a_filename);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBVideoDialogue decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each tag-1 record appends one PBVideoSentence, whose own build() requires nine
            // fields.
            case 1: builder.sentences.add(PBVideoSentence.ADAPTER.decode(reader)); break;
            case 2: builder.video_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.background_audio_mp3_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.background_audio_m4a_filename(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBVideoDialogue redact(PBVideoDialogue value) {
        Builder builder = value.newBuilder();
        // Each sentence is redacted through its own adapter; the filenames are kept.
        redactElements(builder.sentences, PBVideoSentence.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBDialogue extends Message<PBDialogue, PBDialogue.Builder> {
    /**
     * Adapter for PBDialogue. PBActivity uses it for two different fields, tags 4 and 7.
     */
    public static final ProtoAdapter<PBDialogue> ADAPTER = new ProtoAdapter_PBDialogue();

    private static final long serialVersionUID = 0L;

    /**
     * The only field: an ordered list of PBSentence, one tag-1 record each.
     */
    @WireField(
        tag = 1,
        adapter = "com.liulishuo.overlord.course.protobuf.PBLesson$PBSentence#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBSentence> sentences;

    public PBDialogue(List<PBSentence> sentences) {
      this(sentences, ByteString.EMPTY);
    }

    public PBDialogue(List<PBSentence> sentences, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Copies the sentences into an unmodifiable list, rejecting a null list.
      this.sentences = immutableCopyOf("sentences", sentences);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.sentences = copyOf(sentences);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBDialogue)) return false;
      PBDialogue o = (PBDialogue) other;
      // Two dialogues are equal only if their sentences match in order and their unknown bytes
      // match.
      return Internal.equals(unknownFields(), o.unknownFields())
          && sentences.equals(o.sentences);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + sentences.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // With no sentences nothing is appended, and the output is "PBDialogue{}".
      if (!sentences.isEmpty()) builder.append(", sentences=").append(sentences);
      return builder.replace(0, 2, "PBDialogue{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBDialogue, Builder> {
      public List<PBSentence> sentences;

      public Builder() {
        sentences = newMutableList();
      }

      public Builder sentences(List<PBSentence> sentences) {
        checkElementsNotNull(sentences);
        this.sentences = sentences;
        return this;
      }

      @Override
      public PBDialogue build() {
        // No required fields, so an empty dialogue always builds.
        return new PBDialogue(sentences, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBDialogue extends ProtoAdapter<PBDialogue> {
      ProtoAdapter_PBDialogue() {
        super(FieldEncoding.LENGTH_DELIMITED, PBDialogue.class);
      }

      @Override
      public int encodedSize(PBDialogue value) {
        // Each sentence costs a tag byte, a length varint and its own size; an empty dialogue with
        // no unknown bytes is 0 bytes.
        return PBSentence.ADAPTER.asRepeated().encodedSizeWithTag(1, value.sentences)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBDialogue value) throws IOException {
        PBSentence.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.sentences);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBDialogue decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each tag-1 record appends a sentence; a sentence missing a required string fails the
            // whole dialogue decode.
            case 1: builder.sentences.add(PBSentence.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBDialogue redact(PBDialogue value) {
        Builder builder = value.newBuilder();
        // Every sentence is replaced by its redacted copy before unknown bytes are dropped.
        redactElements(builder.sentences, PBSentence.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBAnswer extends Message<PBAnswer, PBAnswer.Builder> {
    /**
     * Adapter for PBAnswer, used for the answers lists of PBSequence, PBPictionary and
     * PBSingleResponse.
     */
    public static final ProtoAdapter<PBAnswer> ADAPTER = new ProtoAdapter_PBAnswer();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_PICTURE = "";

    public static final String DEFAULT_AUDIO = "";

    /**
     * resource_id and text, on tags 1 and 2, are required; spoken_text, picture and audio on tags
     * 3 to 5 are optional.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String resource_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text;

    /**
     * Optional and null when absent, so encoding skips it and equals compares it through
     * Internal.equals.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String spoken_text;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String picture;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio;

    public PBAnswer(String resource_id, String text, String spoken_text, String picture,
        String audio) {
      this(resource_id, text, spoken_text, picture, audio, ByteString.EMPTY);
    }

    public PBAnswer(String resource_id, String text, String spoken_text, String picture,
        String audio, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.text = text;
      this.spoken_text = spoken_text;
      this.picture = picture;
      this.audio = audio;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.text = text;
      builder.spoken_text = spoken_text;
      builder.picture = picture;
      builder.audio = audio;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBAnswer)) return false;
      PBAnswer o = (PBAnswer) other;
      // The required strings are compared directly, the optional ones in a null-tolerant way.
      return Internal.equals(unknownFields(), o.unknownFields())
          && resource_id.equals(o.resource_id)
          && text.equals(o.text)
          && Internal.equals(spoken_text, o.spoken_text)
          && Internal.equals(picture, o.picture)
          && Internal.equals(audio, o.audio);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + text.hashCode();
        // Null optional strings add 0, so an answer with only resource_id and text hashes to
        // (u*37^2 + r*37 + t)*37^3.
        result = result * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
        result = result * 37 + (picture != null ? picture.hashCode() : 0);
        result = result * 37 + (audio != null ? audio.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      // resource_id and text are always printed, resource_id first, so its ", " is the one
      // replaced.
      builder.append(", resource_id=").append(resource_id);
      builder.append(", text=").append(text);
      if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
      if (picture != null) builder.append(", picture=").append(picture);
      if (audio != null) builder.append(", audio=").append(audio);
      return builder.replace(0, 2, "PBAnswer{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBAnswer, Builder> {
      public String resource_id;

      public String text;

      public String spoken_text;

      public String picture;

      public String audio;

      public Builder() {
      }

      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder spoken_text(String spoken_text) {
        this.spoken_text = spoken_text;
        return this;
      }

      public Builder picture(String picture) {
        this.picture = picture;
        return this;
      }

      public Builder audio(String audio) {
        this.audio = audio;
        return this;
      }

      @Override
      public PBAnswer build() {
        // Both required strings are checked; the exception names whichever of the two is null.
        if (resource_id == null
            || text == null) {
          throw missingRequiredFields(resource_id, "resource_id",
              text, "text");
        }
        return new PBAnswer(resource_id, text, spoken_text, picture, audio, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBAnswer extends ProtoAdapter<PBAnswer> {
      ProtoAdapter_PBAnswer() {
        super(FieldEncoding.LENGTH_DELIMITED, PBAnswer.class);
      }

      @Override
      public int encodedSize(PBAnswer value) {
        // With ASCII resource_id "a", text "b" and no optional fields, the size is (1+1+1) +
        // (1+1+1) = 6 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.spoken_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.picture)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.audio)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBAnswer value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.spoken_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.picture);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.audio);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBAnswer decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            // Optional strings overwrite on repeat, like the required ones; the last value read
            // wins.
            case 3: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.picture(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.audio(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBAnswer redact(PBAnswer value) {
        Builder builder = value.newBuilder();
        // PBAnswer has no nested messages, so redaction only drops unknown bytes.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * ---- child message:Question ----
   */
  public static final class PBQuestion extends Message<PBQuestion, PBQuestion.Builder> {
    /**
     * Adapter for PBQuestion, used for the questions lists of PBSequence, PBPictionary and
     * PBSingleResponse.
     */
    public static final ProtoAdapter<PBQuestion> ADAPTER = new ProtoAdapter_PBQuestion();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_AUDIO = "";

    public static final String DEFAULT_PICTURE = "";

    /**
     * resource_id and text are the required pair; audio, text_tips and picture may be absent or
     * empty.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String resource_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio;

    /**
     * Sits between audio (tag 3) and picture (tag 5), so encode writes the tips between those two
     * strings.
     */
    @WireField(
        tag = 4,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBTip#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBKnowledgePoint.PBTip> text_tips;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String picture;

    public PBQuestion(String resource_id, String text, String audio,
        List<PBKnowledgePoint.PBTip> text_tips, String picture) {
      this(resource_id, text, audio, text_tips, picture, ByteString.EMPTY);
    }

    public PBQuestion(String resource_id, String text, String audio,
        List<PBKnowledgePoint.PBTip> text_tips, String picture, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.text = text;
      this.audio = audio;
      // Only text_tips is copied; a null list is rejected here.
      this.text_tips = immutableCopyOf("text_tips", text_tips);
      this.picture = picture;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.text = text;
      builder.audio = audio;
      builder.text_tips = copyOf(text_tips);
      builder.picture = picture;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBQuestion)) return false;
      PBQuestion o = (PBQuestion) other;
      // The required strings are compared directly, audio and picture in a null-tolerant way, and
      // tips in order.
      return Internal.equals(unknownFields(), o.unknownFields())
          && resource_id.equals(o.resource_id)
          && text.equals(o.text)
          && Internal.equals(audio, o.audio)
          && text_tips.equals(o.text_tips)
          && Internal.equals(picture, o.picture);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + text.hashCode();
        result = result * 37 + (audio != null ? audio.hashCode() : 0);
        // An empty tip list still adds its list hash, whereas a null audio or picture adds 0.
        result = result * 37 + text_tips.hashCode();
        result = result * 37 + (picture != null ? picture.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", text=").append(text);
      if (audio != null) builder.append(", audio=").append(audio);
      // Tips appear in the text only when the list is non-empty.
      if (!text_tips.isEmpty()) builder.append(", text_tips=").append(text_tips);
      if (picture != null) builder.append(", picture=").append(picture);
      return builder.replace(0, 2, "PBQuestion{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBQuestion, Builder> {
      public String resource_id;

      public String text;

      public String audio;

      public List<PBKnowledgePoint.PBTip> text_tips;

      public String picture;

      public Builder() {
        // text_tips starts empty; the strings start null.
        text_tips = newMutableList();
      }

      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder audio(String audio) {
        this.audio = audio;
        return this;
      }

      public Builder text_tips(List<PBKnowledgePoint.PBTip> text_tips) {
        checkElementsNotNull(text_tips);
        this.text_tips = text_tips;
        return this;
      }

      public Builder picture(String picture) {
        this.picture = picture;
        return this;
      }

      @Override
      public PBQuestion build() {
        // Only resource_id and text are checked, so a question with no audio, picture or tips
        // builds.
        if (resource_id == null
            || text == null) {
          throw missingRequiredFields(resource_id, "resource_id",
              text, "text");
        }
        return new PBQuestion(resource_id, text, audio, text_tips, picture, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBQuestion extends ProtoAdapter<PBQuestion> {
      ProtoAdapter_PBQuestion() {
        super(FieldEncoding.LENGTH_DELIMITED, PBQuestion.class);
      }

      @Override
      public int encodedSize(PBQuestion value) {
        // With ASCII resource_id "q1", text "hi" and nothing else, the size is (1+1+2) + (1+1+2) =
        // 8 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.audio)
            + PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodedSizeWithTag(4, value.text_tips)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.picture)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBQuestion value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.audio);
        // Tips go out under tag 4, after audio and before picture, mirroring tag order.
        PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.text_tips);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.picture);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBQuestion decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.audio(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag-4 record appends a tip, keeping wire order.
            case 4: builder.text_tips.add(PBKnowledgePoint.PBTip.ADAPTER.decode(reader)); break;
            case 5: builder.picture(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBQuestion redact(PBQuestion value) {
        Builder builder = value.newBuilder();
        // Only the tips are redacted; the strings pass through unchanged.
        redactElements(builder.text_tips, PBKnowledgePoint.PBTip.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBVideoSentence extends Message<PBVideoSentence, PBVideoSentence.Builder> {
    /**
     * Adapter for PBVideoSentence, used for PBVideoDialogue's sentences list.
     */
    public static final ProtoAdapter<PBVideoSentence> ADAPTER = new ProtoAdapter_PBVideoSentence();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_TRANSLATED_TEXT = "";

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_SCORER_FILENAME = "";

    public static final String DEFAULT_AVATAR_FILENAME = "";

    public static final String DEFAULT_ROLE = "";

    /**
     * Integer defaults for start_at and end_at. decode does not apply them; both fields are
     * required, so a missing one makes build() throw instead.
     */
    public static final Integer DEFAULT_START_AT = 0;

    public static final Integer DEFAULT_END_AT = 0;

    public static final String DEFAULT_EXPLAIN_TEXT = "";

    public static final String DEFAULT_EXPLAIN_AUDIO_FILENAME = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String resource_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text;

    /**
     * translated_text, spoken_text, scorer_filename, avatar_filename and role are all required,
     * making nine required fields in total with the two times.
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String translated_text;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String spoken_text;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String scorer_filename;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String role;

    /**
     * A required boxed INT32. Nothing here checks that it is non-negative or lower than end_at.
     */
    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer start_at;

    @WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#INT32",
        label = WireField.Label.REQUIRED
    )
    public final Integer end_at;

    /**
     * explain_text and explain_audio_filename are the only optional fields and stay null when
     * absent.
     */
    @WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String explain_text;

    @WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String explain_audio_filename;

    public PBVideoSentence(String resource_id, String text, String translated_text,
        String spoken_text, String scorer_filename, String avatar_filename, String role,
        Integer start_at, Integer end_at, String explain_text, String explain_audio_filename) {
      this(resource_id, text, translated_text, spoken_text, scorer_filename, avatar_filename, role, start_at, end_at, explain_text, explain_audio_filename, ByteString.EMPTY);
    }

    public PBVideoSentence(String resource_id, String text, String translated_text,
        String spoken_text, String scorer_filename, String avatar_filename, String role,
        Integer start_at, Integer end_at, String explain_text, String explain_audio_filename,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.text = text;
      this.translated_text = translated_text;
      this.spoken_text = spoken_text;
      this.scorer_filename = scorer_filename;
      this.avatar_filename = avatar_filename;
      this.role = role;
      // Both times are stored as given; the required checks live in build().
      this.start_at = start_at;
      this.end_at = end_at;
      this.explain_text = explain_text;
      this.explain_audio_filename = explain_audio_filename;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.text = text;
      builder.translated_text = translated_text;
      builder.spoken_text = spoken_text;
      builder.scorer_filename = scorer_filename;
      builder.avatar_filename = avatar_filename;
      builder.role = role;
      builder.start_at = start_at;
      builder.end_at = end_at;
      builder.explain_text = explain_text;
      builder.explain_audio_filename = explain_audio_filename;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBVideoSentence)) return false;
      PBVideoSentence o = (PBVideoSentence) other;
      // start_at and end_at are Integer objects, so equals compares their values rather than their
      // identity. Only the last two fields use the null-tolerant comparison.
      return Internal.equals(unknownFields(), o.unknownFields())
          && resource_id.equals(o.resource_id)
          && text.equals(o.text)
          && translated_text.equals(o.translated_text)
          && spoken_text.equals(o.spoken_text)
          && scorer_filename.equals(o.scorer_filename)
          && avatar_filename.equals(o.avatar_filename)
          && role.equals(o.role)
          && start_at.equals(o.start_at)
          && end_at.equals(o.end_at)
          && Internal.equals(explain_text, o.explain_text)
          && Internal.equals(explain_audio_filename, o.explain_audio_filename);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + text.hashCode();
        result = result * 37 + translated_text.hashCode();
        result = result * 37 + spoken_text.hashCode();
        result = result * 37 + scorer_filename.hashCode();
        result = result * 37 + avatar_filename.hashCode();
        result = result * 37 + role.hashCode();
        // Integer.hashCode is the value itself, so a start_at of 1500 contributes 1500 after the
        // multiply.
        result = result * 37 + start_at.hashCode();
        result = result * 37 + end_at.hashCode();
        result = result * 37 + (explain_text != null ? explain_text.hashCode() : 0);
        result = result * 37 + (explain_audio_filename != null ? explain_audio_filename.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", text=").append(text);
      builder.append(", translated_text=").append(translated_text);
      builder.append(", spoken_text=").append(spoken_text);
      builder.append(", scorer_filename=").append(scorer_filename);
      builder.append(", avatar_filename=").append(avatar_filename);
      builder.append(", role=").append(role);
      // Both times are always printed, since they are required.
      builder.append(", start_at=").append(start_at);
      builder.append(", end_at=").append(end_at);
      if (explain_text != null) builder.append(", explain_text=").append(explain_text);
      if (explain_audio_filename != null) builder.append(", explain_audio_filename=").append(explain_audio_filename);
      return builder.replace(0, 2, "PBVideoSentence{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBVideoSentence, Builder> {
      public String resource_id;

      public String text;

      public String translated_text;

      public String spoken_text;

      public String scorer_filename;

      public String avatar_filename;

      public String role;

      public Integer start_at;

      public Integer end_at;

      public String explain_text;

      public String explain_audio_filename;

      /**
       * Every field starts null, so all nine required fields must be set before build().
       */
      public Builder() {
      }

      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder translated_text(String translated_text) {
        this.translated_text = translated_text;
        return this;
      }

      public Builder spoken_text(String spoken_text) {
        this.spoken_text = spoken_text;
        return this;
      }

      public Builder scorer_filename(String scorer_filename) {
        this.scorer_filename = scorer_filename;
        return this;
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      public Builder role(String role) {
        this.role = role;
        return this;
      }

      /**
       * Takes an Integer, so null clears the value, and build() then throws.
       */
      public Builder start_at(Integer start_at) {
        this.start_at = start_at;
        return this;
      }

      public Builder end_at(Integer end_at) {
        this.end_at = end_at;
        return this;
      }

      public Builder explain_text(String explain_text) {
        this.explain_text = explain_text;
        return this;
      }

      public Builder explain_audio_filename(String explain_audio_filename) {
        this.explain_audio_filename = explain_audio_filename;
        return this;
      }

      @Override
      public PBVideoSentence build() {
        // Nine required fields are checked together. A builder missing only end_at fails and names
        // just end_at.
        if (resource_id == null
            || text == null
            || translated_text == null
            || spoken_text == null
            || scorer_filename == null
            || avatar_filename == null
            || role == null
            || start_at == null
            || end_at == null) {
          // Each pair is a value and its field name; only the null values appear in the exception.
          throw missingRequiredFields(resource_id, "resource_id",
              text, "text",
              translated_text, "translated_text",
              spoken_text, "spoken_text",
              scorer_filename, "scorer_filename",
              avatar_filename, "avatar_filename",
              role, "role",
              start_at, "start_at",
              end_at, "end_at");
        }
        return new PBVideoSentence(resource_id, text, translated_text, spoken_text, scorer_filename, avatar_filename, role, start_at, end_at, explain_text, explain_audio_filename, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBVideoSentence extends ProtoAdapter<PBVideoSentence> {
      ProtoAdapter_PBVideoSentence() {
        super(FieldEncoding.LENGTH_DELIMITED, PBVideoSentence.class);
      }

      @Override
      public int encodedSize(PBVideoSentence value) {
        // INT32 fields cost a tag byte plus a varint: a start_at of 1500 takes 1 + 2 = 3 bytes,
        // while 100 takes 1 + 1 = 2.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.translated_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.spoken_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.scorer_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(6, value.avatar_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(7, value.role)
            + ProtoAdapter.INT32.encodedSizeWithTag(8, value.start_at)
            + ProtoAdapter.INT32.encodedSizeWithTag(9, value.end_at)
            + ProtoAdapter.STRING.encodedSizeWithTag(10, value.explain_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(11, value.explain_audio_filename)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBVideoSentence value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.translated_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.spoken_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.scorer_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.avatar_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.role);
        // Times are written as varints under tags 8 and 9, after the seven required strings.
        ProtoAdapter.INT32.encodeWithTag(writer, 8, value.start_at);
        ProtoAdapter.INT32.encodeWithTag(writer, 9, value.end_at);
        ProtoAdapter.STRING.encodeWithTag(writer, 10, value.explain_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 11, value.explain_audio_filename);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBVideoSentence decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.translated_text(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.scorer_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 7: builder.role(ProtoAdapter.STRING.decode(reader)); break;
            // The INT32 adapter returns a boxed Integer, so each time is non-null exactly when its
            // tag was present.
            case 8: builder.start_at(ProtoAdapter.INT32.decode(reader)); break;
            case 9: builder.end_at(ProtoAdapter.INT32.decode(reader)); break;
            case 10: builder.explain_text(ProtoAdapter.STRING.decode(reader)); break;
            case 11: builder.explain_audio_filename(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBVideoSentence redact(PBVideoSentence value) {
        Builder builder = value.newBuilder();
        // No nested messages, so only the unknown bytes are removed.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  public static final class PBSentence extends Message<PBSentence, PBSentence.Builder> {
    /**
     * Adapter for PBSentence, used by PBDialogue, by PBSentenceSpeaking and in redact calls from
     * both.
     */
    public static final ProtoAdapter<PBSentence> ADAPTER = new ProtoAdapter_PBSentence();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_SPOKEN_TEXT = "";

    public static final String DEFAULT_TRANSLATED_TEXT = "";

    public static final String DEFAULT_AVATAR_FILENAME = "";

    public static final String DEFAULT_ROLE = "";

    /**
     * Named default for text_ipas. An absent text_ipas decodes as null, not as this value.
     */
    public static final String DEFAULT_TEXT_IPAS = "";

    /**
     * ---- Sentence -----------------------------------------------------------------------------------
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String resource_id;

    /**
     * Tags 1 to 6 are all required strings; text_ipas at tag 8 is the only optional one, and the
     * three lists may be empty.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String text;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String spoken_text;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String translated_text;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String avatar_filename;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String role;

    /**
     * Repeated tips using PBKnowledgePoint's tip type, one tag-7 record each.
     */
    @WireField(
        tag = 7,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBTip#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBKnowledgePoint.PBTip> text_tips;

    /**
     * An optional string stored as is. It is independent of text_ipas_details at tag 9, and
     * nothing here keeps the two in step.
     */
    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text_ipas;

    /**
     * Repeated entries of a type that belongs to PBWord, written with that class's adapter under
     * tag 9.
     */
    @WireField(
        tag = 9,
        adapter = "com.liulishuo.overlord.course.protobuf.PBWord$PBWordIPA#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBWord.PBWordIPA> text_ipas_details;

    /**
     * Repeated entries of a type that belongs to PBPrepareLesson, written with that class's
     * adapter under tag 10.
     */
    @WireField(
        tag = 10,
        adapter = "com.liulishuo.overlord.course.protobuf.PBPrepareLesson$PBPhrase#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PBPrepareLesson.PBPhrase> phrases;

    public PBSentence(String resource_id, String text, String spoken_text, String translated_text,
        String avatar_filename, String role, List<PBKnowledgePoint.PBTip> text_tips,
        String text_ipas, List<PBWord.PBWordIPA> text_ipas_details,
        List<PBPrepareLesson.PBPhrase> phrases) {
      this(resource_id, text, spoken_text, translated_text, avatar_filename, role, text_tips, text_ipas, text_ipas_details, phrases, ByteString.EMPTY);
    }

    public PBSentence(String resource_id, String text, String spoken_text, String translated_text,
        String avatar_filename, String role, List<PBKnowledgePoint.PBTip> text_tips,
        String text_ipas, List<PBWord.PBWordIPA> text_ipas_details,
        List<PBPrepareLesson.PBPhrase> phrases, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.text = text;
      this.spoken_text = spoken_text;
      this.translated_text = translated_text;
      this.avatar_filename = avatar_filename;
      this.role = role;
      // All three lists are copied into unmodifiable form, and each rejects null on its own.
      this.text_tips = immutableCopyOf("text_tips", text_tips);
      this.text_ipas = text_ipas;
      this.text_ipas_details = immutableCopyOf("text_ipas_details", text_ipas_details);
      this.phrases = immutableCopyOf("phrases", phrases);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.text = text;
      builder.spoken_text = spoken_text;
      builder.translated_text = translated_text;
      builder.avatar_filename = avatar_filename;
      builder.role = role;
      builder.text_tips = copyOf(text_tips);
      builder.text_ipas = text_ipas;
      // Each list gets its own mutable copy in the builder, which redact needs in order to replace
      // elements in place.
      builder.text_ipas_details = copyOf(text_ipas_details);
      builder.phrases = copyOf(phrases);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBSentence)) return false;
      PBSentence o = (PBSentence) other;
      // The six required strings are compared directly, the three lists in order, and text_ipas in
      // a null-tolerant way.
      return Internal.equals(unknownFields(), o.unknownFields())
          && resource_id.equals(o.resource_id)
          && text.equals(o.text)
          && spoken_text.equals(o.spoken_text)
          && translated_text.equals(o.translated_text)
          && avatar_filename.equals(o.avatar_filename)
          && role.equals(o.role)
          && text_tips.equals(o.text_tips)
          && Internal.equals(text_ipas, o.text_ipas)
          && text_ipas_details.equals(o.text_ipas_details)
          && phrases.equals(o.phrases);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + text.hashCode();
        result = result * 37 + spoken_text.hashCode();
        result = result * 37 + translated_text.hashCode();
        result = result * 37 + avatar_filename.hashCode();
        result = result * 37 + role.hashCode();
        result = result * 37 + text_tips.hashCode();
        // A null text_ipas adds 0, while the lists always add their list hash even when empty.
        result = result * 37 + (text_ipas != null ? text_ipas.hashCode() : 0);
        result = result * 37 + text_ipas_details.hashCode();
        result = result * 37 + phrases.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", text=").append(text);
      builder.append(", spoken_text=").append(spoken_text);
      builder.append(", translated_text=").append(translated_text);
      builder.append(", avatar_filename=").append(avatar_filename);
      builder.append(", role=").append(role);
      // The lists are printed only when non-empty and text_ipas only when non-null; the six
      // required strings are always printed.
      if (!text_tips.isEmpty()) builder.append(", text_tips=").append(text_tips);
      if (text_ipas != null) builder.append(", text_ipas=").append(text_ipas);
      if (!text_ipas_details.isEmpty()) builder.append(", text_ipas_details=").append(text_ipas_details);
      if (!phrases.isEmpty()) builder.append(", phrases=").append(phrases);
      return builder.replace(0, 2, "PBSentence{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PBSentence, Builder> {
      public String resource_id;

      public String text;

      public String spoken_text;

      public String translated_text;

      public String avatar_filename;

      public String role;

      public List<PBKnowledgePoint.PBTip> text_tips;

      public String text_ipas;

      public List<PBWord.PBWordIPA> text_ipas_details;

      public List<PBPrepareLesson.PBPhrase> phrases;

      public Builder() {
        // All three lists start empty, so decode can append to any of them.
        text_tips = newMutableList();
        text_ipas_details = newMutableList();
        phrases = newMutableList();
      }

      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder spoken_text(String spoken_text) {
        this.spoken_text = spoken_text;
        return this;
      }

      public Builder translated_text(String translated_text) {
        this.translated_text = translated_text;
        return this;
      }

      public Builder avatar_filename(String avatar_filename) {
        this.avatar_filename = avatar_filename;
        return this;
      }

      public Builder role(String role) {
        this.role = role;
        return this;
      }

      public Builder text_tips(List<PBKnowledgePoint.PBTip> text_tips) {
        checkElementsNotNull(text_tips);
        this.text_tips = text_tips;
        return this;
      }

      public Builder text_ipas(String text_ipas) {
        this.text_ipas = text_ipas;
        return this;
      }

      /**
       * Validates the list and keeps it by reference until build() copies it.
       */
      public Builder text_ipas_details(List<PBWord.PBWordIPA> text_ipas_details) {
        checkElementsNotNull(text_ipas_details);
        this.text_ipas_details = text_ipas_details;
        return this;
      }

      public Builder phrases(List<PBPrepareLesson.PBPhrase> phrases) {
        checkElementsNotNull(phrases);
        this.phrases = phrases;
        return this;
      }

      @Override
      public PBSentence build() {
        // Six required strings are checked together; the lists and text_ipas are not.
        if (resource_id == null
            || text == null
            || spoken_text == null
            || translated_text == null
            || avatar_filename == null
            || role == null) {
          throw missingRequiredFields(resource_id, "resource_id",
              text, "text",
              spoken_text, "spoken_text",
              translated_text, "translated_text",
              avatar_filename, "avatar_filename",
              role, "role");
        }
        return new PBSentence(resource_id, text, spoken_text, translated_text, avatar_filename, role, text_tips, text_ipas, text_ipas_details, phrases, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PBSentence extends ProtoAdapter<PBSentence> {
      ProtoAdapter_PBSentence() {
        super(FieldEncoding.LENGTH_DELIMITED, PBSentence.class);
      }

      @Override
      public int encodedSize(PBSentence value) {
        // With six one-character ASCII strings and everything else empty or null, the size is
        // 6*(1+1+1) = 18 bytes.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.spoken_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.translated_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.avatar_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(6, value.role)
            + PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodedSizeWithTag(7, value.text_tips)
            + ProtoAdapter.STRING.encodedSizeWithTag(8, value.text_ipas)
            + PBWord.PBWordIPA.ADAPTER.asRepeated().encodedSizeWithTag(9, value.text_ipas_details)
            + PBPrepareLesson.PBPhrase.ADAPTER.asRepeated().encodedSizeWithTag(10, value.phrases)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBSentence value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.spoken_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.translated_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.avatar_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.role);
        PBKnowledgePoint.PBTip.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.text_tips);
        // text_ipas is written between the tips and the IPA details, following tag order 7, 8, 9.
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.text_ipas);
        PBWord.PBWordIPA.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.text_ipas_details);
        PBPrepareLesson.PBPhrase.ADAPTER.asRepeated().encodeWithTag(writer, 10, value.phrases);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBSentence decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.translated_text(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.avatar_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.role(ProtoAdapter.STRING.decode(reader)); break;
            case 7: builder.text_tips.add(PBKnowledgePoint.PBTip.ADAPTER.decode(reader)); break;
            case 8: builder.text_ipas(ProtoAdapter.STRING.decode(reader)); break;
            // Each tag-9 or tag-10 record appends to its list, so interleaved records still end up
            // in separate ordered lists.
            case 9: builder.text_ipas_details.add(PBWord.PBWordIPA.ADAPTER.decode(reader)); break;
            case 10: builder.phrases.add(PBPrepareLesson.PBPhrase.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBSentence redact(PBSentence value) {
        Builder builder = value.newBuilder();
        // All three lists are redacted through their own classes' adapters, one element at a time;
        // the strings are kept.
        redactElements(builder.text_tips, PBKnowledgePoint.PBTip.ADAPTER);
        redactElements(builder.text_ipas_details, PBWord.PBWordIPA.ADAPTER);
        redactElements(builder.phrases, PBPrepareLesson.PBPhrase.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }
}
