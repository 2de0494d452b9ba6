/*
 * A Wire message that holds a lesson, a video and a repeated list of clips under tags 1, 2 and 3,
 * and keeps any other tags as unknown fields. Messages are immutable: the constructor copies clips
 * into an unmodifiable list. Changes go through newBuilder, which copies the fields into a mutable
 * Builder whose build makes a new message. The nested adapter decodes by filling a Builder tag by
 * tag and encodes the three fields in tag order, followed by the unknown bytes. Its encodedSize
 * has to match what encode writes, and redact redacts the nested messages and drops the unknown
 * fields.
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
 * The .pb file of a downloaded lesson package: the lesson, its video (with the video's parts) and
 * the clips to dub, in order.
 */
public final class DubbingLessonPack extends Message<DubbingLessonPack, DubbingLessonPack.Builder> {
    public static final ProtoAdapter<DubbingLessonPack> ADAPTER = new ProtoAdapter_DubbingLessonPack();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingLesson#ADAPTER"
    )
    public final DubbingLesson lesson;

    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideo#ADAPTER"
    )
    public final DubbingVideo video;

    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.dubbingcourse.protobuf.DubbingVideoClip#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<DubbingVideoClip> clips;

    public DubbingLessonPack(DubbingLesson lesson, DubbingVideo video, List<DubbingVideoClip> clips) {
        this(lesson, video, clips, ByteString.EMPTY);
    }

    /**
     * unknownFields carries tags this class does not declare, so that encode can write them back.
     */
    public DubbingLessonPack(DubbingLesson lesson, DubbingVideo video, List<DubbingVideoClip> clips, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lesson = lesson;
        this.video = video;
        // The copy keeps later changes to the caller's list from reaching the message.
        this.clips = Internal.immutableCopyOf("clips", clips);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lesson = lesson;
        builder.video = video;
        // A mutable copy, so edits made on the builder leave this message's list untouched.
        builder.clips = Internal.copyOf("clips", clips);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DubbingLessonPack)) return false;
        DubbingLessonPack o = (DubbingLessonPack) other;
        // Two packs are equal only when their unknown bytes also match; lesson and video are
        // compared null-safely.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(lesson, o.lesson)
                && Internal.equals(video, o.video)
                && clips.equals(o.clips);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (lesson != null ? lesson.hashCode() : 0);
            result = result * 37 + (video != null ? video.hashCode() : 0);
            result = result * 37 + clips.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (lesson != null) builder.append(", lesson=").append(lesson);
        if (video != null) builder.append(", video=").append(video);
        if (!clips.isEmpty()) builder.append(", clips=").append(clips);
        // Each present field adds a leading ", ", and replacing the first two characters swaps
        // that separator for the prefix: ", lesson=L" becomes "DubbingLessonPack{lesson=L}". With
        // no fields, the builder is empty and the result is "DubbingLessonPack{}".
        return builder.replace(0, 2, "DubbingLessonPack{").append('}').toString();
    }

    private static final class ProtoAdapter_DubbingLessonPack extends ProtoAdapter<DubbingLessonPack> {
        ProtoAdapter_DubbingLessonPack() {
            super(FieldEncoding.LENGTH_DELIMITED, DubbingLessonPack.class);
        }

        @Override
        public int encodedSize(DubbingLessonPack value) {
            // Must add up to exactly what encode writes; a null lesson or video adds nothing.
            return DubbingLesson.ADAPTER.encodedSizeWithTag(1, value.lesson)
                    + DubbingVideo.ADAPTER.encodedSizeWithTag(2, value.video)
                    + DubbingVideoClip.ADAPTER.asRepeated().encodedSizeWithTag(3, value.clips)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DubbingLessonPack value) throws IOException {
            DubbingLesson.ADAPTER.encodeWithTag(writer, 1, value.lesson);
            DubbingVideo.ADAPTER.encodeWithTag(writer, 2, value.video);
            DubbingVideoClip.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.clips);
            // Unknown fields are written last, after the declared tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DubbingLessonPack decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 or tag 2 appears again, it replaces the earlier value, so the
                        // last one wins.
                        builder.lesson(DubbingLesson.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.video(DubbingVideo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry appends one clip, so the clips keep the order they have
                        // in the bytes.
                        builder.clips.add(DubbingVideoClip.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unknown tags are stored rather than skipped, so re-encoding keeps them.
                        reader.readUnknownField(tag);
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public DubbingLessonPack redact(DubbingLessonPack value) {
            Builder builder = value.newBuilder();
            if (builder.lesson != null) builder.lesson = DubbingLesson.ADAPTER.redact(builder.lesson);
            if (builder.video != null) builder.video = DubbingVideo.ADAPTER.redact(builder.video);
            Internal.redactElements(builder.clips, DubbingVideoClip.ADAPTER);
            // Unknown fields are dropped because their content is not known and cannot be redacted
            // field by field.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<DubbingLessonPack, Builder> {
        public DubbingLesson lesson;

        public DubbingVideo video;

        public List<DubbingVideoClip> clips;

        public Builder() {
            // Starts with an empty list so that decode can append clips without a null check.
            clips = Internal.newMutableList();
        }

        public Builder lesson(DubbingLesson lesson) {
            this.lesson = lesson;
            return this;
        }

        public Builder video(DubbingVideo video) {
            this.video = video;
            return this;
        }

        public Builder clips(List<DubbingVideoClip> clips) {
            // Null elements are rejected here; the list itself is kept as given and copied only
            // when build runs.
            Internal.checkElementsNotNull(clips);
            this.clips = clips;
            return this;
        }

        @Override
        public DubbingLessonPack build() {
            return new DubbingLessonPack(lesson, video, clips, super.buildUnknownFields());
        }
    }
}
