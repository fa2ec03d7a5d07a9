package com.prirara.effects.video.status.maker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stub server (stubs/server) in a JVM of its own, once per test JVM, and stops it when
 * that JVM ends. The hosts file and trust store given to this JVM point the app's hosts at it.
 */
public final class StubServerProcess {

    private StubServerProcess() {
    }

    /**
     * The synchronized method and the stub.started property together make the server start only
     * once per JVM, however many test classes call this.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.started") != null) {
            return;
        }
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // The stub settings are passed on as given. One that is not set goes across as the text
        // "null".
        for (String name : new String[]{"stub.addr", "stub.root", "stub.keystore", "stub.storepass"}) {
            command.add("-D" + name + "=" + System.getProperty(name));
        }
        command.add("-cp");
        // The same class path lets the server class load from this build.
        command.add(System.getProperty("java.class.path"));
        command.add("com.prirara.effects.video.status.maker.stub.StubServer");
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The hook destroys the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // This blocks until the ready line appears, echoing each line printed before it.
        while ((line = out.readLine()) != null && !line.contains("stub server ready")) {
            System.out.println(line);
        }
        // A null line means the output ended before the ready line.
        if (line == null) {
            throw new IllegalStateException("stub server did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // drained so that the server never blocks on its output
                }
            } catch (Exception ignored) {
            }
        });
        // As a daemon, the drain thread never keeps the JVM alive.
        drain.setDaemon(true);
        drain.start();
        // The property is set only after the ready line, so a start that failed can be tried
        // again.
        System.setProperty("stub.started", "true");
    }
}
