/*
 * Orders two objects by comparing their encoded forms, as produced by the StringEncoder given at
 * construction.
 */
package codec;

import org.apache.commons.codec.EncoderException;

import java.util.Comparator;

public class EncoderComparator implements Comparator {

    private final StringEncoder encoder;

    @Deprecated
    public EncoderComparator() {
        this.encoder = null;
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            Comparable s1 = (Comparable) this.encoder.encode(o1);
            Comparable s2 = (Comparable) this.encoder.encode(o2);
            return s1.compareTo(s2);
        } catch (EncoderException e) {
            // An encoding failure makes the pair compare as equal rather than throwing.
            return 0;
        }
    }

    public EncoderComparator(StringEncoder encoder) {
        this.encoder = encoder;
    }
}
