/*
 * Packs a string into a one-entry zip archive and Base64-encodes the bytes, and reverses that:
 * json2ZipString runs compress then Base64.encode, while zipString2Json runs Base64.decode then
 * decompress. Both inner steps turn an IOException into null and close their streams in finally
 * blocks, ignoring errors from close.
 */
package com.obtenex.lib.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipString {

	public static final String json2ZipString(String json) {
		byte[] bytes = compress(json);
		// Base64.DEFAULT wraps the output into lines, so the returned string can contain newlines.
		return new String(Base64.encode(bytes, Base64.DEFAULT));
	}

	public static final String zipString2Json(String zipstring) {
		byte[] bytes = Base64.decode(zipstring, Base64.DEFAULT);
		return decompress(bytes);
	}

	final static byte[] compress(String data) {
		ByteArrayOutputStream bos = null;
		ZipOutputStream zos = null;
		try {
			if (data == null)
				return null;

			byte[] bytes = null;
			bos = new ByteArrayOutputStream();
			zos = new ZipOutputStream(bos);

			ZipEntry ze = new ZipEntry("0");
			zos.putNextEntry(ze);
			// getBytes uses the platform default charset, and baos.toString in decompress uses the
			// same default; change both together or non-ASCII text will not round-trip.
			zos.write(data.getBytes());
			zos.closeEntry();

			// Read only after closeEntry, which writes the deflated entry data into bos; taking
			// the bytes before that would miss the entry body.
			bytes = bos.toByteArray();
			return bytes;
		} catch (IOException ex) {
			return null;
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException ex) {

				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ex) {

				}
			}
		}
	}

	final static String decompress(byte[] bytes) {
		ByteArrayInputStream bis = null;
		ZipInputStream zis = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bytes == null)
				return null;

			String result = null;
			bis = new ByteArrayInputStream(bytes);
			zis = new ZipInputStream(bis);

			// Only the first entry is read, which matches the single entry "0" that compress
			// writes; the returned ZipEntry itself is not used.
			zis.getNextEntry();

			baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = zis.read(buffer)) != -1) {
				baos.write(buffer, 0, count);
			}
			result = baos.toString();
			return result;
		} catch (IOException ex) {
			return null;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException ex) {

				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ex) {

				}
			}
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException ex) {

				}
			}
		}
	}

}
