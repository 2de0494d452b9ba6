/*
 * Defines an immutable protobuf message on Square's Wire runtime that describes one activity: an
 * id, three enum classifications, nested content, feature and metadata messages, a nested Config
 * message of scalar settings, opaque passthrough bytes and two unsigned counters. Instances come
 * from the Builder or from ADAPTER.decode, which reads tagged fields into a Builder and then calls
 * build. ADAPTER.encode writes them back in the order of its statements. Unrecognised tags and
 * unknown enum numbers are kept as unknown-field bytes, carried through newBuilder, and written
 * again after the known fields, so a decode and encode round trip keeps them. Config repeats the
 * same pattern with its own adapter.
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

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is final and nullable, where null means the field was absent when decoding or never
 * set on the Builder. Extending AndroidMessage makes the message Parcelable through CREATOR.
 */
public final class Activity extends AndroidMessage<Activity, Activity.Builder> {
  /**
   * Shared by the superclass constructor, CREATOR and every nested encode or decode. Java runs
   * static initializers in textual order, so this must stay above CREATOR; otherwise newCreator
   * would receive null.
   */
  public static final ProtoAdapter<Activity> ADAPTER = new ProtoAdapter_Activity();

  /**
   * Lets Android rebuild an Activity from a Parcel; the parcel content is produced and read back
   * through ADAPTER's byte encoding, so it keeps the same fields as the wire form.
   */
  public static final Parcelable.Creator<Activity> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ constants is applied by the constructors, the Builder or decode; an
   * absent field stays null, so code reading a field must fall back to the matching constant
   * itself.
   */
  public static final Long DEFAULT_ID = 0L;

  public static final ActivityCategory.Enum DEFAULT_CATEGORY = ActivityCategory.Enum.UNKNOWN;

  public static final ActivityType.Enum DEFAULT_TYPE = ActivityType.Enum.UNKNOWN_ACTIVITY_TYPE;

  public static final EpisodeType.Enum DEFAULT_EPISODE_TYPE = EpisodeType.Enum.UNKNOWN;

  public static final ByteString DEFAULT_PASSTHROUGH_BYTES = ByteString.EMPTY;

  public static final Integer DEFAULT_SKILL_TAGS = 0;

  public static final Integer DEFAULT_INDEX_IN_SESSION = 0;

  /**
   * Carried as unsigned 64-bit on the wire but held in a signed Long, so ids above Long.MAX_VALUE
   * appear negative in Java while still encoding to the same bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long id;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityCategory$Enum#ADAPTER"
  )
  public final ActivityCategory.Enum category;

  @WireField(
      tag = 3,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType$Enum#ADAPTER"
  )
  public final ActivityType.Enum type;

  /**
   * Tag numbers, not declaration order, identify fields on the wire; tag 17 sits among lower tags
   * here, and no tag number may change without breaking already encoded data.
   */
  @WireField(
      tag = 17,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.EpisodeType$Enum#ADAPTER"
  )
  public final EpisodeType.Enum episode_type;

  @WireField(
      tag = 10,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PlacementTestFeature#ADAPTER"
  )
  public final PlacementTestFeature pt_feature;

  @WireField(
      tag = 11,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityContent#ADAPTER"
  )
  public final ActivityContent content;

  @WireField(
      tag = 13,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Activity$Config#ADAPTER"
  )
  public final Config config;

  /**
   * Opaque bytes that this class stores, compares and re-encodes without looking inside.
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString passthrough_bytes;

  /**
   * Unsigned 32-bit on the wire held in a signed Integer, so a wire value above 2147483647 reads
   * back negative here.
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer skill_tags;

  /**
   * Tags from 16 upward need a two-byte key: for index_in_session = 3 the key is (16 << 3) | 0 =
   * 128, which takes two varint bytes, plus one byte for the value, three bytes in all.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer index_in_session;

  @WireField(
      tag = 18,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityMetadata#ADAPTER"
  )
  public final ActivityMetadata metadata;

  @WireField(
      tag = 19,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.SuggestedMetadata#ADAPTER"
  )
  public final SuggestedMetadata suggested_metadata;

  /**
   * Convenience form for callers building from scratch; it passes ByteString.EMPTY, so the message
   * carries no unknown fields.
   */
  public Activity(Long id, ActivityCategory.Enum category, ActivityType.Enum type,
      EpisodeType.Enum episode_type, PlacementTestFeature pt_feature, ActivityContent content,
      Config config, ByteString passthrough_bytes, Integer skill_tags, Integer index_in_session,
      ActivityMetadata metadata, SuggestedMetadata suggested_metadata) {
    this(id, category, type, episode_type, pt_feature, content, config, passthrough_bytes, skill_tags, index_in_session, metadata, suggested_metadata, ByteString.EMPTY);
  }

