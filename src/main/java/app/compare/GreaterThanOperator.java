/*
 * Evaluates a > b for a boxed left value and a Number right value, and returns the answer as a
 * boxed Boolean. greaterThan reduces the left side to an int, long, float or double, parsing a
 * String first as a long and then as a double. It passes that value to the matching helper, which
 * sorts the right side the same way and lets Java's numeric promotion do the comparison.
 * Unsupported types on either side end in UnsupportedOperationException.
 */
package app.compare;

public class GreaterThanOperator {

    /**
     * Byte and Short are read through intValue, which is exact for them; with a double on the
     * left, every branch widens b to double.
     */
    private static Object greaterThanDouble(double a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a > b.intValue();

        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    private static Object greaterThanFloat(float a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    private static Object greaterThanInt(int a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    /**
     * A long compared with a Float is widened to float, which keeps 24 bits of precision:
     * 16777217L > 16777216f is false because 16777217 rounds to 16777216.0f.
     */
    private static Object greaterThanLong(long a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a > b.intValue();
        } else if (b instanceof Long) {
            return a > b.longValue();
        } else if (b instanceof Float) {
            return a > b.floatValue();
        } else if (b instanceof Double) {
            return a > b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    public static Object greaterThan(Object a, Number b) {
        if (a instanceof Number) {
            if (a instanceof Integer
                    || a instanceof Short
                    || a instanceof Byte) {
                return greaterThanInt(((Number) a).intValue(), b);
            } else if (a instanceof Long) {
                return greaterThanLong(((Long) a).longValue(), b);
            } else if (a instanceof Float) {
                return greaterThanFloat(((Float) a).floatValue(), b);
            } else if (a instanceof Double) {
                return greaterThanDouble(((Double) a).doubleValue(), b);
            }
        } else if (a instanceof String) {
            try {
                try {
                    // Integer text is tried first so that large values keep full precision:
                    // "9007199254740993" > 9007199254740992L is true, but parsed as a double it
                    // would equal the right side.
                    return greaterThanLong(Long.parseLong((String) a), b);
                } catch (NumberFormatException notLong) {
                    // Not an integer literal; compare it as a double below.
                }
                // Decimal or exponent text such as "2.5e3" lands here. parseDouble accepts
                // surrounding whitespace that parseLong rejects, and "NaN" parses and makes the
                // result false.
                return greaterThanDouble(Double.parseDouble((String) a), b);
            } catch (NumberFormatException e) {
                throw new UnsupportedOperationException(
                        a.getClass().getName() + "This type of addition operation is not supported");
            }
        }
        // Also reached when a is null, where a.getClass() throws NullPointerException instead of
        // the unsupported-type error.
        throw new UnsupportedOperationException(
                a.getClass().getName() + "This type of addition operation is not supported");
    }
}
