/*
 * Reads signing certificates from a PackageInfo and from an APK file and compares their public
 * keys. getPublicKey parses each signature of a PackageInfo as an X.509 certificate.
 * getInstalledAppPublicKey feeds it the PackageInfo of an installed package, getPublicKeyString
 * Base64-encodes the keys, and getSignature returns the text of the first key. verifySignature
 * reads the classes.dex entry of an APK in full so its certificates become available, then returns
 * true as soon as any certificate key equals any installed key. Failures at each step are caught
 * and turned into null or false rather than thrown.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Android应用程序签名的检查
 */
public class SigntureUtil {

    static final String TAG = "Signture";

    /**
     * Returns one Base64 string per key, in signature order, or null when the PackageInfo has no
     * signatures or any certificate fails to parse.
     */
    public static String[] getPublicKeyString(PackageInfo pi) {
        PublicKey[] pubKeys = getPublicKey(pi);

        String[] strPubKeys = null;
        if (pubKeys == null || pubKeys.length == 0) {
            return strPubKeys;
        }
        strPubKeys = new String[pubKeys.length];
        for (int i = 0; i < pubKeys.length; i++) {
            // With the DEFAULT flag, android.util.Base64 inserts line breaks, so each string can
            // contain newlines, including a trailing one.
            strPubKeys[i] = android.util.Base64.encodeToString(pubKeys[i].getEncoded(), android.util.Base64.DEFAULT);
        }
        return strPubKeys;
    }

    /**
     * 获得公钥数组
     */
    private static PublicKey[] getPublicKey(PackageInfo pi) {
        try {
            // Returns null rather than an empty array to signal no signatures; callers test for
            // both.
            if (pi.signatures == null || pi.signatures.length == 0) {
                return null;
            }
            PublicKey[] publicKeys = new PublicKey[pi.signatures.length];
            for (int i = 0; i < publicKeys.length; i++) {
                byte[] signature = pi.signatures[i].toByteArray();
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                InputStream is = new ByteArrayInputStream(signature);
                // A parse failure for any one signature is caught below, so the whole result
                // becomes null rather than a partly filled array.
                X509Certificate cert = (X509Certificate) certFactory.generateCertificate(is);
                publicKeys[i] = cert.getPublicKey();
            }
            return publicKeys;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * 获得安装包所用私钥对应的公钥
     */
    private static PublicKey[] getInstalledAppPublicKey(Context context, String pkgName) {
        PackageManager mPackageManager = context.getPackageManager();

        PublicKey[] publicKeys = null;
        try {
            // GET_SIGNATURES makes pi.signatures filled in; without that flag getPublicKey would
            // find no signatures.
            PackageInfo pi = mPackageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            // A package whose versionName is null yields null keys, the same result as a package
            // that is not installed.
            if (pi != null && pi.versionName != null) {
                publicKeys = getPublicKey(pi);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return publicKeys;
    }

    /**
     * 加载签名
     */
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je) {
        try {
            byte[] readBuffer = new byte[1024];
            InputStream is = jarFile.getInputStream(je);
            // JarFile checks an entry's signature only once its stream has been read to the end,
            // and getCertificates gives null before that; the bytes read are discarded.
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
                // we just read. this will throw a SecurityException if
                // the signature/digest check fails.
            }
            is.close();

            return je != null ? je.getCertificates() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 校验apk文件的签名公钥是否与已安装应用的一致
     *
     * @param context
     *            android上下文
     * @param apkFilePathInSDCard
     *            APK文件的绝对路径
     */
    public static boolean verifySignature(Context context, String pkgName, String apkFilePathInSDCard) {
        boolean verifyed = false;
        try {
            PublicKey[] installedAppPubKeys = getInstalledAppPublicKey(context, pkgName);
            // With no installed keys there is nothing to compare against, so the result is false
            // without opening the APK.
            if (installedAppPubKeys != null && installedAppPubKeys.length != 0) {
                JarFile jarFile = new JarFile(apkFilePathInSDCard);
                Certificate[] certs = null;

                // Only the certificates of the classes.dex entry are compared; no other entry of
                // the APK is read.
                JarEntry je = jarFile.getJarEntry("classes.dex");

                certs = loadCertificates(jarFile, je);

                if (certs != null && certs.length > 0) {
                    for (int i = 0; i < certs.length; i++) {
                        PublicKey pubKey = certs[i].getPublicKey();
                        for (int j = 0; j < installedAppPubKeys.length; j++) {
                            System.out.println("pubKey-" + i + ":" + pubKey.toString());
                            System.out.println("installedAppPubKeys[j]-" + i + ":" + installedAppPubKeys[j]);

                            if (pubKey.equals(installedAppPubKeys[j])) {
                                verifyed = true;
                                // This break leaves only the inner loop; the verifyed check below
                                // then leaves the outer one.
                                break;
                            }
                        }
                        if (verifyed) {
                            // 证书有多个时，有一个公钥匹配上即可
                            break;
                        }
                    }
                } else {
                    verifyed = false;
                }
                jarFile.close();
            } else {
                // 程序没有安装，无法得到公钥
                verifyed = false;
            }
        } catch (Exception e) {
            // Any exception, including a signature check failing while the entry is read, ends in
            // false.
            verifyed = false;
        }
        return verifyed;
    }

    /**
     * Returns the toString text of the first installed key only, not the Base64 form of
     * getPublicKeyString, or null when the package is not installed or has no readable signatures.
     */
    public static String getSignature(Context mContext, String dstPackageName) {
        StringBuffer stringBuffer = new StringBuffer();
        PublicKey[] installedAppPubKeys = getInstalledAppPublicKey(mContext, dstPackageName);

        if (installedAppPubKeys == null || installedAppPubKeys.length == 0) {
            return null;
        }
        stringBuffer.append(installedAppPubKeys[0]);
        return stringBuffer.toString();
    }
}
