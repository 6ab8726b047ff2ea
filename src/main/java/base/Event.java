package base;

/**
 * An event handed to a telemetry collector.
 */
public interface Event {
}
