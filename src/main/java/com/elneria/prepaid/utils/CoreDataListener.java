/*
 * Callback that receives one capture result; FingerScanner passes it both CoreData and
 * ResponseData.
 */
package com.elneria.prepaid.utils;

public interface CoreDataListener <T>{
    void captureResponse(T coreData);
}
