/*
 * Holds one ledger entry (name, amount, date, type, id and a dirty flag) and converts it to and
 * from a byte array with Data streams. toBytes writes the fields in the same fixed order that the
 * byte constructor reads them, so the two must change together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 流水
 */
public final class AccountRecord {

	private int id;
	private String name;
	private double amount;
	private Date date;
	private int type = 0;
	private boolean dirty = false;

	/**
	 * A new record starts with an empty name, amount 1.0 and the current time, with type and id at
	 * 0.
	 */
	public AccountRecord() {
		name = "";
		this.amount = 1.0;
		Calendar calendar = Calendar.getInstance();
		this.date = calendar.getTime();
	}

	/**
	 * Data that ends right after the date still yields a record, with type, id and dirty left at
	 * 0, 0 and false. Data too short for name, amount or date throws, since those reads sit
	 * outside the try.
	 */
	public AccountRecord(byte[] bs) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(bs);
		DataInputStream dis = new DataInputStream(bais);
		this.name = dis.readUTF();
		this.amount = dis.readDouble();
		date = new Date(dis.readLong());
		// the remaining fields may be absent; read failures are ignored
		try {
			type = dis.readInt();
			id = dis.readInt();
			this.dirty = dis.readBoolean();
		} catch (Exception e) {
		}
		dis.close();
	}

	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// writeUTF needs a non-null name that encodes to at most 65535 bytes.
		dos.writeUTF(this.name);
		dos.writeDouble(this.amount);
		// The date is stored as epoch milliseconds and must be non-null here.
		dos.writeLong(this.date.getTime());
		dos.writeInt(this.type);
		dos.writeInt(this.id);
		dos.writeBoolean(this.dirty);
		dos.flush();
		byte[] bytes = baos.toByteArray();
		dos.close();
		return bytes;
	}

	public final void setFields(String name, double amount, Date date) {
		this.name = name;
		this.amount = amount;
		this.date = date;
	}

	public final void setId(int id) {
		this.id = id;
	}
	
	public final int getId() {
		return this.id;
	}

	public final String getName() {
		return this.name;
	}

	public final double getAmount() {
		return this.amount;
	}

	public final Date getDate() {
		return this.date;
	}

	public final int getType() {
		return this.type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	// the argument is ignored; the record is always marked dirty
	public final void markDirty(boolean dirty) {
		this.dirty = true;
	}
}
