package codec;

import org.apache.commons.codec.EncoderException;

/**
 * Base contract for encoders; a failed encode throws EncoderException.
 */
public interface Encoder {

    /**
     *
     * @param object source
     * @return encoded source
     * @throws EncoderException if exception
     */
    Object encode(Object object) throws EncoderException;

}
