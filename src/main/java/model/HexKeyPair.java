/*
 * Holds a public and a private key as hex strings, set once in the constructor. The getters return
 * them as given, and nothing checks that they are valid hex.
 */
package model;

/** A key pair with both halves hex encoded. */
public class HexKeyPair {
    private final String publicKey;
    private final String privateKey;

    public HexKeyPair(String publicKey, String privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
