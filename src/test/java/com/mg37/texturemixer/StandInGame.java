package com.mg37.texturemixer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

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
        return start(gameDir, Map.of());
    }

    /** The same, with these variables added to the game's environment. */
    public static StandInGame start(Path gameDir, Map<String, String> env) throws IOException {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder builder = new ProcessBuilder(java, "-Djava.awt.headless=true", "-Dfile.encoding=UTF-8",
                "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.standin.Launcher", "--gameDir", gameDir.toString())
                .redirectErrorStream(true);
        builder.environment().putAll(env);
        return new StandInGame(builder.start());
    }

    /** Makes the folder pack gameDir/resourcepacks/name with its pack.mcmeta and returns its root. */
    public static Path pack(Path gameDir, String name) throws IOException {
        Path root = Files.createDirectories(gameDir.resolve("resourcepacks/" + name));
        Files.writeString(root.resolve("pack.mcmeta"), "{\"pack\":{\"pack_format\":46,\"description\":\"" + name + "\"}}");
        return root;
    }

    /** Writes options.txt enabling vanilla and then the folder packs, bottom to top. */
    public static void enable(Path gameDir, String... packs) throws IOException {
        StringBuilder list = new StringBuilder("\"vanilla\"");
        for (String pack : packs) list.append(",\"file/").append(pack).append('"');
        Files.writeString(gameDir.resolve("options.txt"), "resourcePacks:[" + list + "]\n");
    }

    /** A square PNG of one colour per frame, frames stacked downwards. */
    public static byte[] png(int size, int... frames) throws IOException {
        BufferedImage image = new BufferedImage(size, size * frames.length, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < size; x++) image.setRGB(x, y, frames[y / size]);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
