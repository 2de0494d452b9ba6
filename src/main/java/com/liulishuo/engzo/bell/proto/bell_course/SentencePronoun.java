/*
 * Holds an immutable protobuf message with four optional fields and any unknown fields from the
 * wire: an audio id string (tag 1), a rich text string (tag 2), a nested ActivityTypeMeta message
 * (tag 3) and a shadowing flag (tag 4). The nested Builder collects values both for callers and
 * for the decoder, and newBuilder turns a message back into a builder for edits. The private
 * adapter, exposed as ADAPTER, sizes, encodes, decodes and redacts instances. CREATOR reuses that
 * adapter, so parcels hold the same encoded form.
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

public final class SentencePronoun extends AndroidMessage<SentencePronoun, SentencePronoun.Builder> {
  /**
   * Must stay declared above CREATOR, since static fields initialize in order and CREATOR is built
   * from this adapter.
   */
  public static final ProtoAdapter<SentencePronoun> ADAPTER = new SentencePronounAdapter();

  public static final Parcelable.Creator<SentencePronoun> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_RICH_TEXT = "";

  /**
   * Neither constructor substitutes these defaults, so an unset shadowing stays null rather than
   * false. Callers must tell null apart from Boolean.FALSE.
   */
  public static final Boolean DEFAULT_SHADOWING = false;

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

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean shadowing;

  /**
   * Shorthand for a message with no unknown fields. Each argument may be null, which marks the
   * field absent so that encoding leaves it out.
   */
  public SentencePronoun(String audio_id, String rich_text, ActivityTypeMeta activity_type_meta,
      Boolean shadowing) {
    this(audio_id, rich_text, activity_type_meta, shadowing, ByteString.EMPTY);
  }

  public SentencePronoun(String audio_id, String rich_text, ActivityTypeMeta activity_type_meta,
      Boolean shadowing, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.rich_text = rich_text;
    this.activity_type_meta = activity_type_meta;
    this.shadowing = shadowing;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.rich_text = rich_text;
    builder.activity_type_meta = activity_type_meta;
    builder.shadowing = shadowing;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SentencePronoun)) return false;
    SentencePronoun o = (SentencePronoun) other;
    // Unknown fields are compared first, so identical known fields with different leftover bytes
    // still make the messages unequal. Internal.equals counts two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(rich_text, o.rich_text)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(shadowing, o.shadowing);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a hash
    // that is genuinely 0 is rebuilt on each call. Each of the four fields is folded in with a
    // multiplier of 37, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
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
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    // Present fields are each appended with a leading ", ", and replace turns the first separator
    // into the prefix. For example, with only shadowing set to true, ", shadowing=true" becomes
    // SentencePronoun{shadowing=true}.
    return builder.replace(0, 2, "SentencePronoun{").append('}').toString();
  }

  /**
   * Mutable staging for one message whose setters return this for chaining. build combines the
   * current field values with the unknown fields added via addUnknownFields.
   */
  public static final class Builder extends Message.Builder<SentencePronoun, Builder> {
    public String audio_id;

    public String rich_text;

    public ActivityTypeMeta activity_type_meta;

    public Boolean shadowing;

    public Builder() {
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder rich_text(String rich_text) {
      this.rich_text = rich_text;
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
    public SentencePronoun build() {
      return new SentencePronoun(audio_id, rich_text, activity_type_meta, shadowing, super.buildUnknownFields());
    }
  }

  private static final class SentencePronounAdapter extends ProtoAdapter<SentencePronoun> {
    SentencePronounAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, SentencePronoun.class);
    }

    @Override
    public int encodedSize(SentencePronoun value) {
      // Has to agree with encode field for field, because an enclosing message uses this size as
      // the length prefix. A present boolean at tag 4 costs two bytes: one key byte and one value
      // byte.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_text)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(3, value.activity_type_meta)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.shadowing)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SentencePronoun value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_text);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 3, value.activity_type_meta);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.shadowing);
      // Unknown fields go out last, exactly as they were captured when decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SentencePronoun decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag reports -1 at the end of the message. A repeated tag replaces the
      // earlier value rather than merging, even for the nested message at tag 3. Other tags are
      // preserved through readUnknownField and endMessageAndGetUnknownFields.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 4: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SentencePronoun redact(SentencePronoun value) {
      Builder builder = value.newBuilder();
      // Redaction reaches only the nested message and the unknown fields. audio_id, rich_text and
      // shadowing pass through unchanged.
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
