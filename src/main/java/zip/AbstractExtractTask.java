package zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import r2.ZipTaskException;

import t2.EntryInputStream;

import u2.ArchiveModel;
import u2.EntryHeader;
import u2.ExtractOptions;

public abstract class AbstractExtractTask<T> extends AbstractZipTask<T> {

  private final ArchiveModel archiveModel;

  public AbstractExtractTask(ArchiveModel archiveModel, ExtractOptions extractOptions, TaskConfig config) {
    super(config);
    this.archiveModel = archiveModel;
  }

  protected ArchiveModel getArchiveModel() {
    return archiveModel;
  }

  @Override
  protected w2.ProgressTracker.Task getTaskType() {
    return w2.ProgressTracker.Task.EXTRACT_ENTRY;
  }

  protected void extractEntry(EntryInputStream in, EntryHeader header, String destination, String newName,
      w2.ProgressTracker progress, byte[] buffer) throws IOException {
    String name = newName != null ? newName : header.getFileName();
    File target = new File(destination, name);
    if (header.isDirectory()) {
      if (!target.isDirectory() && !target.mkdirs()) {
        throw new ZipTaskException("Could not create folder: " + target);
      }
      return;
    }
    File parent = target.getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
      throw new ZipTaskException("Could not create folder: " + parent);
    }
    try (OutputStream out = new FileOutputStream(target)) {
      int n;
      while ((n = in.read(buffer)) != -1) {
        out.write(buffer, 0, n);
        progress.updateWorkCompleted(n);
      }
    }
  }
}
