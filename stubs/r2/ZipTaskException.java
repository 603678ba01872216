// Stand-in for the zip library's exception: an IOException with an optional reason.
package r2;

import java.io.IOException;

public class ZipTaskException extends IOException {

  public enum Reason { TASK_CANCELLED_EXCEPTION }

  private static final long serialVersionUID = 1L;

  public ZipTaskException(String message) { super(message); }

  public ZipTaskException(Exception cause) { super(cause); }

  public ZipTaskException(String message, Reason reason) { super(message + " (" + reason + ")"); }
}
