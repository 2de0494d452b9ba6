/*
 * Holds one immutable protobuf message of 28 fields, two of them repeated, and uses the Wire
 * library to convert it to and from the protobuf wire format. A Builder collects values, either
 * set by callers or filled tag by tag in decode. build() then passes those values and any kept
 * unknown-field bytes to the constructor, which freezes them into public final fields. Encoding
 * and size calculation read those fields back through the nested adapter, and newBuilder() copies
 * a message into a fresh Builder for edits. The declarations, constructor, newBuilder, equals,
 * hashCode, toString, encodedSize, encode, decode and Builder all list the same fields, so adding
 * or renumbering one field means changing all of them together.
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
 * Equality, hashing and toString cover every field plus the unknown-field bytes. Two messages
 * decoded from inputs that differ only in unrecognised fields are therefore not equal.
 */
public final class DubbingLesson extends Message<DubbingLesson, DubbingLesson.Builder> {
  /**
   * Single shared adapter passed to Message in the constructor. Every encode, decode, size
   * calculation and redaction of an instance goes through this one object.
   */
  public static final ProtoAdapter<DubbingLesson> ADAPTER = new ProtoAdapter_DubbingLesson();

  private static final long serialVersionUID = 0L;

  /**
   * Empty-string value for lesson_id. The constructor copies builder fields as they are and never
   * substitutes these DEFAULT_ constants, so an unset field stays null in the built message rather
   * than taking this value.
   */
  public static final String DEFAULT_LESSON_ID = "";

  public static final String DEFAULT_VIDEO_ID = "";

  public static final String DEFAULT_COVER_ID = "";

  public static final String DEFAULT_COVER_URL = "";

  public static final String DEFAULT_NAME = "";

  /**
   * Numeric defaults are boxed to match the boxed field types. Like the string defaults, they are
   * not written into a message by any code in this class.
   */
  public static final Integer DEFAULT_LEVEL = 0;

  public static final String DEFAULT_ALBUM = "";

  /**
   * Most enum defaults name the INVALID constant, while video_pattern's names NORMAL. A null enum
   * field is still left null, not replaced by these.
   */
  public static final PublishStatus.Enum DEFAULT_PUBLISH_STATUS = PublishStatus.Enum.INVALID;

  public static final ContentStatus.Enum DEFAULT_CONTENT_STATUS = ContentStatus.Enum.INVALID;

  public static final Long DEFAULT_LATEST_PUBLISH_TIME_SEC = 0L;

  public static final Long DEFAULT_LATEST_DISCARD_TIME_SEC = 0L;

  public static final Long DEFAULT_CREATED_AT_SEC = 0L;

  public static final Long DEFAULT_UPDATED_AT_SEC = 0L;

  public static final Long DEFAULT_DELETED_AT_SEC = 0L;

  public static final String DEFAULT_UPDATE_BY = "";

  public static final Long DEFAULT_VIDEO_VERSION = 0L;

  public static final Long DEFAULT_LESSON_VERSION = 0L;

  public static final Boolean DEFAULT_IS_ONLINE = false;

  public static final String DEFAULT_RESOURCE_PACK_URL = "";

  public static final com.liulishuo.lingodarwin.dubbingcourse.protobuf.VideoCreationPattern.Enum DEFAULT_VIDEO_PATTERN = com.liulishuo.lingodarwin.dubbingcourse.protobuf.VideoCreationPattern.Enum.NORMAL;

  public static final com.liulishuo.lingodarwin.dubbingcourse.protobuf.JobStatus.Enum DEFAULT_RESOURCE_JOB_STATUS = com.liulishuo.lingodarwin.dubbingcourse.protobuf.JobStatus.Enum.INVALID;

  public static final Integer DEFAULT_VIDEO_DURATION_MS = 0;

  public static final Integer DEFAULT_VIDEO_SIZE = 0;

  public static final String DEFAULT_VIDEO_URL = "";

  public static final com.liulishuo.lingodarwin.dubbingcourse.protobuf.GeoBlockingStatus.Enum DEFAULT_GEO_BLOCK_STATUS = com.liulishuo.lingodarwin.dubbingcourse.protobuf.GeoBlockingStatus.Enum.INVALID;

  public static final String DEFAULT_CREATED_BY = "";

