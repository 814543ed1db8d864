// Stand-in for Fabric API's SimpleSynchronousResourceReloadListener: an identified listener whose
// method_14491 (class_4013) runs on the client thread after each reload.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_4013;

public interface SimpleSynchronousResourceReloadListener extends IdentifiableResourceReloadListener, class_4013 {
}
