/*
 * Defines protobuf messages for a piece of teaching text and how each is turned into bytes and
 * back. The top-level message holds an ordered list of Content items. Each Content holds at most
 * one of a Paragraph (title plus body text) or a BulletPoint (title plus a list of strings). Every
 * message type pairs an immutable value class with a mutable Builder and a ProtoAdapter. Decoding
 * reads tags into a Builder, keeps unrecognised tags as unknown fields, then calls build(). The
 * Parcelable CREATOR of each type reuses that same adapter, so parceling goes through the protobuf
 * encoding.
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

public final class PBTextTeaching extends AndroidMessage<PBTextTeaching, PBTextTeaching.Builder> {
    /**
     * Must stay above CREATOR: static fields initialise in source order, so moving it below would
     * hand newCreator a null adapter.
     */
    public static final ProtoAdapter<PBTextTeaching> ADAPTER = new ProtoAdapter_Teaching();
    private static final long serialVersionUID = 0L;
    public static final Parcelable.Creator<PBTextTeaching> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * Repeated field on tag 1; the adapter is looked up by this name string, so renaming the
     * nested Content class or its ADAPTER field breaks reflection-based handling of the field.
     */
    @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBTextTeaching$Content#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<Content> contents;

    /**
     * Convenience form for building by hand, with no unknown fields attached.
     */
    public PBTextTeaching(List<Content> contents2) {
        this(contents2, ByteString.EMPTY);
    }

    public PBTextTeaching(List<Content> contents2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stores an immutable copy through Wire's helper, so later changes to the caller's or a
        // Builder's list do not reach this message.
        this.contents = Internal.immutableCopyOf("contents", contents2);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the Builder its own mutable copy, so edits made through the Builder leave this
        // message unchanged.
        builder.contents = Internal.copyOf(this.contents);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PBTextTeaching)) {
            return false;
        }
        PBTextTeaching o = (PBTextTeaching) other;
        // Unknown fields take part in equality, so two messages with equal contents but different
        // unrecognised bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && this.contents.equals(o.contents)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really is 0 is simply recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-field hash U and list hash L the result is U*37 + L, kept for later calls
        // because the message is immutable.
        int result2 = (unknownFields().hashCode() * 37) + this.contents.hashCode();
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is written with a leading ", ", which the replace below swaps for the
        // header; an empty list is left out entirely.
        if (!this.contents.isEmpty()) {
            builder.append(", contents=");
            builder.append(this.contents);
        }
        // With one item the buffer holds ", contents=[x]" and becomes
        // "PBTextTeaching{contents=[x]}"; with no items the buffer is empty, replace clamps its
        // end to length 0, and the result is "PBTextTeaching{}".
        StringBuilder replace = builder.replace(0, 2, "PBTextTeaching{");
        replace.append('}');
        return replace.toString();
    }

    private static final class ProtoAdapter_Teaching extends ProtoAdapter<PBTextTeaching> {
        ProtoAdapter_Teaching() {
            // LENGTH_DELIMITED means the message is written as a byte length followed by its bytes
            // whenever it sits inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, PBTextTeaching.class);
        }

        public int encodedSize(PBTextTeaching value) {
            // Must agree byte for byte with encode, because the writer uses this size as the
            // length prefix of the nested message.
            return Content.ADAPTER.asRepeated().encodedSizeWithTag(1, value.contents) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PBTextTeaching value) throws IOException {
            // Each list element is written as its own tag-1 record in list order; unknown fields
            // go last so bytes this code does not understand survive a round trip.
            Content.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.contents);
            writer.writeBytes(value.unknownFields());
        }

        public PBTextTeaching decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs this message with endMessageAndGetUnknownFields below, and nextTag
            // returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int nextTag2 = nextTag;
                if (nextTag != -1) {
                    switch (nextTag2) {
                        case 1:
                            // Each tag-1 record appends one Content, so records accumulate in the
                            // order they appear in the stream.
                            builder.contents.add(Content.ADAPTER.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are consumed rather than rejected, and the reader
                            // retains them to hand back when the message ends.
                            reader.readUnknownField(nextTag2);
                            break;
                    }
                } else {
                    // Unknown fields must be attached before build(), since build() passes them
                    // into the immutable message.
                    builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                    return builder.build();
                }
            }
        }

        /**
         * Works on a Builder copy: elements of the copied list are redacted through Content's
         * adapter, and unknown fields are dropped so no unrecognised data leaks into the result.
         */
        public PBTextTeaching redact(PBTextTeaching value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.contents, Content.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Titled block of body text, with title on tag 1 and body on tag 2; the constructor applies no
     * defaults, so either string may be null, meaning the field is absent, and a null field
     * contributes nothing to the encoded size or output.
     */
    public static final class Paragraph extends AndroidMessage<Paragraph, Paragraph.Builder> {
        public static final ProtoAdapter<Paragraph> ADAPTER = new ProtoAdapter_Paragraph();
        public static final String DEFAULT_PARAGRAPH = "";
        public static final String DEFAULT_TITLE = "";
        private static final long serialVersionUID = 0;
        public static final Parcelable.Creator<Paragraph> CREATOR = AndroidMessage.newCreator(ADAPTER);
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
        public final String paragraph;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String title;

        public Paragraph(String title2, String paragraph2) {
            this(title2, paragraph2, ByteString.EMPTY);
        }

        /**
         * No null checks here; equals, hashCode and toString all handle null fields.
         */
        public Paragraph(String title2, String paragraph2, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.title = title2;
            this.paragraph = paragraph2;
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.title = this.title;
            builder.paragraph = this.paragraph;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Paragraph)) {
                return false;
            }
            Paragraph o = (Paragraph) other;
            // Internal.equals treats two nulls as equal, so an absent title matches only another
            // absent title.
            if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.title, o.title) && Internal.equals(this.paragraph, o.paragraph)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int result = this.hashCode;
            if (result != 0) {
                return result;
            }
            // Null strings count as 0, so the hash is (U*37 + titleHash)*37 + paragraphHash.
            int result2 = (unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0);
            int result3 = (result2 * 37) + (this.paragraph != null ? this.paragraph.hashCode() : 0);
            this.hashCode = result3;
            return result3;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.title != null) {
                builder.append(", title=");
                builder.append(this.title);
            }
            if (this.paragraph != null) {
                builder.append(", paragraph=");
                builder.append(this.paragraph);
            }
            // Title "A" with no body gives ", title=A", which becomes "Paragraph{title=A}".
            StringBuilder replace = builder.replace(0, 2, "Paragraph{");
            replace.append('}');
            return replace.toString();
        }

        private static final class ProtoAdapter_Paragraph extends ProtoAdapter<Paragraph> {
            ProtoAdapter_Paragraph() {
                super(FieldEncoding.LENGTH_DELIMITED, Paragraph.class);
            }

            public int encodedSize(Paragraph value) {
                // Wire's encodedSizeWithTag counts 0 bytes for a null value, matching encode,
                // which writes nothing for it.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.paragraph) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Paragraph value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.paragraph);
                writer.writeBytes(value.unknownFields());
            }

            public Paragraph decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    // Fields can arrive in any order; if a tag repeats, the later value overwrites
                    // the earlier one through the setter.
                    int nextTag = reader.nextTag();
                    int nextTag2 = nextTag;
                    if (nextTag != -1) {
                        switch (nextTag2) {
                            case 1:
                                builder.title(ProtoAdapter.STRING.decode(reader));
                                break;
                            case 2:
                                builder.paragraph(ProtoAdapter.STRING.decode(reader));
                                break;
                            default:
                                reader.readUnknownField(nextTag2);
                                break;
                        }
                    } else {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }
                }
            }

            /**
             * Neither string is marked for redaction, so only the unknown fields are removed.
             */
            public Paragraph redact(Paragraph value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        /**
         * Fields are public and may be set directly or through chained setters; build() reads
         * whatever they hold at that moment.
         */
        public static final class Builder extends Message.Builder<Paragraph, Builder> {
            public String paragraph;
            public String title;

            public Builder title(String title2) {
                this.title = title2;
                return this;
            }

            public Builder paragraph(String paragraph2) {
                this.paragraph = paragraph2;
                return this;
            }

            public Paragraph build() {
                // buildUnknownFields returns whatever unknown data was added to this Builder, such
                // as the bytes collected while decoding.
                return new Paragraph(this.title, this.paragraph, super.buildUnknownFields());
            }
        }
    }

    /**
     * Titled list of bullet strings: title on tag 1, each bullet a separate tag-2 string.
     */
    public static final class BulletPoint extends AndroidMessage<BulletPoint, BulletPoint.Builder> {
        public static final ProtoAdapter<BulletPoint> ADAPTER = new ProtoAdapter_BulletPoint();
        public static final String DEFAULT_TITLE = "";
        private static final long serialVersionUID = 0;
        public static final Parcelable.Creator<BulletPoint> CREATOR = AndroidMessage.newCreator(ADAPTER);
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED, tag = 2)
        public final List<String> bullet_points;
        @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
        public final String title;

        public BulletPoint(String title2, List<String> bullet_points2) {
            this(title2, bullet_points2, ByteString.EMPTY);
        }

        public BulletPoint(String title2, List<String> bullet_points2, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.title = title2;
            // The list gets the same immutable copy as in the outer message, so the message cannot
            // change after construction.
            this.bullet_points = Internal.immutableCopyOf("bullet_points", bullet_points2);
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.title = this.title;
            builder.bullet_points = Internal.copyOf(this.bullet_points);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof BulletPoint)) {
                return false;
            }
            BulletPoint o = (BulletPoint) other;
            // Lists compare element by element and in order, so the same bullets in another order
            // are not equal.
            if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.title, o.title) && this.bullet_points.equals(o.bullet_points)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int result = this.hashCode;
            if (result != 0) {
                return result;
            }
            int result2 = (unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0);
            // The list contributes its own hash, which depends on element order.
            int result3 = (result2 * 37) + this.bullet_points.hashCode();
            this.hashCode = result3;
            return result3;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.title != null) {
                builder.append(", title=");
                builder.append(this.title);
            }
            // An empty bullet list is omitted from the text, just like a null title.
            if (!this.bullet_points.isEmpty()) {
                builder.append(", bullet_points=");
                builder.append(this.bullet_points);
            }
            StringBuilder replace = builder.replace(0, 2, "BulletPoint{");
            replace.append('}');
            return replace.toString();
        }

        private static final class ProtoAdapter_BulletPoint extends ProtoAdapter<BulletPoint> {
            ProtoAdapter_BulletPoint() {
                super(FieldEncoding.LENGTH_DELIMITED, BulletPoint.class);
            }

            public int encodedSize(BulletPoint value) {
                // Each string is sized with its own tag and length prefix, one record per bullet.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.bullet_points) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, BulletPoint value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
                ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.bullet_points);
                writer.writeBytes(value.unknownFields());
            }

            public BulletPoint decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    int nextTag = reader.nextTag();
                    int nextTag2 = nextTag;
                    if (nextTag != -1) {
                        switch (nextTag2) {
                            case 1:
                                builder.title(ProtoAdapter.STRING.decode(reader));
                                break;
                            case 2:
                                // Each tag-2 record appends one bullet, which is why the Builder's
                                // list must start as a mutable, non-null list.
                                builder.bullet_points.add(ProtoAdapter.STRING.decode(reader));
                                break;
                            default:
                                reader.readUnknownField(nextTag2);
                                break;
                        }
                    } else {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }
                }
            }

            /**
             * Title and bullets are kept as they are; only unknown fields are removed.
             */
            public BulletPoint redact(BulletPoint value) {
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<BulletPoint, Builder> {
            /**
             * Starts empty and mutable so decoding can add to it directly without a setter call.
             */
            public List<String> bullet_points = Internal.newMutableList();
            public String title;

            public Builder title(String title2) {
                this.title = title2;
                return this;
            }

            public Builder bullet_points(List<String> bullet_points2) {
                // Rejects lists holding null elements; the list itself is kept by reference, so
                // changes to it before build() show up in the built message.
                Internal.checkElementsNotNull(bullet_points2);
                this.bullet_points = bullet_points2;
                return this;
            }

            public BulletPoint build() {
                return new BulletPoint(this.title, this.bullet_points, super.buildUnknownFields());
            }
        }
    }

    /**
     * Single content item holding a paragraph on tag 1 or a bullet list on tag 2; at most one may
     * be set, and both may be null.
     */
    public static final class Content extends AndroidMessage<Content, Content.Builder> {
        public static final ProtoAdapter<Content> ADAPTER = new ProtoAdapter_Content();
        private static final long serialVersionUID = 0;
        public static final Parcelable.Creator<Content> CREATOR = AndroidMessage.newCreator(ADAPTER);
        @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBTextTeaching$BulletPoint#ADAPTER", tag = 2)
        public final BulletPoint bullet_point;
        @WireField(adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.PBTextTeaching$Paragraph#ADAPTER", tag = 1)
        public final Paragraph paragraph;

        public Content(Paragraph paragraph2, BulletPoint bullet_point2) {
            this(paragraph2, bullet_point2, ByteString.EMPTY);
        }

        public Content(Paragraph paragraph2, BulletPoint bullet_point2, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            // Example: paragraph set and bullet_point null gives a count of 1 and passes; both set
            // gives 2 and throws IllegalArgumentException, so hand-written callers must pick one.
            if (Internal.countNonNull(paragraph2, bullet_point2) <= 1) {
                this.paragraph = paragraph2;
                this.bullet_point = bullet_point2;
                return;
            }
            throw new IllegalArgumentException("at most one of paragraph, bullet_point may be non-null");
        }

        public Builder newBuilder() {
            Builder builder = new Builder();
            // Copies both fields straight across instead of using the setters, which would clear
            // one another; this is correct because the message already holds at most one.
            builder.paragraph = this.paragraph;
            builder.bullet_point = this.bullet_point;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        public boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Content)) {
                return false;
            }
            Content o = (Content) other;
            if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.paragraph, o.paragraph) && Internal.equals(this.bullet_point, o.bullet_point)) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int result = this.hashCode;
            if (result != 0) {
                return result;
            }
            int result2 = (unknownFields().hashCode() * 37) + (this.paragraph != null ? this.paragraph.hashCode() : 0);
            int result3 = (result2 * 37) + (this.bullet_point != null ? this.bullet_point.hashCode() : 0);
            this.hashCode = result3;
            return result3;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            if (this.paragraph != null) {
                builder.append(", paragraph=");
                builder.append(this.paragraph);
            }
            if (this.bullet_point != null) {
                builder.append(", bullet_point=");
                builder.append(this.bullet_point);
            }
            StringBuilder replace = builder.replace(0, 2, "Content{");
            replace.append('}');
            return replace.toString();
        }

        private static final class ProtoAdapter_Content extends ProtoAdapter<Content> {
            ProtoAdapter_Content() {
                super(FieldEncoding.LENGTH_DELIMITED, Content.class);
            }

            public int encodedSize(Content value) {
                // Whichever field is null contributes 0 bytes, so only the chosen kind is counted.
                return Paragraph.ADAPTER.encodedSizeWithTag(1, value.paragraph) + BulletPoint.ADAPTER.encodedSizeWithTag(2, value.bullet_point) + value.unknownFields().size();
            }

            public void encode(ProtoWriter writer, Content value) throws IOException {
                Paragraph.ADAPTER.encodeWithTag(writer, 1, value.paragraph);
                BulletPoint.ADAPTER.encodeWithTag(writer, 2, value.bullet_point);
                writer.writeBytes(value.unknownFields());
            }

            public Content decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    int nextTag = reader.nextTag();
                    int nextTag2 = nextTag;
                    if (nextTag != -1) {
                        switch (nextTag2) {
                            case 1:
                                // The setters clear the other field, so a stream carrying both
                                // tags keeps only the last one read and never reaches the
                                // constructor's exception.
                                builder.paragraph(Paragraph.ADAPTER.decode(reader));
                                break;
                            case 2:
                                builder.bullet_point(BulletPoint.ADAPTER.decode(reader));
                                break;
                            default:
                                reader.readUnknownField(nextTag2);
                                break;
                        }
                    } else {
                        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
                        return builder.build();
                    }
                }
            }

            public Content redact(Content value) {
                Builder builder = value.newBuilder();
                // Null checks are needed because the nested adapters' redact methods read from the
                // value they receive.
                if (builder.paragraph != null) {
                    builder.paragraph = Paragraph.ADAPTER.redact(builder.paragraph);
                }
                if (builder.bullet_point != null) {
                    builder.bullet_point = BulletPoint.ADAPTER.redact(builder.bullet_point);
                }
                builder.clearUnknownFields();
                return builder.build();
            }
        }

        public static final class Builder extends Message.Builder<Content, Builder> {
            public BulletPoint bullet_point;
            public Paragraph paragraph;

            /**
             * Setting one kind clears the other, which keeps build() from throwing; assigning the
             * public fields directly skips this and can make build() fail.
             */
            public Builder paragraph(Paragraph paragraph2) {
                this.paragraph = paragraph2;
                this.bullet_point = null;
                return this;
            }

            public Builder bullet_point(BulletPoint bullet_point2) {
                this.bullet_point = bullet_point2;
                this.paragraph = null;
                return this;
            }

            public Content build() {
                return new Content(this.paragraph, this.bullet_point, super.buildUnknownFields());
            }
        }
    }

    /**
     * Builder for the outer message; decoding adds to its list one Content at a time.
     */
    public static final class Builder extends Message.Builder<PBTextTeaching, Builder> {
        public List<Content> contents = Internal.newMutableList();

        public Builder contents(List<Content> contents2) {
            // Rejects lists with null elements but keeps the caller's list by reference until
            // build() copies it.
            Internal.checkElementsNotNull(contents2);
            this.contents = contents2;
            return this;
        }

        public PBTextTeaching build() {
            return new PBTextTeaching(this.contents, super.buildUnknownFields());
        }
    }
}
