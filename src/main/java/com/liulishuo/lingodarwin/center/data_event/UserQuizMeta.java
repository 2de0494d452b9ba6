/*
 * Defines an immutable protobuf message on the Wire runtime with ten optional fields, one of them
 * the nested QuizTime message, which can travel as protobuf bytes or as an Android Parcelable.
 * Instances come from the constructors or from Builder, and newBuilder turns an instance back into
 * a Builder for edits. The private adapter held in ADAPTER computes sizes, encodes fields in tag
 * order and decodes by walking tags into a Builder. Any tag or enum number it does not recognise
 * is kept as unknown-field bytes, so a later encode writes it back out. QuizTime repeats the same
 * pattern for its two fields and is reached from the outer adapter through QuizTime.ADAPTER.
 */
package com.liulishuo.lingodarwin.center.data_event;

import android.os.Parcelable;

import androidx.annotation.Nullable;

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

public final class UserQuizMeta extends AndroidMessage<UserQuizMeta, UserQuizMeta.Builder> {
  /**
   * Must stay declared above CREATOR: static fields initialise in source order, and CREATOR reads
   * ADAPTER, so swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<UserQuizMeta> ADAPTER = new ProtoAdapter_UserQuizMeta();

  /**
   * Parcels through ADAPTER, so a parcel carries the same bytes encode writes, unknown fields
   * included.
   */
  public static final Parcelable.Creator<UserQuizMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are never applied by decode or build in this class: a field missing from the
   * input stays null, so callers wanting the default value must substitute these constants
   * themselves.
   */
  public static final AppId.Kind DEFAULT_APP_ID = AppId.Kind.INVALID;

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_OS_VERSION = "";

  public static final String DEFAULT_APP_VERSION = "";

  public static final Long DEFAULT_USER_ID = 0L;

  public static final Platform.Kind DEFAULT_PLATFORM = Platform.Kind.INVALID;

  public static final String DEFAULT_LESSON_ID = "";

  public static final Integer DEFAULT_SCORE = 0;

