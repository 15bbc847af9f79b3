/*
 * Bridges JavaScript calls from a UZWebView page to one whiteboard controller held in the mBoard
 * field. Each public jsmethod_ method reads its arguments from the UZModuleContext and forwards
 * them to mBoard. Getters pack the result into a HashMap that MouleUtil.succes sends back on the
 * same context. createBoard must run first: until it has set mBoard, every method other than
 * createBoard, test, getVersion and addBoardListener answers through MouleUtil.error with "no
 * created". Setters send no reply on success, and openBoardRenderView places the controller's
 * render view in the window using a rectangle from RectConfig.
 */
package com.dorrobex.tencenttic;

import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.dorrobex.tencenttic.Parameter.CreaterContig;
import com.dorrobex.tencenttic.Parameter.RectConfig;
import com.dorrobex.tencenttic.Utils.MouleUtil;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.teduboard.TEduBoardController.TEduBoardAuthParam;
import com.tencent.teduboard.TEduBoardController.TEduBoardColor;
import com.tencent.teduboard.TEduBoardController.TEduBoardFileInfo;
import com.tencent.teduboard.TEduBoardController.TEduBoardInitParam;
import com.tencent.teduboard.TEduBoardController.TEduBoardTranscodeConfig;
import com.tencent.teduboard.TEduBoardController.TEduBoardTranscodeFileResult;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ListenerModule; the mBoard, boardview and listenerContext fields and the makeRealPath,
 * insertViewToCurWindow and removeViewFromCurWindow helpers are not declared here, so they come
 * from the superclass, and this class adds no fields of its own.
 */
public class TencentTICModule extends ListenerModule {

    /**
     * Only hands the web view to the superclass; no controller exists until jsmethod_createBoard
     * runs, which is why nearly every method below checks mBoard for null first.
     */
    public TencentTICModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Replies success with no payload and touches no board state, so it works before createBoard
     * and can confirm that script can reach the module.
     */
    public void jsmethod_test(UZModuleContext moduleContext) {
        MouleUtil.succes(moduleContext);
    }

    /**
     * 创建
     */

    public void jsmethod_createBoard(final UZModuleContext context) {
        // CreaterContig reads every creation option from this call's context; the getters below
        // copy them one by one into the SDK's auth and init parameter objects.
        CreaterContig config = new CreaterContig(context);
        // The app id, user id and user signature form the credentials handed to init further down.
        TEduBoardAuthParam authParam = new TEduBoardAuthParam(config.getSdkAppId(), config.getUserId(), config.getUserSig());
        TEduBoardInitParam initParam = new TEduBoardInitParam();

        initParam.ratio = config.getRatio();
        initParam.drawEnable = config.isDrawEnable();
        // Colour options arrive as CSS colour strings and are turned by UZUtility.parseCssColor
        // into the value TEduBoardColor wraps; brush and text colours below go through the same
        // conversion.
        initParam.globalBackgroundColor = new TEduBoardColor(UZUtility.parseCssColor(config.getGlobalBgColor()));
        initParam.toolType = config.getToolType();
        initParam.brushColor = new TEduBoardColor(UZUtility.parseCssColor(config.getBrushColor()));
        initParam.brushThin = config.getBrushThin();
        initParam.textColor = new TEduBoardColor(UZUtility.parseCssColor(config.getTextColor()));
        initParam.textSize = config.getTextSize();
        initParam.textStyle = config.getTextStyle();
        // timSync, dataSyncEnable, preloadDepth, smoothLevel and the fit mode are copied exactly
        // as read from the config; no range or consistency checks happen in this module.
        initParam.timSync = config.isTimSync();
        initParam.dataSyncEnable = config.isDataSyncEnable();
        initParam.preloadDepth = config.getPreloadDepth();
        initParam.smoothLevel = config.getSmoothLevel();
        initParam.contentFitMode = config.getBoardContentFitMode();
        // A new call replaces mBoard. The previous controller stops calling this module and is
        // uninitialised first, and every other jsmethod acts only on the newest one.
        if (mBoard != null) {
            mBoard.removeCallback(this);
            mBoard.uninit();
        }
        // context() supplies what the controller is built with; it is a module method, not the
        // UZModuleContext argument of this call.
        mBoard = new TEduBoardController(context());
        // Registering this module as callback before init means any callback the controller raises
        // from init onward reaches this object; the createBoard context itself never gets a reply.
        mBoard.addCallback(this);
        // The room id is parsed with Integer.parseInt, so it must be a decimal integer string such
        // as "1234"; a non-numeric or out-of-range value throws NumberFormatException here, after
        // the new controller is already stored in mBoard and registered, and before init is
        // reached.
        mBoard.init(authParam, Integer.parseInt(config.getRoomId()), initParam);

    }

