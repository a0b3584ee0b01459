/*
 * Marker interface that adds nothing to CipherEngine.
 */
package unnamed;

public interface Callback extends CipherEngine {
    
}
