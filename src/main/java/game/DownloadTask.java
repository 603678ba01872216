package game;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import app.util.UtilsHelper;
import download.ZipDownloader;

/**
 * Downloads an H5 game's zip into the cache folder, passing the percent to FrameDispatcher, and
 * unpacks it there.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    private final String url;
    private final String folder;
    private final Activity activity;

    public DownloadTask(String url, String folder, Activity activity) {
        this.url = url;
        this.folder = folder;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File zip = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        try {
            ZipDownloader.fetch(url, zip, percent -> publishProgress(percent));
        } catch (IOException e) {
            Log.e("DownloadTask", "Download of " + url + " failed", e);
            return false;
        }
        UtilsHelper.getInstance().unzipFile(zip.getPath(), folder);
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        FrameDispatcher.getInstance().dispatchFrame(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (!done)
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
    }
}
