package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.TextureMixer;
import com.mojang.serialization.Lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_10286;
import net.minecraft.class_10290;
import net.minecraft.class_10291;
import net.minecraft.class_1267;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1508;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_1845;
import net.minecraft.class_1922;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_22;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2370;
import net.minecraft.class_2378;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_269;
import net.minecraft.class_2784;
import net.minecraft.class_2791;
import net.minecraft.class_2802;
import net.minecraft.class_2806;
import net.minecraft.class_2812;
import net.minecraft.class_2874;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3568;
import net.minecraft.class_3610;
import net.minecraft.class_3611;
import net.minecraft.class_3612;
import net.minecraft.class_3975;
import net.minecraft.class_5321;
import net.minecraft.class_5362;
import net.minecraft.class_5455;
import net.minecraft.class_5575;
import net.minecraft.class_5577;
import net.minecraft.class_5712;
import net.minecraft.class_638;
import net.minecraft.class_6539;
import net.minecraft.class_6754;
import net.minecraft.class_6756;
import net.minecraft.class_6880;
import net.minecraft.class_7134;
import net.minecraft.class_7225;
import net.minecraft.class_7699;
import net.minecraft.class_7701;
import net.minecraft.class_7887;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_7927;
import net.minecraft.class_8921;
import net.minecraft.class_9209;
import net.minecraft.class_9248;
import net.minecraft.class_9895;

import org.jetbrains.annotations.Nullable;

/**
 * A bare, empty world used as a render context by the menu's entity preview.
 *
 * <p>One fixed chunk with stone below y 0 and air above, with its own copied registries. The registries are
 * built once per session on a background thread ({@link #prepare()}).</p>
 */
public final class PreviewLevel extends class_1937 {

    /**
     * The vanilla registries for the preview world; volatile, because {@link #prepare()} fills it from a
     * background thread.
     */
    @Nullable
    private static volatile class_5455.class_6890 registries;

    /** The running registry fill, once started. */
    @Nullable
    private static CompletableFuture<Void> loading;

    /**
     * Created on the first successful get() and then reused; it stays null once failed is set.
     */
    @Nullable
    private static PreviewLevel instance;
    /**
     * Set by a failed registry fill or a failed world construction. Once true, prepare() and get()
     * never try again while the class is loaded.
     */
    private static volatile boolean failed;

    private final PreviewChunkSource chunkSource;
    /**
     * These three are created once per world, and their getters below always return the same
     * instances.
     */
    private final class_8921 tickRateManager = new class_8921();
    private final class_269 scoreboard = new class_269();
    private final class_2784 worldBorder = new class_2784();
    private final class_6880<class_1959> biome;
    private final class_9895 fuelValues;

    private PreviewLevel(class_5455.class_6890 registries, class_6880<class_2874> dimensionType,
                         class_6880<class_1959> biome) {
        super(new class_638.class_5271(class_1267.field_5802, false, true), class_1937.field_25179,
                registries, dimensionType, true, false, 0L, 0);
        this.biome = biome;
        // Created after super() because the chunk source keeps this level and builds its chunk
        // from it.
        this.chunkSource = new PreviewChunkSource(this, biome);
        // Fuel values are derived once here from the copied registries rather than on every call.
        this.fuelValues = new class_9895.class_9896(registries, class_7701.field_40183).method_61756();
    }

    /**
     * Starts the registry fill on a background thread - only a single time, subsequent calls are no-ops.
     */
    public static void prepare() {
        // A finished fill, a running fill or an earlier failure each make this a no-op. Checking
        // registries as well means a completed fill is never restarted.
        if (registries != null || loading != null || failed) return;
        // The future is only kept to mark the fill as started; nothing in this class waits on it.
        loading = CompletableFuture.runAsync(() -> {
            try {
                // This is published through the volatile field, so get() on another thread sees
                // either null or the finished registries.
                registries = buildRegistries();
            } catch (RuntimeException | LinkageError e) {
                TextureMixer.LOGGER.warn("Could not build vanilla registries for menu previews", e);
                failed = true;
            }
        }, class_156.method_18349());
    }

    /** True while the registries aren't ready and nothing has failed. */
    public static boolean isLoading() {
        // Instance is checked as well, so this stays false once the world exists.
        return !failed && instance == null && registries == null;
    }

