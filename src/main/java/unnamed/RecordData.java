package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

final class RecordData {

	/**
	 * @return Returns the sequence.
	 */
	public final int getSequence() {
		return sequence;
	}

	/**
	 * @param sequence The sequence to set.
	 */
	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/**
	 * @param day The day to set.
	 */
	public final void setDay(int day) {
		this.day = day;
	}

	/**
	 * @return Returns the recordIds.
	 */
	public final Vector getRecordIds() {
		return recordIds;
	}

	/**
	 * @param recordIds The recordIds to set.
	 */
	public final void setRecordIds(Vector recordIds) {
		this.recordIds = recordIds;
	}

	public final byte[] toBytes() {
		try {
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			dataoutputstream.writeInt(day);
			for (Enumeration enumeration = recordIds.elements(); enumeration.hasMoreElements(); dataoutputstream.writeInt(((Integer) enumeration.nextElement()).intValue()));
			dataoutputstream.writeInt(-1);
			dataoutputstream.flush();
			byte[] content = bytearrayoutputstream.toByteArray();
			dataoutputstream.close();
			return content;
		} catch (IOException exception) {
			// writing to an in-memory stream does not fail
			throw new RuntimeException(exception.toString());
		}
	}

	private int sequence;

	private int day;

	private Vector recordIds;
}
