/*
 * Holds a protobuf message made of a repeated list of Stem entries, each a text and a checked
 * flag, plus two repeated string lists, and converts it to and from the wire format. Decoding
 * reads tags into a mutable Builder, and build() turns those lists into the immutable message.
 * Encoding writes the fields in tag order, followed by any unknown-field bytes kept from decoding.
 * The Parcelable CREATOR and each nested Stem also go through their ADAPTER, so every
 * serialization path shares one encoding.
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

public final class ClickAndDrag extends AndroidMessage<ClickAndDrag, ClickAndDrag.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR: static fields initialize in textual order, and
   * newCreator(ADAPTER) would otherwise receive null.
   */
  public static final ProtoAdapter<ClickAndDrag> ADAPTER = new ClickAndDragAdapter();

  public static final Parcelable.Creator<ClickAndDrag> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ClickAndDrag$Stem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Stem> stem;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> answer;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> picture_id;

  public ClickAndDrag(List<Stem> stem, List<String> answer, List<String> picture_id) {
    this(stem, answer, picture_id, ByteString.EMPTY);
  }

  public ClickAndDrag(List<Stem> stem, List<String> answer, List<String> picture_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The list arguments are copied into immutable lists, so later changes to a caller's or
    // builder's list never reach this message.
    this.stem = Internal.immutableCopyOf("stem", stem);
    this.answer = Internal.immutableCopyOf("answer", answer);
    this.picture_id = Internal.immutableCopyOf("picture_id", picture_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies let a caller edit the builder without touching this immutable instance;
    // unknown fields carry over so a rebuild keeps them.
    builder.stem = Internal.copyOf(this.stem);
    builder.answer = Internal.copyOf(this.answer);
    builder.picture_id = Internal.copyOf(this.picture_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClickAndDrag)) return false;
    ClickAndDrag o = (ClickAndDrag) other;
    // Unknown fields take part in equality, so two messages with identical known lists but
    // different preserved unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && stem.equals(o.stem)
        && answer.equals(o.answer)
        && picture_id.equals(o.picture_id);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed; if the fold really yields 0 it is just
    // recomputed on each call, which is still correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + stem.hashCode();
      result = result * 37 + answer.hashCode();
      result = result * 37 + picture_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!stem.isEmpty()) builder.append(", stem=").append(stem);
    if (!answer.isEmpty()) builder.append(", answer=").append(answer);
    if (!picture_id.isEmpty()) builder.append(", picture_id=").append(picture_id);
    // Each present field adds a leading ", ", and replacing the first two characters turns it into
    // the prefix: only stem set gives ", stem=[..]" then "ClickAndDrag{stem=[..]}". With all lists
    // empty the builder is empty, the replace end is clamped, and the result is "ClickAndDrag{}".
    return builder.replace(0, 2, "ClickAndDrag{").append('}').toString();
  }

  private static final class ClickAndDragAdapter extends ProtoAdapter<ClickAndDrag> {
    ClickAndDragAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, ClickAndDrag.class);
    }

    @Override
    public int encodedSize(ClickAndDrag value) {
      // The total must match exactly what encode() writes; an empty repeated list adds 0, and
      // unknown fields add their raw byte count.
      return Stem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.stem)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.answer)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.picture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ClickAndDrag value) throws IOException {
      Stem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.stem);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.answer);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.picture_id);
      // Unknown bytes are written verbatim after the known fields, so data from tags this class
      // does not know survives a decode and re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ClickAndDrag decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. Each occurrence of a repeated tag appends
      // one element, so interleaved or split occurrences all accumulate in arrival order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.stem.add(Stem.ADAPTER.decode(reader)); break;
          case 2: builder.answer.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.picture_id.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here but retained by the reader, and
            // endMessageAndGetUnknownFields hands them back with the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ClickAndDrag redact(ClickAndDrag value) {
      Builder builder = value.newBuilder();
      // Each Stem is redacted through its own adapter, which drops that Stem's unknown fields. The
      // string lists pass through unchanged.
      Internal.redactElements(builder.stem, Stem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ClickAndDrag, Builder> {
    public List<Stem> stem;

    public List<String> answer;

    public List<String> picture_id;

    public Builder() {
      stem = Internal.newMutableList();
      answer = Internal.newMutableList();
      picture_id = Internal.newMutableList();
    }

    public Builder stem(List<Stem> stem) {
      // Elements are checked for null, but the list itself is stored by reference; it is only
      // copied when build() runs.
      Internal.checkElementsNotNull(stem);
      this.stem = stem;
      return this;
    }

    public Builder answer(List<String> answer) {
      Internal.checkElementsNotNull(answer);
      this.answer = answer;
      return this;
    }

    public Builder picture_id(List<String> picture_id) {
      Internal.checkElementsNotNull(picture_id);
      this.picture_id = picture_id;
      return this;
    }

    @Override
    public ClickAndDrag build() {
      // Because the constructor copies the lists, the builder can keep being modified or reused
      // after build() without affecting the returned message.
      return new ClickAndDrag(stem, answer, picture_id, super.buildUnknownFields());
    }
  }

  public static final class Stem extends AndroidMessage<Stem, Stem.Builder> {
    public static final ProtoAdapter<Stem> ADAPTER = new StemAdapter2();

    public static final Parcelable.Creator<Stem> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    /**
     * The defaults are not applied by the constructor or decoder; a field missing from the input
     * stays null.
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

    public Stem(String text, Boolean checked) {
      this(text, checked, ByteString.EMPTY);
    }

    public Stem(String text, Boolean checked, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Both fields are stored as given, null included, and null marks the field as absent
      // everywhere else in Stem.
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
      if (!(other instanceof Stem)) return false;
      Stem o = (Stem) other;
      return Internal.equals(unknownFields(), o.unknownFields())
          && Internal.equals(text, o.text)
          && Internal.equals(checked, o.checked);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        // A null field contributes 0, so text null with checked false hashes differently from text
        // "" with checked false.
        result = result * 37 + (text != null ? text.hashCode() : 0);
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
      // Null fields are omitted, so a Stem with both fields null prints as "Stem{}".
      return builder.replace(0, 2, "Stem{").append('}').toString();
    }

    private static final class StemAdapter2 extends ProtoAdapter<Stem> {
      StemAdapter2() {
        super(FieldEncoding.LENGTH_DELIMITED, Stem.class);
      }

      @Override
      public int encodedSize(Stem value) {
        // Wire's tagged size and encode calls produce nothing for a null value, so an absent field
        // costs zero bytes and is not written.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
            + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Stem value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Stem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // A repeated scalar tag overwrites the earlier value, so the last occurrence in the
            // input wins.
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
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
      public Stem redact(Stem value) {
        // Redaction only strips unknown fields; text and checked are kept as they are.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Stem, Builder> {
      public String text;

      public Boolean checked;

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      public Builder checked(Boolean checked) {
        this.checked = checked;
        return this;
      }

      @Override
      public Stem build() {
        return new Stem(text, checked, super.buildUnknownFields());
      }
    }
  }
}
