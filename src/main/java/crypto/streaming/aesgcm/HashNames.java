/*
 * Maps a Tink HashType to the algorithm name that StreamingAeadImpl receives, with each name taken
 * from StringTable. Only SHA1, SHA224, SHA256, SHA384 and SHA512 have names.
 */
package crypto.streaming.aesgcm;

import com.google.crypto.tink.proto.HashType;

import java.security.NoSuchAlgorithmException;

import strings.StringTable;

public abstract class HashNames {

    public static String hashName(HashType hashType) throws NoSuchAlgorithmException {
        switch (hashType) {
            case SHA1:
                return StringTable.get(38995);
            case SHA224:
                return StringTable.get(38994);
            case SHA256:
                return StringTable.get(38993);
            case SHA384:
                return StringTable.get(38992);
            case SHA512:
                return StringTable.get(38990);
            default:
                // Any other value, including UNKNOWN_HASH, gets a message with the type appended.
                throw new NoSuchAlgorithmException(StringTable.get(38991) + hashType);
        }
    }
}
