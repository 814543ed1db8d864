package com.mg37.texturemixer.preview;

import com.mg37.texturemixer.TextureMixer;
import com.mg37.texturemixer.compat.EntityRot;
import com.mg37.texturemixer.mixin.EntityAccessor;
import com.mg37.texturemixer.util.Ids;
import com.mg37.texturemixer.variant.VariantEntry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_10042;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1407;
import net.minecraft.class_1412;
import net.minecraft.class_1420;
import net.minecraft.class_1432;
import net.minecraft.class_1453;
import net.minecraft.class_1510;
import net.minecraft.class_1528;
import net.minecraft.class_1545;
import net.minecraft.class_1571;
import net.minecraft.class_1593;
import net.minecraft.class_1634;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3730;
import net.minecraft.class_3850;
import net.minecraft.class_3851;
import net.minecraft.class_4184;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_7298;
import net.minecraft.class_7923;
import net.minecraft.class_7988;
import net.minecraft.class_897;
import net.minecraft.class_898;
import net.minecraft.class_922;

import org.jetbrains.annotations.Nullable;

/**
 * Live entities for the 3D preview, one per variant and per baby form.
 *
 * The variant is matched against what the entity actually draws rather than the path it was given.
 */
public final class PreviewEntities {
    /**
     * Keyed by the entry key, plus "|baby" for the baby form; a null from create is stored too.
     */
    private static final Map<String, class_1297> CACHE = new HashMap<>();
    /**
     * Keyed by the entry key only, so it answers for the adult form.
     */
    private static final Map<String, Boolean> MAIN_TEXTURE = new HashMap<>();
    /** Kinds whose entity failed to build; they stay on the flat texture. */
    private static final Set<class_1299<?>> BROKEN = new HashSet<>();
    /** Whether each kind has a baby form can only be learned from a live entity. */
    private static final Map<class_1299<?>, Boolean> CAN_BE_BABY = new HashMap<>();
    @Nullable
    private static class_1937 cachedLevel;

    private PreviewEntities() {
    }

    /**
     * Which level to build preview entities in: the joined world's when there is one, falling back
     * to the placeholder preview level.
     */
    @Nullable
    private static class_1937 level() {
        class_310 minecraft = class_310.method_1551();
        return minecraft.field_1687 != null ? minecraft.field_1687 : PreviewLevel.get();
    }

    /** Outside a world and still waiting on the placeholder, as opposed to never going to come. */
    public static boolean isWaitingForLevel() {
        return class_310.method_1551().field_1687 == null && PreviewLevel.isLoading();
    }

    @Nullable
    public static class_1297 get(VariantEntry entry) {
        return get(entry, false);
    }

    /** The entity for this variant, built as either the adult or the baby, each cached separately. */
    @Nullable
    public static class_1297 get(VariantEntry entry, boolean baby) {
        class_1299<?> type = entry.entityType();
        if (type == null || BROKEN.contains(type)) {
            return null;
        }
        class_1937 level = level();
        if (level == null) {
            return null;
        }
        // An identity check: any other level object empties both per-level caches.
        if (cachedLevel != level) {
            // The level changed: every cached entity belongs to the old one and is no longer usable.
            CACHE.clear();
            MAIN_TEXTURE.clear();
            cachedLevel = level;
        }
        String cacheKey = entry.key() + (baby ? "|baby" : "");
        // containsKey rather than get, so a variant that built as null is not retried on every
        // call.
        if (!CACHE.containsKey(cacheKey)) {
            CACHE.put(cacheKey, create(entry, type, level, baby));
        }
        return CACHE.get(cacheKey);
    }

    /**
     * Place the entity at the player's x and z, on the first block below the player it can stand
     * on, searching at most 64 blocks down. Only for entities in the joined world.
     */
    public static void placeNearPlayer(class_1297 entity) {
        class_310 minecraft = class_310.method_1551();
        // Entities built in the placeholder level are left where they are.
        if (minecraft.field_1724 == null || entity.method_37908() != minecraft.field_1687) {
            return;
        }
        class_1937 level = minecraft.field_1687;
        class_2338.class_2339 pos = minecraft.field_1724.method_24515().method_25503();
        int bottom = level.method_31607();
        // Stops after 64 steps or at the world bottom; if nothing to stand on is found, the entity
        // goes where the search stopped.
        for (int i = 0; i < 64 && pos.method_10264() > bottom; i++) {
            class_2338 below = pos.method_10074();
            if (level.method_8320(below).method_26168(level, below, entity)) {
                break;
            }
            pos.method_10098(class_2350.field_11033);
        }
        double x = minecraft.field_1724.method_23317(), z = minecraft.field_1724.method_23321(), y = pos.method_10264();
        // Moves only on a change, then syncs the previous position and angles so the jump is not
        // interpolated.
        if (entity.method_23317() != x || entity.method_23318() != y || entity.method_23321() != z) {
            entity.method_5814(x, y, z);
            EntityRot.setOldPosAndRot(entity);
        }
    }

