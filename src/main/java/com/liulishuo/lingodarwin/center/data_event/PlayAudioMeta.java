/*
 * Defines an immutable Protocol Buffers message, built on the Wire runtime, that records one audio
 * playback. It carries app, device, user and timing details, plus optional nested course or
 * conversation payloads. Instances are assembled through the nested Builder, whose fields the
 * constructor copies. They are turned into and out of bytes by the private adapter held in
 * ADAPTER, which also backs the Parcelable CREATOR. Decoding walks the tags into a fresh Builder
 * and calls build(), and newBuilder() goes the other way so a value can be edited and rebuilt.
 * Bytes for tags this code does not know, and enum numbers it cannot map, are kept as unknown
 * fields and written back after the known ones.
 */
package com.liulishuo.lingodarwin.center.data_event;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * All seventeen fields are final and nullable; equals and hashCode also take the retained
 * unknown-field bytes into account, while toString leaves them out.
 */
public final class PlayAudioMeta extends AndroidMessage<PlayAudioMeta, PlayAudioMeta.Builder> {
  /**
   * Single shared codec used by the superclass constructor, encode, decode, redact and CREATOR; it
   * is declared before CREATOR so that static initialization hands newCreator a non-null adapter.
   */
  public static final ProtoAdapter<PlayAudioMeta> ADAPTER = new ProtoAdapter_PlayAudioMeta();

  private static final long serialVersionUID = 0L;

  /**
   * Schema defaults for each field; neither build() nor decode applies them, so a field that was
   * never set stays null rather than taking these values.
   */
  public static final AppId.Kind DEFAULT_APP_ID = AppId.Kind.INVALID;

  public static final AudioType DEFAULT_AUDIO_TYPE = AudioType.INVALID;

  public static final Long DEFAULT_USER_LOGIN = 0L;

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_OS_VERSION = "";

  public static final String DEFAULT_APP_VERSION = "";

  public static final Float DEFAULT_DURATION_SEC = 0F;

  public static final Business.Kind DEFAULT_KIND = Business.Kind.INVALID;

  public static final Long DEFAULT_USER_ID = 0L;

  public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

  public static final Long DEFAULT_FINGERPRINT = 0L;

  /**
   * Enum field: when decoding a number that AppId.Kind cannot map, this stays null and the raw
   * number is kept in the unknown fields under tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.center.data_event.AppId$Kind#ADAPTER"
  )
  @Nullable
  public final AppId.Kind app_id;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta$AudioType#ADAPTER"
  )
  @Nullable
  public final AudioType audio_type;

  /**
   * UINT64 maps onto a signed Java Long, so an unsigned value of 2^63 or more reads back as a
   * negative number.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long user_login;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String device_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String os_version;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String app_version;

  /**
   * FLOAT is sent as a fixed 32-bit value, so a present duration always costs 5 bytes: one key
   * byte plus four data bytes, whatever the number.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
  )
  @Nullable
  public final Float duration_sec;

  /**
   * Nested message; redact replaces it with its own redacted copy instead of dropping it.
   */
  @WireField(
      tag = 8,
      adapter = "com.liulishuo.lingodarwin.center.data_event.PlayAudioMeta$PlayTime#ADAPTER"
  )
  @Nullable
  public final PlayTime play_time;

  /**
   * One of several nested payloads (tags 9 to 12 and 17); nothing in this class limits how many of
   * them are set at once.
   */
  @WireField(
      tag = 9,
      adapter = "com.liulishuo.lingodarwin.center.data_event.AudioCourse#ADAPTER"
  )
  @Nullable
  public final AudioCourse audio_course;

  @WireField(
      tag = 10,
      adapter = "com.liulishuo.lingodarwin.center.data_event.VideoCourse#ADAPTER"
  )
  @Nullable
  public final VideoCourse video_course;

  @WireField(
      tag = 11,
      adapter = "com.liulishuo.lingodarwin.center.data_event.WordBook#ADAPTER"
  )
  @Nullable
  public final WordBook word_book;

