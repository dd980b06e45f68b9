/*
 * Builds two three-row menus from two static tool lists that the static block fills once when the
 * class loads: two player entries (protections and teleports) and whatever AdminTools.registerAll
 * adds. openPlayer and openAdmin choose slot positions, let place draw each tool's icon and route
 * its clicks to Tool.click with a callback that reopens the same menu, then fill the remaining
 * slots and open it. Slot 26 links the two menus; the admin link only appears for players
 * Protection.isAdmin accepts.
 */
package fr.gallalin.meytopia.tools;

import fr.gallalin.meytopia.menu.Icons;
import fr.gallalin.meytopia.menu.Menu;
import fr.gallalin.meytopia.protect.Protection;
import fr.gallalin.meytopia.protect.ProtectionMenus;
import fr.gallalin.meytopia.teleport.TeleportMenus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

public final class ToolMenus
{
    private ToolMenus() {}

    /** Player tools, in the inventory ({@code /outils}). Extensible. */
    public static final List<Tool> PLAYER_TOOLS = new ArrayList<>();

    /** Admin tools, in the admin inventory ({@code /admintools}). */
    public static final List<Tool> ADMIN_TOOLS = new ArrayList<>();

    static
    {
        // player space
        PLAYER_TOOLS.add(new Tool()
        {
            @Override
            public class_1799 icon(class_3222 player)
            {
                return ProtectionMenus.summaryIcon(player);
            }

            @Override
            public void click(class_3222 player, boolean right, Runnable menu)
            {
                // Left click only; a right click on this entry does nothing, and the runnable
                // passed on reopens the tools menu.
                if(!right) ProtectionMenus.openOwned(player, menu);
            }
        });
        PLAYER_TOOLS.add(new Tool()
        {
            @Override
            public class_1799 icon(class_3222 player)
            {
                return TeleportMenus.icon(player);
            }

            @Override
            public void click(class_3222 player, boolean right, Runnable menu)
            {
                if(!right) TeleportMenus.open(player, menu);
            }
        });

        // The admin list is filled by AdminTools, so its size and order come from there, not from
        // this block.
        AdminTools.registerAll(ADMIN_TOOLS);
    }

    /** slots used (up to 3 rows), centered by count: 1 -> 13, 2 -> 11/15, 3 -> 11/13/15, more -> rows */
    private static final int[] SLOTS_3ROWS = { 10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25 };

    /** Opens the tools menu ({@code /outils}), adapting the layout to the number of tools. */
    public static void openPlayer(class_3222 player)
    {
        Menu menu = new Menu("Outils Meytopia", 3);
        int[] slots;
        // With zero tools the default branch picks SLOTS_3ROWS but place draws nothing; with four
        // or more, tools fill slots 10 to 16, then 19 to 25.
        switch(PLAYER_TOOLS.size())
        {
        case 1: slots = new int[] { 13 }; break;
        case 2: slots = new int[] { 11, 15 }; break;
        case 3: slots = new int[] { 11, 13, 15 }; break;
        default: slots = SLOTS_3ROWS;
        }
        place(menu, PLAYER_TOOLS, slots, player, () -> openPlayer(player));
        if(Protection.isAdmin(player))
        {
            // Slot 26 is above the highest index in every slot list (25), so this link never
            // overlaps a tool.
            menu.set(26, Icons.of(class_1802.field_8866, "§c§lOutils administrateur", "§7/admintools"),
                (p, right) -> openAdmin(p));
        }
        menu.fillEmpty().open(player);
    }

    /** Opens the admin toolbox ({@code /admintools}). */
    public static void openAdmin(class_3222 player)
    {
        Menu menu = new Menu("Outils administrateur", 3);
        place(menu, ADMIN_TOOLS, SLOTS_3ROWS, player, () -> openAdmin(player));
        menu.set(26, Icons.of(class_1802.field_8106, "§e§lOutils joueurs", "§7/outils"),
            (p, right) -> openPlayer(p));
        menu.fillEmpty().open(player);
    }

    private static void place(Menu menu, List<Tool> tools, int[] slots, class_3222 player, Runnable menuCallback)
    {
        // Stops at whichever runs out first, so tools beyond the 14 entries of SLOTS_3ROWS are not
        // shown.
        for(int i = 0; i < tools.size() && i < slots.length; i++)
        {
            Tool tool = tools.get(i);
            // The lambda captures this iteration's tool, so each slot calls its own tool, and it
            // forwards the clicking player p rather than the player who opened the menu.
            menu.set(slots[i], tool.icon(player), (p, right) -> tool.click(p, right, menuCallback));
        }
    }
}
