package codec;

import org.apache.commons.codec.EncoderException;

/**
 * Byte-array encoding, beside the untyped encode inherited from Encoder.
 */
public interface BinaryEncoder extends Encoder {

    /**
     *
     * @param source bytes
     * @return encoded source
     * @throws EncoderException if exception
     */
    byte[] encodeBytes(byte[] source) throws EncoderException;

}
