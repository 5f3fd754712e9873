// Stand-in for the Bukkit API: a flat world whose every column tops out at y 64 with its surface block.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public class World {
    private final String name;
    private long time;
    private final Map<GameRule<?>, Object> rules = new HashMap<>();
    public Material surface = Material.GRASS_BLOCK;

    public World(String name) {
        this.name = name;
        rules.put(GameRule.DO_DAYLIGHT_CYCLE, true);
    }

    public String getName() { return name; }

    public void setTime(long time) { this.time = time; }

    public <T> void setGameRule(GameRule<T> rule, T value) { rules.put(rule, value); }

    public int getHighestBlockYAt(int x, int z) { return 64; }

    @Override
    public String toString() {
        return "world " + name + " time " + time + " " + rules;
    }
}
