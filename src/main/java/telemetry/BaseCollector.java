/*
 * Abstract collector that hands parameter lookup to an injected ParamSource and leaves collect and
 * setListener to subclasses.
 */
package telemetry;

import java.util.Map;

public abstract class BaseCollector implements Collector {
    public ParamSource source;

    public BaseCollector(ParamSource source) {
        this.source = source;
    }

    public Map getParams() {
        return source.getParams();
    }
}
