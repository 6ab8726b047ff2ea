package com.sc.global_manager

/**
 * "service-router" 설정. [AppConfig]에서 Gson으로 읽고 그대로 다시 json으로 쓴다.
 */
class RedirectConfig
