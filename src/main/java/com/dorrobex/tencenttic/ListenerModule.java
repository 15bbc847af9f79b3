package com.dorrobex.tencenttic;

import com.dorrobex.tencenttic.Utils.MouleUtil;
import com.tencent.teduboard.TEduBoardController;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives whiteboard SDK callbacks and sends each one to the JavaScript listener as a JSON event.
 * Every event goes under one of four keys: "basic" for lifecycle, errors, sync and undo/redo,
 * "scrawl" for images and backgrounds, "board" for board add/delete/goto/step, and "file" for
 * file, upload, transcode and video.
 */
public class ListenerModule extends BaseModule implements TEduBoardController.TEduBoardCallback {

    /**
     * Listener context that receives all events. While it is null, every callback builds its
     * payload and then drops it.
     */
    UZModuleContext listenerModule;

    public ListenerModule(UZWebView webView) {
        super(webView);
    }

    @Override
    public void onTEBError(int i, String s) {
        JSONObject basic = new JSONObject();
        JSONObject error = new JSONObject();
        try {
            basic.put("eventType", "onTEBError");
            error.put("code", i);
            error.put("msg", s);
            basic.put("onTEBError", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload nests details under a key equal to eventType, so the JS side reads
        // basic.eventType first and then basic[eventType].
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBWarning(int i, String s) {
        JSONObject basic = new JSONObject();
        JSONObject warning = new JSONObject();
        try {
            basic.put("eventType", "onTEBWarning");
            warning.put("code", i);
            warning.put("msg", s);
            basic.put("onTEBWarning", warning);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBInit() {
        JSONObject basic = new JSONObject();
        try {
            // This event carries only eventType and has no detail object.
            basic.put("eventType", "onTEBInit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBHistroyDataSyncCompleted() {
        JSONObject basic = new JSONObject();
        try {
            basic.put("eventType", "onTEBHistroyDataSyncCompleted");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBSyncData(String s) {
        JSONObject basic = new JSONObject();
        JSONObject onTEBSyncData = new JSONObject();
        try {
            basic.put("eventType", "onTEBSyncData");
            onTEBSyncData.put("data", s);
            basic.put("onTEBSyncData", onTEBSyncData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBUndoStatusChanged(boolean b) {
        JSONObject basic = new JSONObject();
        JSONObject onTEBUndoStatusChanged = new JSONObject();
        try {
            basic.put("eventType", "onTEBUndoStatusChanged");
            onTEBUndoStatusChanged.put("canUndo", b);
            basic.put("onTEBUndoStatusChanged", onTEBUndoStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBRedoStatusChanged(boolean b) {
        JSONObject basic = new JSONObject();
        JSONObject onTEBRedoStatusChanged = new JSONObject();
        try {
            basic.put("eventType", "onTEBRedoStatusChanged");
            onTEBRedoStatusChanged.put("canRedo", b);
            basic.put("onTEBRedoStatusChanged", onTEBRedoStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBImageStatusChanged(String s, String s1, int i) {
        JSONObject scrawl = new JSONObject();
        // The local is named after the redo event but holds this image event's fields. Only the
        // key put on the next lines reaches JS.
        JSONObject onTEBRedoStatusChanged = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBImageStatusChanged");
            onTEBRedoStatusChanged.put("boardId", s);
            onTEBRedoStatusChanged.put("url", s1);
            onTEBRedoStatusChanged.put("status", i);
            scrawl.put("onTEBImageStatusChanged", onTEBRedoStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    @Override
    public void onTEBSetBackgroundImage(String s) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBSetBackgroundImage = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBSetBackgroundImage");
            onTEBSetBackgroundImage.put("url", s);
            scrawl.put("onTEBSetBackgroundImage", onTEBSetBackgroundImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    @Override
    public void onTEBAddImageElement(String s) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBAddImageElement = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBAddImageElement");
            onTEBAddImageElement.put("url", s);
            scrawl.put("onTEBAddImageElement", onTEBAddImageElement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    @Override
    public void onTEBAddElement(String s, String s1) {

    }

    @Override
    public void onTEBDeleteElement(List<String> list) {

    }

    @Override
    public void onTEBBackgroundH5StatusChanged(String s, String s1, int i) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBBackgroundH5StatusChanged = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBBackgroundH5StatusChanged");
            onTEBBackgroundH5StatusChanged.put("boardId", s);
            onTEBBackgroundH5StatusChanged.put("url", s1);
            onTEBBackgroundH5StatusChanged.put("status", i);
            scrawl.put("onTEBBackgroundH5StatusChanged", onTEBBackgroundH5StatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    @Override
    public void onTEBAddBoard(List<String> list, String s) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBAddBoard = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBAddBoard");
            // The list is wrapped as a JSON array of board ids. A null list makes the JSONArray
            // constructor throw a NullPointerException, which is not caught here.
            onTEBAddBoard.put("boardIds", new JSONArray(list));
            onTEBAddBoard.put("fileId", s);
            scrawl.put("onTEBAddBoard", onTEBAddBoard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Board add, delete, goto and step events go under "board", even though the local variable
        // is named scrawl.
        broadCallback("board", scrawl);
    }

    @Override
    public void onTEBDeleteBoard(List<String> list, String s) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBDeleteBoard = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBDeleteBoard");
            onTEBDeleteBoard.put("boardIds", new JSONArray(list));
            onTEBDeleteBoard.put("fileId", s);
            scrawl.put("onTEBDeleteBoard", onTEBDeleteBoard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("board", scrawl);
    }

    @Override
    public void onTEBGotoBoard(String s, String s1) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBGotoBoard = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBGotoBoard");
            onTEBGotoBoard.put("boardId", s);
            onTEBGotoBoard.put("fileId", s1);
            scrawl.put("onTEBGotoBoard", onTEBGotoBoard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("board", scrawl);

    }

    /**
     * Both counters are passed through unchanged as currentStep and totalStep.
     */
    @Override
    public void onTEBGotoStep(int i, int i1) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBGotoStep = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBGotoStep");
            onTEBGotoStep.put("currentStep", i);
            onTEBGotoStep.put("totalStep", i1);
            scrawl.put("onTEBGotoStep", onTEBGotoStep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("board", scrawl);
    }

    @Override
    public void onTEBRectSelected() {

    }

    @Override
    public void onTEBRefresh() {

    }

    @Override
    public void onTEBAddTranscodeFile(String s) {
        JSONObject file = new JSONObject();
        JSONObject onTEBAddTranscodeFile = new JSONObject();
        try {
            file.put("eventType", "onTEBAddTranscodeFile");
            onTEBAddTranscodeFile.put("fileId", s);
            file.put("onTEBAddTranscodeFile", onTEBAddTranscodeFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBDeleteFile(String s) {
        JSONObject file = new JSONObject();
        JSONObject onTEBDeleteFile = new JSONObject();
        try {
            file.put("eventType", "onTEBDeleteFile");
            onTEBDeleteFile.put("fileId", s);
            file.put("onTEBDeleteFile", onTEBDeleteFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBSwitchFile(String s) {
        JSONObject file = new JSONObject();
        JSONObject onTEBSwitchFile = new JSONObject();
        try {
            file.put("eventType", "onTEBSwitchFile");
            onTEBSwitchFile.put("fileId", s);
            file.put("onTEBSwitchFile", onTEBSwitchFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBFileUploadProgress(String s, int i, int i1, int i2, float v) {
        JSONObject file = new JSONObject();
        JSONObject onTEBFileUploadProgress = new JSONObject();
        try {
            file.put("eventType", "onTEBFileUploadProgress");
            onTEBFileUploadProgress.put("fileId", s);
            // Byte counts come in as int, so files whose size is over Integer.MAX_VALUE cannot be
            // shown exactly. uploadSpeed and percent are passed through as the SDK gives them.
            onTEBFileUploadProgress.put("currentBytes", i);
            onTEBFileUploadProgress.put("totalBytes", i1);
            onTEBFileUploadProgress.put("uploadSpeed", i2);
            onTEBFileUploadProgress.put("percent", v);
            file.put("onTEBFileUploadProgress", onTEBFileUploadProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBFileUploadStatus(String s, int i, int i1, String s1) {
        JSONObject file = new JSONObject();
        JSONObject onTEBFileUploadStatus = new JSONObject();
        try {
            file.put("eventType", "onTEBFileUploadStatus");
            onTEBFileUploadStatus.put("fileId", s);
            onTEBFileUploadStatus.put("status", i);
            onTEBFileUploadStatus.put("errorCode", i1);
            onTEBFileUploadStatus.put("errorMsg", s1);
            file.put("onTEBFileUploadStatus", onTEBFileUploadStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBFileTranscodeProgress(String s, String s1, String s2, TEduBoardController.TEduBoardTranscodeFileResult tEduBoardTranscodeFileResult) {
        JSONObject file = new JSONObject();
        JSONObject onTEBFileTranscodeProgress = new JSONObject();
        try {
            file.put("eventType", "onTEBFileTranscodeProgress");
            // The transcode result is copied field by field into a nested "result" object. A null
            // result throws a NullPointerException before anything is sent.
            JSONObject tEduBoardTranscodeFileResult1 = new JSONObject();
            tEduBoardTranscodeFileResult1.put("taskId", tEduBoardTranscodeFileResult.taskid);
            tEduBoardTranscodeFileResult1.put("status", tEduBoardTranscodeFileResult.status);
            tEduBoardTranscodeFileResult1.put("progress", tEduBoardTranscodeFileResult.progress);
            tEduBoardTranscodeFileResult1.put("title", tEduBoardTranscodeFileResult.title);
            tEduBoardTranscodeFileResult1.put("resolution", tEduBoardTranscodeFileResult.resolution);
            tEduBoardTranscodeFileResult1.put("pages", tEduBoardTranscodeFileResult.pages);
            tEduBoardTranscodeFileResult1.put("url", tEduBoardTranscodeFileResult.url);
            tEduBoardTranscodeFileResult1.put("thumbnailResolution", tEduBoardTranscodeFileResult.thumbnailResolution);
            tEduBoardTranscodeFileResult1.put("thumbnailUrl", tEduBoardTranscodeFileResult.thumbnailUrl);
            onTEBFileTranscodeProgress.put("result", tEduBoardTranscodeFileResult1);
            onTEBFileTranscodeProgress.put("path", s);
            // Here the error code arrives as a String and is sent as a string, while the upload
            // status event sends errorCode as an int.
            onTEBFileTranscodeProgress.put("errorCode", s1);
            onTEBFileTranscodeProgress.put("errorMsg", s2);
            file.put("onTEBFileTranscodeProgress", onTEBFileTranscodeProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBH5FileStatusChanged(String s, int i) {
        JSONObject file = new JSONObject();
        JSONObject onTEBH5FileStatusChanged = new JSONObject();
        try {
            file.put("eventType", "onTEBH5FileStatusChanged");
            onTEBH5FileStatusChanged.put("fileId", s);
            onTEBH5FileStatusChanged.put("status", i);
            file.put("onTEBH5FileStatusChanged", onTEBH5FileStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBAddImagesFile(String s) {

    }

    @Override
    public void onTEBVideoStatusChanged(String s, int i, float v, float v1) {
        JSONObject file = new JSONObject();
        JSONObject onTEBVideoStatusChanged = new JSONObject();
        try {
            file.put("eventType", "onTEBVideoStatusChanged");
            onTEBVideoStatusChanged.put("fileId", s);
            onTEBVideoStatusChanged.put("status", i);
            onTEBVideoStatusChanged.put("progress", v);
            onTEBVideoStatusChanged.put("duration", v1);
            file.put("onTEBVideoStatusChanged", onTEBVideoStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBAudioStatusChanged(String s, int i, float v, float v1) {

    }

    @Override
    public void onTEBSnapshot(String s, int i, String s1) {

    }

    @Override
    public void onTEBH5PPTStatusChanged(int i, String s, String s1) {

    }

    /**
     * Wraps the payload in a one-entry map keyed by the event category and sends it through the
     * shared listener. The false flag is passed on to MouleUtil.succes for every event, which
     * presumably keeps the callback usable for later events; that method is not shown here.
     */
    private void broadCallback(String eventName, JSONObject jsonObject) {
        if (listenerModule != null) {
            HashMap<String, Object> ret = new HashMap<>();
            ret.put(eventName, jsonObject);
            MouleUtil.succes(listenerModule, ret, false);
        }
    }
}
