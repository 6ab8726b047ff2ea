/*
 * Answers one method-channel call from Flutter with a string map describing this app: its label,
 * package name, version name and code, a signing-certificate digest, its installer and its install
 * and update times. onAttachedToEngine stores the application context and registers the handler,
 * and onDetachedFromEngine clears both, so every lookup relies on the context set at attachment.
 * onMethodCall drives the helpers, and getSigningCertHash passes certificate bytes through
 * hashSignature and then toHex.
 */
package app.deviceinfo

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.InstallSourceInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import strings.StringTable
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class DeviceInfoPlugin : FlutterPlugin, MethodCallHandler {
    private var channel: MethodChannel? = null
    private var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, StringTable.get(40634))
        channel!!.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = null
        channel!!.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Any method name other than this one table entry gets notImplemented, and no package
        // lookup is made.
        if (call.method != StringTable.get(40638)) {
            result.notImplemented()
            return
        }

        try {
            val pm = context!!.packageManager
            val info = pm.getPackageInfo(context!!.packageName, 0)

            val signingCertSha256 = getSigningCertHash(pm)
            val installer = getInstallerPackage()

            val map: MutableMap<String, String> = HashMap()
            // A missing label or version name falls back to the same placeholder entry, so those
            // keys are always present, while the certificate and installer keys are added only
            // when their helpers return non-null.
            map[StringTable.get(40639)] = info.applicationInfo?.loadLabel(pm)?.toString() ?: StringTable.get(40640)
            map[StringTable.get(40641)] = context!!.packageName
            map[StringTable.get(40642)] = info.versionName ?: StringTable.get(40640)
            map[StringTable.get(40643)] = getVersionCode(info).toString()
            if (signingCertSha256 != null) {
                map[StringTable.get(40644)] = signingCertSha256
            }
            if (installer != null) {
                map[StringTable.get(40645)] = installer
            }
            map[StringTable.get(40646)] = info.firstInstallTime.toString()
            map[StringTable.get(40647)] = info.lastUpdateTime.toString()
            result.success(map)
        } catch (e: PackageManager.NameNotFoundException) {
            result.error(StringTable.get(40648), e.message, null)
        }
    }

    fun getVersionCode(info: PackageInfo): Long {
        return info.longVersionCode
    }

    @SuppressLint("PackageManagerGetSignatures")
    fun getSigningCertHash(pm: PackageManager): String? {
        try {
            val packageInfo = pm.getPackageInfo(
                context!!.packageName,
                PackageManager.GET_SIGNING_CERTIFICATES
            )
            val signingInfo = packageInfo.signingInfo ?: return null
            // With several signers the first current APK signer is used; otherwise the first entry
            // of the certificate history.
            val signature = if (signingInfo.hasMultipleSigners()) {
                // APK has multiple signing certificates
                signingInfo.apkContentsSigners.first()
            } else {
                // APK has single signing certificate
                signingInfo.signingCertificateHistory.first()
            }
            return hashSignature(signature.toByteArray())
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed lookup or an unavailable digest algorithm yields null, so the map leaves
            // out the certificate key.
            return null
        } catch (e: NoSuchAlgorithmException) {
            return null
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getInstallerPackage(): String? {
        val pm = context!!.packageManager
        val packageName = context!!.packageName

        // API 30 and above report the package that initiated the install; older versions use the
        // deprecated installer-name call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+
            val info: InstallSourceInfo = pm.getInstallSourceInfo(packageName)
            info.initiatingPackageName
        } else {
            // API < 30
            @Suppress("DEPRECATION")
            pm.getInstallerPackageName(packageName)
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun hashSignature(sig: ByteArray?): String {
        // The algorithm name comes from the string table, and NoSuchAlgorithmException passes up
        // to getSigningCertHash.
        val messageDigest = MessageDigest.getInstance(StringTable.get(40632))
        messageDigest.update(sig)
        return toHex(messageDigest.digest())
    }

    fun toHex(bytes: ByteArray): String {
        val hexArray: CharArray = "0123456789ABCDEF".toCharArray()
        val hexChars = CharArray(bytes.size * 2)

        for (i in bytes.indices) {
            // Masking with 0xFF turns a signed byte into 0..255, so both nibbles index the
            // 16-character table; for example, byte -1 gives 255, which is written as "FF", and a
            // 32-byte digest becomes 64 characters.
            val v: Int = bytes[i].toInt() and 0xFF
            hexChars[i * 2] = hexArray[v ushr 4]
            hexChars[i * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }
}
