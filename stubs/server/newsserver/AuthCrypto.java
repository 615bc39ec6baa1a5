// The stand-in news server (stubs/server): the app's auth crypto, the same algorithms as the app's
// util.PasswordEncryptUtil (the sign hash) and util.CryptoUtils (key, secret and token ciphers),
// from the server's side: it encrypts what the app decrypts and hashes what the app signs.
package newsserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AuthCrypto {
    private AuthCrypto() {
    }

    /** PasswordEncryptUtil.encrypt: the MD5 of the UTF-8 text, as 32 lower-case hex digits. */
    static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What CryptoUtils.decrypt(key, CryptoUtils.decodeBase64(text)) turns back into plain: AES/ECB/PKCS5
     * under the UTF-8 bytes of the 24-character key (AES-192), written as standard Base64.
     */
    static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
