package ad.anythink.nativead;

/** The code's strings stay hidden: nothing is decoded. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String data, String key) {
        return data;
    }
}
