package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Buffers all input and ciphers it in doFinal through a chaining block cipher, with PKCS#7
 * padding: encryption always adds 1 to a block size of bytes of that count, decryption checks and
 * removes them.
 */
public class CbcMode implements CipherMode {
    private BlockCipher cipher;
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private boolean encrypting;

    public CbcMode(BlockCipher cipher) {
        this.cipher = cipher;
    }

    public void init(boolean forEncryption, CryptoParams params) {
        encrypting = forEncryption;
        buffer.reset();
        cipher.init(forEncryption, params);
    }

    public int getOutputSize(int len) {
        int total = buffer.size() + len;
        return encrypting ? total + cipher.getBlockSize() - total % cipher.getBlockSize() : total;
    }

    /**
     * Only buffers: the output comes from doFinal.
     */
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        buffer.write(in, inOff, len);
        return 0;
    }

    /**
     * @throws DataException if the data to decrypt is not a whole number of blocks.
     * @throws CipherException if the decrypted padding is not valid.
     */
    public int doFinal(byte[] out, int outOff) throws CipherException {
        int size = cipher.getBlockSize();
        byte[] data = buffer.toByteArray();
        buffer.reset();
        if (encrypting) {
            int pad = size - data.length % size;
            byte[] padded = new byte[data.length + pad];
            System.arraycopy(data, 0, padded, 0, data.length);
            for (int i = data.length; i < padded.length; i++) {
                padded[i] = (byte)pad;
            }
            data = padded;
        } else if (data.length == 0 || data.length % size != 0) {
            throw new DataException("data is not a whole number of blocks");
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i += size) {
            cipher.processBlock(data, i, result, i);
        }
        cipher.reset();
        int length = result.length;
        if (!encrypting) {
            int pad = result[length - 1] & 0xff;
            if (pad < 1 || pad > size) {
                throw new CipherException("bad padding");
            }
            for (int i = length - pad; i < length; i++) {
                if ((result[i] & 0xff) != pad) {
                    throw new CipherException("bad padding");
                }
            }
            length -= pad;
        }
        System.arraycopy(result, 0, out, outOff, length);
        return length;
    }
}
