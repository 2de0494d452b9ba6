/*
 * Models a reading passage as Wire protobuf messages: a passage holds paragraphs, audio id, title
 * and picture id strings; each paragraph holds sentences; each sentence holds a text and a checked
 * flag. Each message type pairs an immutable value class with a mutable Builder and a private
 * ProtoAdapter. Decoding fills a Builder one tag at a time and then calls build. Encoding writes
 * fields in tag order and then any unknown-field bytes that were kept. Nesting is handled by
 * delegation: the passage adapter hands each paragraph to Paragraph.ADAPTER, which hands each
 * sentence to Sentence.ADAPTER, and each CREATOR parcels messages through the same adapters.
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

/**
 * 文章
 */
public final class PBPassage extends AndroidMessage<PBPassage, PBPassage.Builder> {
  /**
   * Static fields are set up in source order, so ADAPTER must stay above CREATOR; otherwise
   * newCreator would receive null.
   */
  public static final ProtoAdapter<PBPassage> ADAPTER = new PassageAdapter();

  public static final Parcelable.Creator<PBPassage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * No constructor or builder applies these defaults, so a field that was never set stays null
   * rather than becoming the empty string.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_TITLE = "";

  public static final String DEFAULT_PICTURE_ID = "";

  /**
   * 段落列表
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBPassage$Paragraph#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Paragraph> paragraphs;

  /**
   * 音频id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 标题
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String title;

  /**
   * 图片id
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String picture_id;

  /**
   * Uses ByteString.EMPTY, so encode appends no extra bytes after the four known fields.
   */
  public PBPassage(List<Paragraph> paragraphs, String audio_id, String title, String picture_id) {
    this(paragraphs, audio_id, title, picture_id, ByteString.EMPTY);
  }

