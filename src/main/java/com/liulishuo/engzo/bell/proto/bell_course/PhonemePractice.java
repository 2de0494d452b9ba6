/*
 * Immutable protocol-buffer message for a phoneme practice item: an optional video element, an
 * audio id, a repeated list of expound strings, phonetic alphabet text and activity type metadata,
 * plus any wire fields this class does not recognise. Instances come from the nested Builder or
 * from ADAPTER.decode, which fills a fresh Builder tag by tag and then calls build; newBuilder
 * goes the other way and copies the fields back into a Builder for edits. ADAPTER also sizes,
 * writes and redacts messages, and CREATOR reuses it so Android parcels carry the encoded bytes.
 * Absent singular fields stay null, because no code here applies the DEFAULT_ constants.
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

public final class PhonemePractice extends AndroidMessage<PhonemePractice, PhonemePractice.Builder> {
  public static final ProtoAdapter<PhonemePractice> ADAPTER = new ProtoAdapter_PhonemePractice();

  /**
   * Must stay below ADAPTER, because static fields initialise in source order and newCreator would
   * otherwise receive null.
   */
  public static final Parcelable.Creator<PhonemePractice> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_AUDIO_ID = "";

  public static final String DEFAULT_PHONETIC_ALPHABET = "";

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideoElement#ADAPTER"
  )
  public final PBVideoElement video_element;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String audio_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> expounds;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String phonetic_alphabet;

  @WireField(
      tag = 5,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.ActivityTypeMeta#ADAPTER"
  )
  public final ActivityTypeMeta activity_type_meta;

  public PhonemePractice(PBVideoElement video_element, String audio_id, List<String> expounds, String phonetic_alphabet, ActivityTypeMeta activity_type_meta) {
    this(video_element, audio_id, expounds, phonetic_alphabet, activity_type_meta, ByteString.EMPTY);
  }

  public PhonemePractice(PBVideoElement video_element, String audio_id, List<String> expounds, String phonetic_alphabet, ActivityTypeMeta activity_type_meta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_element = video_element;
    this.audio_id = audio_id;
    // The list is copied into an unmodifiable one, so later changes to a Builder's list cannot
    // reach a built message.
    this.expounds = Internal.immutableCopyOf("expounds", expounds);
    this.phonetic_alphabet = phonetic_alphabet;
    this.activity_type_meta = activity_type_meta;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_element = video_element;
    builder.audio_id = audio_id;
    // The copy is mutable, so decode-style add calls and edits on the new builder leave this
    // message's list untouched.
    builder.expounds = Internal.copyOf(expounds);
    builder.phonetic_alphabet = phonetic_alphabet;
    builder.activity_type_meta = activity_type_meta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PhonemePractice)) return false;
    PhonemePractice o = (PhonemePractice) other;
    // Unknown fields take part in equality, so two messages with the same known fields still
    // differ if one carried extra wire data.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(video_element, o.video_element)
        && Internal.equals(audio_id, o.audio_id)
        && expounds.equals(o.expounds)
        && Internal.equals(phonetic_alphabet, o.phonetic_alphabet)
        && Internal.equals(activity_type_meta, o.activity_type_meta);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means "not yet computed"; a
    // message whose real hash is 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_element != null ? video_element.hashCode() : 0);
      result = result * 37 + (audio_id != null ? audio_id.hashCode() : 0);
      result = result * 37 + expounds.hashCode();
      result = result * 37 + (phonetic_alphabet != null ? phonetic_alphabet.hashCode() : 0);
      result = result * 37 + (activity_type_meta != null ? activity_type_meta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_element != null) builder.append(", video_element=").append(video_element);
    if (audio_id != null) builder.append(", audio_id=").append(audio_id);
    if (!expounds.isEmpty()) builder.append(", expounds=").append(expounds);
    if (phonetic_alphabet != null) builder.append(", phonetic_alphabet=").append(phonetic_alphabet);
    if (activity_type_meta != null) builder.append(", activity_type_meta=").append(activity_type_meta);
    // Each part starts with ", ", so the first two characters are swapped for the class name: only
    // audio_id "a1" gives "PhonemePractice{audio_id=a1}". With every field absent the builder is
    // empty, and replace still yields "PhonemePractice{}".
    return builder.replace(0, 2, "PhonemePractice{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PhonemePractice, Builder> {
    public PBVideoElement video_element;

    public String audio_id;

    public List<String> expounds;

    public String phonetic_alphabet;

    public ActivityTypeMeta activity_type_meta;

    public Builder() {
      // Starts with an empty mutable list so that decode can append to it directly.
      expounds = Internal.newMutableList();
    }

    public Builder video_element(PBVideoElement video_element) {
      this.video_element = video_element;
      return this;
    }

    public Builder audio_id(String audio_id) {
      this.audio_id = audio_id;
      return this;
    }

    public Builder expounds(List<String> expounds) {
      // Null elements are rejected here. The caller's list is stored as-is, without a copy, so the
      // caller's later edits show up until build copies it.
      Internal.checkElementsNotNull(expounds);
      this.expounds = expounds;
      return this;
    }

    public Builder phonetic_alphabet(String phonetic_alphabet) {
      this.phonetic_alphabet = phonetic_alphabet;
      return this;
    }

    public Builder activity_type_meta(ActivityTypeMeta activity_type_meta) {
      this.activity_type_meta = activity_type_meta;
      return this;
    }

    @Override
    public PhonemePractice build() {
      return new PhonemePractice(video_element, audio_id, expounds, phonetic_alphabet, activity_type_meta, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PhonemePractice extends ProtoAdapter<PhonemePractice> {
    ProtoAdapter_PhonemePractice() {
      super(FieldEncoding.LENGTH_DELIMITED, PhonemePractice.class);
    }

    @Override
    public int encodedSize(PhonemePractice value) {
      // Each field adds its tag plus value bytes. Null singular fields and an empty list add
      // nothing, so the total matches exactly what encode writes.
      return PBVideoElement.ADAPTER.encodedSizeWithTag(1, value.video_element)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.audio_id)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.expounds)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.phonetic_alphabet)
          + ActivityTypeMeta.ADAPTER.encodedSizeWithTag(5, value.activity_type_meta)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PhonemePractice value) throws IOException {
      PBVideoElement.ADAPTER.encodeWithTag(writer, 1, value.video_element);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.audio_id);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.expounds);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.phonetic_alphabet);
      ActivityTypeMeta.ADAPTER.encodeWithTag(writer, 5, value.activity_type_meta);
      // Unrecognised fields are written back after the known ones, so data from a newer schema
      // survives a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PhonemePractice decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.video_element(PBVideoElement.ADAPTER.decode(reader)); break;
          case 2: builder.audio_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 3 appends one string, which keeps wire order. For singular tags
          // a repeated occurrence overwrites the earlier value.
          case 3: builder.expounds.add(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.phonetic_alphabet(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.activity_type_meta(ActivityTypeMeta.ADAPTER.decode(reader)); break;
          // Unknown tags are buffered by the reader rather than dropped, and are collected when
          // the message ends.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must follow the loop, because endMessageAndGetUnknownFields closes the message opened by
      // beginMessage with the same token.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PhonemePractice redact(PhonemePractice value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters. The strings are kept, and
      // clearing unknown fields drops data whose sensitivity cannot be known.
      if (builder.video_element != null) builder.video_element = PBVideoElement.ADAPTER.redact(builder.video_element);
      if (builder.activity_type_meta != null) builder.activity_type_meta = ActivityTypeMeta.ADAPTER.redact(builder.activity_type_meta);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
