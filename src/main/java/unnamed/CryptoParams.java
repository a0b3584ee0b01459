package unnamed;

/**
 * The key, or the key and data, a cipher is initialised with.
 */
public interface CryptoParams {
}
