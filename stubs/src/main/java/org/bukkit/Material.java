// Stand-in for the Bukkit API: the block types the plug-in and the stand-in world use.
package org.bukkit;

public enum Material {
    AIR, GRASS_BLOCK, WATER, LAVA, MAGMA_BLOCK
}