  /**
   * Stores each argument as given, with no null checks and no defaults; unknownFields goes to the
   * superclass, which returns it from unknownFields() for equals, hashCode, newBuilder and encode.
   */
  public Activity(Long id, ActivityCategory.Enum category, ActivityType.Enum type,
      EpisodeType.Enum episode_type, PlacementTestFeature pt_feature, ActivityContent content,
      Config config, ByteString passthrough_bytes, Integer skill_tags, Integer index_in_session,
      ActivityMetadata metadata, SuggestedMetadata suggested_metadata, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.id = id;
    this.category = category;
    this.type = type;
    this.episode_type = episode_type;
    this.pt_feature = pt_feature;
    this.content = content;
    this.config = config;
    this.passthrough_bytes = passthrough_bytes;
    this.skill_tags = skill_tags;
    this.index_in_session = index_in_session;
    this.metadata = metadata;
    this.suggested_metadata = suggested_metadata;
  }

  /**
   * Shallow copy: nested messages and ByteStrings are shared by reference, not duplicated. Adding
   * unknownFields() here means that building the result without changes gives a message equal to
   * this one, preserved unknown bytes included.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.id = id;
    builder.category = category;
    builder.type = type;
    builder.episode_type = episode_type;
    builder.pt_feature = pt_feature;
    builder.content = content;
    builder.config = config;
    builder.passthrough_bytes = passthrough_bytes;
    builder.skill_tags = skill_tags;
    builder.index_in_session = index_in_session;
    builder.metadata = metadata;
    builder.suggested_metadata = suggested_metadata;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields are compared first, so two messages with identical known fields are unequal if
   * one kept an unrecognised enum number the other did not. Internal.equals treats two nulls as
   * equal and null versus a value as unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Activity)) return false;
    Activity o = (Activity) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(id, o.id)
        && Internal.equals(category, o.category)
        && Internal.equals(type, o.type)
        && Internal.equals(episode_type, o.episode_type)
        && Internal.equals(pt_feature, o.pt_feature)
        && Internal.equals(content, o.content)
        && Internal.equals(config, o.config)
        && Internal.equals(passthrough_bytes, o.passthrough_bytes)
        && Internal.equals(skill_tags, o.skill_tags)
        && Internal.equals(index_in_session, o.index_in_session)
        && Internal.equals(metadata, o.metadata)
        && Internal.equals(suggested_metadata, o.suggested_metadata);
  }

  /**
   * The result is cached in the inherited hashCode field, where 0 means not yet computed; a hash
   * that truly comes out as 0 is simply recomputed on each call. Fields are folded in a fixed
   * order with multiply-by-37, null adding 0, and the set of fields must match equals so equal
   * messages hash alike.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (id != null ? id.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (episode_type != null ? episode_type.hashCode() : 0);
      result = result * 37 + (pt_feature != null ? pt_feature.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (config != null ? config.hashCode() : 0);
      result = result * 37 + (passthrough_bytes != null ? passthrough_bytes.hashCode() : 0);
      result = result * 37 + (skill_tags != null ? skill_tags.hashCode() : 0);
      result = result * 37 + (index_in_session != null ? index_in_session.hashCode() : 0);
      result = result * 37 + (metadata != null ? metadata.hashCode() : 0);
      result = result * 37 + (suggested_metadata != null ? suggested_metadata.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Only non-null fields appear, each as ", name=value". With only id = 5 set the buffer holds ",
   * id=5", which becomes "Activity{id=5}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (id != null) builder.append(", id=").append(id);
    if (category != null) builder.append(", category=").append(category);
    if (type != null) builder.append(", type=").append(type);
    if (episode_type != null) builder.append(", episode_type=").append(episode_type);
    if (pt_feature != null) builder.append(", pt_feature=").append(pt_feature);
    if (content != null) builder.append(", content=").append(content);
    if (config != null) builder.append(", config=").append(config);
    if (passthrough_bytes != null) builder.append(", passthrough_bytes=").append(passthrough_bytes);
    if (skill_tags != null) builder.append(", skill_tags=").append(skill_tags);
    if (index_in_session != null) builder.append(", index_in_session=").append(index_in_session);
    if (metadata != null) builder.append(", metadata=").append(metadata);
    if (suggested_metadata != null) builder.append(", suggested_metadata=").append(suggested_metadata);
    // Replacing the first two characters swaps the leading ", " for the class prefix. When every
    // field is null the buffer is empty; StringBuilder.replace clamps the end to the length, so
    // the result is "Activity{}".
    return builder.replace(0, 2, "Activity{").append('}').toString();
  }

  /**
   * Mutable counterpart of Activity with public fields and chained setters; nothing is validated,
   * and passing null to a setter clears that field.
   */
  public static final class Builder extends Message.Builder<Activity, Builder> {
    public Long id;

