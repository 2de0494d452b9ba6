/*
 * Defines a protobuf message, built with the Wire library, that carries an audio id, two rich-text
 * strings, an optional nested ActivityTypeMeta, a shadowing flag and a list of KeyAlphabet
 * entries, each holding an audio id and a text. Instances are immutable and are made through the
 * constructors or a Builder. The private adapters turn messages into wire bytes and back, keep
 * tags they do not recognise as unknown fields, and can produce redacted copies. The Parcelable
 * CREATOR is built on the same adapter, so parcelling goes through the protobuf encoding.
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

public final class RhythmInGroup extends AndroidMessage<RhythmInGroup, RhythmInGroup.Builder> {
  /**
   * Single adapter used for encoding, decoding, redaction and parcelling; the superclass
   * constructor and CREATOR both take it, so it must be initialised first.
   */
  public static final ProtoAdapter<RhythmInGroup> ADAPTER = new ProtoAdapter_RhythmInGroup();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<RhythmInGroup> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * The decoder does not apply these DEFAULT_ values; a field that is absent from the input stays
   * null.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_NEW_RICH_TEXT = "";

  public static final String DEFAULT_RICH_TEXT = "";

  public static final Boolean DEFAULT_SHADOWING = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String new_rich_text;

  /**
   * Still written at tag 3 and read back, alongside new_rich_text at tag 8; the two are stored
   * independently and neither replaces the other.
   */
  @Deprecated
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

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean shadowing;

  /**
   * Each occurrence of tag 7 in the input adds one element, in arrival order.
   */
  @WireField(
      tag = 7,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.RhythmInGroup$KeyAlphabet#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<KeyAlphabet> key_alphabets;

  public RhythmInGroup(String audio_id, String rich_text, String new_rich_text,
      ActivityTypeMeta activity_type_meta, Boolean shadowing, List<KeyAlphabet> key_alphabets) {
    // Uses empty unknown fields, so a message made here re-encodes only its six known fields.
    this(audio_id, rich_text, new_rich_text, activity_type_meta, shadowing, key_alphabets, ByteString.EMPTY);
  }

  public RhythmInGroup(String audio_id, String rich_text, String new_rich_text,
      ActivityTypeMeta activity_type_meta, Boolean shadowing, List<KeyAlphabet> key_alphabets,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.rich_text = rich_text;
    this.new_rich_text = new_rich_text;
    this.activity_type_meta = activity_type_meta;
    this.shadowing = shadowing;
    // Stores an unmodifiable copy, so later changes to the caller's or builder's list do not reach
    // this message.
    this.key_alphabets = Internal.immutableCopyOf("key_alphabets", key_alphabets);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.rich_text = rich_text;
    builder.new_rich_text = new_rich_text;
    builder.activity_type_meta = activity_type_meta;
    builder.shadowing = shadowing;
    // Gives the builder its own mutable copy of the list; redact relies on this when it rewrites
    // elements in place.
    builder.key_alphabets = Internal.copyOf(key_alphabets);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RhythmInGroup)) return false;
    RhythmInGroup o = (RhythmInGroup) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(rich_text, o.rich_text)
        && Internal.equals(new_rich_text, o.new_rich_text)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(shadowing, o.shadowing)
        && key_alphabets.equals(o.key_alphabets);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning "not yet computed"; a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null, so the same
      // values in a different field give a different result.
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      result = result * 37 + (new_rich_text != null ? new_rich_text.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      result = result * 37 + (shadowing != null ? shadowing.hashCode() : 0);
      result = result * 37 + key_alphabets.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields and an empty list are left out; each part starts with ", ".
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    if (new_rich_text != null) builder.append(", new_rich_text=").append(new_rich_text);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    if (!key_alphabets.isEmpty()) builder.append(", key_alphabets=").append(key_alphabets);
    // Swaps the leading ", " for the class name; for example, only audio_id "a" gives ",
    // audio_id=a" and then "RhythmInGroup{audio_id=a}". With nothing set, the result is
    // "RhythmInGroup{}".
    return builder.replace(0, 2, "RhythmInGroup{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RhythmInGroup, Builder> {
    public String audio_id;

    public String rich_text;

    public String new_rich_text;

    public ActivityTypeMeta activity_type_meta;

    public Boolean shadowing;

    public List<KeyAlphabet> key_alphabets;

    public Builder() {
      // Starts with a mutable list, because decode adds to it directly with add instead of calling
      // the setter.
      key_alphabets = Internal.newMutableList();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    @Deprecated
    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
      return this;
    }

    public Builder new_rich_text(String new_rich_text) {
      this.new_rich_text = new_rich_text;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    public Builder shadowing(Boolean shadowing) {
      this.shadowing = shadowing;
      return this;
    }

    public Builder key_alphabets(List<KeyAlphabet> key_alphabets) {
      // Rejects a null list or null elements here, before build; the list itself is kept by
      // reference, so changes to it before build still show up in the built message.
      Internal.checkElementsNotNull(key_alphabets);
      this.key_alphabets = key_alphabets;
      return this;
    }

    @Override
    public RhythmInGroup build() {
      // Passes along any unknown fields the builder gathered, such as those that decode collected.
      return new RhythmInGroup(audio_id, rich_text, new_rich_text, activity_type_meta, shadowing, key_alphabets, super.buildUnknownFields());
    }
  }

  /**
   * Nested message type for the entries of key_alphabets; it has its own adapter, and the outer
   * adapter calls that adapter for each element at tag 7.
   */
  public static final class KeyAlphabet extends AndroidMessage<KeyAlphabet, KeyAlphabet.Builder> {
    public static final ProtoAdapter<KeyAlphabet> ADAPTER = new ProtoAdapter_KeyAlphabet();

    private static final long serialVersionUID = 0L;

    public static final Parcelable.Creator<KeyAlphabet> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_TEXT = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String text;

    public KeyAlphabet(String audio_id, String text) {
      this(audio_id, text, ByteString.EMPTY);
    }

    public KeyAlphabet(String audio_id, String text, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio_id = audio_id;
      this.text = text;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.audio_id = audio_id;
      builder.text = text;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof KeyAlphabet)) return false;
      KeyAlphabet o = (KeyAlphabet) other;
      // As in the outer type, unknown fields count toward equality.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(audio_id, o.audio_id)
          && Internal.equals(text, o.text);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (text != null ? text.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (text != null) builder.append(", text=").append(text);
      // Same prefix-trimming scheme as the outer toString: audio_id "x" and text "y" give
      // "KeyAlphabet{audio_id=x, text=y}".
      return builder.replace(0, 2, "KeyAlphabet{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<KeyAlphabet, Builder> {
      public String audio_id;

      public String text;

      public Builder() {
      }

      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      public Builder text(String text) {
        this.text = text;
        return this;
      }

      @Override
      public KeyAlphabet build() {
        return new KeyAlphabet(audio_id, text, super.buildUnknownFields());
      }
    }

    /**
     * LENGTH_DELIMITED means that each element, when nested, is written as a length-prefixed
     * block.
     */
    private static final class ProtoAdapter_KeyAlphabet extends ProtoAdapter<KeyAlphabet> {
      ProtoAdapter_KeyAlphabet() {
        super(FieldEncoding.LENGTH_DELIMITED, KeyAlphabet.class);
      }

      @Override
      public int encodedSize(KeyAlphabet value) {
        // Must add up exactly the bytes that encode writes; Wire skips null fields, so they add
        // nothing to the size.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.text)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, KeyAlphabet value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.text);
        // Unknown fields are written back out, so tags this code does not know survive a decode
        // followed by an encode.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public KeyAlphabet decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // nextTag returns -1 at the end of this message's bytes; tags can come in any order, and a
        // repeated scalar tag keeps the last value read.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.text(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              // Unrecognised tags are stored by the reader and attached to the builder after the
              // loop.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public KeyAlphabet redact(KeyAlphabet value) {
        Builder builder = value.newBuilder();
        // Neither field is marked redacted, so redaction only drops the unknown fields.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  private static final class ProtoAdapter_RhythmInGroup extends ProtoAdapter<RhythmInGroup> {
    ProtoAdapter_RhythmInGroup() {
      super(FieldEncoding.LENGTH_DELIMITED, RhythmInGroup.class);
    }

    @Override
    public int encodedSize(RhythmInGroup value) {
      // Lists the same fields and tags as encode; adding a field means updating encodedSize,
      // encode and decode together.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.new_rich_text)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(4, value.activity_type_meta)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.shadowing)
          + KeyAlphabet.ADAPTER.asRepeated().encodedSizeWithTag(7, value.key_alphabets)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RhythmInGroup value) throws IOException {
      // Fields are written in the order 1, 3, 8, 4, 5, 7 rather than by tag number; the decoder
      // accepts any order, so this does not matter.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.new_rich_text);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 4, value.activity_type_meta);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.shadowing);
      // Writes one tagged length-prefixed block for each element; an empty list writes nothing.
      KeyAlphabet.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.key_alphabets);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RhythmInGroup decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.new_rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 5: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
          // Appends to the builder's list, so several tag-7 blocks build up into a list instead of
          // each one replacing the previous.
          case 7: builder.key_alphabets.add(KeyAlphabet.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RhythmInGroup redact(RhythmInGroup value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted through its own adapter; when it is null, it is left as
      // null.
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      // Replaces each list element with its redacted form in the builder's copied list, so the
      // original message is left unchanged.
      Internal.redactElements(builder.key_alphabets, KeyAlphabet.ADAPTER);
      // Unknown fields are dropped because their content cannot be checked for data that needs
      // redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
