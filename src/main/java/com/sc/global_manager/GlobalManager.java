/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package com.sc.global_manager;

public interface GlobalManager {
}
