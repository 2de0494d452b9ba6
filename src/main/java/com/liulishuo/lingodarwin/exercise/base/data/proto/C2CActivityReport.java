/*
 * Reports one activity result as an immutable protobuf message: an unsigned 64-bit activity_id
 * plus a nested C2CChoiceReport, also parcelable on Android through CREATOR. Builder collects the
 * fields, and build freezes them together with any unknown bytes. The nested adapter writes tag 1,
 * then tag 2, then the unknown bytes, and on reading accepts the tags in any order. A null field
 * means it was never set and is skipped when encoding and printing.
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

public final class C2CActivityReport extends AndroidMessage<C2CActivityReport, C2CActivityReport.Builder> {
  public static final ProtoAdapter<C2CActivityReport> ADAPTER = new C2CActivityReportAdapter();

  public static final Parcelable.Creator<C2CActivityReport> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * build does not substitute this value, so an activity_id that was never set stays null.
   */
  public static final Long DEFAULT_ACTIVITY_ID = 0L;

  /**
   * The wire type is UINT64 but the value is held in a signed Long, so ids above Long.MAX_VALUE
   * appear negative; for example, the largest unsigned 64-bit value reads as -1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long activity_id;

  @WireField(
      tag = 2,
      adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.C2CChoiceReport#ADAPTER"
  )
  public final C2CChoiceReport c2c_choice;

  public C2CActivityReport(Long activity_id, C2CChoiceReport c2c_choice) {
    this(activity_id, c2c_choice, ByteString.EMPTY);
  }

  public C2CActivityReport(Long activity_id, C2CChoiceReport c2c_choice, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.activity_id = activity_id;
    this.c2c_choice = c2c_choice;
  }

  @Override
  public Builder newBuilder() {
    // Copies the field references and unknown bytes. The nested report is shared by reference, not
    // copied.
    Builder builder = new Builder();
    builder.activity_id = activity_id;
    builder.c2c_choice = c2c_choice;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof C2CActivityReport)) return false;
    C2CActivityReport o = (C2CActivityReport) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(activity_id, o.activity_id)
        && Internal.equals(c2c_choice, o.c2c_choice);
  }

  @Override
  public int hashCode() {
    // Computed on the first call and cached in the inherited hashCode field. The hash starts from
    // the unknown bytes, then folds in activity_id and c2c_choice, multiplying by 37 at each step
    // and counting null as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
      result = result * 37 + (c2c_choice != null ? c2c_choice.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (activity_id != null) builder.append(", activity_id=").append(activity_id);
    if (c2c_choice != null) builder.append(", c2c_choice=").append(c2c_choice);
    // With only activity_id 5 set, this yields C2CActivityReport{activity_id=5}.
    return builder.replace(0, 2, "C2CActivityReport{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<C2CActivityReport, Builder> {
    public Long activity_id;

    public C2CChoiceReport c2c_choice;

    public Builder activity_id(Long activity_id) {
      this.activity_id = activity_id;
      return this;
    }

    public Builder c2c_choice(C2CChoiceReport c2c_choice) {
      this.c2c_choice = c2c_choice;
      return this;
    }

    @Override
    public C2CActivityReport build() {
      return new C2CActivityReport(activity_id, c2c_choice, super.buildUnknownFields());
    }
  }

  private static final class C2CActivityReportAdapter extends ProtoAdapter<C2CActivityReport> {
    C2CActivityReportAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, C2CActivityReport.class);
    }

    @Override
    public int encodedSize(C2CActivityReport value) {
      // Sums the tagged size of each present field plus the unknown bytes, which matches exactly
      // what encode writes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.activity_id)
          + C2CChoiceReport.ADAPTER.encodedSizeWithTag(2, value.c2c_choice)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, C2CActivityReport value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.activity_id);
      C2CChoiceReport.ADAPTER.encodeWithTag(writer, 2, value.c2c_choice);
      // Unknown bytes go after the declared fields, so fields this adapter does not know survive a
      // decode and re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public C2CActivityReport decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // If tag 2 appears twice, the second report replaces the first rather than being merged,
      // because each case calls the plain setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.activity_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.c2c_choice(C2CChoiceReport.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are kept by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public C2CActivityReport redact(C2CActivityReport value) {
      Builder builder = value.newBuilder();
      // Only the nested report is passed to a redact call; activity_id is kept unchanged.
      if (builder.c2c_choice != null) builder.c2c_choice = C2CChoiceReport.ADAPTER.redact(builder.c2c_choice);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
