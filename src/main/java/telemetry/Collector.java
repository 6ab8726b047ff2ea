/*
 * Contract for turning an event into a Payload, with a listener supplying context.
 */
package telemetry;

import base.CollectorListener;
import base.Event;

public interface Collector {
    Payload collect(Event event);

    void setListener(CollectorListener collectorListener);
}
