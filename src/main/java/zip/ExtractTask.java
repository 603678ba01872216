/*
 * Extracts each entry of a zip model to a destination through one ZipInputStream over a split-file
 * reader, skipping entries whose names start with "__MACOSX". createInputStream opens the reader,
 * positions it at the first header and wraps it with the password. doExecute then repositions the
 * reader for each header before extracting it. The reader field is shared by these two methods and
 * is closed in doExecute's finally block.
 */
package zip;

import java.io.IOException;

import net.lingala.zip4j.headers.HeaderUtil;

import net.lingala.zip4j.io.inputstream.SplitFileInputStream;
import net.lingala.zip4j.io.inputstream.ZipInputStream;

import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.UnzipParameters;
import net.lingala.zip4j.model.Zip4jConfig;
import net.lingala.zip4j.model.ZipModel;

import net.lingala.zip4j.progress.ProgressMonitor;

import net.lingala.zip4j.util.UnzipUtil;

public class ExtractTask extends AbstractExtractTask<ExtractTask.ExtractParams> {

  /**
   * This field is assigned by createInputStream, which must run before the extraction loop touches
   * it.
   */
  private SplitFileInputStream reader;
  private final char[] password;

  public ExtractTask(ZipModel zipModel, char[] password, UnzipParameters unzipParameters, AbstractZipTask.TaskConfig config) {
    super(zipModel, unzipParameters, config);
    this.password = password;
  }

  @Override
  protected void doExecute(
      ExtractTask.ExtractParams parameters,
      ProgressMonitor progressMonitor) throws IOException {

    try (ZipInputStream inputStream = createInputStream(parameters.params)) {
      byte[] readBuff;
      for (FileHeader fileHeader : getZipModel().getCentralDirectory().getFileHeaders()) {
        // An indexOf result of 0 means a prefix match, so "__MACOSX/a.png" is skipped while
        // "img/__MACOSX" is extracted.
        if( !(fileHeader.getFileName().indexOf("__MACOSX") == 0))
        {
          // This moves the shared reader to the position of this entry before its data is read.
          reader.prepareExtractionForFileHeader(fileHeader);
          readBuff = new byte[parameters.params.getBufferSize()];
          extractEntry(inputStream, fileHeader, parameters.destination, null, progressMonitor, readBuff);
          // Cancellation is checked only after an entry finishes, so the entry in progress is
          // always completed.
          checkCancelled();

        }else
          progressMonitor.updateWorkCompleted(fileHeader.getUncompressedSize());
      }
    }finally {
      // The null guard covers a failure before the reader was opened. try-with-resources closes
      // inputStream separately.
      if(reader != null){
        reader.close();
      }
    }
  }

  /**
   * Returns null when the central directory or its header list is null or empty, and
   * createInputStream then skips positioning.
   */
  private FileHeader getFirstHeader(ZipModel zipModel) {
    if (zipModel.getCentralDirectory() != null
        && zipModel.getCentralDirectory().getFileHeaders() != null
        && zipModel.getCentralDirectory().getFileHeaders().size() != 0) {
      return zipModel.getCentralDirectory().getFileHeaders().get(0);
    }
    return null;
  }

  private ZipInputStream createInputStream(Zip4jConfig params) throws IOException {

    reader = UnzipUtil.createSplitInputStream(getZipModel());

    FileHeader fileHeader = getFirstHeader(getZipModel());
    if (fileHeader != null) {
      reader.prepareExtractionForFileHeader(fileHeader);
    }

    return new ZipInputStream(reader, password, params);
  }

  @Override
  protected long calculateTotalWork(ExtractParams parameters) {
    // The total covers every header, including the "__MACOSX" entries that doExecute skips.
    return HeaderUtil.getTotalUncompressedSizeOfAllFileHeaders(getZipModel().getCentralDirectory().getFileHeaders());
  }

  public static class ExtractParams extends TaskParameters {

    private final String destination;

    public ExtractParams(final String destination, final Zip4jConfig params) {
      super(params);
      this.destination = destination;
    }
  }
}
