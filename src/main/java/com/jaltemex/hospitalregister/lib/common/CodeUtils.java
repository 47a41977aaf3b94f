/*
 * Keeps one shared instance that makes a random four-digit verification code and draws it onto a
 * 200×80 white bitmap. The code is stored on that instance, so getCode returns whatever the latest
 * createBitmap made, and null before the first call.
 */
package com.jaltemex.hospitalregister.lib.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;
import java.util.Random;

/**
 * 驗證碼: a random 4-digit code and a picture of it.
 */
public class CodeUtils {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int CODE_LENGTH = 4;
    private static final CodeUtils instance = new CodeUtils();

    private final Random random = new Random();
    private String code;

    public static CodeUtils getInstance() {
        return instance;
    }

    /**
     * Makes a new code; getCode() returns it afterwards.
     */
    public Bitmap createBitmap() {
        // nextInt(10000) gives 0..9999, and %04d pads it, so 42 becomes "0042" and the loop always
        // has four characters.
        code = String.format(Locale.US, "%04d", random.nextInt(10000));
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // step = 200 / 5 = 40, so digit i is drawn at x = 20 + 40i plus 0..19 px of jitter; digit
        // 3 lands between 140 and 159.
        int step = WIDTH / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Keeping each channel below 150 keeps the digits dark against the white background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(code.substring(i, i + 1), step / 2f + i * step + random.nextInt(step / 2),
                    HEIGHT * 0.6f + random.nextInt(HEIGHT / 4), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
