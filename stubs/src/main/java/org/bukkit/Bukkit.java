// Stand-in for the Bukkit API: static access to the stand-in server's players and world.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    static Server server;

    /**
     * Only an exact case-insensitive name matches; Bukkit also accepts the closest name starting
     * with it.
     */
    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase());
    }

    public static Player getPlayer(UUID id) {
        for (Player p : server.players.values()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public static World getWorld(String name) {
        return server.world.getName().equals(name) ? server.world : null;
    }

    public static Inventory createInventory(Player holder, int size, String title) {
        return new Inventory(holder, size, title);
    }
}
