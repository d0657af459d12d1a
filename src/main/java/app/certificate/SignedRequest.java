/*
 * Wraps an encoded signed request. The constructor reads the bytes into a sequence and keeps
 * element 0 as the request info, element 1 as the signature algorithm and element 2 as the
 * signature value. getPublicKey turns the key info inside the request into a JCA PublicKey.
 * verifyWithProvider uses that key to check the stored signature over the re-encoded request info.
 * The parsed sequence is kept and is what i() returns.
 */
package app.certificate;

import java.io.ByteArrayInputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.c_2;
import org.bouncycastle.asn1.f_2;
import org.bouncycastle.asn1.g1_2;
import org.bouncycastle.asn1.m_2;
import org.bouncycastle.asn1.o0_2;
import org.bouncycastle.asn1.x509.b_2;
import org.bouncycastle.asn1.x509.t0_2;

import app.request.RequestInfo;

public class SignedRequest extends c_2 {

    private m_2 requestSequence;
    private RequestInfo certificateInfo;
    private b_2 signatureAlgorithm;
    private o0_2 signatureValue;

    public SignedRequest(byte[] bytes) {
        requestSequence = parseRequest(bytes);
        certificateInfo = RequestInfo.fromObject(requestSequence.p(0));
        signatureAlgorithm = b_2.j(requestSequence.p(1));
        // The cast at position 2 throws ClassCastException if that element has another type;
        // unlike parse errors, this is not turned into IllegalArgumentException.
        signatureValue = (o0_2) requestSequence.p(2);
    }

    private static m_2 parseRequest(byte[] in) {
        try {
            ByteArrayInputStream bIn = new ByteArrayInputStream(in);
            f_2 aIn = new f_2(bIn);
            return (m_2) aIn.l();
        } catch (Exception e) {
            throw new IllegalArgumentException("badly encoded request");
        }
    }

    @Override
    public g1_2 i() {
        return requestSequence;
    }

    public PublicKey getPublicKey(String jca)
            throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException {
        t0_2 info = certificateInfo.getPublicKeyInfo();

        try {
            o0_2 b = new o0_2(info);
            // The key spec is built from the m() bytes of the wrapped key info, and the key
            // algorithm name is read from that same info.
            X509EncodedKeySpec xspec = new X509EncodedKeySpec(b.m());
            String keyAlgorithm = info.j().l().m();
            // 未指定提供者时使用默认提供者
            KeyFactory fact;
            if (jca == null) {
                fact = KeyFactory.getInstance(keyAlgorithm);
            } else {
                fact = KeyFactory.getInstance(keyAlgorithm, jca);
            }
            return fact.generatePublic(xspec);
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException("error encoding public key");
        }
    }

    public RequestInfo getCertificateInfo() {
        return certificateInfo;
    }

    public boolean verify() throws NoSuchAlgorithmException, SignatureException, NoSuchProviderException, InvalidKeyException {
        return verifyWithProvider(null);
    }

    public boolean verifyWithProvider(String jca) throws NoSuchAlgorithmException, SignatureException,
            NoSuchProviderException, InvalidKeyException {
        String algorithm = signatureAlgorithm.l().m();
        Signature s;

        if (jca == null) {
            s = Signature.getInstance(algorithm);
        } else {
            s = Signature.getInstance(algorithm, jca);
        }
        // The same provider name selects both the signature engine and, through getPublicKey, the
        // key factory; null means default provider lookup for both.
        s.initVerify(getPublicKey(jca));

        // The signature is checked over the m() bytes of the stored request info, not over the
        // input bytes given to the constructor.
        o0_2 b = new o0_2(certificateInfo);

        s.update(b.m());

        return s.verify(signatureValue.m());
    }

}