    public ActivityCategory.Enum category;

    public ActivityType.Enum type;

    public EpisodeType.Enum episode_type;

    public PlacementTestFeature pt_feature;

    public ActivityContent content;

    public Config config;

    public ByteString passthrough_bytes;

    public Integer skill_tags;

    public Integer index_in_session;

    public ActivityMetadata metadata;

    public SuggestedMetadata suggested_metadata;

    public Builder() {
    }

    public Builder id(Long id) {
      this.id = id;
      return this;
    }

    public Builder category(ActivityCategory.Enum category) {
      this.category = category;
      return this;
    }

    public Builder type(ActivityType.Enum type) {
      this.type = type;
      return this;
    }

    public Builder episode_type(EpisodeType.Enum episode_type) {
      this.episode_type = episode_type;
      return this;
    }

    public Builder pt_feature(PlacementTestFeature pt_feature) {
      this.pt_feature = pt_feature;
      return this;
    }

    public Builder content(ActivityContent content) {
      this.content = content;
      return this;
    }

    public Builder config(Config config) {
      this.config = config;
      return this;
    }

    public Builder passthrough_bytes(ByteString passthrough_bytes) {
      this.passthrough_bytes = passthrough_bytes;
      return this;
    }

    public Builder skill_tags(Integer skill_tags) {
      this.skill_tags = skill_tags;
      return this;
    }

    public Builder index_in_session(Integer index_in_session) {
      this.index_in_session = index_in_session;
      return this;
    }

    public Builder metadata(ActivityMetadata metadata) {
      this.metadata = metadata;
      return this;
    }

    public Builder suggested_metadata(SuggestedMetadata suggested_metadata) {
      this.suggested_metadata = suggested_metadata;
      return this;
    }

    /**
     * buildUnknownFields collects whatever was added through addUnknownFields or addUnknownField,
     * from newBuilder or from decode, so those bytes survive into the new message.
     */
    @Override
    public Activity build() {
      return new Activity(id, category, type, episode_type, pt_feature, content, config, passthrough_bytes, skill_tags, index_in_session, metadata, suggested_metadata, super.buildUnknownFields());
    }
  }

  /**
   * Nested message of activity settings, embedded in Activity at tag 13; it follows the same
   * null-means-absent, builder and adapter pattern as the outer class.
   */
  public static final class Config extends AndroidMessage<Config, Config.Builder> {
    public static final ProtoAdapter<Config> ADAPTER = new ProtoAdapter_Config();

    public static final Parcelable.Creator<Config> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * As in the outer class, these defaults are not applied anywhere here; an unset Config field
     * reads as null.
     */
    public static final Integer DEFAULT_TIMEOUT_INTERVAL_SEC = 0;

