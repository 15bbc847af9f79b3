/*
 * Robolectric tests drive TencentTICModule through host.Engine. The call helper returns each
 * call's last reply, err before ret. A board listener registered with addBoardListener collects
 * events: each event's ret groups it under a category (basic, scrawl, board or file), and the
 * eventType there names the detail object. The tests cover the createBoard config and its
 * defaults, placing the board view from RectConfig, sync, drawing and background settings, board
 * and file navigation, and the guard every board call applies before createBoard. The module's
 * onTEB callbacks are called directly, and its file-info JSON conversion is checked.
 */
package com.dorrobex.tencenttic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.RelativeLayout;

import com.dorrobex.tencenttic.Parameter.CreaterContig;
import com.dorrobex.tencenttic.Parameter.RectConfig;
import com.tencent.teduboard.TEduBoardController;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import host.Engine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TencentTICModuleTest {
    private Engine engine;
    /**
     * Used directly for boardview, makeRealPath, the onTEB callbacks and fileInfoListToJson.
     */
    private TencentTICModule module;
    /**
     * The addBoardListener call's id; its replies are the board events.
     */
    private String listener;

    @Before
    public void setUp() throws Exception {
        engine = new Engine();
        module = (TencentTICModule) engine.modules.get("tencentTIC");
    }

    /** The last reply to this call, ret for a success and err for an error. */
    private JSONObject call(String method, String params) throws Exception {
        List<Engine.Reply> replies = engine.repliesOf(engine.call("tencentTIC", method, params));
        if (replies.isEmpty()) {
            return null;
        }
        Engine.Reply last = replies.get(replies.size() - 1);
        return last.err != null ? last.err : last.ret;
    }

    private void create(String params) throws Exception {
        // The listener is registered before createBoard so the init event lands on it.
        listener = engine.call("tencentTIC", "addBoardListener", "{}");
        call("createBoard", params);
    }

    /** The listener's events since the last call of this. */
    private List<JSONObject> events() {
        List<JSONObject> events = new ArrayList<>();
        for (Engine.Reply reply : engine.repliesOf(listener)) {
            events.add(reply.ret);
        }
        engine.replies.removeAll(engine.repliesOf(listener));
        return events;
    }

    /**
     * Unwraps one level, for example {"board": {"eventType": "e", "e": {...}}} gives the inner
     * object of e.
     */
    private static JSONObject event(JSONObject ret, String category) {
        JSONObject event = ret.optJSONObject(category);
        return event.optJSONObject(event.optString("eventType"));
    }

    @Test
    public void testRepliesSuccessAndClosesTheCallback() throws Exception {
        Engine.Reply reply = engine.repliesOf(engine.call("tencentTIC", "test", "{}")).get(0);
        assertTrue(reply.ret.getBoolean("status"));
        assertTrue(reply.closed);
    }

    @Test
    public void createBoardInitsWithTheCallsConfigAndGetVersionNeedsNoBoard() throws Exception {
        assertEquals(TEduBoardController.getVersion(), call("getVersion", "{}").getString("version"));
        create("{\"roomId\": \"42\", \"ratio\": \"4:3\", \"brushColor\": \"rgb(255, 0, 0)\", \"brushThin\": 80, \"drawEnable\": false, \"dataSyncEnable\": false, \"boardContentFitMode\": 2}");
        assertEquals("onTEBInit", events().get(0).getJSONObject("basic").getString("eventType"));
        assertEquals("4:3", call("getBoardRatio", "{}").getString("ratio"));
        assertEquals("#FF0000", call("getBrushColor", "{}").getString("color"));
        assertEquals(80, call("getBrushThin", "{}").getInt("thin"));
        assertFalse(call("isDrawEnable", "{}").getBoolean("enable"));
        assertFalse(call("isDataSyncEnable", "{}").getBoolean("enable"));
        assertEquals(2, call("getBoardContentFitMode", "{}").getInt("mode"));
        // The rest fall back to CreaterContig's initialisers.
        assertEquals(1, call("getToolType", "{}").getInt("toolType"));
        assertEquals("#000000", call("getGlobalBackgroundColor", "{}").getString("color"));
        assertEquals("#FFFFFF", call("getTextColor", "{}").getString("color"));
        assertEquals(320, call("getTextSize", "{}").getInt("size"));
    }

    @Test
    public void createConfigFallsBackToItsInitialisersAndANonNumericRoomIdThrows() throws Exception {
        CreaterContig config = new CreaterContig(new UZModuleContext(new JSONObject(), null));
        assertEquals(0, config.getSdkAppId());
        assertEquals("", config.getRoomId());
        assertEquals("16:9", config.getRatio());
        assertEquals(100, config.getBrushThin());
        assertEquals(5, config.getPreloadDepth());
        assertEquals(0.1f, config.getSmoothLevel(), 0f);
        try {
            create("{\"roomId\": \"room-1\"}");
            fail("a non-numeric room id goes to Integer.parseInt");
        } catch (NumberFormatException expected) {
            assertTrue(events().isEmpty());
        }
    }

    @Test
    public void openBoardRenderViewPlacesTheViewWhereTheCallSays() throws Exception {
        create("{\"roomId\": \"1\"}");
        call("openBoardRenderView", "{\"rect\": {\"x\": 10, \"y\": 20, \"w\": 640, \"h\": 480}}");
        View view = module.boardview;
        assertSame(engine.webView.getWindow(), view.getParent());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals(Arrays.asList(10, 20, 640, 480), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));

        call("openBoardRenderView", "{\"fixedOn\": \"main\"}");
        assertSame(engine.webView.getFrame("main", true), view.getParent());
        call("openBoardRenderView", "{\"fixedOn\": \"main\", \"fixed\": false}");
        assertSame(engine.webView.getFrame("main", false), view.getParent());
    }

    @Test
    public void rectConfigDefaultsFillWhatTheCallLeavesOut() throws Exception {
        // Only x is given; y keeps 0, and w and h keep MATCH_PARENT.
        RectConfig config = new RectConfig(new UZModuleContext(new JSONObject("{\"rect\": {\"x\": 5}}"), null));
        assertEquals(Arrays.asList(5, 0, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT),
                Arrays.asList(config.getX(), config.getY(), config.getW(), config.getH()));
        assertNull(config.getFixedOn());
        assertTrue(config.isFixed());
    }

    @Test
    public void syncDataEnableAndRemoteTime() throws Exception {
        create("{\"roomId\": \"1\"}");
        call("addSyncData", "{\"data\": \"{}\"}");
        assertTrue(call("isDataSyncEnable", "{}").getBoolean("enable"));
        call("setDataSyncEnable", "{\"enable\": false}");
        assertFalse(call("isDataSyncEnable", "{}").getBoolean("enable"));
        call("setDataSyncEnable", "{}");
        assertTrue(call("isDataSyncEnable", "{}").getBoolean("enable"));
        assertEquals(0, call("getSyncTime", "{}").getLong("time"));
        call("syncRemoteTime", "{\"userId\": \"u\", \"timestamp\": 1700000000000}");
        assertEquals(1700000000000L, call("getSyncTime", "{}").getLong("time"));
    }

    @Test
    public void drawingSettingsAreReadBackAsSet() throws Exception {
        create("{\"roomId\": \"1\"}");
        call("setDrawEnable", "{\"enable\": false}");
        call("setToolType", "{\"toolType\": 4}");
        call("setBrushColor", "{\"color\": \"#0f0\"}");
        call("setBrushThin", "{\"thin\": 120}");
        call("setTextColor", "{\"color\": \"rgba(0, 0, 255, 0.5)\"}");
        call("setTextStyle", "{\"style\": 2}");
        call("setTextSize", "{\"size\": 360}");
        call("setOvalDrawMode", "{\"mode\": 1}");
        assertFalse(call("isDrawEnable", "{}").getBoolean("enable"));
        assertEquals(4, call("getToolType", "{}").getInt("toolType"));
        assertEquals("#00FF00", call("getBrushColor", "{}").getString("color"));
        assertEquals(120, call("getBrushThin", "{}").getInt("thin"));
        assertEquals("#0000FF80", call("getTextColor", "{}").getString("color"));
        assertEquals(2, call("getTextStyle", "{}").getInt("style"));
        assertEquals(360, call("getTextSize", "{}").getInt("size"));
        assertEquals(1, call("getOvalDrawMode", "{}").getInt("mode"));
        // Left-out keys: enable means true, toolType 1, thin 0.
        call("setDrawEnable", "{}");
        call("setToolType", "{}");
        call("setBrushThin", "{}");
        assertTrue(call("isDrawEnable", "{}").getBoolean("enable"));
        assertEquals(1, call("getToolType", "{}").getInt("toolType"));
        assertEquals(0, call("getBrushThin", "{}").getInt("thin"));
    }

    @Test
    public void backgroundsColourImageAndH5() throws Exception {
        create("{\"roomId\": \"1\"}");
        events();
        call("setGlobalBackgroundColor", "{\"color\": \"#123456\"}");
        call("setBackgroundColor", "{\"color\": \"#abc\"}");
        assertEquals("#123456", call("getGlobalBackgroundColor", "{}").getString("color"));
        assertEquals("#AABBCC", call("getBackgroundColor", "{}").getString("color"));
        call("setBackgroundImage", "{\"url\": \"fs://bg.png\"}");
        call("setBackgroundH5", "{\"url\": \"fs://page.html\"}");
        List<JSONObject> events = events();
        assertEquals(module.makeRealPath("fs://bg.png"), event(events.get(0), "scrawl").getString("url"));
        assertEquals("fs://page.html", event(events.get(1), "scrawl").getString("url"));
    }

    @Test
    public void editingClearsTheBackgroundAndResetGoesBackToInit() throws Exception {
        create("{\"roomId\": \"1\", \"ratio\": \"4:3\"}");
        call("setBackgroundImage", "{\"url\": \"/bg.png\"}");
        call("undo", "{}");
        call("redo", "{}");
        call("clearDraws", "{}");
        assertEquals("/bg.png", fileInfo().getJSONArray("boardInfos").getJSONObject(0).getString("backgroundUrl"));
        call("clear", "{}");
        assertEquals("", fileInfo().getJSONArray("boardInfos").getJSONObject(0).getString("backgroundUrl"));
        call("setBoardRatio", "{\"ratio\": \"16:9\"}");
        call("addBoardWithBackgroundImage", "{\"url\": \"/p2.png\"}");
        call("reset", "{}");
        assertEquals("4:3", call("getBoardRatio", "{}").getString("ratio"));
        assertEquals(1, call("getBoardList", "{}").getJSONArray("boards").length());
    }

    /**
     * Looks up the info of whichever file is current.
     */
    private JSONObject fileInfo() throws Exception {
        return call("getFileInfo", "{\"fileId\": \"" + call("getCurrentFile", "{}").getString("fileId") + "\"}").getJSONObject("fileInfo");
    }

    @Test
    public void boardsAddDeleteAndMove() throws Exception {
        create("{\"roomId\": \"1\"}");
        String first = call("getCurrentBoard", "{}").getString("boardId");
        events();
        String second = call("addBoardWithBackgroundImage", "{\"url\": \"/p2.png\"}").getString("boardId");
        String third = call("addBoardWithBackgroundImage", "{\"url\": \"/p3.png\"}").getString("boardId");
        List<JSONObject> events = events();
        assertEquals(second, event(events.get(0), "board").getJSONArray("boardIds").getString(0));
        assertEquals(second, event(events.get(1), "board").getString("boardId"));
        assertEquals(Arrays.asList(first, second, third), list(call("getBoardList", "{}").getJSONArray("boards")));
        call("preBoard", "{}");
        assertEquals(second, call("getCurrentBoard", "{}").getString("boardId"));
        call("nextBoard", "{}");
        assertEquals(third, call("getCurrentBoard", "{}").getString("boardId"));
        call("prevStep", "{}");
        assertEquals(second, call("getCurrentBoard", "{}").getString("boardId"));
        call("nextStep", "{}");
        assertEquals(third, call("getCurrentBoard", "{}").getString("boardId"));
        call("gotoBoard", "{\"boardId\": \"" + first + "\"}");
        assertEquals(first, call("getCurrentBoard", "{}").getString("boardId"));
        call("gotoBoardWithBoardId", "{\"boardId\": \"" + second + "\", \"resetStep\": true}");
        assertEquals(second, call("getCurrentBoard", "{}").getString("boardId"));
        call("deleteBoard", "{\"boardId\": \"" + third + "\"}");
        assertEquals(Arrays.asList(first, second), list(call("getBoardList", "{}").getJSONArray("boards")));
    }

    /**
     * Turns the ids into a list so the order can be compared with assertEquals.
     */
    private static List<String> list(JSONArray array) throws Exception {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    @Test
    public void boardViewRatioScaleAndFitMode() throws Exception {
        create("{\"roomId\": \"1\"}");
        call("setBoardRatio", "{\"ratio\": \"4:3\"}");
        call("setBoardScale", "{\"scale\": 150}");
        call("setBoardContentFitMode", "{\"mode\": 1}");
        assertEquals("4:3", call("getBoardRatio", "{}").getString("ratio"));
        assertEquals(150, call("getBoardScale", "{}").getInt("scale"));
        assertEquals(1, call("getBoardContentFitMode", "{}").getInt("mode"));
    }

    @Test
    public void filesTranscodeAddSwitchAndDelete() throws Exception {
        create("{\"roomId\": \"1\"}");
        events();
        call("applyFileTranscode", "{\"path\": \"examples/files/lesson.pdf\", \"config\": {\"minResolution\": \"960x540\"}}");
        List<JSONObject> events = events();
        assertEquals(23, event(events.get(0), "file").getInt("totalBytes"));
        JSONObject result = event(events.get(2), "file").getJSONObject("result");
        assertEquals("lesson.pdf", result.getString("title"));
        assertEquals("960x540", result.getString("resolution"));
        call("getFileTranscodeProgress", "{\"taskId\": \"" + result.getString("taskId") + "\"}");
        assertEquals("0", event(events().get(0), "file").getString("errorCode"));
        call("getFileTranscodeProgress", "{\"taskId\": \"none\"}");
        assertFalse(event(events().get(0), "file").getString("errorMsg").isEmpty());

        String defaultFile = call("getCurrentFile", "{}").getString("fileId");
        String fileId = call("addTranscodeFile", "{\"config\": {\"title\": \"t\", \"url\": \"fs://doc/\", \"pages\": 3}}").getString("fileId");
        assertEquals(fileId, call("getCurrentFile", "{}").getString("fileId"));
        JSONObject info = call("getFileInfo", "{\"fileId\": \"" + fileId + "\"}").getJSONObject("fileInfo");
        assertEquals(3, info.getInt("pageCount"));
        assertEquals(module.makeRealPath("fs://doc/"), info.getString("downloadURL"));
        JSONArray boards = call("getFileBoardList", "{\"fileId\": \"" + fileId + "\"}").getJSONArray("boards");
        assertEquals(3, boards.length());
        assertEquals(2, call("getFileInfoList", "{}").getJSONArray("fileInfos").length());
        assertEquals(0, call("getThumbnailImages", "{\"fileId\": \"" + fileId + "\"}").getJSONArray("thumbnailImages").length());
        call("clearFileDraws", "{\"fileId\": \"" + fileId + "\"}");
        call("switchFile", "{\"fileId\": \"" + defaultFile + "\"}");
        assertEquals(defaultFile, call("getCurrentFile", "{}").getString("fileId"));
        call("switchFileBoardIdStepIndex", "{\"fileId\": \"" + fileId + "\", \"boardId\": \"" + boards.getString(2) + "\"}");
        assertEquals(boards.getString(2), call("getCurrentBoard", "{}").getString("boardId"));
        call("deleteFile", "{\"fileId\": \"" + fileId + "\"}");
        assertEquals(defaultFile, call("getCurrentFile", "{}").getString("fileId"));
        assertEquals(1, call("getFileInfoList", "{}").getJSONArray("fileInfos").length());
    }

    @Test
    public void everyBoardCallBeforeCreateBoardAnswersNoCreated() throws Exception {
        List<String> open = Arrays.asList("test", "getVersion", "addBoardListener", "createBoard");
        for (Method method : TencentTICModule.class.getMethods()) {
            String name = method.getName();
            if (name.startsWith("jsmethod_") && !open.contains(name.substring(9))) {
                assertEquals(name, "no created", call(name.substring(9), "{}").getString("msg"));
            }
        }
    }

    @Test
    public void listenerEventsGoUnderTheirCategoryWithTheirDetails() throws Exception {
        listener = engine.call("tencentTIC", "addBoardListener", "{}");
        module.onTEBError(3, "bad");
        module.onTEBSyncData("d");
        module.onTEBImageStatusChanged("b", "u", 2);
        module.onTEBGotoStep(1, 4);
        module.onTEBVideoStatusChanged("f", 1, 0.5f, 9f);
        module.onTEBAddElement("e", "u");
        module.onTEBHistroyDataSyncCompleted();
        List<JSONObject> events = events();
        assertEquals("bad", event(events.get(0), "basic").getString("msg"));
        assertEquals("d", event(events.get(1), "basic").getString("data"));
        assertEquals(2, event(events.get(2), "scrawl").getInt("status"));
        assertEquals(4, event(events.get(3), "board").getInt("totalStep"));
        assertEquals(9.0, event(events.get(4), "file").getDouble("duration"), 0);
        // onTEBAddElement sends nothing; an event without details carries its eventType only.
        assertEquals("{\"eventType\":\"onTEBHistroyDataSyncCompleted\"}", events.get(5).getJSONObject("basic").toString());
        assertEquals(6, events.size());
    }

    @Test
    public void fileAndBoardInfoJson() throws Exception {
        assertEquals(0, module.fileInfoListToJson(new ArrayList<>()).length());
        TEduBoardController.TEduBoardFileInfo file = new TEduBoardController.TEduBoardFileInfo();
        file.fileId = "f";
        file.pageCount = 2;
        TEduBoardController.TEduBoardInfo board = new TEduBoardController.TEduBoardInfo();
        board.boardId = "b";
        board.backgroundColor = new TEduBoardController.TEduBoardColor(0xFF102030);
        file.boardInfoList.add(board);
        JSONObject json = module.fileInfoListToJson(Arrays.asList(file)).getJSONObject(0);
        assertEquals("f", json.getString("fileId"));
        assertEquals(2, json.getInt("pageCount"));
        assertEquals("#102030", json.getJSONArray("boardInfos").getJSONObject(0).getString("backgroundColor"));
    }
}