    /**
     * 打开画板
     */
    public void jsmethod_openBoardRenderView(final UZModuleContext context) {
        if (null != mBoard) {
            // Detaches the view inserted by an earlier call before inserting again, so repeated
            // calls reposition or resize the board instead of leaving an older copy in place.
            if (boardview != null) {
                removeViewFromCurWindow(boardview);
            }
            RectConfig config = new RectConfig(context);
            boardview = mBoard.getBoardRenderView();
            // Logs under the tag tic, which shows whether getBoardRenderView returned a view or
            // null.
            Log.i("tic", "boardView -- " + boardview);
            // Width and height come straight from the config and x and y become the left and top
            // margins, so x=10, y=20, w=300, h=200 gives a 300 by 200 view whose top-left corner
            // sits 10 across and 20 down from the parent's top-left corner.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(config.getW(), config.getH());
            lp.topMargin = config.getY();
            lp.leftMargin = config.getX();
            // The view goes into the plain window when no fixedOn target is given; a named
            // fixedOn target takes the four-argument overload with the fixed that was asked for.
            if (TextUtils.isEmpty(config.getFixedOn())) {
                insertViewToCurWindow(boardview, lp);
            } else {
                insertViewToCurWindow(boardview, lp, config.getFixedOn(), config.isFixed());
            }
        } else {
            // Without createBoard there is no controller to take a render view from, so the script
            // gets the shared "no created" error instead.
            MouleUtil.error(context, "no created");
        }
    }

    /**
     * 添加board监听
     */

    public void jsmethod_addBoardListener(final UZModuleContext context) {
        // Keeps only the most recent context; a later call replaces the stored one, and nothing is
        // sent back on this call.
        listenerContext = context;
    }


    // 添加同步数据
    public void jsmethod_addSyncData(final UZModuleContext context) {
        // The data string is read before the null check but used only when a controller exists.
        String data = context.optString("data");
        if (null != mBoard) {

            // The string goes to the controller unchanged; this module does no parsing or
            // validation of sync data.
            mBoard.addSyncData(data);
        } else {
            MouleUtil.error(context, "no created");
        }
    }


