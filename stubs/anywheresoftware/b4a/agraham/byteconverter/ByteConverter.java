/* Stand-in for B4A's ByteConverter library (outside code, written from its callers): bytes as hex. */
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
	/** Two upper-case hex digits per byte. */
	public String HexFromBytes(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data)
			sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16)))
					.append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
		return sb.toString();
	}
}
