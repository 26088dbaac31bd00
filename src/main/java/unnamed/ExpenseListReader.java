package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class ExpenseListReader implements StreamReader {

	/**
	 * Reads ints from the stream into the vector until -1 is read.
	 *
	 * @param datainputstream
	 *            the stream to read from
	 * @param vector
	 *            receives the values read
	 */
	public final void readInto(DataInputStream datainputstream, Vector vector) throws IOException {
		int i;
		while( (i = datainputstream.readInt()) != -1 )
			vector.addElement(new Integer(i));
	}
}
