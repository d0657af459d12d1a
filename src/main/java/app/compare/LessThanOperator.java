/*
 * Evaluates a < b and returns the answer as a boxed Boolean. lessThan turns the left value into an
 * int, long, float or double, parsing a String first as a long and then as a double. The helper
 * for that width then picks the right side's type and compares under Java's binary numeric
 * promotion. Unsupported types on either side raise UnsupportedOperationException.
 */
package app.compare;

public class LessThanOperator {

    /**
     * A null b matches no instanceof test and reaches the else branch, where b.getClass() throws
     * NullPointerException.
     */
    private static Object lessThanDouble(double a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a < b.intValue();

        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    private static Object lessThanFloat(float a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    /**
     * Against a Long, Float or Double the int is promoted, so lessThanInt(3, 3.5) compares 3.0 <
     * 3.5 and yields true.
     */
    private static Object lessThanInt(int a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    /**
     * Against an Integer, Short or Byte, the right side is widened from int to long, so no value
     * is lost.
     */
    private static Object lessThanLong(long a, Number b) {
        if (b instanceof Integer
                || b instanceof Short
                || b instanceof Byte) {
            return a < b.intValue();
        } else if (b instanceof Long) {
            return a < b.longValue();
        } else if (b instanceof Float) {
            return a < b.floatValue();
        } else if (b instanceof Double) {
            return a < b.doubleValue();
        } else {
            throw new UnsupportedOperationException(
                    b.getClass().getName() + "This type of addition operation is not supported");
        }
    }

    public static Object lessThan(Object a, Number b) {
        if (a instanceof Number) {
            // AtomicInteger, BigInteger and other Number classes skip all four branches and end at
            // the final throw.
            if (a instanceof Integer
                    || a instanceof Short
                    || a instanceof Byte) {
                return lessThanInt(((Number) a).intValue(), b);
            } else if (a instanceof Long) {
                return lessThanLong(((Long) a).longValue(), b);
            } else if (a instanceof Float) {
                return lessThanFloat(((Float) a).floatValue(), b);
            } else if (a instanceof Double) {
                return lessThanDouble(((Double) a).doubleValue(), b);
            }
        } else if (a instanceof String) {
            try {
                try {
                    // A String such as "-12" parses as a long and goes to lessThanLong; "1.0"
                    // fails here and is retried as a double.
                    return lessThanLong(Long.parseLong((String) a), b);
                } catch (NumberFormatException notLong) {
                    // Not an integer literal; compare it as a double below.
                }
                return lessThanDouble(Double.parseDouble((String) a), b);
            } catch (NumberFormatException e) {
                // Only a String that neither parse accepts, such as "abc" or "", is caught here;
                // an UnsupportedOperationException from a helper passes through unchanged.
                throw new UnsupportedOperationException(
                        a.getClass().getName() + "This type of addition operation is not supported");
            }
        }
        throw new UnsupportedOperationException(
                a.getClass().getName() + "This type of addition operation is not supported");
    }
}
