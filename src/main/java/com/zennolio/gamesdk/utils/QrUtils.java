/*
 * Renders text as a square black-and-white QR code bitmap of the requested pixel size, using ZXing
 * for the encoding. Returns null when encoding fails.
 */
package com.zennolio.gamesdk.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrUtils {
    public static Bitmap createQRImage(String content, int widthAndHeight) {
        try {
            //设置二维码参数
            Hashtable<EncodeHintType, Object> hintMap = new Hashtable<>();
            //设置编码类型
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //设置错误等级
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //设置二维码边框
            hintMap.put(EncodeHintType.MARGIN, 1);
            // Level H is ZXing's highest error correction, so the same content needs more modules;
            // margin 1 leaves a one-module border.
            QRCodeWriter writer = new QRCodeWriter();
            //将文章内容转换为二维码信息矩阵
            BitMatrix martix = writer.encode(content, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hintMap);
            //将二维码数据转换为图片
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            // The matrix is read as widthAndHeight by widthAndHeight pixels in row-major order;
            // for width 200, pixel (3, 2) lands at index 2*200+3 = 403.
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    // Set modules become opaque black and the rest opaque white, so the bitmap has
                    // no transparency.
                    if (martix.get(x, y)) {
                        pixels[y * widthAndHeight + x] = 0xff000000;
                    } else {
                        pixels[y * widthAndHeight + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
