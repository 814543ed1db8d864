// Stand-in for Minecraft's VillagerData (class_3850): a villager's type and profession (null: none).
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3850 {
	@Nullable final class_3854 type;
	@Nullable final class_3852 profession;

	public class_3850(@Nullable class_3854 type, @Nullable class_3852 profession) {
		this.type = type;
		this.profession = profession;
	}

	public class_3850 method_16921(class_3852 profession) {
		return new class_3850(type, profession);
	}

	public class_3850 method_16922(class_3854 type) {
		return new class_3850(type, profession);
	}
}
