// Stand-in for the Bukkit API: a block of the flat stand-in world, known by its height.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int y;

    public Block(World world, int y) {
        this.world = world;
        this.y = y;
    }

    public Block getRelative(int x, int y, int z) {
        return new Block(world, this.y + y);
    }

    public Material getType() {
        return y > world.getHighestBlockYAt(0, 0) ? Material.AIR : world.surface;
    }
}