    // 设置是否开启同步数据到服务器
    public void jsmethod_setDataSyncEnable(final UZModuleContext context) {
        // A missing enable key falls back to true, so calling with no arguments switches syncing
        // on.
        boolean enable = context.optBoolean("enable", true);
        if (null != mBoard) {

            mBoard.setDataSyncEnable(enable);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取是否开启同步数据到服务器
    public void jsmethod_isDataSyncEnable(final UZModuleContext context) {
        if (null != mBoard) {

            boolean enable = mBoard.isDataSyncEnable();
            HashMap<String, Object> par = new HashMap<String, Object>();
            // The flag is returned under enable, the same key setDataSyncEnable reads.
            par.put("enable", enable);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 重置白板
    public void jsmethod_reset(final UZModuleContext context) {
        if (null != mBoard) {

            // Reset sends no reply on success, like the other setters.
            mBoard.reset();
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取版本号
    public void jsmethod_getVersion(final UZModuleContext context) {
        // getVersion is static on the controller class, so this works before createBoard and is
        // one of the few methods without the mBoard null check.
        String version = TEduBoardController.getVersion();
        HashMap<String, Object> par = new HashMap<String, Object>();
        par.put("version", version);
        MouleUtil.succes(context, par, false);
    }

    // 设置是否允许绘制
    public void jsmethod_setDrawEnable(final UZModuleContext context) {
        if (null != mBoard) {
            // As in setDataSyncEnable, enable defaults to true when the key is absent.
            boolean enable = context.optBoolean("enable", true);

            mBoard.setDrawEnable(enable);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 是否允许绘制
    public void jsmethod_isDrawEnable(final UZModuleContext context) {
        if (null != mBoard) {
            boolean enable = mBoard.isDrawEnable();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("enable", enable);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置全局背景色
    public void jsmethod_setGlobalBackgroundColor(final UZModuleContext context) {
        if (null != mBoard) {
            String color = context.optString("color");
            mBoard.setGlobalBackgroundColor(new TEduBoardColor(UZUtility.parseCssColor(color)));
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取全局背景色
    public void jsmethod_getGlobalBackgroundColor(final UZModuleContext context) {
        if (null != mBoard) {
            TEduBoardColor color = mBoard.getGlobalBackgroundColor();
            HashMap<String, Object> par = new HashMap<String, Object>();
            // Colours are returned as toHex strings under color; the board background, brush and
            // text colour getters below use the same toHex form.
            par.put("color", color.toHex());
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置当前白板的背景色
    public void jsmethod_setBackgroundColor(final UZModuleContext context) {
        if (null != mBoard) {
            String color = context.optString("color");

            mBoard.setBackgroundColor(new TEduBoardColor(UZUtility.parseCssColor(color)));
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取当前白板的背景色
    public void jsmethod_getBackgroundColor(final UZModuleContext context) {
        if (null != mBoard) {
            TEduBoardColor color = mBoard.getBackgroundColor();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("color", color.toHex());
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置当前白板的背景图
    public void jsmethod_setBackgroundImage(final UZModuleContext context) {
        if (null != mBoard) {
            String path = context.optString("url");
            // mode defaults to 0 when absent, and the url is resolved through makeRealPath before
            // it reaches the controller.
            int mode = context.optInt("mode", 0);

            mBoard.setBackgroundImage(makeRealPath(path), mode);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置当前白板的背景H5文件
    public void jsmethod_setBackgroundH5(final UZModuleContext context) {
        if (null != mBoard) {
            String path = context.optString("url");

            // Unlike setBackgroundImage, the url is forwarded exactly as received, with no
            // makeRealPath step.
            mBoard.setBackgroundH5(path);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板的绘制工具类型
    public void jsmethod_setToolType(final UZModuleContext context) {
        if (null != mBoard) {
            // A missing toolType falls back to 1; getToolType returns the controller's value under
            // the same key.
            int type = context.optInt("toolType", 1);

            mBoard.setToolType(type);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板的绘制工具类型
    public void jsmethod_getToolType(final UZModuleContext context) {
        if (null != mBoard) {
            int toolType = mBoard.getToolType();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("toolType", toolType);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板画笔颜色
    public void jsmethod_setBrushColor(final UZModuleContext context) {
        if (null != mBoard) {
            String color = context.optString("color");
            mBoard.setBrushColor(new TEduBoardColor(UZUtility.parseCssColor(color)));
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板画笔颜色
    public void jsmethod_getBrushColor(final UZModuleContext context) {
        if (null != mBoard) {
            TEduBoardColor color = mBoard.getBrushColor();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("color", color.toHex());
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板画笔宽度
    public void jsmethod_setBrushThin(final UZModuleContext context) {
        if (null != mBoard) {
            // thin is read with no explicit default, so an absent key yields whatever optInt
            // returns for a missing key, and it goes to the controller unchecked.
            int thin = context.optInt("thin");
            mBoard.setBrushThin(thin);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板画笔宽度
    public void jsmethod_getBrushThin(final UZModuleContext context) {
        if (null != mBoard) {
            int thin = mBoard.getBrushThin();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("thin", thin);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板文字颜色
    public void jsmethod_setTextColor(final UZModuleContext context) {
        if (null != mBoard) {
            String color = context.optString("color");
            mBoard.setTextColor(new TEduBoardColor(UZUtility.parseCssColor(color)));
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板文字颜色
    public void jsmethod_getTextColor(final UZModuleContext context) {
        if (null != mBoard) {
            HashMap<String, Object> par = new HashMap<String, Object>();
            // The reply is built inline: the controller's text colour is converted with toHex and
            // sent under color.
            par.put("color", mBoard.getTextColor().toHex());
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板文字样式
    public void jsmethod_setTextStyle(final UZModuleContext context) {
        if (null != mBoard) {
            // style defaults to 0 when absent.
            int style = context.optInt("style", 0);

            mBoard.setTextStyle(style);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板文字样式
    public void jsmethod_getTextStyle(final UZModuleContext context) {
        if (null != mBoard) {
            int style = mBoard.getTextStyle();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("style", style);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板文字大小
    public void jsmethod_setTextSize(final UZModuleContext context) {
        if (null != mBoard) {
            // size has no explicit default, like thin above.
            int size = context.optInt("size");

            mBoard.setTextSize(size);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板文字大小
    public void jsmethod_getTextSize(final UZModuleContext context) {
        if (null != mBoard) {
            int size = mBoard.getTextSize();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("size", size);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置椭圆绘制模式
    public void jsmethod_setOvalDrawMode(final UZModuleContext context) {
        if (null != mBoard) {
            // mode defaults to 0 when absent; getOvalDrawMode returns the value under the same
            // key.
            int mode = context.optInt("mode", 0);

            mBoard.setOvalDrawMode(mode);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取椭圆绘制模式
    public void jsmethod_getOvalDrawMode(final UZModuleContext context) {
        if (null != mBoard) {
            int mode = mBoard.getOvalDrawMode();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("mode", mode);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 撤销
    public void jsmethod_undo(final UZModuleContext context) {
        if (null != mBoard) {

            // Undo and redo send no reply; the script learns nothing from these calls directly.
            mBoard.undo();
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 恢复
    public void jsmethod_redo(final UZModuleContext context) {
        if (null != mBoard) {

            mBoard.redo();
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 清空画布
    public void jsmethod_clear(final UZModuleContext context) {
        if (null != mBoard) {
            // clearBackground defaults to true when absent and becomes clear's only argument.
            boolean isClear = context.optBoolean("clearBackground", true);

            mBoard.clear(isClear);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 清空绘制图
    public void jsmethod_clearDraws(final UZModuleContext context) {
        if (null != mBoard) {
            boolean onlySelected = context.optBoolean("clearSelectedOnly", true);

            // The first argument to clear is always false here, unlike jsmethod_clear where it
            // follows clearBackground; clearSelectedOnly defaults to true when absent and becomes
            // the second argument.
            mBoard.clear(false, onlySelected);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 添加带背景图的白板
    public void jsmethod_addBoardWithBackgroundImage(final UZModuleContext context) {
        if (null != mBoard) {
            // The url is resolved with makeRealPath, and the id addBoard returns is sent back as
            // boardId so later calls such as gotoBoard or deleteBoard can name this board.
            String url = makeRealPath(context.optString("url"));
            String boardId = mBoard.addBoard(url);
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("boardId", boardId);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 删除白板
    public void jsmethod_deleteBoard(final UZModuleContext context) {
        if (null != mBoard) {
            String boardId = context.optString("boardId");

            mBoard.deleteBoard(boardId);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 上一步
    public void jsmethod_prevStep(final UZModuleContext context) {
        if (null != mBoard) {

            mBoard.prevStep();
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 下一步
    public void jsmethod_nextStep(final UZModuleContext context) {
        if (null != mBoard) {

            mBoard.nextStep();
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 上一页白板
    public void jsmethod_preBoard(final UZModuleContext context) {
        if (null != mBoard) {
            // resetStep is read without an explicit default; nextBoard and gotoBoardWithBoardId
            // read the same flag in the same way.
            boolean isReset = context.optBoolean("resetStep");

            mBoard.prevBoard(isReset);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 下一页白板
    public void jsmethod_nextBoard(final UZModuleContext context) {
        if (null != mBoard) {
            boolean isReset = context.optBoolean("resetStep");

            mBoard.nextBoard(isReset);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 跳转目的白板上
    public void jsmethod_gotoBoard(final UZModuleContext context) {
        if (null != mBoard) {
            String boardId = context.optString("boardId");

            // Single-argument overload; gotoBoardWithBoardId below also passes resetStep.
            mBoard.gotoBoard(boardId);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 跳转到目的白板，可选重置步数
    public void jsmethod_gotoBoardWithBoardId(final UZModuleContext context) {
        if (null != mBoard) {
            String boardId = context.optString("boardId");
            boolean isReset = context.optBoolean("resetStep");

            mBoard.gotoBoard(boardId, isReset);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取当前白板
    public void jsmethod_getCurrentBoard(final UZModuleContext context) {
        if (null != mBoard) {
            // The current board id is sent back under boardId, the same key
            // addBoardWithBackgroundImage uses.
            String boardId = mBoard.getCurrentBoard();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("boardId", boardId);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板列表
    public void jsmethod_getBoardList(final UZModuleContext context) {
        if (null != mBoard) {
            List<String> array = mBoard.getBoardList();
            HashMap<String, Object> par = new HashMap<String, Object>();
            // The controller's List is wrapped in a JSONArray so the reply carries it as a JSON
            // array under boards; file board lists and thumbnail images are wrapped the same way.
            par.put("boards", new JSONArray(array));
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板宽高比
    public void jsmethod_setBoardRatio(final UZModuleContext context) {
        if (null != mBoard) {
            String ratio = context.optString("ratio");

            // The ratio is a string and is forwarded unparsed; getBoardRatio returns the
            // controller's string under the same key.
            mBoard.setBoardRatio(ratio);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板宽高比
    public void jsmethod_getBoardRatio(final UZModuleContext context) {
        if (null != mBoard) {
            String ratio = mBoard.getBoardRatio();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("ratio", ratio);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板缩放倍数
    public void jsmethod_setBoardScale(final UZModuleContext context) {
        if (null != mBoard) {
            // scale is read and forwarded as an int, and getBoardScale returns it as an int under
            // the same key.
            int scale = context.optInt("scale");

            mBoard.setBoardScale(scale);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板缩放倍数
    public void jsmethod_getBoardScale(final UZModuleContext context) {
        if (null != mBoard) {
            int scale = mBoard.getBoardScale();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("scale", scale);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 设置白板适应方式
    public void jsmethod_setBoardContentFitMode(final UZModuleContext context) {
        if (null != mBoard) {
            // mode defaults to 0 when absent; the getter replies under mode too.
            int fitMode = context.optInt("mode", 0);

            mBoard.setBoardContentFitMode(fitMode);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板适应方式
    public void jsmethod_getBoardContentFitMode(final UZModuleContext context) {
        if (null != mBoard) {
            int fitMode = mBoard.getBoardContentFitMode();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("mode", fitMode);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 转码文件
    public void jsmethod_applyFileTranscode(final UZModuleContext context) {
        if (null != mBoard) {
            // The local path is resolved with makeRealPath; when no config object is given, a
            // default TEduBoardTranscodeConfig reaches the controller untouched.
            String file = makeRealPath(context.optString("path"));
            JSONObject json = context.optJSONObject("config");
            TEduBoardTranscodeConfig config = new TEduBoardTranscodeConfig();
            if (null != json) {
                // Inside config, minResolution and thumbnailResolution are read with org.json
                // optString, so absent keys overwrite the config fields with empty strings, while
                // isStaticPPT falls back to false.
                String min = json.optString("minResolution");
                boolean isStatic = json.optBoolean("isStaticPPT", false);
                String thumb = json.optString("thumbnailResolution");
                config.isStaticPPT = isStatic;
                config.minResolution = min;
                config.thumbnailResolution = thumb;
            }

            // Nothing is sent back on context, so the transcode outcome is not part of this call's
            // reply.
            mBoard.applyFileTranscode(file, config);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取转码进度
    public void jsmethod_getFileTranscodeProgress(final UZModuleContext context) {
        if (null != mBoard) {
            String taskId = context.optString("taskId");

            // The progress query likewise returns nothing to the script on context.
            mBoard.getFileTranscodeProgress(taskId);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 添加转码文件
    public void jsmethod_addTranscodeFile(final UZModuleContext context) {
        if (null != mBoard) {
            JSONObject json = context.optJSONObject("config");
            // Without a config object an empty TEduBoardTranscodeFileResult is still passed to
            // addTranscodeFile; with one, the url is resolved through makeRealPath and pages is
            // read as an int.
            TEduBoardTranscodeFileResult file = new TEduBoardTranscodeFileResult();
            if (null != json) {
                String title = json.optString("title");
                String resolution = json.optString("resolution");
                String url = makeRealPath(json.optString("url"));
                int pages = json.optInt("pages");

                file.title = title;
                file.resolution = resolution;
                file.url = url;
                file.pages = pages;
            }

            // The second argument is true on every call; the returned id is sent back as fileId
            // for use with deleteFile, switchFile and the other file methods.
            String fileId = mBoard.addTranscodeFile(file, true);
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("fileId", fileId);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 删除文件
    public void jsmethod_deleteFile(final UZModuleContext context) {
        if (null != mBoard) {
            String fileId = context.optString("fileId");

            mBoard.deleteFile(fileId);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 切换文件
    public void jsmethod_switchFile(final UZModuleContext context) {
        if (null != mBoard) {
            String fileId = context.optString("fileId");

            // Single-argument overload; switchFileBoardIdStepIndex below also names the board and
            // step.
            mBoard.switchFile(fileId);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 跳转到目标文件
    public void jsmethod_switchFileBoardIdStepIndex(final UZModuleContext context) {
        if (null != mBoard) {
            String fileId = context.optString("fileId");
            String boardId = context.optString("boardId");
            int stepIndex = context.optInt("stepIndex");

            // stepIndex is read as an int with no explicit default, and all three values go to the
            // three-argument switchFile overload.
            mBoard.switchFile(fileId, boardId, stepIndex);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取当前文件
    public void jsmethod_getCurrentFile(final UZModuleContext context) {
        if (null != mBoard) {
            String file = mBoard.getCurrentFile();
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("fileId", file);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取文件信息列表
    public void jsmethod_getFileInfoList(final UZModuleContext context) {
        if (null != mBoard) {
            List<TEduBoardFileInfo> fileInfos = mBoard.getFileInfoList();
            // fileInfoListToJson turns the controller's list into a JSONArray returned under
            // fileInfos; getFileInfo below converts a single entry with getFileInfoObject.
            JSONArray array = fileInfoListToJson(fileInfos);
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("fileInfos", array);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取文件信息
    public void jsmethod_getFileInfo(final UZModuleContext context) {
        if (null != mBoard) {
            String fileId = context.optString("fileId");
            TEduBoardFileInfo fileInfo = mBoard.getFileInfo(fileId);
            HashMap<String, Object> par = new HashMap<String, Object>();
            // The info object is handed straight to getFileInfoObject, so how an unknown fileId
            // appears in the reply depends on that helper and on what the controller returns.
            par.put("fileInfo", getFileInfoObject(fileInfo));
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取文件白板列表
    public void jsmethod_getFileBoardList(final UZModuleContext context) {
        if (null != mBoard) {
            String fileId = context.optString("fileId");
            List<String> fileBoards = mBoard.getFileBoardList(fileId);
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("boards", new JSONArray(fileBoards));
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 清空文件绘制图形
    public void jsmethod_clearFileDraws(final UZModuleContext context) {
        if (null != mBoard) {
            String fileId = context.optString("fileId");

            mBoard.clearFileDraws(fileId);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取缩略图
    public void jsmethod_getThumbnailImages(final UZModuleContext context) {
        if (null != mBoard) {
            String fileId = context.optString("fileId");
            // Thumbnails are fetched per file id and returned as a JSON array under
            // thumbnailImages.
            List<String> array = mBoard.getThumbnailImages(fileId);
            HashMap<String, Object> par = new HashMap<String, Object>();
            par.put("thumbnailImages", new JSONArray(array));
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 获取白板同步时间
    public void jsmethod_getSyncTime(final UZModuleContext context) {
        if (null != mBoard) {
            long time = mBoard.getSyncTime();
            HashMap<String, Object> par = new HashMap<String, Object>();
            // The sync time is a long and goes into the reply map as a Long under time.
            par.put("time", time);
            MouleUtil.succes(context, par, false);
        } else {
            MouleUtil.error(context, "no created");
        }
    }

    // 同步远端时间
    public void jsmethod_syncRemoteTime(final UZModuleContext context) {
        if (null != mBoard) {
            String userId = context.optString("userId");
            // timestamp is read with optLong, so values beyond the int range survive, matching the
            // long that getSyncTime returns; it is forwarded together with userId.
            long time = context.optLong("timestamp");
            mBoard.syncRemoteTime(userId, time);
        } else {
            MouleUtil.error(context, "no created");
        }
    }
}
