/*
 * Holds an activity's resource lists as an immutable Wire message that can be encoded to protobuf
 * bytes, decoded back, and passed through a Parcel. Instances come from the constructors, from
 * Builder.build(), or from the adapter's decode, which fills a Builder tag by tag; newBuilder()
 * goes the other way and copies the lists into a Builder for edits. Tags 1 to 3 must agree across
 * the annotations, encodedSize, encode and decode. Fields with any other tag are kept as unknown
 * bytes and written back out on encode.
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
import okio.ByteString;
import java.io.IOException;
import java.util.List;

/**
 * The resources of an activity: its audios (with their scorers), pictures and videos.
 */
public final class PBAsset extends AndroidMessage<PBAsset, PBAsset.Builder> {
  /**
   * This is declared before CREATOR because static fields initialize in order and CREATOR is built
   * from this adapter.
   */
  public static final ProtoAdapter<PBAsset> ADAPTER = new PBAssetAdapter();

  public static final Parcelable.Creator<PBAsset> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBAudio#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBAudio> audios;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBPicture#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBPicture> pictures;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PBVideo> videos;

  public PBAsset(List<PBAudio> audios, List<PBPicture> pictures, List<PBVideo> videos) {
    this(audios, pictures, videos, ByteString.EMPTY);
  }

  public PBAsset(List<PBAudio> audios, List<PBPicture> pictures, List<PBVideo> videos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores unmodifiable copies, so later changes to the caller's or a Builder's lists don't
    // reach this message; the string names the field in the error for a null list.
    this.audios = Internal.immutableCopyOf("audios", audios);
    this.pictures = Internal.immutableCopyOf("pictures", pictures);
    this.videos = Internal.immutableCopyOf("videos", videos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Mutable copies, so adding to the builder's lists leaves this message as it is; carrying the
    // unknown fields over lets a rebuilt message re-encode them.
    builder.audios = Internal.copyOf("audios", audios);
    builder.pictures = Internal.copyOf("pictures", pictures);
    builder.videos = Internal.copyOf("videos", videos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PBAsset)) return false;
    PBAsset o = (PBAsset) other;
    return unknownFields().equals(o.unknownFields())
        && audios.equals(o.audios)
        && pictures.equals(o.pictures)
        && videos.equals(o.videos);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from the Wire base class, and 0 means not yet
    // computed, so a hash that comes out 0 is recomputed on each call. For example, if
    // unknownFields hashes to h and all three lists are empty (each hashing to 1), the result is
    // ((h*37+1)*37+1)*37+1.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + audios.hashCode();
      result = result * 37 + pictures.hashCode();
      result = result * 37 + videos.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!audios.isEmpty()) builder.append(", audios=").append(audios);
    if (!pictures.isEmpty()) builder.append(", pictures=").append(pictures);
    if (!videos.isEmpty()) builder.append(", videos=").append(videos);
    // Each appended part starts with ", ", and replacing the first two characters turns that
    // separator into the prefix. With every list empty the builder is empty, replace clamps to its
    // length, and the result is "PBAsset{}".
    return builder.replace(0, 2, "PBAsset{").append('}').toString();
  }

  private static final class PBAssetAdapter extends ProtoAdapter<PBAsset> {
    PBAssetAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, PBAsset.class);
    }

    @Override
    public int encodedSize(PBAsset value) {
      // Must equal the byte count encode writes: each list is sized element by element with its
      // tag (an empty list adds 0), plus the raw unknown bytes.
      return PBAudio.ADAPTER.asRepeated().encodedSizeWithTag(1, value.audios)
          + PBPicture.ADAPTER.asRepeated().encodedSizeWithTag(2, value.pictures)
          + PBVideo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.videos)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PBAsset value) throws IOException {
      PBAudio.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.audios);
      PBPicture.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.pictures);
      PBVideo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.videos);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PBAsset decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Each occurrence of tag 1, 2 or 3 appends
      // one element, so list order follows wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.audios.add(PBAudio.ADAPTER.decode(reader)); break;
          case 2: builder.pictures.add(PBPicture.ADAPTER.decode(reader)); break;
          case 3: builder.videos.add(PBVideo.ADAPTER.decode(reader)); break;
          default: {
            // Skips the value while the reader records it, so endMessageAndGetUnknownFields below
            // can return it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PBAsset redact(PBAsset value) {
      Builder builder = value.newBuilder();
      // Each element is replaced by its own adapter's redacted form before unknown fields are
      // dropped.
      Internal.redactElements(builder.audios, PBAudio.ADAPTER);
      Internal.redactElements(builder.pictures, PBPicture.ADAPTER);
      Internal.redactElements(builder.videos, PBVideo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PBAsset, Builder> {
    public List<PBAudio> audios;

    public List<PBPicture> pictures;

    public List<PBVideo> videos;

    public Builder() {
      audios = Internal.newMutableList();
      pictures = Internal.newMutableList();
      videos = Internal.newMutableList();
    }

    public Builder audios(List<PBAudio> audios) {
      // Rejects null elements but keeps the list itself, not a copy, so changes to it before
      // build() show up in the message; build() then freezes a copy.
      Internal.checkElementsNotNull(audios);
      this.audios = audios;
      return this;
    }

    public Builder pictures(List<PBPicture> pictures) {
      Internal.checkElementsNotNull(pictures);
      this.pictures = pictures;
      return this;
    }

    public Builder videos(List<PBVideo> videos) {
      Internal.checkElementsNotNull(videos);
      this.videos = videos;
      return this;
    }

    @Override
    public PBAsset build() {
      return new PBAsset(audios, pictures, videos, super.buildUnknownFields());
    }
  }
}
