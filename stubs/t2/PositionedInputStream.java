// Stand-in for the zip library's archive reader: a java.util.zip.ZipFile whose stream is set to one entry's inflated data.
package t2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import u2.EntryHeader;

public class PositionedInputStream extends InputStream {

  private final ZipFile zip;
  private InputStream current;

  public PositionedInputStream(File file) throws IOException { zip = new ZipFile(file); }

  /** Moves to the start of the entry's data (re-opening it if called again). */
  public void prepareForHeader(EntryHeader header) throws IOException {
    if (current != null) current.close();
    current = null;
    ZipEntry e = zip.getEntry(header.getFileName());
    if (e == null) throw new IOException("No such entry: " + header.getFileName());
    current = zip.getInputStream(e);
  }

  private InputStream cur() throws IOException {
    if (current == null) throw new IOException("No entry selected");
    return current;
  }

  @Override public int read() throws IOException { return cur().read(); }

  @Override public int read(byte[] b, int off, int len) throws IOException { return cur().read(b, off, len); }

  @Override public void close() throws IOException {
    current = null;
    zip.close();
  }
}
