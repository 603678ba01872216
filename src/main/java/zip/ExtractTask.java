package zip;

import java.io.IOException;

import s2.HeaderUtils;

import t2.EntryInputStream;
import t2.PositionedInputStream;

import u2.ArchiveConfig;
import u2.ArchiveModel;
import u2.EntryHeader;
import u2.ExtractOptions;

import y2.UnzipStreams;

public class ExtractTask extends AbstractExtractTask<ExtractTask.ExtractParams> {

  private PositionedInputStream reader;
  private final char[] password;

  public ExtractTask(ArchiveModel zipModel, char[] password, ExtractOptions headerReader, AbstractZipTask.TaskConfig config) {
    super(zipModel, headerReader, config);
    this.password = password;
  }

  @Override
  protected void doExecute(
      ExtractTask.ExtractParams parameters,
      w2.ProgressTracker progressMonitor) throws IOException {

    try (EntryInputStream inputStream = createInputStream(parameters.params)) {
      byte[] readBuff;
      EntryHeader localFileHeader;
      for (EntryHeader header : getArchiveModel().getCentralDirectory().getEntryHeaders()) {
        localFileHeader = header;
        if( !(localFileHeader.getFileName().indexOf("__MACOSX") == 0))
        {
          reader.prepareForHeader(localFileHeader);
          readBuff = new byte[parameters.params.getBufferSize()];
          extractEntry(inputStream, localFileHeader, parameters.destination, null, progressMonitor, readBuff);
          checkCancelled();

        }else
          progressMonitor.updateWorkCompleted(localFileHeader.getUncompressedSize());
      }
    }finally {
      if(reader != null){
        reader.close();
      }
    }
  }

  private EntryHeader getFirstHeader(ArchiveModel zipModel) {
    if (zipModel.getCentralDirectory() != null
        && zipModel.getCentralDirectory().getEntryHeaders() != null
        && zipModel.getCentralDirectory().getEntryHeaders().size() != 0) {
      return zipModel.getCentralDirectory().getEntryHeaders().get(0);
    }
    return null;
  }

  private EntryInputStream createInputStream(ArchiveConfig params) throws IOException {

    reader = UnzipStreams.openInputStream(getArchiveModel());

    EntryHeader fileHeader = getFirstHeader(getArchiveModel());
    if (fileHeader != null) {
      reader.prepareForHeader(fileHeader);
    }

    return new EntryInputStream(reader, password, params);
  }

  @Override
  protected long calculateTotalWork(ExtractParams parameters) {
    return HeaderUtils.totalUncompressedSize(getArchiveModel().getCentralDirectory().getEntryHeaders());
  }

  public static class ExtractParams extends TaskParameters {

    private final String destination;

    public ExtractParams(final String destination, final ArchiveConfig params) {
      super(params);
      this.destination = destination;
    }
  }
}
