/*
 * Computes a file's MD5 and compares it with an expected hex string. A missing MD5 algorithm or an
 * I/O error is logged and treated as a mismatch, so callers get false rather than an exception.
 */
package org.cocos2dx.tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ZipIntegrityChecker {

    public static boolean checkZipIntegrity(String zipFilePath, String expectedMd5) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (FileInputStream fis = new FileInputStream(zipFilePath);
                 InputStream dis = new DigestInputStream(fis, digest)) {

                byte[] buffer = new byte[4096];
                // Reading through the DigestInputStream feeds every byte into the digest. The
                // buffer contents themselves are discarded.
                while ((dis.read(buffer)) != -1) {}
            }
            byte[] hash = digest.digest();
            String actualMd5 = bytesToHex(hash);
            // The comparison ignores case, so upper-case expected values also match the lower-case
            // hex.
            return actualMd5.equalsIgnoreCase(expectedMd5);

        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each byte becomes two lower-case hex digits, with negative bytes written as unsigned values,
     * so byte -1 becomes "ff". A 16-byte MD5 gives 32 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }
}