  public PBPassage(List<Paragraph> paragraphs, String audio_id, String title, String picture_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Wire's immutableCopyOf produces an unmodifiable list, so the message stays fixed even if the
    // builder's list changes after build.
    this.paragraphs = Internal.immutableCopyOf("paragraphs", paragraphs);
    this.audio_id = audio_id;
    this.title = title;
    this.picture_id = picture_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies into a mutable list, so calls such as builder.paragraphs.add work instead of hitting
    // the unmodifiable list held by this message.
    builder.paragraphs = Internal.copyOf(this.paragraphs);
    builder.audio_id = audio_id;
    builder.title = title;
    builder.picture_id = picture_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBPassage)) return false;
    PBPassage o = (PBPassage) other;
    // Unknown fields are part of equality, so two passages with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && paragraphs.equals(o.paragraphs)
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(title, o.title)
        && Internal.equals(picture_id, o.picture_id);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed; a hash that
    // really is 0 is recomputed on every call. Each step multiplies by 37 and overflow simply
    // wraps. Null strings contribute 0, so a null title and a missing title hash the same way.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + paragraphs.hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (picture_id != null ? picture_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present part starts with ", ", and replace(0, 2, ...) turns the first separator into
    // the class prefix. Example: with only title "A" set, ", title=A" becomes
    // "PBPassage{title=A}". With nothing set, the builder is empty and the result is
    // "PBPassage{}".
    if (!paragraphs.isEmpty()) builder.append(", paragraphs=").append(paragraphs);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (title != null) builder.append(", title=").append(title);
    if (picture_id != null) builder.append(", picture_id=").append(picture_id);
    return builder.replace(0, 2, "PBPassage{").append('}').toString();
  }

  private static final class PassageAdapter extends ProtoAdapter<PBPassage> {
    public PassageAdapter() {
      // Messages use the length-delimited wire type, so a nested passage is written as a byte
      // length followed by its body.
      super(FieldEncoding.LENGTH_DELIMITED, PBPassage.class);
    }

    @Override
    public int encodedSize(PBPassage value) {
      // Must agree byte for byte with encode, because Wire uses this value as the length prefix
      // when the message is nested or written with a tag.
      return Paragraph.ADAPTER.asRepeated().encodedSizeWithTag(1, value.paragraphs)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.title)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.picture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBPassage value) throws IOException {
      Paragraph.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.paragraphs);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.title);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.picture_id);
      // Unknown fields go last, so tags this version does not recognise survive a decode then
      // encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBPassage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields to close
      // this message's byte range.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          // Each occurrence of tag 1 adds one paragraph, keeping wire order. Repeated string tags
          // overwrite instead, so a title "A" followed by a title "B" leaves "B".
          case 1: builder.paragraphs.add(Paragraph.ADAPTER.decode(reader)); break;
          case 2: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.title(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.picture_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips over the unrecognised field while recording its bytes, which are attached to
            // the builder when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Fields absent from the input stay null, while paragraphs is an empty list rather than
      // null.
      return builder.build();
    }

    @Override
    public PBPassage redact(PBPassage value) {
      // The strings pass through unchanged; only the nested paragraphs are redacted and every
      // unknown field is dropped.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.paragraphs, Paragraph.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Holds one repeated field, the sentences, and is encoded and decoded through its own adapter
   * like the outer message.
   */
  public static final class Paragraph extends AndroidMessage<Paragraph, Paragraph.Builder> {
    public static final ProtoAdapter<Paragraph> ADAPTER = new ParagraphAdapter();

    public static final Parcelable.Creator<Paragraph> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * 句子列表
     */
    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBPassage$Sentence#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Sentence> sentences;

    public Paragraph(List<Sentence> sentences) {
      this(sentences, ByteString.EMPTY);
    }

    public Paragraph(List<Sentence> sentences, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.sentences = Internal.immutableCopyOf("sentences", sentences);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.sentences = Internal.copyOf(this.sentences);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Paragraph)) return false;
      Paragraph o = (Paragraph) other;
      return unknownFields().equals(o.unknownFields())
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
      if (!sentences.isEmpty()) builder.append(", sentences=").append(sentences);
      return builder.replace(0, 2, "Paragraph{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Paragraph, Builder> {
      public List<Sentence> sentences;

      public Builder() {
        // Starts with an empty mutable list, so the decoder can append sentences straight to it.
        sentences = Internal.newMutableList();
      }

      /**
       * 句子列表
       */
      public Builder sentences(List<Sentence> sentences) {
        // Rejects lists that contain null elements. The list is then stored by reference, so the
        // caller and the builder share it until build makes the immutable copy.
        Internal.checkElementsNotNull(sentences);
        this.sentences = sentences;
        return this;
      }

      @Override
      public Paragraph build() {
        // buildUnknownFields gathers the bytes added through addUnknownFields, including those
        // from decoding.
        return new Paragraph(sentences, super.buildUnknownFields());
      }
    }

    private static final class ParagraphAdapter extends ProtoAdapter<Paragraph> {
      public ParagraphAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Paragraph.class);
      }

      @Override
      public int encodedSize(Paragraph value) {
        // Sums the tagged size of every sentence plus the kept unknown bytes; an empty list adds
        // nothing.
        return Sentence.ADAPTER.asRepeated().encodedSizeWithTag(1, value.sentences)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Paragraph value) throws IOException {
        Sentence.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.sentences);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Paragraph decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
          switch (tag) {
            // Each tag-1 occurrence decodes one length-delimited sentence and appends it in order.
            case 1: builder.sentences.add(Sentence.ADAPTER.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Paragraph redact(Paragraph value) {
        Builder builder = value.newBuilder();
        // Each sentence is replaced by its redacted form, which only loses its unknown fields.
        Internal.redactElements(builder.sentences, Sentence.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Carries one sentence's text and whether it is checked; both fields can be null when absent
   * from the input.
   */
  public static final class Sentence extends AndroidMessage<Sentence, Sentence.Builder> {
    public static final ProtoAdapter<Sentence> ADAPTER = new SentenceAdapter();

    public static final Parcelable.Creator<Sentence> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    /**
     * The field checked is a nullable Boolean, so null (not sent) and false are different states,
     * and this default is not applied automatically.
     */
    public static final Boolean DEFAULT_CHECKED = false;

    /**
     * 文本
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * 选中
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean checked;

    public Sentence(String text, Boolean checked) {
      this(text, checked, ByteString.EMPTY);
    }

    public Sentence(String text, Boolean checked, ByteString unknownFields) {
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
      if (!(other instanceof Sentence)) return false;
      Sentence o = (Sentence) other;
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
        // Boolean.hashCode gives 1231 for true and 1237 for false, so flipping checked changes the
        // cached hash.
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
      return builder.replace(0, 2, "Sentence{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Sentence, Builder> {
      public String text;

      public Boolean checked;

      /**
       * 文本
       */
      public Builder text(String text) {
        this.text = text;
        return this;
      }

      /**
       * 选中
       */
      public Builder checked(Boolean checked) {
        this.checked = checked;
        return this;
      }

      @Override
      public Sentence build() {
        return new Sentence(text, checked, super.buildUnknownFields());
      }
    }

    private static final class SentenceAdapter extends ProtoAdapter<Sentence> {
      public SentenceAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Sentence.class);
      }

      @Override
      public int encodedSize(Sentence value) {
        // A null text or a null checked flag adds nothing to the size, matching encode, which
        // skips null values.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Sentence value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Sentence decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
          switch (tag) {
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            // Stores the decoded flag as a Boolean object, so a sentence whose input has no tag 2
            // keeps checked as null.
            case 2: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Sentence redact(Sentence value) {
        // Keeps text and checked as they are; clearing unknown fields is the only change redaction
        // makes here.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Mutable counterpart of PBPassage, used by decode and newBuilder; every setter returns the
   * builder so calls can be chained before build.
   */
  public static final class Builder extends Message.Builder<PBPassage, Builder> {
    public List<Paragraph> paragraphs;

    public String audio_id;

    public String title;

    public String picture_id;

    public Builder() {
      // An empty mutable list lets decode append paragraphs without a null check.
      paragraphs = Internal.newMutableList();
    }

    /**
     * 段落列表
     */
    public Builder paragraphs(List<Paragraph> paragraphs) {
      // Any null element throws here, before the list replaces the builder's current one.
      Internal.checkElementsNotNull(paragraphs);
      this.paragraphs = paragraphs;
      return this;
    }

    /**
     * 音频id
     */
    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * 标题
     */
    public Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * 图片id
     */
    public Builder picture_id(String picture_id) {
      this.picture_id = picture_id;
      return this;
    }

    @Override
    public PBPassage build() {
      // Hands the current list and strings to the constructor, which copies the list, so the
      // builder can be reused without affecting the built message.
      return new PBPassage(paragraphs, audio_id, title, picture_id, super.buildUnknownFields());
    }
  }
}