    public static boolean canBeBaby(VariantEntry entry) {
        class_1299<?> type = entry.entityType();
        if (type == null) {
            return false;
        }
        Boolean known = CAN_BE_BABY.get(type);
        if (known == null) {
            // Finding out means building the baby; if that gives null, false is returned but not
            // cached, so it is asked again later.
            class_1297 baby = get(entry, true);
            if (baby == null) {
                return false;
            }
            known = baby instanceof class_1309 living && living.method_6109();
            CAN_BE_BABY.put(type, known);
        }
        return known;
    }

    /**
     * Whether the variant's entity, once built and matched, draws this variant's texture. Null while
     * there is no level to build it in yet; the answer is cached per variant.
     */
    @Nullable
    public static Boolean isMainTexture(VariantEntry entry) {
        Boolean known = MAIN_TEXTURE.get(entry.key());
        if (known != null) {
            return known;
        }
        class_1297 entity = get(entry);
        if (entity == null) {
            // Not built: still undecided while there is no level, otherwise not the main texture.
            return entry.entityType() != null && !BROKEN.contains(entry.entityType()) && level() == null ? null : false;
        }
        boolean main;
        try {
            // A failure while resolving the texture counts as false and is cached like any answer.
            main = entry.texture().equals(mainTexture(entity));
        } catch (RuntimeException e) {
            main = false;
        }
        MAIN_TEXTURE.put(entry.key(), main);
        return main;
    }

    /** Forgets the cached entities and texture answers. */
    public static void clear() {
        // BROKEN and CAN_BE_BABY are kept.
        CACHE.clear();
        MAIN_TEXTURE.clear();
        cachedLevel = null;
    }

    /**
     * Stop trying a kind that crashes. The first failing variant logs it; the rest of that kind
     * vanish from the 3D preview without filling the log.
     */
    public static void markBroken(@Nullable class_1299<?> type, Throwable error) {
        // add() is false for a kind already recorded, so each kind is logged once.
        if (type != null && BROKEN.add(type)) {
            TextureMixer.LOGGER.warn("3D preview failed for {}, falling back to the flat texture",
                    class_1299.method_5890(type), error);
        }
    }

    @Nullable
    private static class_1297 create(VariantEntry entry, class_1299<?> type, class_1937 level, boolean baby) {
        try {
            // The player is built from your profile, not through the kind's own factory.
            class_1297 entity = PlayerPreview.isPlayer(type) ? PlayerPreview.createEntity(level) : type.method_5883(level, class_3730.field_52444);
            if (entity == null) {
                return null;
            }
            // Walkers stand on the ground; water creatures are marked as being in water.
            boolean water = livesInWater(entity);
            // Only kinds that neither fly nor live in water are set on the ground.
            entity.method_24830(!flies(entity) && !water);
            if (water) {
                ((EntityAccessor) entity).texturemixer$setWasTouchingWater(true);
            }
            if (entity instanceof class_1308 mob) {
                mob.method_5977(true);
                if (baby) {
                    mob.method_7217(true);
                }
            }
            // Face forward, with the previous-frame angles matching so nothing interpolates.
            EntityRot.setYRot(entity, 0f);
            entity.field_5982 = 0f;
            EntityRot.setXRot(entity, 0f);
            entity.field_6004 = 0f;
            if (entity instanceof class_1309 living) {
                living.field_6283 = 0f;
                living.field_6220 = 0f;
                living.field_6241 = 0f;
                living.field_6259 = 0f;
            }
            // Runs last, once the entity is fully set up, since matching renders it to read its
            // texture.
            matchVariant(entity, entry, level.method_30349());
            return entity;
        } catch (Exception | LinkageError e) {
            // A kind that does not build falls back to its flat texture instead of breaking the list.
            markBroken(type, e);
            return null;
        }
    }

    /** Whether the kind lives in water: it steers by water navigation, or spawns as a water kind. */
    public static boolean livesInWater(class_1297 entity) {
        if (entity instanceof class_1308 mob && mob.method_5942() instanceof class_1412) {
            return true;
        }
        class_1311 category = entity.method_5864().method_5891();
        // The third water category is matched by name.
        return category == class_1311.field_6300 || category == class_1311.field_24460
                || category.method_6133().equals("underground_water_creature");
    }

    private static boolean isFlyingAnimal(class_1297 entity) {
        return entity instanceof class_1432;
    }