    public static final Integer DEFAULT_RETRY_COUNT = 0;

    public static final Boolean DEFAULT_SHOULD_TR = false;

    public static final Boolean DEFAULT_ANSWER_AFTER_READ_QUESTION = false;

    public static final Boolean DEFAULT_CAN_REDO_READ_QUESTION = false;

    public static final Boolean DEFAULT_HAS_FEEDBACK = false;

    public static final Integer DEFAULT_COIN_COUNT = 0;

    public static final Boolean DEFAULT_AUTO_RECORD = false;

    public static final Boolean DEFAULT_HAS_ADDITIONAL_FEEDBACK = false;

    /**
     * Signed INT32 on the wire: a negative value is sign-extended and takes ten varint bytes plus
     * the key.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer timeout_interval_sec;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer retry_count;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean should_tr;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean answer_after_read_question;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean can_redo_read_question;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean has_feedback;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer coin_count;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean auto_record;

    @WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean has_additional_feedback;

    /**
     * Builds with no unknown fields; the longer constructor below is the one build and decode use.
     */
    public Config(Integer timeout_interval_sec, Integer retry_count, Boolean should_tr,
        Boolean answer_after_read_question, Boolean can_redo_read_question, Boolean has_feedback,
        Integer coin_count, Boolean auto_record, Boolean has_additional_feedback) {
      this(timeout_interval_sec, retry_count, should_tr, answer_after_read_question, can_redo_read_question, has_feedback, coin_count, auto_record, has_additional_feedback, ByteString.EMPTY);
    }

    /**
     * Stores the arguments unchecked and hands unknownFields to the superclass for later equals,
     * hashCode and encoding.
     */
    public Config(Integer timeout_interval_sec, Integer retry_count, Boolean should_tr,
        Boolean answer_after_read_question, Boolean can_redo_read_question, Boolean has_feedback,
        Integer coin_count, Boolean auto_record, Boolean has_additional_feedback,
        ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.timeout_interval_sec = timeout_interval_sec;
      this.retry_count = retry_count;
      this.should_tr = should_tr;
      this.answer_after_read_question = answer_after_read_question;
      this.can_redo_read_question = can_redo_read_question;
      this.has_feedback = has_feedback;
      this.coin_count = coin_count;
      this.auto_record = auto_record;
      this.has_additional_feedback = has_additional_feedback;
    }

