/*
 * Implements cipher block chaining over another block cipher, one block at a time. init takes the
 * IV from the ChainedParams data and keys the inner cipher with its parent. reset copies the IV
 * into the running chain, and each processBlock then updates that chain, so blocks must go through
 * in order, with reset between messages.
 */
package unnamed;

/**
 * Cipher block chaining over a block cipher, initialised with ChainedParams whose data is the
 * initialization vector and whose parent keys the cipher.
 */
public class CipherAdapter implements BlockCipher {
    private BlockCipher cipher;
    private byte[] iv;
    /**
     * The previous ciphertext block, or the IV before the first block.
     */
    private byte[] chain;
    private boolean encrypting;

    public CipherAdapter(BlockCipher cipher) {
        this.cipher = cipher;
    }

    public void init(boolean forEncryption, CryptoParams params) {
        ChainedParams chained = (ChainedParams)params;
        encrypting = forEncryption;
        iv = chained.getData();
        cipher.init(forEncryption, chained.getParent());
        reset();
    }

    public int getBlockSize() {
        return cipher.getBlockSize();
    }

    public int processBlock(byte[] in, int inOff, byte[] out, int outOff) {
        int size = getBlockSize();
        if (encrypting) {
            for (int i = 0; i < size; i++) {
                // Encrypting XORs the plaintext into the chain, enciphers the result, and keeps
                // that ciphertext as the next chain value.
                chain[i] ^= in[inOff + i];
            }
            cipher.processBlock(chain, 0, out, outOff);
            System.arraycopy(out, outOff, chain, 0, size);
        } else {
            byte[] block = new byte[size];
            // The ciphertext is copied first because out may be the same array as in, and this
            // copy becomes the next chain value.
            System.arraycopy(in, inOff, block, 0, size);
            cipher.processBlock(block, 0, out, outOff);
            for (int i = 0; i < size; i++) {
                out[outOff + i] ^= chain[i];
            }
            chain = block;
        }
        return size;
    }

    /**
     * Starts the chain again from the initialization vector.
     */
    public void reset() {
        chain = new byte[getBlockSize()];
        // Only the first block-size bytes of the IV are copied; an IV shorter than a block throws
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(iv, 0, chain, 0, chain.length);
        cipher.reset();
    }
}
