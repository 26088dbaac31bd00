/*
 * Converts a titled, versioned list of integer entry ids to and from a byte array. The format is a
 * UTF title, an int version, then each id as an int, closed by -1. The byte-array constructor
 * reads back exactly what toBytes writes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class DataBundle {

	public DataBundle() {
	}

	public DataBundle(byte data[]) throws IOException {
		ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
		DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
		title = datainputstream.readUTF();
		version = datainputstream.readInt();
		entries = new Vector();
		int i;
		// Reading stops at the -1 marker, so stored ids must not be -1. Data lacking the marker
		// makes readInt throw EOFException.
		while( (i = datainputstream.readInt()) != -1 )
			entries.addElement(new Integer(i));
		datainputstream.close();
	}

	/**
	 * Serializes the title, the version and the entry ids, ending with -1.
	 *
	 * @return the binary form of this bundle
	 * @throws IOException
	 */
	public final byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		dataoutputstream.writeUTF(title);
		dataoutputstream.writeInt(version);
		// Needs entries set first. Each Integer is written as a four-byte int, so ids 3 and 7
		// after the header give 3, 7, -1.
		for (Enumeration enumeration = entries.elements(); enumeration.hasMoreElements(); dataoutputstream.writeInt(((Integer) enumeration.nextElement()).intValue()));
		dataoutputstream.writeInt(-1);
		dataoutputstream.flush();
		byte[] content = bytearrayoutputstream.toByteArray();
		dataoutputstream.close();
		return content;
	}

	public final void setVersion(int i) {
		version = i;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String s) {
		title = s;
	}

	public final void setEntries(Vector vector) {
		entries = vector;
	}

	public final Vector getEntries() {
		return entries;
	}

	private int version;

	private String title;

	private Vector entries;
}
