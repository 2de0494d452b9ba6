/*
 * Immutable Wire protobuf message for a dubbing video. It holds a video id, several AssetBase
 * media assets (plain video, video with ASS subtitles, background, replacement and dubbing audio,
 * plus m4a variants), a subtitle, enum status fields, timestamps and a repeated list of
 * DubbingVideoPart. Instances are built through the nested Builder, whose fields the constructor
 * copies, and newBuilder goes the other way for edits. The private adapter, exposed as ADAPTER,
 * computes the encoded size, writes every field with its tag, decodes tags in any order into a
 * Builder and redacts nested messages. Unknown tags and unrecognised enum numbers are kept as
 * unknown fields so they survive a decode followed by a re-encode.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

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
 * 配音视频，包含视频文件、字幕、背景声
 */
public final class DubbingVideo extends Message<DubbingVideo, DubbingVideo.Builder> {
  /**
   * Single adapter instance handed to the superclass by the constructor; encoding, decoding and
   * redaction for this type all go through it.
   */
  public static final ProtoAdapter<DubbingVideo> ADAPTER = new DubbingVideoAdapter();

  /**
   * Message is serializable; the fixed id stops Java serialization from deriving one from the
   * class shape.
   */
  private static final long serialVersionUID = 0L;

  /**
   * Per-field defaults for callers to fall back on. The constructor does not apply them, so an
   * unset field stays null on the message, and a decoded message holds only what was on the wire.
   */
  public static final String DEFAULT_VIDEO_ID = "";

  public static final Integer DEFAULT_DURATION_MS = 0;

  public static final String DEFAULT_M3U8_NAME = "";

  /**
   * Enum defaults name a constant of each enum type; like the other defaults, they are never
   * written into a message automatically.
   */
  public static final M3u8Status.Enum DEFAULT_M3U8_STATUS = M3u8Status.Enum.INVALID;

  public static final Source.Type DEFAULT_SOURCE = Source.Type.ALL;

  public static final Locale DEFAULT_LOCALE = Locale.UNKNOWN_LOCALE;

  public static final DictKind DEFAULT_DICT = DictKind.UNKNOWN_DICT;

  public static final Boolean DEFAULT_IS_NEED_INJECT_ASS = false;

  public static final GeoBlockingStatus.Enum DEFAULT_GEO_BLOCK_STATUS = GeoBlockingStatus.Enum.INVALID;

  public static final Long DEFAULT_CREATED_AT_SEC = 0L;

  public static final Long DEFAULT_UPDATED_AT_SEC = 0L;

  public static final Long DEFAULT_DELETED_AT_SEC = 0L;

  public static final String DEFAULT_UPDATE_BY = "";

  public static final Long DEFAULT_VIDEO_VERSION = 0L;

  public static final VideoCreationPattern.Enum DEFAULT_VIDEO_PATTERN = VideoCreationPattern.Enum.NORMAL;