  /**
   * Each field carries its protobuf tag and the adapter that reads and writes it. On the wire the
   * tag identifies the value, not the field name or order, so changing a tag breaks compatibility
   * with bytes already encoded.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lesson_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cover_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cover_url;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  /**
   * Repeated field, written as one tag-6 entry per element in list order. It is never null in a
   * built message, because the constructor always replaces it with a copy of the builder's list.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> categories;

  /**
   * INT32 uses plain varint encoding, so a negative level, video_duration_ms or video_size costs
   * ten bytes on the wire rather than up to five.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer level;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String album;

  /**
   * Left null when the decoded number matches no PublishStatus constant. In that case decode keeps
   * the raw number among the unknown fields instead.
   */
  @WireField(
      tag = 9,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.PublishStatus$Enum#ADAPTER"
  )
  public final PublishStatus.Enum publish_status;

  @WireField(
      tag = 10,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.ContentStatus$Enum#ADAPTER"
  )
  public final ContentStatus.Enum content_status;

  /**
   * INT64 is also a plain varint, so negative values take ten bytes. The five *_sec fields and the
   * two version fields all share this adapter.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long latest_publish_time_sec;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long latest_discard_time_sec;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long created_at_sec;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long updated_at_sec;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deleted_at_sec;

  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String update_by;

  /**
   * Marked deprecated, yet it is still encoded, decoded, compared and hashed exactly like the
   * other fields, so values written by older senders keep round-tripping.
   */
  @Deprecated
  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long video_version;

  @Deprecated
  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long lesson_version;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_online;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resource_pack_url;

  /**
   * Tags 27 and 28 are declared between tags 20 and 21, and encode writes fields in declaration
   * order, so the output is not in ascending tag order. decode accepts any order through its
   * switch.
   */
  @WireField(
      tag = 27,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.VideoCreationPattern$Enum#ADAPTER"
  )
  public final com.liulishuo.lingodarwin.dubbingcourse.protobuf.VideoCreationPattern.Enum video_pattern;

