/*
 * Loads one object by Java deserialization and casts it to WBCTable.
 */
package com.cyvevex.digipass.sdk.utils.utilities.wbc;

import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a serialized WBCTable from a class-path resource; a missing or unreadable table gives -4231.
 */
public class Serializer {

    /**
     * Looked up through this class's loader; try-with-resources closes the stream on every path.
     */
    public WBCTable deserializeResource(String name) throws UtilitiesSDKException {
        try (InputStream in = Serializer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new UtilitiesSDKException(-4231);
            }
            // Any read failure, including a cast to the wrong class, becomes -4231 in the catch
            // below.
            return (WBCTable) new ObjectInputStream(in).readObject();
        } catch (UtilitiesSDKException e) {
            // Rethrown unchanged so the missing-resource error is not wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new UtilitiesSDKException(-4231);
        }
    }
}
