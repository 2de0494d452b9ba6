/*
 * Defines a three-level protobuf message tree built on the Wire library. The top message holds an
 * audio id, a repeated list of Chunk and an optional ActivityTypeMeta; each Chunk holds an audio
 * id and a repeated list of SubChunk; each SubChunk holds an audio id and an IPA text string.
 * Messages keep their values in final fields and their lists as unmodifiable copies, so changes go
 * through newBuilder(), edits, then build(). Each level has a private ProtoAdapter that sizes,
 * writes, reads and redacts it, and delegates nested fields to the child's ADAPTER, so decoding
 * recurses down the tree. Tags that are not recognised are kept as unknown-field bytes and written
 * back out on encode.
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

public final class BellPhonemePro extends AndroidMessage<BellPhonemePro, BellPhonemePro.Builder> {
  /**
   * ADAPTER must stay declared before CREATOR: static fields initialise in textual order, so
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<BellPhonemePro> ADAPTER = new ProtoAdapter_BellPhonemePro();

  public static final Parcelable.Creator<BellPhonemePro> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The constructor does not apply this default, so an absent audio_id stays null; the null checks
   * in hashCode and toString rely on that.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * Wire resolves this adapter string by reflection, so it must match the nested class name
   * ($Chunk) and its ADAPTER field exactly.
   */
  @WireField(
      tag = 2,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.BellPhonemePro$Chunk#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Chunk> chunks;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  /**
   * Convenience form for messages built in code, carrying no unknown fields.
   */
  public BellPhonemePro(String audio_id, List<Chunk> chunks, ActivityTypeMeta activity_type_meta) {
    this(audio_id, chunks, activity_type_meta, ByteString.EMPTY);
  }

  public BellPhonemePro(String audio_id, List<Chunk> chunks, ActivityTypeMeta activity_type_meta,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    // The list is copied into an unmodifiable list, so later edits to the caller's or a builder's
    // list never reach this message; the name labels the error raised for a null list.
    this.chunks = Internal.immutableCopyOf("chunks", chunks);
    this.activity_type_meta = activity_type_meta;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    // A mutable copy is handed out so that the builder can add or remove chunks without touching
    // this message's unmodifiable list.
    builder.chunks = Internal.copyOf(chunks);
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BellPhonemePro)) return false;
    BellPhonemePro o = (BellPhonemePro) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unknown bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && chunks.equals(o.chunks)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    // The hashCode field inherited from Message caches the result; 0 means "not yet computed", so
    // a hash that really is 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + chunks.hashCode();
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (!chunks.isEmpty()) builder.append(", chunks=").append(chunks);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    // Each field appends with a leading ", ", and the first two characters are replaced by the
    // prefix: only audio_id "a" gives ", audio_id=a", which becomes "BellPhonemePro{audio_id=a}";
    // with no fields set the empty builder becomes "BellPhonemePro{}".
    return builder.replace(0, 2, "BellPhonemePro{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BellPhonemePro, Builder> {
    public String audio_id;

    public List<Chunk> chunks;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
      // The list starts empty and mutable so that decode can append to builder.chunks directly
      // without a null check.
      chunks = Internal.newMutableList();
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder chunks(List<Chunk> chunks) {
      // The list is checked for null elements but stored by reference; the copy happens only in
      // build().
      Internal.checkElementsNotNull(chunks);
      this.chunks = chunks;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    @Override
    public BellPhonemePro build() {
      // buildUnknownFields collects bytes added through addUnknownFields, such as those kept by
      // decode or carried over by newBuilder.
      return new BellPhonemePro(audio_id, chunks, activity_type_meta, super.buildUnknownFields());
    }
  }

  /**
   * Middle level of the tree, shaped like the parent but holding SubChunk elements instead of
   * Chunk.
   */
  public static final class Chunk extends AndroidMessage<Chunk, Chunk.Builder> {
    public static final ProtoAdapter<Chunk> ADAPTER = new ProtoAdapter_Chunk();

    public static final Parcelable.Creator<Chunk> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIO_ID = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
        tag = 2,
        adapter = "com.liulishuo.engzo.bell.proto.bell_course.BellPhonemePro$SubChunk#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<SubChunk> sub_chunks;

    public Chunk(String audio_id, List<SubChunk> sub_chunks) {
      this(audio_id, sub_chunks, ByteString.EMPTY);
    }

    public Chunk(String audio_id, List<SubChunk> sub_chunks, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio_id = audio_id;
      // Copied as in the parent, so a Chunk never shares its list with a builder.
      this.sub_chunks = Internal.immutableCopyOf("sub_chunks", sub_chunks);
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.audio_id = audio_id;
      builder.sub_chunks = Internal.copyOf(sub_chunks);
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Chunk)) return false;
      Chunk o = (Chunk) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(audio_id, o.audio_id)
          && sub_chunks.equals(o.sub_chunks);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + sub_chunks.hashCode();
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (!sub_chunks.isEmpty()) builder.append(", sub_chunks=").append(sub_chunks);
      // Uses the same prefix replacement as the parent: only sub_chunks set gives
      // "Chunk{sub_chunks=[...]}".
      return builder.replace(0, 2, "Chunk{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Chunk, Builder> {
      public String audio_id;

      public List<SubChunk> sub_chunks;

      public Builder() {
        // Starts empty so decode can append sub-chunks one tag at a time.
        sub_chunks = Internal.newMutableList();
      }

      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      public Builder sub_chunks(List<SubChunk> sub_chunks) {
        Internal.checkElementsNotNull(sub_chunks);
        this.sub_chunks = sub_chunks;
        return this;
      }

      @Override
      public Chunk build() {
        return new Chunk(audio_id, sub_chunks, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Chunk extends ProtoAdapter<Chunk> {
      public ProtoAdapter_Chunk() {
        super(FieldEncoding.LENGTH_DELIMITED, Chunk.class);
      }

      @Override
      public int encodedSize(Chunk value) {
        // This sum must equal exactly the bytes encode writes, because an enclosing message uses
        // it as the length prefix; a null audio_id contributes 0, and each list element is counted
        // with its own tag.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
            + SubChunk.ADAPTER.asRepeated().encodedSizeWithTag(2, value.sub_chunks)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Chunk value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
        SubChunk.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sub_chunks);
        // Unknown fields go out after the known fields, so a message decoded and re-encoded keeps
        // fields it did not understand.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Chunk decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        // The token marks where this message's bytes end and must be passed back to
        // endMessageAndGetUnknownFields to close it.
        long token = reader.beginMessage();
        // nextTag returns -1 once this message's bytes are used up, which ends the loop even in
        // the middle of a longer stream.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            // Each occurrence of tag 2 appends one decoded SubChunk, so element order on the wire
            // is kept in the list.
            case 2: builder.sub_chunks.add(SubChunk.ADAPTER.decode(reader)); break;
            default: {
              // The skipped field is buffered by the reader and handed back when the message ends.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public Chunk redact(Chunk value) {
        Builder builder = value.newBuilder();
        // The builder's list is a mutable copy from newBuilder, so each element can be replaced in
        // place with its redacted form.
        Internal.redactElements(builder.sub_chunks, SubChunk.ADAPTER);
        // No field here is marked redacted, so redaction only strips unknown fields, at this level
        // and in every sub-chunk.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Leaf level of the tree, with two string fields and no nested messages.
   */
  public static final class SubChunk extends AndroidMessage<SubChunk, SubChunk.Builder> {
    public static final ProtoAdapter<SubChunk> ADAPTER = new ProtoAdapter_SubChunk();

    public static final Parcelable.Creator<SubChunk> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_AUDIO_ID = "";

    /**
     * Like DEFAULT_AUDIO_ID, this is not applied when the field is absent; ipa_text then stays
     * null.
     */
    public static final String DEFAULT_IPA_TEXT = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String audio_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ipa_text;

    public SubChunk(String audio_id, String ipa_text) {
      this(audio_id, ipa_text, ByteString.EMPTY);
    }

    public SubChunk(String audio_id, String ipa_text, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.audio_id = audio_id;
      this.ipa_text = ipa_text;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.audio_id = audio_id;
      builder.ipa_text = ipa_text;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof SubChunk)) return false;
      SubChunk o = (SubChunk) other;
      // Both strings are compared with Internal.equals, so two null values count as equal.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(audio_id, o.audio_id)
          && Internal.equals(ipa_text, o.ipa_text);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
        result = result * 37 + (ipa_text != null ? ipa_text.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (audio_id != null) builder.append(", audio_id=").append(audio_id);
      if (ipa_text != null) builder.append(", ipa_text=").append(ipa_text);
      return builder.replace(0, 2, "SubChunk{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SubChunk, Builder> {
      public String audio_id;

      public String ipa_text;

      /**
       * Nothing to initialise: this level has no list fields.
       */
      public Builder() {
      }

      public Builder audio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
      }

      public Builder ipa_text(String ipa_text) {
        this.ipa_text = ipa_text;
        return this;
      }

      @Override
      public SubChunk build() {
        return new SubChunk(audio_id, ipa_text, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_SubChunk extends ProtoAdapter<SubChunk> {
      public ProtoAdapter_SubChunk() {
        super(FieldEncoding.LENGTH_DELIMITED, SubChunk.class);
      }

      @Override
      public int encodedSize(SubChunk value) {
        // Strings are length-delimited, so each present field costs its tag, a length varint and
        // the UTF-8 bytes; a null field costs 0.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ipa_text)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, SubChunk value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ipa_text);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public SubChunk decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Tags 1 and 2 overwrite rather than append, so if a tag appears twice, the last value
        // read wins.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.ipa_text(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public SubChunk redact(SubChunk value) {
        Builder builder = value.newBuilder();
        // With no nested messages, redacting a SubChunk only drops its unknown fields.
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Top-level adapter; it drives the recursion by calling Chunk.ADAPTER for each chunk, and that
   * adapter in turn calls SubChunk.ADAPTER.
   */
  private static final class ProtoAdapter_BellPhonemePro extends ProtoAdapter<BellPhonemePro> {
    public ProtoAdapter_BellPhonemePro() {
      super(FieldEncoding.LENGTH_DELIMITED, BellPhonemePro.class);
    }

    @Override
    public int encodedSize(BellPhonemePro value) {
      // activity_type_meta is optional, so a null value adds nothing here and encodeWithTag below
      // writes nothing for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + Chunk.ADAPTER.asRepeated().encodedSizeWithTag(2, value.chunks)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(3, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BellPhonemePro value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      Chunk.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.chunks);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 3, value.activity_type_meta);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BellPhonemePro decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          // As in Chunk, each tag-2 occurrence appends one element, keeping the wire order.
          case 2: builder.chunks.add(Chunk.ADAPTER.decode(reader)); break;
          // A singular message field: a second tag 3 replaces the earlier value.
          case 3: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields are attached before build() so they survive into the message and are
      // re-emitted by encode.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BellPhonemePro redact(BellPhonemePro value) {
      Builder builder = value.newBuilder();
      // Each chunk is replaced in place by its redacted form, which in turn redacts its
      // sub-chunks.
      Internal.redactElements(builder.chunks, Chunk.ADAPTER);
      // Redaction is applied only when the field is present, leaving an absent field null.
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      // Cleared last, after the nested messages have been replaced, so the rebuilt message carries
      // no unknown bytes at this level either.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
