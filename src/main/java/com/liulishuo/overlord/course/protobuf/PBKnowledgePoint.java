/*
 * Defines immutable protocol buffer messages built on the Wire library for four kinds of knowledge
 * item (grammar, vocabulary, culture and pronunciation) and a tip message that can embed any of
 * them alongside optional integer and text values. Each message class pairs an immutable value
 * with a mutable Builder and a private ProtoAdapter. Decoding reads tags into a Builder and ends
 * with build, which rejects missing required fields. Encoding and size calculation walk the fields
 * in tag order and append any unknown bytes. The outer PBKnowledgePoint declares no fields of its
 * own, so it only carries unknown bytes and encloses the nested types. PBTip's adapter delegates
 * tags 3 to 6 to the four nested ADAPTER instances.
 */
package com.liulishuo.overlord.course.protobuf;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Message with no declared fields, so everything an instance holds lives in its unknown fields.
 * Two instances are equal exactly when those bytes match, and its adapter keeps whatever tags it
 * reads.
 */
public final class PBKnowledgePoint extends Message<PBKnowledgePoint, PBKnowledgePoint.Builder> {
  /**
   * Shared codec for this type. Both constructors hand it to Message, and static initialisation
   * sets it before any instance can be constructed, so super never receives null.
   */
  public static final ProtoAdapter<PBKnowledgePoint> ADAPTER = new ProtoAdapter_PBKnowledgePoint();

  /**
   * Message is Serializable; the id is pinned so the serial form does not depend on the JVM's
   * computed default for this class.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Empty instance: ByteString.EMPTY means no unknown fields, which the adapter encodes as zero
   * bytes.
   */
  public PBKnowledgePoint() {
    this(ByteString.EMPTY);
  }

