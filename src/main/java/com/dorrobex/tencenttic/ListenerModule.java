/*
 * Relays whiteboard SDK callbacks to the script side as JSON events. Each handler builds an outer
 * object holding eventType and a nested object keyed by that same name, then passes it to
 * broadCallback with one category: basic, scrawl, board or file. broadCallback wraps the payload
 * in a one-key map and sends it through listenerContext, the only state the handlers share.
 * Several callbacks have empty bodies and send nothing. For example, onTEBGotoStep(2, 5) delivers
 * {"board": {"eventType": "onTEBGotoStep", "onTEBGotoStep": {"currentStep": 2, "totalStep": 5}}}.
 */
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

public class ListenerModule extends BaseModule implements TEduBoardController.TEduBoardCallback {

    /**
     * Destination for every event this class emits; broadCallback is the only method that reads
     * it.
     */
    UZModuleContext listenerContext;

    public ListenerModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Error and warning share one shape under the basic category. For onTEBError(10, "x") the
     * script receives {"basic": {"eventType": "onTEBError", "onTEBError": {"code": 10, "msg":
     * "x"}}}.
     */
    @Override
    public void onTEBError(int code, String msg) {
        JSONObject basic = new JSONObject();
        JSONObject error = new JSONObject();
        // A JSONException here is only printed and broadCallback still runs, so the script can get
        // an event holding only the keys put before the failure.
        try {
            basic.put("eventType", "onTEBError");
            error.put("code", code);
            error.put("msg", msg);
            basic.put("onTEBError", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBWarning(int code, String msg) {
        JSONObject basic = new JSONObject();
        JSONObject warning = new JSONObject();
        try {
            basic.put("eventType", "onTEBWarning");
            warning.put("code", code);
            warning.put("msg", msg);
            basic.put("onTEBWarning", warning);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    /**
     * Init carries no details, so only eventType is sent under basic, with no nested object.
     */
    @Override
    public void onTEBInit() {
        JSONObject basic = new JSONObject();
        try {
            basic.put("eventType", "onTEBInit");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    /**
     * History sync completion, like init, sends eventType alone.
     */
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

    /**
     * The sync string is forwarded unparsed under data, so the script receives it as a string, not
     * as nested JSON.
     */
    @Override
    public void onTEBSyncData(String data) {
        JSONObject basic = new JSONObject();
        JSONObject onTEBSyncData = new JSONObject();
        try {
            basic.put("eventType", "onTEBSyncData");
            onTEBSyncData.put("data", data);
            basic.put("onTEBSyncData", onTEBSyncData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    /**
     * Undo and redo availability each go out as a single boolean under basic, one event per
     * change.
     */
    @Override
    public void onTEBUndoStatusChanged(boolean canUndo) {
        JSONObject basic = new JSONObject();
        JSONObject onTEBUndoStatusChanged = new JSONObject();
        try {
            basic.put("eventType", "onTEBUndoStatusChanged");
            onTEBUndoStatusChanged.put("canUndo", canUndo);
            basic.put("onTEBUndoStatusChanged", onTEBUndoStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    @Override
    public void onTEBRedoStatusChanged(boolean canRedo) {
        JSONObject basic = new JSONObject();
        JSONObject onTEBRedoStatusChanged = new JSONObject();
        try {
            basic.put("eventType", "onTEBRedoStatusChanged");
            onTEBRedoStatusChanged.put("canRedo", canRedo);
            basic.put("onTEBRedoStatusChanged", onTEBRedoStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("basic", basic);
    }

    /**
     * Image status, background image, added image and H5 background events go to the scrawl
     * category rather than basic or board.
     */
    @Override
    public void onTEBImageStatusChanged(String boardId, String url, int status) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBImageStatusChanged = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBImageStatusChanged");
            onTEBImageStatusChanged.put("boardId", boardId);
            onTEBImageStatusChanged.put("url", url);
            onTEBImageStatusChanged.put("status", status);
            scrawl.put("onTEBImageStatusChanged", onTEBImageStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    /**
     * Background image and added image element both send only the url in their nested object.
     */
    @Override
    public void onTEBSetBackgroundImage(String url) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBSetBackgroundImage = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBSetBackgroundImage");
            onTEBSetBackgroundImage.put("url", url);
            scrawl.put("onTEBSetBackgroundImage", onTEBSetBackgroundImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    @Override
    public void onTEBAddImageElement(String url) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBAddImageElement = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBAddImageElement");
            onTEBAddImageElement.put("url", url);
            scrawl.put("onTEBAddImageElement", onTEBAddImageElement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    /**
     * Element add and delete, rect selection, refresh, image file add, audio status, snapshot and
     * H5 PPT status callbacks have empty bodies, so no event reaches the script for any of them.
     */
    @Override
    public void onTEBAddElement(String elementId, String url) {

    }

    @Override
    public void onTEBDeleteElement(List<String> elementIds) {

    }

    /**
     * Uses the same boardId, url and status shape as onTEBImageStatusChanged, differing only in
     * event name.
     */
    @Override
    public void onTEBBackgroundH5StatusChanged(String boardId, String url, int status) {
        JSONObject scrawl = new JSONObject();
        JSONObject onTEBBackgroundH5StatusChanged = new JSONObject();
        try {
            scrawl.put("eventType", "onTEBBackgroundH5StatusChanged");
            onTEBBackgroundH5StatusChanged.put("boardId", boardId);
            onTEBBackgroundH5StatusChanged.put("url", url);
            onTEBBackgroundH5StatusChanged.put("status", status);
            scrawl.put("onTEBBackgroundH5StatusChanged", onTEBBackgroundH5StatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("scrawl", scrawl);
    }

    /**
     * boardIds is wrapped with the JSONArray collection constructor, so the ids arrive as a JSON
     * array in list order. Example: ["b1", "b2"] with fileId "f" gives {"boardIds": ["b1", "b2"],
     * "fileId": "f"}.
     */
    @Override
    public void onTEBAddBoard(List<String> boardIds, String fileId) {
        JSONObject board = new JSONObject();
        JSONObject onTEBAddBoard = new JSONObject();
        try {
            board.put("eventType", "onTEBAddBoard");
            onTEBAddBoard.put("boardIds", new JSONArray(boardIds));
            onTEBAddBoard.put("fileId", fileId);
            board.put("onTEBAddBoard", onTEBAddBoard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("board", board);
    }

    /**
     * Delete mirrors add: the same boardIds array and fileId under board, told apart only by
     * eventType and the nested key.
     */
    @Override
    public void onTEBDeleteBoard(List<String> boardIds, String fileId) {
        JSONObject board = new JSONObject();
        JSONObject onTEBDeleteBoard = new JSONObject();
        try {
            board.put("eventType", "onTEBDeleteBoard");
            onTEBDeleteBoard.put("boardIds", new JSONArray(boardIds));
            onTEBDeleteBoard.put("fileId", fileId);
            board.put("onTEBDeleteBoard", onTEBDeleteBoard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("board", board);
    }

    /**
     * Board switch sends a single boardId string, not an array, together with the fileId it
     * belongs to.
     */
    @Override
    public void onTEBGotoBoard(String boardId, String fileId) {
        JSONObject board = new JSONObject();
        JSONObject onTEBGotoBoard = new JSONObject();
        try {
            board.put("eventType", "onTEBGotoBoard");
            onTEBGotoBoard.put("boardId", boardId);
            onTEBGotoBoard.put("fileId", fileId);
            board.put("onTEBGotoBoard", onTEBGotoBoard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("board", board);

    }

    /**
     * Step numbers are passed through as given; nothing here checks that currentStep stays within
     * totalStep.
     */
    @Override
    public void onTEBGotoStep(int currentStep, int totalStep) {
        JSONObject board = new JSONObject();
        JSONObject onTEBGotoStep = new JSONObject();
        try {
            board.put("eventType", "onTEBGotoStep");
            onTEBGotoStep.put("currentStep", currentStep);
            onTEBGotoStep.put("totalStep", totalStep);
            board.put("onTEBGotoStep", onTEBGotoStep);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("board", board);
    }

    @Override
    public void onTEBRectSelected() {

    }

    @Override
    public void onTEBRefresh() {

    }

    /**
     * Transcode-file add, delete and switch events each carry only fileId under the file category.
     */
    @Override
    public void onTEBAddTranscodeFile(String fileId) {
        JSONObject file = new JSONObject();
        JSONObject onTEBAddTranscodeFile = new JSONObject();
        try {
            file.put("eventType", "onTEBAddTranscodeFile");
            onTEBAddTranscodeFile.put("fileId", fileId);
            file.put("onTEBAddTranscodeFile", onTEBAddTranscodeFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBDeleteFile(String fileId) {
        JSONObject file = new JSONObject();
        JSONObject onTEBDeleteFile = new JSONObject();
        try {
            file.put("eventType", "onTEBDeleteFile");
            onTEBDeleteFile.put("fileId", fileId);
            file.put("onTEBDeleteFile", onTEBDeleteFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBSwitchFile(String fileId) {
        JSONObject file = new JSONObject();
        JSONObject onTEBSwitchFile = new JSONObject();
        try {
            file.put("eventType", "onTEBSwitchFile");
            onTEBSwitchFile.put("fileId", fileId);
            file.put("onTEBSwitchFile", onTEBSwitchFile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    /**
     * Byte counts and speed are ints and go out unchanged. percent is a float widened to double by
     * JSONObject.put, which throws JSONException for NaN or infinity; the nested object is then
     * never attached, so the event goes out with eventType alone.
     */
    @Override
    public void onTEBFileUploadProgress(String fileId, int currentBytes, int totalBytes, int uploadSpeed, float percent) {
        JSONObject file = new JSONObject();
        JSONObject onTEBFileUploadProgress = new JSONObject();
        try {
            file.put("eventType", "onTEBFileUploadProgress");
            onTEBFileUploadProgress.put("fileId", fileId);
            onTEBFileUploadProgress.put("currentBytes", currentBytes);
            onTEBFileUploadProgress.put("totalBytes", totalBytes);
            onTEBFileUploadProgress.put("uploadSpeed", uploadSpeed);
            onTEBFileUploadProgress.put("percent", percent);
            file.put("onTEBFileUploadProgress", onTEBFileUploadProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    /**
     * Status and errorCode are forwarded exactly as the SDK reports them; no branch here decides
     * success or failure.
     */
    @Override
    public void onTEBFileUploadStatus(String fileId, int status, int errorCode, String errorMsg) {
        JSONObject file = new JSONObject();
        JSONObject onTEBFileUploadStatus = new JSONObject();
        try {
            file.put("eventType", "onTEBFileUploadStatus");
            onTEBFileUploadStatus.put("fileId", fileId);
            onTEBFileUploadStatus.put("status", status);
            onTEBFileUploadStatus.put("errorCode", errorCode);
            onTEBFileUploadStatus.put("errorMsg", errorMsg);
            file.put("onTEBFileUploadStatus", onTEBFileUploadStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    /**
     * result must be non-null, since its fields are read directly before path, errorCode and
     * errorMsg are added.
     */
    @Override
    public void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardController.TEduBoardTranscodeFileResult result) {
        JSONObject file = new JSONObject();
        JSONObject onTEBFileTranscodeProgress = new JSONObject();
        try {
            file.put("eventType", "onTEBFileTranscodeProgress");
            // The transcode result is flattened into its own object under result, and the SDK
            // field taskid is sent as taskId.
            JSONObject resultObject = new JSONObject();
            resultObject.put("taskId", result.taskid);
            resultObject.put("status", result.status);
            resultObject.put("progress", result.progress);
            resultObject.put("title", result.title);
            resultObject.put("resolution", result.resolution);
            resultObject.put("pages", result.pages);
            resultObject.put("url", result.url);
            resultObject.put("thumbnailResolution", result.thumbnailResolution);
            resultObject.put("thumbnailUrl", result.thumbnailUrl);
            onTEBFileTranscodeProgress.put("result", resultObject);
            onTEBFileTranscodeProgress.put("path", path);
            onTEBFileTranscodeProgress.put("errorCode", errorCode);
            onTEBFileTranscodeProgress.put("errorMsg", errorMsg);
            file.put("onTEBFileTranscodeProgress", onTEBFileTranscodeProgress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    /**
     * H5 file status sends fileId and the raw int status under file.
     */
    @Override
    public void onTEBH5FileStatusChanged(String fileId, int status) {
        JSONObject file = new JSONObject();
        JSONObject onTEBH5FileStatusChanged = new JSONObject();
        try {
            file.put("eventType", "onTEBH5FileStatusChanged");
            onTEBH5FileStatusChanged.put("fileId", fileId);
            onTEBH5FileStatusChanged.put("status", status);
            file.put("onTEBH5FileStatusChanged", onTEBH5FileStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBAddImagesFile(String fileId) {

    }

    /**
     * progress and duration are floats, so a NaN or infinite value makes put throw and the event
     * goes out with eventType only.
     */
    @Override
    public void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration) {
        JSONObject file = new JSONObject();
        JSONObject onTEBVideoStatusChanged = new JSONObject();
        try {
            file.put("eventType", "onTEBVideoStatusChanged");
            onTEBVideoStatusChanged.put("fileId", fileId);
            onTEBVideoStatusChanged.put("status", status);
            onTEBVideoStatusChanged.put("progress", progress);
            onTEBVideoStatusChanged.put("duration", duration);
            file.put("onTEBVideoStatusChanged", onTEBVideoStatusChanged);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        broadCallback("file", file);
    }

    @Override
    public void onTEBAudioStatusChanged(String elementId, int status, float progress, float duration) {

    }

    @Override
    public void onTEBSnapshot(String path, int code, String msg) {

    }

    @Override
    public void onTEBH5PPTStatusChanged(int statusCode, String fileId, String describeMsg) {

    }

    /**
     * Wraps the payload in a one-entry map keyed by the event category and sends it through the
     * shared listener. The false flag keeps the callback open for later events.
     */
    private void broadCallback(String eventName, JSONObject jsonObject) {
        // With no context set, the event is dropped, not queued for later delivery.
        if (listenerContext != null) {
            // A fresh map per event, so each delivery holds exactly one category key such as
            // basic, scrawl, board or file.
            HashMap<String, Object> ret = new HashMap<>();
            ret.put(eventName, jsonObject);
            MouleUtil.succes(listenerContext, ret, false);
        }
    }
}
