/*
 * Copies a file's bytes to a path in 8 KB chunks, closing both streams even when reading or
 * writing fails.
 */
package cn.teltaren.ssp.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files.
 */
public class FileUtil {

	/** Copies the file, making the target's folders and replacing a file there. */
	public static void copyFile(String from, String to) throws IOException {
		File target = new File(to);
		// A bare file name has no parent folder to make.
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		InputStream in = new FileInputStream(from);
		try {
			// Opened after the source, so a missing source leaves an existing target unchanged.
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
