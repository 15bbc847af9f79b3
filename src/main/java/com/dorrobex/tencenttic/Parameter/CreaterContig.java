/*
 * Holds a set of settings read once from a UZModuleContext when constructed, and exposes each
 * through a plain getter and setter. Apart from the four identity values, every setting falls back
 * to its field initializer when the context does not supply it. Setters overwrite values with no
 * checks, so any later change replaces what the constructor read.
 */
package com.dorrobex.tencenttic.Parameter;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class CreaterContig {
    private int sdkAppId;
    private String userId;
    private String userSig;
    private String roomId;
    /**
     * These initializers serve as the defaults: they run before the constructor body, which passes
     * each current value back as the fallback of its opt call.
     */
    private String ratio = "16:9";
    private boolean drawEnable = true;
    private String globalBgColor = "#000000";
    private int toolType = 1;
    private String brushColor = "#FFFFFF";
    private int brushThin = 100;
    private String textColor = "#FFFFFF";
    private int textSize = 320;
    private int textStyle = 0;
    private boolean timSync = true;
    private boolean dataSyncEnable = true;
    private int preloadDepth = 5;
    private float smoothLevel = 0.1f;
    private int boardContentFitMode = 0;

    /**
     * Reads every key in declaration order. A missing optional key leaves the initializer value,
     * so a context without "ratio" keeps "16:9".
     */
    public CreaterContig(UZModuleContext moduleContext) {
        // These four keys are read with no explicit fallback, so their value for an absent key is
        // whatever UZModuleContext returns by default.
        sdkAppId = moduleContext.optInt("sdkAppId");
        userId = moduleContext.optString("userId");
        userSig = moduleContext.optString("userSig");
        roomId = moduleContext.optString("roomId");
        // The field is passed as its own fallback, so an absent key leaves the value from the
        // initializer unchanged.
        ratio = moduleContext.optString("ratio", ratio);
        drawEnable = moduleContext.optBoolean("drawEnable", drawEnable);
        globalBgColor = moduleContext.optString("globalBgColor", globalBgColor);
        toolType = moduleContext.optInt("toolType", toolType);
        brushColor = moduleContext.optString("brushColor", brushColor);
        brushThin = moduleContext.optInt("brushThin", brushThin);
        textColor = moduleContext.optString("textColor", textColor);
        textSize = moduleContext.optInt("textSize", textSize);
        textStyle = moduleContext.optInt("textStyle", textStyle);
        timSync = moduleContext.optBoolean("timSync", timSync);
        dataSyncEnable = moduleContext.optBoolean("dataSyncEnable", dataSyncEnable);
        preloadDepth = moduleContext.optInt("preloadDepth", preloadDepth);
        // optDouble yields a double that is narrowed to float. The default 0.1f widens to a double
        // and narrows back to the same float, while a supplied 0.3 becomes the nearest float
        // value.
        smoothLevel = (float) moduleContext.optDouble("smoothLevel", smoothLevel);
        boardContentFitMode = moduleContext.optInt("boardContentFitMode", boardContentFitMode);
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public boolean isDrawEnable() {
        return drawEnable;
    }

    public void setDrawEnable(boolean drawEnable) {
        this.drawEnable = drawEnable;
    }

    public String getGlobalBgColor() {
        return globalBgColor;
    }

    public void setGlobalBgColor(String globalBgColor) {
        this.globalBgColor = globalBgColor;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public String getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(String brushColor) {
        this.brushColor = brushColor;
    }

    public int getBrushThin() {
        return brushThin;
    }

    public void setBrushThin(int brushThin) {
        this.brushThin = brushThin;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public boolean isTimSync() {
        return timSync;
    }

    public void setTimSync(boolean timSync) {
        this.timSync = timSync;
    }

    public boolean isDataSyncEnable() {
        return dataSyncEnable;
    }

    public void setDataSyncEnable(boolean dataSyncEnable) {
        this.dataSyncEnable = dataSyncEnable;
    }

    public int getPreloadDepth() {
        return preloadDepth;
    }

    public void setPreloadDepth(int preloadDepth) {
        this.preloadDepth = preloadDepth;
    }

    public float getSmoothLevel() {
        return smoothLevel;
    }

    public void setSmoothLevel(float smoothLevel) {
        this.smoothLevel = smoothLevel;
    }

    public int getBoardContentFitMode() {
        return boardContentFitMode;
    }

    /**
     * No range check is made here, so any int is stored as given.
     */
    public void setBoardContentFitMode(int boardContentFitMode) {
        this.boardContentFitMode = boardContentFitMode;
    }
}
