/*
 * Single-method contract to upload a File with domain, token and id.
 */
package com.sc.rdc.ui.androidlib.daon.data.repositories;

import java.io.File;

public interface DaonFileRepository {

    Object uploadFile(
            File file,
            String domain,
            String token,
            String daonId
    );
}
