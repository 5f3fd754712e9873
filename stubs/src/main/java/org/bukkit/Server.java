// Stand-in for the Minecraft server: loads each jar in plugins/ by its plugin.yml, enables it, then
// reads lines from standard input as the console or as players (README.md lists them).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new HashMap<>();
    final World world = new World("world");
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final StringBuilder log = new StringBuilder();
    private final CommandSender console = message -> print("[CONSOLE] " + message);

    @SuppressWarnings("unchecked")
    public Server(File plugins) throws Exception {
        Bukkit.server = this;
        File[] jars = plugins.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
            Map<String, Object> yml;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                yml = new Yaml().load(in);
            }
            Map<String, Command> own = new HashMap<>();
            ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, c) -> own.put(name, new Command(name, c.get("usage"))));
            commands.putAll(own);
            // Each command also answers to the plug-in-prefixed form, e.g. /syvoria:heal.
            own.forEach((name, c) -> commands.put(((String) yml.get("name")).toLowerCase() + ":" + name, c));
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(this, new File(plugins, (String) yml.get("name")), own);
            plugin.onEnable();
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.run(line);
            } catch (Exception e) {
                server.print(e.toString());
            }
        }
    }

    // The stand-in server is its own plug-in manager.
    public Server getPluginManager() { return this; }

    /**
     * The plug-in argument is ignored and handlers run in registration order with no priorities,
     * unlike Bukkit's plug-in manager.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    public void print(String line) {
        log.append(line).append('\n');
        System.out.println(line);
    }

    // Runs one typed line and returns what it printed.
    public String run(String line) throws Exception {
        int start = log.length();
        String[] w = line.split(" ", 2);
        String rest = w.length > 1 ? w[1] : "";
        if (line.startsWith("/")) dispatch(console, line.substring(1));
        else if (w[0].equals("join")) {
            Player p = new Player(this, rest, new Location(world, 0, 65, 0));
            players.put(rest.toLowerCase(), p);
            PlayerJoinEvent event = new PlayerJoinEvent(p, rest + " joined the game");
            for (Listener l : listeners)
                for (Method m : l.getClass().getMethods())
                    if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0] == PlayerJoinEvent.class) m.invoke(l, event);
            print(event.getJoinMessage());
        } else if (w[0].equals("surface")) world.surface = Material.valueOf(rest);
        else {
            Player p = Bukkit.getPlayer(w[0].matches("quit|op|hurt|info") ? rest : w[0]);
            if (p == null) print("No player online by that name");
            else switch (w[0]) {
                // Quitting here fires no PlayerQuitEvent, unlike a Bukkit server.
                case "quit" -> players.remove(rest.toLowerCase());
                case "op" -> p.setOp(true);
                case "hurt" -> {
                    p.setHealth(5);
                    p.setFoodLevel(5);
                    p.addPotionEffect(new PotionEffect("POISON"));
                }
                case "info" -> print(p.toString());
                default -> {
                    if (rest.startsWith("/")) dispatch(p, rest.substring(1));
                    else print("Unknown line");
                }
            }
        }
        return log.substring(start);
    }

    // Sends a command to the executor of the plug-in that declared it; false shows its usage.
    private void dispatch(CommandSender sender, String text) {
        String[] a = text.split(" ");
        Command c = commands.get(a[0].toLowerCase());
        if (c == null) sender.sendMessage("Unknown command");
        else if (!c.executor.onCommand(sender, c, a[0], Arrays.copyOfRange(a, 1, a.length)) && c.usage != null)
            sender.sendMessage(c.usage.replace("<command>", a[0]));
    }
}
