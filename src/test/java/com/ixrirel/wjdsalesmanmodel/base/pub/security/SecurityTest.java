/*
 * Exercises the security helpers. DESUtil must round-trip text under the same key and must not
 * give the text back under another key. SigntureUtil must read public keys from package signatures
 * and accept an apk only when it is signed and its signer matches the installed package. Packages
 * are registered in Robolectric's package manager with fixed certificates, and the apk is built
 * and signed here with the JDK's JarSigner.
 */
package com.ixrirel.wjdsalesmanmodel.base.pub.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipFile;

import jdk.security.jarsigner.JarSigner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// EC key "a" with its self-signed certificate, and the certificate of another key "b"
	private static final String KEY_A = "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCD9IHAWoM/a4MEcwwmX4TR7kM70Pb8STUhxmbfyI8pZ/Q==";
	private static final String CERT_A = "MIIBMDCB2KADAgECAgkAhEmOVEq6EyAwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBYTAgFw0yNjEyMTcwODEyMzlaGA8yMTI2MTEyMzA4MTIzOVowDDEKMAgGA1UEAxMBYTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABOywUFA2m9QYPlYWCquDAtJFXQEeALv+LWEzuDwskywD2hIjT3HZIGUXyzMl3btHjqEZOC60zlTBMbB8OmjWWbGjITAfMB0GA1UdDgQWBBQv7hLojTzGYfR+PSZG0djXxy+NTjAKBggqhkjOPQQDAgNHADBEAiAQ9NVFXdImLCtOmRFuDY5V3A2B7/uvp9KGY59pJ6/bKgIgZvlqvLWaC321E5LKQc3fvbmpziLqk5AcpMMDShnuYJg=";
	private static final String CERT_B = "MIIBMTCB2KADAgECAgkA1rJ64IwdKCswCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBYjAgFw0yNjEyMTcwODEyNDFaGA8yMTI2MTEyMzA4MTI0MVowDDEKMAgGA1UEAxMBYjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABHFbwJWOq8z+95+aynoOHqn1yAB/8MVi923tX6zV0RCz3QbGQo50cF2s9rUuGWXFp1I1nC2skXHWSMEiHWFKbz2jITAfMB0GA1UdDgQWBBR4QnPQ4O88qZbHqcEMSHzYmcfEXTAKBggqhkjOPQQDAgNIADBFAiAid2RHXyfitiYQVk7F2qgyjBg00SuT0+QgxSKIG0q34AIhAO68PmGB3im8YrQ76/jomWWPVuVlpghfcqT0w/HwEJo+";

	@Test
	public void desEncryptThenDecryptGivesTextBack() {
		String secret = DESUtil.encrypt("测试1测试2 userId=20001", "12345678");
		// The ciphertext must not carry the plaintext readably.
		assertFalse(secret.contains("userId"));
		assertEquals("测试1测试2 userId=20001", DESUtil.decrypt(secret, "12345678"));
		// A wrong key gives some other text rather than an exception.
		assertNotEquals("测试1测试2 userId=20001", DESUtil.decrypt(secret, "87654321"));
		assertTrue(DESUtil.getKey().matches("\\d{8}"));
	}

	private static byte[] b64(String s) {
		return java.util.Base64.getDecoder().decode(s);
	}

	/**
	 * Registers a package whose only signature is the given certificate's encoded bytes.
	 */
	private void install(String pkg, String cert) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionName = "1.0";
		pi.signatures = new Signature[] { new Signature(b64(cert)) };
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	@Test
	public void publicKeyAndApkSignatureChecks() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		X509Certificate certA = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(b64(CERT_A)));
		PackageInfo pi = new PackageInfo();
		pi.signatures = new Signature[] { new Signature(b64(CERT_A)) };
		// One signature yields one key string: the certificate's encoded public key in Base64, as
		// the next check decodes it.
		String[] keys = SigntureUtil.getPublicKeyString(pi);
		assertEquals(1, keys.length);
		assertTrue(java.util.Arrays.equals(certA.getPublicKey().getEncoded(),
				android.util.Base64.decode(keys[0], android.util.Base64.DEFAULT)));
		pi.signatures = null;
		// A package without signatures yields null rather than an empty array.
		assertNull(SigntureUtil.getPublicKeyString(pi));

		// an apk holding classes.dex, signed with key a
		File unsigned = tmp.newFile("u.apk"), apk = tmp.newFile("a.apk");
		// A jar with a single classes.dex entry stands in for an unsigned apk.
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(unsigned))) {
			jar.putNextEntry(new JarEntry("classes.dex"));
			jar.write(new byte[] { 'd', 'e', 'x', '\n' });
		}
		PrivateKey keyA = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(b64(KEY_A)));
		// JarSigner signs the jar with key a and a one-certificate path, writing the signed copy
		// to a.apk.
		try (ZipFile in = new ZipFile(unsigned); FileOutputStream out = new FileOutputStream(apk)) {
			new JarSigner.Builder(keyA, CertificateFactory.getInstance("X.509")
					.generateCertPath(Collections.singletonList(certA))).build().sign(in, out);
		}

		install("com.example.same", CERT_A);
		install("com.example.other", CERT_B);
		// Only the matching signer passes. A package with certificate b fails, the unsigned jar
		// fails, and a package that is not installed fails as well.
		assertTrue(SigntureUtil.verifySignature(ctx, "com.example.same", apk.getPath()));
		assertFalse(SigntureUtil.verifySignature(ctx, "com.example.other", apk.getPath()));
		assertFalse(SigntureUtil.verifySignature(ctx, "com.example.same", unsigned.getPath()));
		assertFalse(SigntureUtil.verifySignature(ctx, "com.example.absent", apk.getPath()));
		// getSignature gives the toString of the package certificate's public key, and null for a
		// package that is not installed.
		assertEquals(certA.getPublicKey().toString(), SigntureUtil.getSignature(ctx, "com.example.same"));
		assertNull(SigntureUtil.getSignature(ctx, "com.example.absent"));
	}
}
