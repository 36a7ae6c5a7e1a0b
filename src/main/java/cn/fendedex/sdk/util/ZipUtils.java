/*
 * File helpers for closing quietly, unzipping a stream into a directory, checking existence and
 * deleting recursively.
 */
package cn.fendedex.sdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
	
	/**
	 * A null argument is ignored, and an IOException on close is printed rather than thrown.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * ZIP文件解压
	 * @param inputStream 压缩文件的输入流
	 * @param target 解压目标目录
	 */
	public static void unzip(InputStream inputStream, File target) throws IOException {
		ZipInputStream zis = null;
		try {
			byte[] buffer = new byte[4096];
			OutputStream output = null;
			// Creates the target and any missing parents before entries are written into it.
			target.mkdirs();
			zis = new ZipInputStream(inputStream);
			ZipEntry zipEntry;
			while ((zipEntry = zis.getNextEntry()) != null) {
				String fileName = zipEntry.getName();
				// 跳过会解压到目标目录之外的条目
				if (!new File(target, fileName).getCanonicalPath()
						.startsWith(target.getCanonicalPath() + File.separator)) {
					zis.closeEntry();
					continue;
				}
				if (!zipEntry.isDirectory()) {
					File file = new File(target, fileName);
					// Parent directories are created because a file entry can come before its
					// directory entry, or without one.
					file.getParentFile().mkdirs();
					output = new FileOutputStream(file);
					try {
						int count;
						while ((count = zis.read(buffer)) != -1) {
							output.write(buffer, 0, count);
						}
					} finally {
						// Each output is closed per entry, even when a read fails.
						output.close();
					}
				} else {
					File file = new File(target, fileName);
					file.mkdirs();
				}
				zis.closeEntry();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown after printing so callers see the failure. The finally still closes zis,
			// which also closes the given input stream.
			throw e;
		} finally {
			closeQuietly(zis);
		}
	}
	
	public static boolean exists(String path) {
		return new File(path).exists();
	}
	
	/**
	 * 递归删除文件
	 * @param fileName 要删除的文件或目卉名称
	 */
	public static void deleteRecursively(String fileName) {
		if (fileName != null) {
			File file = new File(fileName);
			if (file.exists()) {
				// 如果是目录，递归删除所有子目录和文件
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					// Children are deleted first because File.delete fails on a non-empty
					// directory.
					for (int i = 0; i < files.length; i++) {
						deleteRecursively(files[i].toString());
					}
				}

				file.delete();
			}
		}
	}
}
