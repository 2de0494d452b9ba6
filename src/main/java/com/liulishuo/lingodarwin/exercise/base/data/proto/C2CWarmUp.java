/*
 * Holds a warm-up payload as a Wire protobuf message: two repeated lists of Content entries under
 * tags 1 and 2 and an optional int32 role under tag 3. Content is itself a nested message of two
 * optional strings. Instances are immutable; changes go through newBuilder, which copies the lists
 * into a mutable Builder, and build, which copies them back into immutable lists. WarmUpAdapter
 * and ContentAdapter do the wire work, encoding in tag order followed by unknown bytes and
 * decoding by switching on each tag. The Parcelable CREATORs reuse those adapters. Equality covers
 * every field plus unknown bytes, and hash codes are cached after first use.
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

public final class C2CWarmUp extends AndroidMessage<C2CWarmUp, C2CWarmUp.Builder> {
  public static final ProtoAdapter<C2CWarmUp> ADAPTER = new WarmUpAdapter();

  public static final Parcelable.Creator<C2CWarmUp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_ROLE = 0;

  private static final long serialVersionUID = 0L;

  /**
   * Each element goes on the wire as its own length-delimited Content record with tag 1, and
   * decoding appends every such record in arrival order.
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CWarmUp$Content#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Content> words;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CWarmUp$Content#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Content> sentences;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer role;

  public C2CWarmUp(List<Content> words, List<Content> sentences, Integer role) {
    this(words, sentences, role, ByteString.EMPTY);
  }

  public C2CWarmUp(List<Content> words, List<Content> sentences, Integer role,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Taking immutable copies means later edits to the caller's or a builder's lists cannot change
    // this message; a null list is rejected with an exception naming the field.
    this.words = Internal.immutableCopyOf("words", words);
    this.sentences = Internal.immutableCopyOf("sentences", sentences);
    this.role = role;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies let callers add to builder.words or builder.sentences without touching this
    // message's immutable lists.
    builder.words = Internal.copyOf(this.words);
    builder.sentences = Internal.copyOf(this.sentences);
    builder.role = role;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof C2CWarmUp)) return false;
    C2CWarmUp o = (C2CWarmUp) other;
    return unknownFields().equals(o.unknownFields())
        && words.equals(o.words)
        && sentences.equals(o.sentences)
        && Internal.equals(role, o.role);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, zero until first computed; a mix that
    // itself comes out as zero is simply recomputed on each call. With an unknown-field hash of 0,
    // both lists empty (hash 1) and role 3, the steps give 1, then 38, then 38*37+3 = 1409.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + words.hashCode();
      result = result * 37 + sentences.hashCode();
      result = result * 37 + (role != null ? role.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present part starts with ", ", and the replace swaps the first two characters for the
    // prefix, so only role 3 prints "C2CWarmUp{role=3}", and nothing set prints "C2CWarmUp{}".
    if (!words.isEmpty()) builder.append(", words=").append(words);
    if (!sentences.isEmpty()) builder.append(", sentences=").append(sentences);
    if (role != null) builder.append(", role=").append(role);
    return builder.replace(0, 2, "C2CWarmUp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<C2CWarmUp, Builder> {
    public List<Content> words;

    public List<Content> sentences;

    public Integer role;

    /**
     * Starting with mutable lists lets WarmUpAdapter.decode call add on words and sentences
     * directly.
     */
    public Builder() {
      words = Internal.newMutableList();
      sentences = Internal.newMutableList();
    }

    /**
     * Rejects null elements, then stores the given list itself rather than a copy; build() makes
     * the immutable copy later.
     */
    public Builder words(List<Content> words) {
      Internal.checkElementsNotNull(words);
      this.words = words;
      return this;
    }

    public Builder sentences(List<Content> sentences) {
      Internal.checkElementsNotNull(sentences);
      this.sentences = sentences;
      return this;
    }

    public Builder role(Integer role) {
      this.role = role;
      return this;
    }

    @Override
    public C2CWarmUp build() {
      return new C2CWarmUp(words, sentences, role, super.buildUnknownFields());
    }
  }

  /**
   * Pairs an audio id (tag 1) with a translation (tag 2); either string may be null, meaning it is
   * left off the wire and shown nowhere in toString.
   */
  public static final class Content extends AndroidMessage<Content, Content.Builder> {
    public static final ProtoAdapter<Content> ADAPTER = new ContentAdapter();

    public static final Parcelable.Creator<Content> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_TRANSLATION = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String translation;

    public Content(String audio_id, String translation) {
      this(audio_id, translation, ByteString.EMPTY);
    }

    public Content(String audio_id, String translation, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio_id = audio_id;
      this.translation = translation;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.audio_id = audio_id;
      builder.translation = translation;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Content)) return false;
      Content o = (Content) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(audio_id, o.audio_id)
          && Internal.equals(translation, o.translation);
    }

    @Override
    public int hashCode() {
      // Same lazy caching as the outer message: unknown-field hash, then each string's hash or 0,
      // each step multiplied by 37.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (translation != null ? translation.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (translation != null) builder.append(", translation=").append(translation);
      return builder.replace(0, 2, "Content{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Content, Builder> {
      public String audio_id;

      public String translation;

      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      public Builder translation(String translation) {
        this.translation = translation;
        return this;
      }

      @Override
      public Content build() {
        return new Content(audio_id, translation, super.buildUnknownFields());
      }
    }

    private static final class ContentAdapter extends ProtoAdapter<Content> {
      ContentAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Content.class);
      }

      @Override
      public int encodedSize(Content value) {
        // Must match encode byte for byte, because the enclosing C2CWarmUp writes this size as the
        // record's length prefix; null strings add 0.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.translation)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Content value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.translation);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Content decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // A repeated tag 1 or 2 overwrites the earlier value, so the last string read wins.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.translation(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Content redact(Content value) {
        // Content marks no field as redacted, so only unknown bytes are dropped and both strings
        // are kept.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  private static final class WarmUpAdapter extends ProtoAdapter<C2CWarmUp> {
    WarmUpAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, C2CWarmUp.class);
    }

    @Override
    public int encodedSize(C2CWarmUp value) {
      // Sums each tagged field plus the unknown bytes; empty lists and a null role add nothing, so
      // a message with no data and no unknown bytes sizes to 0.
      return Content.ADAPTER.asRepeated().encodedSizeWithTag(1, value.words)
          + Content.ADAPTER.asRepeated().encodedSizeWithTag(2, value.sentences)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.role)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, C2CWarmUp value) throws IOException {
      // Writes fields in tag order 1, 2, 3 and then the preserved unknown bytes, which is also the
      // order decode will see them.
      Content.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.words);
      Content.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sentences);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.role);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public C2CWarmUp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Appends to the builder's mutable lists, so repeated tag-1 or tag-2 records accumulate
          // instead of replacing each other, whereas a repeated tag 3 overwrites role and keeps
          // the last value.
          case 1: builder.words.add(Content.ADAPTER.decode(reader)); break;
          case 2: builder.sentences.add(Content.ADAPTER.decode(reader)); break;
          case 3: builder.role(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Runs only after the loop has consumed every tag, so the token closes this message and the
      // unknown bytes include any unrecognised fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public C2CWarmUp redact(C2CWarmUp value) {
      Builder builder = value.newBuilder();
      // Replaces each entry of the builder's own list copies with Content.ADAPTER.redact of it, so
      // nested unknown bytes are dropped along with the outer ones.
      Internal.redactElements(builder.words, Content.ADAPTER);
      Internal.redactElements(builder.sentences, Content.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
