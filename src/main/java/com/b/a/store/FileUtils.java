/*
 * Two static helpers: the direction between two points in degrees, and a text-file reader that
 * decodes bytes as UTF-8 and XORs each character against a repeating key.
 */
package com.b.a.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public final class FileUtils {
    /**
     * Gives 0 toward +x, rising toward +y, in the range 0 up to but not including 360. For
     * example, end minus start of (0,-1) gives acos 90, which is negated for negative y and then
     * becomes 270.
     */
    public static float angleBetween(float startx, float starty, float endx, float endy) {
        float angle;
        float x = endx - startx;
        float y = endy - starty;

        float length = (float) Math.sqrt(Math.pow(x, 2.0D) + Math.pow(y, 2.0D));
        if (length == 0.0F)
            length = 1.0F;
        float rads = (float) Math.acos(x / length);
        angle = (float) (180.0D / (Math.PI / rads));

        if (y < 0.0F)
            angle = -angle;
        else if ((y == 0.0F) && (x < 0.0F)) {
            angle = 180.0F;
        }
        if (y < 0.0F) angle += 360.0F;
        return angle;
    }

    /**
     * 以UTF-8读取文件内容并做异或解码
     **/
    public static String readTextFile(String fileName) {
        String text = "";
        try {
            FileHandle handle;
            if (Assets.internalFiles) {
                handle = Gdx.files.internal(fileName);
            } else {
                // External lookup keeps only the last path segment, so data/x.txt opens x.txt at
                // the external storage root.
                String[] ss = fileName.split("/");
                handle = Gdx.files.external("" + ss[ss.length - 1]);
            }
            byte[] data = handle.readBytes();
            text = new String(data, "UTF-8");
            text = xorDecrypt(text, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private static String xorDecrypt(String str, String encryptCode) {
        if (str == null) {
            return null;
        }

        char[] chars = str.toCharArray();
        char[] keys = encryptCode.toCharArray();
        StringBuffer sbf = new StringBuffer();
        int keyIndex = 0;
        // keyIndex wraps to 0 after the last key character, so a 3-character key is used as 0, 1,
        // 2, 0, 1 and so on.
        for (int i = 0; i < chars.length; i++) {
            char xor = (char) (chars[i] ^ keys[keyIndex]);
            sbf.append(xor);
            if (keyIndex < keys.length - 1) {
                keyIndex++;
            } else {
                keyIndex = 0;
            }
        }

        return sbf.toString();
    }
}
