/*
 * Converts between hex strings, byte arrays and fixed-width integers. Multi-byte integer
 * conversions here are little-endian: the byte at index 0 is the least significant. Hex decoding
 * comes in a lenient form that returns null for null or empty input and a strict form that rejects
 * odd lengths with an exception.
 */
package com.jalrodex.TQR.couponlib.crypto;

import java.math.BigInteger;

public class ByteUtils
{

    final private static char[] HEX_LOWER_DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    final private static char[] EMPTY_CHARS = {};


    public static byte hexCharToByte( char ch) {
        // Looks the character up in an uppercase-only alphabet, so 'A' gives 10; hexToBytes
        // uppercases its input before calling this.
        int index = "0123456789ABCDEF".indexOf(ch);
        byte b = (byte)(index);
        return b;
    }

    public static int toIntLittleEndian(byte[] toType)
    {
        // Needs at least four bytes and reads only the first four, e.g. {1, 0, 0, 0} gives 1 and
        // {0, 1, 0, 0} gives 256.
        return (toType[0] & 0xff) << (0 * 8) | (toType[1] & 0xff) << (1 * 8)
                | (toType[2] & 0xff) << (2 * 8) | (toType[3] & 0xff) << (3 * 8);
    }

    public static String bytesToHex(byte[] bytes, boolean upper)
    {

        String hexString = "";
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xFF turns a negative byte into 0–255, e.g. -1 becomes 255, which is
            // "ff"; single digits get a leading zero, so an empty array gives "".
            String hex = Integer.toString(bytes[i] & 0xFF, 16);
            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }
            hexString += hex.substring(hex.length() - 2);
        }
        if (upper)
            hexString = hexString.toUpperCase();

        return hexString;
    }

    public static byte[] emptyBytes(int size)
    {
        return new byte[size];
    }

    public static byte[] longToBytes(long tolong)
    {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++)
        {
            // Byte i holds bits 8i to 8i+7, e.g. 258 becomes {2, 1, 0, 0, 0, 0, 0, 0}.
            bytes[i] = (byte) ((tolong >> 8 * i) & 0xffL);
        }
        return bytes;
    }

    public static byte[] hexToBytes(String s) {
    	byte[] toType = null ;
    	if(s!=null && !s.equals("")){
    		String hexUpCase = s.toUpperCase();
    		int hexLen = hexUpCase.length();
    		// Odd-length input loses its last character: "0aF" decodes to the single byte 0x0A.
    		byte resultBytes[] = new byte[hexLen / 2];
    		byte hexNibble1;
    		byte hexNibble2;
    		byte bTmp;
    		char[] hexUpCaseChars = hexUpCase.toCharArray();
    		for (int i = 0; i < hexLen/2; i++) {
    			hexNibble1 = hexCharToByte(hexUpCaseChars[i*2]);
    			// The high nibble is shifted into the top four bits; 'F' gives (byte) 0xF0, and OR
    			// with the low nibble 0x0F gives 0xFF.
    			hexNibble1 = (byte) (hexNibble1 << 4);
    			hexNibble2 = hexCharToByte(hexUpCaseChars[i*2+1]);
    			bTmp=(byte)(hexNibble1|hexNibble2);
    			resultBytes[i] = bTmp;
    		}
    		toType = resultBytes;
    	}
    	return toType;

    }
    
    public static byte[] bigIntegerToBytes32(BigInteger signature){
    	byte[] signatureBytes = null;
    	if(signature!=null){
    		// toByteArray is big-endian two's complement and can carry a leading sign byte; a
    		// 33-byte array drops its first byte, and a shorter one is right-aligned behind zero
    		// bytes to fill 32.
    		if(signature.toByteArray().length == 33){
    			signatureBytes = new byte[32];
        		System.arraycopy(signature.toByteArray(), 1, signatureBytes, 0, 32);
        	}else if(signature.toByteArray().length == 32){
        		signatureBytes = signature.toByteArray();
        	}
    		else {
        		signatureBytes = new byte[32];
        		for(int j=0;j<32-signature.toByteArray().length;j++){
        			signatureBytes[j] = 0x00;
        		}
        		System.arraycopy(signature.toByteArray(), 0, signatureBytes, 32-signature.toByteArray().length, signature.toByteArray().length);
        	}
    		
    		
    	}
    	
    	return signatureBytes;
    	
    }
    
    public static String bytesToHexUpper(byte[] bytes){
    	return bytesToHex(bytes,true);
        
    }
    
    public static byte[] hexToBytesStrict(String toType){
    	
    	// Null input throws NullPointerException here, and a non-hex pair throws
    	// NumberFormatException from parseInt.
    	if(toType.length() % 2 != 0 ){
    		// an odd-length string cannot be split into whole bytes
    		throw new IllegalArgumentException();
    	}
    	
    	char[] toTypeChars = toType.toCharArray();
    	int i=0; // counter
    	int j=0; // counter
    	byte[] bytes = new byte[toType.length() / 2];
    	
    	// for every 2 chars in the string, treat it as a byte
    	while (i < toType.length()) {
			// Java evaluates the operands left to right, so the two increments read characters i
			// and i+1 in order.
			String s = "" + toTypeChars[i++] + toTypeChars[i++];
			int tint = Integer.parseInt( s, 16) & 0xff;
			byte b = new Integer(tint).byteValue();
			bytes[j++] = b;
		}
    	
    	return bytes;
    	
    }

}
