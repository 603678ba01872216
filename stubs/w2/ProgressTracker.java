// Stand-in for the zip library's progress monitor: state, result, task, work done.
package w2;

public class ProgressTracker {

  public enum State { READY, BUSY }

  public enum Result { SUCCESS, ERROR, CANCELLED }

  public enum Task { NONE, EXTRACT_ENTRY }

  private volatile State state = State.READY;
  private volatile Result result;
  private volatile Task currentTask = Task.NONE;
  private volatile long totalWork;
  private volatile long workCompleted;
  private volatile int percentDone;
  private volatile Exception exception;

  public void reset() {
    currentTask = Task.NONE;
    result = null;
    exception = null;
    totalWork = 0;
    workCompleted = 0;
    percentDone = 0;
    state = State.READY;
  }

  public synchronized void updateWorkCompleted(long work) {
    workCompleted += work;
    if (totalWork > 0) percentDone = (int) Math.min(100, workCompleted * 100 / totalWork);
  }

  public void finish() {
    result = Result.SUCCESS;
    state = State.READY;
  }

  public void fail(Exception e) {
    exception = e;
    result = Result.ERROR;
    state = State.READY;
  }

  public State getState() { return state; }
  public void setState(State state) { this.state = state; }
  public Result getResult() { return result; }
  public void setResult(Result result) { this.result = result; }
  public void setCurrentTask(Task task) { this.currentTask = task; }
  public void setTotalWork(long totalWork) { this.totalWork = totalWork; }
  public int getPercentDone() { return percentDone; }
  // Nothing in the app asks to cancel an extraction.
  public boolean isCancelRequested() { return false; }
  public Exception getException() { return exception; }
}
