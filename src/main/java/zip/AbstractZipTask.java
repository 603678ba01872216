package zip;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import r2.ZipTaskException;

public abstract class AbstractZipTask<T> {

  private final w2.ProgressTracker progressMonitor;
  private final boolean runInThread;
  private final ExecutorService executor;

  public AbstractZipTask(final TaskConfig config) {
    this.progressMonitor = config.progressMonitor;
    this.runInThread = config.runInThread;
    this.executor = config.executor;
  }

  protected abstract w2.ProgressTracker.Task getTaskType();

  protected abstract void doExecute(T parameters, w2.ProgressTracker progressMonitor)
      throws IOException;

  protected abstract long calculateTotalWork(T parameters);

  protected void checkCancelled() throws ZipTaskException {
    if (progressMonitor.isCancelRequested()) {
      progressMonitor.setResult(w2.ProgressTracker.Result.CANCELLED);
      progressMonitor.setState(w2.ProgressTracker.State.READY);
      throw new ZipTaskException("Task cancelled", ZipTaskException.Reason.TASK_CANCELLED_EXCEPTION);
    }
  }

  private void initTask() {
    progressMonitor.reset();
    progressMonitor.setState(w2.ProgressTracker.State.BUSY);
    progressMonitor.setCurrentTask(getTaskType());
  }

  private void executeTask(final T param, final w2.ProgressTracker progressMonitor) throws ZipTaskException {
    try {
      doExecute(param, progressMonitor);
      progressMonitor.finish();
    } catch (ZipTaskException e) {
      progressMonitor.fail(e);
      throw e;
    } catch (Exception e) {
      progressMonitor.fail(e);
      throw new ZipTaskException(e);
    }
  }

  public void execute(T param) throws ZipTaskException {
    if (runInThread && w2.ProgressTracker.State.BUSY.equals(progressMonitor.getState())) {
      throw new ZipTaskException("invalid operation - Zip4j is in busy state");
    }
    initTask();
    if (runInThread) {
      long totalWork = calculateTotalWork(param);
      progressMonitor.setTotalWork(totalWork);
      executor.execute(new Runnable() {
        @Override
        public void run() {
          try {
            executeTask(param, progressMonitor);
          } catch (ZipTaskException e) {

          } finally {
            executor.shutdown();
          }
        }
      });
    } else executeTask(param, progressMonitor);
  }

  public static class TaskConfig {

    private final ExecutorService executor;
    private final boolean runInThread;
    private final w2.ProgressTracker progressMonitor;

    public TaskConfig(ExecutorService executor, boolean runInThread, w2.ProgressTracker progressMonitor) {
      this.executor = executor;
      this.runInThread = runInThread;
      this.progressMonitor = progressMonitor;
    }
  }
}
