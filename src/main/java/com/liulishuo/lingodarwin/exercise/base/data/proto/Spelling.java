/*
 * Defines a spelling exercise message made of an optional audio id string and an ordered list of
 * Stem entries, each holding a text string and a nullable checked flag. Each message type has a
 * private ProtoAdapter that writes known fields in tag order and then any retained unknown bytes.
 * When reading, it loops over tags and sends unrecognised ones to the unknown-field buffer. A
 * Builder collects values and build() creates a message whose fields are final. newBuilder() goes
 * the other way, so a change means copying into a builder and rebuilding.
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
 * 拼写练习题
 */
public final class Spelling extends AndroidMessage<Spelling, Spelling.Builder> {

  /**
   * The one adapter for this type. Both the superclass constructor and CREATOR use it, so
   * parceling and byte encoding share one wire format.
   */
  public static final ProtoAdapter<Spelling> ADAPTER = new SpellingAdapter();

  public static final Parcelable.Creator<Spelling> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Decoding does not apply this value. When tag 1 is absent, audio_id stays null, and toString,
   * hashCode and the encoders all treat null as not set.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  /**
   * 音频ID
   */
  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * 单词项
   */
  @WireField(
          tag = 2,
          adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Spelling$Stem#ADAPTER",
          label = WireField.Label.REPEATED
  )
  public final List<Stem> stems;

  public Spelling(String audio_id, List<Stem> stems) {
    this(audio_id, stems, ByteString.EMPTY);
  }

  /**
   * A null stems list makes immutableCopyOf throw, but a null audio_id is accepted. The list is
   * stored as an unmodifiable copy.
   */
  public Spelling(String audio_id, List<Stem> stems, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.stems = Internal.immutableCopyOf("stems", stems);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    // The list is copied, so builder edits such as stems.add leave this message's list unchanged.
    builder.stems = Internal.copyOf(stems);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Spelling)) return false;
    Spelling o = (Spelling) other;
    // Retained unknown bytes take part in equality, so two messages with the same audio_id and
    // stems but different unknown fields are not equal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(audio_id, o.audio_id)
            && stems.equals(o.stems);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field. A computed value of 0 looks the same as
    // not yet computed, so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + stems.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (!stems.isEmpty()) builder.append(", stems=").append(stems);
    // Each present field adds a leading ", " and replace strips the first one. With no fields set,
    // the empty builder gives "Spelling{}" because replace clamps its end to the length.
    return builder.replace(0, 2, "Spelling{").append('}').toString();
  }

  /**
   * 单词项&状态
   */
  public static final class Stem extends AndroidMessage<Stem, Stem.Builder> {

    public static final ProtoAdapter<Stem> ADAPTER = new SpellingStemAdapter();

    public static final Parcelable.Creator<Stem> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TEXT = "";

    /**
     * As with DEFAULT_TEXT, decoding leaves checked null rather than false when tag 2 is missing.
     */
    public static final Boolean DEFAULT_CHECKED = false;

    /**
     * 值
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    /**
     * 是否校验
     */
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
      return builder.replace(0, 2, "Stem{").append('}').toString();
    }

    private static final class SpellingStemAdapter extends ProtoAdapter<Stem> {

      public SpellingStemAdapter() {
        super(
                FieldEncoding.LENGTH_DELIMITED,
                Stem.class
        );
      }

      @Override
      public int encodedSize(Stem value) {
        // This must match exactly what encode writes, because the enclosing message uses it as the
        // length prefix, and a null field adds 0. Example: text "cat" is 1 tag byte + 1 length
        // byte + 3 = 5, checked true is 1 tag + 1 value byte = 2, so the total is 7 with no
        // unknown fields.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.text)
                + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.checked)
                + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Stem value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.text);
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.checked);
        // Unknown fields always go after the known ones, so a decode-then-encode round trip keeps
        // them but can move them to the end.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Stem decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token must be passed to endMessageAndGetUnknownFields after the loop. It bounds this
        // nested message and returns the bytes that readUnknownField gathered.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1; ) {
          switch (tag) {
            // If a tag appears twice, the later value overwrites the earlier one, so the last
            // occurrence wins.
            case 1: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.checked(ProtoAdapter.BOOL.decode(reader)); break;
            default: reader.readUnknownField(tag); break;
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Stem redact(Stem value) {
        // No field here is marked as redacted, so redaction only drops unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<Stem, Builder> {
      public String text;

      public Boolean checked;

      public Builder() {
      }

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

  private static final class SpellingAdapter extends ProtoAdapter<Spelling> {

    public SpellingAdapter() {
      super(
              FieldEncoding.LENGTH_DELIMITED,
              Spelling.class
      );
    }

    @Override
    public int encodedSize(Spelling value) {
      // Example: audio_id "a1" takes 1+1+2 = 4 bytes. One 7-byte Stem under tag 2 takes 1 tag byte
      // + 1 length byte + 7 = 9. The total is 13.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
              + Stem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.stems)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Spelling value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      Stem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.stems);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Spelling decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-2 record is one Stem and is appended, so stems keep wire order and duplicates
          // are kept.
          case 2: builder.stems.add(Stem.ADAPTER.decode(reader)); break;
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Spelling redact(Spelling value) {
      Builder builder = value.newBuilder();
      // Also redacts each Stem, so unknown fields are cleared at both levels.
      Internal.redactElements(builder.stems, Stem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Spelling, Builder> {
    /**
     * 音频ID
     */
    public String audio_id;

    /**
     * 单词项
     */
    public List<Stem> stems;

    public Builder() {
      // Starts with an empty list so decode can append to it directly.
      this.stems = Internal.newMutableList();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder stems(List<Stem> stems) {
      // Rejects null elements. The list is stored without copying, so the caller's later changes
      // are seen until build() makes the immutable copy.
      Internal.checkElementsNotNull(stems);
      this.stems = stems;
      return this;
    }

    @Override
    public Spelling build() {
      return new Spelling(audio_id, stems, super.buildUnknownFields());
    }
  }
}
