// Stand-in for the zip library's entry stream: the reader's current entry, inflated; no encryption support.
package t2;

import java.io.FilterInputStream;
import java.io.IOException;
import r2.ZipTaskException;
import u2.ArchiveConfig;

public class EntryInputStream extends FilterInputStream {

  public EntryInputStream(PositionedInputStream reader, char[] password, ArchiveConfig config)
      throws IOException {
    super(reader);
    if (password != null && password.length > 0) {
      throw new ZipTaskException("Encrypted archives are not supported");
    }
  }
}
