package service;

import com.alipay.mobile.security.bio.service.BioService;

import java.util.HashMap;
import java.util.Map;

/**
 * The behaviour component's service, registered by BehaviorActivity for the run. It keeps the
 * run's parameters that BehaviorActivity hands it: the request parameters at the start and the
 * input mode with the result.
 */
public class BehaviorBioService extends BioService {
    private final Map<String, String> extParams = new HashMap<>();

    /** Later values replace earlier ones under the same key. */
    public synchronized void addExtParams(Map<String, String> params) {
        extParams.putAll(params);
    }

    public synchronized Map<String, String> getExtParams() {
        return new HashMap<>(extParams);
    }
}