    /**
     * Shallow copy of every field plus the unknown fields, so an unchanged rebuild equals this
     * instance.
     */
    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.timeout_interval_sec = timeout_interval_sec;
      builder.retry_count = retry_count;
      builder.should_tr = should_tr;
      builder.answer_after_read_question = answer_after_read_question;
      builder.can_redo_read_question = can_redo_read_question;
      builder.has_feedback = has_feedback;
      builder.coin_count = coin_count;
      builder.auto_record = auto_record;
      builder.has_additional_feedback = has_additional_feedback;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    /**
     * Unknown fields take part in equality, so preserved unrecognised tags make otherwise
     * identical configs unequal.
     */
    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Config)) return false;
      Config o = (Config) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(timeout_interval_sec, o.timeout_interval_sec)
          && Internal.equals(retry_count, o.retry_count)
          && Internal.equals(should_tr, o.should_tr)
          && Internal.equals(answer_after_read_question, o.answer_after_read_question)
          && Internal.equals(can_redo_read_question, o.can_redo_read_question)
          && Internal.equals(has_feedback, o.has_feedback)
          && Internal.equals(coin_count, o.coin_count)
          && Internal.equals(auto_record, o.auto_record)
          && Internal.equals(has_additional_feedback, o.has_additional_feedback);
    }

    /**
     * Same caching scheme as the outer hashCode: 0 marks not computed, nulls add 0, and the fields
     * match those in equals.
     */
    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (timeout_interval_sec != null ? timeout_interval_sec.hashCode() : 0);
        result = result * 37 + (retry_count != null ? retry_count.hashCode() : 0);
        result = result * 37 + (should_tr != null ? should_tr.hashCode() : 0);
        result = result * 37 + (answer_after_read_question != null ? answer_after_read_question.hashCode() : 0);
        result = result * 37 + (can_redo_read_question != null ? can_redo_read_question.hashCode() : 0);
        result = result * 37 + (has_feedback != null ? has_feedback.hashCode() : 0);
        result = result * 37 + (coin_count != null ? coin_count.hashCode() : 0);
        result = result * 37 + (auto_record != null ? auto_record.hashCode() : 0);
        result = result * 37 + (has_additional_feedback != null ? has_additional_feedback.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    /**
     * With only retry_count = 2 set the buffer holds ", retry_count=2", which becomes
     * "Config{retry_count=2}"; with nothing set it yields "Config{}".
     */
    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (timeout_interval_sec != null) builder.append(", timeout_interval_sec=").append(timeout_interval_sec);
      if (retry_count != null) builder.append(", retry_count=").append(retry_count);
      if (should_tr != null) builder.append(", should_tr=").append(should_tr);
      if (answer_after_read_question != null) builder.append(", answer_after_read_question=").append(answer_after_read_question);
      if (can_redo_read_question != null) builder.append(", can_redo_read_question=").append(can_redo_read_question);
      if (has_feedback != null) builder.append(", has_feedback=").append(has_feedback);
      if (coin_count != null) builder.append(", coin_count=").append(coin_count);
      if (auto_record != null) builder.append(", auto_record=").append(auto_record);
      if (has_additional_feedback != null) builder.append(", has_additional_feedback=").append(has_additional_feedback);
      return builder.replace(0, 2, "Config{").append('}').toString();
    }

    /**
     * Mutable builder for Config; setters accept null to clear a field and build does no
     * validation.
     */
    public static final class Builder extends Message.Builder<Config, Builder> {
      public Integer timeout_interval_sec;

      public Integer retry_count;

      public Boolean should_tr;

      public Boolean answer_after_read_question;

      public Boolean can_redo_read_question;

      public Boolean has_feedback;

      public Integer coin_count;

      public Boolean auto_record;

      public Boolean has_additional_feedback;

      public Builder() {
      }

      public Builder timeout_interval_sec(Integer timeout_interval_sec) {
        this.timeout_interval_sec = timeout_interval_sec;
        return this;
      }

      public Builder retry_count(Integer retry_count) {
        this.retry_count = retry_count;
        return this;
      }

      public Builder should_tr(Boolean should_tr) {
        this.should_tr = should_tr;
        return this;
      }

      public Builder answer_after_read_question(Boolean answer_after_read_question) {
        this.answer_after_read_question = answer_after_read_question;
        return this;
      }

      public Builder can_redo_read_question(Boolean can_redo_read_question) {
        this.can_redo_read_question = can_redo_read_question;
        return this;
      }

      public Builder has_feedback(Boolean has_feedback) {
        this.has_feedback = has_feedback;
        return this;
      }

      public Builder coin_count(Integer coin_count) {
        this.coin_count = coin_count;
        return this;
      }

      public Builder auto_record(Boolean auto_record) {
        this.auto_record = auto_record;
        return this;
      }

      public Builder has_additional_feedback(Boolean has_additional_feedback) {
        this.has_additional_feedback = has_additional_feedback;
        return this;
      }

      @Override
      public Config build() {
        return new Config(timeout_interval_sec, retry_count, should_tr, answer_after_read_question, can_redo_read_question, has_feedback, coin_count, auto_record, has_additional_feedback, super.buildUnknownFields());
      }
    }

    /**
     * Declared LENGTH_DELIMITED because Config travels inside Activity as a length-prefixed
     * sub-message.
     */
    private static final class ProtoAdapter_Config extends ProtoAdapter<Config> {
      ProtoAdapter_Config() {
        super(FieldEncoding.LENGTH_DELIMITED, Config.class);
      }

      /**
       * Must equal the exact byte count encode produces, since a writer uses it for the length
       * prefix when Config is nested. Null fields add 0; for example retry_count = 2 and
       * has_feedback = true give 2 + 2 = 4 bytes, one key byte and one value byte each, plus the
       * unknown bytes.
       */
      @Override
      public int encodedSize(Config value) {
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.timeout_interval_sec)
            + ProtoAdapter.INT32.encodedSizeWithTag(2, value.retry_count)
            + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.should_tr)
            + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.answer_after_read_question)
            + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.can_redo_read_question)
            + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.has_feedback)
            + ProtoAdapter.INT32.encodedSizeWithTag(7, value.coin_count)
            + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.auto_record)
            + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.has_additional_feedback)
            + value.unknownFields().size();
      }

      /**
       * Null fields are skipped by encodeWithTag, and the preserved unknown bytes are appended raw
       * after the known fields, which is why encodedSize adds their size.
       */
      @Override
      public void encode(ProtoWriter writer, Config value) throws IOException {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.timeout_interval_sec);
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.retry_count);
        ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.should_tr);
        ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.answer_after_read_question);
        ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.can_redo_read_question);
        ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.has_feedback);
        ProtoAdapter.INT32.encodeWithTag(writer, 7, value.coin_count);
        ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.auto_record);
        ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.has_additional_feedback);
        writer.writeBytes(value.unknownFields());
      }

      /**
       * Reads tags until nextTag returns -1 at the end of this message. A tag that repeats
       * overwrites the earlier value through the setter.
       */
      @Override
      public Config decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.timeout_interval_sec(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.retry_count(ProtoAdapter.INT32.decode(reader)); break;
            case 3: builder.should_tr(ProtoAdapter.BOOL.decode(reader)); break;
            case 4: builder.answer_after_read_question(ProtoAdapter.BOOL.decode(reader)); break;
            case 5: builder.can_redo_read_question(ProtoAdapter.BOOL.decode(reader)); break;
            case 6: builder.has_feedback(ProtoAdapter.BOOL.decode(reader)); break;
            case 7: builder.coin_count(ProtoAdapter.INT32.decode(reader)); break;
            case 8: builder.auto_record(ProtoAdapter.BOOL.decode(reader)); break;
            case 9: builder.has_additional_feedback(ProtoAdapter.BOOL.decode(reader)); break;
            // Unrecognised tags are skipped over but buffered by the reader, so they can be
            // returned below.
            default: reader.readUnknownField(tag); break;
          }
        }
        // Must receive the token from beginMessage; it closes this message and returns the
        // buffered unknown-field bytes for the builder to keep.
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      /**
       * No Config field is marked as redacted, so every setting is kept; only the unknown fields
       * are dropped.
       */
      @Override
      public Config redact(Config value) {
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }
  }

  /**
   * Encodes and decodes Activity as a length-delimited message and delegates each nested field to
   * that type's own ADAPTER.
   */
  private static final class ProtoAdapter_Activity extends ProtoAdapter<Activity> {
    ProtoAdapter_Activity() {
      super(FieldEncoding.LENGTH_DELIMITED, Activity.class);
    }

    /**
     * Must match encode byte for byte. Keys for tags 16 to 19 cost two bytes; nested messages cost
     * their key, a length prefix and the size their own adapter reports; absent fields add
     * nothing.
     */
    @Override
    public int encodedSize(Activity value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
          + ActivityCategory.Enum.ADAPTER.encodedSizeWithTag(2, value.category)
          + ActivityType.Enum.ADAPTER.encodedSizeWithTag(3, value.type)
          + EpisodeType.Enum.ADAPTER.encodedSizeWithTag(17, value.episode_type)
          + PlacementTestFeature.ADAPTER.encodedSizeWithTag(10, value.pt_feature)
          + ActivityContent.ADAPTER.encodedSizeWithTag(11, value.content)
          + Config.ADAPTER.encodedSizeWithTag(13, value.config)
          + ProtoAdapter.BYTES.encodedSizeWithTag(14, value.passthrough_bytes)
          + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.skill_tags)
          + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.index_in_session)
          + ActivityMetadata.ADAPTER.encodedSizeWithTag(18, value.metadata)
          + SuggestedMetadata.ADAPTER.encodedSizeWithTag(19, value.suggested_metadata)
          + value.unknownFields().size();
    }

    /**
     * The byte order follows these statements, so tag 17 is written between tags 3 and 10; decode
     * dispatches on tag numbers and does not depend on that order.
     */
    @Override
    public void encode(ProtoWriter writer, Activity value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
      ActivityCategory.Enum.ADAPTER.encodeWithTag(writer, 2, value.category);
      ActivityType.Enum.ADAPTER.encodeWithTag(writer, 3, value.type);
      EpisodeType.Enum.ADAPTER.encodeWithTag(writer, 17, value.episode_type);
      PlacementTestFeature.ADAPTER.encodeWithTag(writer, 10, value.pt_feature);
      ActivityContent.ADAPTER.encodeWithTag(writer, 11, value.content);
      Config.ADAPTER.encodeWithTag(writer, 13, value.config);
      ProtoAdapter.BYTES.encodeWithTag(writer, 14, value.passthrough_bytes);
      ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.skill_tags);
      ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.index_in_session);
      ActivityMetadata.ADAPTER.encodeWithTag(writer, 18, value.metadata);
      SuggestedMetadata.ADAPTER.encodeWithTag(writer, 19, value.suggested_metadata);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Fills a fresh Builder tag by tag and builds it once the reader reports the end of the
     * message with -1.
     */
    @Override
    public Activity decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.id(ProtoAdapter.UINT64.decode(reader)); break;
          // On success the break inside try leaves the switch. If the number matches no
          // ActivityCategory.Enum constant, it is stored as an unknown VARINT field under tag 2
          // and category stays null, so re-encoding writes the same number back.
          case 2: {
            try {
              builder.category(ActivityCategory.Enum.ADAPTER.decode(reader)); break;
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Same recovery as for category: an unrecognised type number becomes unknown tag 3 and
          // type stays null.
          case 3: {
            try {
              builder.type(ActivityType.Enum.ADAPTER.decode(reader)); break;
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Same recovery for episode_type: an unrecognised number is kept as unknown tag 17.
          case 17: {
            try {
              builder.episode_type(EpisodeType.Enum.ADAPTER.decode(reader)); break;
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each nested message is read by its own adapter from a length-delimited block; if a tag
          // occurs twice, the later value replaces the earlier one instead of being merged.
          case 10: builder.pt_feature(PlacementTestFeature.ADAPTER.decode(reader)); break;
          case 11: builder.content(ActivityContent.ADAPTER.decode(reader)); break;
          case 13: builder.config(Config.ADAPTER.decode(reader)); break;
          case 14: builder.passthrough_bytes(ProtoAdapter.BYTES.decode(reader)); break;
          case 15: builder.skill_tags(ProtoAdapter.UINT32.decode(reader)); break;
          case 16: builder.index_in_session(ProtoAdapter.UINT32.decode(reader)); break;
          case 18: builder.metadata(ActivityMetadata.ADAPTER.decode(reader)); break;
          case 19: builder.suggested_metadata(SuggestedMetadata.ADAPTER.decode(reader)); break;
          // Unknown tags are consumed and buffered by the reader for endMessageAndGetUnknownFields
          // below.
          default: reader.readUnknownField(tag); break;
        }
      }
      // The token ties this call to the beginMessage above; the returned bytes include any unknown
      // tags read in the loop, alongside those added for unrecognised enum numbers.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Redacts each non-null nested message through its own adapter and drops the unknown fields at
     * this level; id, enums, passthrough_bytes and the two counters are kept unchanged because
     * none is marked as redacted.
     */
    @Override
    public Activity redact(Activity value) {
      Builder builder = value.newBuilder();
      if (builder.pt_feature != null) builder.pt_feature = PlacementTestFeature.ADAPTER.redact(builder.pt_feature);
      if (builder.content != null) builder.content = ActivityContent.ADAPTER.redact(builder.content);
      if (builder.config != null) builder.config = Config.ADAPTER.redact(builder.config);
      if (builder.metadata != null) builder.metadata = ActivityMetadata.ADAPTER.redact(builder.metadata);
      if (builder.suggested_metadata != null) builder.suggested_metadata = SuggestedMetadata.ADAPTER.redact(builder.suggested_metadata);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
