package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Runs the community server stand-in of stubs/ on a free port of this machine, as the README's
 * command does, and points the client at it.
 */
final class StandIn {

    private static Process process;
    private static String url;

    static void start() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        process = new ProcessBuilder("python3", "stubs/community_server.py", "stubs/community.txt", "" + port)
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        out.readLine();
        Thread drain = new Thread() {
            public void run() {
                try {
                    while (out.readLine() != null) {
                    }
                } catch (Exception e) {
                }
            }
        };
        drain.setDaemon(true);
        drain.start();
        url = "http://127.0.0.1:" + port + "/gw";
        signIn("u1001");
    }

    /** Points the client at the player of the data file with this user code. */
    static void signIn(String user) {
        ChatManager.setNetConfig(url, 1, "g001", user, "/icon.png");
        ChatManager.session = null;
    }

    static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
