// Stand-in for the Bukkit API (org.bukkit.event.block.BlockFormEvent): a block forms, such as cobblestone
// where lava meets water; newState is what it becomes.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockFormEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Block block;
    private final BlockState newState;
    private boolean cancelled;

    public BlockFormEvent(Block block, BlockState newState) {
        this.block = block;
        this.newState = newState;
    }

    public Block getBlock() { return block; }

    public BlockState getNewState() { return newState; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
