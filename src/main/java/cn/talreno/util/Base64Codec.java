/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes and returns
 * null for any malformed input. The static block fills decodeTable, which maps each alphabet
 * character to its 6-bit value and every other code to -1. decode strips whitespace in place,
 * checks the length, decodes the full groups of four, then handles the last group on its own
 * because it may carry padding.
 */
package cn.talreno.util;

public class Base64Codec{
    /**
     * Indexed by char code; a size of 0xff covers codes 0–254, and isBase64Char checks the bounds
     * before it indexes.
     */
    private static final byte[] decodeTable = new byte[0xff];
    private static final char[] encodeTable = new char[64];

    static{
        for(int i = 0; i < 0xff; i++)
        {
            decodeTable[i] = -1;
        }
        for(int i = 90; i >= 65; i--)
        {
            decodeTable[i] = (byte)(i - 65);
        }
        for(int i = 122; i >= 97; i--)
        {
            decodeTable[i] = (byte)((i - 97) + 26);
        }
        for(int i = 57; i >= 48; i--)
        {
            decodeTable[i] = (byte)((i - 48) + 52);
        }
        decodeTable[43] = 62;
        decodeTable[47] = 63;
        int i = 0;
        for(i = 0; i <= 25; i++)
        {
            encodeTable[i] = (char)(65 + i);
        }
        i = 26;
        for(int i2 = 0; i <= 51; i2++)
        {
            encodeTable[i] = (char)(97 + i2);
            i++;
        }
        i = 52;
        for(int i2 = 0; i <= 61; i2++)
        {
            encodeTable[i] = (char)(48 + i2);
            i++;
        }

        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
    
    /**
     * Moves the non-whitespace characters to the front of data in place and returns their count;
     * slots past that count keep old values, so callers must read only up to it. Null gives 0.
     */
    protected static int stripWhitespace(char[] data){
        int pos = 0;
        if(data != null)
        {
            int start = 0;
            for(int len = data.length; start < len; start++)
            {
                if(!isWhitespace(data[start]))
                {
                    data[pos++] = data[start];
                }
            }

        }
        return pos;
    }
    
    protected static boolean isWhitespace(char character){
        return character == ' ' || character == '\r' || character == '\n' || character == '\t';
    }
    
    public static byte[] decode(String value){
        byte bytes[] = null;
        if(value != null) {
        	char[] characters = value.toCharArray();
            int length = stripWhitespace(characters);
            // The whitespace-free length must be a multiple of four: "TWE" returns null, while
            // "TWE=" goes on.
            if(length % 4 != 0) {
                return bytes;
            }
            int numberQuadruple = length / 4;
            if(numberQuadruple == 0) {
                // Empty or all-whitespace input decodes to an empty array, not null.
                return new byte[0];
            }
            byte decodedData[] = new byte[numberQuadruple * 3];
            int i0 = 0;
            int dataIndex = 0;
            // Stops one group early so that the last group, the only one allowed padding, is
            // handled below.
            for(int i = 0; i < numberQuadruple - 1; i++)
            {
                char c0 = characters[i0++];
                char c1 = characters[i0++];
                char c2 = characters[i0++];
                char c3 = characters[i0++];
                if(!isBase64Char(c0) || !isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3))
                {
                    return bytes;
                }
                byte b0 = decodeTable[c0];
                byte b1 = decodeTable[c1];
                byte b2 = decodeTable[c2];
                byte b3 = decodeTable[c3];
                // Four 6-bit values pack into three bytes; >> binds tighter than &, so b2 >> 2 &
                // 15 means (b2 >> 2) & 15.
                decodedData[dataIndex++] = (byte)(b0 << 2 | b1 >> 4);
                decodedData[dataIndex++] = (byte)((b1 & 15) << 4 | b2 >> 2 & 15);
                decodedData[dataIndex++] = (byte)(b2 << 6 | b3);
            }

            char character1 = characters[i0++];
            char character2 = characters[i0++];
            if(!isBase64Char(character1) || !isBase64Char(character2))
            {
                return bytes;
            }
            byte b10 = decodeTable[character1];
            byte b11 = decodeTable[character2];
            char character3 = characters[i0++];
            char character4 = characters[i0++];
            if(isBase64Char(character3) && isBase64Char(character4))
            {
                byte b12 = decodeTable[character3];
                byte b13 = decodeTable[character4];
                decodedData[dataIndex++] = (byte)(b10 << 2 | b11 >> 4);
                decodedData[dataIndex++] = (byte)((b11 & 15) << 4 | b12 >> 2 & 15);
                decodedData[dataIndex++] = (byte)(b12 << 6 | b13);
                return decodedData;
            } else
            if(!isPadding(character3) || !isPadding(character4))
            {
                // 末尾只有一个填充符：最后一组解出两个字节
                if(isBase64Char(character3) && isPadding(character4))
                {
                    // Trace for "TWE=": T=19, W=22, E=4; 4 & 3 is 0, so it passes and gives
                    // 19<<2|22>>4 = 77 ('M') and (22&15)<<4|4>>2 = 97 ('a').
                    byte b12 = decodeTable[character3];
                    // With one '=', the third character's low two bits hold no data and must be
                    // zero.
                    if((b12 & 3) != 0)
                    {
                        return bytes;
                    }
                    byte twoOctetData[] = new byte[dataIndex + 2];
                    System.arraycopy(decodedData, 0, twoOctetData, 0, dataIndex);
                    twoOctetData[dataIndex] = (byte)(b10 << 2 | b11 >> 4);
                    twoOctetData[dataIndex + 1] = (byte)((b11 & 15) << 4 | b12 >> 2 & 15);
                    return twoOctetData;
                }
            } else
            if((b11 & 15) != 0)
            {
                return bytes;
            } else
            {
                // 末尾两个填充符：最后一组只解出一个字节
                byte oneOctet[] = new byte[dataIndex + 1];
                System.arraycopy(decodedData, 0, oneOctet, 0, dataIndex);
                oneOctet[dataIndex] = (byte)(b10 << 2 | b11 >> 4);
                return oneOctet;
            }
        }
        // Also reached when the last group puts padding before data or holds a non-alphabet
        // character, so such input gives null.
        return bytes;
    }
    
    protected static boolean isPadding(char ch){
        return ch == '=';
    }
    
    protected static boolean isBase64Char(char ch){
        return ch < decodeTable.length && decodeTable[ch] != -1;
    }
    
}
