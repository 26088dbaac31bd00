package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/** Reads a response from a stream into a Vector. */
interface StreamReader {
    void readInto(DataInputStream in, Vector rows) throws IOException;
}