  /**
   * Keeps the given bytes as the unknown fields; the adapter's decode reaches this constructor
   * through Builder.build with the bytes it collected.
   */
  public PBKnowledgePoint(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBKnowledgePoint)) return false;
    PBKnowledgePoint o = (PBKnowledgePoint) other;
    // With no declared fields, equality reduces to comparing the unknown bytes.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike the nested types, this does not use the inherited cache, so it is recomputed from the
    // bytes on each call.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    // The builder is empty, so replace(0, 2, ...) clamps its end to 0 and simply inserts the
    // prefix. The result is always "PBKnowledgePoint{}", and unknown fields are never shown.
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "PBKnowledgePoint{").append('}').toString();
  }

  /**
   * Grammar item with four required strings (tags 1 to 4) and four optional ones (tags 5 to 8).
   * The required check happens only in Builder.build; the public constructors accept nulls without
   * complaint.
   */
  public static final class PBGrammar extends Message<PBGrammar, PBGrammar.Builder> {
    /**
     * Codec for grammar items. PBTip uses it for tag 3 in addition to this class's own
     * constructors.
     */
    public static final ProtoAdapter<PBGrammar> ADAPTER = new ProtoAdapter_PBGrammar();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants record each field's default, but neither build nor decode fills them
     * in. An unset field stays null, so callers that want the default must substitute it
     * themselves.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_DESCRIPTION = "";

    public static final String DEFAULT_SOURCE = "";

    public static final String DEFAULT_IMAGE_FILENAME = "";

    public static final String DEFAULT_FIRST_LEVEL = "";

    public static final String DEFAULT_SECOND_LEVEL = "";

    public static final String DEFAULT_THIRD_LEVEL = "";

    /**
     * Required: Builder.build throws while this is null, and decode always ends in build, so a
     * decoded grammar always carries it.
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
    public final String title;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String description;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String source;

    /**
     * Optional, and null when absent from the input or never set. A null value is skipped on
     * encode, left out of toString, and compared through Internal.equals.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String image_filename;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String first_level;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String second_level;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String third_level;

    /**
     * Convenience form that attaches no unknown fields.
     */
    public PBGrammar(String resource_id, String title, String description, String source,
        String image_filename, String first_level, String second_level, String third_level) {
      this(resource_id, title, description, source, image_filename, first_level, second_level, third_level, ByteString.EMPTY);
    }

    /**
     * Stores the references as given. Nothing here checks the required fields; that check lives in
     * Builder.build.
     */
    public PBGrammar(String resource_id, String title, String description, String source,
        String image_filename, String first_level, String second_level, String third_level, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.title = title;
      this.description = description;
      this.source = source;
      this.image_filename = image_filename;
      this.first_level = first_level;
      this.second_level = second_level;
      this.third_level = third_level;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.title = title;
      builder.description = description;
      builder.source = source;
      builder.image_filename = image_filename;
      builder.first_level = first_level;
      builder.second_level = second_level;
      builder.third_level = third_level;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBGrammar)) return false;
      PBGrammar o = (PBGrammar) other;
      return unknownFields().equals(o.unknownFields())
          && resource_id.equals(o.resource_id)
          && title.equals(o.title)
          && description.equals(o.description)
          && source.equals(o.source)
          && Internal.equals(image_filename, o.image_filename)
          && Internal.equals(first_level, o.first_level)
          && Internal.equals(second_level, o.second_level)
          && Internal.equals(third_level, o.third_level);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + title.hashCode();
        result = result * 37 + description.hashCode();
        result = result * 37 + source.hashCode();
        result = result * 37 + (image_filename != null ? image_filename.hashCode() : 0);
        result = result * 37 + (first_level != null ? first_level.hashCode() : 0);
        result = result * 37 + (second_level != null ? second_level.hashCode() : 0);
        result = result * 37 + (third_level != null ? third_level.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", title=").append(title);
      builder.append(", description=").append(description);
      builder.append(", source=").append(source);
      if (image_filename != null) builder.append(", image_filename=").append(image_filename);
      if (first_level != null) builder.append(", first_level=").append(first_level);
      if (second_level != null) builder.append(", second_level=").append(second_level);
      if (third_level != null) builder.append(", third_level=").append(third_level);
      return builder.replace(0, 2, "PBGrammar{").append('}').toString();
    }

    /**
     * Mutable collector of field values. The public fields let newBuilder and the adapters assign
     * directly, and nothing is validated until build.
     */
    public static final class Builder extends Message.Builder<PBGrammar, Builder> {
      public String resource_id;

      public String title;

      public String description;

      public String source;

      public String image_filename;

      public String first_level;

      public String second_level;

      public String third_level;

      public Builder() {
      }

      /**
       * Each setter overwrites the stored value and returns this for chaining. When decode meets
       * the same tag twice, the later value wins.
       */
      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder description(String description) {
        this.description = description;
        return this;
      }

      public Builder source(String source) {
        this.source = source;
        return this;
      }

      public Builder image_filename(String image_filename) {
        this.image_filename = image_filename;
        return this;
      }

      public Builder first_level(String first_level) {
        this.first_level = first_level;
        return this;
      }

      public Builder second_level(String second_level) {
        this.second_level = second_level;
        return this;
      }

      public Builder third_level(String third_level) {
        this.third_level = third_level;
        return this;
      }

      @Override
      public PBGrammar build() {
        if (resource_id == null
            || title == null
            || description == null
            || source == null) {
          throw Internal.missingRequiredFields(resource_id, "resource_id",
              title, "title",
              description, "description",
              source, "source");
        }
        return new PBGrammar(resource_id, title, description, source, image_filename, first_level, second_level, third_level, super.buildUnknownFields());
      }
    }

    /**
     * LENGTH_DELIMITED because a grammar embedded in another message, as in PBTip tag 3, is framed
     * as a length prefix followed by its bytes.
     */
    private static final class ProtoAdapter_PBGrammar extends ProtoAdapter<PBGrammar> {
      ProtoAdapter_PBGrammar() {
        super(FieldEncoding.LENGTH_DELIMITED, PBGrammar.class);
      }

      @Override
      public int encodedSize(PBGrammar value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.title)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.description)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.source)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.image_filename)
            + ProtoAdapter.STRING.encodedSizeWithTag(6, value.first_level)
            + ProtoAdapter.STRING.encodedSizeWithTag(7, value.second_level)
            + ProtoAdapter.STRING.encodedSizeWithTag(8, value.third_level)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBGrammar value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.description);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.source);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.image_filename);
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.first_level);
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.second_level);
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.third_level);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBGrammar decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.description(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.source(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.image_filename(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.first_level(ProtoAdapter.STRING.decode(reader)); break;
            case 7: builder.second_level(ProtoAdapter.STRING.decode(reader)); break;
            case 8: builder.third_level(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBGrammar redact(PBGrammar value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Vocabulary item in which all eight string fields are required, so equals, hashCode and
   * toString use every field without null checks.
   */
  public static final class PBVocabulary extends Message<PBVocabulary, PBVocabulary.Builder> {
    /**
     * Codec for vocabulary items, also used by PBTip for tag 4.
     */
    public static final ProtoAdapter<PBVocabulary> ADAPTER = new ProtoAdapter_PBVocabulary();

    private static final long serialVersionUID = 0L;

    /**
     * Defaults for reference only: the build and decode paths here never substitute them, and
     * build rejects a null instead.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_PART_OF_SPEECH = "";

    public static final String DEFAULT_EXPLANATION = "";

    public static final String DEFAULT_TRANSLATED_EXPLANATION = "";

    public static final String DEFAULT_EXAMPLE = "";

    public static final String DEFAULT_TRANSLATED_EXAMPLE = "";

    public static final String DEFAULT_SOURCE = "";

    /**
     * Required like every field in this type; build throws unless all eight tags have been set.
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
    public final String title;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String part_of_speech;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String explanation;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String translated_explanation;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String example;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String translated_example;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String source;

    /**
     * Convenience form that attaches no unknown fields; no null check happens here.
     */
    public PBVocabulary(String resource_id, String title, String part_of_speech,
        String explanation, String translated_explanation, String example,
        String translated_example, String source) {
      this(resource_id, title, part_of_speech, explanation, translated_explanation, example, translated_example, source, ByteString.EMPTY);
    }

    public PBVocabulary(String resource_id, String title, String part_of_speech,
        String explanation, String translated_explanation, String example,
        String translated_example, String source, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.title = title;
      this.part_of_speech = part_of_speech;
      this.explanation = explanation;
      this.translated_explanation = translated_explanation;
      this.example = example;
      this.translated_example = translated_example;
      this.source = source;
    }

    /**
     * Copies all eight fields plus the unknown bytes, so a built copy equals the original.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.title = title;
      builder.part_of_speech = part_of_speech;
      builder.explanation = explanation;
      builder.translated_explanation = translated_explanation;
      builder.example = example;
      builder.translated_example = translated_example;
      builder.source = source;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBVocabulary)) return false;
      PBVocabulary o = (PBVocabulary) other;
      return unknownFields().equals(o.unknownFields())
          && resource_id.equals(o.resource_id)
          && title.equals(o.title)
          && part_of_speech.equals(o.part_of_speech)
          && explanation.equals(o.explanation)
          && translated_explanation.equals(o.translated_explanation)
          && example.equals(o.example)
          && translated_example.equals(o.translated_example)
          && source.equals(o.source);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + title.hashCode();
        result = result * 37 + part_of_speech.hashCode();
        result = result * 37 + explanation.hashCode();
        result = result * 37 + translated_explanation.hashCode();
        result = result * 37 + example.hashCode();
        result = result * 37 + translated_example.hashCode();
        result = result * 37 + source.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", title=").append(title);
      builder.append(", part_of_speech=").append(part_of_speech);
      builder.append(", explanation=").append(explanation);
      builder.append(", translated_explanation=").append(translated_explanation);
      builder.append(", example=").append(example);
      builder.append(", translated_example=").append(translated_example);
      builder.append(", source=").append(source);
      return builder.replace(0, 2, "PBVocabulary{").append('}').toString();
    }

    /**
     * Holds values until build; until then any field may be null.
     */
    public static final class Builder extends Message.Builder<PBVocabulary, Builder> {
      public String resource_id;

      public String title;

      public String part_of_speech;

      public String explanation;

      public String translated_explanation;

      public String example;

      public String translated_example;

      public String source;

      public Builder() {
      }

      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder part_of_speech(String part_of_speech) {
        this.part_of_speech = part_of_speech;
        return this;
      }

      public Builder explanation(String explanation) {
        this.explanation = explanation;
        return this;
      }

      public Builder translated_explanation(String translated_explanation) {
        this.translated_explanation = translated_explanation;
        return this;
      }

      public Builder example(String example) {
        this.example = example;
        return this;
      }

      public Builder translated_example(String translated_example) {
        this.translated_example = translated_example;
        return this;
      }

      public Builder source(String source) {
        this.source = source;
        return this;
      }

      @Override
      public PBVocabulary build() {
        if (resource_id == null
            || title == null
            || part_of_speech == null
            || explanation == null
            || translated_explanation == null
            || example == null
            || translated_example == null
            || source == null) {
          throw Internal.missingRequiredFields(resource_id, "resource_id",
              title, "title",
              part_of_speech, "part_of_speech",
              explanation, "explanation",
              translated_explanation, "translated_explanation",
              example, "example",
              translated_example, "translated_example",
              source, "source");
        }
        return new PBVocabulary(resource_id, title, part_of_speech, explanation, translated_explanation, example, translated_example, source, super.buildUnknownFields());
      }
    }

    /**
     * Length-delimited framing lets a vocabulary item sit inside PBTip tag 4 behind a length
     * prefix.
     */
    private static final class ProtoAdapter_PBVocabulary extends ProtoAdapter<PBVocabulary> {
      ProtoAdapter_PBVocabulary() {
        super(FieldEncoding.LENGTH_DELIMITED, PBVocabulary.class);
      }

      @Override
      public int encodedSize(PBVocabulary value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.title)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.part_of_speech)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.explanation)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.translated_explanation)
            + ProtoAdapter.STRING.encodedSizeWithTag(6, value.example)
            + ProtoAdapter.STRING.encodedSizeWithTag(7, value.translated_example)
            + ProtoAdapter.STRING.encodedSizeWithTag(8, value.source)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBVocabulary value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.part_of_speech);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.explanation);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.translated_explanation);
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.example);
        ProtoAdapter.STRING.encodeWithTag(writer, 7, value.translated_example);
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.source);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBVocabulary decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.part_of_speech(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.explanation(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.translated_explanation(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.example(ProtoAdapter.STRING.decode(reader)); break;
            case 7: builder.translated_example(ProtoAdapter.STRING.decode(reader)); break;
            case 8: builder.source(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBVocabulary redact(PBVocabulary value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Culture item with tags 1 to 4 required and reference (tag 5) and image_filename (tag 6)
   * optional.
   */
  public static final class PBCulture extends Message<PBCulture, PBCulture.Builder> {
    /**
     * Codec for culture items, also used by PBTip for tag 5.
     */
    public static final ProtoAdapter<PBCulture> ADAPTER = new ProtoAdapter_PBCulture();

    private static final long serialVersionUID = 0L;

    /**
     * Defaults are not applied by build or decode; an absent optional field stays null.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_DESCRIPTION = "";

    public static final String DEFAULT_SOURCE = "";

    public static final String DEFAULT_REFERENCE = "";

    public static final String DEFAULT_IMAGE_FILENAME = "";

    /**
     * Required: build throws while this is null.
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
    public final String title;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String description;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String source;

    /**
     * Optional, and null when unset. It is skipped on encode and in toString when null.
     */
    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String reference;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String image_filename;

    /**
     * Convenience form that attaches no unknown fields.
     */
    public PBCulture(String resource_id, String title, String description, String source,
        String reference, String image_filename) {
      this(resource_id, title, description, source, reference, image_filename, ByteString.EMPTY);
    }

    /**
     * Assigns the references as given; the required check lives only in Builder.build.
     */
    public PBCulture(String resource_id, String title, String description, String source,
        String reference, String image_filename, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.title = title;
      this.description = description;
      this.source = source;
      this.reference = reference;
      this.image_filename = image_filename;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.title = title;
      builder.description = description;
      builder.source = source;
      builder.reference = reference;
      builder.image_filename = image_filename;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBCulture)) return false;
      PBCulture o = (PBCulture) other;
      return unknownFields().equals(o.unknownFields())
          && resource_id.equals(o.resource_id)
          && title.equals(o.title)
          && description.equals(o.description)
          && source.equals(o.source)
          && Internal.equals(reference, o.reference)
          && Internal.equals(image_filename, o.image_filename);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + title.hashCode();
        result = result * 37 + description.hashCode();
        result = result * 37 + source.hashCode();
        result = result * 37 + (reference != null ? reference.hashCode() : 0);
        result = result * 37 + (image_filename != null ? image_filename.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", title=").append(title);
      builder.append(", description=").append(description);
      builder.append(", source=").append(source);
      if (reference != null) builder.append(", reference=").append(reference);
      if (image_filename != null) builder.append(", image_filename=").append(image_filename);
      return builder.replace(0, 2, "PBCulture{").append('}').toString();
    }

    /**
     * Mutable holder of the six values, checked only by build.
     */
    public static final class Builder extends Message.Builder<PBCulture, Builder> {
      public String resource_id;

      public String title;

      public String description;

      public String source;

      public String reference;

      public String image_filename;

      public Builder() {
      }

      /**
       * Overwrites and returns this; a repeated tag during decode keeps the last value.
       */
      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder description(String description) {
        this.description = description;
        return this;
      }

      public Builder source(String source) {
        this.source = source;
        return this;
      }

      public Builder reference(String reference) {
        this.reference = reference;
        return this;
      }

      public Builder image_filename(String image_filename) {
        this.image_filename = image_filename;
        return this;
      }

      @Override
      public PBCulture build() {
        if (resource_id == null
            || title == null
            || description == null
            || source == null) {
          throw Internal.missingRequiredFields(resource_id, "resource_id",
              title, "title",
              description, "description",
              source, "source");
        }
        return new PBCulture(resource_id, title, description, source, reference, image_filename, super.buildUnknownFields());
      }
    }

    /**
     * Length-delimited so the message can be embedded in PBTip tag 5.
     */
    private static final class ProtoAdapter_PBCulture extends ProtoAdapter<PBCulture> {
      ProtoAdapter_PBCulture() {
        super(FieldEncoding.LENGTH_DELIMITED, PBCulture.class);
      }

      @Override
      public int encodedSize(PBCulture value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.title)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.description)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.source)
            + ProtoAdapter.STRING.encodedSizeWithTag(5, value.reference)
            + ProtoAdapter.STRING.encodedSizeWithTag(6, value.image_filename)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBCulture value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.description);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.source);
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.reference);
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.image_filename);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBCulture decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.description(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.source(ProtoAdapter.STRING.decode(reader)); break;
            case 5: builder.reference(ProtoAdapter.STRING.decode(reader)); break;
            case 6: builder.image_filename(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBCulture redact(PBCulture value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Pronunciation item whose four string fields are all required.
   */
  public static final class PBPronunciation extends Message<PBPronunciation, PBPronunciation.Builder> {
    /**
     * Codec for pronunciation items, also used by PBTip for tag 6.
     */
    public static final ProtoAdapter<PBPronunciation> ADAPTER = new ProtoAdapter_PBPronunciation();

    private static final long serialVersionUID = 0L;

    /**
     * Defaults are documented here but never filled in; build requires each field to be set
     * explicitly.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_PRONUNCIATION = "";

    public static final String DEFAULT_SOURCE = "";

    /**
     * Required: build throws unless this is set.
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
    public final String title;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String pronunciation;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String source;

    /**
     * Convenience form that attaches no unknown fields.
     */
    public PBPronunciation(String resource_id, String title, String pronunciation, String source) {
      this(resource_id, title, pronunciation, source, ByteString.EMPTY);
    }

    /**
     * Stores the values unchecked; only Builder.build enforces the required fields.
     */
    public PBPronunciation(String resource_id, String title, String pronunciation, String source,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.title = title;
      this.pronunciation = pronunciation;
      this.source = source;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.title = title;
      builder.pronunciation = pronunciation;
      builder.source = source;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBPronunciation)) return false;
      PBPronunciation o = (PBPronunciation) other;
      return unknownFields().equals(o.unknownFields())
          && resource_id.equals(o.resource_id)
          && title.equals(o.title)
          && pronunciation.equals(o.pronunciation)
          && source.equals(o.source);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + title.hashCode();
        result = result * 37 + pronunciation.hashCode();
        result = result * 37 + source.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", title=").append(title);
      builder.append(", pronunciation=").append(pronunciation);
      builder.append(", source=").append(source);
      return builder.replace(0, 2, "PBPronunciation{").append('}').toString();
    }

    /**
     * Unvalidated holder until build is called.
     */
    public static final class Builder extends Message.Builder<PBPronunciation, Builder> {
      public String resource_id;

      public String title;

      public String pronunciation;

      public String source;

      public Builder() {
      }

      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder title(String title) {
        this.title = title;
        return this;
      }

      public Builder pronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
        return this;
      }

      public Builder source(String source) {
        this.source = source;
        return this;
      }

      @Override
      public PBPronunciation build() {
        if (resource_id == null
            || title == null
            || pronunciation == null
            || source == null) {
          throw Internal.missingRequiredFields(resource_id, "resource_id",
              title, "title",
              pronunciation, "pronunciation",
              source, "source");
        }
        return new PBPronunciation(resource_id, title, pronunciation, source, super.buildUnknownFields());
      }
    }

    /**
     * Length-delimited so the message can sit inside PBTip tag 6.
     */
    private static final class ProtoAdapter_PBPronunciation extends ProtoAdapter<PBPronunciation> {
      ProtoAdapter_PBPronunciation() {
        super(FieldEncoding.LENGTH_DELIMITED, PBPronunciation.class);
      }

      @Override
      public int encodedSize(PBPronunciation value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.title)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.pronunciation)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.source)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBPronunciation value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.pronunciation);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.source);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBPronunciation decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.pronunciation(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.source(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBPronunciation redact(PBPronunciation value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Tip with a required resource_id and knowledge_type string, optional embedded grammar,
   * vocabulary, culture and pronunciation messages (tags 3 to 6), two optional integers and
   * optional text. Nothing in this class ties knowledge_type to which embedded message is present,
   * so any combination builds, including none.
   */
  public static final class PBTip extends Message<PBTip, PBTip.Builder> {
    /**
     * Codec for tips; it delegates tags 3 to 6 to the nested adapters.
     */
    public static final ProtoAdapter<PBTip> ADAPTER = new ProtoAdapter_PBTip();

    private static final long serialVersionUID = 0L;

    /**
     * String defaults, which are not substituted by build or decode.
     */
    public static final String DEFAULT_RESOURCE_ID = "";

    public static final String DEFAULT_KNOWLEDGE_TYPE = "";

    /**
     * Integer defaults. The boxed fields below stay null, not 0, when unset, so readers must
     * handle null separately from 0.
     */
    public static final Integer DEFAULT_START_INDEX = 0;

    public static final Integer DEFAULT_LENGTH = 0;

    public static final String DEFAULT_TEXT = "";

    /**
     * Required: build throws while this is null.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String resource_id;

    /**
     * Required string, checked together with resource_id in build.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REQUIRED
    )
    public final String knowledge_type;

    /**
     * The adapter string must match the nested class's binary name, with '$' before the nested
     * name, and its ADAPTER field.
     */
    @WireField(
        tag = 3,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBGrammar#ADAPTER"
    )
    public final PBGrammar grammar;

    @WireField(
        tag = 4,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBVocabulary#ADAPTER"
    )
    public final PBVocabulary vocabulary;

    @WireField(
        tag = 5,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBCulture#ADAPTER"
    )
    public final PBCulture culture;

    @WireField(
        tag = 6,
        adapter = "com.liulishuo.overlord.course.protobuf.PBKnowledgePoint$PBPronunciation#ADAPTER"
    )
    public final PBPronunciation pronunciation;

    /**
     * INT32 is written as a varint: values from 0 to 127 take one byte, while a negative value
     * takes ten.
     */
    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer start_index;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer length;

    /**
     * Optional string, null when absent.
     */
    @WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * Convenience form that attaches no unknown fields.
     */
    public PBTip(String resource_id, String knowledge_type, PBGrammar grammar,
        PBVocabulary vocabulary, PBCulture culture, PBPronunciation pronunciation,
        Integer start_index, Integer length, String text) {
      this(resource_id, knowledge_type, grammar, vocabulary, culture, pronunciation, start_index, length, text, ByteString.EMPTY);
    }

    /**
     * Stores all nine values unchecked; only build enforces the two required strings.
     */
    public PBTip(String resource_id, String knowledge_type, PBGrammar grammar,
        PBVocabulary vocabulary, PBCulture culture, PBPronunciation pronunciation,
        Integer start_index, Integer length, String text, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.resource_id = resource_id;
      this.knowledge_type = knowledge_type;
      this.grammar = grammar;
      this.vocabulary = vocabulary;
      this.culture = culture;
      this.pronunciation = pronunciation;
      this.start_index = start_index;
      this.length = length;
      this.text = text;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.resource_id = resource_id;
      builder.knowledge_type = knowledge_type;
      builder.grammar = grammar;
      builder.vocabulary = vocabulary;
      builder.culture = culture;
      builder.pronunciation = pronunciation;
      builder.start_index = start_index;
      builder.length = length;
      builder.text = text;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PBTip)) return false;
      PBTip o = (PBTip) other;
      return unknownFields().equals(o.unknownFields())
          && resource_id.equals(o.resource_id)
          && knowledge_type.equals(o.knowledge_type)
          && Internal.equals(grammar, o.grammar)
          && Internal.equals(vocabulary, o.vocabulary)
          && Internal.equals(culture, o.culture)
          && Internal.equals(pronunciation, o.pronunciation)
          && Internal.equals(start_index, o.start_index)
          && Internal.equals(length, o.length)
          && Internal.equals(text, o.text);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + resource_id.hashCode();
        result = result * 37 + knowledge_type.hashCode();
        result = result * 37 + (grammar != null ? grammar.hashCode() : 0);
        result = result * 37 + (vocabulary != null ? vocabulary.hashCode() : 0);
        result = result * 37 + (culture != null ? culture.hashCode() : 0);
        result = result * 37 + (pronunciation != null ? pronunciation.hashCode() : 0);
        result = result * 37 + (start_index != null ? start_index.hashCode() : 0);
        result = result * 37 + (length != null ? length.hashCode() : 0);
        result = result * 37 + (text != null ? text.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", resource_id=").append(resource_id);
      builder.append(", knowledge_type=").append(knowledge_type);
      if (grammar != null) builder.append(", grammar=").append(grammar);
      if (vocabulary != null) builder.append(", vocabulary=").append(vocabulary);
      if (culture != null) builder.append(", culture=").append(culture);
      if (pronunciation != null) builder.append(", pronunciation=").append(pronunciation);
      if (start_index != null) builder.append(", start_index=").append(start_index);
      if (length != null) builder.append(", length=").append(length);
      if (text != null) builder.append(", text=").append(text);
      return builder.replace(0, 2, "PBTip{").append('}').toString();
    }

    /**
     * Holds the nine values until build. The embedded message fields accept already-built
     * messages, so their own checks have already run.
     */
    public static final class Builder extends Message.Builder<PBTip, Builder> {
      public String resource_id;

      public String knowledge_type;

      public PBGrammar grammar;

      public PBVocabulary vocabulary;

      public PBCulture culture;

      public PBPronunciation pronunciation;

      public Integer start_index;

      public Integer length;

      public String text;

      public Builder() {
      }

      /**
       * Overwrites and returns this; if decode sees tag 1 twice, the later value is kept.
       */
      public Builder resource_id(String resource_id) {
        this.resource_id = resource_id;
        return this;
      }

      public Builder knowledge_type(String knowledge_type) {
        this.knowledge_type = knowledge_type;
        return this;
      }

      /**
       * Replaces any earlier grammar instead of merging the two. A second tag 3 during decode
       * therefore discards the first grammar entirely.
       */
      public Builder grammar(PBGrammar grammar) {
        this.grammar = grammar;
        return this;
      }

      public Builder vocabulary(PBVocabulary vocabulary) {
        this.vocabulary = vocabulary;
        return this;
      }

      public Builder culture(PBCulture culture) {
        this.culture = culture;
        return this;
      }

      public Builder pronunciation(PBPronunciation pronunciation) {
        this.pronunciation = pronunciation;
        return this;
      }

      public Builder start_index(Integer start_index) {
        this.start_index = start_index;
        return this;
      }

      public Builder length(Integer length) {
        this.length = length;
        return this;
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      @Override
      public PBTip build() {
        if (resource_id == null
            || knowledge_type == null) {
          throw Internal.missingRequiredFields(resource_id, "resource_id",
              knowledge_type, "knowledge_type");
        }
        return new PBTip(resource_id, knowledge_type, grammar, vocabulary, culture, pronunciation, start_index, length, text, super.buildUnknownFields());
      }
    }

    /**
     * Length-delimited like the other messages in this document, so a tip can itself be nested.
     */
    private static final class ProtoAdapter_PBTip extends ProtoAdapter<PBTip> {
      ProtoAdapter_PBTip() {
        super(FieldEncoding.LENGTH_DELIMITED, PBTip.class);
      }

      @Override
      public int encodedSize(PBTip value) {
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.resource_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.knowledge_type)
            + PBGrammar.ADAPTER.encodedSizeWithTag(3, value.grammar)
            + PBVocabulary.ADAPTER.encodedSizeWithTag(4, value.vocabulary)
            + PBCulture.ADAPTER.encodedSizeWithTag(5, value.culture)
            + PBPronunciation.ADAPTER.encodedSizeWithTag(6, value.pronunciation)
            + ProtoAdapter.INT32.encodedSizeWithTag(7, value.start_index)
            + ProtoAdapter.INT32.encodedSizeWithTag(8, value.length)
            + ProtoAdapter.STRING.encodedSizeWithTag(9, value.text)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PBTip value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.resource_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.knowledge_type);
        PBGrammar.ADAPTER.encodeWithTag(writer, 3, value.grammar);
        PBVocabulary.ADAPTER.encodeWithTag(writer, 4, value.vocabulary);
        PBCulture.ADAPTER.encodeWithTag(writer, 5, value.culture);
        PBPronunciation.ADAPTER.encodeWithTag(writer, 6, value.pronunciation);
        ProtoAdapter.INT32.encodeWithTag(writer, 7, value.start_index);
        ProtoAdapter.INT32.encodeWithTag(writer, 8, value.length);
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.text);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PBTip decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.resource_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.knowledge_type(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.grammar(PBGrammar.ADAPTER.decode(reader)); break;
            case 4: builder.vocabulary(PBVocabulary.ADAPTER.decode(reader)); break;
            case 5: builder.culture(PBCulture.ADAPTER.decode(reader)); break;
            case 6: builder.pronunciation(PBPronunciation.ADAPTER.decode(reader)); break;
            case 7: builder.start_index(ProtoAdapter.INT32.decode(reader)); break;
            case 8: builder.length(ProtoAdapter.INT32.decode(reader)); break;
            case 9: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PBTip redact(PBTip value) {
        Builder builder = value.newBuilder();
        if (builder.grammar != null) builder.grammar = PBGrammar.ADAPTER.redact(builder.grammar);
        if (builder.vocabulary != null) builder.vocabulary = PBVocabulary.ADAPTER.redact(builder.vocabulary);
        if (builder.culture != null) builder.culture = PBCulture.ADAPTER.redact(builder.culture);
        if (builder.pronunciation != null) builder.pronunciation = PBPronunciation.ADAPTER.redact(builder.pronunciation);
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Builder for the fieldless outer message, carrying only unknown bytes.
   */
  public static final class Builder extends Message.Builder<PBKnowledgePoint, Builder> {
    public Builder() {
    }

    @Override
    public PBKnowledgePoint build() {
      return new PBKnowledgePoint(super.buildUnknownFields());
    }
  }

  /**
   * Codec that treats the whole payload as unknown fields.
   */
  private static final class ProtoAdapter_PBKnowledgePoint extends ProtoAdapter<PBKnowledgePoint> {
    ProtoAdapter_PBKnowledgePoint() {
      super(FieldEncoding.LENGTH_DELIMITED, PBKnowledgePoint.class);
    }

    @Override
    public int encodedSize(PBKnowledgePoint value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBKnowledgePoint value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBKnowledgePoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        {
          reader.readUnknownField(tag);
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PBKnowledgePoint redact(PBKnowledgePoint value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
