package base;

/**
 * Supplies a telemetry collector with what it reads while building a payload.
 */
public interface CollectorListener {
}
