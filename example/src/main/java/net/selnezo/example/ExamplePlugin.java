/*
 * Its only work happens in onEnable: one call to SelneZo.transformElements, which takes no
 * arguments.
 */
package net.selnezo.example;

import net.selnezo.SelneZo;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plugin that hands the Skript elements of its jar to SelneZo
 */
public class ExamplePlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        SelneZo.transformElements();
    }
}
