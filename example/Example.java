// The start: does the host's part through the Paper server stand-in in stubs/ and no more. It loads
// the plugin from plugin.yml, enables it, lets an op player give himself spears, then disables it.
import java.io.File;

import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = JavaPlugin.load(server, new File("target/example/Spears"));
        plugin.onLoad();
        plugin.onEnable();
        Player alex = server.join("Alex", true, new Location(server.getWorld(), 0, 64, 0, 0, 0));
        server.dispatch(alex, "/spear give Alex");
        alex.getMessages().forEach(message -> System.out.println("Alex is told: " + ((TextComponent) message).content()));
        for (int slot = 0; slot < 36; slot++) {
            ItemStack item = alex.getInventory().getItem(slot);
            if (item != null) {
                System.out.println("Slot " + slot + ": " + ((TextComponent) item.getItemMeta().itemName()).content());
            }
        }
        plugin.onDisable();
        System.out.println("Settings saved to target/example/Spears/config.yml");
    }
}
