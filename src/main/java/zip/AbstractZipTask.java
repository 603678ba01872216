/*
 * Runs a zip operation either inline or on a supplied executor, and reports progress through a
 * shared ProgressMonitor. execute resets the monitor and marks it busy. It then calls the
 * subclass's doExecute through executeTask, which ends the monitor with success or with the error.
 * Subclasses supply the task type, the work and its total size. They call checkCancelled between
 * units of work so that a cancel request stops them.
 */
package zip;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.progress.ProgressMonitor;

public abstract class AbstractZipTask<T> {

  private final ProgressMonitor progressMonitor;
  private final boolean runInThread;
  private final ExecutorService executor;

  public AbstractZipTask(final TaskConfig config) {
    this.progressMonitor = config.progressMonitor;
    this.runInThread = config.runInThread;
    this.executor = config.executor;
  }

  protected abstract ProgressMonitor.Task getTaskType();

  protected abstract void doExecute(T parameters, ProgressMonitor progressMonitor)
      throws IOException;

  protected abstract long calculateTotalWork(T parameters);

  protected void checkCancelled() throws ZipException {
    // The result and state are set before the throw, so the monitor reads READY with a CANCELLED
    // result afterwards.
    if (progressMonitor.isCancelAllTasks()) {
      progressMonitor.setResult(ProgressMonitor.Result.CANCELLED);
      progressMonitor.setState(ProgressMonitor.State.READY);
      throw new ZipException("Task cancelled", ZipException.Type.TASK_CANCELLED_EXCEPTION);
    }
  }

  private void initTask() {
    progressMonitor.fullReset();
    progressMonitor.setState(ProgressMonitor.State.BUSY);
    progressMonitor.setCurrentTask(getTaskType());
  }

  /**
   * Every path ends the monitor, and any other exception is wrapped so callers only ever see
   * ZipException.
   */
  private void executeTask(final T param, final ProgressMonitor progressMonitor) throws ZipException {
    try {
      doExecute(param, progressMonitor);
      progressMonitor.endProgressMonitor();
    } catch (ZipException e) {
      progressMonitor.endProgressMonitor(e);
      throw e;
    } catch (Exception e) {
      progressMonitor.endProgressMonitor(e);
      throw new ZipException(e);
    }
  }

  public void execute(T param) throws ZipException {
    // Only threaded runs are rejected while the monitor is busy. An inline run resets the monitor
    // regardless.
    if (runInThread && ProgressMonitor.State.BUSY.equals(progressMonitor.getState())) {
      throw new ZipException("invalid operation - Zip4j is in busy state");
    }
    initTask();
    if (runInThread) {
      // Only threaded runs set the total work before starting, so the monitor has a total while
      // the work proceeds in the background.
      long totalWork = calculateTotalWork(param);
      progressMonitor.setTotalWork(totalWork);
      executor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            // On the background path, a failure reaches callers only through the monitor, where
            // executeTask has already recorded it.
            executeTask(param, progressMonitor);
          } catch (ZipException e) {

          } finally {
            // The executor is shut down after this single task, so it cannot run another
            // execution.
            executor.shutdown();
          }
        }
      });
    } else executeTask(param, progressMonitor);
  }

  public static class TaskConfig {

    private final ExecutorService executor;
    private final boolean runInThread;
    private final ProgressMonitor progressMonitor;

    public TaskConfig(ExecutorService executor, boolean runInThread, ProgressMonitor progressMonitor) {
      this.executor = executor;
      this.runInThread = runInThread;
      this.progressMonitor = progressMonitor;
    }
  }
}
