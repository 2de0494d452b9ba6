/*
 * Reads fields from rule-expression messages whose enum and number fields are boxed and may be
 * null. Each public accessor delegates to a private helper that maps null to a default: UNKNOWN
 * for the enum fields and 0 for the number fields. Callers can therefore switch or compare without
 * null checks. A default cannot be told apart from an explicit value, though: a missing
 * counter_index and a stored 0 both yield 0.
 */
package com.liulishuo.lingodarwin.session.rules;

import com.liulishuo.lingodarwin.exercise.base.data.proto.ArithmeticOperator;
import com.liulishuo.lingodarwin.exercise.base.data.proto.BoolExpression;
import com.liulishuo.lingodarwin.exercise.base.data.proto.Condition;
import com.liulishuo.lingodarwin.exercise.base.data.proto.RelationalOperator;
import com.liulishuo.lingodarwin.exercise.base.data.proto.ValueExpression;

public final class ExpressionUtils {
    /**
     * The condition itself must be non-null, because the helper reads its field directly and a
     * null argument throws NullPointerException.
     */
    public static final Condition.Type conditionType(Condition condition) {
        return conditionTypeOrUnknown(condition);
    }

    /**
     * Returns RelationalOperator.Enum.UNKNOWN when the expression has no operator set.
     */
    public static final RelationalOperator.Enum relationalOperator(BoolExpression boolExpression) {
        return relationalOperatorOrUnknown(boolExpression);
    }

    public static final ValueExpression.Type valueType(ValueExpression valueExpression) {
        return valueTypeOrUnknown(valueExpression);
    }

    /**
     * Unboxes the Float. For example, a ValueExpression whose value is null gives 0.0f, and one
     * holding 2.5f gives 2.5f.
     */
    public static final float value(ValueExpression valueExpression) {
        return valueOrZero(valueExpression);
    }

    /**
     * A missing counter_index reads as 0, which is the same as pointing at the first counter slot.
     */
    public static final int counterIndex(ValueExpression valueExpression) {
        return counterIndexOrZero(valueExpression);
    }

    public static final ArithmeticOperator.Enum arithmeticOperator(ValueExpression valueExpression) {
        return arithmeticOperatorOrUnknown(valueExpression);
    }

    /**
     * As in every helper here, only the field is null-checked; the ValueExpression argument itself
     * is dereferenced directly.
     */
    private static final ValueExpression.Type valueTypeOrUnknown(ValueExpression valueExpression) {
        ValueExpression.Type type = valueExpression.type;
        return type != null ? type : ValueExpression.Type.UNKNOWN;
    }

    private static final ArithmeticOperator.Enum arithmeticOperatorOrUnknown(ValueExpression valueExpression) {
        ArithmeticOperator.Enum op = valueExpression.op;
        return op != null ? op : ArithmeticOperator.Enum.UNKNOWN;
    }

    /**
     * Checks the boxed Integer explicitly because unboxing a null would throw a
     * NullPointerException.
     */
    private static final int counterIndexOrZero(ValueExpression valueExpression) {
        Integer num = valueExpression.counter_index;
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    /**
     * Follows the same pattern for Float: 0.0f stands in for null.
     */
    private static final float valueOrZero(ValueExpression valueExpression) {
        Float f = valueExpression.value;
        if (f != null) {
            return f.floatValue();
        }
        return 0.0f;
    }

    private static final RelationalOperator.Enum relationalOperatorOrUnknown(BoolExpression boolExpression) {
        RelationalOperator.Enum op = boolExpression.op;
        return op != null ? op : RelationalOperator.Enum.UNKNOWN;
    }

    /**
     * Condition.Type.UNKNOWN is the fallback, so an unset type lands in the same branch as an
     * unrecognized one.
     */
    private static final Condition.Type conditionTypeOrUnknown(Condition condition) {
        Condition.Type type = condition.type;
        return type != null ? type : Condition.Type.UNKNOWN;
    }
}
