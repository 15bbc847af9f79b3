/*
 * Robolectric tests drive TencentOSSModule the way JS would, through host.Engine: engine.call
 * returns a call id, and the replies to that id are read back. Each test gets its own cos.root
 * folder and note file, and runs a VodUploadService that is stopped afterwards. They cover the
 * init guards, uploading and downloading with progress and URLs, publishing a video through
 * uploadMp4File, cancelling, onClean, and resolving widget and file paths. Events are matched on
 * the evenType in each reply's ret.
 */
package com.dorrobex.tencentoss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.cos.xml.CosXmlService;

import host.Engine;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vod.VodUploadService;

@RunWith(RobolectricTestRunner.class)
public class TencentOSSModuleTest {
    /**
     * Holds the four keys initUploadService requires; the first test shows that dropping secretKey
     * is refused.
     */
    private static final String INIT = "{\"appid\": \"1250000000\", \"region\": \"ap-local\", \"secretId\": \"id\", \"secretKey\": \"key\"}";
    /**
     * The signature the publish tests expect the upload service to accept; another string gets
     * code 4002 in a later test.
     */
    private static final String SIGNATURE = "ZXhhbXBsZS1zaWduYXR1cmU=";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Engine engine;
    private TencentOSSModule module;
    private VodUploadService vod;
    private File note;

    @Before
    public void setUp() throws Exception {
        // Each test points cos.root at a fresh temporary folder.
        System.setProperty("cos.root", folder.newFolder("cos").getPath());
        vod = new VodUploadService();
        engine = new Engine();
        // The module instance is used directly for its path helpers.
        module = (TencentOSSModule) engine.modules.get("tencentOSS");
        note = folder.newFile("note.txt");
        // Known bytes, compared after an upload or a download.
        Files.write(note.toPath(), "a note".getBytes());
    }

    @After
    public void tearDown() {
        vod.stop();
    }

    /**
     * The first reply is where a refusal's err arrives.
     */
    private Engine.Reply first(String call) {
        return engine.repliesOf(call).get(0);
    }

    private String call(String method, String params) throws Exception {
        return engine.call("tencentOSS", method, params);
    }

    /**
     * Hands engine.await a test that picks a reply of this call by its ret.evenType.
     */
    private Engine.Reply awaitEvent(String call, String evenType) throws InterruptedException {
        return engine.await(call, reply -> evenType.equals(reply.ret.optString("evenType")));
    }

    private String upload(String srcPath) throws Exception {
        // Always bucket b and object d/note.txt; only the source path varies.
        return call("uploadFile", "{\"bucketName\": \"b\", \"cosPath\": \"d/note.txt\", \"srcPath\": \"" + srcPath + "\"}");
    }

    @Test
    public void initUploadServiceRefusesMissingKeysAndASecondInitUntilOnClean() throws Exception {
        assertEquals("appid,secretId,region or secretKey is null",
                first(call("initUploadService", "{\"appid\": \"1\", \"region\": \"r\", \"secretId\": \"id\"}")).err.getString("msg"));
        assertTrue(first(call("initUploadService", INIT)).ret.getBoolean("status"));
        assertEquals("已经初始化", first(call("initUploadService", INIT)).err.getString("msg"));
        engine.clean();
        assertTrue(first(call("initUploadService", INIT)).ret.getBoolean("status"));
    }

    @Test
    public void uploadFileStoresTheBytesAndReportsProgressAndTheUrl() throws Exception {
        call("initUploadService", INIT);
        String upload = upload(note.getPath());
        assertNotNull(awaitEvent(upload, "onStart"));
        Engine.Reply success = awaitEvent(upload, "onSuccess");
        // Built from bucket b and region ap-local with https, the default when isHttps is not
        // given.
        assertEquals("https://b.cos.ap-local.local/d/note.txt", success.ret.getString("AccessUrl"));
        // Looked up after onSuccess, so the final progress reply is already there; it is formatted
        // with two decimals.
        assertEquals("100.00", awaitEvent(upload, "onProgress").ret.getString("progress"));
        assertArrayEquals(Files.readAllBytes(note.toPath()), Files.readAllBytes(CosXmlService.objectFile("b", "d/note.txt").toPath()));
    }

    @Test
    public void temporaryCredentialsSignTheRequestsWhenATokenIsGiven() throws Exception {
        // With isHttps false, the AccessUrl below uses http.
        call("initUploadService", "{\"appid\": \"1\", \"region\": \"r\", \"secretId\": \"id\", \"secretKey\": \"key\", \"token\": \"t\", \"isHttps\": false}");
        Engine.Reply success = awaitEvent(upload(note.getPath()), "onSuccess");
        assertEquals("http://b.cos.r.local/d/note.txt", success.ret.getString("AccessUrl"));
    }

    @Test
    public void uploadAndDownloadRefusals() throws Exception {
        // Upload and download give the same refusal before init.
        assertEquals("未初始化下载服务", first(upload(note.getPath())).err.getString("msg"));
        assertEquals("未初始化下载服务", first(call("downloadFile", "{}")).err.getString("msg"));
        call("initUploadService", INIT);
        assertEquals("bucketName、 cosPath or srcPath  is null", first(call("uploadFile", "{\"bucketName\": \"b\"}")).err.getString("msg"));
        assertEquals("bucketName, cosPath or savePath is null", first(call("downloadFile", "{\"cosPath\": \"c\"}")).err.getString("msg"));
        // With init done and all keys present, a missing source file is the last refusal.
        assertEquals("srcPath file is not find", first(upload(folder.getRoot() + "/none.txt")).err.getString("msg"));
    }

