package com.telvizo.founder.product.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture with zxing.
 */
public class QrCodeUtil {

    /** The decoded code, or null when the picture is missing or holds no readable QR code. */
    public static Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(bitmap)));
            return new QRCodeReader().decode(binary, hints);
        } catch (Exception e) {
            return null;
        }
    }
}
