package com.mg37.texturemixer.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mg37.texturemixer.StandInGame;
import com.mg37.texturemixer.conflict.Category;
import com.mg37.texturemixer.gui.PickerTab;
import com.mg37.texturemixer.scan.ScanManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The public API as another mod uses it: a jar in the mods folder whose client entrypoint (one of
 * the nested classes) calls it. Packs A and B both change the cow and the villager.
 */
class ApiJobTest {
    private static final List<String> MOBS = List.of("cow/cow", "villager/villager");

    @TempDir
    Path gameDir;

    @BeforeEach
    void packs() throws IOException {
        for (String pack : List.of("A", "B")) {
            Path root = StandInGame.pack(gameDir, pack);
            for (String mob : MOBS) write(root.resolve("assets/minecraft/textures/entity/" + mob + ".png"), png(pack));
        }
        StandInGame.enable(gameDir, "A", "B");
    }

    /** Jobs 27 and 30: the Blocks tab is the mod's own, and the hidden cow leaves the Mobs tab but keeps its saved pick. */
    @Test
    void ownTabAndHiddenObject() throws Exception {
        write(gameDir.resolve("config/texturemixer.json"),
                "{\"version\":1,\"conflicts\":{\"mobs|minecraft:cow\":\"file/A\"},\"gui\":{},\"babies\":{},\"names\":[]}".getBytes());
        try (StandInGame game = start(Screen.class)) {
            assertEquals("screen: TextureMixerScreen", game.send("key V"));
            game.send("click 175 10"); // Blocks
            game.send("click 340 62"); // its first row's selector
            assertTrue(game.output().contains("own tab: choose mine 0"), game.output());
            game.send("click 107 10"); // Mobs: the cow is hidden, so the villager is the first row
            game.send("click 340 62");
            game.send("click 471 348"); // Save
            game.send("wait");
            String config = Files.readString(gameDir.resolve("config/texturemixer.json"));
            assertTrue(config.contains("\"mobs|minecraft:villager\": \"file/A\"") && config.contains("\"mobs|minecraft:cow\": \"file/A\""), config);
            assertArrayEquals(png("A"), Files.readAllBytes(gameDir.resolve("texturemixer/generated_pack/assets/minecraft/textures/entity/cow/cow.png")));
        }
    }

    /** Jobs 28 and 29: the scanner runs on every scan and a null fails it; writers add files, late ones override, a throw fails the build. */
    @Test
    void scannerAndPackWriters() throws Exception {
        try (StandInGame game = start(Build.class)) {
            Path generated = gameDir.resolve("texturemixer/generated_pack/assets/apitest");
            assertEquals("early", Files.readString(generated.resolve("early.txt")), game.output());
            assertEquals("late, scan 1", Files.readString(generated.resolve("both.txt")));
            // A changed pack makes the next reload scan again; the scanner answers null this time.
            Files.setLastModifiedTime(gameDir.resolve("resourcepacks/A/pack.mcmeta"), FileTime.fromMillis(System.currentTimeMillis() + 60_000));
            game.send("reload");
            game.send("wait");
            assertTrue(game.output().contains("Could not scan the resource packs."), game.output());
            // A failed scan is tried again at the next reload; its build's early writer throws.
            game.send("reload");
            game.send("wait");
            assertTrue(game.output().contains("Could not write the generated resource pack."), game.output());
            assertEquals(3, game.output().split("test scanner ran", -1).length - 1, game.output());
        }
    }

    /** Puts a jar with the entrypoint into the mods folder, starts the game and lets the scan finish. */
    private StandInGame start(Class<? extends ClientModInitializer> entrypoint) throws Exception {
        Files.createDirectories(gameDir.resolve("mods"));
        try (ZipOutputStream jar = new ZipOutputStream(Files.newOutputStream(gameDir.resolve("mods/apitest.jar")))) {
            jar.putNextEntry(new ZipEntry("fabric.mod.json"));
            jar.write(("{\"schemaVersion\":1,\"id\":\"apitest\",\"version\":\"1\",\"entrypoints\":{\"client\":[\""
                    + entrypoint.getName() + "\"]}}").getBytes());
        }
        StandInGame game = StandInGame.start(gameDir);
        game.send("wait");
        return game;
    }

    /** Replaces the Blocks tab and hides the cow. */
    public static class Screen implements ClientModInitializer {
        @Override
        public void onInitializeClient() {
            TextureMixerApi.replaceTab(Category.BLOCKS, pending -> new OwnTab());
            TextureMixerApi.hideObjects((scan, object) -> object.key().equals("mobs|minecraft:cow"));
        }
    }

    /** A tab with one row, "mine", of two options; it logs the picks the screen makes. */
    static final class OwnTab implements PickerTab {
        public class_2561 title() { return class_2561.method_43470("Own"); }
        public void refresh(ScanManager.ScanSnapshot snapshot) {}
        public List<String> keys() { return List.of("mine"); }
        public boolean matches(String key, String filter) { return true; }
        public String label(String key) { return "Mine"; }
        public String status(String key) { return ""; }
        public int statusColor(String key) { return -1; }
        public boolean modified(String key) { return false; }
        public int optionCount(String key) { return 2; }
        public int chosenIndex(String key) { return -1; }
        public class_2561 selectorLabel(String key) { return class_2561.method_43470("?"); }
        public void choose(String key, int index) { System.out.println("own tab: choose " + key + " " + index); }
        public void reset(String key) {}
        public class_2561 resetLabel() { return class_2561.method_43470("Reset"); }
        public List<class_2561> details(String key) { return List.of(); }
        public void renderPreview(class_332 graphics, String key, Box box, int mouseX, int mouseY) {}
        public class_2561 emptyMessage(boolean searching) { return class_2561.method_43473(); }
    }

    /** A scanner that answers null on the second scan, an early writer that throws in the second build, and a late writer. */
    public static class Build implements ClientModInitializer {
        private static final class_2960 ID = class_2960.method_60655("apitest", "scan");
        private static final AtomicInteger SCANS = new AtomicInteger(), BUILDS = new AtomicInteger();

        @Override
        public void onInitializeClient() {
            TextureMixerApi.addScanner(ID, (resources, cancelled) -> {
                System.out.println("test scanner ran");
                return SCANS.incrementAndGet() == 2 ? null : "scan " + SCANS.get();
            });
            TextureMixerApi.addPackWriter((scan, conflicts, babies, packs, files) -> {
                if (BUILDS.incrementAndGet() == 2) throw new IOException("test writer fails");
                files.put("assets/apitest/early.txt", "early".getBytes());
                files.put("assets/apitest/both.txt", "early".getBytes());
            });
            TextureMixerApi.addLatePackWriter((scan, conflicts, babies, packs, files) ->
                    files.put("assets/apitest/both.txt", ("late, " + ScanManager.result().extra(ID)).getBytes()));
        }
    }

    /** A one-colour image per pack. */
    private static byte[] png(String pack) throws IOException {
        return StandInGame.png(16, pack.equals("A") ? 0xFF806040 : 0xFF4060A0);
    }

    private static void write(Path file, byte[] bytes) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }
}
