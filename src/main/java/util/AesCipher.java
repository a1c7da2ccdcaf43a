package util;

/**
 * Stand-in for the app's AES decoder of its hidden strings (server address and paths). The key
 * and IV it is given are placeholders, so it decodes nothing: decrypt always throws.
 */
public class AesCipher {
    public AesCipher(String key, String iv) {
    }

    public byte[] decrypt(String data) {
        throw new UnsupportedOperationException(
                "AesCipher is a stand-in: the app's hidden strings stay hidden, its key and IV are placeholders");
    }
}
