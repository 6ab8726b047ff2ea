package service;

import com.alipay.mobile.security.bio.service.BioService;

/** The behaviour component's service, registered by BehaviorActivity for the run. */
public class BehaviorBioService extends BioService {
}
