/*
 * Defines an immutable protobuf message that holds a hash string and three repeated media lists,
 * along with the Wire adapter that reads and writes it. To change a message, call newBuilder(),
 * which copies the fields into a Builder, then build(), which makes a new message. ADAPTER decodes
 * by filling a fresh Builder tag by tag. It encodes tags 1 to 4 in order, followed by any unknown
 * fields kept from decoding. It redacts by rebuilding with each list element redacted and the
 * unknown fields removed.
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
 * The media of a lesson or an activity: its audios, videos and pictures, and the hash of the set.
 * Absent fields stay null; the repeated fields are empty lists.
 */
public final class PBAsset extends AndroidMessage<PBAsset, PBAsset.Builder> {
  /**
   * Declared before CREATOR, which reads it during static initialisation, so it is already set by
   * then; every constructor also passes it to the superclass.
   */
  public static final ProtoAdapter<PBAsset> ADAPTER = new ProtoAdapter_PBAsset();

  /**
   * Built from ADAPTER, so a message read back from a parcel is decoded by the same adapter that
   * encodes it.
   */
  public static final Parcelable.Creator<PBAsset> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_HASH = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hash;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBAudio#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBAudio> audios;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBVideo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBVideo> videos;

  @WireField(
      tag = 4,
      adapter = "com.liulishuo.engzo.bell.proto.bell_course.PBPicture#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBPicture> pictures;

  /**
   * Same as the full constructor, but with no unknown fields.
   */
  public PBAsset(String hash, List<PBAudio> audios, List<PBVideo> videos, List<PBPicture> pictures) {
    this(hash, audios, videos, pictures, ByteString.EMPTY);
  }

  /**
   * hash may be null. Each list goes through Internal.immutableCopyOf, and equals, hashCode and
   * toString call list methods on the result without null checks.
   */
  public PBAsset(String hash, List<PBAudio> audios, List<PBVideo> videos, List<PBPicture> pictures, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.hash = hash;
    this.audios = Internal.immutableCopyOf("audios", audios);
    this.videos = Internal.immutableCopyOf("videos", videos);
    this.pictures = Internal.immutableCopyOf("pictures", pictures);
  }

  /**
   * Copies each list with Internal.copyOf, so the builder gets its own mutable lists that
   * decode-style add() calls and redaction can change.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.hash = hash;
    builder.audios = Internal.copyOf(audios);
    builder.videos = Internal.copyOf(videos);
    builder.pictures = Internal.copyOf(pictures);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields count as well as declared ones. The lists are compared element by element in
   * order, so the same media in a different order makes the messages unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAsset)) return false;
    PBAsset o = (PBAsset) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(hash, o.hash)
        && audios.equals(o.audios)
        && videos.equals(o.videos)
        && pictures.equals(o.pictures);
  }

  /**
   * Cached in the inherited hashCode field, where 0 means not yet computed. Each step multiplies
   * by 37 and adds the next field's hash, and a null hash adds 0. Example with unknown-field hash
   * u, a null hash and three empty lists (each hashing to 1): (((u*37 + 0)*37 + 1)*37 + 1)*37 + 1
   * = u*1874161 + 1407, with int overflow wrapping.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (hash != null ? hash.hashCode() : 0);
      result = result * 37 + audios.hashCode();
      result = result * 37 + videos.hashCode();
      result = result * 37 + pictures.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists are shown only when non-empty. replace(0, 2, ...) swaps the first ", " for the prefix: a
   * hash of "h" alone gives PBAsset{hash=h}, and nothing set gives PBAsset{}.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (hash != null) builder.append(", hash=").append(hash);
    if (!audios.isEmpty()) builder.append(", audios=").append(audios);
    if (!videos.isEmpty()) builder.append(", videos=").append(videos);
    if (!pictures.isEmpty()) builder.append(", pictures=").append(pictures);
    return builder.replace(0, 2, "PBAsset{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PBAsset, Builder> {
    public String hash;

    public List<PBAudio> audios;

    public List<PBVideo> videos;

    public List<PBPicture> pictures;

    /**
     * Starts with empty mutable lists so decode() can add elements to them directly.
     */
    public Builder() {
      audios = Internal.newMutableList();
      videos = Internal.newMutableList();
      pictures = Internal.newMutableList();
    }

    public Builder hash(String hash) {
      this.hash = hash;
      return this;
    }

    /**
     * Checks the elements, then keeps the caller's list itself until build() copies it, so any
     * edits made to that list before build() show up in the message.
     */
    public Builder audios(List<PBAudio> audios) {
      Internal.checkElementsNotNull(audios);
      this.audios = audios;
      return this;
    }

    public Builder videos(List<PBVideo> videos) {
      Internal.checkElementsNotNull(videos);
      this.videos = videos;
      return this;
    }

    public Builder pictures(List<PBPicture> pictures) {
      Internal.checkElementsNotNull(pictures);
      this.pictures = pictures;
      return this;
    }

    @Override
    public PBAsset build() {
      return new PBAsset(hash, audios, videos, pictures, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PBAsset extends ProtoAdapter<PBAsset> {
    ProtoAdapter_PBAsset() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAsset.class);
    }

    /**
     * Must give exactly the byte count that encode() writes, because enclosing messages use it as
     * this message's length prefix. A null hash and empty lists add zero bytes.
     */
    @Override
    public int encodedSize(PBAsset value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.hash)
          + PBAudio.ADAPTER.asRepeated().encodedSizeWithTag(2, value.audios)
          + PBVideo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.videos)
          + PBPicture.ADAPTER.asRepeated().encodedSizeWithTag(4, value.pictures)
          + value.unknownFields().size();
    }

    /**
     * Each list element is written as its own tag 2, 3 or 4 record, and unknown fields are
     * appended after all known tags.
     */
    @Override
    public void encode(ProtoWriter writer, PBAsset value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.hash);
      PBAudio.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.audios);
      PBVideo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.videos);
      PBPicture.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.pictures);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAsset decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // For tag 1 the last occurrence wins, while each occurrence of tags 2 to 4 appends one
      // element in wire order. The reader sets other tags aside, and they are attached after the
      // loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.hash(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.audios.add(PBAudio.ADAPTER.decode(reader)); break;
          case 3: builder.videos.add(PBVideo.ADAPTER.decode(reader)); break;
          case 4: builder.pictures.add(PBPicture.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Leaves hash unchanged and replaces each element of the builder's copied lists with its
     * redacted form. It then drops the unknown fields before rebuilding.
     */
    @Override
    public PBAsset redact(PBAsset value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.audios, PBAudio.ADAPTER);
      Internal.redactElements(builder.videos, PBVideo.ADAPTER);
      Internal.redactElements(builder.pictures, PBPicture.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
