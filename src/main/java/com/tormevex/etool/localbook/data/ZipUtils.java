/*
 * Extracts each entry of a zip archive under a target folder and creates folders as needed; the
 * archive is closed in the finally block, even when an entry fails.
 */
package com.tormevex.etool.localbook.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips an archive into a folder.
 */
public class ZipUtils {

    public static void decompress(String zip, String dir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            File base = new File(dir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buf = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are resolved relative to the base folder, so a name with subfolders
                // lands in the matching subfolder.
                File out = new File(base, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file's entry can come before its folder's entry, or have none, so the parent
                // folder is made here.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                // read gives -1 at the end of the stream; the loop stops on any count of zero or
                // less.
                for (int n; (n = in.read(buf)) > 0; ) {
                    os.write(buf, 0, n);
                }
                os.close();
                in.close();
            }
        } finally {
            zipFile.close();
        }
    }
}
