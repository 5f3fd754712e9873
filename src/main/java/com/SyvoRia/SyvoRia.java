/*
 * A Bukkit plugin that serves a set of player utility commands from one command handler: healing,
 * feeding, inventory viewing, a trash bin, teleports and teleport requests, homes, warps, spawn,
 * random teleport and world time. It also rewrites the join message. onEnable binds each listed
 * command to this class. onCommand then rejects non-players, applies the per-command enabled and
 * permission settings from config, and dispatches on the command name. Homes, warps and spawn are
 * stored as coordinates under "data." in the plugin's own config and written to disk on every
 * change, while pending teleport requests live only in memory. Player-facing texts come from the
 * "messages." section through getMsg.
 */
package com.SyvoRia;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class SyvoRia extends JavaPlugin implements Listener, CommandExecutor {

    // RAM me Temporary data store karne ke liye
    private final Map<UUID, UUID> tpaRequests = new HashMap<>();

    @Override
    public void onEnable() {
        // Default 'config.yml' save karne ke liye
        saveDefaultConfig();

        // Commands ko register karna
        String[] commands = {"heal", "feed", "invsee", "sethome", "home", "delhome", "setwarp", "warp", "setspawn", "spawn", "rtp", "tp", "time", "trash", "tpa", "tpaccept", "tpdeny", "homelist"};
        // getCommand returns null for a name that plugin.yml does not declare, so such entries are
        // skipped instead of throwing.
        for (String cmd : commands) {
            if (getCommand(cmd) != null) {
                getCommand(cmd).setExecutor(this);
            }
        }
        
        // Registering this object as a listener is what makes onJoin run; without it the join
        // message is never changed.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("SyvoRia has been enabled successfully!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks get a plain reply, and returning true stops Bukkit from also
        // printing the usage line.
        if (!(sender instanceof Player p)) {
            sender.sendMessage("Only players can use this command!");
            return true;
        }

        // This is the live in-memory config, which the home, warp and spawn branches later change
        // directly before saving.
        FileConfiguration config = getConfig();
        
        // --- Command Toggle & Permission Check ---
        String cmdName = command.getName().toLowerCase();

        // 1. Check karo command config me enabled hai ya nahi
        if (!config.getBoolean("commands." + cmdName + ".enabled", true)) {
             // A missing "enabled" key defaults to true, so a command with no config entry is
             // allowed to run.
             p.sendMessage(getMsg("messages.command-disabled"));
             return true;
        }

        // 2. Permission Check
        String requiredPerm = config.getString("commands." + cmdName + ".permission", "none");

        // Agar 'op' likha hai to sirf OP chalayega
        if (requiredPerm.equalsIgnoreCase("op")) {
            // A permission value of "op" means operators only, whatever permission nodes the
            // player holds.
            if (!p.isOp()) {
                p.sendMessage(getMsg("messages.no-permission"));
                return true;
            }
        } 
        // Agar 'none' nahi hai aur koi permission node hai (e.g., core.heal)
        else if (!requiredPerm.equalsIgnoreCase("none") && !p.hasPermission(requiredPerm)) {
            // Any other value except "none" is treated as a permission node, e.g. "core.heal" is
            // checked with hasPermission; a missing key defaults to "none", open to all.
            p.sendMessage(getMsg("messages.no-permission"));
            return true;
        }

        // --- Command Logic Execution ---
        switch (cmdName) {
            case "heal":
                // Health and food are both set to 20, and every active potion effect is removed.
                p.setHealth(20);
                p.setFoodLevel(20);
                p.getActivePotionEffects().forEach(effect -> p.removePotionEffect(effect.getType()));
                p.sendMessage(getMsg("messages.heal-success"));
                return true;

            case "feed":
                p.setFoodLevel(20);
                p.sendMessage(getMsg("messages.feed-success"));
                return true;

            case "invsee":
                // Returning false makes Bukkit print the usage text from plugin.yml.
                if (args.length == 0) return false;
                Player targetInv = Bukkit.getPlayer(args[0]);
                if (targetInv == null) {
                    p.sendMessage(getMsg("messages.player-not-found"));
                    return true;
                }
                // The target's own inventory object is opened, so items moved in this view move in
                // the target's real inventory.
                p.openInventory(targetInv.getInventory());
                return true;

            case "trash":
                // Naya GUI banaya bina kisi file ke
                String title = ChatColor.translateAlternateColorCodes('&', config.getString("messages.trash-gui-title", "&cTrash Bin"));
                // Size 36 (4 rows). Null holder matlab koi custom inventory holder nahi
                p.openInventory(Bukkit.createInventory(null, 36, title));
                p.sendMessage(getMsg("messages.trash-opened"));
                return true;

            case "tp":
                if (args.length == 0) return false;
                Player targetTp = Bukkit.getPlayer(args[0]);
                if (targetTp == null) {
                    p.sendMessage(getMsg("messages.player-not-found"));
                    return true;
                }
                // Unlike tpa, this moves the sender straight to the target with no request.
                p.teleport(targetTp);
                p.sendMessage(getMsg("messages.teleport-success").replace("%player%", targetTp.getName()));
                return true;

            case "tpa":
                if (args.length == 0) { p.sendMessage(ChatColor.RED + "Usage: /tpa <player>"); return true; }
                if (args[0].equalsIgnoreCase(p.getName())) { p.sendMessage(ChatColor.RED + "You cannot teleport to yourself!"); return true; }
                Player targetRequest = Bukkit.getPlayer(args[0]);
                if (targetRequest == null) { p.sendMessage(getMsg("messages.player-not-found")); return true; }
                
                // Requests are keyed by the target's UUID with the requester as value, so a player
                // holds at most one incoming request and a newer one replaces the older; nothing
                // expires them except accept, deny or an offline requester.
                tpaRequests.put(targetRequest.getUniqueId(), p.getUniqueId());
                p.sendMessage(getMsg("messages.tpa-sent").replace("%player%", targetRequest.getName()));
                targetRequest.sendMessage(getMsg("messages.tpa-received").replace("%player%", p.getName()));
                return true;

            case "tpaccept":
                // The accepting player's UUID is the map key, matching how tpa stored it.
                if (!tpaRequests.containsKey(p.getUniqueId())) {
                    p.sendMessage(getMsg("messages.tpa-no-request"));
                    return true;
                }
                UUID senderId = tpaRequests.get(p.getUniqueId());
                Player senderTpa = Bukkit.getPlayer(senderId);
                if (senderTpa == null) {
                    p.sendMessage(getMsg("messages.player-not-found")); // Sender offline
                    // The stale request is dropped when the requester is offline, so a second
                    // accept reports no request.
                    tpaRequests.remove(p.getUniqueId());
                    return true;
                }
                // The requester is moved to the accepting player, not the other way round.
                senderTpa.teleport(p);
                tpaRequests.remove(p.getUniqueId());
                p.sendMessage(getMsg("messages.tpa-accepted"));
                senderTpa.sendMessage(getMsg("messages.tpa-accepted-sender").replace("%player%", p.getName()));
                return true;

            case "tpdeny":
                if (tpaRequests.containsKey(p.getUniqueId())) {
                    tpaRequests.remove(p.getUniqueId());
                    p.sendMessage(getMsg("messages.tpa-denied"));
                } else {
                    p.sendMessage(getMsg("messages.tpa-no-request"));
                }
                return true;

            case "rtp":
                teleportRandomly(p);
                return true;

            case "sethome":
                // Multiple Home Logic
                String homeName = args.length > 0 ? args[0].toLowerCase() : "default";
                int maxHomes = config.getInt("settings.max-homes", 1);
                
                // Count current homes
                 ConfigurationSection homes = config.getConfigurationSection("data.homes." + p.getUniqueId());
                 // Only the direct keys under the player's section are counted, one per home.
                 int currentHomes = (homes == null) ? 0 : homes.getKeys(false).size();

                // The limit applies only when creating a new name, and operators skip it. With
                // max-homes 1 and "default" saved, /sethome default overwrites it, while /sethome
                // mine is refused because 1 >= 1.
                if ((homes == null || !homes.contains(homeName)) && !p.isOp() && currentHomes >= maxHomes) {
                    p.sendMessage(getMsg("messages.home-limit-reached").replace("%limit%", String.valueOf(maxHomes)));
                    return true;
                }

                saveLocation(p, "data.homes." + p.getUniqueId() + "." + homeName);
                p.sendMessage(getMsg("messages.home-set").replace("%home%", homeName));
                return true;

            case "home":
                 String hName = args.length > 0 ? args[0].toLowerCase() : "default";
                 if (!config.contains("data.homes." + p.getUniqueId() + "." + hName)) {
                    p.sendMessage(getMsg("messages.no-home").replace("%home%", hName));
                    return true;
                }
                // The success message is sent after this call returns.
                teleportToConfigLocation(p, "data.homes." + p.getUniqueId() + "." + hName);
                p.sendMessage(getMsg("messages.home-teleport").replace("%home%", hName));
                return true;
            
            case "delhome":
                 String dName = args.length > 0 ? args[0].toLowerCase() : "default";
                 if (!config.contains("data.homes." + p.getUniqueId() + "." + dName)) {
                    p.sendMessage(getMsg("messages.no-home").replace("%home%", dName));
                 } else {
                     // Setting the path to null removes the whole home section, all six coordinate
                     // keys at once.
                     config.set("data.homes." + p.getUniqueId() + "." + dName, null);
                     saveConfig();
                     p.sendMessage(getMsg("messages.home-deleted").replace("%home%", dName));
                 }
                 return true;
            
            case "homelist":
                ConfigurationSection homesList = config.getConfigurationSection("data.homes." + p.getUniqueId());
                // A null section and a section with no keys both mean no homes, which covers a
                // player whose last home was deleted.
                if (homesList == null || homesList.getKeys(false).isEmpty()) {
                    p.sendMessage(getMsg("messages.no-home-list"));
                } else {
                    // Names are joined in the order the config section returns its keys.
                    String list = String.join(", ", homesList.getKeys(false));
                    p.sendMessage(getMsg("messages.home-list").replace("%homes%", list));
                }
                return true;

            case "setwarp":
                if(args.length == 0) { p.sendMessage(ChatColor.RED + "Usage: /setwarp <name>"); return true; }
                // Warps are shared by all players, have no count limit, and a warp with the same
                // name is overwritten.
                saveLocation(p, "data.warps." + args[0].toLowerCase());
                p.sendMessage(getMsg("messages.warp-set").replace("%warp%", args[0].toLowerCase()));
                return true;
                
            case "warp":
                if(args.length == 0) { p.sendMessage(ChatColor.RED + "Usage: /warp <name>"); return true; }
                if(!config.contains("data.warps." + args[0].toLowerCase())) {
                    p.sendMessage(getMsg("messages.warp-not-found"));
                    return true;
                }
                // No success message is sent for warps.
                teleportToConfigLocation(p, "data.warps." + args[0].toLowerCase());
                return true;


            case "setspawn":
                // Spawn is a single global location, not one per world.
                saveLocation(p, "data.spawn");
                p.sendMessage(getMsg("messages.spawn-set"));
                return true;
            case "spawn":
                if(!config.contains("data.spawn")) {
                      p.sendMessage(getMsg("messages.spawn-not-set"));
                      return true;
                }
                teleportToConfigLocation(p, "data.spawn");
                return true;
            
            case "time":
                if(args.length == 0) { p.sendMessage(ChatColor.YELLOW + "Usage: /time <day/night/stop/start>"); return true; }
                World w = p.getWorld();
                switch(args[0].toLowerCase()){
                    case "day": 
                        // Choosing day or night also turns the daylight cycle off, so the clock
                        // stays there until /time start.
                        w.setTime(1000L);
                        w.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
                        p.sendMessage(getMsg("messages.time-day"));
                        break;
                    case "night": 
                        w.setTime(13000L);
                        w.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
                        p.sendMessage(getMsg("messages.time-night"));
                        break;
                    case "stop":
                        w.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false); 
                        p.sendMessage(getMsg("messages.time-stop"));
                        break;
                    case "start": 
                        w.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, true); 
                        p.sendMessage(getMsg("messages.time-start"));
                        break;
                }
                // An unknown time argument falls through with no message and still returns true.
                return true;
        }
        // Reached only for a command name that no case handles, which makes Bukkit print its
        // usage.
        return false;
    }

    // --- Helper Methods for Config & Messages ---

    // String se Message laane ka function
    private String getMsg(String path) {
        String msg = getConfig().getString(path);
        // A missing key returns the path itself, so an absent message shows up as its config path.
        if (msg == null) return path; // Agar message nahi mila to path hi return karega
        String prefix = getConfig().getString("messages.prefix", "");
        // The prefix is joined before & colour codes are translated, so codes in either part are
        // converted.
        return ChatColor.translateAlternateColorCodes('&', prefix + msg);
    }

    private void saveLocation(Player p, String path) {
        FileConfiguration config = getConfig();
        // The world is stored by name, so teleportToConfigLocation can only find it while a world
        // of that name is loaded.
        config.set(path + ".world", p.getWorld().getName());
        config.set(path + ".x", p.getLocation().getX());
        config.set(path + ".y", p.getLocation().getY());
        config.set(path + ".z", p.getLocation().getZ());
        config.set(path + ".yaw", p.getLocation().getYaw());
        config.set(path + ".pitch", p.getLocation().getPitch());
        // saveConfig writes the whole in-memory config to disk, messages and settings included.
        saveConfig();
    }

    private void teleportToConfigLocation(Player p, String path) {
        // Safe check in case location is invalid
        if (getConfig().getString(path + ".world") == null) return;

        World w = Bukkit.getWorld(getConfig().getString(path + ".world"));
        if (w == null) return;
        double x = getConfig().getDouble(path + ".x");
        double y = getConfig().getDouble(path + ".y");
        double z = getConfig().getDouble(path + ".z");
        // Yaw and pitch are stored from floats but read back as doubles, then cast back to float.
        float yaw = (float) getConfig().getDouble(path + ".yaw");
        float pitch = (float) getConfig().getDouble(path + ".pitch");
        
        p.teleport(new Location(w, x, y, z, yaw, pitch));
    }

    private void teleportRandomly(Player p) {
        p.sendMessage(getMsg("messages.rtp-searching"));
        Random rand = new Random();
        int max = getConfig().getInt("settings.rtp.max-radius", 3000);
        // max-radius must be greater than min-radius, because nextInt needs a positive bound.
        int min = getConfig().getInt("settings.rtp.min-radius", 500);
        
        // There are at most 15 tries, and rtp-fail is sent only if every one lands on a rejected
        // block.
        for (int i = 0; i < 15; i++) {
            // Each axis gets a distance in [min, max) and a random sign. With 500 and 3000,
            // nextInt(2500) gives 0..2499, plus 500 gives 500..2999, so points fall in a square
            // ring around 0,0.
            int x = (rand.nextBoolean() ? 1 : -1) * (rand.nextInt(max - min) + min);
            int z = (rand.nextBoolean() ? 1 : -1) * (rand.nextInt(max - min) + min);
            // The position is one block above the highest block, so the block checked below is
            // that top block.
            int y = p.getWorld().getHighestBlockYAt(x, z);
            
            Location loc = new Location(p.getWorld(), x, y + 1, z);
            Material type = loc.getBlock().getRelative(0, -1, 0).getType();
            
            // Safety check for Water/Lava
            if (type == Material.WATER || type == Material.LAVA || type == Material.MAGMA_BLOCK) continue;
            
            // The first candidate whose ground is not water, lava or magma is used.
            p.teleport(loc);
            p.sendMessage(getMsg("messages.rtp-success"));
            return;
        }
        p.sendMessage(getMsg("messages.rtp-fail"));
    }

    // Join message editor (Event Listener)
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // A missing or empty join-message leaves the server's default join message unchanged.
        String msg = getConfig().getString("messages.join-message");
        if (msg != null && !msg.isEmpty()) {
            e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', msg.replace("%player%", e.getPlayer().getName())));
        }
    }
}
