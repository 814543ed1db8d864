package com.mg37.texturemixer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The stand-in game with the mod, in its own JVM, driven through its console. */
public final class StandInGame implements AutoCloseable {
    private static final long ANSWER_TIMEOUT_S = 180;
    /** Put on the answer queue when the game's output ends. */
    private static final String ENDED = new String("ended");

    private final Process process;
    private final Writer input;
    private final StringBuffer output = new StringBuffer();
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<>();

    private StandInGame(Process process) {
        this.process = process;
        this.input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(this::readOutput, "stand-in game output");
        reader.setDaemon(true);
        reader.start();
    }

    /** Starts the game the way the README does, with the test class path (game, mod and libraries). */
    public static StandInGame start(Path gameDir) throws IOException {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        return new StandInGame(new ProcessBuilder(java, "-Djava.awt.headless=true", "-Dfile.encoding=UTF-8",
                "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.standin.Launcher", "--gameDir", gameDir.toString())
                .redirectErrorStream(true).start());
    }

    private void readOutput() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
                if (line.startsWith("> ")) answers.add(line.substring(2));
            }
        } catch (IOException e) {
            output.append(e).append('\n');
        }
        answers.add(ENDED);
    }

    /** Sends one command line and returns its answer, without "> ". */
    public String send(String line) throws IOException, InterruptedException {
        input.write(line + "\n");
        input.flush();
        String answer = answers.poll(ANSWER_TIMEOUT_S, TimeUnit.SECONDS);
        if (answer == null) throw new AssertionError("no answer to '" + line + "' in " + ANSWER_TIMEOUT_S + " s; output:\n" + output);
        if (answer == ENDED) {
            answers.add(ENDED);
            throw new AssertionError("the game ended before answering '" + line + "'; output:\n" + output);
        }
        return answer;
    }

    /** Everything the game printed so far (stdout and stderr). */
    public String output() {
        return output.toString();
    }

    /** Sends quit and waits for the game to end; a game that does not end with status 0 fails the test. */
    @Override
    public void close() throws IOException, InterruptedException {
        if (process.isAlive()) {
            try {
                send("quit");
            } catch (IOException | AssertionError e) {
                // The game is gone already; its status tells why.
            }
        }
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("the game did not end after quit; output:\n" + output);
        }
        if (process.exitValue() != 0) throw new AssertionError("the game ended with status " + process.exitValue() + "; output:\n" + output);
    }
}
