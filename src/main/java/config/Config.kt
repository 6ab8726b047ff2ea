package config

/**
 * Session configuration.
 */
class Config {
    companion object {
        /**
         * Returns a new configuration with default settings.
         */
        @JvmStatic
        fun createDefault(): Config = Config()
    }
}
