package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Percent-encodes the characters that may not stand in a URL (spaces, quotes, angle brackets,
 * non-ASCII text as UTF-8). The URL's own delimiters such as ":", "/", "?", "&" and "#" and
 * existing "%" escapes are kept.
 */
public final class UrlEncoder {
    private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=%";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * @return the encoded URL as ASCII bytes
     */
    public final byte[] encode(final String url) {
        StringBuilder out = new StringBuilder();
        if (url != null) {
            for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
                int c = b & 0xff;
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || (c < 0x80 && ALLOWED.indexOf(c) >= 0)) {
                    out.append((char) c);
                } else {
                    out.append('%').append(HEX[c >> 4]).append(HEX[c & 0xf]);
                }
            }
        }
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
