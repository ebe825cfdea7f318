/*
 * Converts between byte arrays and Base64 text using the standard alphabet with '+' and '/' and
 * '=' padding, and builds two lookup tables once in a static block. Decoding strips spaces, tabs,
 * CR and LF in place, then needs a multiple of four characters. It processes whole quadruples and
 * then treats the last one specially for padding. Any invalid character, misplaced padding or
 * non-zero leftover bits makes it return null. Encoding emits four characters per three bytes and
 * pads the final group.
 */
package com.pingan.jkframe.alipay;

/**
 * Provides Base64 encoding and decoding.
 * 
 */
public final class AliPayBase64 {

	/**
	 * The pad character in base64 encoding
	 */
	private static char PAD_CHAR = '=';

	/**
	 * Indexed by character code; -1 marks characters outside the alphabet, including '='.
	 */
	private static byte[] DECODE_TABLE = new byte[128];

	private static char[] ENCODE_TABLE = new char[64];

	static {
		int j = 0;

		for (j = 0; j < 128; j++) {
			DECODE_TABLE[j] = -1;
		}

		// Fills 'A'-'Z' as 0-25, 'a'-'z' as 26-51 and '0'-'9' as 52-61; the encode table below is
		// the inverse mapping.
		for (j = 'Z'; j >= 'A'; j--) {
			DECODE_TABLE[j] = (byte) (j - 65);
		}

		for (j = 'z'; j >= 'a'; j--) {
			DECODE_TABLE[j] = (byte) (j - 97 + 26);
		}

		for (j = '9'; j >= '0'; j--) {
			DECODE_TABLE[j] = (byte) (j - 48 + 52);
		}

		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		for (j = 0; j <= 25; j++) {
			ENCODE_TABLE[j] = (char) (65 + j);
		}

		int k = 0;

		for (j = 26, k = 0; j <= 51; j++, k++) {
			ENCODE_TABLE[j] = (char) (97 + k);
		}

		for (j = 52, k = 0; j <= 61; j++, k++) {
			ENCODE_TABLE[j] = (char) (48 + k);
		}

		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Compacts the array in place and returns the count of kept characters. Slots past that count
	 * keep stale data, so callers must use the returned length, never data.length.
	 */
	private static int removeWhitespace(char[] data) {
		if (data == null)
			return 0;

		// count characters that's not whitespace
		int newSize = 0;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			if (!isWhitespace(data[i]))
				data[newSize++] = data[i];
		}
		return newSize;
	}

