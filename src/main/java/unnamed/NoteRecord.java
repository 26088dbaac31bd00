/*
 * Holds an id, name and value and converts them to bytes as an int, a UTF string and a double. The
 * byte-array constructor reads them back in the same order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 帐簿
 */
public final class NoteRecord {

	private int id;
	private String name;
	private double value;

	public NoteRecord() {
		super();
	}

	/**
	 * Read errors are caught and printed rather than thrown, so short data yields a partly filled
	 * object: an array holding only the id leaves name null and value 0.0.
	 */
	public NoteRecord(byte[] b) {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		bais = new ByteArrayInputStream(b);
		dis = new DataInputStream(bais);
		try {
			this.id = dis.readInt();
			this.name = dis.readUTF();
			this.value = dis.readDouble();
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		dos.writeInt(this.id);
		// The name must be set before this; the no-argument constructor leaves it null, and
		// writeUTF needs a non-null string.
		dos.writeUTF(this.name);
		dos.writeDouble(this.value);
		dos.flush();
		byte[] b = baos.toByteArray();
		dos.close();
		return b;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final double getValue() {
		return value;
	}

	public final void setValue(double value) {
		this.value = value;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

}