    /**
     * The preview level, built lazily. Null while the registries aren't ready yet (call {@link #prepare()} first)
     * or when the world could not be created (then {@link #failed} is set and every later call is a cheap no-op,
     * so previews fall back to plain model rendering).
     */
    @Nullable
    public static PreviewLevel get() {
        // After success or failure the result never changes, so later calls return at once.
        if (instance != null || failed) return instance;
        // The volatile field is read once so the null check and the use below see the same value.
        class_5455.class_6890 access = PreviewLevel.registries;
        if (access == null) {
            PreviewLevel.prepare(); // no-op while the fill is running
            return null;
        }
        // Any exception from the holder lookups or the constructor sets failed, so construction is
        // not attempted again.
        try {
            class_6880<class_2874> dimensionType =
                    access.method_30530(class_7924.field_41241).method_46747(class_7134.field_37666);
            class_6880<class_1959> biome =
                    access.method_30530(class_7924.field_41236).method_46747(class_1972.field_9451);
            instance = new PreviewLevel(access, dimensionType, biome);
        } catch (RuntimeException | LinkageError e) {
            TextureMixer.LOGGER.warn("Could not create the menu preview world, falling back to model-only previews", e);
            failed = true;
        }
        return instance;
    }

    /**
     * The built-in registries plus copies of every vanilla data registry that isn't one of them.
     */
    private static class_5455.class_6890 buildRegistries() {
        class_7225.class_7874 lookup = class_7887.method_46817();
        List<class_2378<?>> all = new ArrayList<>();
        // Built-in registries go in unchanged. Their ids decide which data registries are left out
        // below.
        class_7923.field_41167.forEach(all::add);

        lookup.method_62678().forEach(registry -> {
            // Registries are matched by id, so a data registry sharing an id with a built-in one
            // is skipped and no id appears twice in the combined access.
            if (!class_7923.field_41167.method_10250(registry.method_46765().method_29177())) {
                all.add(copy(registry));
            }
        });

        return new class_5455.class_6891(all).method_40316();
    }

    /** Copies a registry lookup into a frozen registry, skipping values that are already registered. */
    private static <T> class_2378<T> copy(class_7225.class_7226<T> source) {
        class_2370<T> registry = new class_2370<>(source.method_46765(), Lifecycle.stable());
        source.method_42017().forEach(holder -> {
            // The first key seen for a value wins; a value already present is not registered a
            // second time.
            if (registry.method_29113(holder.comp_349()).isEmpty()) {
                registry.method_10272(holder.method_40237(), holder.comp_349(), class_9248.field_49136);
            }
        });
        return registry.method_40276();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        // Stone below y 0, air everywhere else.
        return pos.method_10264() < 0 ? class_2246.field_10340.method_9564() : class_2246.field_10124.method_9564();
    }

    /**
     * There is no fluid anywhere, including inside the stone below y 0.
     */
    public class_3610 method_8316(class_2338 pos) {
        return class_3612.field_15906.method_15785();
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        return 15; // fully lit - nothing in the preview should render dark
    }

    public class_2802 method_8398() {
        return chunkSource;
    }

    // Everything side-effecting below is a no-op.
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    public void method_8465(@Nullable class_1657 except, double x, double y, double z, class_6880<class_3414> sound,
                            class_3419 source, float volume, float pitch, long seed) {}

    public void method_8449(@Nullable class_1657 except, class_1297 entity, class_6880<class_3414> sound,
                            class_3419 source, float volume, float pitch, long seed) {}

    public void method_8454(@Nullable class_1297 source, @Nullable class_1282 damageSource,
                            @Nullable class_5362 behavior, double x, double y, double z, float power, boolean fire,
                            class_1937.class_7867 interaction, class_2394 smallParticle, class_2394 largeParticle,
                            class_6880<class_3414> sound) {}

    public String method_31419() {
        return "Texture Mixer preview";
    }

    @Nullable
    public class_1297 method_8469(int id) {
        return null; // bare preview: no entities
    }

    public Collection<class_1508> method_65097() {
        return List.of();
    }

    public class_8921 method_54719() {
        return tickRateManager;
    }

    @Nullable
    public class_22 method_17891(class_9209 id) {
        return null; // empty world: no map data
    }

    public void method_17890(class_9209 id, class_22 data) {}

    public class_9209 method_17889() {
        // This always hands out id 0, since the setter above stores nothing.
        return new class_9209(0);
    }

    public void method_8517(int breakingId, class_2338 pos, int progress) {}

    public class_269 method_8428() {
        return scoreboard; // an empty scoreboard
    }

    public class_10286 method_8433() {
        return EmptyRecipes.INSTANCE;
    }

    /** Entity lookups always come back empty in the empty preview world. */
    protected class_5577<class_1297> method_31592() {
        return NoEntities.INSTANCE;
    }

