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
        ChatManager.submit("http://127.0.0.1:" + port + "/gw", 1, "g001", "u1001", "/icon.png");
    }

    static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