    /** Whether the kind flies, and so is not put on the ground. */
    private static boolean flies(class_1297 entity) {
        // Checked before the flying tests, so this kind is never treated as flying.
        if (entity instanceof class_1453) {
            return false;
        }
        if (isFlyingAnimal(entity) || entity instanceof class_1420
                || entity instanceof class_1571
                || entity instanceof class_1593
                || entity instanceof class_1634
                || entity instanceof class_1545
                || entity instanceof class_1528
                || entity instanceof class_1510
                || entity instanceof class_7298) {
            return true;
        }
        // Otherwise, mobs that steer by flying navigation fly.
        return entity instanceof class_1308 mob && mob.method_5942() instanceof class_1407;
    }

    @Nullable
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static class_2960 mainTexture(class_1297 entity) {
        class_897<? super class_1297, ?> renderer = class_310.method_1551()
                .method_1561().method_3953(entity);
        if (renderer instanceof class_922 living) {
            // The camera has to exist before the render state below is built.
            ensureCamera(entity.method_37908());
            return living.method_3885((class_10042) living.method_62425(entity, 1f));
        }
        return null;
    }

    private static void matchVariant(class_1297 entity, VariantEntry entry, class_5455 registries) {
        class_2960 wanted = entry.texture();
        // A villager's profession and type come from the variant's path.
        if (entity instanceof class_3851 villager) {
            // Applied before the comparison, so the path's profession and type take part in it.
            applyVillagerData(villager, entry.relativePath());
        }
        // Already the right variant.
        if (wanted.equals(mainTexture(entity))) {
            return;
        }
        matchVariantHolder(entity, wanted, registries);
    }

    /**
     * Tries each value of the entity's variant, enum constants or registry entries, until it draws
     * the wanted texture; if none does, the original variant is put back.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void matchVariantHolder(class_1297 entity, class_2960 wanted, class_5455 registries) {
        if (entity instanceof class_7988 holder) {
            Object original = holder.method_47827();
            Iterable<?> candidates;
            if (original instanceof Enum<?> enumValue) {
                // Every constant, in declaration order; the first one that draws the wanted
                // texture wins.
                candidates = Arrays.asList(enumValue.getDeclaringClass().getEnumConstants());
            } else if (original instanceof class_6880<?> originalHolder && originalHolder.method_40230().isPresent()) {
                class_5321 registryKey = originalHolder.method_40230().get().method_58273();
                // The level's registries first, then the built-in ones.
                Optional<class_2378<Object>> registry = registries.method_46759(registryKey);
                if (registry.isEmpty()) {
                    registry = (Optional) class_7923.field_41167.method_17966(registryKey.method_29177());
                }
                // Collected into a list; an empty registry gives no candidates, and the original
                // is put back.
                candidates = registry.map(r -> r.method_42017()).orElse(java.util.stream.Stream.empty()).toList();
            } else {
                return;
            }
            // Each try leaves its candidate set, so only a match or the restore below decides the
            // final state.
            for (Object candidate : candidates) {
                holder.method_47826(candidate);
                if (wanted.equals(mainTexture(entity))) {
                    return;
                }
            }
            holder.method_47826(original);
        }
    }

    private static void setVillagerData(class_3851 villager, class_3850 data) {
        villager.method_7195(data);
    }

    /** The villager's profession and type come from the variant's path, as profession/<name> and type/<name>. */
    private static void applyVillagerData(class_3851 villager, String relativePath) {
        // Each part is read as a name for the part before it: a path containing
        // "profession/farmer" sets profession minecraft:farmer. Names that give no id are skipped.
        String[] parts = relativePath.split("/");
        for (int i = 0; i + 1 < parts.length; i++) {
            class_2960 id = Ids.tryBuild("minecraft", parts[i + 1]);
            if (id == null) {
                continue;
            }
            if (parts[i].equals("profession")) {
                class_7923.field_41195.method_17966(id).ifPresent(profession ->
                        setVillagerData(villager, villager.method_7231().method_16921(profession)));
            } else if (parts[i].equals("type")) {
                class_7923.field_41194.method_17966(id).ifPresent(type ->
                        setVillagerData(villager, villager.method_7231().method_16922(type)));
            }
        }
    }

    /**
     * The entity render dispatcher needs a camera before it can render, and it only gets one once the
     * world renders, so a camera far from everything stands in until then.
     */
    public static void ensureCamera(class_1937 level) {
        class_898 dispatcher = class_310.method_1551().method_1561();
        // Set only while the dispatcher has no camera; an existing camera is never replaced.
        if (dispatcher.field_4686 == null) {
            dispatcher.method_3941(level, new FarCamera(), null);
        }
    }

    /** Far above everything. */
    private static final class FarCamera extends class_4184 {
        FarCamera() {
            // Puts the camera 100000 blocks up.
            method_19322(new class_243(0, 100000, 0));
        }
    }
}
