// Stand-in for the zip library's header helpers: sums entry sizes.
package s2;

import java.util.List;
import u2.EntryHeader;

public final class HeaderUtils {

  private HeaderUtils() {}

  public static long totalUncompressedSize(List<EntryHeader> headers) {
    long total = 0;
    if (headers != null) for (EntryHeader h : headers) total += h.getUncompressedSize();
    return total;
  }
}
