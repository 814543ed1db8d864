// Stand-in for Minecraft's ClientWorld (class_638): the world the client has joined. It holds the block states and
// block entities placed in it (console: `chest X Y Z NAME` joins one if needed and places a named chest there;
// `render` draws its block entities and reports the chest sprites used).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Console;

public class class_638 extends class_1937 {
	private final Map<class_2338, class_2680> states = new HashMap<>();

	public class_638(class_5455 registries) {
		super(new class_5271(class_1267.field_5802, false, false), class_1937.field_25179, registries, null, true, false, 0L, 0);
	}

	/** Sets the block state at a position. */
	public void setBlockState(class_2338 pos, class_2680 state) {
		states.put(pos.method_10062(), state);
	}

	public static void registerCommands() {
		Console.register("chest", class_638::placeChest);
		Console.register("render", rest -> render());
	}

	/** `chest X Y Z NAME`: a chest with that custom name at X Y Z of the client world (joined if there is none). */
	private static String placeChest(String args) {
		String[] parts = args.split(" ", 4);
		if (parts.length < 4) return "error: usage: chest X Y Z NAME";
		class_2338 pos = new class_2338(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		class_2680 state = class_7923.field_41175.method_17966(class_2960.method_60655("minecraft", "chest"))
				.map(class_2248::method_9564).orElse(null);
		if (state == null) return "error: no block minecraft:chest";
		class_310 client = class_310.method_1551();
		// The joined world sees the game's registries, as the client's registry manager holds them.
		if (client.field_1687 == null) client.field_1687 = new class_638(new class_5455.class_6891(toList(class_7923.field_41167)));
		client.field_1687.setBlockState(pos, state);
		client.field_1687.addBlockEntity(new class_2595(pos, state, class_2561.method_43470(parts[3])));
		return "placed chest at " + pos;
	}

	/** `render`: draws the client world's chests and names the sprite each was drawn with. */
	private static String render() {
		class_638 world = class_310.method_1551().field_1687;
		if (world == null) return "error: no world";
		class_826<class_2586> chests = new class_826<>();
		List<String> used = new ArrayList<>();
		for (class_2586 blockEntity : world.blockEntities()) {
			if (!(blockEntity instanceof class_2595)) continue;
			class_4587 matrices = new class_4587();
			class_2338 pos = blockEntity.method_11016();
			matrices.method_46416(pos.method_10263(), pos.method_10264(), pos.method_10260());
			// Nothing shows the world, so the quads go nowhere; the sprite is what the chest was drawn with.
			chests.method_3569(blockEntity, 0.0F, matrices, layer -> NOWHERE, 15728880, class_4608.field_21444);
			used.add("chest " + pos + ": " + chests.lastSprite.method_24147());
		}
		return used.isEmpty() ? "no chests" : String.join(", ", used);
	}

	private static List<class_2378<?>> toList(Iterable<? extends class_2378<?>> registries) {
		List<class_2378<?>> list = new ArrayList<>();
		registries.forEach(list::add);
		return list;
	}

	private static final class_4588 NOWHERE = new class_4588() {
		public class_4588 method_22912(float x, float y, float z) { return this; }
		public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }
		public class_4588 method_22913(float u, float v) { return this; }
		public class_4588 method_60796(int u, int v) { return this; }
		public class_4588 method_22921(int u, int v) { return this; }
		public class_4588 method_22914(float x, float y, float z) { return this; }
	};

	public class_2680 method_8320(class_2338 pos) {
		class_2680 state = states.get(pos);
		return state != null ? state : class_2246.field_10124.method_9564();
	}

	public class_3610 method_8316(class_2338 pos) { return class_3612.field_15906.method_15785(); }
	public int method_8314(class_1944 type, class_2338 pos) { return 15; }
	public class_2802 method_8398() { return null; }
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}
	public void method_8465(class_1657 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed) {}
	public void method_8449(class_1657 source, class_1297 entity, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed) {}
	public void method_8454(class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_1937.class_7867 explosionSourceType, class_2394 smallParticle, class_2394 largeParticle, class_6880<class_3414> soundEvent) {}
	public String method_31419() { return "client world"; }
	public class_1297 method_8469(int id) { return null; }
	public Collection<class_1508> method_65097() { return List.of(); }
	public class_8921 method_54719() { return null; }
	public class_22 method_17891(class_9209 id) { return null; }
	public void method_17890(class_9209 id, class_22 state) {}
	public class_9209 method_17889() { return new class_9209(0); }
	public void method_8517(int entityId, class_2338 pos, int progress) {}
	public class_269 method_8428() { return null; }
	public class_10286 method_8433() { return null; }
	protected class_5577<class_1297> method_31592() { return null; }
	public class_1845 method_59547() { return class_1845.field_51402; }
	public class_9895 method_61269() { return null; }
	public class_7699 method_45162() { return null; }
	public void method_32888(class_6880<class_5712> event, class_243 emitterPos, class_5712.class_7397 emitter) {}
	public class_6756<class_2248> method_8397() { return class_6754.method_39362(); }
	public class_6756<class_3611> method_8405() { return class_6754.method_39362(); }
	public int method_8615() { return 63; }
	public float method_24852(class_2350 direction, boolean shaded) { return 1.0F; }
	public int method_23752(class_2338 pos, class_6539 colorResolver) { return -1; }
	public class_6880<class_1959> method_22387(int biomeX, int biomeY, int biomeZ) { return null; }
	public class_2784 method_8621() { return null; }
	public void method_8444(class_1657 player, int eventId, class_2338 pos, int data) {}
	public List<? extends class_1657> method_18456() { return List.of(); }
	public class_2791 method_8392(int chunkX, int chunkZ) { return null; }

	// ClientWorld.Properties
	public static class class_5271 implements class_5269 {
		public class_5271(class_1267 difficulty, boolean hardcore, boolean flatWorld) {
		}
	}
}
