// Stand-in for Minecraft's World (class_1937): registries, dimension and the block entities placed in it. The abstract
// methods are exactly those the mod's PreviewLevel implements.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 implements class_1922 {
	public static final class_5321<class_1937> field_25179 = class_5321.of(
			class_5321.ofRegistry(class_2960.method_60655("minecraft", "dimension")), class_2960.method_60655("minecraft", "overworld"));
	private final class_5321<class_1937> registryKey;
	private final class_5455 registryManager;
	private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

	protected class_1937(class_5269 properties, class_5321<class_1937> registryRef, class_5455 registryManager, class_6880<class_2874> dimensionEntry, boolean isClient, boolean debugWorld, long seed, int maxChainedNeighborUpdates) {
		// Keeps only the registry key and manager; the game's World also keeps the other
		// arguments.
		this.registryKey = registryRef;
		this.registryManager = registryManager;
	}

	/**
	 * Reads only block entities added here, never a chunk.
	 */
	public class_2586 method_8321(class_2338 pos) {
		return blockEntities.get(pos);
	}

	/** Places a block entity at its position (replacing one there) and makes this its world. */
	public void addBlockEntity(class_2586 blockEntity) {
		blockEntity.world = this;
		blockEntities.put(blockEntity.method_11016(), blockEntity);
	}

	public Collection<class_2586> blockEntities() {
		return blockEntities.values();
	}

	public class_5321<class_1937> method_27983() {
		return registryKey;
	}

	/**
	 * Fixed at -64; the game's World takes it from the dimension type.
	 */
	public int method_31607() {
		return -64;
	}

	public class_5455 method_30349() {
		return registryManager;
	}

	public class_2818 method_8497(int chunkX, int chunkZ) {
		// Passes a null status where the game asks for a full chunk.
		return (class_2818) method_8398().method_12121(chunkX, chunkZ, null, true);
	}

	public abstract class_2680 method_8320(class_2338 pos);
	public abstract class_3610 method_8316(class_2338 pos);
	public abstract int method_8314(class_1944 type, class_2338 pos);
	public abstract class_2802 method_8398();
	public abstract void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags);
	public abstract void method_8465(class_1657 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed);
	public abstract void method_8449(class_1657 source, class_1297 entity, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed);
	public abstract void method_8454(class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_1937.class_7867 explosionSourceType, class_2394 smallParticle, class_2394 largeParticle, class_6880<class_3414> soundEvent);
	public abstract String method_31419();
	public abstract class_1297 method_8469(int id);
	public abstract Collection<class_1508> method_65097();
	public abstract class_8921 method_54719();
	public abstract class_22 method_17891(class_9209 id);
	public abstract void method_17890(class_9209 id, class_22 state);
	public abstract class_9209 method_17889();
	public abstract void method_8517(int entityId, class_2338 pos, int progress);
	public abstract class_269 method_8428();
	public abstract class_10286 method_8433();
	protected abstract class_5577<class_1297> method_31592();
	public abstract class_1845 method_59547();
	public abstract class_9895 method_61269();
	public abstract class_7699 method_45162();
	public abstract void method_32888(class_6880<class_5712> event, class_243 emitterPos, class_5712.class_7397 emitter);
	public abstract class_6756<class_2248> method_8397();
	public abstract class_6756<class_3611> method_8405();
	public abstract int method_8615();
	public abstract float method_24852(class_2350 direction, boolean shaded);
	public abstract int method_23752(class_2338 pos, class_6539 colorResolver);
	public abstract class_6880<class_1959> method_22387(int biomeX, int biomeY, int biomeZ);
	public abstract class_2784 method_8621();
	public abstract void method_8444(class_1657 player, int eventId, class_2338 pos, int data);
	public abstract List<? extends class_1657> method_18456();
	public abstract class_2791 method_8392(int chunkX, int chunkZ);

	// World.ExplosionSourceType
	public enum class_7867 {
		/**
		 * Empty, unlike the game's explosion source types, so only null fits.
		 */
		;
	}
}
