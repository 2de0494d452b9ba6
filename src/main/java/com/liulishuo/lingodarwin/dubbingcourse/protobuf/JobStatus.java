/*
 * A Wire protobuf message with no declared fields that holds only unknown fields and nests the
 * job-state Enum. Its adapter reads each tag into raw bytes and writes those same bytes back, so
 * unknown data is not lost when a message is decoded and re-encoded. Equality, hashing, the
 * Builder and redaction all act on those bytes.
 */
package com.liulishuo.lingodarwin.dubbingcourse.protobuf;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;

import java.io.IOException;

import okio.ByteString;

/**
 * Message with no declared fields; it serves as a namespace for the nested Enum of the state of a lesson's resource job (only INVALID, the default the messages name, is known here).
 */
public final class JobStatus extends Message<JobStatus, JobStatus.Builder> {
  public static final ProtoAdapter<JobStatus> ADAPTER = new ProtoAdapter_JobStatus();

  private static final long serialVersionUID = 0L;

  public JobStatus() {
    super(ADAPTER, ByteString.EMPTY);
  }

  /**
   * Takes the undeclared fields that decode gathered or that Builder.build collected.
   */
  public JobStatus(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Copies the unknown fields so the new builder starts from this message's content.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof JobStatus)) return false;
    JobStatus o = (JobStatus) other;
    // Only the unknown bytes count, so two messages decoded from the same bytes are equal.
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder starts empty, so this always yields "JobStatus{}".
    return builder.replace(0, 2, "JobStatus{").append('}').toString();
  }

  public enum Enum implements WireEnum {
    INVALID(0);

    /**
     * Reads a varint from the wire and maps it through fromValue.
     */
    public static final ProtoAdapter<Enum> ADAPTER = new ProtoAdapter_Enum();

    private final int value;

    Enum(int value) {
      this.value = value;
    }

    /**
     * Returns null for any number but 0, so callers must handle a null status.
     */
    public static Enum fromValue(int value) {
      switch (value) {
        case 0: return INVALID;
        default: return null;
      }
    }

    @Override
    public int getValue() {
      return value;
    }

    private static final class ProtoAdapter_Enum extends EnumAdapter<Enum> {
      ProtoAdapter_Enum() {
        super(Enum.class);
      }

      @Override
      protected Enum fromValue(int value) {
        return Enum.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<JobStatus, Builder> {
    @Override
    public JobStatus build() {
      return new JobStatus(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_JobStatus extends ProtoAdapter<JobStatus> {
    ProtoAdapter_JobStatus() {
      // Length-delimited, as every message is when it is nested in another.
      super(FieldEncoding.LENGTH_DELIMITED, JobStatus.class);
    }

    @Override
    public int encodedSize(JobStatus value) {
      // Equals the length of the kept bytes, so an empty message takes 0 bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, JobStatus value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public JobStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of the message, storing every field as unknown.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        reader.readUnknownField(tag);
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public JobStatus redact(JobStatus value) {
      Builder builder = value.newBuilder();
      // Clearing the unknown fields leaves an empty message, since there are no declared fields to
      // keep.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