    public class_1845 method_59547() {
        return class_1845.field_51402; // no brewing recipes
    }

    public class_9895 method_61269() {
        return fuelValues;
    }

    public class_7699 method_45162() {
        return class_7701.field_40183;
    }

    public void method_32888(class_6880<class_5712> gameEvent, class_243 origin, class_5712.class_7397 context) {}

    // No scheduled block or fluid ticks.
    public class_6756<class_2248> method_8397() {
        return class_6754.method_39362();
    }

    public class_6756<class_3611> method_8405() {
        return class_6754.method_39362();
    }

    public int method_8615() {
        return 63;
    }

    /** Directional face shading; unshaded faces stay at full brightness. */
    public float method_24852(class_2350 direction, boolean useShade) {
        if (!useShade) return 1.0F;
        float brightness;
        // Worked values with shading on: field_11033 gives 0.5, field_11039 and field_11034 give
        // 0.6, field_11035 and field_11043 give 0.8, and every other direction gives 1.0.
        switch (direction) {
            case field_11033 -> brightness = 0.5F;
            case field_11039, field_11034 -> brightness = 0.6F;
            case field_11035, field_11043 -> brightness = 0.8F;
            default -> brightness = 1.0F;
        }
        return brightness;
    }

    /** Colours with the preview biome at the given position. */
    public int method_23752(class_2338 pos, class_6539 colorResolver) {
        // Only x and z are passed, so a position gets the same colour at every height.
        return colorResolver.getColor(biome.comp_349(), pos.method_10263(), pos.method_10260());
    }

    /** All positions carry the preview biome. */
    public class_6880<class_1959> method_22387(int x, int y, int z) {
        return biome;
    }

    public class_2784 method_8621() {
        return worldBorder;
    }

    public void method_8444(@Nullable class_1657 except, int levelEvent, class_2338 pos, int data) {}

    public List<? extends class_1657> method_18456() {
        return List.of();
    }

    public class_2791 method_8392(int chunkX, int chunkZ) {
        return super.method_8497(chunkX, chunkZ);
    }

    /** Hands out the same bare chunk for every position. */
    private static final class PreviewChunkSource extends class_2802 {
        private final PreviewLevel level;
        private final class_2812 chunk;
        private final class_3568 lightEngine;

        PreviewChunkSource(PreviewLevel level, class_6880<class_1959> biome) {
            this.level = level;
            // One chunk at 0,0 serves every chunk coordinate.
            this.chunk = new class_2812(level, new class_1923(0, 0), biome);
            this.lightEngine = new class_3568(this, false, false);
        }

        @Nullable
        public class_2791 method_12121(int x, int z, class_2806 status, boolean create) {
            // x, z, status and create are all ignored, so the result is never null despite the
            // annotation.
            return chunk;
        }

        public void method_12127(BooleanSupplier shouldKeepTicking, boolean tickChunks) {
        }

        public String method_12122() {
            return "Texture Mixer preview";
        }

        public int method_14151() {
            return 0;
        }

        public class_3568 method_12130() {
            return lightEngine;
        }

        public class_1922 method_16399() {
            return level;
        }
    }

    /** No recipes. */
    private static final class EmptyRecipes implements class_10286 {
        /**
         * The class is stateless, so one shared instance serves every level.
         */
        static final EmptyRecipes INSTANCE = new EmptyRecipes();

        /**
         * Every key gets the same shared value.
         */
        public class_10290 method_64678(class_5321<class_10290> resourceKey) {
            return class_10290.field_54655;
        }

        public class_10291.class_10293<class_3975> method_64677() {
            return class_10291.class_10293.method_64710();
        }
    }

    /** No entities by id or UUID in the empty preview world; queries find nothing. */
    private static final class NoEntities implements class_5577<class_1297> {
        /**
         * The class is stateless, so one shared instance serves every lookup.
         */
        static final NoEntities INSTANCE = new NoEntities();

        @Override
        @Nullable
        public class_1297 method_31804(int id) {
            return null;
        }

        @Override
        @Nullable
        public class_1297 method_31808(UUID uuid) {
            return null;
        }

        public Iterable<class_1297> method_31803() {
            return List.of();
        }

        /**
         * The visitors here never call action, because there is nothing to visit.
         */
        public <U extends class_1297> void method_31806(class_5575<class_1297, U> test, class_7927<U> action) {
        }

        public void method_31807(class_238 box, Consumer<class_1297> action) {
        }

        public <U extends class_1297> void method_31805(class_5575<class_1297, U> test, class_238 box, class_7927<U> action) {
        }
    }
}
