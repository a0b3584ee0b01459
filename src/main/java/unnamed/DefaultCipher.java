/*
 * Adapts the Bouncy Castle AES engine to BlockCipher, forwarding each call to it.
 */
package unnamed;

import org.bouncycastle.crypto.MultiBlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The AES block cipher, keyed by ByteParams.
 */
public class DefaultCipher implements BlockCipher {
    private MultiBlockCipher engine = AESEngine.newInstance();

    public void init(boolean forEncryption, CryptoParams params) {
        // The params must be ByteParams, and AES accepts their data only as a 16-, 24- or 32-byte
        // key; any other length is rejected.
        engine.init(forEncryption, new KeyParameter(((ByteParams)params).getData()));
    }

    public int getBlockSize() {
        return engine.getBlockSize();
    }

    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        return engine.processBlock(in, inOff, out, outOff);
    }

    public void reset() {
        engine.reset();
    }
}
