// Stand-in for Minecraft's ServerWorld (class_3218): only a type here, since the stand-in runs no integrated server.
package net.minecraft;

import java.util.Collection;
import java.util.List;

public class class_3218 extends class_1937 {
	public class_3218(class_5455 registries) {
		super(new class_638.class_5271(class_1267.field_5802, false, false), class_1937.field_25179, registries, null, false, false, 0L, 0);
	}
	public class_2680 method_8320(class_2338 pos) { return null; }
	public class_3610 method_8316(class_2338 pos) { return null; }
	public int method_8314(class_1944 type, class_2338 pos) { return 0; }
	public class_2802 method_8398() { return null; }
	public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}
	public void method_8465(class_1657 source, double x, double y, double z, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed) {}
	public void method_8449(class_1657 source, class_1297 entity, class_6880<class_3414> sound, class_3419 category, float volume, float pitch, long seed) {}
	public void method_8454(class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_1937.class_7867 explosionSourceType, class_2394 smallParticle, class_2394 largeParticle, class_6880<class_3414> soundEvent) {}
	public String method_31419() { return null; }
	public class_1297 method_8469(int id) { return null; }
	public Collection<class_1508> method_65097() { return null; }
	public class_8921 method_54719() { return null; }
	public class_22 method_17891(class_9209 id) { return null; }
	public void method_17890(class_9209 id, class_22 state) {}
	public class_9209 method_17889() { return null; }
	public void method_8517(int entityId, class_2338 pos, int progress) {}
	public class_269 method_8428() { return null; }
	public class_10286 method_8433() { return null; }
	protected class_5577<class_1297> method_31592() { return null; }
	public class_1845 method_59547() { return null; }
	public class_9895 method_61269() { return null; }
	public class_7699 method_45162() { return null; }
	public void method_32888(class_6880<class_5712> event, class_243 emitterPos, class_5712.class_7397 emitter) {}
	public class_6756<class_2248> method_8397() { return null; }
	public class_6756<class_3611> method_8405() { return null; }
	public int method_8615() { return 0; }
	public float method_24852(class_2350 direction, boolean shaded) { return 0; }
	public int method_23752(class_2338 pos, class_6539 colorResolver) { return 0; }
	public class_6880<class_1959> method_22387(int biomeX, int biomeY, int biomeZ) { return null; }
	public class_2784 method_8621() { return null; }
	public void method_8444(class_1657 player, int eventId, class_2338 pos, int data) {}
	public List<? extends class_1657> method_18456() { return null; }
	public class_2791 method_8392(int chunkX, int chunkZ) { return null; }
}
