/*
 * Turns a string into its MD5 digest written as 32 lowercase hex characters, taking the bytes in
 * the platform default charset; null, empty input or a missing MD5 provider give "".
 */
package unnamed;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] result = messageDigest.digest(input.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte digestByte : result) {
                // Masking with 0xFF stops a negative byte from sign-extending; example: byte -1
                // gives "ff", and byte 10 gives "a", which is padded to "0a".
                String hex = Integer.toHexString(digestByte & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                stringBuilder.append(hex);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
