// Stand-in for the Bukkit API: a potion effect, known by its type's name.
package org.bukkit.potion;

public class PotionEffect {
    private final String type;

    public PotionEffect(String type) {
        this.type = type;
    }

    public String getType() { return type; }

    @Override
    public String toString() { return type; }
}
