/*
 * Extracts every entry of a zip archive into a target folder, creating parent folders as needed.
 * It returns true only if every entry was written. Each entry's path is resolved canonically and
 * checked to lie inside the target folder before anything is written. Any exception stops
 * extraction, is logged and gives false. Files already written before the failure stay on disk.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

    /** Returns false when the archive could not be extracted in full. */
    public static boolean extractZip(String zipPath, String folderToExtract) {
        try {
            LogUtil.i("ZipUtil", "extract zip file: " + zipPath + ", to: " + folderToExtract);
            File sourceZipFile = new File(zipPath);
            ZipFile zipFile = new ZipFile(sourceZipFile);
            try {
            new File(folderToExtract).mkdir();
            // Comparing canonical paths resolves ".." segments and symlinks, so an entry like
            // "../x" is seen as outside the folder.
            String canonicalBase = new File(folderToExtract).getCanonicalPath();
            Enumeration<?> zipFileEntries = zipFile.entries();
            while (zipFileEntries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) zipFileEntries.nextElement();
                String currentEntry = entry.getName();
                File destFile = new File(folderToExtract, currentEntry);
                String canonicalDest = destFile.getCanonicalPath();
                // An entry that resolves to the folder itself or to something beneath it is
                // accepted. Appending the separator stops a sibling such as "/data/out2" from
                // passing as inside "/data/out".
                if (!canonicalDest.equals(canonicalBase)
                        && !canonicalDest.startsWith(canonicalBase + File.separator)) {
                    zipFile.close();
                    // This exception is caught below, so a rejected entry makes the method return
                    // false.
                    throw new IOException("zip entry is outside of the target folder: " + currentEntry);
                }
                File destinationParent = destFile.getParentFile();
                // For a directory entry, only its parent is created here. The directory itself
                // appears once a file inside it is written.
                destinationParent.mkdirs();
                if (!entry.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
                    try {
                    int currentByte;
                    byte data[] = new byte[2048];
                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fos,
                            2048);
                    try {
                    // Copies in 2048-byte chunks until read returns -1. The nested finally blocks
                    // close the output and then the input stream even when writing fails.
                    while ((currentByte = is.read(data, 0, 2048))
                            != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    } finally {
                    dest.close();
                    }
                    } finally {
                    is.close();
                    }
                }
            }
            } finally {
            zipFile.close();
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("ZipUtil", "ERROR: ", e);
            return false;
        }
    }
}