    @Test
    public void downloadFileBringsTheBytesBackAndReportsAMissingObject() throws Exception {
        call("initUploadService", INIT);
        awaitEvent(upload(note.getPath()), "onSuccess");
        File saved = new File(folder.getRoot(), "saved/note.txt");
        String download = call("downloadFile", "{\"bucketName\": \"b\", \"cosPath\": \"d/note.txt\", \"savePath\": \"" + saved + "\"}");
        assertNotNull(awaitEvent(download, "onSuccess"));
        assertArrayEquals(Files.readAllBytes(note.toPath()), Files.readAllBytes(saved.toPath()));

        String missing = call("downloadFile", "{\"bucketName\": \"b\", \"cosPath\": \"d/none.txt\", \"savePath\": \"fs://none.txt\"}");
        // The failure message names the missing object's path.
        assertTrue(awaitEvent(missing, "onFail").ret.getString("Message").contains("d/none.txt"));
    }

    @Test
    public void downloadFileDeletesTheStaleFileAtAResolvedSavePath() throws Exception {
        File stale = new File(module.makeRealPath("fs://stale.txt"));
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "old".getBytes());
        call("initUploadService", INIT);
        awaitEvent(call("downloadFile", "{\"bucketName\": \"b\", \"cosPath\": \"d/none.txt\", \"savePath\": \"fs://stale.txt\"}"), "onFail");
        assertFalse(stale.exists());
    }

    private String publish(String signature, String extra) throws Exception {
        // extra goes in verbatim just before the closing brace, so it must start with a comma.
        return call("uploadMp4File", "{\"signature\": \"" + signature + "\", \"videoPath\": \"examples/files/video.mp4\"" + extra + "}");
    }

    private JSONObject complete(String call) throws Exception {
        return awaitEvent(call, "Complete").ret.getJSONObject("upload");
    }

    @Test
    public void uploadMp4FilePublishesTheVideoAndItsCover() throws Exception {
        String publish = publish(SIGNATURE, ", \"coverImagePath\": \"examples/files/cover.jpg\", \"customKey\": \"k\"");
        JSONObject upload = complete(publish);
        assertEquals(0, upload.getInt("retCode"));
        assertTrue(upload.getString("videoId").startsWith("vod-"));
        assertTrue(upload.getString("videoURL").endsWith("/video.mp4"));
        assertTrue(upload.getString("coverURL").endsWith("/cover.jpg"));
        List<Engine.Reply> replies = engine.repliesOf(publish);
        assertEquals(100, replies.get(replies.size() - 2).ret.getInt("progress"));
        assertTrue(replies.get(replies.size() - 1).closed);
    }

    @Test
    public void uploadMp4FileRefusalsAndAMissingCoverIsDropped() throws Exception {
        assertEquals("signature is not null", first(call("uploadMp4File", "{\"videoPath\": \"v.mp4\"}")).err.getString("msg"));
        assertEquals("videoPath is not null", first(call("uploadMp4File", "{\"signature\": \"s\"}")).err.getString("msg"));
        assertEquals("videoPath file is not find", first(call("uploadMp4File", "{\"signature\": \"s\", \"videoPath\": \"none.mp4\"}")).err.getString("msg"));
        // A cover path that does not exist is dropped: the publish still succeeds and its result
        // has no coverURL key.
        JSONObject upload = complete(publish(SIGNATURE, ", \"coverImagePath\": \"examples/files/none.jpg\""));
        assertEquals(0, upload.getInt("retCode"));
        assertFalse(upload.has("coverURL"));
    }

    @Test
    public void eachUploadMp4FileHearsItsOwnCompletionUnderItsOwnCustomKey() throws Exception {
        assertEquals(0, complete(publish(SIGNATURE, "")).getInt("retCode"));
        JSONObject refused = complete(publish("not a signature!", ""));
        assertEquals(4002, refused.getInt("retCode"));
        assertEquals("signature can't be decoded", refused.getString("descMsg"));
        assertTrue(complete(publish(SIGNATURE, ", \"customKey\": \"k\"")).getString("videoURL").contains("/k/"));
    }

    @Test
    public void cancleUploadMp4AnswersWhetherAPublishHasStarted() throws Exception {
        assertEquals("uploadFile not start", first(call("cancleUploadMp4", "{}")).err.getString("msg"));
        complete(publish(SIGNATURE, ""));
        assertTrue(first(call("cancleUploadMp4", "{}")).ret.getBoolean("status"));
    }

    @Test
    public void onCleanDropsThePublisherAndTheService() throws Exception {
        call("initUploadService", INIT);
        complete(publish(SIGNATURE, ""));
        engine.clean();
        assertEquals("uploadFile not start", first(call("cancleUploadMp4", "{}")).err.getString("msg"));
        assertEquals("未初始化下载服务", first(upload(note.getPath())).err.getString("msg"));
    }

    @Test
    public void getRealPathCopiesWidgetFilesToTheCacheAndStripsFileUrls() throws Exception {
        File widget = new File(module.getWidgetInfo().widgetPath, "res/a.txt");
        widget.getParentFile().mkdirs();
        Files.write(widget.toPath(), "in the widget".getBytes());
        File copy = module.getRealPath(folder.getRoot().getPath(), module.makeRealPath("widget://res/a.txt"));
        assertEquals(new File(folder.getRoot(), "a.txt"), copy);
        assertEquals("in the widget", new String(Files.readAllBytes(copy.toPath())));
        assertEquals(note, module.getRealPath("", "file://" + note.getPath()));
    }
}
