/*
 * Defines a spot-the-error exercise message as a three-level tree. SpotErrors holds a list of
 * Paragraph messages, each Paragraph holds a list of Stem messages, and each Stem carries a text
 * string and an error string. Each level has a private ProtoAdapter, and size calculation and
 * encoding walk down the tree, writing each child as a length-delimited record under its tag
 * before the level's own retained unknown bytes. Decoding walks the same tree, appending each
 * child as its tag is read and keeping unrecognised tags. Redaction strips unknown fields at every
 * level.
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
 * 找出句子中的错误
 */
public final class SpotErrors extends AndroidMessage<SpotErrors, SpotErrors.Builder> {

  /**
   * Used by the superclass and by CREATOR, so parceling and proto bytes share one encoding.
   */
  public static final ProtoAdapter<SpotErrors> ADAPTER = new SpotErrorsAdapter();

  public static final Parcelable.Creator<SpotErrors> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 段落(多行)
   */
  @WireField(
          tag = 1,
          adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpotErrors$Paragraph#ADAPTER",
          label = WireField.Label.REPEATED
  )
  public final List<Paragraph> paragraphs;

  public SpotErrors(List<Paragraph> paragraphs) {
    this(paragraphs, ByteString.EMPTY);
  }

  public SpotErrors(List<Paragraph> paragraphs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // A null list throws, while an empty list gives a message with no paragraphs. The stored list
    // is an unmodifiable copy.
    this.paragraphs = Internal.immutableCopyOf("paragraphs", paragraphs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The list is copied, so adding paragraphs through the builder does not alter this message.
    builder.paragraphs = Internal.copyOf(paragraphs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SpotErrors)) return false;
    SpotErrors o = (SpotErrors) other;
    // Unknown bytes count toward equality. Paragraph lists compare element by element through
    // Paragraph.equals, which in turn compares the stem lists.
    return unknownFields().equals(o.unknownFields())
            && paragraphs.equals(o.paragraphs);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field. A result of 0 cannot be told apart from not yet
    // computed, so it is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + paragraphs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!paragraphs.isEmpty()) builder.append(", paragraphs=").append(paragraphs);
    // With no paragraphs, replace works on an empty builder and the result is "SpotErrors{}".
    return builder.replace(0, 2, "SpotErrors{").append('}').toString();
  }

  public static final class Paragraph extends AndroidMessage<Paragraph, Paragraph.Builder> {

    /**
     * SpotErrorsAdapter wraps this with asRepeated to size and write the paragraphs list, so the
     * two must agree on the byte layout.
     */
    public static final ProtoAdapter<Paragraph> ADAPTER = new SpotErrorsParagraphAdapter();

    public static final Parcelable.Creator<Paragraph> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * 句子项
     */
    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SpotErrors$Stem#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Stem> stems;

    public Paragraph(List<Stem> stems) {
      this(stems, ByteString.EMPTY);
    }

