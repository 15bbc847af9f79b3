// Stand-in of the whiteboard SDK (a renderer with a cloud service behind it, which can't be had):
// it draws nothing and calls no network, but keeps what it is told, answers from it and fires the
// callback event that stands for each change. Called members only.
package com.tencent.teduboard;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds files in insertion order, each a list of boards with a current page index, plus the
 * current file; reset rebuilds them from the init parameters with one default single-page file.
 * Every page move goes through gotoPage, which fires onTEBGotoBoard, whereas the real SDK also
 * renders and syncs each change.
 */
public class TEduBoardController {
    private static final String DEFAULT_FILE = "#DEFAULT";

    private final Context context;
    private final List<TEduBoardCallback> callbacks = new ArrayList<>();
    private final Map<String, TEduBoardTranscodeFileResult> tasks = new LinkedHashMap<>();
    private final List<String> syncData = new ArrayList<>();
    private View renderView;
    private TEduBoardInitParam initParam;
    private int boards;
    private int fileCount;
    private int taskCount;

    private boolean drawEnable;
    private boolean dataSyncEnable;
    private TEduBoardColor globalBackgroundColor;
    private int toolType;
    private TEduBoardColor brushColor;
    private int brushThin;
    private TEduBoardColor textColor;
    private int textStyle;
    private int textSize;
    private int ovalDrawMode;
    private String ratio;
    private int scale;
    private int contentFitMode;
    private long syncTime;
    private Map<String, TEduBoardFileInfo> files;
    private TEduBoardFileInfo currentFile;

    public TEduBoardController(Context context) {
        this.context = context;
    }

    /**
     * The real SDK returns its own version number; this stub always returns this fixed string.
     */
    public static String getVersion() {
        return "0.0.0-standin";
    }

    public void addCallback(TEduBoardCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(TEduBoardCallback callback) {
        callbacks.remove(callback);
    }

    /** Leaves the room: its render view is released. */
    public void uninit() {
        renderView = null;
    }

    /**
     * authParam and roomId are ignored here; the real SDK uses them to sign in and join the room
     * before it reports onTEBInit.
     */
    public void init(TEduBoardAuthParam authParam, int roomId, TEduBoardInitParam initParam) {
        this.initParam = initParam;
        reset();
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBInit();
        }
    }

    public View getBoardRenderView() {
        if (renderView == null) {
            renderView = new View(context);
        }
        return renderView;
    }

    /** Back to the state right after init. */
    public void reset() {
        drawEnable = initParam.drawEnable;
        dataSyncEnable = initParam.dataSyncEnable;
        globalBackgroundColor = initParam.globalBackgroundColor;
        toolType = initParam.toolType;
        brushColor = initParam.brushColor;
        brushThin = initParam.brushThin;
        textColor = initParam.textColor;
        textStyle = initParam.textStyle;
        textSize = initParam.textSize;
        ovalDrawMode = 0;
        ratio = initParam.ratio;
        scale = 100;
        contentFitMode = initParam.contentFitMode;
        syncTime = 0;
        syncData.clear();
        files = new LinkedHashMap<>();
        currentFile = newFile(DEFAULT_FILE, "", "", 1);
    }

    private TEduBoardFileInfo newFile(String fileId, String title, String url, int pages) {
        TEduBoardFileInfo file = new TEduBoardFileInfo();
        file.fileId = fileId;
        file.title = title;
        file.downloadUrl = url;
        for (int page = 1; page <= pages; page++) {
            file.boardInfoList.add(newBoard(url.isEmpty() ? "" : url + "#" + page));
        }
        file.pageCount = pages;
        files.put(fileId, file);
        return file;
    }

    private TEduBoardInfo newBoard(String backgroundUrl) {
        TEduBoardInfo board = new TEduBoardInfo();
        board.boardId = "board-" + (++boards);
        board.backgroundUrl = backgroundUrl;
        board.backgroundColor = globalBackgroundColor;
        return board;
    }

    private TEduBoardInfo currentBoard() {
        return currentFile.boardInfoList.get(currentFile.pageIndex);
    }

    // Sync

    public void addSyncData(String data) {
        // The data is only stored; the real SDK applies incoming sync data to the board.
        syncData.add(data);
    }

    public void setDataSyncEnable(boolean enable) {
        dataSyncEnable = enable;
    }

