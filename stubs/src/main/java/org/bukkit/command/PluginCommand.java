// Stand-in for the Bukkit API, written for this plugin: not the real Bukkit.
package org.bukkit.command;

/** A command that a plugin's plugin.yml declares; without an executor it does nothing. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null) {
            // Unlike Bukkit, false prints no usage.
            executor.onCommand(sender, this, label, args);
        }
    }
}
