/*
 * Byte and file helpers: gzip inflation, Java object serialization to and from streams, and
 * recursive size counting and deletion of folders. The read and write helpers log errors through
 * Logger instead of throwing them; only gunzip passes its IOException to the caller.
 */
package com.branedor.zhiwanjia.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * 文件工具
 */
public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	/**
	 * Input that is not gzip data throws IOException, already in the stream constructor. The
	 * output is copied in 4096-byte chunks until read returns -1.
	 */
	public static byte[] gunzip(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Reads one Java-serialized object and closes the stream. Returns null when it cannot be
	 * read.
	 */
	public static Object readObject(InputStream in) {
		// Any failure, including an unknown class, returns null. The finally block closes the
		// stream on both paths.
		try {
			return new ObjectInputStream(in).readObject();
		} catch (Exception e) {
			Logger.log(TAG, e.toString(), e);
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				Logger.log(TAG, e.toString(), e);
			}
		}
	}

	/**
	 * Java-serializes obj into the file at path, creating its folder. A failure is only logged.
	 */
	public static void writeObject(Object obj, String path) {
		File file = new File(path);
		// Missing folders are created first, because FileOutputStream will not create them.
		file.getParentFile().mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(obj);
			out.close();
		} catch (IOException e) {
			Logger.log(TAG, e.toString(), e);
		}
	}

	/**
	 * Total size in bytes of the files under dir; 0 when it does not exist.
	 */
	public static long getFolderSize(File dir) {
		long size = 0;
		// listFiles gives null both for a plain file and for a missing path. That is how a file
		// returns its own length and a missing path returns 0. For example, a folder holding a
		// 10-byte file and a subfolder with a 5-byte file gives 15.
		File[] files = dir.listFiles();
		if (files == null) {
			return dir.isFile() ? dir.length() : 0;
		}
		for (File f : files) {
			size += getFolderSize(f);
		}
		return size;
	}

	/**
	 * Deletes the folder at path with everything in it.
	 */
	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// Children are removed before the folder itself, because File.delete does not remove a
		// folder that still has contents. Its result is ignored, so whatever cannot be deleted is
		// left in place.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}
}
