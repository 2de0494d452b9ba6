/*
 * Holds one scoring result as an immutable protobuf message: file size, a ScoreStatus.Enum
 * outcome, two names, a repeated list of WordScore entries, spoken text, scorer version and
 * failure text. The Builder collects values, and build() passes them, with any retained unknown
 * bytes, to the full constructor. ProtoAdapter_ScorerInfo writes the fields in tag order 1 to 8
 * and then the unknown bytes. It reads fields back in any order and appends each tag-5 record to
 * the list. equals, hashCode and toString cover all eight fields, and equals and hashCode also
 * cover the unknown bytes.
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

public final class ScorerInfo extends Message<ScorerInfo, ScorerInfo.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ScorerInfo> ADAPTER = new ProtoAdapter_ScorerInfo();

  /**
   * These defaults are never applied by the constructor, builder or decoder, so a field left unset
   * stays null on the message.
   */
  public static final Long DEFAULT_FILE_SIZE = 0L;

  public static final ScoreStatus.Enum DEFAULT_STATUS = ScoreStatus.Enum.INVALID;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_PB_NAME = "";

  public static final String DEFAULT_SPOKEN_TEXT = "";

  public static final String DEFAULT_SCORER_VERSION = "";

  public static final String DEFAULT_FAILED_INFO = "";

  /**
   * Tag 1 is a 64-bit unsigned varint. A negative Long is written as its unsigned bit pattern and
   * reads back as the same Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long file_size;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.ScoreStatus$Enum#ADAPTER"
  )
  public final ScoreStatus.Enum status;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String pb_name;

  @WireField(
      tag = 5,
      adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.WordScore#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<WordScore> word_scores;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String spoken_text;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String scorer_version;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String failed_info;

  public ScorerInfo(Long file_size, ScoreStatus.Enum status, String name, String pb_name,
      List<WordScore> word_scores, String spoken_text, String scorer_version,
      String failed_info) {
    this(file_size, status, name, pb_name, word_scores, spoken_text, scorer_version, failed_info, ByteString.EMPTY);
  }

  public ScorerInfo(Long file_size, ScoreStatus.Enum status, String name, String pb_name,
      List<WordScore> word_scores, String spoken_text, String scorer_version, String failed_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.file_size = file_size;
    this.status = status;
    this.name = name;
    this.pb_name = pb_name;
    // Stores an immutable copy, so later changes to the builder's list cannot alter this message.
    this.word_scores = Internal.immutableCopyOf("word_scores", word_scores);
    this.spoken_text = spoken_text;
    this.scorer_version = scorer_version;
    this.failed_info = failed_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.file_size = file_size;
    builder.status = status;
    builder.name = name;
    builder.pb_name = pb_name;
    // Gives the builder its own mutable copy, so editing the builder leaves this message
    // untouched.
    builder.word_scores = Internal.copyOf(word_scores);
    builder.spoken_text = spoken_text;
    builder.scorer_version = scorer_version;
    builder.failed_info = failed_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ScorerInfo)) return false;
    ScorerInfo o = (ScorerInfo) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different retained bytes are unequal. word_scores is compared directly rather than through
    // the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(file_size, o.file_size)
        && Internal.equals(status, o.status)
        && Internal.equals(name, o.name)
        && Internal.equals(pb_name, o.pb_name)
        && word_scores.equals(o.word_scores)
        && Internal.equals(spoken_text, o.spoken_text)
        && Internal.equals(scorer_version, o.scorer_version)
        && Internal.equals(failed_info, o.failed_info);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // field is folded in as hash * 37 plus its hash, and a null field counts as 0. A message whose
    // hash works out to exactly 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      int hash = unknownFields().hashCode();
      hash = hash * 37 + (file_size != null ? file_size.hashCode() : 0);
      hash = hash * 37 + (status != null ? status.hashCode() : 0);
      hash = hash * 37 + (name != null ? name.hashCode() : 0);
      hash = hash * 37 + (pb_name != null ? pb_name.hashCode() : 0);
      hash = hash * 37 + word_scores.hashCode();
      hash = hash * 37 + (spoken_text != null ? spoken_text.hashCode() : 0);
      hash = hash * 37 + (scorer_version != null ? scorer_version.hashCode() : 0);
      hash = hash * 37 + (failed_info != null ? failed_info.hashCode() : 0);
      result = hash;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field appends a leading ", " before its name and value. replace(0, 2, ...) then
    // swaps the first ", " for the class prefix, so a message with only name set to x prints
    // ScorerInfo{name=x}. With nothing set, the builder is empty and the result is ScorerInfo{}.
    if (file_size != null) builder.append(", file_size=").append(file_size);
    if (status != null) builder.append(", status=").append(status);
    if (name != null) builder.append(", name=").append(name);
    if (pb_name != null) builder.append(", pb_name=").append(pb_name);
    if (!word_scores.isEmpty()) builder.append(", word_scores=").append(word_scores);
    if (spoken_text != null) builder.append(", spoken_text=").append(spoken_text);
    if (scorer_version != null) builder.append(", scorer_version=").append(scorer_version);
    if (failed_info != null) builder.append(", failed_info=").append(failed_info);
    return builder.replace(0, 2, "ScorerInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ScorerInfo, Builder> {
    public Long file_size;

    public ScoreStatus.Enum status;

    public String name;

    public String pb_name;

    public List<WordScore> word_scores;

    public String spoken_text;

    public String scorer_version;

    public String failed_info;

    public Builder() {
      // Starts with an empty mutable list so that decode can add elements one at a time for
      // repeated tag 5.
      word_scores = Internal.newMutableList();
    }

    public Builder file_size(Long file_size) {
      this.file_size = file_size;
      return this;
    }

    public Builder status(ScoreStatus.Enum status) {
      this.status = status;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder pb_name(String pb_name) {
      this.pb_name = pb_name;
      return this;
    }

    public Builder word_scores(List<WordScore> word_scores) {
      // Rejects null elements up front. The list is then held by reference until build() makes the
      // message's copy.
      Internal.checkElementsNotNull(word_scores);
      this.word_scores = word_scores;
      return this;
    }

    public Builder spoken_text(String spoken_text) {
      this.spoken_text = spoken_text;
      return this;
    }

    public Builder scorer_version(String scorer_version) {
      this.scorer_version = scorer_version;
      return this;
    }

    public Builder failed_info(String failed_info) {
      this.failed_info = failed_info;
      return this;
    }

    @Override
    public ScorerInfo build() {
      return new ScorerInfo(file_size, status, name, pb_name, word_scores, spoken_text, scorer_version, failed_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ScorerInfo extends ProtoAdapter<ScorerInfo> {
    ProtoAdapter_ScorerInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, ScorerInfo.class);
    }

    @Override
    public int encodedSize(ScorerInfo value) {
      // Null fields add nothing. The repeated adapter counts each WordScore with its own tag. The
      // unknown bytes are added last, so the total matches exactly what encode writes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.file_size)
          + ScoreStatus.Enum.ADAPTER.encodedSizeWithTag(2, value.status)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.pb_name)
          + WordScore.ADAPTER.asRepeated().encodedSizeWithTag(5, value.word_scores)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.spoken_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.scorer_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.failed_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ScorerInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.file_size);
      ScoreStatus.Enum.ADAPTER.encodeWithTag(writer, 2, value.status);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.pb_name);
      WordScore.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.word_scores);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.spoken_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.scorer_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.failed_info);
      // Unknown bytes go after the known fields, so data for tags this class does not declare
      // survives a decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ScorerInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's length-delimited body, which ends the
      // loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.file_size(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: {
            // Suppose the status number is 5. Then ScoreStatus.Enum.fromValue returns null, and
            // the adapter throws. The number is kept as an unknown varint under tag 2 instead of
            // being lost, and status keeps whatever an earlier tag 2 set.
            try {
              builder.status(ScoreStatus.Enum.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.pb_name(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 5 adds one element, so three WordScore records on the wire
          // become a list of three, in arrival order.
          case 5: builder.word_scores.add(WordScore.ADAPTER.decode(reader)); break;
          case 6: builder.spoken_text(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.scorer_version(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.failed_info(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the unknown fields skipped in the loop from the token's span and attaches them
      // before build.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ScorerInfo redact(ScorerInfo value) {
      Builder builder = value.newBuilder();
      // Each WordScore is redacted with its own adapter and the unknown bytes are dropped. The
      // scalar and string fields pass through unchanged.
      Internal.redactElements(builder.word_scores, WordScore.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
