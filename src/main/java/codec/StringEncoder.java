package codec;

import org.apache.commons.codec.EncoderException;

/**
 * String overload; encode(Object) from Encoder remains for untyped callers.
 */
public interface StringEncoder extends Encoder {

    /**
     *
     * @param source string
     * @return encoded
     * @throws EncoderException if exception
     */
    String encode(String source) throws EncoderException;

}