    public boolean isDataSyncEnable() {
        return dataSyncEnable;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void syncRemoteTime(String userId, long timestamp) {
        syncTime = timestamp;
    }

    // Drawing settings

    public void setDrawEnable(boolean enable) {
        drawEnable = enable;
    }

    public boolean isDrawEnable() {
        return drawEnable;
    }

    public void setToolType(int type) {
        toolType = type;
    }

    public int getToolType() {
        return toolType;
    }

    public void setBrushColor(TEduBoardColor color) {
        brushColor = color;
    }

    public TEduBoardColor getBrushColor() {
        return brushColor;
    }

    public void setBrushThin(int thin) {
        brushThin = thin;
    }

    public int getBrushThin() {
        return brushThin;
    }

    public void setTextColor(TEduBoardColor color) {
        textColor = color;
    }

    public TEduBoardColor getTextColor() {
        return textColor;
    }

    public void setTextStyle(int style) {
        textStyle = style;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setOvalDrawMode(int mode) {
        ovalDrawMode = mode;
    }

    public int getOvalDrawMode() {
        return ovalDrawMode;
    }

    // Backgrounds

    public void setGlobalBackgroundColor(TEduBoardColor color) {
        globalBackgroundColor = color;
    }

    public TEduBoardColor getGlobalBackgroundColor() {
        return globalBackgroundColor;
    }

    public void setBackgroundColor(TEduBoardColor color) {
        currentBoard().backgroundColor = color;
    }

    public TEduBoardColor getBackgroundColor() {
        return currentBoard().backgroundColor;
    }

    /**
     * mode is ignored here; the real SDK uses it to fit the image to the board.
     */
    public void setBackgroundImage(String url, int mode) {
        currentBoard().backgroundUrl = url;
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBSetBackgroundImage(url);
        }
    }

    public void setBackgroundH5(String url) {
        currentBoard().backgroundUrl = url;
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBBackgroundH5StatusChanged(currentBoard().boardId, url, 1);
        }
    }

    // Editing: nothing is drawn, so undo, redo and clearing drawings have nothing to act on.

    public void undo() {
    }

    /**
     * Does nothing here; the real SDK restores the last undone action, as its undo reverts the
     * last one.
     */
    public void redo() {
    }

    public void clear(boolean clearBackground) {
        clear(clearBackground, false);
    }

    /**
     * Only the background address is cleared and selectedOnly is ignored; the real SDK erases the
     * board's drawings, or only the selected ones.
     */
    public void clear(boolean clearBackground, boolean selectedOnly) {
        if (clearBackground) {
            currentBoard().backgroundUrl = "";
        }
    }

    /**
     * Empty here; the real SDK erases the drawings on the file's boards.
     */
    public void clearFileDraws(String fileId) {
    }

    // Boards

