/*
 * Holds one MultipleLinkings message as an immutable value and converts it to and from protobuf
 * bytes. ProtoAdapter_MultipleLinkings decodes by feeding each tag into a Builder, whose build
 * passes the fields and the gathered unknown fields to the full constructor. encode writes the
 * known fields by tag number and then the unknown bytes, so data this schema does not know passes
 * through unchanged. newBuilder seeds a Builder from an existing message, so a modified copy can
 * be built from it.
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

/**
 * The MultipleLinkings activity's message: the sentence's rich text and IPA, its key alphabets, the audio id
 * and whether the user shadows it. Absent fields stay null.
 */
public final class MultipleLinkings extends AndroidMessage<MultipleLinkings, MultipleLinkings.Builder> {
  /**
   * The codec behind every size, encode, decode and redact call. The AndroidMessage base and
   * CREATOR take it too, so a Parcel carries the same protobuf bytes.
   */
  public static final ProtoAdapter<MultipleLinkings> ADAPTER = new ProtoAdapter_MultipleLinkings();

  public static final Parcelable.Creator<MultipleLinkings> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_RICH_IPA = "";

  public static final String DEFAULT_RICH_TEXT = "";

  public static final Boolean DEFAULT_SHADOWING = false;

  /**
   * Tag numbers, not field names, identify fields on the wire; each must match the number the
   * adapter uses below.
   */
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

  /**
   * Repeated field: every element travels as a separate tag-4 record, and the list keeps the order
   * they arrive in. It is empty rather than null when there are none.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> key_alphabets;

  @WireField(
      tag = 5,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  /**
   * A boxed Boolean: null means tag 6 never arrived, which is distinct from false.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean shadowing;

  public MultipleLinkings(String audio_id, String rich_ipa, String rich_text, List<String> key_alphabets, ActivityTypeMeta activity_type_meta, Boolean shadowing) {
    this(audio_id, rich_ipa, rich_text, key_alphabets, activity_type_meta, shadowing, ByteString.EMPTY);
  }

  public MultipleLinkings(String audio_id, String rich_ipa, String rich_text, List<String> key_alphabets, ActivityTypeMeta activity_type_meta, Boolean shadowing, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audio_id = audio_id;
    this.rich_ipa = rich_ipa;
    this.rich_text = rich_text;
    // equals, hashCode and toString use key_alphabets without checking for null, so it has to be
    // set here. immutableCopyOf refuses a null list instead of keeping it.
    this.key_alphabets = Internal.immutableCopyOf("key_alphabets", key_alphabets);
    this.activity_type_meta = activity_type_meta;
    this.shadowing = shadowing;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_id = audio_id;
    builder.rich_ipa = rich_ipa;
    builder.rich_text = rich_text;
    // A separate list for the builder, so edits made through the builder do not reach this
    // message.
    builder.key_alphabets = Internal.copyOf(key_alphabets);
    builder.activity_type_meta = activity_type_meta;
    builder.shadowing = shadowing;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MultipleLinkings)) return false;
    MultipleLinkings o = (MultipleLinkings) other;
    // Unknown fields take part: equal known fields with different unrecognised bytes still compare
    // unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(audio_id, o.audio_id)
        && Internal.equals(rich_ipa, o.rich_ipa)
        && Internal.equals(rich_text, o.rich_text)
        && key_alphabets.equals(o.key_alphabets)
        && Internal.equals(activity_type_meta, o.activity_type_meta)
        && Internal.equals(shadowing, o.shadowing);
  }

  @Override
  public int hashCode() {
    // The Message base caches the hash here, with 0 standing for not computed. A true hash of 0 is
    // therefore recomputed on each call, always to the same value, since every field is final.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds the field's hash, using 0 for null; int overflow
      // wraps. With unknown-field hash u and only rich_text set to t, the result is
      // ((((u*37)*37+t)*37+1)*37)*37, where 1 is an empty list's hash.
      result = unknownFields().hashCode();
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + (rich_ipa != null ? rich_ipa.hashCode() : 0);
      result = result * 37 + (rich_text != null ? rich_text.hashCode() : 0);
      result = result * 37 + key_alphabets.hashCode();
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
    if (!key_alphabets.isEmpty()) builder.append(", key_alphabets=").append(key_alphabets);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    if (shadowing != null) builder.append(", shadowing=").append(shadowing);
    // Strips the leading ", " of the first appended part. When nothing is set, the result is
    // "MultipleLinkings{}".
    return builder.replace(0, 2, "MultipleLinkings{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MultipleLinkings, Builder> {
    public String audio_id;

    public String rich_ipa;

    public String rich_text;

    public List<String> key_alphabets;

    public ActivityTypeMeta activity_type_meta;

    public Boolean shadowing;

    public Builder() {
      // Empty and mutable from the start, because decode adds tag-4 elements to it directly. Three
      // tag-4 records x, y and z leave [x, y, z].
      key_alphabets = Internal.newMutableList();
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

    public Builder key_alphabets(List<String> key_alphabets) {
      // Throws if any element is null. The list itself is kept as passed; the copy happens in the
      // message constructor at build.
      Internal.checkElementsNotNull(key_alphabets);
      this.key_alphabets = key_alphabets;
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
    public MultipleLinkings build() {
      return new MultipleLinkings(audio_id, rich_ipa, rich_text, key_alphabets, activity_type_meta, shadowing, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MultipleLinkings extends ProtoAdapter<MultipleLinkings> {
    ProtoAdapter_MultipleLinkings() {
      super(FieldEncoding.LENGTH_DELIMITED, MultipleLinkings.class);
    }

    @Override
    public int encodedSize(MultipleLinkings value) {
      // Has to agree with encode exactly. A null field contributes nothing, and unknown bytes
      // count at their raw size because they already include their tags.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.audio_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rich_ipa)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rich_text)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.key_alphabets)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(5, value.activity_type_meta)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.shadowing)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MultipleLinkings value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.audio_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rich_ipa);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rich_text);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.key_alphabets);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 5, value.activity_type_meta);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.shadowing);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MultipleLinkings decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 once the message's bytes are used up. When a scalar tag repeats, the
      // later value wins because its setter overwrites; tag 4 accumulates instead.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rich_ipa(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rich_text(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.key_alphabets.add(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          case 6: builder.shadowing(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // A tag outside this schema, say 9, is skipped over but saved, so the message
            // re-encodes with it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MultipleLinkings redact(MultipleLinkings value) {
      // Copies everything first. With no field marked redacted, all the strings, the list and the
      // flag are kept. Only the nested message goes through its own adapter's redact, and unknown
      // fields are cleared.
      Builder builder = value.newBuilder();
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
