// Stand-in for the Bukkit API: a player on the stand-in server. A permission node is held by ops alone.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private boolean op;
    private double health = 20;
    private int food = 20;
    private final List<PotionEffect> effects = new ArrayList<>();
    private Location location;
    private Inventory open;

    public Player(Server server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.location = location;
    }

    public String getName() { return name; }

    // Offline-mode id: the same name keeps the same id across restarts.
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public boolean hasPermission(String node) { return op; }

    /**
     * Any value is stored; Bukkit throws IllegalArgumentException for health below 0 or above the
     * maximum.
     */
    public void setHealth(double health) { this.health = health; }

    public void setFoodLevel(int food) { this.food = food; }

    public void addPotionEffect(PotionEffect effect) { effects.add(effect); }

    // A copy, so that effects can be removed while it is walked.
    public List<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }

    public void removePotionEffect(String type) {
        effects.removeIf(e -> e.getType().equals(type));
    }

    public void openInventory(Inventory inventory) { open = inventory; }

    /**
     * Each call makes a new empty inventory; Bukkit returns the player's one inventory with its
     * items.
     */
    public Inventory getInventory() { return new Inventory(this, 36, null); }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location; }

    public void teleport(Location to) {
        location = to;
        server.print("[" + name + "] teleported to " + to);
    }

    public void teleport(Player to) { teleport(to.getLocation()); }

    @Override
    public void sendMessage(String message) { server.print("[" + name + "] " + message); }

    @Override
    public String toString() {
        return name + " at " + location + ", health " + health + ", food " + food + ", effects " + effects
                + ", open " + open + ", " + getWorld();
    }
}
