// Stand-in for the Bukkit API: an inventory, a player's own or a chest-like one with a title.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class Inventory {
    private final Player holder;
    private final int size;
    private final String title;

    public Inventory(Player holder, int size, String title) {
        this.holder = holder;
        this.size = size;
        this.title = title;
    }

    @Override
    public String toString() {
        return (holder == null ? title : holder.getName() + "'s inventory") + " (" + size + " slots)";
    }
}
