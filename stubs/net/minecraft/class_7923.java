// Stand-in for Minecraft's Registries (class_7923).
package net.minecraft;

public class class_7923 {
	public static final class_2378<? extends class_2378<?>> field_41167 = null;
	public static final class_2378<class_1291> field_41174 = null;
	public static final class_7922<class_2248> field_41175 = null;
	public static final class_7922<class_1299<?>> field_41177 = null;
	public static final class_7922<class_1792> field_41178 = null;
	public static final class_7922<class_3854> field_41194 = null;
	public static final class_7922<class_3852> field_41195 = null;
	public static final class_2378<class_1761> field_44687 = null;
}
