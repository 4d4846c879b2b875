/*
 * Shows two QR codes, each built with ZXing from a fixed download link, plus a back control that
 * closes the screen. onCreate inflates the layout, wires the back button, then calls createQRImage
 * once per image view with that view's text and pixel size. createQRImage encodes the text into a
 * square BitMatrix and copies it pixel by pixel into an ARGB bitmap.
 */
package com.rentelor.fzone.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;

import java.util.Hashtable;

public class RecommendActivity extends ActivityWrapper {
	private static final String iOS_URL = "https://itunes.apple.com/cn/app/example-app/id0000000000?mt=8";
	private static final String Android_URL = "http://www.download-site.example/down/html/?51.html";
	
	/**
	 * Side length in pixels of each generated bitmap; it is passed as both width and height, so
	 * the 200 code is drawn larger than the 150 one.
	 */
	private static final int QR_IOS_SIZE = 200;
	private static final int QR_ANDROID_SIZE = 150;
	
	private TextView btnBack;
	private ImageView imgiOS;
	private ImageView imgAndroid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imgiOS = (ImageView) findViewById(R.id.imgiOS);
		imgAndroid = (ImageView) findViewById(R.id.imgAndroid);
		
		// Encoding runs on the main thread during onCreate; a null result from createQRImage
		// leaves the view showing no bitmap.
		imgiOS.setImageBitmap(createQRImage(iOS_URL, QR_IOS_SIZE));
		imgAndroid.setImageBitmap(createQRImage(Android_URL, QR_ANDROID_SIZE));
	}
	
    /**
     * Returns a size-by-size black-on-white bitmap, or null when url is null or empty or when any
     * step throws, in which case the exception is logged.
     */
    public Bitmap createQRImage(String url, int size)
    {
        try
        {
            Bitmap bitmap = null;
            if (url == null || "".equals(url) || url.length() < 1)
            {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符编码
            // A zero quiet-zone margin lets the code fill the bitmap edge to edge.
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, size, size, hst);
            
            // 二维矩阵转为一维像素数组
            int[] pixels = new int[size * size];
            
            // Pixels are row-major: pixel (x, y) goes to index y * size + x, so with size 150 the
            // pixel at x 3, y 2 lands at index 303.
            for (int y = 0; y < size; y++)
            {
                for (int x = 0; x < size; x++)
                {
                    if (matrix.get(x, y))
                    {
                        // Set modules become opaque black and the rest opaque white, so the bitmap
                        // has no transparent pixels.
                        pixels[y * size + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * size + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride size read the array back as exactly size rows of size pixels,
            // matching the layout filled above.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        }
        catch (Exception e)
        {
            Log.e("RecommendActivity", "生成二维码错误", e);
            return null;
        }
    }

}
