package bc.org.bouncycastle.crypto;

/**
 * Thrown when an input or output range is too short for the block being processed.
 */
public class DataLengthException extends RuntimeException {
    public DataLengthException() {
    }

    public DataLengthException(String message) {
        super(message);
    }
}
