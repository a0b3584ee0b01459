/*
 * Something that can be told to exit through its one method.
 */
package unnamed;

public interface Exitable {
    void exit();
}
