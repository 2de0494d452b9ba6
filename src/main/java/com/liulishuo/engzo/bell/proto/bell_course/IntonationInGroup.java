/*
 * Holds one protobuf message of four optional strings, a nested ActivityTypeMeta and a Boolean
 * flag, and turns it into and out of wire bytes and Android parcels. Tags do not follow field
 * order: new_rich_text uses tag 6, while hint, activity_type_meta and shadowing use tags 3 to 5.
 * The message is immutable: newBuilder() copies every field and the unknown-field bytes into a
 * Builder, whose build() makes a new instance. ProtoAdapter_IntonationInGroup does the encoding
 * and decoding, and CREATOR reuses it for parcels.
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

import okio.ByteString;

public final class IntonationInGroup extends AndroidMessage<IntonationInGroup, IntonationInGroup.Builder> {
  /**
   * Declared before CREATOR because CREATOR reads it while the class initialises.
   */
  public static final ProtoAdapter<IntonationInGroup> ADAPTER = new ProtoAdapter_IntonationInGroup();

  public static final Parcelable.Creator<IntonationInGroup> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The shown constructors, builder and decoder apply none of these DEFAULT_ constants. An absent
   * field stays null, so shadowing can be null rather than false.
   */
  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_RICH_TEXT = "";

  public static final String DEFAULT_NEW_RICH_TEXT = "";

  public static final String DEFAULT_HINT = "";

  public static final Boolean DEFAULT_SHADOWING = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  /**
   * Still encoded, decoded, compared and hashed under tag 2 like any other field. Nothing here
   * falls back from new_rich_text to this field, or the other way round.
   */
  @Deprecated
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_text;

  /**
   * Tag 6 is the highest tag although this field sits second, and readers match fields by tag, not
   * by position.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String new_rich_text;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hint;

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

  public IntonationInGroup(String audio_id, String rich_text, String new_rich_text, String hint,
      ActivityTypeMeta activity_type_meta, Boolean shadowing) {
    this(audio_id, rich_text, new_rich_text, hint, activity_type_meta, shadowing, ByteString.EMPTY);
  }

  public IntonationInGroup(String audio_id, String rich_text, String new_rich_text, String hint,
      ActivityTypeMeta activity_type_meta, Boolean shadowing, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.rich_text = rich_text;
    this.new_rich_text = new_rich_text;
    this.hint = hint;
    this.activity_type_meta = activity_type_meta;
    // Fields are stored as given, with no null checks or defaults.
    this.shadowing = shadowing;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.rich_text = rich_text;
    builder.new_rich_text = new_rich_text;
    builder.hint = hint;
    builder.activity_type_meta = activity_type_meta;
    builder.shadowing = shadowing;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof IntonationInGroup)) return false;
    IntonationInGroup o = (IntonationInGroup) other;
    // Equality covers the unknown-field bytes as well as all six fields, each compared in a
    // null-safe way.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(rich_text, o.rich_text)
        && Internal.equals(new_rich_text, o.new_rich_text)
        && Internal.equals(hint, o.hint)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(shadowing, o.shadowing);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is cached in the inherited field, with 0 as unset. Each null field adds 0 before
    // the next multiply by 37, so with every field null the hash is unknownFields().hashCode()
    // times 37 six times, wrapping on int overflow.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      result = result * 37 + (new_rich_text != null ? new_rich_text.hashCode() : 0);
      result = result * 37 + (hint != null ? hint.hashCode() : 0);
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
    if (hint != null) builder.append(", hint=").append(hint);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    // Only non-null fields are listed. For example, hint "x" and shadowing true give
    // "IntonationInGroup{hint=x, shadowing=true}".
    return builder.replace(0, 2, "IntonationInGroup{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<IntonationInGroup, Builder> {
    public String audio_id;

    public String rich_text;

    public String new_rich_text;

    public String hint;

    public ActivityTypeMeta activity_type_meta;

    public Boolean shadowing;

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    /**
     * Deprecated along with its field, yet decode still calls it for every tag 2 record.
     */
    @Deprecated
    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
      return this;
    }

    public Builder new_rich_text(String new_rich_text) {
      this.new_rich_text = new_rich_text;
      return this;
    }

    public Builder hint(String hint) {
      this.hint = hint;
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
    public IntonationInGroup build() {
      // buildUnknownFields packs the bytes added through addUnknownFields, which both decode and
      // newBuilder fill.
      return new IntonationInGroup(audio_id, rich_text, new_rich_text, hint, activity_type_meta, shadowing, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_IntonationInGroup extends ProtoAdapter<IntonationInGroup> {
    ProtoAdapter_IntonationInGroup() {
      super(FieldEncoding.LENGTH_DELIMITED, IntonationInGroup.class);
    }

    @Override
    public int encodedSize(IntonationInGroup value) {
      // A null field adds nothing to the size, which matches encode writing nothing for null. The
      // nested meta counts its own encoded size plus its tag and length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.new_rich_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.hint)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(4, value.activity_type_meta)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.shadowing)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, IntonationInGroup value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_text);
      // Written between tags 2 and 3 to follow declaration order rather than tag order. Protobuf
      // readers accept fields in any order, as this class's decode does.
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.new_rich_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.hint);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 4, value.activity_type_meta);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.shadowing);
      // Unknown fields are appended last, after every known tag.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public IntonationInGroup decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the end of this message. A tag seen twice
      // overwrites the earlier value, since every field here is singular.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.new_rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.hint(ProtoAdapter.STRING.decode(reader)); break;
          // A nested meta is decoded whole through its own adapter and replaces any earlier tag 4
          // value rather than merging with it.
          case 4: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 5: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Skipped tags are buffered and attached below, so re-encoding keeps fields this class
            // does not know.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public IntonationInGroup redact(IntonationInGroup value) {
      Builder builder = value.newBuilder();
      // Only the nested meta is redacted, and only when present. The strings and the shadowing
      // flag pass through unchanged, and clearing the unknown fields drops bytes this adapter
      // cannot inspect.
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
