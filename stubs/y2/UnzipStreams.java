// Stand-in for the zip library's stream factory: opens a reader on an archive.
package y2;

import java.io.IOException;
import t2.PositionedInputStream;
import u2.ArchiveModel;

public final class UnzipStreams {

  private UnzipStreams() {}

  public static PositionedInputStream openInputStream(ArchiveModel model) throws IOException {
    return new PositionedInputStream(model.getFile());
  }
}
