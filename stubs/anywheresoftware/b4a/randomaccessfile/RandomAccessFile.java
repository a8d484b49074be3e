/* Stand-in for B4A's RandomAccessFile (outside code, written from its callers): reads numbers from a byte array. */
package anywheresoftware.b4a.randomaccessfile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RandomAccessFile {
	private ByteBuffer buffer;

	/** Works over the array itself, in little-endian order when littleEndian is true. */
	public void Initialize3(byte[] data, boolean littleEndian) {
		buffer = ByteBuffer.wrap(data).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
	}

	public short ReadShort(long position) {
		return buffer.getShort((int) position);
	}

	public byte ReadSignedByte(long position) {
		return buffer.get((int) position);
	}
}
