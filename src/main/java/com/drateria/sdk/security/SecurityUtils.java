/*
 * Loads a key store of a type named in the string table from a password-protected stream and
 * returns it ready for use.
 */
package com.drateria.sdk.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import ns.StringTable;

public class SecurityUtils {

    public static KeyStore loadPKCS12Keystore(
            InputStream pkcs12InputStream,
            char[] password) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
        KeyStore keyStore = KeyStore.getInstance(

                StringTable.get(10461));
        // A wrong password or malformed data makes load throw IOException; a null stream yields an
        // empty store.
        keyStore.load(pkcs12InputStream, password);
        return keyStore;
    }
}
