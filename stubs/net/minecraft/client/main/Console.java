// Stand-in for the game's window input: the game reads commands on standard input, one a line, runs
// each on the client thread and answers it with exactly one line that starts with "> ".
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Console {
	private static final Logger LOGGER = LoggerFactory.getLogger("Console");
	private static final Map<String, Function<String, String>> COMMANDS = new ConcurrentHashMap<>();
	private static volatile boolean stopped;

	private Console() {
	}

	/** The handler gets the rest of the line and returns the answer without "> ". */
	public static void register(String name, Function<String, String> handler) {
		COMMANDS.put(name, handler);
	}

	/** Ends the command loop after the current answer. */
	static void stop() {
		stopped = true;
	}

	/** Reads and answers commands until stop() or the end of the input. */
	static void run() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!stopped && (line = in.readLine()) != null) {
			line = line.strip();
			if (line.isEmpty()) continue;
			int space = line.indexOf(' ');
			String name = space < 0 ? line : line.substring(0, space);
			String rest = space < 0 ? "" : line.substring(space + 1).strip();
			Function<String, String> handler = COMMANDS.get(name);
			String answer;
			if (handler == null) {
				answer = "error: unknown command " + name;
			} else {
				try {
					answer = handler.apply(rest);
				} catch (RuntimeException e) {
					// A failing command is reported, and the game goes on, as a game goes on after a bad click.
					LOGGER.error("Command failed: {}", line, e);
					answer = "error: " + e;
				}
			}
			System.out.println("> " + answer);
			System.out.flush();
		}
	}
}
