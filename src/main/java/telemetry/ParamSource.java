/*
 * Supplies a raw map of extra key-value parameters for inclusion in payloads.
 */
package telemetry;

import java.util.Map;

public interface ParamSource {
    Map getParams();
}