	private static boolean isWhitespace(char ch) {
		return (ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t');
	}

	private static boolean isPad(char octect) {
		return (octect == PAD_CHAR);
	}

	private static boolean isBase64Char(char octect) {
		// The bound check runs first so that characters of 128 and above are rejected before they
		// can index past the table.
		return (octect < 128 && DECODE_TABLE[octect] != -1);
	}

	/**
	 * decode data into byte array which is decoded from base64 char array.
	 */
	public static byte[] decode(String base64Data) {
		byte[] decodedData = null;

		if (base64Data != null) {
			char[] base64Char = base64Data.toCharArray();
			// remove white spaces
			int len = removeWhitespace(base64Char);

			// For example, "TWF" with three characters returns null, as does any length not
			// divisible by four after whitespace is removed.
			if (len % 4 != 0) {
				return decodedData;// should be divisible by four
			}

			int numberQuadruple = (len / 4);

			// Empty or whitespace-only input decodes to an empty array, not null.
			if (numberQuadruple == 0) {
				decodedData = new byte[0];
				return decodedData;
			}

			// Sized as if there is no padding; padded endings copy into a shorter array instead.
			decodedData = new byte[numberQuadruple * 3];

			char d1 = 0, d2 = 0, d3 = 0, d4 = 0;

			int i = 0;
			int j = 0;
			int l = 0;

			// Every quadruple except the last must be pure alphabet, so an '=' anywhere earlier
			// returns null.
			for (i = 0; i < numberQuadruple - 1; i++) {

				if (!isBase64Char((d1 = base64Char[j++]))
						|| !isBase64Char((d2 = base64Char[j++]))
						|| !isBase64Char((d3 = base64Char[j++]))
						|| !isBase64Char((d4 = base64Char[j++])))
					return null;// if found "no data" just return null

				byte b1 = DECODE_TABLE[d1];
				byte b2 = DECODE_TABLE[d2];
				byte b3 = DECODE_TABLE[d3];
				byte b4 = DECODE_TABLE[d4];

				// Example "TWFu": T=19, W=22, F=5, u=46 give 19<<2|22>>4=77, (22&15)<<4|(5>>2)=97
				// and 5<<6|46=366, truncated to 110, which is "Man".
				decodedData[l++] = (byte) (b1 << 2 | b2 >> 4);
				decodedData[l++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
				decodedData[l++] = (byte) (b3 << 6 | b4);
			}

			// At this point i equals numberQuadruple-1 and l equals i*3; these values size and
			// fill the padded results below.
			if (!isBase64Char((d1 = base64Char[j++]))
					|| !isBase64Char((d2 = base64Char[j++])))
				return null;// if found "no data" just return null

			byte b1 = DECODE_TABLE[d1];
			byte b2 = DECODE_TABLE[d2];

			d3 = base64Char[j++];
			d4 = base64Char[j++];

			if (!isBase64Char(d3) || !isBase64Char(d4)) {// Check if they are
															// PAD characters
				if (isPad(d3) && isPad(d4)) {// Two PAD e.g. 3c[Pad][Pad]
					// With two pads only 8 bits are carried, so the low 4 bits of the second
					// character must be zero. For example, in "TQ==" Q is 16, which passes and
					// decodes to the single byte 77.
					if ((b2 & 0xf) != 0)// last 4 bits should be zero
						return null;
					byte[] tmp = new byte[i * 3 + 1];
					System.arraycopy(decodedData, 0, tmp, 0, i * 3);
					tmp[l] = (byte) (b1 << 2 | b2 >> 4);
					return tmp;
				} else if (isBase64Char(d3) && isPad(d4)) {// One PAD e.g. 3cQ[Pad]
					byte b3 = DECODE_TABLE[d3];
					// With one pad the third character supplies only 4 useful bits, so its low 2
					// bits must be zero.
					if ((b3 & 0x3) != 0)// last 2 bits should be zero
						return null;
					byte[] tmp = new byte[i * 3 + 2];
					System.arraycopy(decodedData, 0, tmp, 0, i * 3);
					tmp[l++] = (byte) (b1 << 2 | b2 >> 4);
					tmp[l++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
					return tmp;
				} else {
					return null;// an error like "3c[Pad]r", "3cdX",
								// "3cXd", "3cXX" where X is non data
				}
			} else { // No PAD e.g 3cQl
				byte b3 = DECODE_TABLE[d3];
				byte b4 = DECODE_TABLE[d4];
				decodedData[l++] = (byte) (b1 << 2 | b2 >> 4);
				decodedData[l++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
				decodedData[l++] = (byte) (b3 << 6 | b4);

			}
		}

		return decodedData;
	}

	/**
	 * encode byte array data into base64 char array.
	 */
	public static String encode(byte[] data) {

		if (data == null) {
			return null;
		} else {
			// Counts bits, so the remainder modulo 24 can only be 0, 8 or 16, meaning zero, one or
			// two leftover bytes.
			int numberBytes = data.length * 8;

			if (numberBytes == 0) {
				return "";
			}

			int lastTripletBits = numberBytes % 24;
			int numberTriplets = numberBytes / 24;
			char encodedData[] = null;

			if (lastTripletBits != 0) {
				encodedData = new char[(numberTriplets + 1) * 4];
			} else {
				encodedData = new char[numberTriplets * 4];
			}

			byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

			int encodedIndex = 0;
			int dataIndex = 0;

			for (int i = 0; i < numberTriplets; i++) {
				b1 = data[dataIndex++];
				b2 = data[dataIndex++];
				b3 = data[dataIndex++];

				l = (byte) (b2 & 0xf);
				k = (byte) (b1 & 0x3);

				// Shifting a negative byte sign-extends it, and the XOR clears the copied top
				// bits. For example, 0x80 >> 2 is 0xFFFFFFE0, and XOR 0xc0 leaves 0x20, which is
				// 32.
				byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
						: (byte) (b1 >> 2 ^ 0xc0);

				byte val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4)
						: (byte) (b2 >> 4 ^ 0xf0);

				byte val3 = ((b3 & -128) == 0) ? (byte) (b3 >> 6)
						: (byte) (b3 >> 6 ^ 0xfc);

				encodedData[encodedIndex++] = ENCODE_TABLE[val1];
				// k holds the low two bits of b1 and lands above the top four bits of b2, forming
				// the second 6-bit index.
				encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
				encodedData[encodedIndex++] = ENCODE_TABLE[l << 2 | val3];
				encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
			}

			// form integral number of 6-bit groups
			if (lastTripletBits == 8) {
				b1 = data[dataIndex];
				k = (byte) (b1 & 0x3);

				byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
						: (byte) (b1 >> 2 ^ 0xc0);

				encodedData[encodedIndex++] = ENCODE_TABLE[val1];
				encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
				encodedData[encodedIndex++] = PAD_CHAR;
				encodedData[encodedIndex++] = PAD_CHAR;
			} else if (lastTripletBits == 16) {
				b1 = data[dataIndex];
				b2 = data[dataIndex + 1];
				l = (byte) (b2 & 0xf);
				k = (byte) (b1 & 0x3);

				byte val1 = ((b1 & -128) == 0) ? (byte) (b1 >> 2)
						: (byte) (b1 >> 2 ^ 0xc0);

				byte val2 = ((b2 & -128) == 0) ? (byte) (b2 >> 4)
						: (byte) (b2 >> 4 ^ 0xf0);

				encodedData[encodedIndex++] = ENCODE_TABLE[val1];
				encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
				encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
				encodedData[encodedIndex++] = PAD_CHAR;
			}

			return new String(encodedData);

		}

	}
}