    public Paragraph(List<Stem> stems, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Same rule as the outer constructor: a null list throws and the stored list is
      // unmodifiable.
      this.stems = Internal.immutableCopyOf("stems", stems);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      // The copy keeps builder edits from reaching this paragraph.
      builder.stems = Internal.copyOf(stems);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Paragraph)) return false;
      Paragraph o = (Paragraph) other;
      // Unknown bytes count here too, so paragraphs with the same stems can still differ.
      return unknownFields().equals(o.unknownFields())
              && stems.equals(o.stems);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // The result is cached like the outer hash, and 0 is recomputed each time.
        result = unknownFields().hashCode();
        result = result * 37 + stems.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (!stems.isEmpty()) builder.append(", stems=").append(stems);
      // An empty stems list prints as "Paragraph{}".
      return builder.replace(0, 2, "Paragraph{").append('}').toString();
    }

    private static final class SpotErrorsParagraphAdapter extends ProtoAdapter<Paragraph> {

      public SpotErrorsParagraphAdapter() {
        super(
                FieldEncoding.LENGTH_DELIMITED,
                Paragraph.class
        );
      }

      @Override
      public int encodedSize(Paragraph value) {
        // Each Stem is written as its own tag-1 record with a length prefix, and an empty list
        // contributes 0 bytes. Example: one 7-byte Stem gives 1 tag + 1 length + 7 = 9.
        return Stem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.stems)
                + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Paragraph value) throws IOException {
        Stem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.stems);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Paragraph decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token pairs with endMessageAndGetUnknownFields below to bound this nested message
        // and collect its unknown bytes.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
          switch (tag) {
            // Each tag-1 record appends one Stem, so the order from the wire is kept and
            // duplicates remain.
            case 1: builder.stems.add(Stem.ADAPTER.decode(reader)); break;
            default: reader.readUnknownField(tag); break;
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Paragraph redact(Paragraph value) {
        Builder builder = value.newBuilder();
        // Redacts every Stem as well, so unknown fields vanish at both levels.
        Internal.redactElements(builder.stems, Stem.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Paragraph, Builder> {
      public List<Stem> stems;

      public Builder() {
        // Starts empty so decode can append without a null check.
        this.stems = Internal.newMutableList();
      }

      public Builder stems(List<Stem> stems) {
        // Rejects null elements. The list reference is kept as is until build() copies it.
        Internal.checkElementsNotNull(stems);
        this.stems = stems;
        return this;
      }

      @Override
      public Paragraph build() {
        return new Paragraph(stems, super.buildUnknownFields());
      }
    }
  }

  public static final class Stem extends AndroidMessage<Stem, Stem.Builder> {

    /**
     * Used directly by Paragraph's adapter through asRepeated, which frames each element with its
     * own length.
     */
    public static final ProtoAdapter<Stem> ADAPTER = new SpotErrorsStemAdapter();

    public static final Parcelable.Creator<Stem> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Decoding does not apply these defaults. A missing text or error field stays null, and null
     * is skipped by toString and counts as 0 in the hash.
     */
    public static final String DEFAULT_TEXT = "";

    public static final String DEFAULT_ERROR = "";

    /**
     * 值
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * 错误
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String error;

    public Stem(String text, String error) {
      this(text, error, ByteString.EMPTY);
    }

    public Stem(String text, String error, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.text = text;
      // Both strings may be null, and no check is made here.
      this.error = error;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.text = text;
      builder.error = error;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Stem)) return false;
      Stem o = (Stem) other;
      // Unknown bytes take part in equality, so stems with the same text and error can still be
      // unequal.
      return unknownFields().equals(o.unknownFields())
              && Internal.equals(text, o.text)
              && Internal.equals(error, o.error);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        // The result is cached in the inherited field, and a computed 0 is recomputed on each
        // call.
        result = unknownFields().hashCode();
        result = result * 37 + (text != null ? text.hashCode() : 0);
        result = result * 37 + (error != null ? error.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (text != null) builder.append(", text=").append(text);
      if (error != null) builder.append(", error=").append(error);
      // With both fields null this yields "Stem{}".
      return builder.replace(0, 2, "Stem{").append('}').toString();
    }

    private static final class SpotErrorsStemAdapter extends ProtoAdapter<Stem> {

      public SpotErrorsStemAdapter() {
        super(
                FieldEncoding.LENGTH_DELIMITED,
                Stem.class
        );
      }

      @Override
      public int encodedSize(Stem value) {
        // Must equal what encode writes. Example: text "go" takes 1+1+2 = 4 and error "x" takes
        // 1+1+1 = 3, so the total is 7 with no unknown fields.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error)
                + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Stem value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error);
        // Unknown bytes are appended after the known fields, so re-encoding may move them.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Stem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
          switch (tag) {
            // A repeated tag replaces the earlier value, so the last one wins.
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.error(ProtoAdapter.STRING.decode(reader)); break;
            default: reader.readUnknownField(tag); break;
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Stem redact(Stem value) {
        Builder builder = value.newBuilder();
        // Neither field is marked as redacted, so only unknown fields are removed.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Stem, Builder> {
      public String text;

      public String error;

      public Builder() {
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder error(String error) {
        this.error = error;
        return this;
      }

      @Override
      public Stem build() {
        return new Stem(text, error, super.buildUnknownFields());
      }
    }
  }

  private static final class SpotErrorsAdapter extends ProtoAdapter<SpotErrors> {

    public SpotErrorsAdapter() {
      super(
              FieldEncoding.LENGTH_DELIMITED,
              SpotErrors.class
      );
    }

    @Override
    public int encodedSize(SpotErrors value) {
      // Example: a paragraph holding that 7-byte Stem takes 9 bytes, and under tag 1 here it takes
      // 1 tag + 1 length + 9 = 11 bytes in total.
      return Paragraph.ADAPTER.asRepeated().encodedSizeWithTag(1, value.paragraphs)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SpotErrors value) throws IOException {
      Paragraph.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.paragraphs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SpotErrors decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          // Each record is decoded fully, including its nested stems, before the next tag is read,
          // and is then appended in wire order.
          case 1: builder.paragraphs.add(Paragraph.ADAPTER.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SpotErrors redact(SpotErrors value) {
      Builder builder = value.newBuilder();
      // Paragraph's redact in turn redacts its stems, so unknown fields are cleared at all three
      // levels.
      Internal.redactElements(builder.paragraphs, Paragraph.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SpotErrors, Builder> {
    /**
     * 段落(多行)
     */
    public List<Paragraph> paragraphs;

    public Builder() {
      // An empty list makes build() give a message with no paragraphs rather than throwing.
      this.paragraphs = Internal.newMutableList();
    }

    public Builder paragraphs(List<Paragraph> paragraphs) {
      // Rejects null elements. The list is stored without copying, so caller changes before
      // build() are still seen.
      Internal.checkElementsNotNull(paragraphs);
      this.paragraphs = paragraphs;
      return this;
    }

    @Override
    public SpotErrors build() {
      // The SpotErrors constructor takes the immutable copy of the list here.
      return new SpotErrors(paragraphs, super.buildUnknownFields());
    }
  }
}