  /**
   * Each element is a whole nested message, written as its own length-delimited tag-28 entry.
   * redact processes these elements one by one.
   */
  @WireField(
      tag = 28,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideoPartInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<DubbingVideoPartInfo> part_infos;

  @WireField(
      tag = 21,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.JobStatus$Enum#ADAPTER"
  )
  public final com.liulishuo.lingodarwin.dubbingcourse.protobuf.JobStatus.Enum resource_job_status;

  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer video_duration_ms;

  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer video_size;

  @WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String video_url;

  @WireField(
      tag = 25,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.GeoBlockingStatus$Enum#ADAPTER"
  )
  public final com.liulishuo.lingodarwin.dubbingcourse.protobuf.GeoBlockingStatus.Enum geo_block_status;

  @WireField(
      tag = 26,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String created_by;

  /**
   * Values are taken by reference, except for the two lists, which become immutable copies.
   * Internal.immutableCopyOf rejects a null list, so a builder whose list field was assigned null
   * fails here rather than producing a message with a null list.
   */
  public DubbingLesson(Builder builder, ByteString unknownFields) {
    // Gives Message the shared adapter and the unknown-field bytes, which are kept for
    // unknownFields() and written back out by encode.
    super(ADAPTER, unknownFields);
    this.lesson_id = builder.lesson_id;
    this.video_id = builder.video_id;
    this.cover_id = builder.cover_id;
    this.cover_url = builder.cover_url;
    this.name = builder.name;
    this.categories = Internal.immutableCopyOf("categories", builder.categories);
    this.level = builder.level;
    this.album = builder.album;
    this.publish_status = builder.publish_status;
    this.content_status = builder.content_status;
    this.latest_publish_time_sec = builder.latest_publish_time_sec;
    this.latest_discard_time_sec = builder.latest_discard_time_sec;
    this.created_at_sec = builder.created_at_sec;
    this.updated_at_sec = builder.updated_at_sec;
    this.deleted_at_sec = builder.deleted_at_sec;
    this.update_by = builder.update_by;
    this.video_version = builder.video_version;
    this.lesson_version = builder.lesson_version;
    this.is_online = builder.is_online;
    this.resource_pack_url = builder.resource_pack_url;
    this.video_pattern = builder.video_pattern;
    this.part_infos = Internal.immutableCopyOf("part_infos", builder.part_infos);
    this.resource_job_status = builder.resource_job_status;
    this.video_duration_ms = builder.video_duration_ms;
    this.video_size = builder.video_size;
    this.video_url = builder.video_url;
    this.geo_block_status = builder.geo_block_status;
    this.created_by = builder.created_by;
  }

  @Override
  public Builder newBuilder() {
    // Strings, boxed numbers and enum constants are immutable and so are shared as-is.
    // Internal.copyOf gives the builder its own mutable lists, so add() on them cannot reach this
    // message's immutable lists.
    Builder builder = new Builder();
    builder.lesson_id = lesson_id;
    builder.video_id = video_id;
    builder.cover_id = cover_id;
    builder.cover_url = cover_url;
    builder.name = name;
    builder.categories = Internal.copyOf(categories);
    builder.level = level;
    builder.album = album;
    builder.publish_status = publish_status;
    builder.content_status = content_status;
    builder.latest_publish_time_sec = latest_publish_time_sec;
    builder.latest_discard_time_sec = latest_discard_time_sec;
    builder.created_at_sec = created_at_sec;
    builder.updated_at_sec = updated_at_sec;
    builder.deleted_at_sec = deleted_at_sec;
    builder.update_by = update_by;
    builder.video_version = video_version;
    builder.lesson_version = lesson_version;
    builder.is_online = is_online;
    builder.resource_pack_url = resource_pack_url;
    builder.video_pattern = video_pattern;
    builder.part_infos = Internal.copyOf(part_infos);
    builder.resource_job_status = resource_job_status;
    builder.video_duration_ms = video_duration_ms;
    builder.video_size = video_size;
    builder.video_url = video_url;
    builder.geo_block_status = geo_block_status;
    builder.created_by = created_by;
    // Carries the unknown bytes over, so editing a copy and calling build() keeps fields this
    // class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DubbingLesson)) return false;
    DubbingLesson o = (DubbingLesson) other;
    // Unknown bytes are compared first. The two lists are compared with plain equals because the
    // constructor never leaves them null. Every other field may be null and goes through the
    // null-safe Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lesson_id, o.lesson_id)
        && Internal.equals(video_id, o.video_id)
        && Internal.equals(cover_id, o.cover_id)
        && Internal.equals(cover_url, o.cover_url)
        && Internal.equals(name, o.name)
        && categories.equals(o.categories)
        && Internal.equals(level, o.level)
        && Internal.equals(album, o.album)
        && Internal.equals(publish_status, o.publish_status)
        && Internal.equals(content_status, o.content_status)
        && Internal.equals(latest_publish_time_sec, o.latest_publish_time_sec)
        && Internal.equals(latest_discard_time_sec, o.latest_discard_time_sec)
        && Internal.equals(created_at_sec, o.created_at_sec)
        && Internal.equals(updated_at_sec, o.updated_at_sec)
        && Internal.equals(deleted_at_sec, o.deleted_at_sec)
        && Internal.equals(update_by, o.update_by)
        && Internal.equals(video_version, o.video_version)
        && Internal.equals(lesson_version, o.lesson_version)
        && Internal.equals(is_online, o.is_online)
        && Internal.equals(resource_pack_url, o.resource_pack_url)
        && Internal.equals(video_pattern, o.video_pattern)
        && part_infos.equals(o.part_infos)
        && Internal.equals(resource_job_status, o.resource_job_status)
        && Internal.equals(video_duration_ms, o.video_duration_ms)
        && Internal.equals(video_size, o.video_size)
        && Internal.equals(video_url, o.video_url)
        && Internal.equals(geo_block_status, o.geo_block_status)
        && Internal.equals(created_by, o.created_by);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means "not yet computed". A
    // message whose real hash happens to be 0 is recomputed on every call, which gives the same
    // answer each time because the fields never change.
    int result = hashCode;
    if (result == 0) {
      // Folds each field into the running value with multiplier 37, and a null field adds 0. If
      // the unknown-field hash is h and lesson_id is "a" (hash 97), the result becomes h*37+97,
      // and a following null video_id gives (h*37+97)*37. Integer overflow wraps silently, which
      // does not matter for a hash.
      result = unknownFields().hashCode();
      result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
      result = result * 37 + (video_id != null ? video_id.hashCode() : 0);
      result = result * 37 + (cover_id != null ? cover_id.hashCode() : 0);
      result = result * 37 + (cover_url != null ? cover_url.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + categories.hashCode();
      result = result * 37 + (level != null ? level.hashCode() : 0);
      result = result * 37 + (album != null ? album.hashCode() : 0);
      result = result * 37 + (publish_status != null ? publish_status.hashCode() : 0);
      result = result * 37 + (content_status != null ? content_status.hashCode() : 0);
      result = result * 37 + (latest_publish_time_sec != null ? latest_publish_time_sec.hashCode() : 0);
      result = result * 37 + (latest_discard_time_sec != null ? latest_discard_time_sec.hashCode() : 0);
      result = result * 37 + (created_at_sec != null ? created_at_sec.hashCode() : 0);
      result = result * 37 + (updated_at_sec != null ? updated_at_sec.hashCode() : 0);
      result = result * 37 + (deleted_at_sec != null ? deleted_at_sec.hashCode() : 0);
      result = result * 37 + (update_by != null ? update_by.hashCode() : 0);
      result = result * 37 + (video_version != null ? video_version.hashCode() : 0);
      result = result * 37 + (lesson_version != null ? lesson_version.hashCode() : 0);
      result = result * 37 + (is_online != null ? is_online.hashCode() : 0);
      result = result * 37 + (resource_pack_url != null ? resource_pack_url.hashCode() : 0);
      result = result * 37 + (video_pattern != null ? video_pattern.hashCode() : 0);
      result = result * 37 + part_infos.hashCode();
      result = result * 37 + (resource_job_status != null ? resource_job_status.hashCode() : 0);
      result = result * 37 + (video_duration_ms != null ? video_duration_ms.hashCode() : 0);
      result = result * 37 + (video_size != null ? video_size.hashCode() : 0);
      result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
      result = result * 37 + (geo_block_status != null ? geo_block_status.hashCode() : 0);
      result = result * 37 + (created_by != null ? created_by.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and the lists only when non-empty. For
    // example, name "x" alone builds ", name=x", which the final replace turns into
    // "DubbingLesson{name=x}".
    StringBuilder builder = new StringBuilder();
    if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
    if (video_id != null) builder.append(", video_id=").append(video_id);
    if (cover_id != null) builder.append(", cover_id=").append(cover_id);
    if (cover_url != null) builder.append(", cover_url=").append(cover_url);
    if (name != null) builder.append(", name=").append(name);
    if (!categories.isEmpty()) builder.append(", categories=").append(categories);
    if (level != null) builder.append(", level=").append(level);
    if (album != null) builder.append(", album=").append(album);
    if (publish_status != null) builder.append(", publish_status=").append(publish_status);
    if (content_status != null) builder.append(", content_status=").append(content_status);
    if (latest_publish_time_sec != null) builder.append(", latest_publish_time_sec=").append(latest_publish_time_sec);
    if (latest_discard_time_sec != null) builder.append(", latest_discard_time_sec=").append(latest_discard_time_sec);
    if (created_at_sec != null) builder.append(", created_at_sec=").append(created_at_sec);
    if (updated_at_sec != null) builder.append(", updated_at_sec=").append(updated_at_sec);
    if (deleted_at_sec != null) builder.append(", deleted_at_sec=").append(deleted_at_sec);
    if (update_by != null) builder.append(", update_by=").append(update_by);
    if (video_version != null) builder.append(", video_version=").append(video_version);
    if (lesson_version != null) builder.append(", lesson_version=").append(lesson_version);
    if (is_online != null) builder.append(", is_online=").append(is_online);
    if (resource_pack_url != null) builder.append(", resource_pack_url=").append(resource_pack_url);
    if (video_pattern != null) builder.append(", video_pattern=").append(video_pattern);
    if (!part_infos.isEmpty()) builder.append(", part_infos=").append(part_infos);
    if (resource_job_status != null) builder.append(", resource_job_status=").append(resource_job_status);
    if (video_duration_ms != null) builder.append(", video_duration_ms=").append(video_duration_ms);
    if (video_size != null) builder.append(", video_size=").append(video_size);
    if (video_url != null) builder.append(", video_url=").append(video_url);
    if (geo_block_status != null) builder.append(", geo_block_status=").append(geo_block_status);
    if (created_by != null) builder.append(", created_by=").append(created_by);
    // With nothing set the buffer is empty, replace clamps its end index to the length, and the
    // result is "DubbingLesson{}".
    return builder.replace(0, 2, "DubbingLesson{").append('}').toString();
  }

  private static final class ProtoAdapter_DubbingLesson extends ProtoAdapter<DubbingLesson> {
    ProtoAdapter_DubbingLesson() {
      // LENGTH_DELIMITED tells adapters of enclosing messages to write this value with a
      // byte-length prefix, whose length comes from encodedSize.
      super(FieldEncoding.LENGTH_DELIMITED, DubbingLesson.class);
    }

    @Override
    public int encodedSize(DubbingLesson value) {
      // Must equal the number of bytes encode produces. Each field adapter returns 0 for a null
      // value or an empty list, and the unknown bytes count at their raw size because encode
      // copies them verbatim.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.lesson_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.video_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cover_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.cover_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.name)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.categories)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.level)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.album)
          + PublishStatus.Enum.ADAPTER.encodedSizeWithTag(9, value.publish_status)
          + ContentStatus.Enum.ADAPTER.encodedSizeWithTag(10, value.content_status)
          + ProtoAdapter.INT64.encodedSizeWithTag(11, value.latest_publish_time_sec)
          + ProtoAdapter.INT64.encodedSizeWithTag(12, value.latest_discard_time_sec)
          + ProtoAdapter.INT64.encodedSizeWithTag(13, value.created_at_sec)
          + ProtoAdapter.INT64.encodedSizeWithTag(14, value.updated_at_sec)
          + ProtoAdapter.INT64.encodedSizeWithTag(15, value.deleted_at_sec)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.update_by)
          + ProtoAdapter.INT64.encodedSizeWithTag(17, value.video_version)
          + ProtoAdapter.INT64.encodedSizeWithTag(18, value.lesson_version)
          + ProtoAdapter.BOOL.encodedSizeWithTag(19, value.is_online)
          + ProtoAdapter.STRING.encodedSizeWithTag(20, value.resource_pack_url)
          + VideoCreationPattern.Enum.ADAPTER.encodedSizeWithTag(27, value.video_pattern)
          + DubbingVideoPartInfo.ADAPTER.asRepeated().encodedSizeWithTag(28, value.part_infos)
          + JobStatus.Enum.ADAPTER.encodedSizeWithTag(21, value.resource_job_status)
          + ProtoAdapter.INT32.encodedSizeWithTag(22, value.video_duration_ms)
          + ProtoAdapter.INT32.encodedSizeWithTag(23, value.video_size)
          + ProtoAdapter.STRING.encodedSizeWithTag(24, value.video_url)
          + GeoBlockingStatus.Enum.ADAPTER.encodedSizeWithTag(25, value.geo_block_status)
          + ProtoAdapter.STRING.encodedSizeWithTag(26, value.created_by)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DubbingLesson value) throws IOException {
      // Writes the fields in declaration order, skipping null values and empty lists. A field
      // added to the class must be added both here and in encodedSize, or the length prefix an
      // enclosing message writes will not match the bytes.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.lesson_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.video_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cover_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cover_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.name);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.categories);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.level);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.album);
      PublishStatus.Enum.ADAPTER.encodeWithTag(writer, 9, value.publish_status);
      ContentStatus.Enum.ADAPTER.encodeWithTag(writer, 10, value.content_status);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, value.latest_publish_time_sec);
      ProtoAdapter.INT64.encodeWithTag(writer, 12, value.latest_discard_time_sec);
      ProtoAdapter.INT64.encodeWithTag(writer, 13, value.created_at_sec);
      ProtoAdapter.INT64.encodeWithTag(writer, 14, value.updated_at_sec);
      ProtoAdapter.INT64.encodeWithTag(writer, 15, value.deleted_at_sec);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.update_by);
      ProtoAdapter.INT64.encodeWithTag(writer, 17, value.video_version);
      ProtoAdapter.INT64.encodeWithTag(writer, 18, value.lesson_version);
      ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.is_online);
      ProtoAdapter.STRING.encodeWithTag(writer, 20, value.resource_pack_url);
      VideoCreationPattern.Enum.ADAPTER.encodeWithTag(writer, 27, value.video_pattern);
      DubbingVideoPartInfo.ADAPTER.asRepeated().encodeWithTag(writer, 28, value.part_infos);
      JobStatus.Enum.ADAPTER.encodeWithTag(writer, 21, value.resource_job_status);
      ProtoAdapter.INT32.encodeWithTag(writer, 22, value.video_duration_ms);
      ProtoAdapter.INT32.encodeWithTag(writer, 23, value.video_size);
      ProtoAdapter.STRING.encodeWithTag(writer, 24, value.video_url);
      GeoBlockingStatus.Enum.ADAPTER.encodeWithTag(writer, 25, value.geo_block_status);
      ProtoAdapter.STRING.encodeWithTag(writer, 26, value.created_by);
      // Unknown bytes are appended last, so fields this version did not recognise still reach the
      // next reader.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DubbingLesson decode(ProtoReader reader) throws IOException {
      // The new Builder starts with empty mutable lists, which the repeated cases below append to.
      Builder builder = new Builder();
      // beginMessage returns a token that must be handed to endMessageAndGetUnknownFields once the
      // loop ends. nextTag returns -1 when this message's bytes are used up, and that ends the
      // loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Singular fields go through the setters, so a tag that occurs twice keeps the later
          // value. For example, name "a" followed by name "b" leaves name as "b".
          case 1: builder.lesson_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.video_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.cover_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.cover_url(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          // Repeated fields append one element per occurrence, so three tag-6 entries give a
          // three-element list in wire order.
          case 6: builder.categories.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.level(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.album(ProtoAdapter.STRING.decode(reader)); break;
          // A number with no matching constant throws EnumConstantNotFoundException. Instead of
          // failing the whole decode, the raw number is stored as an unknown varint under the same
          // tag, and publish_status keeps whatever it held before (null if it was never set).
          case 9: {
            try {
              builder.publish_status(PublishStatus.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: {
            try {
              builder.content_status(ContentStatus.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 11: builder.latest_publish_time_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 12: builder.latest_discard_time_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 13: builder.created_at_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 14: builder.updated_at_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 15: builder.deleted_at_sec(ProtoAdapter.INT64.decode(reader)); break;
          case 16: builder.update_by(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.video_version(ProtoAdapter.INT64.decode(reader)); break;
          case 18: builder.lesson_version(ProtoAdapter.INT64.decode(reader)); break;
          case 19: builder.is_online(ProtoAdapter.BOOL.decode(reader)); break;
          case 20: builder.resource_pack_url(ProtoAdapter.STRING.decode(reader)); break;
          case 27: {
            try {
              builder.video_pattern(VideoCreationPattern.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-28 entry is decoded as a complete nested message by its own adapter and
          // appended.
          case 28: builder.part_infos.add(DubbingVideoPartInfo.ADAPTER.decode(reader)); break;
          // Tag 21 is handled out of numeric order like the other cases after 27. This changes
          // nothing, since the switch matches by value.
          case 21: {
            try {
              builder.resource_job_status(JobStatus.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 22: builder.video_duration_ms(ProtoAdapter.INT32.decode(reader)); break;
          case 23: builder.video_size(ProtoAdapter.INT32.decode(reader)); break;
          case 24: builder.video_url(ProtoAdapter.STRING.decode(reader)); break;
          case 25: {
            try {
              builder.geo_block_status(GeoBlockingStatus.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 26: builder.created_by(ProtoAdapter.STRING.decode(reader)); break;
          // Tags this class does not know are read by the reader and buffered rather than dropped.
          // They come back through endMessageAndGetUnknownFields below.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the buffered unknown fields after any added for unrecognised enum numbers. build()
      // then runs the constructor, which freezes both lists.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DubbingLesson redact(DubbingLesson value) {
      // Starts from a full copy, then replaces each part_infos element with its adapter's redacted
      // form and drops the unknown bytes. No other field of this message is cleared here, so those
      // values survive redaction unchanged.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.part_infos, DubbingVideoPartInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields may be assigned directly or through the chaining setters. build() may be called
   * more than once, and each call creates a new message from the current values.
   */
  public static final class Builder extends Message.Builder<DubbingLesson, Builder> {
    public String lesson_id;

    public String video_id;

    public String cover_id;

    public String cover_url;

    public String name;

    /**
     * Assigning this public field directly skips the element check that categories(List) performs.
     * The constructor's immutable copy still runs at build time.
     */
    public List<String> categories;

    public Integer level;

    public String album;

    public PublishStatus.Enum publish_status;

    public ContentStatus.Enum content_status;

    public Long latest_publish_time_sec;

    public Long latest_discard_time_sec;

    public Long created_at_sec;

    public Long updated_at_sec;

    public Long deleted_at_sec;

    public String update_by;

    public Long video_version;

    public Long lesson_version;

    public Boolean is_online;

    public String resource_pack_url;

    public VideoCreationPattern.Enum video_pattern;

    public List<DubbingVideoPartInfo> part_infos;

    public JobStatus.Enum resource_job_status;

    public Integer video_duration_ms;

    public Integer video_size;

    public String video_url;

    public GeoBlockingStatus.Enum geo_block_status;

    public String created_by;

    /**
     * Both lists start empty and mutable, so decode can call add() directly and an untouched
     * builder builds a message with empty, non-null lists.
     */
    public Builder() {
      categories = Internal.newMutableList();
      part_infos = Internal.newMutableList();
    }

    public Builder lesson_id(String lesson_id) {
      this.lesson_id = lesson_id;
      return this;
    }

    public Builder video_id(String video_id) {
      this.video_id = video_id;
      return this;
    }

    public Builder cover_id(String cover_id) {
      this.cover_id = cover_id;
      return this;
    }

    public Builder cover_url(String cover_url) {
      this.cover_url = cover_url;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Checks the list's elements, then keeps the caller's list itself, not a copy. Changes the
     * caller makes to it before build() appear in the built message, while changes made after
     * build() do not, because the constructor copies it.
     */
    public Builder categories(List<String> categories) {
      Internal.checkElementsNotNull(categories);
      this.categories = categories;
      return this;
    }

    public Builder level(Integer level) {
      this.level = level;
      return this;
    }

    public Builder album(String album) {
      this.album = album;
      return this;
    }

    public Builder publish_status(PublishStatus.Enum publish_status) {
      this.publish_status = publish_status;
      return this;
    }

    public Builder content_status(ContentStatus.Enum content_status) {
      this.content_status = content_status;
      return this;
    }

    public Builder latest_publish_time_sec(Long latest_publish_time_sec) {
      this.latest_publish_time_sec = latest_publish_time_sec;
      return this;
    }

    public Builder latest_discard_time_sec(Long latest_discard_time_sec) {
      this.latest_discard_time_sec = latest_discard_time_sec;
      return this;
    }

    public Builder created_at_sec(Long created_at_sec) {
      this.created_at_sec = created_at_sec;
      return this;
    }

    public Builder updated_at_sec(Long updated_at_sec) {
      this.updated_at_sec = updated_at_sec;
      return this;
    }

    public Builder deleted_at_sec(Long deleted_at_sec) {
      this.deleted_at_sec = deleted_at_sec;
      return this;
    }

    public Builder update_by(String update_by) {
      this.update_by = update_by;
      return this;
    }

    @Deprecated
    public Builder video_version(Long video_version) {
      this.video_version = video_version;
      return this;
    }

    @Deprecated
    public Builder lesson_version(Long lesson_version) {
      this.lesson_version = lesson_version;
      return this;
    }

    public Builder is_online(Boolean is_online) {
      this.is_online = is_online;
      return this;
    }

    public Builder resource_pack_url(String resource_pack_url) {
      this.resource_pack_url = resource_pack_url;
      return this;
    }

    public Builder video_pattern(VideoCreationPattern.Enum video_pattern) {
      this.video_pattern = video_pattern;
      return this;
    }

    /**
     * Same rules as categories(List): elements are checked, the caller's list is kept, and the
     * copy is made only when build() runs.
     */
    public Builder part_infos(List<DubbingVideoPartInfo> part_infos) {
      Internal.checkElementsNotNull(part_infos);
      this.part_infos = part_infos;
      return this;
    }

    public Builder resource_job_status(JobStatus.Enum resource_job_status) {
      this.resource_job_status = resource_job_status;
      return this;
    }

    public Builder video_duration_ms(Integer video_duration_ms) {
      this.video_duration_ms = video_duration_ms;
      return this;
    }

    public Builder video_size(Integer video_size) {
      this.video_size = video_size;
      return this;
    }

    public Builder video_url(String video_url) {
      this.video_url = video_url;
      return this;
    }

    public Builder geo_block_status(GeoBlockingStatus.Enum geo_block_status) {
      this.geo_block_status = geo_block_status;
      return this;
    }

    public Builder created_by(String created_by) {
      this.created_by = created_by;
      return this;
    }

    @Override
    public DubbingLesson build() {
      // buildUnknownFields gathers every byte added through addUnknownField or addUnknownFields,
      // which decode and newBuilder use to keep unrecognised data.
      return new DubbingLesson(this, super.buildUnknownFields());
    }
  }
}