  public static final Long DEFAULT_FINGERPRINT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.liulishuo.lingodarwin.center.data_event.AppId$Kind#ADAPTER"
  )
  @Nullable
  public final AppId.Kind app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String device_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String os_version;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String app_version;

  /**
   * UINT64 is held in a signed Long, so any value of 2^63 or more reads back as a negative Long;
   * the bits round-trip unchanged.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long user_id;

  @WireField(
      tag = 6,
      adapter = "com.liulishuo.lingodarwin.center.data_event.Platform$Kind#ADAPTER"
  )
  @Nullable
  public final Platform.Kind platform;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String lesson_id;

  @WireField(
      tag = 8,
      adapter = "com.liulishuo.lingodarwin.center.data_event.UserQuizMeta$QuizTime#ADAPTER"
  )
  @Nullable
  public final QuizTime quiz_time;

  /**
   * Encoded as INT32, so a negative score such as -1 is written as a 10-byte varint plus its tag
   * byte.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @Nullable
  public final Integer score;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long fingerprint;

  public UserQuizMeta(@Nullable AppId.Kind app_id, @Nullable String device_id,
      @Nullable String os_version, @Nullable String app_version, @Nullable Long user_id,
      @Nullable Platform.Kind platform, @Nullable String lesson_id, @Nullable QuizTime quiz_time,
      @Nullable Integer score, @Nullable Long fingerprint) {
    // Starts with no unknown fields; only decode or a Builder carrying them supplies any.
    this(app_id, device_id, os_version, app_version, user_id, platform, lesson_id, quiz_time, score, fingerprint, ByteString.EMPTY);
  }

  public UserQuizMeta(@Nullable AppId.Kind app_id, @Nullable String device_id,
      @Nullable String os_version, @Nullable String app_version, @Nullable Long user_id,
      @Nullable Platform.Kind platform, @Nullable String lesson_id, @Nullable QuizTime quiz_time,
      @Nullable Integer score, @Nullable Long fingerprint, ByteString unknownFields) {
    // The base class keeps the adapter and unknown fields; every field here is final, so an
    // instance cannot change after construction and edits must go through newBuilder.
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.device_id = device_id;
    this.os_version = os_version;
    this.app_version = app_version;
    this.user_id = user_id;
    this.platform = platform;
    this.lesson_id = lesson_id;
    this.quiz_time = quiz_time;
    this.score = score;
    this.fingerprint = fingerprint;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.device_id = device_id;
    builder.os_version = os_version;
    builder.app_version = app_version;
    builder.user_id = user_id;
    builder.platform = platform;
    builder.lesson_id = lesson_id;
    builder.quiz_time = quiz_time;
    builder.score = score;
    builder.fingerprint = fingerprint;
    // Copying unknown fields keeps them across a newBuilder then build round trip, so re-encoding
    // still emits tags this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuizMeta)) return false;
    UserQuizMeta o = (UserQuizMeta) other;
    // Unknown fields count toward equality: two messages with identical named fields differ if
    // only one was decoded from bytes holding an extra tag.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(os_version, o.os_version)
        && Internal.equals(app_version, o.app_version)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(platform, o.platform)
        && Internal.equals(lesson_id, o.lesson_id)
        && Internal.equals(quiz_time, o.quiz_time)
        && Internal.equals(score, o.score)
        && Internal.equals(fingerprint, o.fingerprint);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a message
    // whose hash truly works out to 0 is recomputed on every call, which is harmless since fields
    // never change.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result * 37 plus the field hash, null counting as 0; for example an
      // unknown-field hash of 0 and app_id null gives 0 * 37 + 0 = 0 before device_id is folded
      // in.
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (platform != null ? platform.hashCode() : 0);
      result = result * 37 + (lesson_id != null ? lesson_id.hashCode() : 0);
      result = result * 37 + (quiz_time != null ? quiz_time.hashCode() : 0);
      result = result * 37 + (score != null ? score.hashCode() : 0);
      result = result * 37 + (fingerprint != null ? fingerprint.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (platform != null) builder.append(", platform=").append(platform);
    if (lesson_id != null) builder.append(", lesson_id=").append(lesson_id);
    if (quiz_time != null) builder.append(", quiz_time=").append(quiz_time);
    if (score != null) builder.append(", score=").append(score);
    if (fingerprint != null) builder.append(", fingerprint=").append(fingerprint);
    // Each present field adds a leading ", ", and replace swaps the first two characters for the
    // class name; only score=5 gives ", score=5" and then "UserQuizMeta{score=5}", while all-null
    // fields give "UserQuizMeta{}" because replace clamps its end to the empty length.
    return builder.replace(0, 2, "UserQuizMeta{").append('}').toString();
  }

  private static final class ProtoAdapter_UserQuizMeta extends ProtoAdapter<UserQuizMeta> {
    ProtoAdapter_UserQuizMeta() {
      // LENGTH_DELIMITED is what lets this message be embedded inside another message as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, UserQuizMeta.class);
    }

    @Override
    public int encodedSize(UserQuizMeta value) {
      // Must agree byte for byte with encode; a new field has to be added here, in encode and
      // decode, and in the Builder, newBuilder, equals, hashCode and toString together, or sizes
      // and round trips go wrong.
      return AppId.Kind.ADAPTER.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.os_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.app_version)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.user_id)
          + Platform.Kind.ADAPTER.encodedSizeWithTag(6, value.platform)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.lesson_id)
          + QuizTime.ADAPTER.encodedSizeWithTag(8, value.quiz_time)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.score)
          + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.fingerprint)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuizMeta value) throws IOException {
      AppId.Kind.ADAPTER.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.os_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.app_version);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.user_id);
      Platform.Kind.ADAPTER.encodeWithTag(writer, 6, value.platform);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.lesson_id);
      QuizTime.ADAPTER.encodeWithTag(writer, 8, value.quiz_time);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.score);
      ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.fingerprint);
      // Unknown fields are written after all known ones, so their content survives a round trip
      // though their position in the byte stream may move.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuizMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this call with endMessageAndGetUnknownFields below, bounding the read to
      // this message when it sits nested inside another.
      long token = reader.beginMessage();
      // A tag seen twice simply calls the builder setter again, so the later value replaces the
      // earlier one, even for the nested quiz_time.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number with no matching AppId.Kind constant throws; catching it and storing the
              // raw number as a VARINT unknown field under tag 1 keeps the value for re-encoding
              // while app_id itself stays null.
              builder.app_id(AppId.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.user_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: {
            try {
              // Same handling as tag 1: an unmatched Platform.Kind number lands in unknown fields
              // under tag 6 and platform stays null.
              builder.platform(Platform.Kind.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: builder.lesson_id(ProtoAdapter.STRING.decode(reader)); break;
          // Delegates to the nested adapter, which reads the length-prefixed QuizTime bytes with
          // its own begin and end token.
          case 8: builder.quiz_time(QuizTime.ADAPTER.decode(reader)); break;
          case 9: builder.score(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.fingerprint(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Skips the field's bytes but records them so endMessageAndGetUnknownFields can return
            // them for the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuizMeta redact(UserQuizMeta value) {
      Builder builder = value.newBuilder();
      // Rebuilds the nested message through its own redact, which drops its unknown fields too; no
      // named field is blanked, so redaction here only removes unknown-field bytes.
      if (builder.quiz_time != null) builder.quiz_time = QuizTime.ADAPTER.redact(builder.quiz_time);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and mutable and none is required, so build accepts any combination,
   * including all null.
   */
  public static final class Builder extends Message.Builder<UserQuizMeta, Builder> {
    public AppId.Kind app_id;

    public String device_id;

    public String os_version;

    public String app_version;

    public Long user_id;

    public Platform.Kind platform;

    public String lesson_id;

    public QuizTime quiz_time;

    public Integer score;

    public Long fingerprint;

    public Builder() {
    }

    public Builder app_id(AppId.Kind app_id) {
      this.app_id = app_id;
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

    public Builder user_id(Long user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder platform(Platform.Kind platform) {
      this.platform = platform;
      return this;
    }

    public Builder lesson_id(String lesson_id) {
      this.lesson_id = lesson_id;
      return this;
    }

    public Builder quiz_time(QuizTime quiz_time) {
      this.quiz_time = quiz_time;
      return this;
    }

    public Builder score(Integer score) {
      this.score = score;
      return this;
    }

    public Builder fingerprint(Long fingerprint) {
      this.fingerprint = fingerprint;
      return this;
    }

    @Override
    public UserQuizMeta build() {
      // buildUnknownFields turns whatever addUnknownField and addUnknownFields gathered into the
      // bytes the new message will re-encode.
      return new UserQuizMeta(app_id, device_id, os_version, app_version, user_id, platform, lesson_id, quiz_time, score, fingerprint, super.buildUnknownFields());
    }
  }

  /**
   * Nested two-field message for the quiz_time field, with its own adapter, Parcelable creator and
   * builder following the outer class's pattern.
   */
  public static final class QuizTime extends AndroidMessage<QuizTime, QuizTime.Builder> {
    /**
     * Declared before CREATOR for the same static initialisation order reason as the outer
     * ADAPTER.
     */
    public static final ProtoAdapter<QuizTime> ADAPTER = new ProtoAdapter_QuizTime();

    public static final Parcelable.Creator<QuizTime> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TIMEZONE = 0;

    public static final Long DEFAULT_TIMESTAMP_USEC = 0L;

    /**
     * INT32 encoding means a negative timezone costs a 10-byte varint on the wire.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    @Nullable
    public final Integer timezone;

    /**
     * UINT64 in a signed Long, so values of 2^63 or more read back negative while the bits
     * round-trip.
     */
    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long timestamp_usec;

    public QuizTime(@Nullable Integer timezone, @Nullable Long timestamp_usec) {
      this(timezone, timestamp_usec, ByteString.EMPTY);
    }

    public QuizTime(@Nullable Integer timezone, @Nullable Long timestamp_usec, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.timezone = timezone;
      this.timestamp_usec = timestamp_usec;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.timezone = timezone;
      builder.timestamp_usec = timestamp_usec;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof QuizTime)) return false;
      QuizTime o = (QuizTime) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(timezone, o.timezone)
          && Internal.equals(timestamp_usec, o.timestamp_usec);
    }

    @Override
    public int hashCode() {
      // Same cache scheme as the outer hashCode, with 0 marking an uncomputed hash.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
        result = result * 37 + (timestamp_usec != null ? timestamp_usec.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (timezone != null) builder.append(", timezone=").append(timezone);
      if (timestamp_usec != null) builder.append(", timestamp_usec=").append(timestamp_usec);
      // With only timezone set to 8 this yields "QuizTime{timezone=8}"; with neither set,
      // "QuizTime{}".
      return builder.replace(0, 2, "QuizTime{").append('}').toString();
    }

    private static final class ProtoAdapter_QuizTime extends ProtoAdapter<QuizTime> {
      ProtoAdapter_QuizTime() {
        super(FieldEncoding.LENGTH_DELIMITED, QuizTime.class);
      }

      @Override
      public int encodedSize(QuizTime value) {
        // Null fields add nothing to the size, matching encode, which writes nothing for them.
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.timezone)
            + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.timestamp_usec)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, QuizTime value) throws IOException {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.timezone);
        ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.timestamp_usec);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public QuizTime decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        // Reads until nextTag returns -1 at the end of this message's bytes; any tag other than 1
        // or 2 is skipped and kept as unknown.
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.timezone(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.timestamp_usec(ProtoAdapter.UINT64.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public QuizTime redact(QuizTime value) {
        // Neither field is blanked; redaction only strips unknown fields, which the outer redact
        // relies on for quiz_time.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends Message.Builder<QuizTime, Builder> {
      public Integer timezone;

      public Long timestamp_usec;

      public Builder() {
      }

      public Builder timezone(Integer timezone) {
        this.timezone = timezone;
        return this;
      }

      public Builder timestamp_usec(Long timestamp_usec) {
        this.timestamp_usec = timestamp_usec;
        return this;
      }

      @Override
      public QuizTime build() {
        // Builds with the collected unknown fields so decode's preserved bytes reach the new
        // instance.
        return new QuizTime(timezone, timestamp_usec, super.buildUnknownFields());
      }
    }
  }
}
