// Stand-in for the zip library's read settings: the buffer size.
package u2;

public class ArchiveConfig {

  public int getBufferSize() { return 4096; }
}
