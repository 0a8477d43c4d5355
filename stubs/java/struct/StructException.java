/*
 * Stand-in for struct.StructException of the JavaStruct library (not on Maven Central).
 */
package struct;

/**
 * Thrown when an object cannot be packed.
 */
public class StructException extends Exception {

    public StructException(String message) {
        super(message);
    }
}
