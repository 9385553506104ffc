/*
 * Reads the first signing certificate of the running app's own package, choosing the
 * PackageManager call by SDK level. It returns null when no signer is found or when any Exception
 * or Error is thrown along the way.
 */
package app.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

public class SignatureUtils {
    public static Signature getSigningCertificate(Context context) {
        Signature sig = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags;

            // API 33 and later pass PackageInfoFlags, API 28 to 32 pass GET_SIGNING_CERTIFICATES
            // as an int, and older versions use GET_SIGNATURES and the signatures array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES));
                if (packageInfo.signingInfo != null) {
                    // getApkContentsSigners gives the certificates that signed the current APK.
                    // When there are several, only the first is returned.
                    Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                    if (signatures != null && signatures.length > 0) sig = signatures[0];
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                flags = PackageManager.GET_SIGNING_CERTIFICATES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                if (packageInfo.signingInfo != null) {
                    Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                    if (signatures != null && signatures.length > 0) sig = signatures[0];
                }
            } else {
                flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signatures = packageInfo.signatures;
                if (signatures != null && signatures.length > 0) sig = signatures[0];
            }
        } catch (Exception | Error e) {
            // no-op
        }
        return sig;
    }
}
