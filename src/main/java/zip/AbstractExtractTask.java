package zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.inputstream.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.UnzipParameters;
import net.lingala.zip4j.model.ZipModel;
import net.lingala.zip4j.progress.ProgressMonitor;

public abstract class AbstractExtractTask<T> extends AbstractZipTask<T> {

  private final ZipModel zipModel;

  public AbstractExtractTask(ZipModel zipModel, UnzipParameters unzipParameters, TaskConfig config) {
    super(config);
    this.zipModel = zipModel;
  }

  protected ZipModel getZipModel() {
    return zipModel;
  }

  @Override
  protected ProgressMonitor.Task getTaskType() {
    return ProgressMonitor.Task.EXTRACT_ENTRY;
  }

  protected void extractEntry(ZipInputStream in, FileHeader header, String destination, String newName,
      ProgressMonitor progress, byte[] buffer) throws IOException {
    // Reads the entry's local header at the position the reader was prepared for.
    in.getNextEntry(header, false);
    String name = newName != null ? newName : header.getFileName();
    File target = new File(destination, name);
    if (header.isDirectory()) {
      if (!target.isDirectory() && !target.mkdirs()) {
        throw new ZipException("Could not create folder: " + target);
      }
      return;
    }
    File parent = target.getParentFile();
    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
      throw new ZipException("Could not create folder: " + parent);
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
