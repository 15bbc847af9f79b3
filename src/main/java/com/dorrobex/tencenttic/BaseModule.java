/*
 * Turns whiteboard file descriptions into JSON for the script side of a UZModule.
 * fileInfoListToJson maps each file through getFileInfoObject, which nests that file's boards
 * using boardInfoListToJson and getBoardInfoObject. A JSONException on any put is only printed,
 * and the object built so far is still returned, so a caller can receive an object missing its
 * later keys.
 */
package com.dorrobex.tencenttic;

import android.support.annotation.NonNull;
import android.view.View;

import com.tencent.teduboard.TEduBoardController;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseModule extends UZModule {
    /**
     * Package-visible view and whiteboard controller held for subclasses in this package; the
     * methods of this class do not read them.
     */
    View boardview;
    TEduBoardController mBoard;

    public BaseModule(UZWebView webView) {
        super(webView);
    }

    /**
     * 获取文件信息
     */
    JSONArray fileInfoListToJson(List<TEduBoardController.TEduBoardFileInfo> fileInfoList) {
        // A null list throws NullPointerException at the loop; an empty list yields an empty
        // array.
        JSONArray array = new JSONArray();
        for (TEduBoardController.TEduBoardFileInfo fileInfo : fileInfoList) {
            JSONObject fileInfoObject = getFileInfoObject(fileInfo);
            array.put(fileInfoObject);
        }
        return array;
    }

    @NonNull
    JSONObject getFileInfoObject(TEduBoardController.TEduBoardFileInfo fileInfo) {
        JSONObject fileInfoObject = new JSONObject();
        try {
            fileInfoObject.put("fileId", fileInfo.fileId);
            fileInfoObject.put("title", fileInfo.title);
            fileInfoObject.put("downloadURL", fileInfo.downloadUrl);
            fileInfoObject.put("pageIndex", fileInfo.pageIndex);
            fileInfoObject.put("pageCount", fileInfo.pageCount);
            // boardInfos is put last, so a failure in any earlier put leaves the whole board list
            // out of the result.
            fileInfoObject.put("boardInfos", boardInfoListToJson(fileInfo.boardInfoList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fileInfoObject;
    }

    private JSONArray boardInfoListToJson(List<TEduBoardController.TEduBoardInfo> boardInfoList) {
        JSONArray array = new JSONArray();
        for (TEduBoardController.TEduBoardInfo boardInfo : boardInfoList) {
            JSONObject boardInfoObject = getBoardInfoObject(boardInfo);
            array.put(boardInfoObject);
        }
        return array;
    }

    @NonNull
    JSONObject getBoardInfoObject(TEduBoardController.TEduBoardInfo boardInfo) {
        JSONObject boardObject = new JSONObject();
        try {
            boardObject.put("boardId", boardInfo.boardId);
            boardObject.put("backgroundUrl", boardInfo.backgroundUrl);
            // backgroundColor must be non-null because toHex is called on it directly; the color
            // goes out as its hex string rather than as an object.
            boardObject.put("backgroundColor", boardInfo.backgroundColor.toHex());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return boardObject;
    }
}
