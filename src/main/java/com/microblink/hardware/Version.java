package com.microblink.hardware;

import androidx.annotation.NonNull;

import ns.StringTable;

/**
 * Utility class which represents a version.<br/>
 *
 * Implements standard methods and operators for comparison and generation of a string
 * representation of the version.
 */
public class Version {

    /**
     * -1 marks a part the version string did not contain. Minor is set only after major, and patch
     * only after minor, so patch is never set without minor.
     */
    private int major = -1;
    private int minor = -1;
    private int patch = -1;


    /**
     * Constructor of class Version which constructs version from string.<br/>
     *
     * Given string must contain at least one part of the version (typically, major); at most
     * three parts (major, minor and patch) are used.
     *
     * @param version string containing the version
     */
    public Version(@NonNull String version) {
        if (version == null) {
            throw new NullPointerException(StringTable.get(3070));
        }
        // Only the first three parts are read and extra parts are ignored. Each part must be a
        // plain integer or Integer.parseInt throws NumberFormatException, so an empty string fails
        // there too.
        String[] parts = version.split(StringTable.get(3068));
        // split drops trailing empty strings, so a string made only of separators yields no parts.
        if (parts.length == 0) {
            throw new IllegalArgumentException(StringTable.get(3069) + version);
        }
        // at least major part must exist
        if (parts.length >= 1) {
            major = Integer.parseInt(parts[0]);

            // minor part exists
            if (parts.length >= 2) {
                minor = Integer.parseInt(parts[1]);

                // patch part exists
                if (parts.length >= 3) {
                    patch = Integer.parseInt(parts[2]);
                }
            }
        }
    }

    /**
     * Compares this version with another given version.
     *
     * @param v another given version
     * @return true if this version is greater than the given version
     */
    public boolean isGreaterThan(@NonNull Version v) {
        if (v == null) {
            throw new NullPointerException(StringTable.get(3071));
        }
        // here we assume both this and given versions have been created in a sane way, therefore
        // minor is always non-empty if patch is non-empty
        if (major < v.major) {
            return false;
        } else if (major > v.major) {
            return true;
        } else { // major == v.major
            // compare minor versions
            if (minor == -1) {
                // for example, this may be "1", v is "1.2". In this case, assume minor is zero
                // in this case, "1" > "1.2" is false, because 0 is not > 2,
                // but "1.1" > "1.2" must also be false; it is consistent.
                // we now assume this = "1.0.0" and v = "1.2.3", and "1.0.0" = "1" > "1.2.3"
                // must be false as well. it is consistent with all other situations

                return false;
            } else if (v.minor == -1) {
                // this.minor is not -1 here, otherwise the previous branch would be taken
                // for example, this may be "1.2", v is "1". In this case, assume v.minor is zero
                // in this case, "1.2" > "1" is true, while "1.0" > "1" is false.
                // we now assume this = "2.3.4" and v = "2", so actually v = "2.0.0" and
                // "2.3.4" > "2" = "2.0.0" must be true as well; it is consistent with all
                // other situations.

                return minor != 0 || patch > 0; // return true if minor or patch is non zero
            } else { // both minor != -1 and v.minor != -1
                // Both minors are present: the first difference decides, and equal minors fall
                // through to patch.
                if (minor < v.minor) {
                    return false;
                } else if (minor > v.minor) {
                    return true;
                } else { // minor == v.minor
                    // compare patch versions
                    if (patch == -1) {
                        // for example, this may be "1.2", v is "1.2.4". In this case, assume patch
                        // is zero in this case "1.2" > "1.2.4" is false
                        return false;
                    } else if (v.patch == -1) {
                        // for example, this may be "1.2.4", v is "1.2". In this case, assume
                        // v.patch is zero
                        // we now assume this = "1.2.0" and v = "1.2"; "1.2.0" > "1.2" is false
                        return patch != 0;
                    } else { // both patch != -1 and v.patch != -1
                        // Both versions have three parts with equal major and minor. The compare
                        // is strict, so 1.2.4 > 1.2.3 is true and 1.2.3 > 1.2.3 is false.
                        return (patch > v.patch);
                    }
                }
            }
        }
    }

    /**
     * Compares this version with another given version.
     *
     * @param v another given version
     * @return true if this version is greater than or equal to given version
     */
    public boolean isGreaterThanOrEqualTo(@NonNull Version v) {
        // Unlike isGreaterThan, equal versions give true; VersionRange uses this for inclusive
        // ends.
        if (v == null) {
            throw new NullPointerException(StringTable.get(3072));
        }
        // here we assume both this and given versions have been created in a sane way, therefore
        // minor is always non-empty if patch is non-empty
        if (major < v.major) {
            return false;
        } else if (major > v.major) {
            return true;
        } else { // major == v.major
            // compare minor versions
            if (minor == -1) {
                // for example, this may be "1", v is "1.2".
                // In this case, assume minor is zero
                // in this case, "1" >= "1.2" is false, because 0 is not >= 2,
                // but "1" >= "1.0" must also be true; it is consistent.
                // we now assume this = "1.0.0" and v = "1.0", and "1.0.0" = "1" >= "1.0"
                // must be true as well. it is consistent with all other situations

                // return true if v.minor == -1 or v.minor == 0 with no non-zero patch
                return v.minor == -1 || (v.minor == 0 && v.patch <= 0);
            } else if (v.minor == -1) {
                // this.minor is not -1 here, otherwise the previous branch would be taken
                // for example, this may be "1.2", v is "1". In this case, assume v.minor is zero
                // in this case, "1.2" >= "1" is true
                // we now assume this = "2.3.4" and v = "2", so actually v = "2.0.0" and
                // "2.3.4" >= "2" = "2.0.0" must be true as well; it is consistent with all
                // other situations.

                return true;
            } else { // both minor != -1 and v.minor != -1
                if (minor < v.minor) {
                    return false;
                } else if (minor > v.minor) {
                    return true;
                } else { // minor == v.minor
                    // compare patch versions
                    if (patch == -1) {
                        // for example, this may be "1.2", v is "1.2.4". In this case, assume
                        // patch is zero
                        // in this case "1.2" >= "1.2.4" is false
                        // however, "1.2" >= "1.2.0" must be true as well

                        // return true if v.patch == -1 or v.patch == 0
                        return v.patch == -1 || v.patch == 0;
                    } else if (v.patch == -1) {
                        // for example, this may be "1.2.4", v is "1.2". In this case, assume
                        // v.patch is zero
                        // we now assume this = "1.2.0" and v = "1.2"; "1.2.0" >= "1.2" is true
                        return true;
                    } else { // both patch != -1 and v.patch != -1
                        // Here 1.2.3 >= 1.2.3 is true.
                        return (patch >= v.patch);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Only parsed parts are printed, so a two-part version prints as major.minor with no
        // trailing -1. Major is always set, because the constructor either parses it or throws.
        StringBuilder builder = new StringBuilder();
        builder.append(major);
        if (minor != -1) {
            builder.append('.');
            builder.append(minor);
            if (patch != -1) {
                builder.append('.');
                builder.append(patch);
            }
        }
        return builder.toString();
    }
}
