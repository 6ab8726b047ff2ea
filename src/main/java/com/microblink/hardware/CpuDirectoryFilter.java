/*
 * Accepts a file only when its whole name matches the regular expression at StringTable entry
 * 16837; HardwareProfiles counts the accepted entries as cores.
 */
package com.microblink.hardware;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

import ns.StringTable;

final class CpuDirectoryFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return Pattern.matches(StringTable.get(16837), file.getName());
    }
}
