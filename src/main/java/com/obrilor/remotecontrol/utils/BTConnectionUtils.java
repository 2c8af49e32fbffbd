/*
 * Builds a 400×400 black-and-white QR code bitmap whose content is the local Bluetooth adapter's
 * address. createQRImage does the encoding, and makeBlueToothBarCode supplies the address or
 * returns null when there is no adapter.
 */
package com.obrilor.remotecontrol.utils;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class BTConnectionUtils {

	private static final int QR_WIDTH=400;  
	private static final int QR_HEIGHT=400;
	private static Bitmap createQRImage(String url) {
		Bitmap bitmap=null;  
		try { 
			// 判断输入合法性 
			if (url == null || "".equals(url) || url.length() < 1) { 
				return null; 
			} 
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>(); 
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); 
			// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败 
			BitMatrix bitMatrix = new QRCodeWriter() 
					.encode(url, BarcodeFormat.QR_CODE, 
							QR_WIDTH, QR_HEIGHT, hints); 
			// 二维矩阵转为一维像素数组,也就是一直横着排了 
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT]; 
			// Module (x, y) lands at index y*400 + x, so (3, 2) is pixel 803, and it is black
			// where the matrix bit is set.
			for (int y = 0; y < QR_HEIGHT; y++) { 
				for (int x = 0; x < QR_WIDTH; x++) { 
					if (bitMatrix.get(x, y)) { 
						pixels[y * QR_WIDTH + x] = Color.BLACK; 
					} else { 
						pixels[y * QR_WIDTH + x] = Color.WHITE; 
					} 
				} 
			} 
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, 
					Bitmap.Config.ARGB_8888); 
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT); 
			return bitmap;
		} catch (WriterException e) { 
			e.printStackTrace();  
		}
		return bitmap;  
	}  

	public static Bitmap makeBlueToothBarCode(){
		// The QR content is the local Bluetooth adapter's address; without an adapter there is no code (null).
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter == null ? null : createQRImage(adapter.getAddress());
	}
}
