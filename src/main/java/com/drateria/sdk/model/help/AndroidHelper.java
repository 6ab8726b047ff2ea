/*
 * Static Android utilities: reading the app's own version code, a root check built from four
 * separate probes, and a way to run a task on a Handler's thread while the caller blocks until it
 * finishes. The probes look at the build tags, fixed file paths, the output of a spawned command,
 * and known binaries or installed packages. isDeviceRooted chains them with short-circuit OR, so a
 * later probe runs only when the earlier ones find nothing.
 */
package com.drateria.sdk.model.help;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ns.StringTable;

public class AndroidHelper {
    /**
     * Reads the versionCode of the calling app's own package. A lookup failure is rethrown
     * unchecked, with the original exception appended to the message.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(StringTable.get(9860) + e);
        }
    }

    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        // True only when the build tags exist and contain the StringTable marker.
        return buildTags != null && buildTags.contains(StringTable.get(9827));
    }

    private static boolean checkRootMethod2() {
        String[] paths = new String[]{StringTable.get(9828), StringTable.get(9829),
                StringTable.get(9830), StringTable.get(9831), StringTable.get(9832), StringTable.get(9833), StringTable.get(9834),
                StringTable.get(9835), StringTable.get(9836)};

        for (String path : paths) {
            // One existing path is enough, and the remaining paths are not checked.
            if ((new File(path)).exists()) return true;
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            // The command counts as positive when its output has at least one line. Any failure to
            // start or read it, such as a missing program, returns false.
            process = Runtime.getRuntime().exec(new String[]{StringTable.get(9837), StringTable.get(9838)});
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                // Destroying the process in finally stops it lingering, whether the read succeeded
                // or threw.
                process.destroy();
            }
        }
    }

    private static boolean checkRootMethod4(Context context) {
        // A binary found in any listed directory returns true before the slower installed-package
        // scan starts.
        if (findBinary(StringTable.get(9839))) return true;

        String[] packages = new String[]{StringTable.get(9840), StringTable.get(9841),
                StringTable.get(9842), StringTable.get(9843), StringTable.get(9844), StringTable.get(9845), StringTable.get(9846),
                StringTable.get(9847), StringTable.get(9848), StringTable.get(9849), StringTable.get(9850), StringTable.get(9851)
        };

        for (String pack : packages) {
            if (packageExists(pack, context)) return true;
        }
        return false;
    }

    public static boolean isDeviceRooted(Context context) {
        // The order keeps cost down: the property and file checks run before spawning a process or
        // listing installed applications.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3() || checkRootMethod4(context);
    }

    private static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = new String[]{StringTable.get(9852), StringTable.get(9853),
                StringTable.get(9854), StringTable.get(9855), StringTable.get(9856), StringTable.get(9857), StringTable.get(9858),
                StringTable.get(9859)};

        for (String place : places) {
            // Directory and name are joined with no separator added, so each directory string must
            // end with its own separator.
            if ((new File(place + binaryName).exists())) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static boolean packageExists(String targetPackage, Context context) {
        PackageManager pm = context.getPackageManager();
        // The installed applications are listed again for every queried package, so
        // checkRootMethod4 can list them up to twelve times.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Must not be called on the handler's own thread. There the posted task could not run while
     * await blocks, so the call would never return.
     */
    public static void runWithHandlerAndWait(final Runnable runnable, Handler handler) {
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {

            @Override
            public void run() {
                runnable.run();
                latch.countDown();
            }
        });
        try {
            // Blocks until the posted task has run. An interrupt ends the wait early, and the
            // interrupt flag is set again so callers can still see it.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }
}