  /**
   * Tag 1. Each annotated field pairs a wire tag with the adapter that reads and writes it. The
   * same tag numbers are repeated by hand in encodedSize, encode and decode below, so a change
   * here must be made in all four places.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_id;

  /**
   * Tag 2, the source video as a nested AssetBase message; when null, nothing is written for it.
   */
  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER"
  )
  public final AssetBase video;

  /**
   * 带 ass 字幕的视频
   */
  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER"
  )
  public final AssetBase video_with_ass;

  /**
   * 视频总时长
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration_ms;

  /**
   * m3u8 文件名
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String m3u8_name;

  /**
   * Tag 6. When decoded, a number with no matching constant leaves this field null, and the number
   * is stored among the unknown fields instead.
   */
  @WireField(
      tag = 6,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.M3u8Status$Enum#ADAPTER"
  )
  public final M3u8Status.Enum m3u8_status;

  /**
   * 视频来源
   */
  @WireField(
      tag = 7,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.Source$Type#ADAPTER"
  )
  public final Source.Type source;

  /**
   * Tag 8; an unrecognised number is handled the same way as for m3u8_status.
   */
  @WireField(
      tag = 8,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.Locale#ADAPTER"
  )
  public final Locale locale;

  /**
   * Tag 9; uses the same enum fallback as the other enum fields.
   */
  @WireField(
      tag = 9,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DictKind#ADAPTER"
  )
  public final DictKind dict;

  /**
   * Tag 10, the original background audio. Its m4a counterpart uses tag 21, so tags do not follow
   * declaration order.
   */
  @WireField(
      tag = 10,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER"
  )
  public final AssetBase background_audio;

  /**
   * Tag 21, an m4a form of the background audio. It is declared and encoded next to tag 10, but
   * decode handles it in its own switch case.
   */
  @WireField(
      tag = 21,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER"
  )
  public final AssetBase background_audio_m4a;

  /**
   * 替换的背景音
   */
  @WireField(
      tag = 11,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER"
  )
  public final AssetBase replace_background_audio;

  /**
   * Tag 22, the m4a form of the replacement background audio, paired with tag 11.
   */
  @WireField(
      tag = 22,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER"
  )
  public final AssetBase replace_background_audio_m4a;

  /**
   * Tag 12, the dubbing audio asset as a nested message.
   */
  @WireField(
      tag = 12,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.AssetBase#ADAPTER"
  )
  public final AssetBase dubbing_audio;

  /**
   * Tag 13, a nested subtitle message; redaction recurses into it.
   */
  @WireField(
      tag = 13,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingSubtitle#ADAPTER"
  )
  public final DubbingSubtitle subtitle;

  /**
   * Tag 14. The builder's note treats false and null alike as not needed; a null value is simply
   * left off the wire.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_need_inject_ass;

  /**
   * Tag 15, geo-blocking status, with the same unknown-number fallback as the other enums.
   */
  @WireField(
      tag = 15,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.GeoBlockingStatus$Enum#ADAPTER"
  )
  public final GeoBlockingStatus.Enum geo_block_status;

  /**
   * Tags 16 to 18 are INT64 varints; a negative value takes ten bytes on the wire.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long created_at_sec;

  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long updated_at_sec;

  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deleted_at_sec;

  /**
   * Tag 19, a string written as UTF-8 with a length prefix.
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String update_by;

  /**
   * 视频版本
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  @Deprecated
  public final Long video_version;

  /**
   * Tag 23, creation pattern enum, decoded with the same fallback as the other enums.
   */
  @WireField(
      tag = 23,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.VideoCreationPattern$Enum#ADAPTER"
  )
  public final VideoCreationPattern.Enum video_pattern;

  /**
   * 剧集的视频部分
   */
  @WireField(
      tag = 24,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideoPart#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<DubbingVideoPart> video_parts;

  /**
   * Copies each builder field by reference, except video_parts, which is copied into an immutable
   * list so later edits to the builder's list do not reach the message. unknownFields comes from
   * Builder.buildUnknownFields, and the superclass keeps it for equals, hashCode and encode.
   */
  public DubbingVideo(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_id = builder.video_id;
    this.video = builder.video;
    this.video_with_ass = builder.video_with_ass;
    this.duration_ms = builder.duration_ms;
    this.m3u8_name = builder.m3u8_name;
    this.m3u8_status = builder.m3u8_status;
    this.source = builder.source;
    this.locale = builder.locale;
    this.dict = builder.dict;
    this.background_audio = builder.background_audio;
    this.background_audio_m4a = builder.background_audio_m4a;
    this.replace_background_audio = builder.replace_background_audio;
    this.replace_background_audio_m4a = builder.replace_background_audio_m4a;
    this.dubbing_audio = builder.dubbing_audio;
    this.subtitle = builder.subtitle;
    this.is_need_inject_ass = builder.is_need_inject_ass;
    this.geo_block_status = builder.geo_block_status;
    this.created_at_sec = builder.created_at_sec;
    this.updated_at_sec = builder.updated_at_sec;
    this.deleted_at_sec = builder.deleted_at_sec;
    this.update_by = builder.update_by;
    this.video_version = builder.video_version;
    this.video_pattern = builder.video_pattern;
    // equals, hashCode and toString call methods on video_parts without a null check, so this
    // field must never be null; the builder starts it as an empty list for that reason.
    this.video_parts = Internal.immutableCopyOf("video_parts", builder.video_parts);
  }

  @Override
  public Builder newBuilder() {
    // Starts from a fresh builder and copies every field back, so calling build() on an unchanged
    // builder yields an equal message.
    Builder builder = new Builder();
    builder.video_id = video_id;
    builder.video = video;
    builder.video_with_ass = video_with_ass;
    builder.duration_ms = duration_ms;
    builder.m3u8_name = m3u8_name;
    builder.m3u8_status = m3u8_status;
    builder.source = source;
    builder.locale = locale;
    builder.dict = dict;
    builder.background_audio = background_audio;
    builder.background_audio_m4a = background_audio_m4a;
    builder.replace_background_audio = replace_background_audio;
    builder.replace_background_audio_m4a = replace_background_audio_m4a;
    builder.dubbing_audio = dubbing_audio;
    builder.subtitle = subtitle;
    builder.is_need_inject_ass = is_need_inject_ass;
    builder.geo_block_status = geo_block_status;
    builder.created_at_sec = created_at_sec;
    builder.updated_at_sec = updated_at_sec;
    builder.deleted_at_sec = deleted_at_sec;
    builder.update_by = update_by;
    builder.video_version = video_version;
    builder.video_pattern = video_pattern;
    // The builder gets its own mutable copy of the list, so adding to it leaves this immutable
    // message untouched.
    builder.video_parts = Internal.copyOf(video_parts);
    // Unknown fields carry over too, so a decode, edit and re-encode keeps tags this class does
    // not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    // instanceof also rejects null.
    if (!(other instanceof DubbingVideo)) return false;
    DubbingVideo o = (DubbingVideo) other;
    // Unknown fields count here: two messages with identical known fields but different unknown
    // bytes are not equal. Internal.equals treats two nulls as equal, and the parts list is
    // compared element by element in order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_id, o.video_id)
        && Internal.equals(video, o.video)
        && Internal.equals(video_with_ass, o.video_with_ass)
        && Internal.equals(duration_ms, o.duration_ms)
        && Internal.equals(m3u8_name, o.m3u8_name)
        && Internal.equals(m3u8_status, o.m3u8_status)
        && Internal.equals(source, o.source)
        && Internal.equals(locale, o.locale)
        && Internal.equals(dict, o.dict)
        && Internal.equals(background_audio, o.background_audio)
        && Internal.equals(background_audio_m4a, o.background_audio_m4a)
        && Internal.equals(replace_background_audio, o.replace_background_audio)
        && Internal.equals(replace_background_audio_m4a, o.replace_background_audio_m4a)
        && Internal.equals(dubbing_audio, o.dubbing_audio)
        && Internal.equals(subtitle, o.subtitle)
        && Internal.equals(is_need_inject_ass, o.is_need_inject_ass)
        && Internal.equals(geo_block_status, o.geo_block_status)
        && Internal.equals(created_at_sec, o.created_at_sec)
        && Internal.equals(updated_at_sec, o.updated_at_sec)
        && Internal.equals(deleted_at_sec, o.deleted_at_sec)
        && Internal.equals(update_by, o.update_by)
        && Internal.equals(video_version, o.video_version)
        && Internal.equals(video_pattern, o.video_pattern)
        && video_parts.equals(o.video_parts);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field from the superclass, where 0 means not computed yet. A message
    // whose hash really is 0 therefore recomputes it on every call. Caching is valid because all
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, with null counting
      // as 0. For example, a running value of 1 and video_id "a" (hash 97) gives 1*37+97 = 134.
      // Int overflow simply wraps.
      result = result * 37 + (video_id != null ? video_id.hashCode() : 0);
      result = result * 37 + (video != null ? video.hashCode() : 0);
      result = result * 37 + (video_with_ass != null ? video_with_ass.hashCode() : 0);
      result = result * 37 + (duration_ms != null ? duration_ms.hashCode() : 0);
      result = result * 37 + (m3u8_name != null ? m3u8_name.hashCode() : 0);
      result = result * 37 + (m3u8_status != null ? m3u8_status.hashCode() : 0);
      result = result * 37 + (source != null ? source.hashCode() : 0);
      result = result * 37 + (locale != null ? locale.hashCode() : 0);
      result = result * 37 + (dict != null ? dict.hashCode() : 0);
      result = result * 37 + (background_audio != null ? background_audio.hashCode() : 0);
      result = result * 37 + (background_audio_m4a != null ? background_audio_m4a.hashCode() : 0);
      result = result * 37 + (replace_background_audio != null ? replace_background_audio.hashCode() : 0);
      result = result * 37 + (replace_background_audio_m4a != null ? replace_background_audio_m4a.hashCode() : 0);
      result = result * 37 + (dubbing_audio != null ? dubbing_audio.hashCode() : 0);
      result = result * 37 + (subtitle != null ? subtitle.hashCode() : 0);
      result = result * 37 + (is_need_inject_ass != null ? is_need_inject_ass.hashCode() : 0);
      result = result * 37 + (geo_block_status != null ? geo_block_status.hashCode() : 0);
      result = result * 37 + (created_at_sec != null ? created_at_sec.hashCode() : 0);
      result = result * 37 + (updated_at_sec != null ? updated_at_sec.hashCode() : 0);
      result = result * 37 + (deleted_at_sec != null ? deleted_at_sec.hashCode() : 0);
      result = result * 37 + (update_by != null ? update_by.hashCode() : 0);
      result = result * 37 + (video_version != null ? video_version.hashCode() : 0);
      result = result * 37 + (video_pattern != null ? video_pattern.hashCode() : 0);
      // No null check is needed, because the constructor always supplies a list.
      result = result * 37 + video_parts.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is appended with a leading ", ", and null fields are skipped, so only
    // set values appear.
    StringBuilder builder = new StringBuilder();
    if (video_id != null) builder.append(", video_id=").append(video_id);
    if (video != null) builder.append(", video=").append(video);
    if (video_with_ass != null) builder.append(", video_with_ass=").append(video_with_ass);
    if (duration_ms != null) builder.append(", duration_ms=").append(duration_ms);
    if (m3u8_name != null) builder.append(", m3u8_name=").append(m3u8_name);
    if (m3u8_status != null) builder.append(", m3u8_status=").append(m3u8_status);
    if (source != null) builder.append(", source=").append(source);
    if (locale != null) builder.append(", locale=").append(locale);
    if (dict != null) builder.append(", dict=").append(dict);
    if (background_audio != null) builder.append(", background_audio=").append(background_audio);
    if (background_audio_m4a != null) builder.append(", background_audio_m4a=").append(background_audio_m4a);
    if (replace_background_audio != null) builder.append(", replace_background_audio=").append(replace_background_audio);
    if (replace_background_audio_m4a != null) builder.append(", replace_background_audio_m4a=").append(replace_background_audio_m4a);
    if (dubbing_audio != null) builder.append(", dubbing_audio=").append(dubbing_audio);
    if (subtitle != null) builder.append(", subtitle=").append(subtitle);
    if (is_need_inject_ass != null) builder.append(", is_need_inject_ass=").append(is_need_inject_ass);
    if (geo_block_status != null) builder.append(", geo_block_status=").append(geo_block_status);
    if (created_at_sec != null) builder.append(", created_at_sec=").append(created_at_sec);
    if (updated_at_sec != null) builder.append(", updated_at_sec=").append(updated_at_sec);
    if (deleted_at_sec != null) builder.append(", deleted_at_sec=").append(deleted_at_sec);
    if (update_by != null) builder.append(", update_by=").append(update_by);
    if (video_version != null) builder.append(", video_version=").append(video_version);
    if (video_pattern != null) builder.append(", video_pattern=").append(video_pattern);
    // The list is shown only when non-empty, mirroring the null skipping for the other fields.
    if (!video_parts.isEmpty()) builder.append(", video_parts=").append(video_parts);
    // replace(0, 2, ...) swaps the first ", " for the type name: with only video_id "v1" set, the
    // result is "DubbingVideo{video_id=v1}". With nothing set the builder is empty, replace clamps
    // its end to length 0, and the result is "DubbingVideo{}".
    return builder.replace(0, 2, "DubbingVideo{").append('}').toString();
  }

  /**
   * Length-delimited, because a message nested in another is written as a length prefix followed
   * by its bytes.
   */
  private static final class DubbingVideoAdapter extends ProtoAdapter<DubbingVideo> {
    DubbingVideoAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, DubbingVideo.class);
    }

    @Override
    public int encodedSize(DubbingVideo value) {
      // Sums each field's tag size plus value size; Wire adapters return 0 for a null value, so
      // absent fields cost nothing. The total must match what encode writes byte for byte, since
      // an enclosing message writes it as the length prefix. Adding a field therefore means
      // updating both methods. Unknown fields are added at their raw byte size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.video_id)
          + AssetBase.ADAPTER.encodedSizeWithTag(2, value.video)
          + AssetBase.ADAPTER.encodedSizeWithTag(3, value.video_with_ass)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.duration_ms)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.m3u8_name)
          + M3u8Status.Enum.ADAPTER.encodedSizeWithTag(6, value.m3u8_status)
          + Source.Type.ADAPTER.encodedSizeWithTag(7, value.source)
          + Locale.ADAPTER.encodedSizeWithTag(8, value.locale)
          + DictKind.ADAPTER.encodedSizeWithTag(9, value.dict)
          + AssetBase.ADAPTER.encodedSizeWithTag(10, value.background_audio)
          + AssetBase.ADAPTER.encodedSizeWithTag(21, value.background_audio_m4a)
          + AssetBase.ADAPTER.encodedSizeWithTag(11, value.replace_background_audio)
          + AssetBase.ADAPTER.encodedSizeWithTag(22, value.replace_background_audio_m4a)
          + AssetBase.ADAPTER.encodedSizeWithTag(12, value.dubbing_audio)
          + DubbingSubtitle.ADAPTER.encodedSizeWithTag(13, value.subtitle)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.is_need_inject_ass)
          + GeoBlockingStatus.Enum.ADAPTER.encodedSizeWithTag(15, value.geo_block_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(16, value.created_at_sec)
          + ProtoAdapter.INT64.encodedSizeWithTag(17, value.updated_at_sec)
          + ProtoAdapter.INT64.encodedSizeWithTag(18, value.deleted_at_sec)
          + ProtoAdapter.STRING.encodedSizeWithTag(19, value.update_by)
          + ProtoAdapter.INT64.encodedSizeWithTag(20, value.video_version)
          + VideoCreationPattern.Enum.ADAPTER.encodedSizeWithTag(23, value.video_pattern)
          + DubbingVideoPart.ADAPTER.asRepeated().encodedSizeWithTag(24, value.video_parts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DubbingVideo value) throws IOException {
      // Writes fields in declaration order, not tag order, so 21 follows 10 and 22 follows 11.
      // Protobuf readers accept any order, and decode below dispatches by tag. encodeWithTag skips
      // null values.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.video_id);
      AssetBase.ADAPTER.encodeWithTag(writer, 2, value.video);
      AssetBase.ADAPTER.encodeWithTag(writer, 3, value.video_with_ass);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.duration_ms);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.m3u8_name);
      M3u8Status.Enum.ADAPTER.encodeWithTag(writer, 6, value.m3u8_status);
      Source.Type.ADAPTER.encodeWithTag(writer, 7, value.source);
      Locale.ADAPTER.encodeWithTag(writer, 8, value.locale);
      DictKind.ADAPTER.encodeWithTag(writer, 9, value.dict);
      AssetBase.ADAPTER.encodeWithTag(writer, 10, value.background_audio);
      AssetBase.ADAPTER.encodeWithTag(writer, 21, value.background_audio_m4a);
      AssetBase.ADAPTER.encodeWithTag(writer, 11, value.replace_background_audio);
      AssetBase.ADAPTER.encodeWithTag(writer, 22, value.replace_background_audio_m4a);
      AssetBase.ADAPTER.encodeWithTag(writer, 12, value.dubbing_audio);
      DubbingSubtitle.ADAPTER.encodeWithTag(writer, 13, value.subtitle);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.is_need_inject_ass);
      GeoBlockingStatus.Enum.ADAPTER.encodeWithTag(writer, 15, value.geo_block_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 16, value.created_at_sec);
      ProtoAdapter.INT64.encodeWithTag(writer, 17, value.updated_at_sec);
      ProtoAdapter.INT64.encodeWithTag(writer, 18, value.deleted_at_sec);
      ProtoAdapter.STRING.encodeWithTag(writer, 19, value.update_by);
      ProtoAdapter.INT64.encodeWithTag(writer, 20, value.video_version);
      VideoCreationPattern.Enum.ADAPTER.encodeWithTag(writer, 23, value.video_pattern);
      // The repeated adapter writes each part as its own tag-24 entry; an empty list writes
      // nothing.
      DubbingVideoPart.ADAPTER.asRepeated().encodeWithTag(writer, 24, value.video_parts);
      // Unknown fields go last, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DubbingVideo decode(ProtoReader reader) throws IOException {
      // Decoding fills a fresh builder, so any field absent from the input stays null rather than
      // taking a DEFAULT_ value.
      Builder builder = new Builder();
      // The token from beginMessage must be passed back to endMessageAndGetUnknownFields, which
      // closes this message's length-delimited span.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If a singular field's tag appears
      // twice, its setter runs again and the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.video_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.video(AssetBase.ADAPTER.decode(reader)); break;
          case 3: builder.video_with_ass(AssetBase.ADAPTER.decode(reader)); break;
          case 4: builder.duration_ms(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.m3u8_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: {
            // EnumConstantNotFoundException is thrown for a number with no constant in the enum.
            // The raw number is then kept as a VARINT unknown field under the same tag, so it is
            // re-encoded unchanged while the typed field stays unset.
            try {
              builder.m3u8_status(M3u8Status.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Same fallback for the source enum.
          case 7: {
            try {
              builder.source(Source.Type.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: {
            try {
              builder.locale(Locale.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: {
            try {
              builder.dict(DictKind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: builder.background_audio(AssetBase.ADAPTER.decode(reader)); break;
          case 11: builder.replace_background_audio(AssetBase.ADAPTER.decode(reader)); break;
          case 12: builder.dubbing_audio(AssetBase.ADAPTER.decode(reader)); break;
          case 13: builder.subtitle(DubbingSubtitle.ADAPTER.decode(reader)); break;
          case 14: builder.is_need_inject_ass(ProtoAdapter.BOOL.decode(reader)); break;
          // Same fallback for the geo-blocking enum.
          case 15: {
            try {
              builder.geo_block_status(GeoBlockingStatus.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 16: builder.created_at_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 17: builder.updated_at_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 18: builder.deleted_at_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 19: builder.update_by(ProtoAdapter.STRING.decode(reader)); break;
          case 20: builder.video_version(ProtoAdapter.INT64.decode(reader)); break;
          case 21: builder.background_audio_m4a(AssetBase.ADAPTER.decode(reader)); break;
          case 22: builder.replace_background_audio_m4a(AssetBase.ADAPTER.decode(reader)); break;
          // Same fallback for the creation pattern enum.
          case 23: {
            try {
              builder.video_pattern(VideoCreationPattern.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-24 entry appends one decoded part to the builder's list, preserving wire
          // order.
          case 24: builder.video_parts.add(DubbingVideoPart.ADAPTER.decode(reader)); break;
          default: {
            // The reader skips past an unrecognised tag and records it;
            // endMessageAndGetUnknownFields returns it later.
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the reader's collected unknowns alongside any enum numbers already added in the catch
      // blocks above.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DubbingVideo redact(DubbingVideo value) {
      // Works on a builder copy, so the input message is left unchanged.
      Builder builder = value.newBuilder();
      // Each nested message goes through its own adapter, which decides what to strip; null fields
      // are skipped, so redact is never called on null. Scalar, string and enum fields are kept as
      // they are.
      if (builder.video != null) builder.video = AssetBase.ADAPTER.redact(builder.video);
      if (builder.video_with_ass != null) builder.video_with_ass = AssetBase.ADAPTER.redact(builder.video_with_ass);
      if (builder.background_audio != null) builder.background_audio = AssetBase.ADAPTER.redact(builder.background_audio);
      if (builder.background_audio_m4a != null) builder.background_audio_m4a = AssetBase.ADAPTER.redact(builder.background_audio_m4a);
      if (builder.replace_background_audio != null) builder.replace_background_audio = AssetBase.ADAPTER.redact(builder.replace_background_audio);
      if (builder.replace_background_audio_m4a != null) builder.replace_background_audio_m4a = AssetBase.ADAPTER.redact(builder.replace_background_audio_m4a);
      if (builder.dubbing_audio != null) builder.dubbing_audio = AssetBase.ADAPTER.redact(builder.dubbing_audio);
      if (builder.subtitle != null) builder.subtitle = DubbingSubtitle.ADAPTER.redact(builder.subtitle);
      // Replaces each element of the builder's own list copy with its redacted form.
      Internal.redactElements(builder.video_parts, DubbingVideoPart.ADAPTER);
      // Unknown fields are dropped entirely, as there is no schema to redact them by.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder for the message fields, with no synchronisation. Fields can be set directly or
   * through the chainable setters, and build() takes a snapshot.
   */
  public static final class Builder extends Message.Builder<DubbingVideo, Builder> {
    public String video_id;

    public AssetBase video;

    public AssetBase video_with_ass;

    public Integer duration_ms;

    public String m3u8_name;

    public M3u8Status.Enum m3u8_status;

    public Source.Type source;

    public Locale locale;

    public DictKind dict;

    public AssetBase background_audio;

    public AssetBase background_audio_m4a;

    public AssetBase replace_background_audio;

    public AssetBase replace_background_audio_m4a;

    public AssetBase dubbing_audio;

    public DubbingSubtitle subtitle;

    public Boolean is_need_inject_ass;

    public GeoBlockingStatus.Enum geo_block_status;

    public Long created_at_sec;

    public Long updated_at_sec;

    public Long deleted_at_sec;

    public String update_by;

    public Long video_version;

    public VideoCreationPattern.Enum video_pattern;

    /**
     * Never null after construction unless a caller assigns the public field directly; the
     * video_parts(List) setter stores the caller's list without copying it.
     */
    public List<DubbingVideoPart> video_parts;

    public Builder() {
      // Starts as an empty mutable list, so decode can append tag-24 entries and build() never
      // sees null.
      video_parts = Internal.newMutableList();
    }

    /**
     * 视频id
     */
    public Builder video_id(String video_id) {
      this.video_id = video_id;
      return this;
    }

    /**
     * 原视频
     */
    public Builder video(AssetBase video) {
      this.video = video;
      return this;
    }

    /**
     * 带 ass 字幕的视频
     */
    public Builder video_with_ass(AssetBase video_with_ass) {
      this.video_with_ass = video_with_ass;
      return this;
    }

    /**
     * 视频总时长
     */
    public Builder duration_ms(Integer duration_ms) {
      this.duration_ms = duration_ms;
      return this;
    }

    /**
     * m3u8 文件名
     */
    public Builder m3u8_name(String m3u8_name) {
      this.m3u8_name = m3u8_name;
      return this;
    }

    /**
     * Each setter stores the value as given and returns this for chaining; passing null clears the
     * field.
     */
    public Builder m3u8_status(M3u8Status.Enum m3u8_status) {
      this.m3u8_status = m3u8_status;
      return this;
    }

    /**
     * 视频来源
     */
    public Builder source(Source.Type source) {
      this.source = source;
      return this;
    }

    /**
     * Stores the locale enum; decode calls this only for numbers the enum recognises.
     */
    public Builder locale(Locale locale) {
      this.locale = locale;
      return this;
    }

    public Builder dict(DictKind dict) {
      this.dict = dict;
      return this;
    }

    /**
     * 视频原始背景声
     */
    public Builder background_audio(AssetBase background_audio) {
      this.background_audio = background_audio;
      return this;
    }

    /**
     * m4a counterpart of background_audio, written under tag 21.
     */
    public Builder background_audio_m4a(AssetBase background_audio_m4a) {
      this.background_audio_m4a = background_audio_m4a;
      return this;
    }

    /**
     * 替换的背景音
     */
    public Builder replace_background_audio(AssetBase replace_background_audio) {
      this.replace_background_audio = replace_background_audio;
      return this;
    }

    /**
     * m4a counterpart of replace_background_audio, written under tag 22.
     */
    public Builder replace_background_audio_m4a(AssetBase replace_background_audio_m4a) {
      this.replace_background_audio_m4a = replace_background_audio_m4a;
      return this;
    }

    /**
     * 视频配音声
     */
    public Builder dubbing_audio(AssetBase dubbing_audio) {
      this.dubbing_audio = dubbing_audio;
      return this;
    }

    /**
     * 视频字幕
     */
    public Builder subtitle(DubbingSubtitle subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    /**
     * 是否需要注入 ASS 字符串，True：需要，若不需要，则传 False 或空
     */
    public Builder is_need_inject_ass(Boolean is_need_inject_ass) {
      this.is_need_inject_ass = is_need_inject_ass;
      return this;
    }

    /**
     * 视频的地区限制播放状态
     */
    public Builder geo_block_status(GeoBlockingStatus.Enum geo_block_status) {
      this.geo_block_status = geo_block_status;
      return this;
    }

    /**
     * 视频创建时间
     */
    public Builder created_at_sec(Long created_at_sec) {
      this.created_at_sec = created_at_sec;
      return this;
    }

    /**
     * 视频更新时间
     */
    public Builder updated_at_sec(Long updated_at_sec) {
      this.updated_at_sec = updated_at_sec;
      return this;
    }

    /**
     * 视频删除时间
     */
    public Builder deleted_at_sec(Long deleted_at_sec) {
      this.deleted_at_sec = deleted_at_sec;
      return this;
    }

    /**
     * 最后更新该视频的人
     */
    public Builder update_by(String update_by) {
      this.update_by = update_by;
      return this;
    }

    /**
     * 视频版本
     */
    @Deprecated
    public Builder video_version(Long video_version) {
      // Despite the deprecation, the value can still be set and is still encoded under tag 20.
      this.video_version = video_version;
      return this;
    }

    /**
     * 视频制作模式
     */
    public Builder video_pattern(VideoCreationPattern.Enum video_pattern) {
      this.video_pattern = video_pattern;
      return this;
    }

    /**
     * 剧集的视频部分
     */
    public Builder video_parts(List<DubbingVideoPart> video_parts) {
      // Throws if the list or any element in it is null.
      Internal.checkElementsNotNull(video_parts);
      // Stores the caller's list itself. The copy happens in the DubbingVideo constructor, so
      // changes to this list after build() do not affect the built message.
      this.video_parts = video_parts;
      return this;
    }

    @Override
    public DubbingVideo build() {
      // buildUnknownFields returns the bytes gathered through addUnknownField and
      // addUnknownFields. Because the constructor copies the parts list, the builder can be reused
      // after build().
      return new DubbingVideo(this, super.buildUnknownFields());
    }
  }
}