    public String addBoard(String url) {
        TEduBoardInfo board = newBoard(url);
        currentFile.boardInfoList.add(currentFile.pageIndex + 1, board);
        currentFile.pageCount++;
        List<String> ids = new ArrayList<>();
        ids.add(board.boardId);
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBAddBoard(ids, currentFile.fileId);
        }
        gotoPage(currentFile.pageIndex + 1);
        return board.boardId;
    }

    public void deleteBoard(String boardId) {
        List<TEduBoardInfo> boards = currentFile.boardInfoList;
        int index = boards.indexOf(findBoard(boardId.isEmpty() ? currentBoard().boardId : boardId));
        if (index < 0 || boards.size() == 1) {
            return;
        }
        TEduBoardInfo board = boards.remove(index);
        currentFile.pageCount--;
        List<String> ids = new ArrayList<>();
        ids.add(board.boardId);
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBDeleteBoard(ids, currentFile.fileId);
        }
        if (index < currentFile.pageIndex) {
            currentFile.pageIndex--;
        } else if (index == currentFile.pageIndex) {
            gotoPage(Math.min(index, boards.size() - 1));
        }
    }

    private TEduBoardInfo findBoard(String boardId) {
        for (TEduBoardInfo board : currentFile.boardInfoList) {
            if (board.boardId.equals(boardId)) {
                return board;
            }
        }
        return null;
    }

    private void gotoPage(int page) {
        currentFile.pageIndex = page;
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBGotoBoard(currentBoard().boardId, currentFile.fileId);
        }
    }

    /** No animation steps to walk: a step is a board. */
    public void prevStep() {
        if (currentFile.pageIndex > 0) {
            gotoPage(currentFile.pageIndex - 1);
            gotoStep();
        }
    }

    public void nextStep() {
        if (currentFile.pageIndex < currentFile.boardInfoList.size() - 1) {
            gotoPage(currentFile.pageIndex + 1);
            gotoStep();
        }
    }

    private void gotoStep() {
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBGotoStep(currentFile.pageIndex, currentFile.boardInfoList.size());
        }
    }

    public void prevBoard(boolean resetStep) {
        if (currentFile.pageIndex > 0) {
            gotoPage(currentFile.pageIndex - 1);
        }
    }

    public void nextBoard(boolean resetStep) {
        if (currentFile.pageIndex < currentFile.boardInfoList.size() - 1) {
            gotoPage(currentFile.pageIndex + 1);
        }
    }

    public void gotoBoard(String boardId) {
        gotoBoard(boardId, false);
    }

    public void gotoBoard(String boardId, boolean resetStep) {
        TEduBoardInfo board = findBoard(boardId);
        if (board != null) {
            gotoPage(currentFile.boardInfoList.indexOf(board));
        }
    }

    public String getCurrentBoard() {
        return currentBoard().boardId;
    }

    /** The boards of every file. */
    public List<String> getBoardList() {
        List<String> ids = new ArrayList<>();
        for (TEduBoardFileInfo file : files.values()) {
            ids.addAll(getFileBoardList(file.fileId));
        }
        return ids;
    }

    // Board view

    public void setBoardRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getBoardRatio() {
        return ratio;
    }

    public void setBoardScale(int scale) {
        this.scale = scale;
    }

    public int getBoardScale() {
        return scale;
    }

    public void setBoardContentFitMode(int mode) {
        contentFitMode = mode;
    }

    public int getBoardContentFitMode() {
        return contentFitMode;
    }

    // Files

    /**
     * The transcoding service can't be had: the local file's upload is reported, then a task that
     * holds what can be known here.
     */
    public void applyFileTranscode(String path, TEduBoardTranscodeConfig config) {
        // The real SDK uploads the file to cloud storage and transcodes it, reporting progress
        // over time; here the whole size is reported as uploaded at once and the task never gains
        // pages or an address, so addTranscodeFile on it makes a one-page file with an empty
        // background, since pages 0 becomes max(1, 0) = 1.
        File file = new File(path);
        if (!file.isFile()) {
            transcodeProgress(path, "1", "file not found: " + path, new TEduBoardTranscodeFileResult());
            return;
        }
        int size = (int) file.length();
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBFileUploadProgress(path, size, size, 0, 100f);
            callback.onTEBFileUploadStatus(path, 1, 0, "");
        }
        TEduBoardTranscodeFileResult result = new TEduBoardTranscodeFileResult();
        result.taskid = "task-" + (++taskCount);
        result.title = file.getName();
        result.resolution = config.minResolution;
        result.thumbnailResolution = config.thumbnailResolution;
        tasks.put(result.taskid, result);
        transcodeProgress(path, "0", "", result);
    }

    /**
     * Reports the stored task unchanged; the real SDK asks the service for the task's current
     * status and progress.
     */
    public void getFileTranscodeProgress(String taskId) {
        TEduBoardTranscodeFileResult result = tasks.get(taskId);
        if (result == null) {
            result = new TEduBoardTranscodeFileResult();
            result.taskid = taskId;
            transcodeProgress("", "2", "unknown task: " + taskId, result);
        } else {
            transcodeProgress("", "0", "", result);
        }
    }

    private void transcodeProgress(String path, String code, String msg, TEduBoardTranscodeFileResult result) {
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBFileTranscodeProgress(path, code, msg, result);
        }
    }

    public String addTranscodeFile(TEduBoardTranscodeFileResult result, boolean needSwitch) {
        TEduBoardFileInfo file = newFile("file-" + (++fileCount), result.title, result.url, Math.max(1, result.pages));
        file.thumbnailUrl = result.thumbnailUrl;
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBAddTranscodeFile(file.fileId);
        }
        if (needSwitch) {
            switchFile(file.fileId);
        }
        return file.fileId;
    }

    public void deleteFile(String fileId) {
        if (DEFAULT_FILE.equals(fileId) || files.remove(fileId) == null) {
            return;
        }
        for (TEduBoardCallback callback : callbacks) {
            callback.onTEBDeleteFile(fileId);
        }
        if (currentFile.fileId.equals(fileId)) {
            switchFile(DEFAULT_FILE);
        }
    }

    public void switchFile(String fileId) {
        TEduBoardFileInfo file = files.get(fileId);
        if (file != null) {
            currentFile = file;
            for (TEduBoardCallback callback : callbacks) {
                callback.onTEBSwitchFile(fileId);
            }
        }
    }

    public void switchFile(String fileId, String boardId, int stepIndex) {
        switchFile(fileId);
        if (currentFile.fileId.equals(fileId)) {
            gotoBoard(boardId);
        }
    }

    public String getCurrentFile() {
        return currentFile.fileId;
    }

    public List<TEduBoardFileInfo> getFileInfoList() {
        return new ArrayList<>(files.values());
    }

    public TEduBoardFileInfo getFileInfo(String fileId) {
        return files.get(fileId);
    }

    public List<String> getFileBoardList(String fileId) {
        List<String> ids = new ArrayList<>();
        TEduBoardFileInfo file = files.get(fileId);
        if (file != null) {
            for (TEduBoardInfo board : file.boardInfoList) {
                ids.add(board.boardId);
            }
        }
        return ids;
    }

    public List<String> getThumbnailImages(String fileId) {
        List<String> images = new ArrayList<>();
        TEduBoardFileInfo file = files.get(fileId);
        if (file != null && file.thumbnailUrl != null && !file.thumbnailUrl.isEmpty()) {
            for (int page = 1; page <= file.pageCount; page++) {
                images.add(file.thumbnailUrl + page + ".jpg");
            }
        }
        return images;
    }

    public static class TEduBoardAuthParam {
        public int sdkAppId;
        public String userId;
        public String userSig;

        public TEduBoardAuthParam(int sdkAppId, String userId, String userSig) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
        }
    }

    public static class TEduBoardInitParam {
        public String ratio;
        public boolean drawEnable;
        public TEduBoardColor globalBackgroundColor;
        public int toolType;
        public TEduBoardColor brushColor;
        public int brushThin;
        public TEduBoardColor textColor;
        public int textSize;
        public int textStyle;
        public boolean timSync;
        public boolean dataSyncEnable;
        public int preloadDepth;
        public float smoothLevel;
        public int contentFitMode;
    }

    public static class TEduBoardColor {
        public int color;

        public TEduBoardColor(int color) {
            this.color = color;
        }

        /** #RRGGBB for an opaque colour, #RRGGBBAA otherwise. */
        public String toHex() {
            String hex = String.format("#%06X", color & 0xFFFFFF);
            int alpha = color >>> 24;
            return alpha == 0xFF ? hex : hex + String.format("%02X", alpha);
        }
    }

    public static class TEduBoardInfo {
        public String boardId;
        public String backgroundUrl;
        public TEduBoardColor backgroundColor;
    }

    public static class TEduBoardFileInfo {
        public String fileId;
        public String title;
        public String downloadUrl;
        public String thumbnailUrl;
        public int pageIndex;
        public int pageCount;
        public List<TEduBoardInfo> boardInfoList = new ArrayList<>();
    }

    public static class TEduBoardTranscodeConfig {
        public String minResolution = "";
        public boolean isStaticPPT;
        public String thumbnailResolution = "";
    }

    public static class TEduBoardTranscodeFileResult {
        public String taskid = "";
        public String status = "";
        public int progress;
        public String title = "";
        public String resolution = "";
        public int pages;
        public String url = "";
        public String thumbnailResolution = "";
        public String thumbnailUrl = "";
    }

    public interface TEduBoardCallback {
        void onTEBError(int code, String msg);

        void onTEBWarning(int code, String msg);

        void onTEBInit();

        void onTEBHistroyDataSyncCompleted();

        void onTEBSyncData(String data);

        void onTEBUndoStatusChanged(boolean canUndo);

        void onTEBRedoStatusChanged(boolean canRedo);

        void onTEBImageStatusChanged(String boardId, String url, int status);

        void onTEBSetBackgroundImage(String url);

        void onTEBAddImageElement(String url);

        void onTEBAddElement(String elementId, String url);

        void onTEBDeleteElement(List<String> elementIds);

        void onTEBBackgroundH5StatusChanged(String boardId, String url, int status);

        void onTEBAddBoard(List<String> boardIds, String fileId);

        void onTEBDeleteBoard(List<String> boardIds, String fileId);

        void onTEBGotoBoard(String boardId, String fileId);

        void onTEBGotoStep(int currentStep, int totalStep);

        void onTEBRectSelected();

        void onTEBRefresh();

        void onTEBAddTranscodeFile(String fileId);

        void onTEBDeleteFile(String fileId);

        void onTEBSwitchFile(String fileId);

        void onTEBFileUploadProgress(String path, int currentBytes, int totalBytes, int uploadSpeed, float percent);

        void onTEBFileUploadStatus(String path, int status, int errorCode, String errorMsg);

        void onTEBFileTranscodeProgress(String path, String errorCode, String errorMsg, TEduBoardTranscodeFileResult result);

        void onTEBH5FileStatusChanged(String fileId, int status);

        void onTEBAddImagesFile(String fileId);

        void onTEBVideoStatusChanged(String fileId, int status, float progress, float duration);

        void onTEBAudioStatusChanged(String elementId, int status, float progress, float duration);

        void onTEBSnapshot(String path, int code, String msg);

        void onTEBH5PPTStatusChanged(int statusCode, String fileId, String describeMsg);
    }
}
