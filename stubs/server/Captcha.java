// Stand-in for the game-center, WanLiTong/YiZhangTong account and push servers: the validate image, a small grey PNG that shows its digits.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Captcha {

	/** Digits 0-9 in a 3x5 grid, row by row. */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111", "111001001001001",
			"111101111101111", "111101111001111" };

	private static final int SCALE = 4;

	private Captcha() {
	}

	/** Dark digits on a light ground, one cell of margin, SCALE pixels a cell. */
	static byte[] png(String code) {
		int width = (code.length() * 4 + 1) * SCALE;
		int height = 7 * SCALE;
		byte[] raw = new byte[(width + 1) * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int cx = x / SCALE - 1;
				int cy = y / SCALE - 1;
				boolean ink = cx >= 0 && cy >= 0 && cy < 5 && cx % 4 < 3 && cx / 4 < code.length()
						&& DIGITS[code.charAt(cx / 4) - '0'].charAt(cy * 3 + cx % 4) == '1';
				// each row starts with its filter byte 0
				raw[y * (width + 1) + 1 + x] = (byte) (ink ? 0x20 : 0xF0);
			}
		}
		try {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			// 8-bit greyscale
			chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).array());
			ByteArrayOutputStream deflated = new ByteArrayOutputStream();
			try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
				out.write(raw);
			}
			chunk(png, "IDAT", deflated.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
