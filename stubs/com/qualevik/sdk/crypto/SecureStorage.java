// Stand-in for the face SDK's secure storage (hardware-keystore backed in the SDK): named byte entries.
package com.qualevik.sdk.crypto;

public interface SecureStorage {
    byte[] read(String name) throws Exception;
    void write(String name, byte[] data) throws Exception;
    void remove(String name);
}
