// Stand-in for the obfuscated file/bitmap helper of the multi-image-selector library:
// b(path) decodes an image file (null when it is not one).
package me.nereo.multi_image_selector.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class a_2 {

	private a_2() {
	}

	public static Bitmap b(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
