/*
 * Static helpers that wrap BitmapFactory decoding, write JPEG files, reduce large images while
 * decoding, and cut a square bitmap into a circle. Failures give null or false, or are logged
 * through Logger, rather than thrown to the caller.
 */
package com.branedor.zhiwanjia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码, 保存与处理
 */
public class BitmapUtils {

	private static final String TAG = BitmapUtils.class.getSimpleName();

	/**
	 * data must not be null, because its length is read before decoding.
	 */
	public static Bitmap decodeByteArray(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Returns null when the file is missing or is not an image.
	 */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap decodeResource(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	/**
	 * Decodes the image at path scaled down by a power of two, so that its shorter side is still
	 * at least size pixels.
	 */
	public static Bitmap loadThumbnail(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (shortSide / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		// Bounds mode must be switched off again, or the second decode would also return no
		// bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes bitmap to path (its folder is created) as JPEG at the given quality. Returns false
	 * for a null bitmap or a failed write.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(path);
		// The parent folders are created first, because FileOutputStream cannot create missing
		// folders.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return saved;
		} catch (IOException e) {
			Logger.log(TAG, e.toString(), e);
			return false;
		}
	}

	/**
	 * 圆形头像: the centred square of bitmap, cut to a circle. A null bitmap gives null.
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// The output is a square whose side is the shorter edge of the source.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifting by half the excess centres the square on the source. For 300x200, size is 200
		// and the shift is (-50, 0), so 50 columns are cut from each side.
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return output;
	}
}
