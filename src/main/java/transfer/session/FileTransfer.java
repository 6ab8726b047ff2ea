/*
 * Declares one operation that takes a file and three strings and returns an untyped result.
 */
package transfer.session;

import java.io.File;

public interface FileTransfer {
    Object transferFile(File file, String str, String str2, String str3);
}
