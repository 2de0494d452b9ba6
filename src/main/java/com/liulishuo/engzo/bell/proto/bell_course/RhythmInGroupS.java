/*
 * Holds one immutable protocol-buffer message made of audio and text fields, a repeated list of
 * nested QuestionPart messages, an ActivityTypeMeta, a shadowing flag, and the raw bytes of any
 * fields it does not recognise. Instances come from Builder, or from
 * ProtoAdapter_RhythmInGroupS.decode, which fills a fresh Builder tag by tag and then calls build.
 * encode and encodedSize walk the same fields in the same order, so the size reported matches the
 * bytes written. QuestionPart repeats this pattern one level down, and the outer adapter hands
 * each list element to QuestionPart.ADAPTER. CREATOR ties Android parceling to ADAPTER, so parcels
 * carry the proto encoding.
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

public final class RhythmInGroupS extends AndroidMessage<RhythmInGroupS, RhythmInGroupS.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR, because newCreator receives it as an argument;
   * static fields initialise in declaration order, so swapping these two lines would pass null.
   */
  public static final ProtoAdapter<RhythmInGroupS> ADAPTER = new ProtoAdapter_RhythmInGroupS();

  public static final Parcelable.Creator<RhythmInGroupS> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not applied by the constructors or by the decoder. A field missing
   * from the input stays null, so code that wants a fallback must read these constants itself.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_RICH_TEXT = "";

  public static final String DEFAULT_NEW_RICH_TEXT = "";

  public static final Boolean DEFAULT_SHADOWING = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @Deprecated
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_text;

  /**
   * This is tag 7, though it is declared after tag 2. encode writes fields in declaration order 1,
   * 2, 7, 3, 4, 5 rather than in tag order.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String new_rich_text;

  /**
   * Tag 3 is repeated: on the wire each element is its own tag-3 entry, and decode appends the
   * entries in the order they arrive.
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.RhythmInGroupS$QuestionPart#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<QuestionPart> question_parts;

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

  public RhythmInGroupS(String audio_id, String rich_text, String new_rich_text,
      List<QuestionPart> question_parts, ActivityTypeMeta activity_type_meta, Boolean shadowing) {
    this(audio_id, rich_text, new_rich_text, question_parts, activity_type_meta, shadowing, ByteString.EMPTY);
  }

  public RhythmInGroupS(String audio_id, String rich_text, String new_rich_text,
      List<QuestionPart> question_parts, ActivityTypeMeta activity_type_meta, Boolean shadowing,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.rich_text = rich_text;
    this.new_rich_text = new_rich_text;
    // The list is stored as an unmodifiable copy, so later edits to a Builder's list do not reach
    // this message, and callers cannot change question_parts.
    this.question_parts = Internal.immutableCopyOf("question_parts", question_parts);
    this.activity_type_meta = activity_type_meta;
    this.shadowing = shadowing;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.rich_text = rich_text;
    builder.new_rich_text = new_rich_text;
    // This gives the builder a mutable copy, so appending to it, or redacting it in place, leaves
    // this message's list untouched.
    builder.question_parts = Internal.copyOf(question_parts);
    builder.activity_type_meta = activity_type_meta;
    builder.shadowing = shadowing;
    // Unknown fields are carried forward so that tags this class does not know survive a rebuild
    // and re-encode.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RhythmInGroupS)) return false;
    RhythmInGroupS o = (RhythmInGroupS) other;
    // Unknown fields are compared too, so two messages with identical known fields but different
    // unrecognised bytes are not equal. question_parts is compared without a null check because
    // the constructor always stores a list.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(rich_text, o.rich_text)
        && Internal.equals(new_rich_text, o.new_rich_text)
        && question_parts.equals(o.question_parts)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(shadowing, o.shadowing);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, and 0 means not yet computed; a message
    // whose hash really is 0 is therefore recomputed on every call. Each field folds in as
    // result*37 + h. For example, from a running value r, a null audio_id gives r*37 + 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      result = result * 37 + (new_rich_text != null ? new_rich_text.hashCode() : 0);
      result = result * 37 + question_parts.hashCode();
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      result = result * 37 + (shadowing != null ? shadowing.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    if (new_rich_text != null) builder.append(", new_rich_text=").append(new_rich_text);
    if (!question_parts.isEmpty()) builder.append(", question_parts=").append(question_parts);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    // Every appended part starts with ", ", so replacing the first two characters with the class
    // name drops the leading separator. With only audio_id "a1" set, ", audio_id=a1" becomes
    // RhythmInGroupS{audio_id=a1}. With nothing set the buffer is empty and the result is
    // RhythmInGroupS{}.
    return builder.replace(0, 2, "RhythmInGroupS{").append('}').toString();
  }

  /**
   * This is the mutable counterpart, filled by callers or by decode. Its fields are public so that
   * decode can append to question_parts directly.
   */
  public static final class Builder extends Message.Builder<RhythmInGroupS, Builder> {
    public String audio_id;

    public String rich_text;

    public String new_rich_text;

    public List<QuestionPart> question_parts;

    public ActivityTypeMeta activity_type_meta;

    public Boolean shadowing;

    public Builder() {
      // Starting with a mutable list lets decode call question_parts.add without calling a setter
      // first.
      question_parts = Internal.newMutableList();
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

    public Builder question_parts(List<QuestionPart> question_parts) {
      // A list with null elements is rejected here, but the caller's list itself is stored, not a
      // copy. build makes the copy, so edits to that list before build still take effect.
      Internal.checkElementsNotNull(question_parts);
      this.question_parts = question_parts;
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

    @Override
    public RhythmInGroupS build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields. The constructor then
      // copies question_parts, so one builder can produce several messages that do not share a
      // list.
      return new RhythmInGroupS(audio_id, rich_text, new_rich_text, question_parts, activity_type_meta, shadowing, super.buildUnknownFields());
    }
  }

  /**
   * Nested message for one element of question_parts, with its own repeated string list
   * key_alphabets. It follows the same builder, equality, hashing and codec rules as the outer
   * class.
   */
  public static final class QuestionPart extends AndroidMessage<QuestionPart, QuestionPart.Builder> {
    public static final ProtoAdapter<QuestionPart> ADAPTER = new ProtoAdapter_QuestionPart();

    public static final Parcelable.Creator<QuestionPart> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIO_ID = "";

    public static final String DEFAULT_RICH_TEXT = "";

    public static final String DEFAULT_NEW_RICH_TEXT = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rich_text;

    /**
     * Tag 4 comes before tag 3 in both declaration order and encoding order.
     */
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String new_rich_text;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        label = WireField.Label.REPEATED
    )
    public final List<String> key_alphabets;

    public QuestionPart(String audio_id, String rich_text, String new_rich_text,
        List<String> key_alphabets) {
      this(audio_id, rich_text, new_rich_text, key_alphabets, ByteString.EMPTY);
    }

    public QuestionPart(String audio_id, String rich_text, String new_rich_text,
        List<String> key_alphabets, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio_id = audio_id;
      this.rich_text = rich_text;
      this.new_rich_text = new_rich_text;
      // The same copying rule applies as for question_parts in the outer class.
      this.key_alphabets = Internal.immutableCopyOf("key_alphabets", key_alphabets);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.audio_id = audio_id;
      builder.rich_text = rich_text;
      builder.new_rich_text = new_rich_text;
      builder.key_alphabets = Internal.copyOf(key_alphabets);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof QuestionPart)) return false;
      QuestionPart o = (QuestionPart) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(audio_id, o.audio_id)
          && Internal.equals(rich_text, o.rich_text)
          && Internal.equals(new_rich_text, o.new_rich_text)
          && key_alphabets.equals(o.key_alphabets);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
        result = result * 37 + (new_rich_text != null ? new_rich_text.hashCode() : 0);
        result = result * 37 + key_alphabets.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (rich_text != null) builder.append(", rich_text=").append(rich_text);
      if (new_rich_text != null) builder.append(", new_rich_text=").append(new_rich_text);
      // An empty key_alphabets is left out of the text, just as null scalar fields are.
      if (!key_alphabets.isEmpty()) builder.append(", key_alphabets=").append(key_alphabets);
      return builder.replace(0, 2, "QuestionPart{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<QuestionPart, Builder> {
      public String audio_id;

      public String rich_text;

      public String new_rich_text;

      public List<String> key_alphabets;

      public Builder() {
        key_alphabets = Internal.newMutableList();
      }

      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      public Builder rich_text(String rich_text) {
        this.rich_text = rich_text;
        return this;
      }

      public Builder new_rich_text(String new_rich_text) {
        this.new_rich_text = new_rich_text;
        return this;
      }

      public Builder key_alphabets(List<String> key_alphabets) {
        // Null elements are rejected here; the list is stored as given and copied at build.
        Internal.checkElementsNotNull(key_alphabets);
        this.key_alphabets = key_alphabets;
        return this;
      }

      @Override
      public QuestionPart build() {
        return new QuestionPart(audio_id, rich_text, new_rich_text, key_alphabets, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_QuestionPart extends ProtoAdapter<QuestionPart> {
      ProtoAdapter_QuestionPart() {
        // LENGTH_DELIMITED means a QuestionPart nested in another message is written as a
        // length-prefixed block. That is why the outer encodedSize depends on this adapter's exact
        // size.
        super(FieldEncoding.LENGTH_DELIMITED, QuestionPart.class);
      }

      @Override
      public int encodedSize(QuestionPart value) {
        // This must add up exactly what encode writes, field for field, including the raw unknown
        // bytes. A null field contributes 0, and the repeated adapter sums one tagged entry per
        // string.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_text)
            + ProtoAdapter.STRING.encodedSizeWithTag(4, value.new_rich_text)
            + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.key_alphabets)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, QuestionPart value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_text);
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.new_rich_text);
        // One tag-3 entry is written per string, in list order; decode rebuilds the list from
        // these entries in the same order.
        ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.key_alphabets);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public QuestionPart decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token marks where this message's bytes end. nextTag returns -1 once that point is
        // reached, which ends the loop.
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // If a scalar tag appears twice, the setter overwrites the earlier value, so the last
            // value read wins.
            case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
            case 4: builder.new_rich_text(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.key_alphabets.add(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              // Unrecognised tags are skipped here but kept by the reader.
              // endMessageAndGetUnknownFields below hands those bytes back, so re-encoding
              // preserves them.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public QuestionPart redact(QuestionPart value) {
        Builder builder = value.newBuilder();
        // Redaction here only drops unknown bytes; the string fields and key_alphabets are kept
        // unchanged.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  private static final class ProtoAdapter_RhythmInGroupS extends ProtoAdapter<RhythmInGroupS> {
    ProtoAdapter_RhythmInGroupS() {
      super(FieldEncoding.LENGTH_DELIMITED, RhythmInGroupS.class);
    }

    @Override
    public int encodedSize(RhythmInGroupS value) {
      // The total includes each QuestionPart through QuestionPart.ADAPTER and the nested
      // ActivityTypeMeta, so changes to either type change this size as well.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.new_rich_text)
          + QuestionPart.ADAPTER.asRepeated().encodedSizeWithTag(3, value.question_parts)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(4, value.activity_type_meta)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.shadowing)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RhythmInGroupS value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.new_rich_text);
      QuestionPart.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.question_parts);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 4, value.activity_type_meta);
      // Each field is written only when non-null, so a stored false is encoded, while a null
      // shadowing writes nothing and decodes back as null.
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.shadowing);
      // Unknown bytes are appended after all known fields, whatever their position was in the
      // original input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RhythmInGroupS decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.new_rich_text(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 entry is decoded as a complete QuestionPart and appended, so repeated
          // entries rebuild the list in order.
          case 3: builder.question_parts.add(QuestionPart.ADAPTER.decode(reader)); break;
          // A second tag-4 entry replaces the first rather than merging with it, because the
          // setter simply overwrites.
          case 4: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 5: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RhythmInGroupS redact(RhythmInGroupS value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted in place on the builder's mutable copy, using their own
      // adapters, so the original message's list is not changed. Each QuestionPart loses its
      // unknown bytes, and activity_type_meta is redacted only when it is present.
      Internal.redactElements(builder.question_parts, QuestionPart.ADAPTER);
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
