package callbacks

/**
 * Callback hook that can be plugged into session options.
 */
interface Callback2