  @WireField(
      tag = 12,
      adapter = "com.liulishuo.lingodarwin.center.data_event.PronCoach#ADAPTER"
  )
  @Nullable
  public final PronCoach pron_coach;

  /**
   * Enum field decoded under the same try/catch rule as app_id, so an unmapped number is kept
   * under tag 13 as an unknown field.
   */
  @WireField(
      tag = 13,
      adapter = "com.liulishuo.lingodarwin.center.data_event.Business$Kind#ADAPTER"
  )
  @Nullable
  public final Business.Kind kind;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long user_id;

  @WireField(
      tag = 15,
      adapter = "com.liulishuo.lingodarwin.center.data_event.Platform$Kind#ADAPTER"
  )
  @Nullable
  public final Platform.Kind platform;

  /**
   * From tag 16 on, a field key no longer fits in one varint byte: (16 << 3) | 0 = 128, so each
   * present field here and at tag 17 spends two bytes on its key.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long fingerprint;

  @WireField(
      tag = 17,
      adapter = "com.liulishuo.lingodarwin.center.data_event.OnlineConversation#ADAPTER"
  )
  @Nullable
  public final OnlineConversation online_conversation;

  /**
   * Parcels an instance as the bytes ADAPTER encodes and rebuilds it by decoding them, so a parcel
   * round trip carries the unknown fields too.
   */
  public static final Parcelable.Creator<PlayAudioMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Copies each builder field by reference, so nested messages are shared with the builder; later
   * setter calls on the builder do not reach this instance because the builder itself is not kept.
   */
  public PlayAudioMeta(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = builder.app_id;
    this.audio_type = builder.audio_type;
    this.user_login = builder.user_login;
    this.device_id = builder.device_id;
    this.os_version = builder.os_version;
    this.app_version = builder.app_version;
    this.duration_sec = builder.duration_sec;
    this.play_time = builder.play_time;
    this.audio_course = builder.audio_course;
    this.video_course = builder.video_course;
    this.word_book = builder.word_book;
    this.pron_coach = builder.pron_coach;
    this.kind = builder.kind;
    this.user_id = builder.user_id;
    this.platform = builder.platform;
    this.fingerprint = builder.fingerprint;
    this.online_conversation = builder.online_conversation;
  }

