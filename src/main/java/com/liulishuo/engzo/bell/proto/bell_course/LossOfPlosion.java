/*
 * Defines an immutable Wire protobuf message holding three strings, a nested ActivityTypeMeta and
 * a Boolean flag, together with the adapter that converts it to and from protobuf bytes and a
 * mutable Builder used to assemble it. Decoding fills a Builder tag by tag and then calls build,
 * while newBuilder copies a finished message back into a Builder for edits. Parcelable support
 * reuses the same ADAPTER. Tags this class does not know travel along as unknownFields and are
 * written back out after the known fields.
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

public final class LossOfPlosion extends AndroidMessage<LossOfPlosion, LossOfPlosion.Builder> {
  public static final ProtoAdapter<LossOfPlosion> ADAPTER = new ProtoAdapter_LossOfPlosion();

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_* constants are not applied by the constructor or the decoder, so a field whose
   * tag is absent stays null.
   */
  public static final Boolean DEFAULT_SHADOWING = false;

  /**
   * This initializer reads ADAPTER, so it must stay below ADAPTER's declaration; static fields
   * initialize in source order, and moving it above would hand null to newCreator.
   */
  public static final Parcelable.Creator<LossOfPlosion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_RICH_IPA = "";

  public static final String DEFAULT_RICH_TEXT = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rich_ipa;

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

  public LossOfPlosion(String audio_id, String rich_ipa, String rich_text,
      ActivityTypeMeta activity_type_meta, Boolean shadowing) {
    // A message built without unknown fields carries an empty ByteString rather than null, so
    // unknownFields() can be used without a null check.
    this(audio_id, rich_ipa, rich_text, activity_type_meta, shadowing, ByteString.EMPTY);
  }

  public LossOfPlosion(String audio_id, String rich_ipa, String rich_text,
      ActivityTypeMeta activity_type_meta, Boolean shadowing, ByteString unknownFields) {
    // The fields are stored by reference with no null checks, so any of them may be null.
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.rich_ipa = rich_ipa;
    this.rich_text = rich_text;
    this.activity_type_meta = activity_type_meta;
    this.shadowing = shadowing;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.rich_ipa = rich_ipa;
    builder.rich_text = rich_text;
    builder.activity_type_meta = activity_type_meta;
    builder.shadowing = shadowing;
    // The unknown bytes are copied into the builder so that build() reproduces them and a
    // decode-edit-encode round trip keeps tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LossOfPlosion)) return false;
    LossOfPlosion o = (LossOfPlosion) other;
    // Unknown fields take part in equality, so two messages with identical known fields but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(rich_ipa, o.rich_ipa)
        && Internal.equals(rich_text, o.rich_text)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(shadowing, o.shadowing);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a message
    // whose hash really is 0 is recomputed on every call, which gives the same value because every
    // field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (rich_ipa != null ? rich_ipa.hashCode() : 0);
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
    if (rich_ipa != null) builder.append(", rich_ipa=").append(rich_ipa);
    if (rich_text != null) builder.append(", rich_text=").append(rich_text);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    // Each present field adds a leading ", ", and the first two characters are replaced by the
    // prefix; with every field null the builder is empty, and replace clamps its end to the
    // length, so the result is "LossOfPlosion{}".
    return builder.replace(0, 2, "LossOfPlosion{").append('}').toString();
  }

  private static final class ProtoAdapter_LossOfPlosion extends ProtoAdapter<LossOfPlosion> {
    ProtoAdapter_LossOfPlosion() {
      super(FieldEncoding.LENGTH_DELIMITED, LossOfPlosion.class);
    }

    @Override
    public int encodedSize(LossOfPlosion value) {
      // This sum must agree with what encode writes. Null fields add nothing. For example,
      // audio_id "ab" costs 1 key byte + 1 length byte + 2 bytes = 4, and shadowing true costs 1
      // key byte + 1 value byte = 2.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_ipa)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(4, value.activity_type_meta)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.shadowing)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LossOfPlosion value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_ipa);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 4, value.activity_type_meta);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.shadowing);
      // The unknown bytes go out last, after the known fields, which are written in ascending tag
      // order.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LossOfPlosion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, each setter call overwrites the previous one, so the
          // last value wins; for tag 4 the later nested message replaces the earlier one rather
          // than merging with it.
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rich_ipa(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 5: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Skipped fields are recorded by the reader and returned by
            // endMessageAndGetUnknownFields below, which is why the token from beginMessage has to
            // be passed back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LossOfPlosion redact(LossOfPlosion value) {
      Builder builder = value.newBuilder();
      // Only the nested message is redacted recursively; the three strings and shadowing are kept
      // as they are, and the unknown bytes are then dropped.
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<LossOfPlosion, Builder> {
    public String audio_id;

    public String rich_ipa;

    public String rich_text;

    public ActivityTypeMeta activity_type_meta;

    public Boolean shadowing;

    public Builder() {
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder rich_ipa(String rich_ipa) {
      this.rich_ipa = rich_ipa;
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
    public LossOfPlosion build() {
      // build performs no validation, so a builder with nothing set yields a message whose fields
      // are all null.
      return new LossOfPlosion(audio_id, rich_ipa, rich_text, activity_type_meta, shadowing, super.buildUnknownFields());
    }
  }
}
