package strings;

/**
 * The app's string decoder. The strings stay hidden: it decodes nothing and gives back "".
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(byte[] data, String key) {
        return "";
    }
}
