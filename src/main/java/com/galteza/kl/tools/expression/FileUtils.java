/*
 * Shrinks an image by a power-of-two sample until its long side is at most 1024 and writes it as
 * an 80-quality JPEG, returning the written file or null. It also deletes a path only when it is a
 * regular file.
 */
package com.galteza.kl.tools.expression;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** 图片文件工具 */
public class FileUtils {

	private static final int MAX_SIDE = 1024;

	/** 把图片缩小（长边不超过 1024）并压缩为 JPEG 存到 targetPath；失败返回 null */
	public static File compressFile(String srcPath, String targetPath) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the dimensions, so the sample size can be chosen without
			// decoding the full bitmap.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, opts);
			int sample = 1;
			// The sample doubles until the side fits. For 4000x3000: 4000 is over 1024, 2000 is
			// over 1024, and 1000 fits, so the sample is 4. If the bounds can't be read the sizes
			// are negative, the loop never runs, and the decode below returns null.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
			if (bitmap == null) {
				return null;
			}
			File target = new File(targetPath);
			// Missing parent directories are created so the stream can open. A bare file name has
			// no parent and needs none.
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(target);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
				bitmap.recycle();
			}
			return target;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void delFile(String path) {
		File file = new File(path);
		// Directories and missing paths are left alone, and the result of delete is not checked.
		if (file.isFile()) {
			file.delete();
		}
	}
}
