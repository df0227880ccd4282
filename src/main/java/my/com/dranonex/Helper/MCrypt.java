package my.com.dranonex.Helper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the text of the "payload" field that the server checks: AES-128-CBC over the UTF-8
 * bytes zero-padded to a multiple of 16, with the key and IV the server holds too.
 */
public class MCrypt {

    private static final byte[] SECRET_KEY = "d7A1c9E4f2B8a6C3".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "9f3E7b1D5c8A2e6F".getBytes(StandardCharsets.US_ASCII);

    public byte[] encrypt(String text) throws Exception {
        if (text == null || text.isEmpty())
            throw new Exception("Empty string");

        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SECRET_KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(padded);
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data)
            hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }
}
