package com.tortazo.threatmetrix.tmxprofiling;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ns.StringTable;

public class EmulatorCollector extends CollectorBase {
    public String pathCount;
    public String pathString;

    public EmulatorCollector(final long millis, final boolean startFirst, final boolean profileOnce) {
        super(millis, startFirst, profileOnce);
    }

    /**
     * The constant is the receiver, so a null name gives false rather than throwing.
     */
    public boolean isEmulatorName(String name) {
        return (StringTable.get(34078).equals(name))
                || (StringTable.get(34079).equals(name))
                || (StringTable.get(34080).equals(name));
    }

    // given the various locations where emulator names might be found, locate one (if any)
    //  and return it
    public String findEmulatorName() {
        // first, check the product name
        final String productName = AndroidCompat.BuildInfo.productName;
        if (isEmulatorName(productName)) {
            return productName;
        }

        // next, check the model name
        final String modelName = AndroidCompat.BuildInfo.modelName;
        if (isEmulatorName(modelName)) {
            return modelName;
        }

        // if supported, iterate through the device alias collection to look for emulator-esque things
        final int applicationSdk = AndroidCompat.BuildInfo.SdkVersion.sdkInt;
        final int requiredSdk = AndroidCompat.BuildInfo.MinSdk.minSdkInt;
        // Aliases are checked only when sdkInt is at least minSdkInt; below that the result is
        // null even if an alias would match.
        if (applicationSdk < requiredSdk) {
            return null; // don't bother, it's not supported!
        }

        final String[] aliases = AndroidCompat.BuildInfo.aliases;
        if ((aliases == null) || (aliases.length == 0)) {
            return null;
        }

        for (final String alias : aliases) {
            if (isEmulatorName(alias)) {
                return alias;
            }
        }

        return null;
    }

    @Override
    public void collect(final Profile profile, final Map<String, String> results)
            throws InterruptedException {
        // Entries keep discovery order (name, architecture, existing paths), and the joined string
        // follows that order.
        final List<String> paths = new ArrayList<>(2);

        // first, check device-specific things that we might reasonable find
        final String emulatorName = findEmulatorName();
        if (emulatorName != null) {
            paths.add(StringTable.get(34081) + emulatorName);
        }

        // maybe the userspace architecture is a clue?
        final String archName = NativeGatherer.getInstance().getBinaryArch();
        if ((archName != null) && (isEmulatorName(archName))) {
            paths.add(StringTable.get(34082) + archName);
        }

        // second, check whatever paths we might know exist (for any device) that mean this is
        //  an emulator...  if they exist!
        if ((profile.getRootDir() != null) && (profile.getPathConfig() != null)
                && !profile.getPathConfig().paths.isEmpty()) {

            final List<String> localPaths =
                    PathUtils.findExistingPaths(profile.getRootDir(), profile.getPathConfig().paths);
            paths.addAll(localPaths);
        }

        // When nothing is found both fields keep their earlier values, which are null on a new
        // instance.
        if (paths.isEmpty()) {
            return;
        }

        // For example, one emulator name and two existing paths give "3".
        pathCount = String.valueOf(paths.size());
        pathString = Strings.join(paths, StringTable.get(34083), true);
    }

    @Override
    public void putResults(Map<String, String> results) {
        // A null map stores nothing; otherwise both keys are written even when the values are
        // null.
        if (results == null) {
            return;
        }

        results.put(ProfileKey.EM_PATH_COUNT.getKey(), pathCount);
        // Only the joined string is cut, to at most 1024 characters.
        results.put(ProfileKey.EM_PATH_STR.getKey(), Strings.truncate(pathString, 1024));
    }

    @Override
    public CollectorType getType() {
        return CollectorType.COLLECTOR_TYPE_EMULATOR;
    }
}
