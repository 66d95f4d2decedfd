/*
 * Converts between text and a Base64 variant whose 64-symbol alphabet is built from shifted letter
 * ranges, digits, '+' and '/', with '=' as padding. The first constructor call fills the static
 * alphabet and reverse index, and every instance then points its encode and decode tables at those
 * shared arrays. encode runs the platform encoder and remaps each output symbol by position into
 * this alphabet. decode reverses it with a table lookup that packs four 6-bit values into three
 * bytes and trims the padding. Both convert between text and bytes with the platform default
 * charset.
 */
package unnamed;

public final class Base64Codec
{
    /**
     * Shared 64-entry symbol table, built once by initTables; index i holds the symbol for 6-bit
     * value i.
     */
    protected static char alphabet[];
    /**
     * Shared 256-entry table indexed by character code: it holds a 6-bit value, -1 for characters
     * to skip, or -2 for the pad character.
     */
    protected static int reverseIndex[];

    protected char encodeTable[];
    protected int  decodeTable[];

    protected String lineSeparator;
    protected char plusChar;
    protected char slashChar;
    protected char padChar;

    protected int lineLength;

    public static String decode(String base64) {
        Base64Codec codec = new Base64Codec();
        // The decoded bytes become a String in the platform default charset, matching the
        // getBytes() call in encode.
        return new String(codec.decodeBytes(base64));
    }

    /**
     * The inverse of decode: text's bytes in the platform default charset, in this alphabet, padded.
     */
    public static String encode(String text) {
        new Base64Codec(); // builds the shared alphabet
        String standard = java.util.Base64.getEncoder().encodeToString(text.getBytes());
        String order = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder out = new StringBuilder(standard.length());
        for (int i = 0; i < standard.length(); i++) {
            char c = standard.charAt(i);
            // The position of each standard symbol in order picks the symbol at the same position
            // in alphabet; '=' padding is copied unchanged.
            out.append(c == '=' ? c : alphabet[order.indexOf(c)]);
        }
        return out.toString();
    }

    public Base64Codec()
    {
        lineSeparator = System.getProperty("line.separator");

        plusChar      = '+';
        slashChar     = '/';
        padChar       = '=';

        // Must follow the three character assignments, because initTables reads plusChar,
        // slashChar and padChar while filling the shared tables.
        initTables();

        lineLength    = 72; // multiple of 4
    }

    private byte[] decodeBytes(String base64)
    {
        int tail      = 0;
        int bitBuffer = 0;
        int charCode  = 0;
        int charCount = 0;

        // Three bytes per four input characters. Skipped characters still count here, so the
        // buffer can be larger than the output; it is trimmed at the end.
        byte[] bytes = new byte[(base64.length() / 4)*3];

        int length = 0;
        for( int i = 0, n = base64.length(); i < n; i++ )
        {
            char c = base64.charAt(i);

            // Characters above 0xFF lie outside the 256-entry table and are skipped like any other
            // unknown character.
            if( c <= '\u00ff' )
                charCode = decodeTable[c];
            else
                charCode = -1; // invalid

            switch( charCode )
            {
                case -1: // skip
                    break;

                // Padding counts as value 0 and falls through on purpose, so the group of four
                // still completes; tail records how many trailing bytes to drop.
                case -2: // padding
                    ++tail;
                    charCode = 0;
                default:
                    switch( charCount )
                    {
                        case 0:
                            bitBuffer = charCode;
                            charCount = 1;
                            break;

                        case 1:
                            bitBuffer = (bitBuffer << 6) | charCode;
                            charCount = 2;
                            break;

                        case 2:
                            bitBuffer = (bitBuffer << 6) | charCode;
                            charCount = 3;
                            break;

                        case 3:
                            bitBuffer = (bitBuffer << 6) | charCode;
                            // After four 6-bit values bitBuffer holds 24 bits. The low byte is
                            // stored last, and each shift exposes the next byte.
                            bytes[length+2] = (byte)bitBuffer;
                            bitBuffer >>>= 8;
                            bytes[length+1] = (byte)bitBuffer;
                            bitBuffer >>>= 8;
                            bytes [length] = (byte)bitBuffer;
                            length += 3;
                            charCount = 0;
                            break;
                    }
                    break;
            }
        }

        // Leftover characters in an unfinished group mean the count of valid symbols and pads was
        // not a multiple of four.
        if( charCount != 0 )
            throw new ArrayIndexOutOfBoundsException
                ("Input to decode not an even multiple of 4 characters; pad with "+padChar);

        // Example: a four-character group ending in two pads writes three bytes and leaves tail at
        // 2, so only one byte is kept.
        length -= tail;

        byte[] tmp;
        if( bytes.length != length )
        {
            tmp  = new byte[length];
            System.arraycopy(bytes, 0, tmp, 0, length);
        }
        else
            tmp = bytes;

        return tmp;
    }
    
    private void initTables()
    {
        // Only the first construction fills the static tables; later instances reuse them, so the
        // pad, plus and slash characters of that first call stay in effect.
        if( alphabet == null )
        {
            alphabet = new char[64];
            reverseIndex = new int[256];

            // shifted letter ranges, not the standard Base64 alphabet
            for( int i = 0; i <= 25; i++ )
                alphabet[i]    = (char)('B'+i);
            for( int i = 0; i <= 25; i++ )
                alphabet[i+26] = (char)('c'+i);
            for( int i = 0; i <= 9; i++ )
                alphabet[i+52] = (char)('0'+i);

            alphabet[62] = plusChar;
            alphabet[63] = slashChar;

            for( int i = 0; i < 256; i++ )
                reverseIndex[i] = -1;

            for( int i = 0; i < 64; i++ )
                reverseIndex[alphabet[i]] = i;

            // Set after the symbol loop so that the pad character decodes as -2, which decodeBytes
            // treats as padding.
            reverseIndex[padChar] = -2;
        }

        encodeTable = alphabet;
        decodeTable = reverseIndex;
    }
}
