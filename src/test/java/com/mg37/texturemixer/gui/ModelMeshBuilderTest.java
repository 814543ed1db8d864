package com.mg37.texturemixer.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.class_3259;
import net.minecraft.class_3262;
import net.minecraft.class_9224;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The model builder's rules, over a folder pack "file/T" read through a PackLookup that has chosen it. */
class ModelMeshBuilderTest {
    @TempDir
    Path pack;

    private ModelMeshBuilder builder() throws Exception {
        // No game runs here: the lookup reads the chosen pack, and a file it lacks reads as missing.
        Constructor<PackLookup> lookup = PackLookup.class.getDeclaredConstructor(class_3262.class);
        lookup.setAccessible(true);
        return new ModelMeshBuilder(lookup.newInstance(new class_3259(new class_9224("file/T", null, null, Optional.empty()), pack)));
    }

    private void file(String path, String text) throws IOException {
        Path file = pack.resolve("assets/t/" + path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    private static final String CUBE = "{\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],\"faces\":{"
            + "\"north\":{\"texture\":\"#side\",\"uv\":[0,0,8,16],\"rotation\":90},\"up\":{\"texture\":\"#top\"},"
            + "\"down\":{\"texture\":\"#nothing\"}}}],\"display\":{\"gui\":{\"rotation\":[30,225,0]}},"
            + "\"textures\":{\"side\":\"t:block/parent_side\"}}";

    @Test
    void parentsAndTextureVariables() throws Exception {
        file("blockstates/box.json", "{\"variants\":{\"\":{\"model\":\"t:block/box\"}}}");
        file("models/block/cube.json", CUBE);
        // The child's slots win over the parent's; "#all" points on to a sprite object.
        file("models/block/box.json", "{\"parent\":\"t:block/cube\",\"textures\":{\"side\":\"#all\",\"top\":\"t:block/top\","
                + "\"all\":{\"sprite\":\"t:block/box_side\"}}}");
        file("textures/block/box_side.png", "png");
        ModelMeshBuilder.Mesh mesh = builder().buildBlock("t", "box");
        // "down" names a slot nobody fills, so it gives no quad.
        assertEquals(2, mesh.quads().size());
        // Faces come in the order down, up, north, south, west, east.
        ModelMeshBuilder.Quad north = mesh.quads().get(1);
        assertEquals("t:textures/block/box_side.png", north.textureFile().toString());
        assertEquals("file/T", north.texturePack());
        // The top texture is not in the pack, so it is read from the normal order.
        assertNull(mesh.quads().get(0).texturePack());
        assertArrayEquals(new float[] {30, 225, 0}, mesh.view());
        assertFalse(mesh.generated());
        // North corners top-left, bottom-left, bottom-right, top-right seen from the north, in block units.
        assertArrayEquals(new float[] {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0}, north.positions(), 1e-6F);
        // Rotation 90 gives the top-left corner the uv of the bottom-left one.
        assertArrayEquals(new float[] {0, 1, 0.5F, 1, 0.5F, 0, 0, 0}, north.uvs(), 1e-6F);
        assertEquals(-1, north.color());
    }

    @Test
    void elementAndVariantRotations() throws Exception {
        file("blockstates/turned.json", "{\"variants\":{\"facing=east\":[{\"model\":\"t:block/slab\",\"y\":90}]}}");
        file("models/block/slab.json", "{\"textures\":{\"t\":\"t:block/slab\"},\"elements\":[{\"from\":[0,0,0],\"to\":[16,8,16],"
                + "\"rotation\":{\"origin\":[8,8,8],\"axis\":\"y\",\"angle\":45,\"rescale\":true},"
                + "\"faces\":{\"north\":{\"texture\":\"#t\",\"tintindex\":0}}}]}");
        ModelMeshBuilder.Quad quad = builder().buildBlock("t", "turned").quads().get(0);
        // The element turns north to north-west, then the variant's 90 degrees clockwise from above make it north-east.
        float half = (float) Math.sqrt(0.5);
        assertEquals(half, quad.normal().x, 1e-5F);
        assertEquals(-half, quad.normal().z, 1e-5F);
        // The corner (16, 8, 0), 11.3 px from the pivot, is stretched by 1 / cos 45 to 16 px and ends east of the centre.
        assertArrayEquals(new float[] {1.5F, 0.5F, 0.5F}, new float[] {quad.positions()[0], quad.positions()[1], quad.positions()[2]}, 1e-5F);
        // Tinted block faces take the grass colour.
        assertEquals(0xFF91BD59, quad.color());
    }

    @Test
    void generatedLayersAndDisplayContext() throws Exception {
        file("items/wand.json", "{\"model\":{\"type\":\"minecraft:select\",\"property\":\"minecraft:display_context\","
                + "\"cases\":[{\"when\":[\"gui\",\"fixed\"],\"model\":{\"type\":\"minecraft:model\",\"model\":\"t:item/flat\","
                + "\"tints\":[{\"type\":\"minecraft:constant\",\"value\":16711680}]}}],"
                + "\"fallback\":{\"type\":\"minecraft:model\",\"model\":\"t:item/world\"}}}");
        file("models/item/generated.json", "{\"parent\":\"builtin/generated\"}");
        file("models/item/flat.json", "{\"parent\":\"t:item/generated\",\"textures\":{\"layer0\":\"t:item/a\",\"layer1\":\"t:item/b\"}}");
        file("models/item/world.json", CUBE);
        ModelMeshBuilder.Mesh inventory = builder().buildItem("t", "wand", true);
        assertTrue(inventory.generated());
        // Two layers, each a front and a back sheet one pixel thick; layer 0 takes tint 0, layer 1 has none.
        assertEquals(4, inventory.quads().size());
        assertEquals(0xFFFF0000, inventory.quads().get(0).color());
        assertEquals(-1, inventory.quads().get(2).color());
        assertEquals("t:textures/item/b.png", inventory.quads().get(3).textureFile().toString());
        assertEquals(-1F / 32, inventory.quads().get(0).positions()[2] - 0.5F, 1e-6F);
        ModelMeshBuilder.Mesh world = builder().buildItem("t", "wand");
        assertFalse(world.generated());
        assertEquals("t:textures/block/parent_side.png", world.quads().get(0).textureFile().toString());
    }

    @Test
    void missingUnreadableAndLoopingFilesGiveNoMesh() throws Exception {
        assertNull(builder().buildItem("t", "absent"));
        assertNull(builder().buildBlock("t", "absent"));
        file("items/broken.json", "{\"model\":");
        assertNull(builder().buildItem("t", "broken"));
        file("items/lost.json", "{\"model\":{\"type\":\"minecraft:model\",\"model\":\"t:item/lost\"}}");
        assertNull(builder().buildItem("t", "lost"));
        // A parent loop and a texture slot pointing at itself end without hanging, and without quads.
        file("blockstates/loop.json", "{\"multipart\":[{\"apply\":{\"model\":\"t:block/a\"}}]}");
        file("models/block/a.json", "{\"parent\":\"t:block/b\",\"textures\":{\"x\":\"#x\"}}");
        file("models/block/b.json", "{\"parent\":\"t:block/a\",\"elements\":[{\"from\":[0,0,0],\"to\":[1,1,1],"
                + "\"faces\":{\"up\":{\"texture\":\"#x\"}}}]}");
        assertNull(builder().buildBlock("t", "loop"));
    }
}
