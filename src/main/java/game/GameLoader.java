/*
 * Finds a game by id under the app cache directory and either sends its local URL to the
 * JavaScript side or starts downloading its zip. init must run first. It stores the activity,
 * fixes the cache path and registers a frame listener that passes download progress to the GL-side
 * helper. load then sets gameDir and gameUrl, which emitGameUrl reads later.
 */
package game;

import java.io.File;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.util.UtilsHelper;

public class GameLoader {

    private static GameLoader instance;
    private AppActivity activity;

    private String cacheDir = "";
    private String gameDir = "";
    private String gameUrl = "";

    public static GameLoader getInstance(){
        if(instance == null){
            instance = new GameLoader();
        }
        return instance;
    }

    public void init(AppActivity act){
        activity = act;
        // The trailing slash lets a game id be appended directly, for example "<cache>/Slot/" plus
        // "42" gives "<cache>/Slot/42".
        cacheDir = act.getCacheDir().getAbsolutePath() + "/Slot/";


        FrameDispatcher.FrameListener frameListener = new FrameDispatcher.FrameListener() {
            @Override
            public void onFrame(float progress) {
                UtilsHelper.getInstance().notifyDownloadProgressOnGl(progress);
            }
        };
        FrameDispatcher.getInstance().addListener(frameListener);
    }

    public void load(String gameId, String accessToken){
        gameDir = cacheDir+gameId;
        // The access token becomes the whole query string after "?".
        gameUrl = "file:///"+gameDir+"/index.html?"+accessToken;

        File indexFile = new File(gameDir+"/index.html");
        // The presence of index.html is the only test of whether the game is already unpacked.
        if(!indexFile.exists()){
            final String zipUrl = "https://downloads.example/"+gameId+".zip";

            // On this path the URL is not emitted here. The download task is started on the UI
            // thread with the cache directory as its target.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadGame(zipUrl);
                }
            });
        }else{
            emitGameUrl();
        }
    }

    private void downloadGame(String url){
        new DownloadTask(url, cacheDir, activity).execute();
    }

    private void emitGameUrl(){
        // Escape the URL so it cannot break out of the JavaScript string literal
        String escapedUrl = gameUrl.replace("\\", "\\\\").replace("'", "\\'");
        Cocos2dxJavascriptJavaBridge.evalString("cc.game.emit('h5gameUrl','"+escapedUrl+"')");
    }
}
