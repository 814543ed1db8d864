// Stand-in for Minecraft's TextRenderer (class_327): a fixed-pitch font, every character 6 GUI units wide and
// lines 9 high (deterministic layout); DrawContext paints the glyphs with the JDK's monospaced font.
package net.minecraft;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.Nullable;

public class class_327 {
	static final int ADVANCE = 6;
	final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 9);
	public final int field_2000 = 9;

	/** One character of laid-out text with the style of the part it comes from (null: the caller's colour). */
	record Cell(int codePoint, @Nullable class_2583 style) {
	}

	public int method_1727(String text) {
		return text.codePointCount(0, text.length()) * ADVANCE;
	}

	public int method_27525(class_5348 text) {
		return cells(text).size() * ADVANCE;
	}

	/** The longest start of the text that fits in maxWidth. */
	public String method_27523(String text, int maxWidth) {
		int fit = Math.max(0, maxWidth / ADVANCE);
		return text.codePointCount(0, text.length()) <= fit ? text : text.substring(0, text.offsetByCodePoints(0, fit));
	}

	/** Lines of at most width, broken after words where possible and at every line feed. */
	public List<class_5481> method_1728(class_5348 text, int width) {
		List<Cell> cells = cells(text);
		int perLine = Math.max(1, width / ADVANCE);
		List<class_5481> lines = new ArrayList<>();
		int start = 0;
		while (start < cells.size()) {
			int end = start;
			int space = -1;
			while (end < cells.size() && cells.get(end).codePoint() != '\n' && end - start < perLine) {
				if (cells.get(end).codePoint() == ' ') space = end;
				end++;
			}
			boolean breakChar = end < cells.size() && (cells.get(end).codePoint() == '\n' || cells.get(end).codePoint() == ' ');
			if (end < cells.size() && !breakChar && space > start) end = space;
			lines.add(line(cells.subList(start, end)));
			start = end < cells.size() && (breakChar || end == space) ? end + 1 : end;
		}
		if (lines.isEmpty()) lines.add(line(List.of()));
		return lines;
	}

	static class_5481 line(List<Cell> part) {
		List<Cell> cells = List.copyOf(part);
		return visitor -> {
			for (int i = 0; i < cells.size(); i++) {
				if (!visitor.accept(i, cells.get(i).style(), cells.get(i).codePoint())) return false;
			}
			return true;
		};
	}

	/** The characters of a String, Text or OrderedText; Text comes through its ordered form so styles are kept. */
	static List<Cell> cells(Object text) {
		List<Cell> cells = new ArrayList<>();
		class_5481 ordered = text instanceof class_5481 o ? o : text instanceof class_2561 t ? t.method_30937() : null;
		if (ordered != null) {
			ordered.accept((index, style, codePoint) -> cells.add(new Cell(codePoint, style)));
		} else {
			String plain = text instanceof class_2561 t ? t.getString() : String.valueOf(text);
			plain.codePoints().forEach(c -> cells.add(new Cell(c, null)));
		}
		return cells;
	}
}
