package unnamed;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.DecoderException;

/**
 * Decodes the body of the server's reply, which is Base64.
 */
public class Decoder {

    private Decoder() {
    }

    public static byte[] decode(byte[] body) throws ResponseException {
        try {
            return Base64.decode(body);
        } catch (DecoderException e) {
            throw new ResponseException(e.getMessage());
        }
    }
}
