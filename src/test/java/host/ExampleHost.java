package host;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vod.VodUploadService;

/**
 * The example host, left out of the plain test run: runs each line "<module>.<method> <json>" of the
 * calls file that the setting calls names, prints every reply as it arrives, and lets earlier
 * replies arrive at each "wait" line. Once the calls have settled, each module's onClean runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        VodUploadService vod = new VodUploadService();
        Engine engine = new Engine();
        engine.onReply = reply -> System.out.println(reply);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("wait")) {
                engine.settle();
                continue;
            }
            // m.f {"a":1} gives module m, method f and that JSON, and m.f alone gets "{}". A line
            // without a dot throws inside the try and prints as threw.
            int dot = line.indexOf('.');
            int space = line.indexOf(' ') < 0 ? line.length() : line.indexOf(' ');
            String params = space < line.length() ? line.substring(space + 1) : "{}";
            System.out.println("> " + line);
            try {
                engine.call(line.substring(0, dot), line.substring(dot + 1, space), params);
            } catch (Exception e) {
                System.out.println("  threw " + e);
            }
        }
        // Settling first lets late replies print before onClean, and vod.stop runs only after
        // every module is cleaned.
        engine.settle();
        System.out.println("> onClean");
        engine.clean();
        vod.stop();
    }
}
