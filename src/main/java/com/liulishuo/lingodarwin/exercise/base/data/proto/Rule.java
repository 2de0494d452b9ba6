/*
 * Defines a protobuf message that pairs an optional Condition with an optional Action, two nested
 * messages that are read and written through their own ADAPTERs. Decoding collects tags 1 and 2
 * into a Builder and keeps any other tag as unknown bytes. Encoding writes the condition, then the
 * action, then those bytes, and encodedSize must add up the same pieces. redact passes each nested
 * message that is present through its own adapter before clearing the outer unknown bytes.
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

public final class Rule extends AndroidMessage<Rule, Rule.Builder> {
    /**
     * Must precede CREATOR, which captures it during static initialisation.
     */
    public static final ProtoAdapter<Rule> ADAPTER = new RuleAdapter();

    public static final Parcelable.Creator<Rule> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Condition#ADAPTER"
    )
    public final Condition condition;

    @WireField(
            tag = 2,
            adapter = "com.liulishuo.lingodarwin.exercise.base.data.proto.Action#ADAPTER"
    )
    public final Action action;

    public Rule(Condition condition, Action action) {
        this(condition, action, ByteString.EMPTY);
    }

    public Rule(Condition condition, Action action, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Either part may be null; nothing here checks that a rule has both.
        this.condition = condition;
        this.action = action;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.condition = condition;
        builder.action = action;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Rule)) {
            return false;
        }
        Rule other = (Rule) o;
        // Nested messages are compared with their own equals, so two rules match only when both
        // parts and their unknown bytes match.
        return unknownFields().equals(other.unknownFields())
                && Internal.equals(condition, other.condition)
                && Internal.equals(action, other.action);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Lazily cached in the inherited hashCode field, with 0 read as not yet computed; an
        // absent condition or action adds 0 before the next multiply by 37.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (condition != null ? condition.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (condition != null) {
            builder.append(", condition=").append(condition);
        }
        if (action != null) {
            builder.append(", action=").append(action);
        }
        // The leading ", " of the first part present is overwritten by the prefix, giving e.g.
        // Rule{action=...} when only an action is set.
        return builder.replace(0, 2, "Rule{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Rule, Builder> {
        public Condition condition;

        public Action action;

        public Builder condition(Condition condition) {
            this.condition = condition;
            return this;
        }

        public Builder action(Action action) {
            this.action = action;
            return this;
        }

        @Override
        public Rule build() {
            return new Rule(condition, action, super.buildUnknownFields());
        }
    }

    private static final class RuleAdapter extends ProtoAdapter<Rule> {
        RuleAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Rule.class);
        }

        @Override
        public int encodedSize(Rule value) {
            // A null condition or action counts as 0 bytes, and encode writes nothing for it, so
            // the two methods stay in step.
            return Condition.ADAPTER.encodedSizeWithTag(1, value.condition)
                    + Action.ADAPTER.encodedSizeWithTag(2, value.action)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Rule value) throws IOException {
            // The condition is written before the action, but decode accepts them in either order.
            Condition.ADAPTER.encodeWithTag(writer, 1, value.condition);
            Action.ADAPTER.encodeWithTag(writer, 2, value.action);
            writer.writeBytes(value.unknownFields());
        }

        @SuppressWarnings("CheckResult")
        @Override
        public Rule decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag = reader.nextTag(); tag != -1; tag = reader.nextTag()) {
                switch (tag) {
                    case 1:
                        // A repeated tag 1 replaces the earlier condition rather than merging with
                        // it.
                        builder.condition(Condition.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.action(Action.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as unknown bytes so they survive a re-encode.
                        reader.readUnknownField(tag);
                        break;
                }
            }
            builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
            return builder.build();
        }

        @Override
        public Rule redact(Rule value) {
            Builder builder = value.newBuilder();
            // The null checks keep an absent part absent, so null is never passed to a nested
            // adapter.
            if (builder.condition != null) {
                builder.condition = Condition.ADAPTER.redact(builder.condition);
            }
            if (builder.action != null) {
                builder.action = Action.ADAPTER.redact(builder.action);
            }
            // Done last, so the new rule holds only the redacted nested messages and no outer
            // unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
