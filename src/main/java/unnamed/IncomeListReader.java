/*
 * Appends ints read from a stream to a vector as Integers, stopping at a -1, which is not stored.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class IncomeListReader implements StreamReader {

	public final void readInto(DataInputStream datainputstream, Vector vector) throws IOException {
		int i;
		// If the stream ends before a -1, readInt throws EOFException.
		while( (i = datainputstream.readInt()) != -1 )
			vector.addElement(new Integer(i));
	}
}
