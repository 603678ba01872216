// Stand-in for the zip library's archive model: the file and its entry list, read with java.util.zip.
package u2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ArchiveModel {

  private final File file;
  private final CentralDirectory centralDirectory;

  /** Reads the entry list; throws IOException for a missing file or one that is no zip. */
  public ArchiveModel(File file) throws IOException {
    this.file = file;
    List<EntryHeader> headers = new ArrayList<>();
    try (ZipFile zip = new ZipFile(file)) {
      for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
        ZipEntry e = en.nextElement();
        headers.add(new EntryHeader(e.getName(), Math.max(0, e.getSize()), e.isDirectory()));
      }
    }
    this.centralDirectory = new CentralDirectory(Collections.unmodifiableList(headers));
  }

  public File getFile() { return file; }

  public CentralDirectory getCentralDirectory() { return centralDirectory; }

  public static class CentralDirectory {

    private final List<EntryHeader> entryHeaders;

    CentralDirectory(List<EntryHeader> entryHeaders) { this.entryHeaders = entryHeaders; }

    public List<EntryHeader> getEntryHeaders() { return entryHeaders; }
  }
}
