/*
 * Defines an immutable cloze-exercise message tree for the Wire protobuf library: a Cloze holds
 * Paragraphs, each Paragraph holds Stems, and each Stem carries text, a checked flag and a list of
 * answer strings. Each level has a ProtoAdapter that sizes, writes, reads and redacts it, nesting
 * into the adapter of the level below, and a Builder that gathers fields before build() copies
 * them into a new message. Tags the adapters do not know are kept as unknown fields, written back
 * out on encode and counted in equals and hashCode. The Parcelable creators reuse the same
 * adapters, so parceling goes through the protobuf encoding.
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

public final class Cloze extends AndroidMessage<Cloze, Cloze.Builder> {
  /**
   * ADAPTER must stay declared before CREATOR, because newCreator reads it during static
   * initialization and would get null otherwise.
   */
  public static final ProtoAdapter<Cloze> ADAPTER = new ClozeAdapter();

  public static final Parcelable.Creator<Cloze> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Cloze$Paragraph#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Paragraph> paragraphs;

  public Cloze(List<Paragraph> paragraphs) {
    this(paragraphs, ByteString.EMPTY);
  }

  public Cloze(List<Paragraph> paragraphs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list is copied into an unmodifiable one, so later changes to a builder's list cannot
    // reach a built message.
    this.paragraphs = Internal.immutableCopyOf("paragraphs", paragraphs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, so adding to it leaves this message unchanged.
    builder.paragraphs = Internal.copyOf(paragraphs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Cloze)) {
      return false;
    }
    Cloze o = (Cloze) other;
    // Unknown fields take part in equality, so two messages that differ only in unrecognized tags
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && paragraphs.equals(o.paragraphs);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash that
    // really is 0 is recomputed on each call.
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
    if (!paragraphs.isEmpty()) {
      builder.append(", paragraphs=");
      builder.append(paragraphs);
    }
    // Each present field adds a leading ", "; replacing the first two characters swaps that for
    // the type prefix, and with no paragraphs the empty builder still yields "Cloze{}".
    return builder.replace(0, 2, "Cloze{").append('}').toString();
  }

  private static final class ClozeAdapter extends ProtoAdapter<Cloze> {
    ClozeAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, Cloze.class);
    }

    @Override
    public int encodedSize(Cloze value) {
      // Must agree byte for byte with encode: the tagged repeated paragraphs plus the raw
      // unknown-field bytes.
      return Paragraph.ADAPTER.asRepeated().encodedSizeWithTag(1, value.paragraphs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Cloze value) throws IOException {
      // Paragraphs are written under tag 1 first, then the preserved unknown bytes are appended
      // unchanged.
      Paragraph.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.paragraphs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Cloze decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 decodes one nested Paragraph and appends it, so order on the
          // wire becomes list order.
          case 1: builder.paragraphs.add(Paragraph.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognized tags are read and buffered rather than dropped, so re-encoding keeps
            // them.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be handed back here to close this nesting level and
      // collect the buffered unknown fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Cloze redact(Cloze value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into each paragraph through its own adapter before the unknown fields
      // are dropped.
      Internal.redactElements(builder.paragraphs, Paragraph.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Stem extends AndroidMessage<Stem, Stem.Builder> {
    public static final ProtoAdapter<Stem> ADAPTER = new StemAdapter();

    public static final Parcelable.Creator<Stem> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    /**
     * Neither default is applied by this class; a stem decoded without tag 1 or 2 keeps text or
     * checked as null.
     */
    public static final Boolean DEFAULT_CHECKED = false;

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean checked;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> answers;

    public Stem(String text, Boolean checked, List<String> answers) {
      this(text, checked, answers, ByteString.EMPTY);
    }

    public Stem(String text, Boolean checked, List<String> answers, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // text and checked may be null; the adapter then writes nothing for them, and toString
      // leaves them out.
      this.text = text;
      this.checked = checked;
      this.answers = Internal.immutableCopyOf("answers", answers);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.text = text;
      builder.checked = checked;
      builder.answers = Internal.copyOf(answers);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof Stem)) {
        return false;
      }
      Stem o = (Stem) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(text, o.text)
          && Internal.equals(checked, o.checked)
          && answers.equals(o.answers);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // Null fields add 0, so a null text and an empty-hash text feed the same value into the
        // mix.
        result = result * 37 + (text != null ? text.hashCode() : 0);
        result = result * 37 + (checked != null ? checked.hashCode() : 0);
        result = result * 37 + answers.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (text != null) {
        builder.append(", text=");
        builder.append(text);
      }
      if (checked != null) {
        builder.append(", checked=");
        builder.append(checked);
      }
      if (!answers.isEmpty()) {
        builder.append(", answers=");
        builder.append(answers);
      }
      // For text "a", checked true and no answers this yields "Stem{text=a, checked=true}".
      return builder.replace(0, 2, "Stem{").append('}').toString();
    }

    private static final class StemAdapter extends ProtoAdapter<Stem> {
      StemAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Stem.class);
      }

      @Override
      public int encodedSize(Stem value) {
        // A null text or checked adds 0 bytes, matching encode, which writes nothing for a null
        // value.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
            + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.answers)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Stem value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.answers);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Stem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
            // Each tag 3 occurrence carries one answer string, appended in wire order.
            case 3: builder.answers.add(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Stem redact(Stem value) {
        Builder builder = value.newBuilder();
        // Stem has no nested messages, so redaction here only drops the unknown fields.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Stem, Builder> {
      public String text;

      public Boolean checked;

      public List<String> answers;

      public Builder() {
        // The list starts empty and mutable so the decoder can append answers to it directly.
        answers = Internal.newMutableList();
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder checked(Boolean checked) {
        this.checked = checked;
        return this;
      }

      public Builder answers(List<String> answers) {
        // The caller's list is checked for null elements and then kept as is, not copied; changes
        // made to it before build() still show up in the built message.
        Internal.checkElementsNotNull(answers);
        this.answers = answers;
        return this;
      }

      @Override
      public Stem build() {
        return new Stem(text, checked, answers, super.buildUnknownFields());
      }
    }
  }

  public static final class Paragraph extends AndroidMessage<Paragraph, Paragraph.Builder> {
    public static final ProtoAdapter<Paragraph> ADAPTER = new ParagraphAdapter();

    public static final Parcelable.Creator<Paragraph> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
        tag = 1,
        adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Cloze$Stem#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<Stem> stems;

    public Paragraph(List<Stem> stems) {
      this(stems, ByteString.EMPTY);
    }

    public Paragraph(List<Stem> stems, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // The copy is made here rather than in the builder, so a Paragraph can be built from any
      // list of non-null stems.
      this.stems = Internal.immutableCopyOf("stems", stems);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.stems = Internal.copyOf(stems);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) {
        return true;
      }
      if (!(other instanceof Paragraph)) {
        return false;
      }
      Paragraph o = (Paragraph) other;
      return unknownFields().equals(o.unknownFields())
          && stems.equals(o.stems);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + stems.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (!stems.isEmpty()) {
        builder.append(", stems=");
        builder.append(stems);
      }
      return builder.replace(0, 2, "Paragraph{").append('}').toString();
    }

    private static final class ParagraphAdapter extends ProtoAdapter<Paragraph> {
      ParagraphAdapter() {
        super(FieldEncoding.LENGTH_DELIMITED, Paragraph.class);
      }

      @Override
      public int encodedSize(Paragraph value) {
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
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // Each tag 1 occurrence is a nested Stem message, decoded by Stem's adapter and
            // appended in wire order.
            case 1: builder.stems.add(Stem.ADAPTER.decode(reader)); break;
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
        // Stems are redacted one by one, which for Stem only strips their unknown fields.
        Internal.redactElements(builder.stems, Stem.ADAPTER);
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Paragraph, Builder> {
      public List<Stem> stems;

      public Builder() {
        // Starts with an empty mutable list that decode appends to.
        stems = Internal.newMutableList();
      }

      public Builder stems(List<Stem> stems) {
        Internal.checkElementsNotNull(stems);
        this.stems = stems;
        return this;
      }

      @Override
      public Paragraph build() {
        // buildUnknownFields returns the fields gathered through addUnknownFields, or an empty
        // value if none were added.
        return new Paragraph(stems, super.buildUnknownFields());
      }
    }
  }

  public static final class Builder extends Message.Builder<Cloze, Builder> {
    public List<Paragraph> paragraphs;

    public Builder() {
      paragraphs = Internal.newMutableList();
    }

    public Builder paragraphs(List<Paragraph> paragraphs) {
      // Rejects null elements up front; the list itself is stored without copying until build().
      Internal.checkElementsNotNull(paragraphs);
      this.paragraphs = paragraphs;
      return this;
    }

    @Override
    public Cloze build() {
      // The paragraphs list is copied by the constructor, so the builder can be reused or changed
      // after build.
      return new Cloze(paragraphs, super.buildUnknownFields());
    }
  }
}
