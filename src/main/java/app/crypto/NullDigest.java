/*
 * Buffers every byte passed to update in memory. On doFinal it copies the whole buffer into the
 * output array and clears it, so the result length equals the input length.
 */
package app.crypto;

import java.io.ByteArrayOutputStream;

import org.bouncycastle.crypto.Digest;

/**
 * 空摘要算法，原样输出写入的数据
 */
public class NullDigest implements Digest {

    private ByteArrayOutputStream bOut = new ByteArrayOutputStream();

    @Override
    public String getAlgorithmName() {
        return "NULL";
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        byte[] res = this.bOut.toByteArray();
        System.arraycopy(res, 0, out, outOff, res.length);
        reset();
        return res.length;
    }

    @Override
    public int getDigestSize() {
        // Grows with the data written, so the output array must be sized from this value just
        // before doFinal; with no input it is zero.
        return this.bOut.size();
    }

    @Override
    public void reset() {
        this.bOut.reset();
    }

    @Override
    public void update(byte in) {
        this.bOut.write(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        this.bOut.write(in, inOff, len);
    }
}
