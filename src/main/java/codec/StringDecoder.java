package codec;

import org.apache.commons.codec.DecoderException;

/**
 * String-typed decoding beside the untyped decode2 inherited from Decoder.
 */
public interface StringDecoder extends Decoder {

    /**
     *
     * @param source string
     * @return decoded
     * @throws DecoderException if exception
     */
    String decode(String source) throws DecoderException;

}
