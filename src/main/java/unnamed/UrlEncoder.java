/*
 * Percent-encodes a string: letters, digits and the marks - _ . * = pass through, spaces become +,
 * and every other character is turned into bytes in the requested charset and written as %XX with
 * uppercase hex digits. A static table built once marks the pass-through characters. If the
 * requested charset is unsupported, a fallback taken from the microedition.encoding property, or
 * UTF-8 when that is blank, is used for the whole call.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Utility to URL-encode strings.
 */
public final class UrlEncoder {

    /**
     * Indexed by char value below 256; true means the char is copied as is.
     */
    private static boolean[] unreservedChars;
    private static String defaultEncoding = "";
    
    static {
    	unreservedChars = new boolean[256];
    	for (int i = 'a'; i <= 'z'; i++) {
    		unreservedChars[i] = true;
    	}
    	for (int i = 'A'; i <= 'Z'; i++) {
    		unreservedChars[i] = true;
    	}
    	for (int i = '0'; i <= '9'; i++) {
    		unreservedChars[i] = true;
    	}
    	unreservedChars[' '] = true;
    	unreservedChars['-'] = true;
    	unreservedChars['_'] = true;
    	unreservedChars['.'] = true;
    	unreservedChars['*'] = true;
    	unreservedChars['='] = true;
    	// Used when the property is absent or only whitespace.
    	if ((UrlEncoder.defaultEncoding = System.getProperty("microedition.encoding")) == null || UrlEncoder.defaultEncoding.trim().length() == 0) {
    		UrlEncoder.defaultEncoding = "UTF-8";
        }
    }
    
    /**
     * Private so the class is never instantiated.
     */
    private UrlEncoder() {
        // Utility class constructor
    }

    /**
     * URL-encode a string
     * @param str        The string to encode
     * @param enc The name of a supported character encoding.
     * @return the encoded string, or str itself if nothing had to change
     */
    public static String encode(final String str, String enc) {
    	// Lets an unchanged string be returned as the same object.
    	boolean needToChange = false;
        boolean wroteUnencodedChar = false;
        StringBuffer buf = new StringBuffer(str.length());
        ByteArrayOutputStream bufBytes = new ByteArrayOutputStream(10);
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(bufBytes, enc);
        } catch (UnsupportedEncodingException ex) {
        	try {
        		enc = UrlEncoder.defaultEncoding;
        		writer = new OutputStreamWriter(bufBytes, enc);
        	} catch (UnsupportedEncodingException exc) {
        	}
        }
        for (int i = 0; i < str.length(); i++) {
        	char c = str.charAt(i);
        	// Chars at or above 256 skip the lookup, since the table has only 256 slots.
        	if (c < 256 && UrlEncoder.unreservedChars[c]) {
            	if (c == ' ') {
           	 		c = '+';
           	 		needToChange = true;
           	 	}
            	buf.append(c);
                wroteUnencodedChar = true;
            } else {
                try {
                    // A fresh writer is made after plain chars, so encoder state never carries
                    // over a gap. It takes the encoding the first writer took, the fallback
                    // included.
                    if (wroteUnencodedChar) {
                        writer = new OutputStreamWriter(bufBytes, enc);
                        wroteUnencodedChar = false;
                    }
                    if (writer != null) {
                    	writer.write(c);
                    }			                 
                    // A high surrogate followed by a low one is written as a pair so the charset
                    // sees the whole code point; a lone high surrogate is written by itself.
                    if (c >= 0xD800 && c <= 0xDBFF) {
                    	if ( (i+1) < str.length() ) {
                    		int d = str.charAt(i+1);
                    		if (d >= 0xDC00 && d <= 0xDFFF) {
                    			writer.write(d);
                    			i++;
                    		}
                    	}
                    }
                    // Pushes the encoder's pending bytes into bufBytes before they are read.
                    writer.flush();
                } catch(IOException e) {
                	// The partial bytes are discarded and this character is dropped from the
                	// output.
                	bufBytes.reset();
                    continue;
                }
                // Each byte becomes %XX; for example é in UTF-8 is bytes C3 A9, giving %C3%A9.
                byte[] ba = bufBytes.toByteArray();
                for (int j = 0; j < ba.length; j++) {
                	buf.append('%');
                	// The mask turns sign-extended high nibbles back into 0..15; hex letters a..f
                	// are uppercased by subtracting 0x20.
                	char ch = UrlEncoder.toHexDigit((ba[j] >> 4) & 0x0F);
                	if (UrlEncoder.isAsciiLetter(ch)) {
                		ch -= 0x20; // to upper case
                	}
                	buf.append(ch);
                	ch = UrlEncoder.toHexDigit(ba[j] & 0x0F);
                	if (UrlEncoder.isAsciiLetter(ch)) {
                		ch -= 0x20; // to upper case
                	} 
                	buf.append(ch);
                }
                // Cleared so the next encoded character starts with an empty byte buffer.
                bufBytes.reset();
                needToChange = true;
            }
        }
        return (needToChange? buf.toString(): str);
    }
    
    /**
     * Convert int to hexadecimal char
     * @param i int
     * @return hex char
     */
    private static char toHexDigit(final int i) {
        // Out of range gives char 0; 0..9 map to '0'..'9' and 10..15 to 'a'..'f', as 10 + 87 = 97
        // = 'a'.
        if (i >= 16 || i < 0) {
            return 0;
        } else if (i < 10) {
        	return (char)(i + 48);
        } else {
        	return (char)(i + 87);
        }
    }
    
	/**
	 * Decides which hex digits get uppercased; only digits a..f reach it as letters.
	 */
	private static boolean isAsciiLetter(final char c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return true;
		}
		return false;
    }
	
}