  /**
   * Returns a builder holding the same references and unknown fields, so changing one field and
   * calling build() keeps everything else, including bytes this code could not interpret.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.audio_type = audio_type;
    builder.user_login = user_login;
    builder.device_id = device_id;
    builder.os_version = os_version;
    builder.app_version = app_version;
    builder.duration_sec = duration_sec;
    builder.play_time = play_time;
    builder.audio_course = audio_course;
    builder.video_course = video_course;
    builder.word_book = word_book;
    builder.pron_coach = pron_coach;
    builder.kind = kind;
    builder.user_id = user_id;
    builder.platform = platform;
    builder.fingerprint = fingerprint;
    builder.online_conversation = online_conversation;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity short-circuit; after it, unknown fields are compared first, so two messages with
    // identical known fields still differ when only one carries extra unrecognized bytes.
    if (other == this) return true;
    if (!(other instanceof PlayAudioMeta)) return false;
    PlayAudioMeta o = (PlayAudioMeta) other;
    // Internal.equals treats two nulls as equal; the Float field compares through Float.equals, so
    // NaN equals NaN but 0.0f and -0.0f differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(audio_type, o.audio_type)
        && Internal.equals(user_login, o.user_login)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(os_version, o.os_version)
        && Internal.equals(app_version, o.app_version)
        && Internal.equals(duration_sec, o.duration_sec)
        && Internal.equals(play_time, o.play_time)
        && Internal.equals(audio_course, o.audio_course)
        && Internal.equals(video_course, o.video_course)
        && Internal.equals(word_book, o.word_book)
        && Internal.equals(pron_coach, o.pron_coach)
        && Internal.equals(kind, o.kind)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(platform, o.platform)
        && Internal.equals(fingerprint, o.fingerprint)
        && Internal.equals(online_conversation, o.online_conversation);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field inherited from Message, and zero means not yet computed, so a
    // message whose hash really works out to zero is recomputed on every call, still with the same
    // result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0; if the
      // unknown fields hash to h and only app_id is set, the later steps just multiply, giving
      // (h*37 + app_id.hashCode()) * 37^16 with int overflow wrapping. Enum hashes come from
      // Object identity, so the value can differ between runs of the process.
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (audio_type != null ? audio_type.hashCode() : 0);
      result = result * 37 + (user_login != null ? user_login.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (duration_sec != null ? duration_sec.hashCode() : 0);
      result = result * 37 + (play_time != null ? play_time.hashCode() : 0);
      result = result * 37 + (audio_course != null ? audio_course.hashCode() : 0);
      result = result * 37 + (video_course != null ? video_course.hashCode() : 0);
      result = result * 37 + (word_book != null ? word_book.hashCode() : 0);
      result = result * 37 + (pron_coach != null ? pron_coach.hashCode() : 0);
      result = result * 37 + (kind != null ? kind.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (fingerprint != null ? fingerprint.hashCode() : 0);
      result = result * 37 + (online_conversation != null ? online_conversation.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class name; with nothing set the builder is empty, replace clamps its end
    // to length 0, and the result is "PlayAudioMeta{}".
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (audio_type != null) builder.append(", audio_type=").append(audio_type);
    if (user_login != null) builder.append(", user_login=").append(user_login);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (duration_sec != null) builder.append(", duration_sec=").append(duration_sec);
    if (play_time != null) builder.append(", play_time=").append(play_time);
    if (audio_course != null) builder.append(", audio_course=").append(audio_course);
    if (video_course != null) builder.append(", video_course=").append(video_course);
    if (word_book != null) builder.append(", word_book=").append(word_book);
    if (pron_coach != null) builder.append(", pron_coach=").append(pron_coach);
    if (kind != null) builder.append(", kind=").append(kind);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (platform != null) builder.append(", platform=").append(platform);
    if (fingerprint != null) builder.append(", fingerprint=").append(fingerprint);
    if (online_conversation != null) builder.append(", online_conversation=").append(online_conversation);
    return builder.replace(0, 2, "PlayAudioMeta{").append('}').toString();
  }

  /**
   * The numbers passed to the constructors are what goes on the wire, and decoding maps them back
   * only through fromValue, so a new constant needs a matching case there.
   */
  public enum AudioType implements WireEnum {
    INVALID(0),

    ORIGIN_AUDIO(1),

    USER_AUDIO(2);

    public static final ProtoAdapter<AudioType> ADAPTER = new ProtoAdapter_AudioType();

    private final int value;

