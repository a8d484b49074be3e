/* Stand-in for B4A's B4XSerializator (outside code, written from its callers): objects to bytes and back, in a format of its own. */
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/** Strings, numbers, booleans, byte arrays, null, lists, maps and custom types (their public fields). */
public class B4XSerializator {
	private static final int NULL = 0, STRING = 1, INT = 2, LONG = 3, DOUBLE = 4, FLOAT = 5, SHORT = 6, BYTE = 7,
			BOOL = 8, BYTES = 9, LIST = 10, MAP = 11, CHAR = 12, TYPE = 13;

	/**
	 * The bytes use this stub's own format, with no compression, so B4A's B4XSerializator cannot
	 * read them, and this stub cannot read B4A's output.
	 */
	public byte[] ConvertObjectToBytes(Object o) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		write(out, o);
		out.flush();
		return b.toByteArray();
	}

	public Object ConvertBytesToObject(byte[] data) throws Exception {
		return read(new DataInputStream(new ByteArrayInputStream(data)));
	}

	private void write(DataOutputStream out, Object o) throws IOException {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).getObjectOrNull();
		if (o == null)
			out.writeByte(NULL);
		else if (o instanceof String) {
			out.writeByte(STRING);
			// writeUTF throws for strings longer than 65535 encoded bytes, a limit that B4A's
			// serializator does not have.
			out.writeUTF((String) o);
		} else if (o instanceof Integer) {
			out.writeByte(INT);
			out.writeInt((Integer) o);
		} else if (o instanceof Long) {
			out.writeByte(LONG);
			out.writeLong((Long) o);
		} else if (o instanceof Double) {
			out.writeByte(DOUBLE);
			out.writeDouble((Double) o);
		} else if (o instanceof Float) {
			out.writeByte(FLOAT);
			out.writeFloat((Float) o);
		} else if (o instanceof Short) {
			out.writeByte(SHORT);
			out.writeShort((Short) o);
		} else if (o instanceof Byte) {
			out.writeByte(BYTE);
			out.writeByte((Byte) o);
		} else if (o instanceof Boolean) {
			out.writeByte(BOOL);
			out.writeBoolean((Boolean) o);
		} else if (o instanceof Character) {
			out.writeByte(CHAR);
			out.writeChar((Character) o);
		} else if (o instanceof byte[]) {
			out.writeByte(BYTES);
			out.writeInt(((byte[]) o).length);
			out.write((byte[]) o);
		} else if (o instanceof java.util.List) {
			out.writeByte(LIST);
			out.writeInt(((java.util.List<?>) o).size());
			for (Object item : (java.util.List<?>) o)
				write(out, item);
		} else if (o instanceof java.util.Map) {
			out.writeByte(MAP);
			out.writeInt(((java.util.Map<?, ?>) o).size());
			for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) o).entrySet()) {
				write(out, e.getKey());
				write(out, e.getValue());
			}
		} else {
			out.writeByte(TYPE);
			out.writeUTF(o.getClass().getName());
			ArrayList<Field> fields = new ArrayList<Field>();
			for (Field f : o.getClass().getFields())
				if (!Modifier.isStatic(f.getModifiers()))
					fields.add(f);
			out.writeInt(fields.size());
			for (Field f : fields) {
				out.writeUTF(f.getName());
				try {
					write(out, f.get(o));
				} catch (IllegalAccessException e) {
					throw new IOException(e);
				}
			}
		}
	}

	private Object read(DataInputStream in) throws Exception {
		int tag = in.readByte();
		switch (tag) {
		case NULL:
			return null;
		case STRING:
			return in.readUTF();
		case INT:
			return in.readInt();
		case LONG:
			return in.readLong();
		case DOUBLE:
			return in.readDouble();
		case FLOAT:
			return in.readFloat();
		case SHORT:
			return in.readShort();
		case BYTE:
			return in.readByte();
		case BOOL:
			return in.readBoolean();
		case CHAR:
			return in.readChar();
		case BYTES:
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			return b;
		case LIST:
			ArrayList<Object> l = new ArrayList<Object>();
			for (int i = in.readInt(); i > 0; i--)
				l.add(read(in));
			return l;
		case MAP:
			Map.MyMap m = new Map.MyMap();
			for (int i = in.readInt(); i > 0; i--)
				m.put(read(in), read(in));
			return m;
		case TYPE:
			Class<?> c = Class.forName(in.readUTF(), true, getClass().getClassLoader());
			Object o = c.getDeclaredConstructor().newInstance();
			for (int i = in.readInt(); i > 0; i--) {
				String name = in.readUTF();
				Object v = read(in);
				Field f;
				try {
					f = c.getField(name);
				} catch (NoSuchFieldException e) {
					continue;
				}
				// a wrapper field (a List or a Map) gets a new wrapper around the value
				if (AbsObjectWrapper.class.isAssignableFrom(f.getType()))
					v = AbsObjectWrapper.ConvertToWrapper((AbsObjectWrapper<?>) f.getType().getDeclaredConstructor().newInstance(), v);
				f.set(o, v);
			}
			return o;
		default:
			throw new IOException("Unknown type: " + tag);
		}
	}
}
