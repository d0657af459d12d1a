package codec;

import org.apache.commons.codec.DecoderException;

/**
 * Byte-array decoding, beside the untyped decode2 inherited from Decoder.
 */
public interface BinaryDecoder extends Decoder {

    /**
     *
     * @param source bytes
     * @return decoded source
     */
    byte[] decodeBytes(byte[] source) throws DecoderException;

}
