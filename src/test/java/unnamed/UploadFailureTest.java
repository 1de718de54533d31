package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * With no community server at the address of /net.dat, the result screen tells of the network
 * error and OK still leaves it. The test's /net.dat, ahead of the game's on the class path, names
 * a free port of this machine.
 */
public class UploadFailureTest {

    @Test
    public void withNoServerTheResultScreenShowsTheNetworkErrorAndCanBeLeft() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        File netDat = new File("target/test-classes/net.dat");
        netDat.deleteOnExit();
        FileOutputStream out = new FileOutputStream(netDat);
        out.write(("1|http://127.0.0.1:" + socket.getLocalPort() + "/gw|g001|u1001").getBytes("UTF-8"));
        out.close();
        socket.close();
        ScoreUploadTest.playToTheResult(20000);
        GameTest.waitFor("the upload", () -> GameLauncher.isUploadDone());
        assertEquals("\u7f51\u7edc\u5f02\u5e38", GameLauncher.getUploadStatus());
        ScoreUploadTest.leaveTheResult();
    }
}
