// Stand-in server run: loads the plugin jar named first and mines a small vein with it.
import java.io.File;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.getPluginManager().loadPlugin(new File(args[0]));

        // Two diamond ores touching only diagonally, and a coal ore touching both.
        World world = new World();
        world.getBlockAt(0, 0, 0).setType(Material.DIAMOND_ORE);
        world.getBlockAt(1, 1, 1).setType(Material.DEEPSLATE_DIAMOND_ORE);
        world.getBlockAt(0, 1, 0).setType(Material.COAL_ORE);
        Player player = new Player();
        player.permissions.add("survivalmining.use");
        ItemStack pickaxe = new ItemStack(Material.IRON_PICKAXE);
        player.getInventory().setItem(0, pickaxe);

        server.breakBlock(player, world.getBlockAt(0, 0, 0));
        server.tick();
        System.out.println("Standing: " + world.types.values().stream().filter(type -> type != Material.AIR).toList()
                + ", experience orbs: " + world.orbs.size() + ", pickaxe damage: " + ((Damageable) pickaxe.getItemMeta()).getDamage());
    }
}