    AudioType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number without a constant, such as 3; EnumAdapter turns that null into
     * EnumConstantNotFoundException, which the outer decode catches.
     */
    public static AudioType fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        case 1: return ORIGIN_AUDIO;
        case 2: return USER_AUDIO;
        default: return null;
      }
    }

    /**
     * Encodes through getValue() and decodes through the switch in fromValue.
     */
    private static final class ProtoAdapter_AudioType extends EnumAdapter<AudioType> {
      ProtoAdapter_AudioType() {
        super(AudioType.class);
      }

      @Override
      protected AudioType fromValue(int value) {
        return AudioType.fromValue(value);
      }
    }
  }

  /**
   * Nested message with three optional fields that follows the outer class's builder, adapter and
   * hash-caching pattern, but also offers public constructors that take the fields directly.
   */
  public static final class PlayTime extends AndroidMessage<PlayTime, PlayTime.Builder> {
    public static final ProtoAdapter<PlayTime> ADAPTER = new ProtoAdapter_PlayTime();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TIMEZONE = 0;

    public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

    public static final String DEFAULT_CLIENT_TIMEZONE = "";

    /**
     * INT32 writes negative numbers as ten-byte varints, so a timezone of -8 costs 11 bytes with
     * its key, while 8 costs 2.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Nullable
    public final Integer timezone;

    /**
     * Same signed-Long reading of UINT64 as the outer user_login field.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long timestamp_usec;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    @Nullable
    public final String client_timezone;

    public static final Parcelable.Creator<PlayTime> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Builds a value with no unknown fields.
     */
    public PlayTime(@Nullable Integer timezone, @Nullable Long timestamp_usec, @Nullable String client_timezone) {
      this(timezone, timestamp_usec, client_timezone, ByteString.EMPTY);
    }

    public PlayTime(@Nullable Integer timezone, @Nullable Long timestamp_usec, @Nullable String client_timezone, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.timezone = timezone;
      this.timestamp_usec = timestamp_usec;
      this.client_timezone = client_timezone;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.timezone = timezone;
      builder.timestamp_usec = timestamp_usec;
      builder.client_timezone = client_timezone;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Same rule as the outer equals: unknown fields first, then each field compared null-safely.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof PlayTime)) return false;
      PlayTime o = (PlayTime) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(timezone, o.timezone)
          && Internal.equals(timestamp_usec, o.timestamp_usec)
          && Internal.equals(client_timezone, o.client_timezone);
    }

    @Override
    public int hashCode() {
      // Same zero-means-uncomputed caching and 37-multiplier mixing as the outer hashCode.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
        result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
        result = result * 37 + (client_timezone != null ? client_timezone.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (timezone != null) builder.append(", timezone=").append(timezone);
      if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
      if (client_timezone != null) builder.append(", client_timezone=").append(client_timezone);
      // With all three fields null this yields "PlayTime{}", for the same reason as in the outer
      // toString.
      return builder.replace(0, 2, "PlayTime{").append('}').toString();
    }

    /**
     * Mutable staging area; build() can be called more than once, and each call produces a new
     * immutable PlayTime from the current field values.
     */
    public static final class Builder extends Message.Builder<PlayTime, Builder> {
      public Integer timezone;

      public Long timestamp_usec;

      public String client_timezone;

      public Builder timezone(Integer timezone) {
        this.timezone = timezone;
        return this;
      }

      public Builder timestamp_usec(Long timestamp_usec) {
        this.timestamp_usec = timestamp_usec;
        return this;
      }

      public Builder client_timezone(String client_timezone) {
        this.client_timezone = client_timezone;
        return this;
      }

      @Override
      public PlayTime build() {
        return new PlayTime(timezone, timestamp_usec, client_timezone, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_PlayTime extends ProtoAdapter<PlayTime> {
      ProtoAdapter_PlayTime() {
        super(FieldEncoding.LENGTH_DELIMITED, PlayTime.class);
      }

      /**
       * Must agree with the bytes encode() writes, because Wire uses this size as the length
       * prefix when PlayTime is nested, as under tag 8 of the outer message.
       */
      @Override
      public int encodedSize(PlayTime value) {
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.timezone)
            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp_usec)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.client_timezone)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, PlayTime value) throws IOException {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.timezone);
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp_usec);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.client_timezone);
        // Unknown bytes go last, after the known tags in ascending order.
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public PlayTime decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // nextTag() returns -1 at the end of this message's bytes; if a tag appears twice, the
        // later value overwrites the earlier one through the setter.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.timezone(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.timestamp_usec(ProtoAdapter.UINT64.decode(reader)); break;
            case 3: builder.client_timezone(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              // Unrecognized tags are read here and collected by the reader, then attached to the
              // builder below using the token from beginMessage.
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public PlayTime redact(PlayTime value) {
        // No PlayTime field is marked redacted, so redaction only strips the unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Public mutable fields and fluent setters with no validation, so any mix of set and null
   * fields, including several nested payloads at once, builds without error.
   */
  public static final class Builder extends Message.Builder<PlayAudioMeta, Builder> {
    public AppId.Kind app_id;

    public AudioType audio_type;

    public Long user_login;

    public String device_id;

    public String os_version;

    public String app_version;

    public Float duration_sec;

    public PlayTime play_time;

    public AudioCourse audio_course;

    public VideoCourse video_course;

    public WordBook word_book;

    public PronCoach pron_coach;

    public Business.Kind kind;

    public Long user_id;

    public Platform.Kind platform;

    public Long fingerprint;

    public OnlineConversation online_conversation;

    public Builder app_id(AppId.Kind app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder audio_type(AudioType audio_type) {
      this.audio_type = audio_type;
      return this;
    }

    public Builder user_login(Long user_login) {
      this.user_login = user_login;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder duration_sec(Float duration_sec) {
      this.duration_sec = duration_sec;
      return this;
    }

    public Builder play_time(PlayTime play_time) {
      this.play_time = play_time;
      return this;
    }

    public Builder audio_course(AudioCourse audio_course) {
      this.audio_course = audio_course;
      return this;
    }

    public Builder video_course(VideoCourse video_course) {
      this.video_course = video_course;
      return this;
    }

    public Builder word_book(WordBook word_book) {
      this.word_book = word_book;
      return this;
    }

    public Builder pron_coach(PronCoach pron_coach) {
      this.pron_coach = pron_coach;
      return this;
    }

    public Builder kind(Business.Kind kind) {
      this.kind = kind;
      return this;
    }

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder platform(Platform.Kind platform) {
      this.platform = platform;
      return this;
    }

    public Builder fingerprint(Long fingerprint) {
      this.fingerprint = fingerprint;
      return this;
    }

    public Builder online_conversation(OnlineConversation online_conversation) {
      this.online_conversation = online_conversation;
      return this;
    }

    @Override
    public PlayAudioMeta build() {
      // Hands itself to the constructor, which reads the fields directly; unknown fields gathered
      // through addUnknownField(s) are fixed into a ByteString at this point.
      return new PlayAudioMeta(this, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED means that when this message is nested it is written as a length prefix
   * followed by its bytes.
   */
  private static final class ProtoAdapter_PlayAudioMeta extends ProtoAdapter<PlayAudioMeta> {
    ProtoAdapter_PlayAudioMeta() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayAudioMeta.class);
    }

    @Override
    public int encodedSize(PlayAudioMeta value) {
      // Null fields add 0 to the size; the total must match what encode() writes, so a new field
      // has to be added here, in encode and in decode together.
      return AppId.Kind.ADAPTER.encodedSizeWithTag(1, value.app_id)
          + AudioType.ADAPTER.encodedSizeWithTag(2, value.audio_type)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.user_login)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.os_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.app_version)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(7, value.duration_sec)
          + PlayTime.ADAPTER.encodedSizeWithTag(8, value.play_time)
          + AudioCourse.ADAPTER.encodedSizeWithTag(9, value.audio_course)
          + VideoCourse.ADAPTER.encodedSizeWithTag(10, value.video_course)
          + WordBook.ADAPTER.encodedSizeWithTag(11, value.word_book)
          + PronCoach.ADAPTER.encodedSizeWithTag(12, value.pron_coach)
          + Business.Kind.ADAPTER.encodedSizeWithTag(13, value.kind)
          + ProtoAdapter.UINT64.encodedSizeWithTag(14, value.user_id)
          + Platform.Kind.ADAPTER.encodedSizeWithTag(15, value.platform)
          + ProtoAdapter.UINT64.encodedSizeWithTag(16, value.fingerprint)
          + OnlineConversation.ADAPTER.encodedSizeWithTag(17, value.online_conversation)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayAudioMeta value) throws IOException {
      // Wire's encodeWithTag writes nothing for a null value, so only set fields appear, in tag
      // order 1 to 17.
      AppId.Kind.ADAPTER.encodeWithTag(writer, 1, value.app_id);
      AudioType.ADAPTER.encodeWithTag(writer, 2, value.audio_type);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.user_login);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.os_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.app_version);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 7, value.duration_sec);
      PlayTime.ADAPTER.encodeWithTag(writer, 8, value.play_time);
      AudioCourse.ADAPTER.encodeWithTag(writer, 9, value.audio_course);
      VideoCourse.ADAPTER.encodeWithTag(writer, 10, value.video_course);
      WordBook.ADAPTER.encodeWithTag(writer, 11, value.word_book);
      PronCoach.ADAPTER.encodeWithTag(writer, 12, value.pron_coach);
      Business.Kind.ADAPTER.encodeWithTag(writer, 13, value.kind);
      ProtoAdapter.UINT64.encodeWithTag(writer, 14, value.user_id);
      Platform.Kind.ADAPTER.encodeWithTag(writer, 15, value.platform);
      ProtoAdapter.UINT64.encodeWithTag(writer, 16, value.fingerprint);
      OnlineConversation.ADAPTER.encodeWithTag(writer, 17, value.online_conversation);
      // Retained unknown bytes, including enum numbers caught during decode, are written after all
      // known fields, so re-encoding keeps them, though possibly at a different position than in
      // the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayAudioMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds, so nextTag() stops at its end even when it is
      // nested inside a larger buffer.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Enum tags are wrapped in try/catch: an unmapped number, such as 7 for audio_type,
          // raises EnumConstantNotFoundException, which leaves the field null and stores 7 as a
          // VARINT unknown field under the same tag so it survives re-encoding.
          case 1: {
            try {
              builder.app_id(AppId.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.audio_type(AudioType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Plain scalars and strings; a repeated tag overwrites the earlier value through the
          // setter.
          case 3: builder.user_login(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.duration_sec(ProtoAdapter.FLOAT.decode(reader)); break;
          // Nested messages decode recursively with their own adapters; a second occurrence of the
          // same tag replaces the first instead of merging with it.
          case 8: builder.play_time(PlayTime.ADAPTER.decode(reader)); break;
          case 9: builder.audio_course(AudioCourse.ADAPTER.decode(reader)); break;
          case 10: builder.video_course(VideoCourse.ADAPTER.decode(reader)); break;
          case 11: builder.word_book(WordBook.ADAPTER.decode(reader)); break;
          case 12: builder.pron_coach(PronCoach.ADAPTER.decode(reader)); break;
          case 13: {
            try {
              builder.kind(Business.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 14: builder.user_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 15: {
            try {
              builder.platform(Platform.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 16: builder.fingerprint(ProtoAdapter.UINT64.decode(reader)); break;
          case 17: builder.online_conversation(OnlineConversation.ADAPTER.decode(reader)); break;
          // Any tag above 17 or otherwise unlisted is skipped here and kept by the reader as an
          // unknown field.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown fields the reader skipped; they come after any enum numbers already added
      // in the catch blocks.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlayAudioMeta redact(PlayAudioMeta value) {
      // Starts from a full copy, replaces each present nested message with its redacted form, then
      // drops the unknown fields; scalar fields such as device_id and user_id pass through
      // unchanged because none is marked redacted.
      Builder builder = value.newBuilder();
      if (builder.play_time != null) builder.play_time = PlayTime.ADAPTER.redact(builder.play_time);
      if (builder.audio_course != null) builder.audio_course = AudioCourse.ADAPTER.redact(builder.audio_course);
      if (builder.video_course != null) builder.video_course = VideoCourse.ADAPTER.redact(builder.video_course);
      if (builder.word_book != null) builder.word_book = WordBook.ADAPTER.redact(builder.word_book);
      if (builder.pron_coach != null) builder.pron_coach = PronCoach.ADAPTER.redact(builder.pron_coach);
      if (builder.online_conversation != null) builder.online_conversation = OnlineConversation.ADAPTER.redact(builder.online_conversation);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
