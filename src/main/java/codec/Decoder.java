package codec;

import org.apache.commons.codec.DecoderException;

/**
 * Base contract for decoders; a failed decode throws DecoderException.
 */
public interface Decoder {

    /**
     *
     * @param object source
     * @return decoded source
     * @throws DecoderException if exception
     */
    Object decode2(Object object) throws DecoderException;

}
