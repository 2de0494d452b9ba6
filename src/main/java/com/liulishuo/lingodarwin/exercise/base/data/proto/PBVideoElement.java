/*
 * Holds a video element message made of an optional video id, an ordered list of PBVideoClip
 * entries and an optional nested PlayControl, all final once built. Values come from a Builder,
 * filled either by hand or by the adapter's decode loop, and its build passes the builder's fields
 * to the full constructor. The shared ADAPTER sizes, writes, reads and redacts the protobuf wire
 * form, handing clips to PBVideoClip.ADAPTER and play_control to PlayControl.ADAPTER, and the
 * Parcelable CREATOR is built from it. Tags not recognised while decoding are kept as
 * unknown-field bytes, which then count in equals and hashCode and are written back out by encode.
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
import java.util.List;

import okio.ByteString;

public final class PBVideoElement extends AndroidMessage<PBVideoElement, PBVideoElement.Builder> {
    /**
     * ADAPTER has to be declared before CREATOR, because static fields are initialised in textual
     * order and newCreator would otherwise receive a null adapter.
     */
    public static final ProtoAdapter<PBVideoElement> ADAPTER = new PBVideoElementAdapter();
    public static final Parcelable.Creator<PBVideoElement> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_VIDEO_ID = "";

    /**
     * Field tag 1; null means absent, and then both encode and encodedSize skip it entirely.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String video_id;

    /**
     * Field tag 2, repeated; equals, hashCode and toString call methods on it without a null
     * check, so a built message must hold a list, which Builder provides by starting with an empty
     * one.
     */
    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideoClip#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<PBVideoClip> clips;

    /**
     * Field tag 3, written as a length-delimited sub-message through PlayControl.ADAPTER; null
     * means absent.
     */
    @WireField(
            tag = 3,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBVideoElement$PlayControl#ADAPTER"
    )
    public final PlayControl play_control;

    /**
     * Shorthand for a message that carries no unknown-field bytes.
     */
    public PBVideoElement(String video_id, List<PBVideoClip> clips, PlayControl play_control) {
        this(video_id, clips, play_control, ByteString.EMPTY);
    }

    /**
     * Full constructor used by both Builder.build methods; unknownFields holds the raw bytes of
     * unrecognised tags and is handed to the superclass so unknownFields() returns it later.
     */
    public PBVideoElement(String video_id, List<PBVideoClip> clips, PlayControl play_control, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.video_id = video_id;
        // Stores an immutable copy, so later changes to the caller's or the builder's list do not
        // reach this message.
        this.clips = Internal.immutableCopyOf("clips", clips);
        this.play_control = play_control;
    }

    /**
     * Internal.copyOf gives the builder its own mutable list, so adding to or redacting
     * builder.clips leaves this message's list untouched; unknown fields are carried over so a
     * rebuilt message re-encodes them.
     */
    public PBVideoElement.Builder newBuilder() {
        PBVideoElement.Builder builder = new PBVideoElement.Builder();
        builder.video_id = this.video_id;
        builder.clips = Internal.copyOf(this.clips);
        builder.play_control = this.play_control;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof PBVideoElement)) {
            return false;
        } else {
            PBVideoElement o = (PBVideoElement)other;
            // Unknown fields are compared first, then the fields in declaration order, and the
            // first mismatch returns false; Internal.equals copes with a null on either side for
            // the two optional fields.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.video_id, o.video_id)?false:(!this.clips.equals(o.clips)?false:Internal.equals(this.play_control, o.play_control)));
        }
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a message whose hash really is 0 is recomputed on every call; caching holds because
        // every field is final.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step is result * 37 plus the field's hash, with null counting as 0; for an
            // unknown-field hash u and field hashes v, c, p the result is ((u*37+v)*37+c)*37+p,
            // with int overflow wrapping around.
            result = result * 37 + (this.video_id != null?this.video_id.hashCode():0);
            result = result * 37 + this.clips.hashCode();
            result = result * 37 + (this.play_control != null?this.play_control.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each present field adds a ", name=value" piece; an empty clips list is left out just
        // like a null field.
        StringBuilder builder = new StringBuilder();
        if(this.video_id != null) {
            builder.append(", video_id=").append(this.video_id);
        }

        if(!this.clips.isEmpty()) {
            builder.append(", clips=").append(this.clips);
        }

        if(this.play_control != null) {
            builder.append(", play_control=").append(this.play_control);
        }

        // replace(0, 2, ...) turns the leading ", " of the first piece into the type name, so only
        // video_id "v1" gives "PBVideoElement{video_id=v1}"; with nothing set the buffer is empty,
        // the end index is clamped to 0 and the result is "PBVideoElement{}".
        return builder.replace(0, 2, "PBVideoElement{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED makes an embedding message write this one as a length prefix followed by
     * its bytes.
     */
    private static final class PBVideoElementAdapter extends ProtoAdapter<PBVideoElement> {
        public PBVideoElementAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PBVideoElement.class);
        }

        /**
         * Has to agree byte for byte with encode, using the same fields, the same null checks and
         * the unknown-field bytes; for example, video_id "abc" alone costs 1 key byte, 1 length
         * byte and 3 content bytes, 5 in total.
         */
        public int encodedSize(PBVideoElement value) {
            return (value.video_id != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.video_id):0) + PBVideoClip.ADAPTER.asRepeated().encodedSizeWithTag(2, value.clips) + (value.play_control != null?PlayControl.ADAPTER.encodedSizeWithTag(3, value.play_control):0) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBVideoElement value) throws IOException {
            if(value.video_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.video_id);
            }

            // Each clip is written as its own tag-2 entry in list order, and an empty list writes
            // nothing.
            PBVideoClip.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.clips);
            if(value.play_control != null) {
                PlayControl.ADAPTER.encodeWithTag(writer, 3, value.play_control);
            }

            // Unknown-field bytes always go last, after the known fields, wherever they sat in the
            // input.
            writer.writeBytes(value.unknownFields());
        }

        public PBVideoElement decode(ProtoReader reader) throws IOException {
            PBVideoElement.Builder builder = new PBVideoElement.Builder();
            // The token marks where this message begins and must be handed back to
            // endMessageAndGetUnknownFields to close it and collect the skipped fields.
            long token = reader.beginMessage();

            while(true) {
                // -1 signals the end of this message's bytes, which is the loop's only exit.
                int tag = reader.nextTag();
                if(tag == -1) {
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last one wins.
                        builder.video_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // Every tag-2 entry is appended, in wire order, which relies on the
                        // builder's constructor starting clips as an empty mutable list.
                        builder.clips.add(PBVideoClip.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // A second tag 3 replaces the earlier PlayControl rather than merging into
                        // it.
                        builder.play_control(PlayControl.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read past and buffered, so
                        // endMessageAndGetUnknownFields returns them when the message ends.
                        reader.readUnknownField(tag);
                }
            }
        }

        /**
         * Produces a copy in which each clip and the play control are redacted through their own
         * adapters and the unknown fields are dropped, while video_id is kept unchanged.
         */
        public PBVideoElement redact(PBVideoElement value) {
            PBVideoElement.Builder builder = value.newBuilder();
            // Replaces each element of the builder's list in place; that list is the mutable copy
            // from newBuilder, so the input message keeps its clips.
            Internal.redactElements(builder.clips, PBVideoClip.ADAPTER);
            if(builder.play_control != null) {
                builder.play_control = (PBVideoElement.PlayControl)PlayControl.ADAPTER.redact(builder.play_control);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Nested message with two clip id strings, two int32 values and a boolean flag, each optional,
     * with null meaning absent; its adapter and builder follow the same pattern as the outer
     * message.
     */
    public static final class PlayControl extends AndroidMessage<PlayControl, PlayControl.Builder> {
        public static final ProtoAdapter<PlayControl> ADAPTER = new PlayControlAdapter();
        public static final Parcelable.Creator<PlayControl> CREATOR = AndroidMessage.newCreator(ADAPTER);
        private static final long serialVersionUID = 0L;
        public static final String DEFAULT_START_CLIP_ID = "";
        public static final String DEFAULT_END_CLIP_ID = "";
        public static final Integer DEFAULT_START_AT = Integer.valueOf(0);
        public static final Integer DEFAULT_END_AT = Integer.valueOf(0);
        public static final Boolean DEFAULT_CLIP_ONLY = Boolean.valueOf(false);

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String start_clip_id;
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING"
        )
        public final String end_clip_id;
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer start_at;
        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#INT32"
        )
        public final Integer end_at;
        @WireField(
                tag = 5,
                adapter = "com.squareup.wire.ProtoAdapter#BOOL"
        )
        public final Boolean clip_only;

        public PlayControl(String start_clip_id, String end_clip_id, Integer start_at, Integer end_at, Boolean clip_only) {
            this(start_clip_id, end_clip_id, start_at, end_at, clip_only, ByteString.EMPTY);
        }

        public PlayControl(String start_clip_id, String end_clip_id, Integer start_at, Integer end_at, Boolean clip_only, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.start_clip_id = start_clip_id;
            this.end_clip_id = end_clip_id;
            this.start_at = start_at;
            this.end_at = end_at;
            this.clip_only = clip_only;
        }

        public PlayControl.Builder newBuilder() {
            PlayControl.Builder builder = new PlayControl.Builder();
            builder.start_clip_id = this.start_clip_id;
            builder.end_clip_id = this.end_clip_id;
            builder.start_at = this.start_at;
            builder.end_at = this.end_at;
            builder.clip_only = this.clip_only;
            builder.addUnknownFields(this.unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if(other == this) {
                return true;
            } else if(!(other instanceof PlayControl)) {
                return false;
            } else {
                PlayControl o = (PlayControl)other;
                return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.start_clip_id, o.start_clip_id)?false:(!Internal.equals(this.end_clip_id, o.end_clip_id)?false:(!Internal.equals(this.start_at, o.start_at)?false:(!Internal.equals(this.end_at, o.end_at)?false:Internal.equals(this.clip_only, o.clip_only)))));
            }
        }

        public int hashCode() {
            int result = this.hashCode;
            if(result == 0) {
                result = this.unknownFields().hashCode();
                result = result * 37 + (this.start_clip_id != null?this.start_clip_id.hashCode():0);
                result = result * 37 + (this.end_clip_id != null?this.end_clip_id.hashCode():0);
                result = result * 37 + (this.start_at != null?this.start_at.hashCode():0);
                result = result * 37 + (this.end_at != null?this.end_at.hashCode():0);
                result = result * 37 + (this.clip_only != null?this.clip_only.hashCode():0);
                this.hashCode = result;
            }

            return result;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            if(this.start_clip_id != null) {
                builder.append(", start_clip_id=").append(this.start_clip_id);
            }

            if(this.end_clip_id != null) {
                builder.append(", end_clip_id=").append(this.end_clip_id);
            }

            if(this.start_at != null) {
                builder.append(", start_at=").append(this.start_at);
            }

            if(this.end_at != null) {
                builder.append(", end_at=").append(this.end_at);
            }

            if(this.clip_only != null) {
                builder.append(", clip_only=").append(this.clip_only);
            }

            return builder.replace(0, 2, "PlayControl{").append('}').toString();
        }

        private static final class PlayControlAdapter extends ProtoAdapter<PlayControl> {
            public PlayControlAdapter() {
                super(FieldEncoding.LENGTH_DELIMITED, PlayControl.class);
            }

            /**
             * Mirrors encode field by field; for example, start_at 300 alone costs one key byte
             * for tag 3 and two varint bytes for 300, 3 in total, while any negative INT32 takes
             * ten varint bytes under protobuf's rules.
             */
            public int encodedSize(PlayControl value) {
                return (value.start_clip_id != null?ProtoAdapter.STRING.encodedSizeWithTag(1, value.start_clip_id):0) + (value.end_clip_id != null?ProtoAdapter.STRING.encodedSizeWithTag(2, value.end_clip_id):0) + (value.start_at != null?ProtoAdapter.INT32.encodedSizeWithTag(3, value.start_at):0) + (value.end_at != null?ProtoAdapter.INT32.encodedSizeWithTag(4, value.end_at):0) + (value.clip_only != null?ProtoAdapter.BOOL.encodedSizeWithTag(5, value.clip_only):0) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, PlayControl value) throws IOException {
                if(value.start_clip_id != null) {
                    ProtoAdapter.STRING.encodeWithTag(writer, 1, value.start_clip_id);
                }

                if(value.end_clip_id != null) {
                    ProtoAdapter.STRING.encodeWithTag(writer, 2, value.end_clip_id);
                }

                if(value.start_at != null) {
                    ProtoAdapter.INT32.encodeWithTag(writer, 3, value.start_at);
                }

                if(value.end_at != null) {
                    ProtoAdapter.INT32.encodeWithTag(writer, 4, value.end_at);
                }

                if(value.clip_only != null) {
                    ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.clip_only);
                }

                writer.writeBytes(value.unknownFields());
            }

            /**
             * Same read loop as the outer decode; there are no repeated fields here, so for any
             * tag that appears twice the last value wins.
             */
            public PlayControl decode(ProtoReader reader) throws IOException {
                PlayControl.Builder builder = new PlayControl.Builder();
                long token = reader.beginMessage();

                while(true) {
                    int tag = reader.nextTag();
                    if(tag == -1) {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }

                    switch(tag) {
                        case 1:
                            builder.start_clip_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.end_clip_id(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.start_at(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 4:
                            builder.end_at(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 5:
                            builder.clip_only(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            reader.readUnknownField(tag);
                    }
                }
            }

            /**
             * Only the unknown fields are dropped; all five fields are copied unchanged.
             */
            public PlayControl redact(PlayControl value) {
                PlayControl.Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Every field starts null and build passes each one through unchanged, so an unset field
         * stays null in the message and encode then skips it.
         */
        public static final class Builder extends Message.Builder<PlayControl, PlayControl.Builder> {
            public String start_clip_id;
            public String end_clip_id;
            public Integer start_at;
            public Integer end_at;
            public Boolean clip_only;

            public Builder() {
            }

            public PlayControl.Builder start_clip_id(String start_clip_id) {
                this.start_clip_id = start_clip_id;
                return this;
            }

            public PlayControl.Builder end_clip_id(String end_clip_id) {
                this.end_clip_id = end_clip_id;
                return this;
            }

            public PlayControl.Builder start_at(Integer start_at) {
                this.start_at = start_at;
                return this;
            }

            public PlayControl.Builder end_at(Integer end_at) {
                this.end_at = end_at;
                return this;
            }

            public PlayControl.Builder clip_only(Boolean clip_only) {
                this.clip_only = clip_only;
                return this;
            }

            public PlayControl build() {
                // buildUnknownFields collects whatever addUnknownFields gathered, either from
                // newBuilder or from decode.
                return new PlayControl(this.start_clip_id, this.end_clip_id, this.start_at, this.end_at, this.clip_only, this.buildUnknownFields());
            }
        }
    }

    public static final class Builder extends Message.Builder<PBVideoElement, PBVideoElement.Builder> {
        public String video_id;
        public List<PBVideoClip> clips;
        public PlayControl play_control;

        public Builder() {
            // Starting with an empty mutable list lets decode append clips without a null check.
            this.clips = Internal.newMutableList();
        }

        public PBVideoElement.Builder video_id(String video_id) {
            this.video_id = video_id;
            return this;
        }

        /**
         * Null elements are rejected up front, but the caller's list itself is stored, so changes
         * made to it before build are still seen; the copy happens only in build.
         */
        public PBVideoElement.Builder clips(List<PBVideoClip> clips) {
            Internal.checkElementsNotNull(clips);
            this.clips = clips;
            return this;
        }

        public PBVideoElement.Builder play_control(PlayControl play_control) {
            this.play_control = play_control;
            return this;
        }

        public PBVideoElement build() {
            // Each call copies the builder's current clips list, so build can be called again
            // after more clips are added without altering earlier messages.
            return new PBVideoElement(this.video_id, this.clips, this.play_control, this.buildUnknownFields());
        }
    }
}
