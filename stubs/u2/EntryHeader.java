// Stand-in for the zip library's entry header: name, uncompressed size, folder flag.
package u2;

public class EntryHeader {

  private final String fileName;
  private final long uncompressedSize;
  private final boolean directory;

  public EntryHeader(String fileName, long uncompressedSize, boolean directory) {
    this.fileName = fileName;
    this.uncompressedSize = uncompressedSize;
    this.directory = directory;
  }

  public String getFileName() { return fileName; }

  public long getUncompressedSize() { return uncompressedSize; }

  public boolean isDirectory() { return directory; }
}
